/*
 * Runs after the sign-out requested by switchAccount. Whatever the status, it clears the user id,
 * session id, login type and both emails in UserSession and sets statusCode to -1. It then opens
 * JCLoginAcivity from the activity that switchAccount registered.
 */
package com.jc.overseasdk;

import android.content.Intent;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.jc.overseasdk.activity.JCLoginAcivity;
import com.jc.overseasdk.api.UserSession;

class SignOutCallback implements ResultCallback {
    final GoogleConnectionCallbacks connectionCallbacks;

    SignOutCallback(GoogleConnectionCallbacks connectionCallbacks) {
        this.connectionCallbacks = connectionCallbacks;
    }

    public void onSignOutResult(Status status) {
        UserSession.getInstance().userId = "";
        UserSession.getInstance().sessionId = "";
        UserSession.getInstance().loginType = "";
        UserSession.getInstance().email = "";
        UserSession.getInstance().extEmail = "";
        UserSession.getInstance().statusCode = -1;
        Intent loginIntent = new Intent(connectionCallbacks.activity, JCLoginAcivity.class);
        connectionCallbacks.activity.startActivity(loginIntent);
    }

    @Override
    public void onResult(Result result) {
        // The cast holds because a Google Sign-In sign-out result is a Status.
        onSignOutResult((Status) result);
    }
}
