/*
 * Drives the SDK's Google and Facebook sign-in, re-login, account center, share, like, invite and
 * event logging through SDKBridge and the SDK screens. It checks UserSession fields, requests on
 * the local server and Lua log lines. setUp resets the settable sign-in, token, profile, share,
 * invite, event and dev-key state, empties the server and launches the game, so each test starts
 * with an empty session, email and statusCode 0. Helpers open the login screen the activity
 * started, press views in the latest dialog by resource name, and complete a Google or Facebook
 * login. Failed, cancelled and re-login paths leave statusCode at -1.
 */
package com.jc.overseasdk;

import static com.fenlaria.airfight.GameHarness.idle;
import static com.fenlaria.airfight.GameHarness.idleUntil;
import static com.fenlaria.airfight.GameHarness.launch;
import static com.fenlaria.airfight.GameHarness.openStarted;
import static com.fenlaria.airfight.GameHarness.lua;
import static com.fenlaria.airfight.GameHarness.server;
import static com.fenlaria.airfight.GameHarness.stopServer;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.fenlaria.airfight.Airfight;
import com.fenlaria.airfight.GameRunner;
import com.fenlaria.quicksdk.SDKBridge;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.jc.overseasdk.activity.JCAccountCenterActivity;
import com.jc.overseasdk.activity.JCEmailSettingActivity;
import com.jc.overseasdk.activity.JCLoginAcivity;
import com.jc.overseasdk.api.UserSession;
import com.jc.overseasdk.server.SdkServer;
import com.jc.overseasdk.util.ResourceUtil;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Google and Facebook sign-in, switch account, account center, share, like, invite, events. */
@RunWith(GameRunner.class)
public class SocialJobsTest {
	private SdkServer server;
	private Airfight game;
	/**
	 * The same singleton that launch() clears. Tests read it to see what each flow stored.
	 */
	private final UserSession session = UserSession.getInstance();

	@Before
	public void setUp() {
		// server() empties the shared server before launch, so any request checked later comes
		// from this test alone.
		server = server();
		GoogleApiAvailability.setAvailability(ConnectionResult.SUCCESS);
		// The next Google sign-in result carries no account until a test sets one.
		GoogleSignInApi.setNextSignInAccount(null);
		LoginManager.setNextResult(null);
		AccessToken.setCurrentAccessToken(null);
		GraphRequest.setNextMeProfile(null);
		ShareDialog.setNextResult(false);
		ReflectionHelpers.setStaticField(AppInviteDialog.class, "lastContent", null);
		AppEventsLogger.getLoggedEvents().clear();
		// With the dev key cleared, the launch below shows that init sets it again.
		ReflectionHelpers.setField(AppsFlyerLib.getInstance(), "devKey", null);
		game = launch();
		// Cleared after launch, because launch resets only the session id, user id and login type.
		session.email = "";
		session.statusCode = 0;
	}

	@AfterClass
	public static void tearDown() {
		stopServer();
	}

	private static int id(String name) {
		// Looks the view id up by name in the application's resources.
		return ResourceUtil.getResId(RuntimeEnvironment.getApplication(), "id", name);
	}

	private static void click(String name) {
		// Acts on the most recently shown dialog, so callers must press buttons in the order the
		// dialogs open.
		ShadowDialog.getLatestDialog().findViewById(id(name)).performClick();
	}

	private <T extends Activity> T open(Class<T> screen, Intent intent) {
		// Runs the screen through setup (create, start and resume) with the given intent.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private JCLoginAcivity openLogin() {
		SDKBridge.doLogin();
		idle();
		return openStarted(game, JCLoginAcivity.class);
	}

	/** Google login from the login dialog; the sign-in screen answers with this account (null: failed). */
	private JCLoginAcivity googleLogin(GoogleSignInAccount account) {
		JCLoginAcivity login = openLogin();
		click("kkk_login_google");
		IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
		// The Google button starts sign-in with request code 9001. Its result is then handed back
		// as Android would hand it.
		assertEquals(9001, signIn.requestCode);
		// Set only after the click, so the sign-in answer is decided when the result arrives. A
		// null account makes sign-in fail.
		GoogleSignInApi.setNextSignInAccount(account);
		shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
		idle();
		return login;
	}

	/** Facebook login from the login dialog with a current token for this user. */
	private JCLoginAcivity facebookLogin(String userId) throws Exception {
		// The token stays valid for one hour from now, so it counts as current and unexpired.
		AccessToken.setCurrentAccessToken(new AccessToken("fb-token", userId, System.currentTimeMillis() + 3600000));
		// The profile id becomes the Lua userid, and the profile email becomes the session's
		// extEmail.
		GraphRequest.setNextMeProfile(new JSONObject().put("id", userId).put("email", userId + "@fb.com"));
		JCLoginAcivity login = openLogin();
		click("kkk_login_fb");
		// The profile comes back asynchronously, so this waits for the Lua login line.
		idleUntil(() -> !lua("onSDKLoginSuccessNew").isEmpty());
		return login;
	}

	private String luaUserId() throws Exception {
		// Reads userid from the first login success line. Any later lines are ignored.
		return new JSONObject(lua("onSDKLoginSuccessNew").get(0)).getString("userid");
	}

	private JCAccountCenterActivity openAccountCenter() {
		SDKBridge.showAccountCenter();
		idle();
		return openStarted(game, JCAccountCenterActivity.class);
	}

	@Test
	public void googleSignInReachesLuaWithAccountId() throws Exception {
		JCLoginAcivity login = googleLogin(new GoogleSignInAccount("g-1001", "id-token", "g@gmail.com"));
		idleUntil(() -> !lua("onSDKLoginSuccessNew").isEmpty());
		// The Google account id g-1001 reaches Lua as userid.
		assertEquals("g-1001", luaUserId());
		assertEquals("google", session.loginType);
		assertTrue(login.isFinishing());
	}

	@Test
	public void failedGoogleSignInReportsFailureAndClosesLogin() {
		JCLoginAcivity login = googleLogin(null);
		// A failed sign-in leaves statusCode at -1 and sends nothing to Lua, yet the login screen
		// still closes.
		assertEquals(-1, session.statusCode);
		assertTrue(lua("onSDKLoginSuccessNew").isEmpty());
		assertTrue(login.isFinishing());
	}

	@Test
	public void googleLoginWithoutClientShowsErrorWhoseOkOrBackReportsFailure() {
		// With no API client, the Google button shows an error dialog instead of starting sign-in.
		GoogleLoginManager.getInstance().apiClient = null;
		JCLoginAcivity login = openLogin();
		View google = ShadowDialog.getLatestDialog().findViewById(id("kkk_login_google"));
		google.performClick();
		Dialog error = ShadowDialog.getLatestDialog();
		assertTrue(error.isShowing());
		assertNull(shadowOf(login).getNextStartedActivityForResult());
		// Pressing OK closes the error and ends the login as failed.
		click("kkk_dialog_action");
		assertFalse(error.isShowing());
		assertEquals(-1, session.statusCode);
		assertTrue(login.isFinishing());

		// Reset, so that the back-key path below can be seen setting -1 by itself.
		session.statusCode = 0;
		google.performClick();
		// Back on the error dialog has the same result as pressing OK.
		ShadowDialog.getLatestDialog().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(-1, session.statusCode);
		idle();
		assertTrue(lua("onSDKLoginSuccessNew").isEmpty());
	}

	@Test
	public void facebookLoginWithCurrentTokenGoesStraightToProfile() throws Exception {
		JCLoginAcivity login = facebookLogin("fb-77");
		// With a current token, no Facebook login screen is started.
		assertNull(shadowOf(login).getNextStartedActivityForResult());
		assertEquals("fb-77", luaUserId());
		assertEquals("facebook", session.loginType);
		assertEquals("fb-77@fb.com", session.extEmail);
		assertTrue(login.isFinishing());
	}

	@Test
	public void facebookLoginWithoutTokenTakesLoginResultAndCancelReportsFailure() throws Exception {
		JCLoginAcivity login = openLogin();
		click("kkk_login_fb");
		IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
		// With no current token, the Facebook button starts a login screen that uses
		// LoginManager's request code.
		assertEquals(LoginManager.REQUEST_CODE, request.requestCode);
		// A cancelled result with no data ends the login as failed.
		shadowOf(login).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(-1, session.statusCode);
		assertTrue(login.isFinishing());
		assertTrue(lua("onSDKLoginSuccessNew").isEmpty());

		login = openLogin();
		click("kkk_login_fb");
		request = shadowOf(login).getNextStartedActivityForResult();
		// Second attempt: the next login result is a token for fb-88, and the profile fetched for
		// it reaches Lua.
		LoginManager.setNextResult(new AccessToken("fb-token", "fb-88", System.currentTimeMillis() + 3600000));
		GraphRequest.setNextMeProfile(new JSONObject().put("id", "fb-88"));
		shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, null);
		idleUntil(() -> !lua("onSDKLoginSuccessNew").isEmpty());
		assertEquals("fb-88", luaUserId());
	}

	@Test
	public void reLoginAfterGoogleSignsOutAndOpensLogin() {
		googleLogin(new GoogleSignInAccount("g-5", "id-token", "g5@gmail.com"));
		idleUntil(() -> !lua("onSDKLoginSuccessNew").isEmpty());
		SDKBridge.doReLogin();
		idle();
		// Re-login after Google empties the user and session ids, sets statusCode to -1 and opens
		// the login screen again.
		assertEquals(JCLoginAcivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", session.userId);
		assertEquals("", session.sessionId);
		assertEquals(-1, session.statusCode);
	}

	@Test
	public void reLoginAfterFacebookOrAccountLoginClearsSessionAndOpensLogin() throws Exception {
		facebookLogin("fb-5");
		SDKBridge.doReLogin();
		idle();
		// Facebook re-login also drops the current access token.
		assertNull(AccessToken.getCurrentAccessToken());
		assertEquals(JCLoginAcivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", session.sessionId);
		assertEquals(-1, session.statusCode);

		// The second round uses loginType 3k. The ids are set here so that clearing them can be
		// seen.
		session.loginType = "3k";
		session.userId = session.sessionId = "10001";
		session.statusCode = 0;
		SDKBridge.doReLogin();
		idle();
		assertEquals(JCLoginAcivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", session.sessionId);
		assertEquals(-1, session.statusCode);
	}

	@Test
	public void accountCenterAfterGoogleLoginShowsItsLayoutGrantQuestionAndSavesMyEmail() throws Exception {
		googleLogin(new GoogleSignInAccount("g-9", "id-token", "g9@gmail.com"));
		idleUntil(() -> !lua("onSDKLoginSuccessNew").isEmpty());
		JCAccountCenterActivity center = openAccountCenter();
		// After a Google login the social account block and the Google layout are shown, and the
		// 3k account block is hidden.
		assertEquals(View.VISIBLE, center.findViewById(id("kkk_account_center_fb_google_account_info")).getVisibility());
		assertEquals(View.GONE, center.findViewById(id("kkk_account_center_3k_account_info")).getVisibility());
		assertEquals(View.VISIBLE, center.findViewById(id("kkk_account_center_google_layout")).getVisibility());

		center.findViewById(id("kkk_account_center_grant_question")).performClick();
		Dialog question = ShadowDialog.getLatestDialog();
		assertTrue(question.isShowing());
		// The grant question opens a notice dialog, and its action button closes it.
		click("kkk_notice_action");
		assertFalse(question.isShowing());

		center.findViewById(id("kkk_account_center_my_email_lay")).performClick();
		// My email starts the email setting screen for a result. That screen is built here from
		// the request's intent.
		IntentForResult request = shadowOf(center).getNextStartedActivityForResult();
		JCEmailSettingActivity email = open(JCEmailSettingActivity.class, request.intent);
		((EditText) email.findViewById(id("kkk_email_setting_address"))).setText("me@mail.com");
		email.findViewById(id("kkk_email_setting_operate")).performClick();
		// Confirms the dialog that follows the save. The update then completes asynchronously, so
		// the wait is on the screen finishing.
		click("kkk_dialog_action");
		idleUntil(email::isFinishing);
		assertEquals("me@mail.com", session.email);
		// The user_update request carries the new email and the Google account id as sdk_user_id.
		SdkServer.Request update = server.requests.stream().filter(r -> "user_update".equals(r.ac)).findFirst().get();
		assertEquals("me@mail.com", update.p.getString("email"));
		assertEquals("g-9", update.p.getString("sdk_user_id"));
		// Passing the email screen's result back to the center closes the center too.
		shadowOf(center).receiveResult(request.intent, shadowOf(email).getResultCode(), null);
		assertTrue(center.isFinishing());
	}

	@Test
	public void accountCenterCancelGrantAfterFacebookLoginUnbindsAndReachesLuaLogout() throws Exception {
		facebookLogin("fb-3");
		JCAccountCenterActivity center = openAccountCenter();
		assertEquals(View.VISIBLE, center.findViewById(id("kkk_account_center_fb_layout")).getVisibility());
		// Cancelling the grant after a Facebook login unbinds it: the token is dropped, the user
		// id and login type are emptied, and Lua gets one logout.
		center.findViewById(id("kkk_account_center_grant_cancel")).performClick();
		click("kkk_dialog_action");
		idle();
		assertNull(AccessToken.getCurrentAccessToken());
		assertEquals("", session.userId);
		assertEquals("", session.loginType);
		assertEquals(singletonList("nodata"), lua("onSDKLogoutSuccess"));
		assertTrue(center.isFinishing());
	}

	@Test
	public void accountCenterLogoutAfterGoogleLoginReachesLuaLogout() {
		googleLogin(new GoogleSignInAccount("g-3", "id-token", "g3@gmail.com"));
		idleUntil(() -> !lua("onSDKLoginSuccessNew").isEmpty());
		JCAccountCenterActivity center = openAccountCenter();
		// Logging out from the center, once confirmed, empties the session id and sends a single
		// logout to Lua.
		center.findViewById(id("kkk_account_center_logout_lay")).performClick();
		click("kkk_dialog_action");
		idle();
		assertEquals("", session.sessionId);
		assertEquals(singletonList("nodata"), lua("onSDKLogoutSuccess"));
		assertTrue(center.isFinishing());
	}

	@Test
	public void finishedShareReachesLuaAndCancelledShareReportsNothing() throws Exception {
		String json = new JSONObject().put("sImgPath", "http://cdn.example/a.png").put("sTitle", "Airfight")
				.put("sContent", "Fly with me").put("sLink", "http://game.example/play").toString();
		// Sharing starts the share dialog for a result, and sLink becomes the content URL.
		SDKBridge.doShareApp(json);
		IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(ShareDialog.REQUEST_CODE, request.requestCode);
		assertEquals("http://game.example/play", ((ShareLinkContent) ShareDialog.getLastContent()).contentUrl.toString());
		// A finished share sends state 0 to Lua.
		ShareDialog.setNextResult(true);
		shadowOf(game).receiveResult(request.intent, Activity.RESULT_OK, null);
		idle();
		assertEquals(singletonList("{\"state\":\"0\"}"), lua("doShareAppCallback"));

		SDKBridge.doShareApp(json);
		request = shadowOf(game).getNextStartedActivityForResult();
		// A cancelled share adds no second callback line.
		shadowOf(game).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(1, lua("doShareAppCallback").size());
	}

	@Test
	public void likeDialogReportsALikeToLua() {
		SDKBridge.doFbLiked("{\"sObjectID\":\"airfight-page\"}");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		View like = dialog.findViewById(id("kkk_like_page"));
		// Only the first like reaches Lua, with the value 1. A second click adds nothing.
		like.performClick();
		idle();
		assertEquals(singletonList("1"), lua("didFbLikedCompleted"));
		like.performClick();
		idle();
		assertEquals(1, lua("didFbLikedCompleted").size());
	}

	@Test
	public void inviteShowsLinkAndImage() {
		// Called directly on JCSdkManager. The link and image should appear in the invite content
		// as given.
		JCSdkManager.getInstance().fbInvite(game, "https://fb.me/airfight", "http://cdn.example/invite.png");
		AppInviteContent content = AppInviteDialog.getLastContent();
		assertEquals("https://fb.me/airfight", content.applinkUrl);
		assertEquals("http://cdn.example/invite.png", content.previewImageUrl);
	}

	@Test
	public void customEventIsLoggedAfterInitAndDroppedBefore() {
		SDKBridge.doLogEvent("level_up");
		idle();
		assertEquals(singletonList("level_up"), AppEventsLogger.getLoggedEvents());
		// Once the manager is marked uninitialised, later events are dropped instead of logged.
		ReflectionHelpers.setField(JCSdkManager.getInstance(), "isInit", false);
		SDKBridge.doLogEvent("early");
		idle();
		assertEquals(singletonList("level_up"), AppEventsLogger.getLoggedEvents());
	}

	@Test
	public void initStartsAppsFlyerWithManifestDevKey() {
		// The launch in setUp ran init after the dev key was cleared, so the key read here was set
		// again from the manifest.
		assertEquals("airfightDevKey", AppsFlyerLib.getInstance().getDevKey());
	}
}
