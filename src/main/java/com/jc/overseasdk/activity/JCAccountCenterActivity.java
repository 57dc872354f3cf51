/*
 * Shows the account center screen and runs its actions for the session held in the UserSession
 * singleton. onCreate inflates the layout, then initViews picks one of two layouts from the
 * session's loginType. "3k" gets the password, email and account-switch rows, and any other value
 * gets the facebook or google binding rows. Each layout may start a NetworkClient lookup when the
 * session has no email, passing the result to a callback class. All clicks go to onClick, which
 * opens child screens for result, shows confirm dialogs or calls logoutAccount; clearLoginAndExit
 * wipes the session's login fields, reports through the session callback and closes the screen.
 */
package com.jc.overseasdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jc.overseasdk.FacebookManager;
import com.jc.overseasdk.GoogleLoginManager;
import com.jc.overseasdk.api.NetworkClient;
import com.jc.overseasdk.api.UserSession;
import com.jc.overseasdk.dialog.CommonDialog;
import com.jc.overseasdk.entry.config.GoogleConfig;
import com.jc.overseasdk.util.CipherUtils;
import com.jc.overseasdk.util.DialogBuilder;
import com.jc.overseasdk.util.KeyGenerator;
import com.jc.overseasdk.util.Logger;
import com.jc.overseasdk.util.PrefsUtil;
import com.jc.overseasdk.util.ResourceUtil;
import com.jc.overseasdk.util.TimestampFormatter;
import com.litesuits.common.assist.Toastor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 账号中心
 */
public class JCAccountCenterActivity extends Activity implements View.OnClickListener {

    /**
     * Fills the header, role id and user id texts, then hands off to one layout builder; the
     * return button is wired here because both layouts share it.
     */
    private void initViews() {
        TextView tvTitle = (TextView) findViewById(ResourceUtil.getResId(this, "id", "kkk_header_title"));
        tvTitle.setText(ResourceUtil.getResId(this, "string", "kkk_account_center"));

        TextView roleIdText = (TextView) findViewById(ResourceUtil.getResId(this, "id", "kkk_account_center_role_id"));
        TextView userIdText = (TextView) findViewById(ResourceUtil.getResId(this, "id", "kkk_account_center_user_id"));
        // String concatenation turns the field into text whatever its type, so a null field shows
        // as the word null.
        roleIdText.setText("" + UserSession.getInstance().extra);

        userIdText.setText("" + UserSession.getInstance().sessionId);
        findViewById(ResourceUtil.getResId(this, "id", "kkk_return")).setOnClickListener(this);
        // The match is exact and case-sensitive, so any other loginType, including the empty one
        // left after logout, takes the facebook or google branch.
        if ("3k".equals(UserSession.getInstance().loginType)) {
            show3kAccountLayout();
        } else {
            // show fb or google account
            showFbGoogleLayout();
        }
    }

    /**
     * Returns true only when code is 0 and the decrypted payload has a non-empty "email". It then
     * stores that email in the session. A missing field fails through JSONException and returns
     * false.
     */
    final boolean parseEmailFromResponse(String result) {
        boolean ret = false;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject data = new JSONObject(result);
                // A missing or non-integer "code" throws JSONException and ends with false; any
                // non-zero code also gives false without touching the session.
                int code = data.getInt("code");
                if (code == 0) {
                    data = data.getJSONObject("data");
                    String d = data.getString("d");
                    // The outer "data" object holds the cipher text under "d" and a timestamp
                    // under "ts". The timestamp is formatted and doubled to build the key, so if
                    // it formats to T the key comes from KeyGenerator.generateKey(T + T).
                    String ts = data.getString("ts");
                    ts = TimestampFormatter.format(ts);
                    String key = KeyGenerator.generateKey(ts + ts);
                    d = CipherUtils.decrypt(d, key);
                    Logger.log("3K获取用户信息结果:"+ d);
                    // The decrypted text is parsed as a second JSON object, and the email is read
                    // from that object.
                    data = new JSONObject(d);
                    String email = data.getString("email");
                    // An empty email string leaves the session email unchanged and the result
                    // false.
                    if (!TextUtils.isEmpty(email)) {
                        UserSession.getInstance().email = email;
                        ret = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Builds the "3k" layout: shows its info block, hides both facebook or google sections and
     * wires the four row clicks.
     */
    private void show3kAccountLayout() {
        findViewById(ResourceUtil.getResId(this, "id", "kkk_account_center_3k_account_info")).setVisibility(View.VISIBLE);
        findViewById(ResourceUtil.getResId(this, "id", "kkk_account_center_fb_google_account_info")).setVisibility(View.GONE);

        // hide both
        findViewById(ResourceUtil.getResId(this, "id", "kkk_account_center_fb_google_binding_account")).setVisibility(View.GONE);
        findViewById(ResourceUtil.getResId(this, "id", "kkk_account_center_fb_google_logout")).setVisibility(View.GONE);

        findViewById(ResourceUtil.getResId(this, "id", "kkk_account_center_secure_email_lay")).setOnClickListener(this);
        findViewById(ResourceUtil.getResId(this, "id", "kkk_account_center_change_password_lay")).setOnClickListener(this);
        findViewById(ResourceUtil.getResId(this, "id", "kkk_account_center_change_user_lay")).setOnClickListener(this);

        findViewById(ResourceUtil.getResId(this, "id", "kkk_account_center_customer_service_lay")).setOnClickListener(this);
        View arrow = findViewById(ResourceUtil.getResId(this, "id", "kkk_account_center_customer_service_arrow_right"));
        // The customer service row stays clickable; only its right arrow is hidden in this layout.
        arrow.setVisibility(View.GONE);

        TextView tv = (TextView) findViewById(ResourceUtil.getResId(this, "id", "kkk_account_center_email_binding_state"));

        // The session's email is overwritten here from the preference stored under userName +
        // "_secure_email". A value held from an earlier login type does not carry over.
        UserSession.getInstance().email = PrefsUtil.getString(this, UserSession.getInstance().userName
                + "_secure_email");
        String userEmail = UserSession.getInstance().email;
        String uid = UserSession.getInstance().userId;
        // With no stored email, getUserInfoById runs and its callback receives the TextView to
        // update; with one, the arrow and the already-bound text are set at once.
        if (TextUtils.isEmpty(userEmail)) {
            NetworkClient.getInstance().getUserInfoById(uid, new AccountEmailBoundCallback(this, tv));
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    ResourceUtil.getResId(this, "drawable", "kkk_account_center_arrow_right"), 0);
            tv.setText(ResourceUtil.getResId(this, "string", "kkk_account_center_email_already_binded"));
        }
    }

    /**
     * Builds the facebook or google layout; loginType picks which provider block is shown, and any
     * other value shows the no-grant block in place of the grant block.
     */
    private void showFbGoogleLayout() {
        findViewById(ResourceUtil.getResId(this, "id", "kkk_account_center_fb_google_account_info")).setVisibility(View.VISIBLE);
        findViewById(ResourceUtil.getResId(this, "id", "kkk_account_center_3k_account_info")).setVisibility(View.GONE);
        findViewById(ResourceUtil.getResId(this, "id", "kkk_account_center_fb_google_binding_account")).setVisibility(
                View.VISIBLE);
        findViewById(ResourceUtil.getResId(this, "id", "kkk_account_center_fb_google_logout")).setVisibility(View.VISIBLE);

        if ("google".equals(UserSession.getInstance().loginType)) {
            findViewById(ResourceUtil.getResId(this, "id", "kkk_account_center_google_layout")).setVisibility(View.VISIBLE);
        } else if ("facebook".equals(UserSession.getInstance().loginType)) {
            findViewById(ResourceUtil.getResId(this, "id", "kkk_account_center_fb_layout")).setVisibility(View.VISIBLE);
        } else {
            // none of binded, show user unactivated
            findViewById(ResourceUtil.getResId(this, "id", "kkk_account_center_account_no_grant")).setVisibility(View.VISIBLE);
            findViewById(ResourceUtil.getResId(this, "id", "kkk_account_center_account_grant")).setVisibility(View.GONE);
        }

        findViewById(ResourceUtil.getResId(this, "id", "kkk_account_center_grant_question")).setOnClickListener(this);
        findViewById(ResourceUtil.getResId(this, "id", "kkk_account_center_grant_cancel")).setOnClickListener(this);
        findViewById(ResourceUtil.getResId(this, "id", "kkk_account_center_my_email_lay")).setOnClickListener(this);
        // The customer service row is registered in both layouts, so onClick handles it the same
        // way whichever layout is showing.
        findViewById(ResourceUtil.getResId(this, "id", "kkk_account_center_customer_service_lay")).setOnClickListener(this);
        findViewById(ResourceUtil.getResId(this, "id", "kkk_account_center_logout_lay")).setOnClickListener(this);

        // 获取第三方用户信息
        if (TextUtils.isEmpty(UserSession.getInstance().email)) {
            // The lookup runs only when the session email is empty, for example after
            // clearLoginAndExit set it to the empty string; AccountCenterResultCallback receives
            // this activity.
            NetworkClient.getInstance().getUserInfo(UserSession.getInstance(), new AccountCenterResultCallback(this));
        }
    }

    /**
     * Clears userId, sessionId, loginType and email but leaves userName and password; the session
     * callback is told of the logout with code 0 before the screen finishes.
     */
    final void clearLoginAndExit() {
        UserSession.getInstance().userId = "";
        UserSession.getInstance().sessionId = "";
        UserSession.getInstance().loginType = "";
        UserSession.getInstance().email = "";
        UserSession.getInstance().callback.ReloginOnFinish("logout success", 0);
        finish();
    }

    final void logoutAccount() {
        // The provider unbind must run before clearLoginAndExit, because that call sets loginType
        // to the empty string and neither branch would match afterwards.
        if ("facebook".equals(UserSession.getInstance().loginType)) {
            FacebookManager.getInstance().unbind();
        } else if ("google".equals(UserSession.getInstance().loginType)) {
            GoogleLoginManager.getInstance().unbindAccount();
        }
        // The no-grant block replaces the grant block before the screen is closed.
        findViewById(ResourceUtil.getResId(this, "id", "kkk_account_center_account_no_grant")).setVisibility(View.VISIBLE);
        findViewById(ResourceUtil.getResId(this, "id", "kkk_account_center_account_grant")).setVisibility(View.GONE);
        clearLoginAndExit();
    }

    private void openCustomerService() {
        // An empty or missing service URL shows a toast instead of opening the web page screen,
        // which gets the title and url as extras.
        final String serviceUrl = GoogleConfig.getInstance().serviceUrl;
        if (!TextUtils.isEmpty(serviceUrl)) {
            Intent intent = new Intent(this, JCWebviewPageActivity.class);
            intent.putExtra("title",
                    getString(ResourceUtil.getResId(this, "string", "kkk_common_support_way")));
            intent.putExtra("url", serviceUrl);
            startActivity(intent);
        } else {
            new Toastor(getApplicationContext()).showToast(ResourceUtil.getResId(this, "string", "kkk_no_contact"));
        }
    }

    private void showGrantQuestionDialog() {
        final View dialogView = getLayoutInflater().inflate(
                ResourceUtil.getResId(this, "layout", "kkk_dialog_grant_question"), null);
        final CommonDialog dialog = new CommonDialog(this, dialogView);
        // The dialog is shown first, then its action button gets a listener holding both this
        // activity and the dialog.
        dialog.show();
        View actionBtn = dialogView.findViewById(ResourceUtil.getResId(this, "id", "kkk_notice_action"));
        actionBtn.setOnClickListener(new DismissDialogClickListener(this, dialog));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_FIRST_USER from a child screen closes the account center as well. Any other
        // result keeps it open.
        if (resultCode == RESULT_FIRST_USER) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch resolves an id by name at click time and compares it with the clicked view;
        // the first match wins and an unmatched id does nothing.
        if (v.getId() == ResourceUtil.getResId(this, "id", "kkk_account_center_grant_question")) {
            showGrantQuestionDialog();
        } else if (v.getId() == ResourceUtil.getResId(this, "id", "kkk_account_center_grant_cancel")) {   // 取消授权
            final String msgCancelGrant = getString(ResourceUtil.getResId(this, "string", "kkk_cancel_grant_confirm"));
            // The grant is not cancelled by this click; that happens only through
            // CancelGrantConfirmListener once the user confirms.
            DialogBuilder.show(this,
                    msgCancelGrant, true, true).setConfirmListener(new CancelGrantConfirmListener(
                    this));
        } else if (v.getId() == ResourceUtil.getResId(this, "id", "kkk_account_center_my_email_lay")) {   // 邮箱设置
            Intent intent = new Intent(this, JCEmailSettingActivity.class);
            // Both email rows open the same screen, told apart by email_setting_type: 2 from the
            // my email row, 3 from the secure email row.
            intent.putExtra("email_setting_type", 2);
            // Every child screen is started with request code 0, so onActivityResult tells them
            // apart only by result code.
            startActivityForResult(intent, 0);
        } else if (v.getId() == ResourceUtil.getResId(this, "id", "kkk_account_center_customer_service_lay")) {  // 客服
            openCustomerService();
        } else if (v.getId() == ResourceUtil.getResId(this, "id", "kkk_return")) {  // 返回
            finish();
        } else if (v.getId() == ResourceUtil.getResId(this, "id", "kkk_account_center_logout_lay")) {  // 注销
            final String msgLogout = getString(ResourceUtil.getResId(this, "string", "kkk_logout_game_confirm"));
            // Logout runs through LogoutConfirmListener only after the user confirms the dialog.
            DialogBuilder.show(this,
                    msgLogout, true, true).setConfirmListener(new LogoutConfirmListener(
                    this));
        } else if (v.getId() == ResourceUtil.getResId(this, "id", "kkk_account_center_secure_email_lay")) {  // 获取邮箱验证
            Intent intent = new Intent(this, JCEmailSettingActivity.class);
            intent.putExtra("email_setting_type", 3);
            startActivityForResult(intent, 0);
        } else if (v.getId() == ResourceUtil.getResId(this, "id", "kkk_account_center_change_password_lay")) {      // 修改密码
            Intent intent = new Intent(this, JCChangePasswordActivity.class);
            // The change password screen is also started for result, so a RESULT_FIRST_USER from
            // it closes this screen too.
            startActivityForResult(intent, 0);
        } else if (v.getId() == ResourceUtil.getResId(this, "id", "kkk_account_center_change_user_lay")) {  // 切换账号
            String conf = getString(ResourceUtil.getResId(this, "string", "kkk_account_center_change_user_confirm"));
            DialogBuilder.show(this, conf, true,
                    true).setConfirmListener(new ChangeUserConfirmListener(
                    this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects it once
        // content has been added. initViews then needs the inflated layout for its findViewById
        // calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getResId(this, "layout", "kkk_activity_account_center"));
        initViews();
    }

    @Override
    protected void onStart() {
        // Adds nothing to the default start behaviour.
        super.onStart();
    }
}
