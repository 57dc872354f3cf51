/*
 * Finishes a login for the game. On success it stamps the shared UserSession with status, time and
 * channel, tells JCSdkManager the user id, and then hands the session's string form to the
 * callback. On failure it sends a fixed result body.
 */
package com.jc.overseasdk.util;

import android.app.Activity;

import com.jc.overseasdk.JCSdkManager;
import com.jc.overseasdk.api.UserSession;

/**
 * 各种登录方式结束时统一回调游戏
 */
public class AccountUtil {

	/**
	 * 登录成功：userId须已写入session，session的json交给loginOnFinish，结果码0
	 */
	public static void onLoginSuccess(Activity activity) {
		UserSession session = UserSession.getInstance();
		session.statusCode = 0;
		JCSdkManager.getInstance().syncUserId(session.userId);
		// Unix seconds as text; for example, 1700000000123 ms divided by 1000 gives "1700000000".
		session.timestamp = "" + System.currentTimeMillis() / 1000;
		session.platformChannelId = ChannelUtil.getPlatformChannelId(activity);
		// Runs last, so the string includes every field set above.
		session.callback.loginOnFinish(session.toString(), 0);
	}

	public static void onLoginFailure() {
		UserSession.getInstance().statusCode = -1;
		// The session's callback must already be set; the body is fixed JSON carrying result -1.
		UserSession.getInstance().callback.loginOnFinish("{\"result\":-1}", -1);
	}
}
