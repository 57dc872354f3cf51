/*
 * Confirm action that keeps whether to bind or unbind and which email to use, then on confirm
 * passes both to the activity's requestEmailBinding.
 */
package com.jc.overseasdk.activity;

import com.jc.overseasdk.dialog.ConfirmListener;

class EmailBindListener implements ConfirmListener {

	final JCEmailSettingActivity activity;
	final boolean bind;
	final String email;

	/**
	 * Constructor
	 * 
	 * @param activity
	 * @param bind
	 * @param email
	 */
	EmailBindListener(JCEmailSettingActivity activity, boolean bind,
			String email) {
		this.activity = activity;
		this.bind = bind;
		this.email = email;
	}

	@Override
	public void onConfirm() {

		activity.requestEmailBinding(bind, email);
	}

}
