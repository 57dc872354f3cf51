/*
 * Cancel-button click handler: cancels the TipsDialog if it is showing, then calls its
 * cancelListener when one is set.
 */
package com.jc.overseasdk.dialog;

import android.view.View;

/**
 * 对话框中的cancel按钮
 *
 */
class CancelClickListener implements View.OnClickListener {

	final TipsDialog dialog;

	CancelClickListener(TipsDialog d) {
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		if (dialog.isShowing()){
			dialog.cancel();
		}
		if (null != dialog.cancelListener) {
			dialog.cancelListener.onCancel();
		}
	}

}
