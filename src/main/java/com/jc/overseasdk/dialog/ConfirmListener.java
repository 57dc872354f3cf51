/*
 * Callback that TipsDialog's confirm button runs after closing the dialog.
 */
package com.jc.overseasdk.dialog;

public interface ConfirmListener {
	/**
	 * 确定按钮功能实现
	 */
	abstract void onConfirm();
}
