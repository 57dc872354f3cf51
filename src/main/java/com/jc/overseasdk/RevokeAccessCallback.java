/*
 * Receives the result of revoking access from unbindAccount. onResult casts it to Status and hands
 * it to onRevokeResult, which takes no action.
 */
package com.jc.overseasdk;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

class RevokeAccessCallback implements ResultCallback {
    final GoogleLoginManager owner;

    RevokeAccessCallback(GoogleLoginManager owner) {
        this.owner = owner;
    }

    public void onRevokeResult(Status status) {
    }

    @Override
    public void onResult(Result result) {
        onRevokeResult((Status) result);
    }
}
