/*
 * Handles the reply to an email bind or unbind request: it dismisses the loading dialog and parses
 * the code. On code 0 it shows the success tips dialog; otherwise it reveals the error area with a
 * message chosen by the code and the bind flag.
 */
package com.jc.overseasdk.activity;

import android.view.View;

import com.jc.overseasdk.api.JsonResultCallback;
import com.jc.overseasdk.util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

class EmailBindResultCallback implements JsonResultCallback {
	final JCEmailSettingActivity activity;
	final boolean bind;

	/**
	 * Constructor
	 * 
	 * @param activity
	 * @param bind
	 */
	EmailBindResultCallback(JCEmailSettingActivity activity, boolean bind) {

		this.activity = activity;
		this.bind = bind;
	}

	@Override
	public void onResult(String result) {
		activity.loadingDialog.dismiss();
		// Starts at -1, so bad JSON or a missing code falls to the generic error branch.
		int code = -1;
		try {
			// 解析返回的json
			JSONObject jsonObject = new JSONObject(result);
			code = jsonObject.getInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (code == 0) {
			// 绑定或是解绑成功，弹出提示
			activity.showSendTipsDialog(bind);

		} else if (code == 2 && bind) {
			// Code 2 gets its own message only when binding; code 2 during unbind uses the generic
			// unbind error instead.
			activity.errorTipsLayout.setVisibility(View.VISIBLE);
			activity.errorTipsText
					.setText(ResourceUtil
							.getResId(activity, "string",
									"kkk_email_setting_secure_email_binding_error"));

		} else {
			// 显示错误提示
			activity.errorTipsLayout.setVisibility(View.VISIBLE);
			// For example, bind=false with code 1 picks the unbind error string, and bind=true
			// picks the save error string.
			int resourceId = bind ? ResourceUtil.getResId(
					activity, "string",
					"kkk_email_setting_email_save_error") : ResourceUtil
					.getResId(activity, "string",
							"kkk_email_setting_secure_email_unbind_error");
			activity.errorTipsText.setText(resourceId);
		}

	}

}
