/*
 * Click handler that hands control to the change-password activity's checkInputAndConfirm; it
 * holds no state beyond that activity reference.
 */
package com.jc.overseasdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

class ChangePasswordClickListener implements OnClickListener {

	final JCChangePasswordActivity activity;

	/**
	 * Constructor
	 * 
	 * @param activity
	 */
	ChangePasswordClickListener(JCChangePasswordActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onClick(View v) {

		activity.checkInputAndConfirm();
	}

}
