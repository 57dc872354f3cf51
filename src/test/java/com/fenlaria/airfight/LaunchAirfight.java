/*
 * Runs the game's start path from end to end and prints what it sees instead of asserting it. It
 * starts the local SDK server, launches the activity, calls login as the scripts do and opens the
 * screen that call started, then prints every Lua log line and the texts of the latest dialog, and
 * draws that dialog to a PNG. The finally block stops the server even when a step throws.
 */
package com.fenlaria.airfight;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlaria.quicksdk.SDKBridge;
import com.jc.overseasdk.activity.JCLoginAcivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (see README): Android launches Airfight with the SDK server replacement on this
 * machine; the game calls SDKBridge.doLogin() as its scripts do, and the login dialog that opens is
 * printed and drawn to target/login-dialog.png. Left out of the plain test run.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchAirfight {
	@Test
	public void start() throws Exception {
		// Started before launch, so every request the game makes from launch on reaches a running,
		// emptied server.
		GameHarness.server();
		try {
			Airfight game = GameHarness.launch();
			System.out.println("Airfight started: " + game.getComponentName());
			SDKBridge.doLogin();
			// Runs what doLogin posted to the main looper, so the started login screen is recorded
			// before openStarted reads it.
			GameHarness.idle();
			JCLoginAcivity login = GameHarness.openStarted(game, JCLoginAcivity.class);
			System.out.println("SDK opened: " + login.getClass().getName());
			GameHarness.idle();
			System.out.println("Lua calls so far: " + ShadowLog.getLogsForTag("Lua").size());
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lua")) {
				System.out.println("Lua <- " + item.msg);
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			View view = dialog.getWindow().getDecorView();
			System.out.println("Login dialog:");
			printTexts(view);
			// Width is fixed and height is unbounded, so a dialog that measures 720 by 400 gives a
			// PNG of 720 by 400.
			view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			// The path is relative to the working directory, and FileOutputStream throws if the
			// target folder is missing.
			File png = new File("target/login-dialog.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Drawn to " + png.getAbsolutePath());
		} finally {
			GameHarness.stopServer();
		}
	}

	/**
	 * Walks the tree depth first in child order and skips empty texts, so blank labels and inputs
	 * print no lines.
	 */
	private static void printTexts(View view) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  [" + ((TextView) view).getText() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
