/*
 * Stand-in for Google Play services' GoogleSignInApi. getSignInIntent names the stand-in sign-in
 * screen (Intent action ACTION). getSignInResultFromIntent gives the account a test set with
 * GoogleSignInApi.setNextSignInAccount(GoogleSignInAccount) (used once), else a failed result.
 * signOut and revokeAccess succeed.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public static final String ACTION = "com.google.android.gms.auth.STAND_IN_SIGN_IN";
    private static GoogleSignInAccount nextAccount;

    public static void setNextSignInAccount(GoogleSignInAccount account) {
        nextAccount = account;
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION);
    }

    /**
     * The intent is ignored; the result comes only from the test-set account.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        GoogleSignInAccount account = nextAccount;
        nextAccount = null;
        return new GoogleSignInResult(account);
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }

    public PendingResult<Status> revokeAccess(GoogleApiClient client) {
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }
}
