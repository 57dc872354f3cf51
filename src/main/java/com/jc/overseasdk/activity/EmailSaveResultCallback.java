/*
 * Handles the reply to a save-email request: it dismisses the loading dialog and parses the code.
 * On 0 it stores the email in UserSession, shows a success toast and finishes with
 * RESULT_FIRST_USER; otherwise it shows the save error in the activity's error area.
 */
package com.jc.overseasdk.activity;

import android.app.Activity;
import android.view.View;

import com.jc.overseasdk.api.JsonResultCallback;
import com.jc.overseasdk.api.UserSession;
import com.jc.overseasdk.util.ResourceUtil;
import com.litesuits.common.assist.Toastor;

import org.json.JSONException;
import org.json.JSONObject;

class EmailSaveResultCallback implements JsonResultCallback {

	final JCEmailSettingActivity activity;
	final String email;

	/**
	 * Constructor
	 * 
	 * @param activity
	 * @param email
	 */
	EmailSaveResultCallback(JCEmailSettingActivity activity, String email) {

		this.activity = activity;
		this.email = email;

	}

	@Override
	public void onResult(String result) {
		activity.loadingDialog.dismiss();
		// Starts at -1, so unparsable text or a missing code is sent to the error branch.
		int code = -1;
		try {
			// 解析返回的json
			JSONObject jsonObject = new JSONObject(result);
			code = jsonObject.getInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (code == 0) {
			// 保存成功,保存对应的邮箱到用户信息中
			UserSession.getInstance().email = email;

			// 显示Toast提示

			Toastor toastor = new Toastor(activity.getApplicationContext());
			toastor.showToast(ResourceUtil.getResId(activity,
					"string", "kkk_email_setting_email_save_success"));

			// 返回结果
			activity.setResult(Activity.RESULT_FIRST_USER);
			activity.finish();

		} else {
			// 显示错误提示
			activity.errorTipsLayout.setVisibility(View.VISIBLE);
			activity.errorTipsText
					.setText(ResourceUtil
							.getResId(activity, "string",
									"kkk_email_setting_email_save_error"));
		}

	}

}
