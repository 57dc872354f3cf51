/*
 * Click handler that finishes the change-password activity and sets no result code of its own
 * before doing so.
 */
package com.jc.overseasdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

class ChangePasswordFinishClickListener implements OnClickListener {

	final JCChangePasswordActivity activity;

	/**
	 * Constructor
	 * 
	 * @param activity
	 */
	ChangePasswordFinishClickListener(JCChangePasswordActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
