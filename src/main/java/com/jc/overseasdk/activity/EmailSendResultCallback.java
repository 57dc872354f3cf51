/*
 * Handles the reply to a send-email request in the email-setting activity, after dismissing the
 * loading dialog. On code 0 it shows the tips dialog with bind=false, on code 2 the no-exist
 * message, and for any other code the send error.
 */
package com.jc.overseasdk.activity;

import android.view.View;

import com.jc.overseasdk.api.JsonResultCallback;
import com.jc.overseasdk.util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

class EmailSendResultCallback implements JsonResultCallback {

	final JCEmailSettingActivity activity;

	/** 
	 * Constructor
	 * 
	 * @param activity
	 */
	EmailSendResultCallback(JCEmailSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String result) {
		activity.loadingDialog.dismiss();
		// Starts at -1, so parse failures and missing codes are routed to the send error.
		int code = -1;
		try {
			// 解析返回的json
			JSONObject jsonObject = new JSONObject(result);
			code = jsonObject.getInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (code == 0) {
			// 发送邮件成功 ，显示提示
			activity.showSendTipsDialog(false);

		} else if (code == 2) {
			// Code 2 shows the find-password no-exist string in the error area.
			activity.errorTipsLayout.setVisibility(View.VISIBLE);
			activity.errorTipsText
					.setText(ResourceUtil
							.getResId(activity, "string",
									"kkk_email_setting_find_password_no_exist"));
		} else {
			// 显示错误提示
			activity.errorTipsLayout.setVisibility(View.VISIBLE);
			activity.errorTipsText
					.setText(ResourceUtil
							.getResId(activity, "string",
									"kkk_email_setting_send_error"));
		}

	}

}
