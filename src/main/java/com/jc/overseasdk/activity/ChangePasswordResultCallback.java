/*
 * Handles the reply to a password-change request: it dismisses the loading dialog and reads the
 * code. On 0 it saves the new password locally and in UserSession before showing the success
 * dialog; any other code shows error tip 0.
 */
package com.jc.overseasdk.activity;

import com.jc.overseasdk.api.JsonResultCallback;
import com.jc.overseasdk.api.UserSession;
import com.jc.overseasdk.util.SdkUtils;
import com.jc.overseasdk.dialog.CommonDialog;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePasswordResultCallback implements JsonResultCallback {
	final JCChangePasswordActivity activity;
	final CommonDialog dialog;
	final String password;

	/**
	 * Constructor
	 * 
	 * @param activity
	 * @param dialog
	 * @param inputPassword
	 */
	ChangePasswordResultCallback(JCChangePasswordActivity activity,
			CommonDialog dialog, String inputPassword) {
		this.activity = activity;
		this.dialog = dialog;
		this.password = inputPassword;
	}

	@Override
	public void onResult(String result) {

		dialog.dismiss();
		// Starts at -1, so text that is not JSON, or JSON with no code, falls to the error branch.
		int code = -1;
		try {
			// 解析返回的json
			JSONObject jsonObject = new JSONObject(result);
			code = jsonObject.getInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (code == 0) {
			// 修改成功，保存新的密码
			SdkUtils.saveUserInfo(UserSession.getInstance().userName, password,
					activity);
			UserSession.getInstance().password = password;
			activity.showSuccessDialog();

		} else {
			// 其它情况显示错误
			activity.showErrorTip(0);
		}

	}

}
