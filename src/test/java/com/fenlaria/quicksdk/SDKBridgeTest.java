/*
 * Calls SDKBridge's static entry points as the Lua scripts do and checks their effects through the
 * Android shadows: started activities, dialogs, clipboard, preferences, saved files and the Lua
 * lines that GameHarness.lua collects. Every test launches a fresh activity, and launch empties
 * UserSession's sessionId, userId and loginType. Tests that need server data call
 * GameHarness.server() first. The shared server stays up across the tests and is stopped once
 * after the class.
 */
package com.fenlaria.quicksdk;

import static com.fenlaria.airfight.GameHarness.idle;
import static com.fenlaria.airfight.GameHarness.idleUntil;
import static com.fenlaria.airfight.GameHarness.launch;
import static com.fenlaria.airfight.GameHarness.lua;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenlaria.airfight.Airfight;
import com.fenlaria.airfight.GameHarness;
import com.fenlaria.airfight.GameRunner;
import com.jc.overseasdk.activity.JCLoginAcivity;
import com.jc.overseasdk.api.UserSession;
import com.jc.overseasdk.server.SdkServer;
import com.jc.overseasdk.util.ResourceUtil;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The game's calls into SDKBridge, as its Lua scripts make them. */
@RunWith(GameRunner.class)
public class SDKBridgeTest {
	/**
	 * Role JSON in the full shape doSubmitData accepts. Its role_id r7 is the value the session's
	 * extra field should end up holding.
	 */
	private static final String ROLE = "{\"role_id\":\"r7\",\"role_name\":\"Ace\",\"role_level\":\"3\","
			+ "\"server_id\":\"s1\",\"server_name\":\"One\",\"balance\":\"10\"}";

	/**
	 * Runs once after all tests in the class. Between tests, server() only empties the server.
	 */
	@AfterClass
	public static void stopServer() {
		GameHarness.stopServer();
	}

	@Test
	public void launchInitialisesTheSdkSoLoginOpens() {
		Airfight game = launch();
		SDKBridge.doLogin();
		// If a login activity was started at all, the SDK init during launch succeeded.
		idle();
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(JCLoginAcivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void loginAfterFailedInitReachesLuaInitFailDialog() {
		Airfight game = launch();
		// Forces the init-failed state after launch, so doLogin takes its failure branch and does
		// not open the login screen.
		ReflectionHelpers.setField(SDKManager.getInstance(), "mInitSuccess", false);
		SDKBridge.doLogin();
		// The failure reaches Lua asynchronously, so this waits for the log line, up to the
		// harness's 15-second limit.
		idleUntil(() -> !lua("showSDKInitFailDlg").isEmpty());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void logoutReachesLua() {
		launch();
		SDKBridge.doLogin();
		// A non-empty session id, so that logout can be seen clearing it back to empty.
		UserSession.getInstance().sessionId = "10001";
		SDKBridge.doLogout();
		idle();
		// The logout callback carries only the word nodata.
		assertEquals("nodata", lua("onSDKLogoutSuccess").get(0));
		assertEquals("", UserSession.getInstance().sessionId);
	}

	@Test
	public void exitDialogOkExitsTheGameAndCancelClosesIt() {
		Airfight game = launch();
		SDKBridge.doLogin();
		// Checks the return value of 0, then drives the exit dialog through its buttons.
		assertEquals(0, SDKBridge.doExitGame());
		idle();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		exit.findViewById(ResourceUtil.getResId(game, "id", "kkk_exit_cancel")).performClick();
		idle();
		assertFalse(exit.isShowing());
		// Cancel only closes the dialog. No exit callback reaches Lua.
		assertTrue(lua("onSdkExitGame").isEmpty());

		// Each call opens a new dialog, so the latest one is fetched again before pressing OK.
		SDKBridge.doExitGame();
		idle();
		exit = ShadowDialog.getLatestDialog();
		exit.findViewById(ResourceUtil.getResId(game, "id", "kkk_exit_ok")).performClick();
		idle();
		assertFalse(exit.isShowing());
		assertEquals("exit", lua("onSdkExitGame").get(0));
	}

	@Test
	public void submittedRoleDataKeepsTheRoleIdAndBadJsonSendsNothing() {
		launch();
		// Emptied first, so the check below shows that doSubmitData wrote r7.
		UserSession.getInstance().extra = "";
		SDKBridge.doSubmitData(2, ROLE);
		idle();
		assertEquals("r7", UserSession.getInstance().extra);
		// JSON that holds only role_id is not taken: extra stays r7 and does not become r8.
		SDKBridge.doSubmitData(1, "{\"role_id\":\"r8\"}");
		idle();
		assertEquals("r7", UserSession.getInstance().extra);
	}

	@Test
	public void packageDataVersionCopyAndAlterTime() {
		Airfight game = launch();
		assertEquals("1.0", SDKBridge.getPackageData("bundleVersionName"));
		assertEquals("1000", SDKBridge.getPackageData("KKKPlatformId"));
		assertEquals("airfightDevKey", SDKBridge.getPackageData("AF_DEV_KEY"));
		assertEquals("1", SDKBridge.getPackageData("JC_CHANNEL_ID"));
		// An unknown key gives the string 0, not null or an empty string.
		assertEquals("0", SDKBridge.getPackageData("NO_SUCH_KEY"));
		// Here this matches the version name value, 1.0.
		assertEquals("1.0", SDKBridge.getAPKVersionCode());

		// Idled before the clipboard is read, so any work doCopy posted to the main looper has
		// run.
		SDKBridge.doCopy("invite code 42");
		idle();
		ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// The three ints are stored under startTime, endTime and mdrState in the default
		// preferences. With getInt's default of 0, a missing key would fail each check.
		SDKBridge.setAlterTime(100, 200, 1);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(game);
		assertEquals(100, prefs.getInt("startTime", 0));
		assertEquals(200, prefs.getInt("endTime", 0));
		assertEquals(1, prefs.getInt("mdrState", 0));
	}

	@Test
	public void finishGameOnInitFailFinishesTheActivity() {
		Airfight game = launch();
		// Idle lets any finish that was posted to the main looper run before isFinishing is
		// checked.
		SDKBridge.finishGameOnInitFail();
		idle();
		assertTrue(game.isFinishing());
	}

	@Test
	public void fileDownloadSavesTheFileOrReportsFailure() throws Exception {
		// Taken before launch, so the file registered on it is there to be served when the
		// download asks for it.
		SdkServer server = GameHarness.server();
		Airfight game = launch();
		byte[] data = "level data".getBytes("UTF-8");
		server.putFile("/levels/1.dat", data);
		// Destination inside the activity's cache dir. The callback should echo this path back as
		// filepath.
		File saved = new File(game.getCacheDir(), "dl/1.dat");

		// The arguments are the URL, a timeout of 5000 ms, the destination path and a file index.
		// Index 3 comes back as fileindex 3.
		SDKBridge.doSingleFileDownload("https://localhost/levels/1.dat", 5000, saved.getPath(), 3);
		idleUntil(() -> !lua("onFileDownloadedCallback").isEmpty());
		JSONObject done = new JSONObject(lua("onFileDownloadedCallback").get(0));
		assertEquals(3, done.getInt("fileindex"));
		assertEquals(saved.getPath(), done.getString("filepath"));
		assertArrayEquals(data, Files.readAllBytes(saved.toPath()));

		// No file is registered for 2.dat, so the download fails. The callback carries fileindex
		// -1000 instead of 4, and no file is left at the destination.
		SDKBridge.doSingleFileDownload("https://localhost/levels/2.dat", 5000, saved.getPath() + "2", 4);
		// Waits for a second line, because the first download's callback line is still in the log.
		idleUntil(() -> lua("onFileDownloadedCallback").size() == 2);
		assertEquals(-1000, new JSONObject(lua("onFileDownloadedCallback").get(1)).getInt("fileindex"));
		assertFalse(new File(saved.getPath() + "2").exists());
	}
}
