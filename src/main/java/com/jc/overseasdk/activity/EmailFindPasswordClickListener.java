/*
 * Click handler that forwards a tap to the email-setting activity's onFindPasswordClick; it keeps
 * no state beyond that activity reference.
 */
package com.jc.overseasdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

class EmailFindPasswordClickListener implements OnClickListener {

	final JCEmailSettingActivity activity;

	/**
	 * Constructor
	 * 
	 * @param activity
	 */
	EmailFindPasswordClickListener(JCEmailSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onFindPasswordClick();
	}

}
