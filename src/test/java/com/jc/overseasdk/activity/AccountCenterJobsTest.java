/*
 * Drives the account center end to end. Each test launches the game, logs in through the real
 * login dialog against the local SdkServer, submits a role and opens JCAccountCenterActivity
 * through SDKBridge.showAccountCenter. Screens that the center starts for result are rebuilt by
 * hand with Robolectric from the captured intent. Their results are fed back with receiveResult
 * where the center must react. Assertions read the server's recorded requests, the UserSession
 * singleton, the latest dialog through ShadowDialog and the callbacks delivered to Lua. The server
 * is fetched from GameHarness.server before each test and stopped once after the class.
 */
package com.jc.overseasdk.activity;

import static com.fenlaria.airfight.GameHarness.idle;
import static com.fenlaria.airfight.GameHarness.idleUntil;
import static com.fenlaria.airfight.GameHarness.launch;
import static com.fenlaria.airfight.GameHarness.lua;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenlaria.airfight.Airfight;
import com.fenlaria.airfight.GameHarness;
import com.fenlaria.airfight.GameRunner;
import com.fenlaria.quicksdk.SDKBridge;
import com.jc.overseasdk.api.NetworkClient;
import com.jc.overseasdk.api.UserSession;
import com.jc.overseasdk.server.SdkServer;
import com.jc.overseasdk.util.ResourceUtil;
import com.jc.overseasdk.util.SdkUtils;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(GameRunner.class)
public class AccountCenterJobsTest {

	/**
	 * Set in setUp for every test; count, last and the addUser calls all go through it, and its
	 * requests list is the record of what the SDK sent.
	 */
	private SdkServer server;
	/**
	 * Assigned by launch or loginAndOpenCenter; openCenter reads it to find the started account
	 * center, so a launch must come first in every test.
	 */
	private Airfight game;

	@Before
	public void setUp() {
		server = GameHarness.server();
	}

	@AfterClass
	public static void tearDown() {
		// Static and run once after all tests of the class, so the same server serves every test
		// here.
		GameHarness.stopServer();
	}

	@Test
	public void accountCenterBeforeLoginOnlyToasts() {
		// No login happens in this test, so the account center has no session to show.
		game = launch();
		SDKBridge.showAccountCenter();
		// idle lets the main-looper work queued by the bridge call run before the toast and
		// started activities are read.
		idle();
		assertEquals(text("kkk_login_before"), ShadowToast.getTextOfLatestToast());
		// Only a toast appears; no activity is started when the player is not logged in.
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void accountCenterShowsSessionAndAccountLayout() {
		// addUser returns the uid the server assigned, which the center must show; r77 is the role
		// id that loginAndOpenCenter submits.
		String uid = server.addUser("center01", "secret1", "");
		JCAccountCenterActivity center = loginAndOpenCenter("center01", "secret1");
		assertTrue(((TextView) view(center, "kkk_account_center_user_id")).getText().toString().contains(uid));
		assertTrue(((TextView) view(center, "kkk_account_center_role_id")).getText().toString().contains("r77"));
		// A name-and-password account shows the 3k account block and hides the fb_google block.
		assertEquals(View.VISIBLE, view(center, "kkk_account_center_3k_account_info").getVisibility());
		assertEquals(View.GONE, view(center, "kkk_account_center_fb_google_account_info").getVisibility());
	}

	@Test
	public void customerServiceOnLoginAndInAccountCenterOpensTheConfiguredPage() {
		game = launch();
		SDKBridge.doLogin();
		idle();
		// The login screen draws its form in a dialog, so the service button is looked up in the
		// latest dialog rather than in the activity.
		JCLoginAcivity login = GameHarness.openStarted(game, JCLoginAcivity.class);
		ShadowDialog.getLatestDialog().findViewById(id("kkk_login_account_service")).performClick();
		// The service button works before login, from the login form.
		assertServicePage(shadowOf(login).getNextStartedActivity());

		server.addUser("center02", "secret1", "");
		// A second launch and login happen here, so the same button is then checked from inside
		// the center.
		JCAccountCenterActivity center = loginAndOpenCenter("center02", "secret1");
		view(center, "kkk_account_center_customer_service_lay").performClick();
		assertServicePage(shadowOf(center).getNextStartedActivity());
	}

	private static void assertServicePage(Intent page) {
		// Both entry points must start the web page screen with the same configured service
		// address in the url extra.
		assertEquals(JCWebviewPageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("https://sdk-tw.primary-host.example/service", page.getStringExtra("url"));
	}

	@Test
	public void secureEmailBindThenUnbind() throws Exception {
		server.addUser("other01", "secret1", "taken@mail.com");
		String uid = server.addUser("email01", "secret1", "");
		JCAccountCenterActivity center = loginAndOpenCenter("email01", "secret1");
		// The secure email screen opens in bind mode here, because this account was created with
		// an empty email.
		JCEmailSettingActivity email = openSecureEmail(center);

		// a malformed address is refused before any request
		email.addressInput.setText("not-an-email");
		view(email, "kkk_email_setting_operate").performClick();
		assertEquals(text("kkk_email_setting_format_error"), email.errorTipsText.getText().toString());

		// an address bound to another account shows its error
		submitAndConfirm(email, "taken@mail.com");
		idleUntil(() -> email.errorTipsLayout.getVisibility() == View.VISIBLE);
		assertEquals(text("kkk_email_setting_secure_email_binding_error"), email.errorTipsText.getText().toString());

		// A free, valid address succeeds, and the tips dialog with its action button appears once
		// the reply is handled.
		submitAndConfirm(email, "me@mail.com");
		idleUntil(() -> tipsAction() != null);
		// Two sendemail requests means the taken address and this one; the malformed address never
		// reached the server.
		assertEquals(2, count("sendemail"));
		JSONObject bind = last("sendemail").p;
		// type 1 marks a bind request, while the unbind further down sends type 2.
		assertEquals(1, bind.getInt("type"));
		assertEquals("me@mail.com", bind.getString("email"));
		assertEquals("email01", bind.getString("user_name"));
		// Confirming the tips finishes the screen with RESULT_FIRST_USER, the result the center
		// acts on.
		tipsAction().performClick();
		assertTrue(email.isFinishing());
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(email).getResultCode());

		// reopened, the center learns the bound email from get_user_info and the screen unbinds it
		JCAccountCenterActivity reopened = openCenter();
		TextView state = (TextView) view(reopened, "kkk_account_center_email_binding_state");
		// The label changes only after the reply is handled, so it is polled rather than read at
		// once.
		idleUntil(() -> text("kkk_account_center_email_already_binded").equals(state.getText().toString()));
		assertEquals("me@mail.com", UserSession.getInstance().email);
		JCEmailSettingActivity unbind = openSecureEmail(reopened);
		// With an email bound, the same screen opens in unbind mode, prefilled with the current
		// address, and its operate button asks for confirmation.
		assertEquals("me@mail.com", unbind.addressInput.getText().toString());
		view(unbind, "kkk_email_setting_operate").performClick();
		ShadowDialog.getLatestDialog().findViewById(id("kkk_dialog_action")).performClick();
		idleUntil(() -> tipsAction() != null);
		assertEquals(2, last("sendemail").p.getInt("type"));
		// Reading the user back from the server shows the email cleared, so the unbind reached the
		// server and not only the screen.
		assertEquals("", userInfo(uid).getString("email"));
	}

	@Test
	public void changePasswordChecksInputThenLogsOut() throws Exception {
		server.addUser("pwduser1", "oldpass1", "");
		JCAccountCenterActivity center = loginAndOpenCenter("pwduser1", "oldpass1");
		view(center, "kkk_account_center_change_password_lay").performClick();
		Intent intent = shadowOf(center).getNextStartedActivityForResult().intent;
		JCChangePasswordActivity change = Robolectric.buildActivity(JCChangePasswordActivity.class, intent)
				.setup().get();

		// Each bad input gets its own tip and no request: the old password must match the one the
		// login used, the new one has a minimum length, and its character format rejects the
		// underscore in new_pass22.
		assertEquals("kkk_change_password_enter_old_password_error", tryPassword(change, "wrong11", "newpass22"));
		assertEquals("kkk_change_password_enter_new_password_length_error", tryPassword(change, "oldpass1", "abc"));
		assertEquals("kkk_change_password_enter_new_password_format_error", tryPassword(change, "oldpass1", "new_pass22"));

		// Valid input only opens a confirm dialog; changepwd is sent when its action is clicked.
		tryPassword(change, "oldpass1", "newpass22");
		ShadowDialog.getLatestDialog().findViewById(id("kkk_dialog_action")).performClick();
		idleUntil(() -> tipsAction() != null);
		// Exactly one changepwd after four attempts proves the three refused attempts were checked
		// locally.
		assertEquals(1, count("changepwd"));
		JSONObject p = last("changepwd").p;
		assertEquals("oldpass1", p.getString("password"));
		assertEquals("newpass22", p.getString("new_password"));
		// The session keeps the new password once the reply comes back.
		assertEquals("newpass22", UserSession.getInstance().password);

		// Confirming the tips logs the player out: Lua gets onSDKLogoutSuccess and the session id
		// is cleared.
		tipsAction().performClick();
		idleUntil(() -> !lua("onSDKLogoutSuccess").isEmpty());
		assertEquals("", UserSession.getInstance().sessionId);
		assertTrue(change.isFinishing());
		// The change screen was built by hand, so its result is handed to the center explicitly;
		// the center then finishes as well.
		shadowOf(center).receiveResult(intent, shadowOf(change).getResultCode(), null);
		assertTrue(center.isFinishing());

		// the server now takes the new password
		String[] result = new String[1];
		// The login reply arrives through the callback on a later loop, so result[0] is polled
		// until it is set.
		NetworkClient.getInstance().login("pwduser1", "newpass22", r -> result[0] = r);
		idleUntil(() -> result[0] != null);
		assertEquals(0, new JSONObject(result[0]).getInt("code"));
	}

	@Test
	public void changeUserConfirmsThenLogsOut() {
		server.addUser("switch01", "secret1", "");
		JCAccountCenterActivity center = loginAndOpenCenter("switch01", "secret1");
		// Switching user asks first, in a dialog whose content is the change-user confirm text.
		view(center, "kkk_account_center_change_user_lay").performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(text("kkk_account_center_change_user_confirm"),
				((TextView) confirm.findViewById(id("kkk_dialog_content"))).getText().toString());
		// Nothing is logged out until the dialog is confirmed.
		assertTrue(lua("onSDKLogoutSuccess").isEmpty());
		confirm.findViewById(id("kkk_dialog_action")).performClick();
		// After confirming, the logout reaches Lua, the session id is emptied and the center
		// closes.
		idleUntil(() -> !lua("onSDKLogoutSuccess").isEmpty());
		assertEquals("", UserSession.getInstance().sessionId);
		assertTrue(center.isFinishing());
	}

	/** Logs in through the login screen as the game does, submits a role and opens the account center. */
	private JCAccountCenterActivity loginAndOpenCenter(String name, String password) {
		game = launch();
		SDKBridge.doLogin();
		idle();
		GameHarness.openStarted(game, JCLoginAcivity.class);
		Dialog login = ShadowDialog.getLatestDialog();
		((TextView) login.findViewById(id("kkk_login_3k_username"))).setText(name);
		((TextView) login.findViewById(id("kkk_login_3k_pwd"))).setText(password);
		login.findViewById(id("kkk_login_3k_fast_login")).performClick();
		// Waits until Lua has the login success, so the role is submitted against a logged-in
		// session.
		idleUntil(() -> !lua("onSDKLoginSuccessNew").isEmpty());
		// Submission type 1 carries the role whose id r77 the center shows later.
		SDKBridge.doSubmitData(1, "{\"role_id\":\"r77\",\"role_name\":\"Ace\",\"role_level\":\"3\","
				+ "\"server_id\":\"s1\",\"server_name\":\"One\",\"balance\":\"0\"}");
		return openCenter();
	}

	/**
	 * Needs game from launch; idle lets the bridge start the activity, which openStarted returns
	 * as the given class.
	 */
	private JCAccountCenterActivity openCenter() {
		SDKBridge.showAccountCenter();
		idle();
		return GameHarness.openStarted(game, JCAccountCenterActivity.class);
	}

	private JCEmailSettingActivity openSecureEmail(JCAccountCenterActivity center) {
		view(center, "kkk_account_center_secure_email_lay").performClick();
		// The center starts this screen for result; building it from the captured intent keeps the
		// extras the center put in it.
		Intent intent = shadowOf(center).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(JCEmailSettingActivity.class, intent).setup().get();
	}

	/**
	 * Both the taken address and the free one pass through the same confirm dialog before any
	 * request is made.
	 */
	private void submitAndConfirm(JCEmailSettingActivity email, String address) {
		email.addressInput.setText(address);
		view(email, "kkk_email_setting_operate").performClick();
		ShadowDialog.getLatestDialog().findViewById(id("kkk_dialog_action")).performClick();
	}

	/** Types both passwords, clicks submit and gives the name of the error tip shown (null if none). */
	private String tryPassword(JCChangePasswordActivity change, String oldPassword, String newPassword) {
		((TextView) view(change, "kkk_change_password_old_password")).setText(oldPassword);
		((TextView) view(change, "kkk_change_password_new_password")).setText(newPassword);
		view(change, "kkk_change_password_operate").performClick();
		// A hidden tips layout means the input passed every local check, which is reported as
		// null.
		if (view(change, "kkk_change_password_error_tips_layout").getVisibility() != View.VISIBLE) {
			return null;
		}
		String shown = ((TextView) view(change, "kkk_change_password_error_tips")).getText().toString();
		// Maps the shown text back to its resource name, so the assertions do not depend on the
		// translation; an unknown text is returned unchanged.
		for (String name : new String[] {"kkk_change_password_enter_old_password_error",
				"kkk_change_password_enter_new_password_length_error",
				"kkk_change_password_enter_new_password_format_error"}) {
			if (text(name).equals(shown)) {
				return name;
			}
		}
		return shown;
	}

	/** The action button of the send-tips dialog when it is the latest dialog and showing. */
	private static View tipsAction() {
		// Null while there is no dialog or the latest one is dismissed, which makes it a wait
		// condition for idleUntil; a different latest dialog without this id also gives null.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog.findViewById(id("kkk_email_setting_send_tips_action")) : null;
	}

	private JSONObject userInfo(String uid) throws Exception {
		String[] result = new String[1];
		// The reply's data field is encrypted, and decryptPayload turns it back into the user
		// JSON.
		NetworkClient.getInstance().getUserInfoById(uid, r -> result[0] = r);
		idleUntil(() -> result[0] != null);
		return new JSONObject(SdkUtils.decryptPayload(new JSONObject(result[0]).getJSONObject("data")));
	}

	private int count(String ac) {
		int n = 0;
		// Counts every recorded request whose ac matches, whatever its ct.
		for (SdkServer.Request r : server.requests) {
			n += ac.equals(r.ac) ? 1 : 0;
		}
		return n;
	}

	private SdkServer.Request last(String ac) {
		SdkServer.Request found = null;
		for (SdkServer.Request r : server.requests) {
			// Keeps overwriting, so the latest matching request wins; the result is null if none
			// matched.
			found = ac.equals(r.ac) ? r : found;
		}
		return found;
	}

	private static int id(String name) {
		// Ids and strings are resolved by name at runtime through ResourceUtil, against the
		// application context.
		return ResourceUtil.getResId(RuntimeEnvironment.getApplication(), "id", name);
	}

	private static String text(String name) {
		Context context = RuntimeEnvironment.getApplication();
		return context.getString(ResourceUtil.getResId(context, "string", name));
	}

	private static View view(Activity activity, String name) {
		return activity.findViewById(id(name));
	}
}
