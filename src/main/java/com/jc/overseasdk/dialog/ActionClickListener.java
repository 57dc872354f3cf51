/*
 * Confirm-button click handler: cancels the TipsDialog if it is showing, then calls its
 * confirmListener when one is set.
 */
package com.jc.overseasdk.dialog;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

	final TipsDialog dialog;

	ActionClickListener(TipsDialog d) {
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		if (dialog.isShowing()){
			dialog.cancel();
		}
		if (null != dialog.confirmListener) {
			dialog.confirmListener.onConfirm();
		}
	}

}
