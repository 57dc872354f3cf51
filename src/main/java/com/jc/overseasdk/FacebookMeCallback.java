/*
 * Handles the result of the Facebook me request. It records a Facebook login in UserSession with
 * the token's user id and token string and the email from the response, answers the manager's
 * login callback with an empty string, and then runs the shared login-success hook.
 */
package com.jc.overseasdk;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.jc.overseasdk.api.UserSession;
import com.jc.overseasdk.util.AccountUtil;

import org.json.JSONObject;

/**
 * me请求回调
 */
class FacebookMeCallback implements GraphRequest.GraphJSONObjectCallback {
    final FacebookManager manager;
    final AccessToken token;

    FacebookMeCallback(FacebookManager manager, AccessToken token) {
        this.manager = manager;
        this.token = token;
    }

    @Override // com.facebook.GraphRequest.GraphJSONObjectCallback
    public void onCompleted(JSONObject object, GraphResponse response) {
        // Email defaults to an empty string when the response has no object, and optString also
        // gives an empty string when the field is absent.
        String email = "";
        if (object != null) {
            email = object.optString("email");
        }
        // These session fields come from the token kept when the request was made, not from the
        // response, so they are set even when the response carries no object.
        UserSession.getInstance().loginType = "facebook";
        UserSession.getInstance().userId = this.token.getUserId();
        UserSession.getInstance().token = this.token.getToken();
        UserSession.getInstance().extEmail = email;
        this.manager.loginCallback.onResult("");
        AccountUtil.onLoginSuccess(this.manager.activity);
    }
}
