package com.fenlaria.airfight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.jc.overseasdk.api.UserSession;
import com.jc.overseasdk.server.SdkServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as Android would (the SDK server replacement on this machine, device state as a
 * user's phone has it) and reads what reached the Lua side.
 */
public final class GameHarness {
	/**
	 * Shared by every test in this class loader; null once stopped.
	 */
	private static SdkServer server;

	private GameHarness() {
	}

	/** The server replacement, started once for the test JVM and emptied for each test. */
	public static SdkServer server() {
		if (server == null) {
			server = new SdkServer().start();
		}
		server.reset();
		return server;
	}

	/** Each test class stops it after its tests: another Robolectric sandbox loads its own copy. */
	public static void stopServer() {
		if (server != null) {
			server.stop();
			// Cleared so that a later server() call starts a fresh one.
			server = null;
		}
	}

	/** Launches Airfight with an online network and READ_PHONE_STATE granted, as on a phone. */
	public static Airfight launch() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Assumes an active network exists; shadowOf on a null NetworkInfo would fail here.
		shadowOf(cm.getActiveNetworkInfo()).setExtraInfo("wifi");
		UserSession session = UserSession.getInstance();
		// UserSession outlives each test, so its login state is emptied before every launch. Other
		// fields, such as email and statusCode, are left as they were.
		session.sessionId = "";
		session.userId = "";
		session.loginType = "";
		return Robolectric.buildActivity(Airfight.class).setup().get();
	}

	/** Opens the screen that the activity started last, as Android would, forgetting what it started before. */
	public static <T extends Activity> T openStarted(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Clearing keeps this start from being returned again by a later call.
		shadowOf(from).clearNextStartedActivities();
		// If nothing was started, intent is null and this line throws.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Values passed to the Lua global function of that name, in order. */
	public static List<String> lua(String function) {
		List<String> values = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lua")) {
			// Log messages are "name value"; the trailing space keeps "foo" from matching
			// "fooBar". For example, "onSdkExitGame exit" yields "exit".
			if (item.msg.startsWith(function + " ")) {
				values.add(item.msg.substring(function.length() + 1));
			}
		}
		return values;
	}

	/** Runs the main looper until the condition holds; background requests post their results there. */
	public static void idleUntil(BooleanSupplier condition) {
		// Polls for up to 15 seconds. The 20 ms sleeps give background threads time to post before
		// the next idle.
		long deadline = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				// fail throws, which is what ends the loop on timeout.
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Rethrown unchecked so the test fails instead of looping on.
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * A single pass; it does not wait for work running on other threads.
	 */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
