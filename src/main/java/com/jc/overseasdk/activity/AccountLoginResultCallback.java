package com.jc.overseasdk.activity;

import com.jc.overseasdk.api.ResultCallback2;

class AccountLoginResultCallback implements ResultCallback2 {

	final JCLoginAcivity activity;

	/**
	 * Constructor
	 * 
	 * @param activity
	 */
	AccountLoginResultCallback(JCLoginAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String result) {
		activity.finishIfEmpty(result);
	}

}
