package com.jc.overseasdk.activity;

import com.jc.overseasdk.api.ResultCallback2;

/**
 * JCAccountCenterActivity接口返回结果处理
 * 
 *
 */
class AccountCenterResultCallback implements ResultCallback2 {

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
