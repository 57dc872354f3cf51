/*
 * Receives the outcome of a Facebook login for FacebookManager. On success the access token goes
 * to the manager, which then fetches the user's profile. Cancel and error both run the
 * login-failure hook and answer the manager's pending login callback with an empty string; error
 * also shows the SDK's message as a toast.
 */
package com.jc.overseasdk;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.jc.overseasdk.util.AccountUtil;
import com.jc.overseasdk.util.Logger;
import com.jc.overseasdk.util.SdkUtils;

/**
 * Facebook登录回调
 */
class FacebookLoginCallback implements FacebookCallback {
    final FacebookManager manager;

    FacebookLoginCallback(FacebookManager manager) {
        this.manager = manager;
    }

    /**
     * Hands the token over first; the profile request it starts runs asynchronously, so this log
     * line is written before the profile arrives.
     */
    public void onLoginSuccess(LoginResult loginResult) {
        this.manager.handleAccessToken(loginResult.getAccessToken());
        Logger.log("Facebook登录请求UserId:" + loginResult.getAccessToken().getUserId());
    }

    @Override // com.facebook.FacebookCallback
    public void onCancel() {
        Logger.log("Facebook登录取消");
        AccountUtil.onLoginFailure();
        // Null when FacebookManager.login has not run; the failure hook above still runs in that
        // case.
        if (this.manager.loginCallback != null) {
            this.manager.loginCallback.onResult("");
        }
    }

    @Override // com.facebook.FacebookCallback
    public void onError(FacebookException error) {
        Logger.log("Facebook登录失败:" + error.getMessage());
        SdkUtils.showToast(this.manager.activity, error.getMessage());
        AccountUtil.onLoginFailure();
        if (this.manager.loginCallback != null) {
            this.manager.loginCallback.onResult("");
        }
    }

    @Override // com.facebook.FacebookCallback
    public void onSuccess(Object result) {
        // The SDK passes the result untyped; the cast expects a LoginResult because this callback
        // is registered only with LoginManager in FacebookManager.init.
        onLoginSuccess((LoginResult) result);
    }
}
