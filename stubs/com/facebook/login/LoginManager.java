/*
 * Stand-in for the Facebook SDK's LoginManager. logInWithReadPermissions starts the stand-in login
 * screen (Intent action ACTION) for result with REQUEST_CODE; when that result reaches the
 * CallbackManager, the login succeeds only if it is RESULT_OK and a test set the account by
 * LoginManager.setNextResult(AccessToken) (used once; the token becomes current), else it is a
 * cancel.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION = "com.facebook.login.STAND_IN_LOGIN";
    private static final LoginManager instance = new LoginManager();
    private static AccessToken nextResult;

    public static LoginManager getInstance() {
        return instance;
    }

    public static void setNextResult(AccessToken token) {
        nextResult = token;
    }

    /**
     * Permissions are ignored, not asked of the user.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION), REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            AccessToken token = nextResult;
            nextResult = null;
            if (resultCode == Activity.RESULT_OK && token != null) {
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            } else {
                callback.onCancel();
            }
        });
    }

    /**
     * The SDK also clears the current profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
