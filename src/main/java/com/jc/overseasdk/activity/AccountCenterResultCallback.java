/*
 * Passes the raw reply of an account-center request to the activity's parseEmailFromResponse,
 * which reads the email from it; nothing is parsed here.
 */
package com.jc.overseasdk.activity;

import com.jc.overseasdk.api.JsonResultCallback;

/**
 * JCAccountCenterActivity接口返回结果处理
 * 
 *
 */
class AccountCenterResultCallback implements JsonResultCallback {

	final JCAccountCenterActivity activity;

	/**
	 * Constructor
	 * 
	 * @param activity
	 */
	AccountCenterResultCallback(JCAccountCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String result) {

		activity.parseEmailFromResponse(result);
	}

}
