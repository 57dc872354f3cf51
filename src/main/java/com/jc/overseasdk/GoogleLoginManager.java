/*
 * Wraps Google Sign-In as a lazily created singleton around one GoogleApiClient. init stores the
 * activity and init info, builds the client once and connects it. login launches the sign-in
 * intent with request code 9001, and the host forwards onActivityResult here so handleSignInResult
 * can fill UserSession, start pay setup and answer the stored callback. switchAccount,
 * unbindAccount and showError reuse the client and the activity kept in fields, so init runs
 * before them.
 */
package com.jc.overseasdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jc.overseasdk.api.JsonResultCallback;
import com.jc.overseasdk.api.UserSession;
import com.jc.overseasdk.dialog.TipsDialog;
import com.jc.overseasdk.entry.JCSdkChargeInfo;
import com.jc.overseasdk.entry.JCSdkInitInfo;
import com.jc.overseasdk.entry.config.GoogleConfig;
import com.jc.overseasdk.util.AccountUtil;
import com.jc.overseasdk.util.DialogBuilder;
import com.jc.overseasdk.util.Logger;
import com.jc.overseasdk.util.ResourceUtil;

public class GoogleLoginManager implements GoogleApiClient.OnConnectionFailedListener {
    private static GoogleLoginManager instance;
    /**
     * 谷歌登录客户端
     */
    GoogleApiClient apiClient;
    /**
     * Set by login and read by handleSignInResult and the dialog listeners; it stays null until
     * login has run.
     */
    JsonResultCallback loginCallback;
    /**
     * Kept from init and passed to GooglePayManager.initGooglePay after sign-in, whose inventory
     * step consumes the product ids it lists.
     */
    private JCSdkInitInfo initInfo;
    private Activity activity;

    private GoogleLoginManager() {

    }

    public static GoogleLoginManager getInstance() {
        if (instance == null) {
            instance = new GoogleLoginManager();
        }
        return instance;
    }

    /**
     * Requests email, id token (for GoogleConfig's googleLoginKey), id and profile. Any exception
     * is printed and leaves apiClient null, which the later methods treat as the
     * kkk_login_google_error case.
     */
    private void buildClient(Context context) {

        try {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(GoogleConfig.getInstance().googleLoginKey)
                    .requestId()
                    .requestProfile()
                    .build();
            apiClient = new GoogleApiClient.Builder(context).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Pay setup starts and loginType becomes "google" before the result is checked, so both happen
     * even for a null or failed result.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        GooglePayManager.getInstance().initGooglePay(activity, initInfo);
        UserSession.getInstance().loginType = "google";
        // On success, the account id, id token and email go into UserSession. The callback gets an
        // empty string in both branches, so callers read UserSession to tell the outcomes apart.
        // The callback runs before onLoginSuccess, but after onLoginFailure.
        if (result != null && result.isSuccess()) {
            UserSession.getInstance().userId = result.getSignInAccount().getId();
            UserSession.getInstance().token = result.getSignInAccount().getIdToken();
            UserSession.getInstance().extEmail = result.getSignInAccount().getEmail();
            Logger.log("Google登录回调----------------UserId:" + result.getSignInAccount().getId());

            loginCallback.onResult("");
            AccountUtil.onLoginSuccess(activity);
        } else {
            AccountUtil.onLoginFailure();
            loginCallback.onResult("");
        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("谷歌ActivityResult通知操作");
        // 9001 matches the request code login passes to startActivityForResult; results with any
        // other code are ignored here.
        if (requestCode == 9001) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * 切换谷歌账号
     */
    public void switchAccount(Activity activity) {
        Logger.log("谷歌切换账号");
        // The availability check only shows a dialog and does not return, so the client check
        // below still runs.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) != ConnectionResult.SUCCESS) {
            showError(activity.getResources().getString(ResourceUtil.getResId(activity, "string", "kkk_service_available_error")));
        }
        if (apiClient == null) {
            DialogBuilder.show(activity, activity.getResources().getString(ResourceUtil.getResId(activity, "string", "kkk_login_google_error")), true, false);
        } else {
            // If the client is already connected, the library calls onConnected at once; otherwise
            // the sign-out waits for the next connect, which this method does not start.
            apiClient.registerConnectionCallbacks(new GoogleConnectionCallbacks(this, activity)
            );
        }
    }


    /**
     * 支付
     */
    public void pay(Activity acivity, JCSdkChargeInfo jcSdkChargeInfo) {
        Logger.log("谷歌支付");
        GooglePayManager.getInstance().startCharge(acivity, jcSdkChargeInfo);
    }


    /**
     * Shows the dialog on the activity stored by init, not the one passed to login or
     * switchAccount.
     */
    void showError(String message) {
        Logger.log("**** TrivialDrive Error: " + message);
        DialogBuilder.show(activity, message, true, false);
    }

    /**
     * 针对特定服务初始化
     *
     * @param activity activity
     */
    public void init(Activity activity, JCSdkInitInfo jcSdkInitInfo) {
        Logger.log("谷歌初始化");
        this.activity = activity;
        this.initInfo = jcSdkInitInfo;

        // The client is built once, from the application context, so a repeated init only connects
        // it again; it stays null if buildClient failed.
        if (apiClient == null) {
            buildClient(activity.getApplicationContext());
        }
        if (apiClient != null)
            apiClient.connect();

    }

    /**
     * 主动调用谷歌登录接口
     */
    public void login(final Activity activity, JsonResultCallback callback) {
        Logger.log("谷歌登录");
        // Stored before any check, so both the error-dialog path and the sign-in result path
        // answer this callback.
        this.loginCallback = callback;
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) != ConnectionResult.SUCCESS) {
            showError(activity.getResources().getString(ResourceUtil.getResId(activity, "string", "kkk_service_available_error")));
        }
        if (apiClient == null) {
            TipsDialog tipsDialog = DialogBuilder.show(activity, activity.getResources().getString(ResourceUtil.getResId(activity, "string", "kkk_login_google_error")), true, false);
            tipsDialog.setConfirmListener(new DialogConfirmListener(this));
            tipsDialog.setCancelListener(new DialogCancelListener(this));
        } else {
            // The sign-in result reaches the host activity, which must pass it to onActivityResult
            // here.
            activity.startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(apiClient), 9001);
        }

    }

    /**
     * 谷歌解绑用户信息
     */
    public void unbindAccount() {
        Logger.log("谷歌解绑账户");
        // The session fields are cleared before the client check, so they are cleared even when
        // the revoke cannot run.
        UserSession.getInstance().userId = "";
        UserSession.getInstance().loginType = "";
        if (apiClient == null) {
            DialogBuilder.show(activity, activity.getResources().getString(ResourceUtil.getResId(activity, "string", "kkk_login_google_error")), true, false);
        } else {
            Auth.GoogleSignInApi.revokeAccess(apiClient).setResultCallback(new RevokeAccessCallback(this));
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only printed to standard output; no callback or dialog is triggered.
        System.out.println(connectionResult.getErrorMessage());
    }

}
