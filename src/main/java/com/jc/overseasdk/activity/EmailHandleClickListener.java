/*
 * Click handler that forwards a tap to the email-setting activity's onSecureEmailClick; it holds
 * only a reference to that activity.
 */
package com.jc.overseasdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

class EmailHandleClickListener implements OnClickListener {

	final JCEmailSettingActivity activity;

	/** 
	 * Constructor
	 * 
	 * @param activity
	 */
	EmailHandleClickListener(JCEmailSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onSecureEmailClick();
	}

}
