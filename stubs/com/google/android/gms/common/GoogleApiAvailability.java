/*
 * Stand-in for Google Play services' GoogleApiAvailability: reports ConnectionResult.SUCCESS unless
 * a test set another code with GoogleApiAvailability.setAvailability(int).
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();
    private static int availability = ConnectionResult.SUCCESS;

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public static void setAvailability(int connectionResult) {
        availability = connectionResult;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }
}
