/*
 * Runs the login screen without a layout of its own: onCreate sets an empty View as content, and
 * all interaction happens in CommonDialog instances for login, registration, login failure and
 * loading. A single onClick serves every dialog button. It first dismisses the login, register and
 * failure dialogs, so branches that keep the user on a form, such as validation failures, show a
 * dialog again themselves. Account login and registration go through NetworkClient with callbacks
 * that receive the loading dialog, while Google and Facebook login share loginCallback. Screens
 * opened for result bring back the matching dialog in onActivityResult.
 */
package com.jc.overseasdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jc.overseasdk.FacebookManager;
import com.jc.overseasdk.GoogleLoginManager;
import com.jc.overseasdk.api.NetworkClient;
import com.jc.overseasdk.api.JsonResultCallback;
import com.jc.overseasdk.dialog.CommonDialog;
import com.jc.overseasdk.entry.UserInfo;
import com.jc.overseasdk.entry.config.GoogleConfig;
import com.jc.overseasdk.util.Logger;
import com.jc.overseasdk.util.ResourceUtil;
import com.jc.overseasdk.util.SdkUtils;
import com.litesuits.common.assist.Network;
import com.litesuits.common.assist.Toastor;

public class JCLoginAcivity extends Activity implements View.OnClickListener {
    /**
     * These input fields belong to the most recently built login and register dialogs;
     * showLoginDialog and showRegisterDialog replace them on every call.
     */
    EditText loginPasswordInput;
    EditText registerPasswordInput;
    EditText registerUsernameInput;
    EditText loginUsernameInput;
    /**
     * loginDialog.show() is called in several branches to return to the existing login form
     * without rebuilding it, which keeps whatever was typed.
     */
    CommonDialog loginDialog;
    private CommonDialog loginFailedDialog;
    private CommonDialog registerDialog;
    private View rootView;
    /**
     * Created along with the instance and shared by the Google and Facebook login calls.
     */
    private JsonResultCallback loginCallback = new AccountLoginResultCallback(this);

    /**
     * type 0 labels the spinner as logging in, and any other value labels it as registering.
     * Callers keep the returned dialog and pass it to their account callback.
     */
    private Dialog showLoadingDialog(int type) {
        View loadingView = getLayoutInflater().inflate(
                ResourceUtil.getResId(this, "layout", "kkk_common_loading"), null);
        TextView loadingText =
                (TextView) loadingView.findViewById(ResourceUtil.getResId(this, "id",
                        "kkk_loading_prompt"));
        if (type == 0) {
            loadingText.setText(ResourceUtil.getResId(this, "string", "kkk_login_3k_log_in"));
        } else {
            loadingText.setText(ResourceUtil.getResId(this, "string", "kkk_register_process"));
        }
        CommonDialog loadingDialog = new CommonDialog(this, loadingView);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * Rebuilds the login dialog on every call. It prefills the credentials from
     * SdkUtils.loadUserInfo when that returns a value, with the cursor at the end of the user
     * name.
     */
    private void showLoginDialog() {
        View dialogContent = getLayoutInflater().inflate(
                ResourceUtil.getResId(this, "layout", "kkk_dialog_user_login"), null);
        dialogContent.findViewById(ResourceUtil.getResId(this, "id", "kkk_login_google"))
                .setOnClickListener(this);
        dialogContent.findViewById(ResourceUtil.getResId(this, "id", "kkk_login_fb"))
                .setOnClickListener(this);
        dialogContent.findViewById(ResourceUtil.getResId(this, "id", "kkk_login_account_service"))
                .setOnClickListener(this);
        dialogContent.findViewById(ResourceUtil.getResId(this, "id", "kkk_login_3k_reg"))
                .setOnClickListener(this);
        dialogContent.findViewById(ResourceUtil.getResId(this, "id", "kkk_login_3k_fast_login"))
                .setOnClickListener(this);
        View forgetPasswordText =
                dialogContent.findViewById(ResourceUtil
                        .getResId(this, "id", "kkk_login_3k_forget_pwd"));
        loginUsernameInput =
                (EditText) dialogContent.findViewById(ResourceUtil.getResId(this, "id",
                        "kkk_login_3k_username"));
        loginPasswordInput =
                (EditText) dialogContent.findViewById(ResourceUtil.getResId(this, "id",
                        "kkk_login_3k_pwd"));
        UserInfo userInfo = SdkUtils.loadUserInfo(this);
        if (userInfo != null) {
            loginUsernameInput.setText(userInfo.getUserName());
            loginUsernameInput.setSelection(userInfo.getUserName().length());
            loginPasswordInput.setText(userInfo.getUserPassword());
        }

        forgetPasswordText.setOnClickListener(this);
        loginDialog = new CommonDialog(this, dialogContent);
        loginDialog.setOnCancelListener(new LoginCancelListener(this));
        loginDialog.show();
    }

    /**
     * An empty login result finishes the activity.
     */
    void finishIfEmpty(String result) {
        if (TextUtils.isEmpty(result)) {
            closeActivity();
        }
    }

    /**
     * Each call proposes a new pair by calling SdkUtils.generateAccount twice, once for the user
     * name and once for the password. Both stay editable before confirming.
     */
    private void showRegisterDialog() {
        View dialogContent = getLayoutInflater().inflate(
                ResourceUtil.getResId(this, "layout", "kkk_dialog_user_register"), null);
        dialogContent.findViewById(ResourceUtil.getResId(this, "id", "kkk_register_agreement"))
                .setOnClickListener(this);
        View returnLoginBtn =
                dialogContent.findViewById(ResourceUtil
                        .getResId(this, "id", "kkk_register_return_login"));
        registerUsernameInput =
                (EditText) dialogContent.findViewById(ResourceUtil.getResId(this, "id",
                        "kkk_register_3k_username"));
        registerPasswordInput =
                (EditText) dialogContent.findViewById(ResourceUtil.getResId(this, "id",
                        "kkk_register_3k_pwd"));

        String username = SdkUtils.generateAccount();
        registerUsernameInput.setText(username);
        registerUsernameInput.setSelection(username.length());
        String password = SdkUtils.generateAccount();
        registerPasswordInput.setText(password);
        registerPasswordInput.setSelection(password.length());
        returnLoginBtn.setOnClickListener(this);
        dialogContent.findViewById(ResourceUtil.getResId(this, "id", "kkk_register_confirm"))
                .setOnClickListener(this);
        registerDialog = new CommonDialog(this, dialogContent);
        registerDialog.setOnCancelListener(new LoginDialogCancelListener(this));
        registerDialog.show();
    }

    /**
     * reason values 1 to 4 select the string resources named for a missing user, a wrong password,
     * a taken user name and a failed registration; any other value keeps kkk_login_3k_failed. The
     * relogin button goes through onClick, which closes this dialog and shows the login form
     * again.
     */
    final void showLoginFailedDialog(int reason) {
        View layout = getLayoutInflater().inflate(
                ResourceUtil.getResId(this, "layout", "kkk_dialog_user_login_failed"), null);
        layout.findViewById(ResourceUtil.getResId(this, "id", "kkk_login_3k_relogin"))
                .setOnClickListener(this);
        int reasonResId = ResourceUtil.getResId(this, "string", "kkk_login_3k_failed");
        if (reason == 1) {
            reasonResId = ResourceUtil.getResId(this, "string", "kkk_login_3k_user_no_exist");
        } else if (reason == 2) {
            reasonResId = ResourceUtil.getResId(this, "string", "kkk_login_3k_password_error");
        } else if (reason == 3) {
            reasonResId = ResourceUtil.getResId(this, "string", "kkk_register_username_exist");
        } else if (reason == 4) {
            reasonResId = ResourceUtil.getResId(this, "string", "kkk_register_failed");
        }
        TextView reasonText =
                (TextView) layout.findViewById(ResourceUtil.getResId(this, "id",
                        "kkk_login_failed_tips"));
        reasonText.setText(reasonResId);
        loginFailedDialog = new CommonDialog(this, layout);
        loginFailedDialog.setCancelable(false);
        loginFailedDialog.show();
    }

    /**
     * An empty url extra makes JCWebviewPageActivity fetch the agreement address itself. Request
     * code 10002 brings the register dialog back in onActivityResult.
     */
    private void openAgreementPage() {
        Intent intent = new Intent(this, JCWebviewPageActivity.class);
        intent.putExtra("title", getString(ResourceUtil.getResId(this, "string",
                "kkk_register_agreement")));
        intent.putExtra("url", "");
        startActivityForResult(intent, 10002);
    }

    /**
     * Checks connectivity before empty fields. On either failure a toast appears and the login
     * dialog, which onClick just dismissed, is shown again with its input intact. Otherwise the
     * loading dialog is shown and handed to AccountLoginCallback along with the request.
     */
    private void attemptLogin() {
        String username = loginUsernameInput.getText().toString();
        String password = loginPasswordInput.getText().toString();
        if (!Network.isConnected(this)) {
            Toastor toastor = new Toastor(this);
            toastor.showToast(ResourceUtil.getResId(this, "string", "kkk_common_network_error"));
            loginDialog.show();
            return;
        } else if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            Toastor toastor = new Toastor(this);
            toastor.showToast(ResourceUtil.getResId(this, "string",
                    "kkk_common_3k_username_password_not_empty"));
            loginDialog.show();
            return;
        }
        Dialog loadingDialog = showLoadingDialog(0);
        NetworkClient.getInstance().login(loginUsernameInput.getText().toString(),
                loginPasswordInput.getText().toString(),
                new AccountLoginCallback(this, loadingDialog));
    }

    /**
     * Checks run in order: connectivity, empty fields, user name format, then password format. The
     * first failure shows a toast and shows the register dialog again. Only when every check
     * passes is the click reported with code 4 and the registration sent, with its loading dialog
     * handed to AccountQuickLoginCallback.
     */
    private void attemptRegister() {
        String username = registerUsernameInput.getText().toString();
        String password = registerPasswordInput.getText().toString();
        if (!Network.isConnected(this)) {
            Toastor toastor = new Toastor(this);
            toastor.showToast(ResourceUtil.getResId(this, "string", "kkk_common_network_error"));
            registerDialog.show();
            return;
        } else if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            Toastor toastor = new Toastor(this);
            toastor.showToast(ResourceUtil.getResId(this, "string",
                    "kkk_common_3k_username_password_not_empty"));
            registerDialog.show();
            return;
        } else if (!SdkUtils.isValidUsername(username)) {
            Toastor toastor = new Toastor(this);
            toastor.showToast(ResourceUtil.getResId(this, "string", "kkk_register_username_error"));
            registerDialog.show();
        } else if (!SdkUtils.isValidPassword(password)) {
            Toastor toastor = new Toastor(this);
            toastor.showToast(ResourceUtil.getResId(this, "string",
                    "kkk_register_password_fomat_error"));
            registerDialog.show();
        } else {
            Logger.log("点击确认注册按钮打点");
            NetworkClient.getInstance().reportLog(this, "4");
            Dialog loadingDialog = showLoadingDialog(1);
            NetworkClient.getInstance().register(registerUsernameInput.getText().toString(),
                    registerPasswordInput.getText().toString(),
                    new AccountQuickLoginCallback(this, loadingDialog));
        }
    }

    /**
     * Opens the email screen in find-password mode (type 1). Request code 10001 reopens the login
     * dialog when that screen returns.
     */
    private void openEmailSetting() {
        Intent intent = new Intent(this, JCEmailSettingActivity.class);
        intent.putExtra("email_setting_type", 1);
        startActivityForResult(intent, 10001);
    }

    final void closeActivity() {
        this.finish();
    }

    /**
     * The null checks cover dialogs not built yet, for example registerDialog before registration
     * has been opened.
     */
    private void dismissDialogs() {
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        if (registerDialog != null && registerDialog.isShowing()) {
            registerDialog.dismiss();
        }
        if (loginFailedDialog != null && loginFailedDialog.isShowing()) {
            loginFailedDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("ActivityResult通知操作");
        // Request codes 10001 (email setting) and 10003 (support page) return to the login form,
        // and 10002 (agreement) returns to the register form. Any other code is forwarded to both
        // the Facebook and Google managers.
        if (10001 == requestCode || 10003 == requestCode) {
            showLoginDialog();
        } else if (10002 == requestCode) {
            showRegisterDialog();
        } else {
            FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
            GoogleLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, even one that matches no branch, so any branch meant to keep the
        // user on a form has to show a dialog again.
        dismissDialogs();
        if (v.getId() == ResourceUtil.getResId(this, "id", "kkk_login_google")) {
            Logger.log("点击Google登录按钮打点");
            NetworkClient.getInstance().reportLog(this, "6");
            GoogleLoginManager.getInstance().login(this, loginCallback);
        } else if (v.getId() == ResourceUtil.getResId(this, "id", "kkk_login_fb")) {
            Logger.log("点击FB登录按钮打点");
            NetworkClient.getInstance().reportLog(this, "5");
            FacebookManager.getInstance().login(this, loginCallback);
        } else if (v.getId() == ResourceUtil.getResId(this, "id", "kkk_login_account_service")) {
            // With no configured support URL, only a toast appears and no dialog is reopened.
            String serviceUrl = GoogleConfig.getInstance().serviceUrl;
            if (!TextUtils.isEmpty(serviceUrl)) {
                Intent intent = new Intent(this, JCWebviewPageActivity.class);
                intent.putExtra("title", getString(ResourceUtil.getResId(this, "string",
                        "kkk_common_support_way")));
                intent.putExtra("url", serviceUrl);
                startActivityForResult(intent, 10003);
            } else {
                Toastor toastor = new Toastor(getApplicationContext());
                toastor.showToast(ResourceUtil.getResId(this, "string", "kkk_no_contact"));
            }
        } else if (v.getId() == ResourceUtil.getResId(this, "id", "kkk_login_3k_reg")) {
            Logger.log("一键注册按钮打点");
            NetworkClient.getInstance().reportLog(this, "2");
            showRegisterDialog();
        } else if (v.getId() == ResourceUtil.getResId(this, "id", "kkk_login_3k_fast_login")) {
            attemptLogin();
        } else if (v.getId() == ResourceUtil.getResId(this, "id", "kkk_login_3k_forget_pwd")) {
            openEmailSetting();
        } else if (v.getId() == ResourceUtil.getResId(this, "id", "kkk_register_agreement")) {
            Logger.log("跳转至协议页面打点");
            NetworkClient.getInstance().reportLog(this, "3");
            openAgreementPage();
        } else if (v.getId() == ResourceUtil.getResId(this, "id", "kkk_register_return_login")) {
            // Returns to the existing login dialog instead of building a new one, so the typed
            // login values remain.
            loginDialog.show();
        } else if (v.getId() == ResourceUtil.getResId(this, "id", "kkk_register_confirm")) {
            attemptRegister();
        } else if (v.getId() == ResourceUtil.getResId(this, "id", "kkk_login_3k_relogin")) {
            loginDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The plain View gives the activity a window behind the dialogs.
        rootView = new View(this);
        setContentView(rootView);
        showLoginDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialogs();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rootView != null) {
            rootView.setBackgroundColor(Color.WHITE);
        }
    }
}
