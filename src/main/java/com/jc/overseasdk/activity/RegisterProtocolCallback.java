/*
 * Handles the reply to a request for the registration agreement. On code 0 it decrypts the data
 * object, reads xieyi_url and loads that page in the WebView activity. Empty text, a nonzero code
 * or a JSON error each show the same failure toast.
 */
package com.jc.overseasdk.activity;

import android.text.TextUtils;

import com.jc.overseasdk.api.JsonResultCallback;
import com.jc.overseasdk.util.Logger;
import com.jc.overseasdk.util.ResourceUtil;
import com.jc.overseasdk.util.SdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterProtocolCallback implements JsonResultCallback {

	final JCWebviewPageActivity activity;

	/**
	 * Constructor
	 * 
	 * @param activity
	 */
	RegisterProtocolCallback(JCWebviewPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String result) {

		if (TextUtils.isEmpty(result)) {
			SdkUtils.showToast(activity,
					activity.getResources().getString(ResourceUtil.getResId(activity, "string",
							"kkk_register_protocol_failure")));
		} else {
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				if (code == 0) {
					
					JSONObject dataJson = jsonObject.getJSONObject("data");
					String decryptResponse = SdkUtils.decryptPayload(dataJson);
					JSONObject responseJson = new JSONObject(decryptResponse);
					// getString throws when xieyi_url is absent, and the catch then shows the
					// failure toast.
					String url = responseJson.getString("xieyi_url");
					Logger.log("用户注册协议url:" + url);
					// An empty url is only logged; no toast is shown and the page is left as it
					// was.
					if (!TextUtils.isEmpty(url)) {
						activity.loadPage(url);
					}
				} else {
					SdkUtils.showToast(activity,
							activity.getResources().getString(ResourceUtil.getResId(activity, "string",
									"kkk_register_protocol_failure")));
				}

			} catch (JSONException e) {
				e.printStackTrace();
				SdkUtils.showToast(activity,
						activity.getResources().getString(ResourceUtil.getResId(activity, "string",
								"kkk_register_protocol_failure")));
			}
		}
	}

}
