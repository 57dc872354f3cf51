/*
 * Holds the login manager whose shared API client it watches, and the activity that
 * SignOutCallback later uses to open the login screen.
 */
package com.jc.overseasdk;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Signs out on the first connect after switchAccount registers it, then unregisters itself.
 */
class GoogleConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
    final GoogleLoginManager owner;
    final Activity activity;

    GoogleConnectionCallbacks(GoogleLoginManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The connected check guards only the sign-out call. Unregistering runs either way, so
        // later connects of the shared client do not sign out again.
        if (owner.apiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(owner.apiClient).setResultCallback(new SignOutCallback(this));
        }
        owner.apiClient.unregisterConnectionCallbacks(this);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }
}
