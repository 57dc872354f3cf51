/*
 * Callback that TipsDialog runs when its cancel button or the back key closes it.
 */
package com.jc.overseasdk.dialog;

public interface CancelListener {
	/**
	 * 取消按钮功能实现
	 */
	abstract void onCancel();
}
