/*
 * Creates, fills and shows a TipsDialog in one call. The dialog is already on screen when
 * returned, and the caller attaches its confirm and close listeners afterwards.
 */
package com.jc.overseasdk.util;

import android.app.Activity;

import com.jc.overseasdk.dialog.TipsDialog;

public class DialogBuilder {

	/**
	 * 显示一个提示框，返回该提示框以便设置确定和关闭的监听
	 * @param isFull 为false时隐藏按钮栏，为true时隐藏标题
	 * @param showCancel 是否显示关闭按钮
	 */
	public static TipsDialog show(Activity activity, String message, boolean isFull, boolean showCancel) {
		TipsDialog dialog = new TipsDialog(activity, isFull, showCancel);
		dialog.setContent(message);
		dialog.show();
		return dialog;
	}
}
