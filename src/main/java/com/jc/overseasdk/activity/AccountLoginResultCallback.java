/*
 * Passes the raw reply of a login-related request to the login activity's finishIfEmpty, which
 * decides what happens next.
 */
package com.jc.overseasdk.activity;

import com.jc.overseasdk.api.JsonResultCallback;

class AccountLoginResultCallback implements JsonResultCallback {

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
