/*
 * Stand-in for Google Play services' ConnectionResult: the availability codes. The stand-in client
 * never fails a connection, so none is made.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }

    public String getErrorMessage() {
        return null;
    }
}
