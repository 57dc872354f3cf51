/*
 * Handles the server reply to a quick login, which takes its credentials from the register inputs
 * rather than the login inputs. On code 0 it decrypts the data object, fills UserSession with the
 * decrypted user_id and the register username and password, saves them and closes the activity.
 * Code 1 shows failure dialog 3; empty text, any other code or a JSON error shows failure dialog
 * 4.
 */
package com.jc.overseasdk.activity;

import android.app.Dialog;
import android.text.TextUtils;

import com.jc.overseasdk.api.JsonResultCallback;
import com.jc.overseasdk.api.UserSession;
import com.jc.overseasdk.util.AccountUtil;
import com.jc.overseasdk.util.SdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AccountQuickLoginCallback implements JsonResultCallback {

	final Dialog dialog;
	final JCLoginAcivity activity;

	AccountQuickLoginCallback(JCLoginAcivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;

	}

	@Override
	public void onResult(String result) {
		// This runs before any branch, so the progress dialog is closed on every path.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}

		if (TextUtils.isEmpty(result)) {
			// 登录失败
			activity.showLoginFailedDialog(4);

		} else {
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				if (code == 0) {
					// data数据加密，需要解密
					JSONObject dataJson = jsonObject.getJSONObject("data");
					String decryptResponse = SdkUtils
							.decryptPayload(dataJson);
					JSONObject jObject = new JSONObject(decryptResponse);

					// A missing user_id throws here, before the session changes, and the catch
					// shows failure dialog 4.
					String id = jObject.getString("user_id");
					// 更新本地的用户信息
					UserSession.getInstance().loginType = "3k";
					UserSession.getInstance().userId = id;
					UserSession.getInstance().userName = activity.registerUsernameInput
							.getText().toString();
					UserSession.getInstance().password = activity.registerPasswordInput
							.getText().toString();
					UserSession.getInstance().token = "";

					AccountUtil.onLoginSuccess(activity);
					// 保存用户名和密码
					SdkUtils.saveUserInfo(
							activity.registerUsernameInput.getText()
									.toString(), activity.registerPasswordInput
									.getText().toString(), activity);

					// 关闭activity
					activity.closeActivity();

				}

				else if (code == 1) {
					activity.showLoginFailedDialog(3);
				} 
				
				else {
					activity.showLoginFailedDialog(4);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// 登录失败
				activity.showLoginFailedDialog(4);
			}

		}
	}

}
