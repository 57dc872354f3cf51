/*
 * Wraps a view the caller has built in a dialog that uses the KKKDialog style and the
 * KKKDialogAnim window animation, both looked up by name through ResourceUtil. Touching outside
 * the dialog does not dismiss it.
 */
package com.jc.overseasdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.jc.overseasdk.util.ResourceUtil;

/**
 * 
 * 自定义dialog
 *
 */
public class CommonDialog extends Dialog {

	public CommonDialog(Context context, View view) {
		super(context, ResourceUtil.getResId(context, "style", "KKKDialog"));
		setupWindow(context, view);
	}
	
	private void setupWindow(Context context, View view){
		setContentView(view);
		setCanceledOnTouchOutside(false);
		getWindow().setWindowAnimations(ResourceUtil.getResId(context, "style", "KKKDialogAnim"));
	}
	
	
}
