/*
 * Implements the SDK entry points by handing work to the Google, Facebook and AppsFlyer helpers
 * and by reading and writing the shared UserSession. init copies the keys into GoogleConfig,
 * starts each helper and then reports success through the session callback, so that callback must
 * be set first. Logout clears the session before notifying the game.
 */
package com.jc.overseasdk.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jc.overseasdk.AppsFlyerTracker;
import com.jc.overseasdk.FacebookManager;
import com.jc.overseasdk.GoogleLoginManager;
import com.jc.overseasdk.GooglePayManager;
import com.jc.overseasdk.activity.JCAccountCenterActivity;
import com.jc.overseasdk.activity.JCLoginAcivity;
import com.jc.overseasdk.api.JCSdkCallBack;
import com.jc.overseasdk.api.NetworkClient;
import com.jc.overseasdk.api.SdkApi;
import com.jc.overseasdk.api.UserSession;
import com.jc.overseasdk.dialog.CommonDialog;
import com.jc.overseasdk.entry.JCSdkChargeInfo;
import com.jc.overseasdk.entry.JCSdkInitInfo;
import com.jc.overseasdk.entry.JCSdkLoginInfo;
import com.jc.overseasdk.entry.config.GoogleConfig;
import com.jc.overseasdk.util.Logger;
import com.jc.overseasdk.util.ResourceUtil;
import com.litesuits.common.assist.Toastor;

public class SdkApiImpl implements SdkApi {

    /**
     * 清空session内的用户信息
     */
    private void clearUserSession() {
        // Resets only the identity fields; userName, token, password and callback keep their
        // values, so the callback still works after logout.
        UserSession.getInstance().userId = "";
        UserSession.getInstance().sessionId = "";
        UserSession.getInstance().loginType = "";
        UserSession.getInstance().email = "";
        UserSession.getInstance().statusCode = -1;
    }

    /**
     * The host activity must forward its results here so the pay and Facebook flows receive them;
     * both helpers get every call.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        GooglePayManager.getInstance().onActivityResult(requestCode, resultCode, data);
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void customEvent(Activity act, String event) {

        Logger.log("自定义事件:" + event);
        FacebookManager.getInstance().logEvent(act, event);

    }

    @Override
    public void charge(Activity activity, JCSdkChargeInfo chargeInfo) {
        Logger.log("SDK充值操作");

        // Payment goes through GoogleLoginManager; GooglePayManager here only receives activity
        // results and is destroyed in release.
        GoogleLoginManager.getInstance().pay(activity, chargeInfo);
    }

    @Override
    public void init(Activity activity, JCSdkInitInfo sdkInitInfo, JCSdkCallBack callBack) {
        Logger.log("SDK初始化操作");

        GoogleConfig.getInstance().googleLoginKey = sdkInitInfo.googleLoginKey;
        GoogleConfig.getInstance().googlePayKey = sdkInitInfo.googlePaykey;
        GoogleConfig.getInstance().serviceUrl = sdkInitInfo.serviceUrl;

        AppsFlyerTracker.getInstance().startAppsFlyerTracking(activity);

        GoogleLoginManager.getInstance().init(activity, sdkInitInfo);

        FacebookManager.getInstance().init(activity, sdkInitInfo);


        // Success is reported with code 0 unconditionally, once the helpers' init calls return.
        UserSession.getInstance().callback.initOnFinish("init success", 0);
    }

    @Override
    public void login(Activity activity, JCSdkLoginInfo sdkLoginInfo) {
        Logger.log("SDK登录操作, 弹出sdk界面打点");

        // 上报登录界面弹出
        NetworkClient.getInstance().reportLog(activity, "1");
        activity.startActivity(new Intent(activity, JCLoginAcivity.class));
    }

    @Override
    public boolean exit(Activity activity) {
        Logger.log("游戏退出");

        // The layout and view ids are looked up by name at run time, so renaming
        // kkk_common_dialog_exit, kkk_exit_ok or kkk_exit_cancel in the resources breaks this
        // method.
        View view = activity.getLayoutInflater().inflate(ResourceUtil.getResId(activity, "layout", "kkk_common_dialog_exit"), null);
        final CommonDialog dialog = new CommonDialog(activity, view);
        // 显示对话框
        dialog.show();
        View ok = view.findViewById(ResourceUtil.getResId(activity, "id", "kkk_exit_ok"));
        View cancel = view.findViewById(ResourceUtil.getResId(activity, "id", "kkk_exit_cancel"));
        cancel.setOnClickListener(new DismissClickListener(this, dialog));
        ok.setOnClickListener(new ExitClickListener(this, dialog));
        // Returns true as soon as the dialog is shown; the game learns the choice only through
        // exitViewOnFinish when OK is pressed.
        return true;
    }

    @Override
    public void accountCenter(Activity activity) {
        Logger.log("进入账户中心操作");
        // An empty or null sessionId counts as logged out and shows a toast instead of opening the
        // account center.
        if (TextUtils.isEmpty(UserSession.getInstance().sessionId)) {
            Toastor toastor = new Toastor(activity);
            toastor.showToast(ResourceUtil.getResId(activity, "string", "kkk_login_before"));
        } else {
            activity.startActivity(new Intent(activity, JCAccountCenterActivity.class));

        }
    }

    @Override
    public void switchAccount(Activity activity, JCSdkLoginInfo sdkLoginInfo) {

        Logger.log("切换账号操作,当前登录账户类型:" + UserSession.getInstance().loginType);
        // Google and Facebook accounts are switched by their helpers without clearing the session
        // here; any other or empty loginType, for example "guest", clears the session and reopens
        // the login screen.
        if ("google".equals(UserSession.getInstance().loginType)) {
            GoogleLoginManager.getInstance().switchAccount(activity);
        } else if ("facebook".equals(UserSession.getInstance().loginType)) {
            FacebookManager.getInstance().switchAccount(activity);
        } else {
            clearUserSession();
            activity.startActivity(new Intent(activity, JCLoginAcivity.class));
        }

    }


    @Override
    public void release(Activity activity) {
        GooglePayManager.getInstance().destroy();
    }

    @Override
    public boolean logout(Activity activity) {
        // The session is cleared before the callback, so the game sees a logged-out state when it
        // is notified.
        clearUserSession();
        UserSession.getInstance().callback.logoutOnFinish("logout success", 0);
        return true;
    }

}
