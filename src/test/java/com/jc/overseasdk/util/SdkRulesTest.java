/*
 * Checks SDK utilities directly rather than through the screens. The covered rules are the last
 * account saved on external storage, request and reply encryption keyed by timestamp, the signs of
 * a risky environment, debug port detection and the flags of TipsDialog. Only the encryption test
 * launches the game and uses SdkServer, and the server is stopped once after the class.
 */
package com.jc.overseasdk.util;

import static com.fenlaria.airfight.GameHarness.idleUntil;
import static com.fenlaria.airfight.GameHarness.launch;
import static com.fenlaria.airfight.GameHarness.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;

import com.fenlaria.airfight.GameHarness;
import com.fenlaria.airfight.GameRunner;
import com.jc.overseasdk.api.NetworkClient;
import com.jc.overseasdk.check.DebugPortDetector;
import com.jc.overseasdk.dialog.TipsDialog;
import com.jc.overseasdk.server.SdkServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.StandardProtocolFamily;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(GameRunner.class)
public class SdkRulesTest {

	@AfterClass
	public static void stopServer() {
		GameHarness.stopServer();
	}

	@Test
	public void lastAccountIsOfferedOnlyWithExternalStorage() throws Exception {
		// A plain activity is enough as the context these utilities need.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The first save happens before storage is mounted, so there is nothing to load after
		// mounting.
		SdkUtils.saveUserInfo("alice01", "pass01", activity);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertNull(SdkUtils.loadUserInfo(activity));

		SdkUtils.saveUserInfo("alice01", "pass01", activity);
		// loadUserInfo returns the account saved most recently.
		SdkUtils.saveUserInfo("bob0001", "pass02", activity);
		assertEquals("bob0001", SdkUtils.loadUserInfo(activity).getUserName());
		// Saving an existing name again updates its password and makes it the latest, rather than
		// adding a second entry.
		SdkUtils.saveUserInfo("alice01", "pass03", activity);
		assertEquals("alice01", SdkUtils.loadUserInfo(activity).getUserName());
		assertEquals("pass03", SdkUtils.loadUserInfo(activity).getUserPassword());
		File file = new File(Environment.getExternalStorageDirectory(), "Android/data/joycrit/USER.DAT");
		// The file keeps one entry per name, so three saves of two names leave two.
		assertEquals(2, new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8")).getJSONArray("list").length());

		// Once storage is removed, nothing is loaded even though the file was written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertNull(SdkUtils.loadUserInfo(activity));
	}

	@Test
	public void requestAndReplyDecryptWithTheKeyOfTheirTs() throws Exception {
		// Epoch seconds are formatted as a fixed 14-digit string.
		assertEquals("20170714024000", TimestampFormatter.format("1500000000"));
		// generateKey yields a 32-character lowercase hex string for its input.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", KeyGenerator.generateKey("abc"));
		// {"user_id":"10001"} as the server encrypts it for ts 1500000000
		JSONObject data = new JSONObject().put("d", "Iov8YYqoU54ztatAoZwhNO5bcxSYJz5cuKjUwAoTBko=").put("ts", "1500000000");
		assertEquals("{\"user_id\":\"10001\"}", SdkUtils.decryptPayload(data));
		// The key depends on ts, so shifting it by one second makes decryption fail, which
		// decryptPayload reports as an empty string.
		assertEquals("", SdkUtils.decryptPayload(data.put("ts", "1500000001")));

		SdkServer server = server();
		launch();
		String id = server.addUser("player01", "secret01", "");
		String[] reply = new String[1];
		NetworkClient.getInstance().login("player01", "secret01", r -> reply[0] = r);
		idleUntil(() -> reply[0] != null);
		// The server sees the login parameters readable in p, and the reply's data decrypts to the
		// id that addUser assigned.
		SdkServer.Request login = server.requests.stream().filter(r -> "login".equals(r.ac)).findFirst().get();
		assertEquals("player01", login.p.getString("user_name"));
		JSONObject user = new JSONObject(SdkUtils.decryptPayload(new JSONObject(reply[0]).getJSONObject("data")));
		assertEquals(id, user.getString("user_id"));
	}

	@Test
	public void riskEnvironmentFollowsItsSigns() {
		Context app = RuntimeEnvironment.getApplication();
		// With this permission granted and the default build values, the environment counts as
		// normal.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		assertFalse(SdkUtils.isRiskEnvironment(app));

		String fingerprint = Build.FINGERPRINT;
		// An emulator-style fingerprint is a risk sign; the finally block restores the field so
		// the later checks and other tests see the original.
		ReflectionHelpers.setStaticField(Build.class, "FINGERPRINT", "generic/sdk/generic:9/PSR1/123:userdebug/test-keys");
		try {
			assertTrue(SdkUtils.isRiskEnvironment(app));
		} finally {
			ReflectionHelpers.setStaticField(Build.class, "FINGERPRINT", fingerprint);
		}
		assertFalse(SdkUtils.isRiskEnvironment(app));
		// A network operator name of Android is enough on its own to flag the environment.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Android");
		assertTrue(SdkUtils.isRiskEnvironment(app));
	}

	/** The detector reads the real /proc/net/tcp (IPv4 only), so the sockets are opened as IPv4. */
	@Test
	public void debugPortIsOpenWhenTheListeningPortHasAConnection() throws Exception {
		try (ServerSocketChannel listener = ServerSocketChannel.open(StandardProtocolFamily.INET)) {
			listener.bind(new InetSocketAddress("127.0.0.1", 0));
			// A bound listener with no connection is not reported.
			assertFalse(DebugPortDetector.isDebugPortOpen());
			try (SocketChannel client = SocketChannel.open(StandardProtocolFamily.INET)) {
				client.connect(listener.getLocalAddress());
				// As soon as a client connects to the listening port, the detector reports it.
				assertTrue(DebugPortDetector.isDebugPortOpen());
			}
		}
	}

	@Test
	public void tipsDialogHidesWhatItsFlagsSayAndItsButtonsRunTheirListeners() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// With both flags false the action rows are hidden and the title stays visible; with both
		// true the title is hidden and cancel shows.
		TipsDialog bare = DialogBuilder.show(activity, "no actions", false, false);
		assertEquals(View.GONE, bare.findViewById(ResourceUtil.getResId(activity, "id", "kkk_dialog_action_rl")).getVisibility());
		assertEquals(View.GONE, bare.findViewById(ResourceUtil.getResId(activity, "id", "kkk_dialog_action_cancle")).getVisibility());
		assertEquals(View.VISIBLE, bare.findViewById(ResourceUtil.getResId(activity, "id", "kkk_dialog_title")).getVisibility());

		TipsDialog full = DialogBuilder.show(activity, "confirm?", true, true);
		assertEquals(View.GONE, full.findViewById(ResourceUtil.getResId(activity, "id", "kkk_dialog_title")).getVisibility());
		assertEquals(View.VISIBLE, full.findViewById(ResourceUtil.getResId(activity, "id", "kkk_dialog_action_cancle")).getVisibility());
		boolean[] confirmed = new boolean[1];
		full.setConfirmListener(() -> confirmed[0] = true);
		// Clicking the action runs the confirm listener and dismisses the dialog.
		full.findViewById(ResourceUtil.getResId(activity, "id", "kkk_dialog_action")).performClick();
		assertTrue(confirmed[0]);
		assertFalse(full.isShowing());

		TipsDialog leave = DialogBuilder.show(activity, "leave?", true, true);
		boolean[] cancelled = new boolean[1];
		leave.setCancelListener(() -> cancelled[0] = true);
		// Clicking cancel runs the cancel listener and dismisses the dialog in the same way.
		leave.findViewById(ResourceUtil.getResId(activity, "id", "kkk_dialog_action_cancle")).performClick();
		assertTrue(cancelled[0]);
		assertFalse(leave.isShowing());
	}
}
