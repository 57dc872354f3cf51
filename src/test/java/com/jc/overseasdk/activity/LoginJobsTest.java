/*
 * Exercises the login dialog that SDKBridge.doLogin opens. start launches the game and opens
 * JCLoginAcivity before every test. The helpers then drive whichever form the latest dialog shows,
 * looking views up by resource name. The register, login, forgot-password and agreement paths run
 * against the SdkServer. Outcomes are read from Lua callbacks, toasts, the login-failed dialog and
 * the server's request and step logs.
 */
package com.jc.overseasdk.activity;

import static com.fenlaria.airfight.GameHarness.idle;
import static com.fenlaria.airfight.GameHarness.idleUntil;
import static com.fenlaria.airfight.GameHarness.launch;
import static com.fenlaria.airfight.GameHarness.lua;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenlaria.airfight.Airfight;
import com.fenlaria.airfight.GameHarness;
import com.fenlaria.airfight.GameRunner;
import com.fenlaria.quicksdk.SDKBridge;
import com.jc.overseasdk.server.SdkServer;
import com.jc.overseasdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login (SDKBridge.doLogin) through the screens JCLoginAcivity opens. */
@RunWith(GameRunner.class)
public class LoginJobsTest {
	private SdkServer server;
	private Airfight game;
	/**
	 * Replaced by openLogin whenever a test logs in again, because a successful login finishes the
	 * previous screen.
	 */
	private JCLoginAcivity login;

	@Before
	public void start() {
		server = GameHarness.server();
		game = launch();
		login = openLogin();
	}

	@AfterClass
	public static void stopServer() {
		GameHarness.stopServer();
	}

	private JCLoginAcivity openLogin() {
		SDKBridge.doLogin();
		idle();
		return GameHarness.openStarted(game, JCLoginAcivity.class);
	}

	private View view(String id) {
		// Always searches the latest dialog, so every helper follows the form currently shown; the
		// result is null if that form lacks the id.
		return ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getResId(login, "id", id));
	}

	private String text(String id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void type(String id, String text) {
		((TextView) view(id)).setText(text);
	}

	private void click(String id) {
		view(id).performClick();
		// idle after each press lets the posted work run before the next lookup.
		idle();
	}

	private String str(Activity activity, String name) {
		return activity.getString(ResourceUtil.getResId(activity, "string", name));
	}

	/**
	 * Only for attempts that are expected to fail, since it waits for the failed dialog and then
	 * returns to the form.
	 */
	private String loginAs(String name, String password) {
		type("kkk_login_3k_username", name);
		type("kkk_login_3k_pwd", password);
		click("kkk_login_3k_fast_login");
		return failedReason();
	}

	/** The login-failed dialog's reason once the request has come back. */
	private String failedReason() {
		// The request is asynchronous, so this polls until the failed dialog replaces the form;
		// relogin then brings the login form back for the next attempt.
		idleUntil(() -> view("kkk_login_failed_tips") != null);
		String reason = text("kkk_login_failed_tips");
		click("kkk_login_3k_relogin");
		return reason;
	}

	private String luaUserId(int index) throws Exception {
		// index counts successful logins in the order Lua received them.
		return new JSONObject(lua("onSDKLoginSuccessNew").get(index)).getString("userid");
	}

	/** The latest dialog is showing and is the form holding that view. */
	private void assertFormShowing(String viewId) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(view(viewId));
	}

	@Test
	public void oneKeyRegisterThenLoginAgainReachLuaWithTheServersUserId() throws Exception {
		// The register form comes prefilled with a generated name and password; they are read
		// before confirming so the same account can log in later.
		click("kkk_login_3k_reg");
		String name = text("kkk_register_3k_username");
		String password = text("kkk_register_3k_pwd");
		click("kkk_register_confirm");
		// Registration logs the player in directly and reports the success to Lua.
		idleUntil(() -> lua("onSDKLoginSuccessNew").size() == 1);
		// the server gives ids from 10001 after a reset
		assertEquals("10001", luaUserId(0));
		assertTrue(login.isFinishing());

		// Logging in again with the registered name and password must give Lua the same userid.
		login = openLogin();
		type("kkk_login_3k_username", name);
		type("kkk_login_3k_pwd", password);
		click("kkk_login_3k_fast_login");
		idleUntil(() -> lua("onSDKLoginSuccessNew").size() == 2);
		assertEquals("10001", luaUserId(1));
		assertTrue(login.isFinishing());
	}

	@Test
	public void wrongPasswordUnknownNameAndTakenNameShowTheirReason() {
		server.addUser("player01", "secret1", "");
		assertEquals(str(login, "kkk_login_3k_password_error"), loginAs("player01", "wrong99"));
		assertEquals(str(login, "kkk_login_3k_user_no_exist"), loginAs("nobody01", "secret1"));
		// Only the name is replaced on the register form, so the request is refused by the server
		// because the name is taken.
		click("kkk_login_3k_reg");
		type("kkk_register_3k_username", "player01");
		click("kkk_register_confirm");
		assertEquals(str(login, "kkk_register_username_exist"), failedReason());
		// After relogin the login form is showing again, nothing reached Lua and the screen stays
		// open.
		assertFormShowing("kkk_login_3k_fast_login");
		assertTrue(lua("onSDKLoginSuccessNew").isEmpty());
		assertFalse(login.isFinishing());
	}

	@Test
	public void formChecksShowToastKeepTheFormAndSendNothing() {
		// Empty fields are refused with a toast before any request.
		type("kkk_login_3k_username", "");
		type("kkk_login_3k_pwd", "");
		click("kkk_login_3k_fast_login");
		assertEquals(str(login, "kkk_common_3k_username_password_not_empty"), ShadowToast.getTextOfLatestToast());
		assertFormShowing("kkk_login_3k_fast_login");

		click("kkk_login_3k_reg");
		// A name that is too short, then a password refused by its format, each show a toast and
		// leave the register form open.
		type("kkk_register_3k_username", "ab");
		click("kkk_register_confirm");
		assertEquals(str(login, "kkk_register_username_error"), ShadowToast.getTextOfLatestToast());
		assertFormShowing("kkk_register_confirm");
		type("kkk_register_3k_username", "player01");
		type("kkk_register_3k_pwd", "123456");
		click("kkk_register_confirm");
		assertEquals(str(login, "kkk_register_password_fomat_error"), ShadowToast.getTextOfLatestToast());
		assertFormShowing("kkk_register_confirm");

		// Removing the active network makes both forms stop at the network check.
		ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		type("kkk_register_3k_pwd", "secret1");
		click("kkk_register_confirm");
		assertEquals(str(login, "kkk_common_network_error"), ShadowToast.getTextOfLatestToast());
		assertFormShowing("kkk_register_confirm");
		click("kkk_register_return_login");
		type("kkk_login_3k_username", "player01");
		type("kkk_login_3k_pwd", "secret1");
		click("kkk_login_3k_fast_login");
		assertEquals(str(login, "kkk_common_network_error"), ShadowToast.getTextOfLatestToast());
		assertFormShowing("kkk_login_3k_fast_login");

		// the step logs sent before the network went away arrive; no account request does
		idleUntil(() -> server.stepLogs.size() == 2);
		// Every recorded request is a step log with ct rbi_log, so no account call was made.
		for (SdkServer.Request request : server.requests) {
			assertEquals("rbi_log", request.ct);
		}
	}

	@Test
	public void agreementLinkOpensTheServersAgreementAndStepsReachTheServer() {
		click("kkk_login_3k_reg");
		click("kkk_register_agreement");
		// The agreement link starts the web page screen for result.
		ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(JCWebviewPageActivity.class.getName(), started.intent.getComponent().getClassName());
		// The screen is built by hand from the captured intent; its WebView loads the agreement
		// address the server gives, which can take more than one loop.
		JCWebviewPageActivity page = Robolectric.buildActivity(JCWebviewPageActivity.class, started.intent)
				.setup().get();
		WebView webView = page.findViewById(ResourceUtil.getResId(page, "id", "kkk_webview"));
		idleUntil(() -> server.agreementUrl().equals(shadowOf(webView).getLastLoadedUrl()));

		// Cancelling the page returns to the register form, which is still showing.
		shadowOf(login).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertFormShowing("kkk_register_confirm");

		// 1 the login screen, 2 the register button, 3 the agreement link
		idleUntil(() -> server.stepLogs.size() == 3);
		List<String> steps = new ArrayList<>();
		for (JSONObject log : server.stepLogs) {
			steps.add(log.optString("rbi_type"));
		}
		// Step logs can arrive in any order, so they are sorted before comparing.
		steps.sort(null);
		assertEquals(List.of("1", "2", "3"), steps);
	}

	@Test
	public void forgotPasswordSendsTheEmailOfAKnownAccountOnly() throws Exception {
		server.addUser("player01", "secret1", "player01@mail.com");
		click("kkk_login_3k_forget_pwd");
		ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(JCEmailSettingActivity.class.getName(), started.intent.getComponent().getClassName());
		// email_setting_type 1 opens the screen in its find-password mode.
		assertEquals(1, started.intent.getIntExtra("email_setting_type", 0));
		JCEmailSettingActivity mail = Robolectric.buildActivity(JCEmailSettingActivity.class, started.intent)
				.setup().get();
		TextView address = mail.findViewById(ResourceUtil.getResId(mail, "id", "kkk_email_setting_address"));
		View send = mail.findViewById(ResourceUtil.getResId(mail, "id", "kkk_email_setting_operate"));

		// The format is checked locally and shown in the screen's error tips.
		address.setText("not-an-email");
		send.performClick();
		assertEquals(View.VISIBLE, mail.errorTipsLayout.getVisibility());
		assertEquals(str(mail, "kkk_email_setting_format_error"), mail.errorTipsText.getText().toString());

		// An address that no account holds gets the no-exist tip once the reply is handled and the
		// loading dialog closes.
		address.setText("nobody@mail.com");
		send.performClick();
		idleUntil(() -> !mail.loadingDialog.isShowing());
		assertEquals(str(mail, "kkk_email_setting_find_password_no_exist"), mail.errorTipsText.getText().toString());

		address.setText("player01@mail.com");
		send.performClick();
		idleUntil(() -> !mail.loadingDialog.isShowing());
		// The known address produces a user/sendemail request with type 0, and the malformed
		// address was never sent.
		assertTrue(server.requests.stream().anyMatch(r -> "user/sendemail".equals(r.ct + "/" + r.ac)
				&& r.p.optInt("type", -1) == 0 && "player01@mail.com".equals(r.p.optString("email"))));
		assertTrue(server.requests.stream().noneMatch(r -> "sendemail".equals(r.ac) && "not-an-email".equals(r.p.optString("email"))));
		// On success the error tips are hidden and the send-tips dialog shows instead.
		assertEquals(View.GONE, mail.errorTipsLayout.getVisibility());
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(
				ResourceUtil.getResId(mail, "id", "kkk_email_setting_send_tips_action")));
	}

	@Test
	public void lastAccountTypedInIsOfferedAgain() {
		// The last account is saved only while external storage is mounted, so it is mounted
		// before this login.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server.addUser("player01", "secret1", "");
		type("kkk_login_3k_username", "player01");
		type("kkk_login_3k_pwd", "secret1");
		click("kkk_login_3k_fast_login");
		idleUntil(() -> !lua("onSDKLoginSuccessNew").isEmpty());

		login = openLogin();
		// The reopened form is prefilled with the saved name and password.
		assertEquals("player01", text("kkk_login_3k_username"));
		assertEquals("secret1", text("kkk_login_3k_pwd"));
	}
}
