/*
 * Lets a signed-in user change the password for the session's userName. initViews wires the submit
 * and return buttons to listener classes. checkInputAndConfirm validates both fields in a fixed
 * order and, once they pass, shows a confirm dialog whose listener receives the new password.
 * submitPasswordChange shows a non-cancelable loading dialog and sends the request, passing the
 * dialog and new password to ChangePasswordResultCallback. showSuccessDialog shows a
 * non-cancelable notice, and logoutAfterChange clears the session's login fields and reports
 * through the session callback.
 */
package com.jc.overseasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jc.overseasdk.api.NetworkClient;
import com.jc.overseasdk.api.UserSession;
import com.jc.overseasdk.dialog.CommonDialog;
import com.jc.overseasdk.util.DialogBuilder;
import com.jc.overseasdk.util.ResourceUtil;
import com.jc.overseasdk.util.SdkUtils;

public class JCChangePasswordActivity extends Activity {
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    /**
     * Error tip container, hidden on each submit and shown again by showErrorTip.
     */
    private LinearLayout errorTipsLayout;
    private TextView errorTipsText;

    private void initViews() {
        final TextView tvTitle = (TextView) findViewById(ResourceUtil.getResId(this, "id", "kkk_header_title"));
        tvTitle.setText(ResourceUtil.getResId(this, "string", "kkk_change_password_header"));
        errorTipsLayout = (LinearLayout) findViewById(ResourceUtil.getResId(this, "id", "kkk_change_password_error_tips_layout"));
        errorTipsText = (TextView) findViewById(ResourceUtil.getResId(this, "id", "kkk_change_password_error_tips"));
        final TextView usernameText = (TextView) findViewById(ResourceUtil.getResId(this, "id", "kkk_change_password_username"));
        usernameText.setText(UserSession.getInstance().userName);
        oldPasswordEdit = (EditText) findViewById(ResourceUtil.getResId(this, "id", "kkk_change_password_old_password"));
        newPasswordEdit = (EditText) findViewById(ResourceUtil.getResId(this, "id", "kkk_change_password_new_password"));
        findViewById(ResourceUtil.getResId(this, "id", "kkk_change_password_operate")).setOnClickListener(new ChangePasswordClickListener(this));
        findViewById(ResourceUtil.getResId(this, "id", "kkk_return")).setOnClickListener(new ChangePasswordFinishClickListener(this));
    }

    /**
     * Maps an error type to a message: 1 for a wrong old password, 3 for a new password outside 6
     * to 20 characters, 2 for one that fails the format check; any other type falls back to the
     * generic error text.
     */
    void showErrorTip(int type) {
        int resId = ResourceUtil.getResId(this, "string", "kkk_change_password_error");
        switch (type) {
            case 1:
                resId = ResourceUtil.getResId(this, "string", "kkk_change_password_enter_old_password_error");
                break;
            case 2:
                resId = ResourceUtil.getResId(this, "string", "kkk_change_password_enter_new_password_format_error");
                break;
            case 3:
                resId = ResourceUtil.getResId(this, "string", "kkk_change_password_enter_new_password_length_error");
                break;
            default:
                break;
        }
        errorTipsLayout.setVisibility(View.VISIBLE);
        errorTipsText.setText(resId);
    }

    void submitPasswordChange(String newPassword) {
        // The error tip is hidden before the request so an old message does not stay up while
        // loading.
        errorTipsLayout.setVisibility(View.GONE);
        View view = getLayoutInflater()
                .inflate(ResourceUtil.getResId(this, "layout", "kkk_common_loading"), null);
        CommonDialog dialog = new CommonDialog(this, view);
        // The user cannot dismiss the loading dialog; it is handed to the callback along with the
        // new password.
        dialog.setCancelable(false);
        dialog.show();
        String userName = UserSession.getInstance().userName;
        // The old password sent is the session's stored one, not the text typed on screen;
        // checkInputAndConfirm has already required the two to be equal.
        String oldPassword = UserSession.getInstance().password;
        NetworkClient.getInstance().changePassword(userName, oldPassword, newPassword,
                new ChangePasswordResultCallback(this, dialog, newPassword));
    }

    final void checkInputAndConfirm() {
        final String oldPassword = oldPasswordEdit.getText().toString();
        final String newPassword = newPasswordEdit.getText().toString();

        // The old password is checked locally against the session's password, which is also what
        // submitPasswordChange sends as the old password. Editing either place alone makes them
        // disagree.
        if (!UserSession.getInstance().password.equals(oldPassword)) {
            showErrorTip(1);
        } else if (TextUtils.isEmpty(newPassword)
                || newPassword.length() < 6 || newPassword.length() > 20) {
            showErrorTip(3);
        } else if (!SdkUtils.isValidUsername(newPassword)) {
            showErrorTip(2);
        } else {
            String msg = getString(ResourceUtil.getResId(this, "string", "kkk_change_password_confirm"));
            DialogBuilder.show(this, msg,
                    true, true).setConfirmListener(new ChangePasswordSubmitListener(
                    this, newPassword));
        }
    }

    final void showSuccessDialog() {
        final View dialogView = getLayoutInflater().inflate(
                ResourceUtil.getResId(this, "layout", "kkk_dialog_send_email_tips"), null);
        final View actionBtn = dialogView
                .findViewById(ResourceUtil.getResId(this, "id", "kkk_email_setting_send_tips_action"));
        final TextView contentText = (TextView) dialogView
                .findViewById(ResourceUtil.getResId(this, "id", "kkk_email_setting_send_tips_content"));
        contentText.setText(ResourceUtil.getResId(this, "string", "kkk_change_password_success"));
        final CommonDialog dialog = new CommonDialog(this, dialogView);
        actionBtn.setOnClickListener(new ChangePasswordConfirmClickListener(
                this, dialog));
        // Non-cancelable, so the dialog closes only through its action button's listener, which
        // holds the dialog and this activity.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Clears the same four session fields as the account center logout and reports with code 0,
     * but does not finish this screen itself.
     */
    final void logoutAfterChange() {
        UserSession.getInstance().userId = "";
        UserSession.getInstance().sessionId = "";
        UserSession.getInstance().loginType = "";
        UserSession.getInstance().email = "";
        UserSession.getInstance().callback.ReloginOnFinish("change password success", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getResId(this, "layout", "kkk_activity_change_password"));
        initViews();
    }
}
