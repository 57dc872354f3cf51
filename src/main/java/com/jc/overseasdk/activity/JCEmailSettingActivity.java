/*
 * Runs three email flows, chosen by the integer extra email_setting_type: 1 recovers a password, 2
 * edits the account email, and 3 binds or unbinds a secure email. onCreate looks up the views and
 * builds the shared loading dialog, then initViewByType relabels the same layout and attaches a
 * flow-specific click listener to the action button. Each flow checks the typed address first, and
 * the two account flows ask for confirmation through DialogBuilder. The request methods hide the
 * error row, show the loading dialog and hand NetworkClient a callback object from this package.
 * Any other type value leaves the inflated layout as it is and sets no listener on the action
 * button.
 */
package com.jc.overseasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jc.overseasdk.api.NetworkClient;
import com.jc.overseasdk.api.UserSession;
import com.jc.overseasdk.dialog.CommonDialog;
import com.jc.overseasdk.util.DialogBuilder;
import com.jc.overseasdk.util.ResourceUtil;
import com.jc.overseasdk.util.SdkUtils;

public class JCEmailSettingActivity extends Activity implements View.OnClickListener {

    /**
     * These are the values of the email_setting_type extra; the login screen opens this activity
     * with 1.
     */
    private static final int TYPE_FIND_PASSWORD = 1;
    private static final int TYPE_MODIFY_EMAIL = 2;
    private static final int TYPE_SAFE_EMAIL = 3;

    /**
     * Read once in onCreate. It is 0 when the extra is absent, and 0 matches no case in
     * initViewByType.
     */
    private int settingType;
    private CommonDialog sendTipsDialog;
    /**
     * A non-cancelable loading dialog built in onCreate before any flow is wired, so the request
     * methods can show it without a null check. Within this class it is dismissed only by
     * dismissDialogs in onDestroy.
     */
    CommonDialog loadingDialog;

    /**
     * The error row is hidden at the start of every request and made visible only by
     * showFormatError.
     */
    LinearLayout errorTipsLayout;
    TextView errorTipsText;
    private TextView headerText;
    private TextView subtitleText;
    EditText addressInput;
    private TextView operatePrompt;
    private Button operateButton;

    private void initLoadingDialog() {
        View layout = getLayoutInflater().inflate(ResourceUtil.getResId(this, "layout",
                "kkk_common_loading"), null);
        loadingDialog = new CommonDialog(this, layout);
        loadingDialog.setCancelable(false);
    }

    /**
     * Hides any earlier format error before the loading dialog appears, so an old message does not
     * stay visible during a new request.
     */
    void saveEmail(String email) {
        errorTipsLayout.setVisibility(View.GONE);
        loadingDialog.show();
        NetworkClient.getInstance().updateUserInfo(UserSession.getInstance(), email,
                new EmailSaveResultCallback(this, email));
    }

    /**
     * Builds a new non-cancelable tips dialog on each call, and its action button is routed to
     * onClick. The bound or unbound wording replaces the layout's default text only in the
     * secure-email flow.
     */
    void showSendTipsDialog(boolean isBinded) {
        View layout = getLayoutInflater().inflate(
                ResourceUtil.getResId(this, "layout", "kkk_dialog_send_email_tips"), null);
        layout.findViewById(ResourceUtil.getResId(this, "id", "kkk_email_setting_send_tips_action"))
                .setOnClickListener(this);
        if (settingType == TYPE_SAFE_EMAIL) {
            TextView contentText = (TextView) layout.findViewById(ResourceUtil.getResId(this, "id",
                    "kkk_email_setting_send_tips_content"));
            if (isBinded) {
                contentText.setText(ResourceUtil.getResId(this, "string",
                        "kkk_email_setting_send_tips_content_binding"));
            } else {
                contentText.setText(ResourceUtil.getResId(this, "string",
                        "kkk_email_setting_send_tips_content_unbind"));
            }
        }
        sendTipsDialog = new CommonDialog(this, layout);
        sendTipsDialog.setCancelable(false);
        sendTipsDialog.show();
    }

    /**
     * Sends the mail for the session user: isBind true sends type 1 and false sends type 2.
     */
    final void requestEmailBinding(boolean isBind, String email) {
        errorTipsLayout.setVisibility(View.GONE);
        loadingDialog.show();
        int type = isBind ? 1 : 2;
        NetworkClient.getInstance().sendEmail(UserSession.getInstance().userName, email, type,
                new EmailBindResultCallback(this, isBind));
    }

    private void initViewByType() {
        switch (settingType) {
            case TYPE_FIND_PASSWORD:
                initFindPasswordView();
                break;
            case TYPE_MODIFY_EMAIL:
                initMyEmailView();
                break;
            case TYPE_SAFE_EMAIL:
                initSecureEmailView();
                break;
        }
    }

    /**
     * Unlike requestEmailBinding, this sends type 0 and an empty user name instead of the session
     * user's name.
     */
    private void sendFindPasswordEmail(String email) {
        errorTipsLayout.setVisibility(View.GONE);
        loadingDialog.show();
        NetworkClient.getInstance().sendEmail("", email, 0, new EmailSendResultCallback(this));
    }

    private void initMyEmailView() {
        headerText.setText(ResourceUtil.getResId(this, "string",
                "kkk_email_setting_my_email_header"));
        subtitleText.setText(ResourceUtil.getResId(this, "string",
                "kkk_email_setting_my_email_add"));
        // Clears any drawables the layout puts on the input. The secure-email flow does not clear
        // them.
        addressInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        addressInput.setHint(ResourceUtil.getResId(this, "string",
                "kkk_email_setting_my_email_hint"));
        operatePrompt.setText(ResourceUtil.getResId(this, "string",
                "kkk_email_setting_my_email_contact"));
        operateButton.setText(ResourceUtil.getResId(this, "string",
                "kkk_email_setting_my_email_save"));
        operateButton.setOnClickListener(new EmailSettingClickListener(this));

        // The session's email is the account's current email and is prefilled, with the cursor
        // placed at the end.
        String email = UserSession.getInstance().email;
        if (!TextUtils.isEmpty(email)) {
            addressInput.setText(email);
            addressInput.setSelection(email.length());
        }
    }

    /**
     * Only a well-formed address reaches the confirmation dialog, and its confirm listener carries
     * the typed email.
     */
    final void onSaveEmailClick() {
        String email = addressInput.getText().toString();
        // TextUtils.isEmpty covers both null and empty text, so isValidEmail only ever sees a
        // non-empty string.
        if (TextUtils.isEmpty(email) || !SdkUtils.isValidEmail(email)) {
            showFormatError();
            return;
        }
        DialogBuilder.show(this,
                getString(ResourceUtil.getResId(this, "string",
                        "kkk_email_setting_email_save_confirm")), true, true)
                .setConfirmListener(new EmailSettingSubmitListener(this, email));
    }

    private void initFindPasswordView() {
        headerText.setText(ResourceUtil.getResId(this, "string",
                "kkk_email_setting_find_password_header"));
        subtitleText.setText(ResourceUtil.getResId(this, "string",
                "kkk_email_setting_find_password_self"));
        addressInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        addressInput.setHint(ResourceUtil.getResId(this, "string",
                "kkk_email_setting_find_password_hint"));
        operatePrompt.setText(ResourceUtil.getResId(this, "string",
                "kkk_email_setting_find_password_email_verify"));
        operateButton.setText(ResourceUtil.getResId(this, "string",
                "kkk_email_setting_find_password"));
        operateButton.setOnClickListener(new EmailFindPasswordClickListener(this));
    }

    /**
     * Uses the same check as onSaveEmailClick but shows no confirmation: a valid address goes
     * straight to sendFindPasswordEmail.
     */
    final void onFindPasswordClick() {
        String email = addressInput.getText().toString();
        if (TextUtils.isEmpty(email) || !SdkUtils.isValidEmail(email)) {
            showFormatError();
            return;
        }
        sendFindPasswordEmail(email);
    }

    /**
     * With no session email the button offers binding. With one, the button switches to the unbind
     * text and the input is filled and locked.
     */
    private void initSecureEmailView() {
        headerText.setText(ResourceUtil.getResId(this, "string",
                "kkk_email_setting_secure_email_header"));
        subtitleText.setText(ResourceUtil.getResId(this, "string",
                "kkk_email_setting_secure_email_binding"));
        addressInput.setHint(ResourceUtil.getResId(this, "string",
                "kkk_email_setting_secure_email_hint"));
        operatePrompt.setText(ResourceUtil.getResId(this, "string",
                "kkk_email_setting_secure_email_use"));
        operateButton.setText(ResourceUtil.getResId(this, "string",
                "kkk_email_setting_secure_email_save_binding"));
        operateButton.setOnClickListener(new EmailHandleClickListener(this));

        String email = UserSession.getInstance().email;
        if (!TextUtils.isEmpty(email)) {
            operateButton.setText(ResourceUtil.getResId(this, "string",
                    "kkk_email_setting_secure_email_unbind"));
            addressInput.setText(email);
            addressInput.setSelection(email.length());
            // TYPE_NULL shows no soft keyboard for the field, so the prefilled bound address is
            // what onSecureEmailClick normally reads.
            addressInput.setInputType(InputType.TYPE_NULL);
        }
    }

    /**
     * Bind versus unbind comes from the session, not the input. A user with no stored email who
     * types an address gets the save-confirm text and isBind true. A bound user gets the
     * unbind-confirm text and isBind false.
     */
    final void onSecureEmailClick() {
        String email = addressInput.getText().toString();
        // This is read before validation, so a format error never changes the mode; the next valid
        // click uses the same session state.
        boolean isBind = TextUtils.isEmpty(UserSession.getInstance().email);
        if (TextUtils.isEmpty(email) || !SdkUtils.isValidEmail(email)) {
            showFormatError();
            return;
        }
        String message;
        if (isBind) {
            message = getString(ResourceUtil.getResId(this, "string",
                    "kkk_email_setting_email_save_confirm"));
        } else {
            message = getString(ResourceUtil.getResId(this, "string",
                    "kkk_email_setting_secure_email_unbind_confirm"));
        }
        DialogBuilder.show(this, message, true, true)
                .setConfirmListener(new EmailBindListener(this, isBind, email));
    }

    private void showFormatError() {
        errorTipsLayout.setVisibility(View.VISIBLE);
        errorTipsText.setText(ResourceUtil.getResId(this, "string",
                "kkk_email_setting_format_error"));
    }

    /**
     * The null checks cover the tips dialog never having been built, and isShowing avoids
     * dismissing a dialog that is already closed.
     */
    private void dismissDialogs() {
        if (sendTipsDialog != null && sendTipsDialog.isShowing()) {
            sendTipsDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getResId(this, "layout", "kkk_activity_email_setting"));
        headerText =
                (TextView) findViewById(ResourceUtil.getResId(this, "id", "kkk_header_title"));
        errorTipsLayout = (LinearLayout) findViewById(ResourceUtil.getResId(this, "id",
                "kkk_email_setting_error_tips_layout"));
        errorTipsText =
                (TextView) findViewById(ResourceUtil.getResId(this, "id",
                        "kkk_email_setting_error_tips"));
        subtitleText = (TextView) findViewById(ResourceUtil.getResId(this, "id",
                "kkk_email_setting_title"));
        addressInput =
                (EditText) findViewById(ResourceUtil
                        .getResId(this, "id", "kkk_email_setting_address"));
        operatePrompt = (TextView) findViewById(ResourceUtil.getResId(this, "id",
                "kkk_email_setting_operate_prompt"));
        operateButton =
                (Button) findViewById(ResourceUtil.getResId(this, "id", "kkk_email_setting_operate"));
        findViewById(ResourceUtil.getResId(this, "id", "kkk_return")).setOnClickListener(this);

        // Defaults to 0 when the extra is missing, which wires no flow.
        settingType = getIntent().getIntExtra("email_setting_type", 0);

        // Set before the views are populated.
        addressInput.setOnClickListener(new EmailClearHintClickListener(this));

        // The loading dialog must exist before initViewByType attaches listeners whose clicks can
        // lead to a request.
        initLoadingDialog();
        initViewByType();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getResId(this, "id", "kkk_return")) {
            finish();
        } else if (v.getId() == ResourceUtil.getResId(this, "id",
                "kkk_email_setting_send_tips_action")) {
            // The action only works while the tips dialog is showing. It closes the dialog,
            // returns RESULT_FIRST_USER to the caller and finishes.
            if (sendTipsDialog != null && sendTipsDialog.isShowing()) {
                sendTipsDialog.dismiss();
                setResult(RESULT_FIRST_USER);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any dialog still open so none outlives the activity's window.
        dismissDialogs();
    }

}
