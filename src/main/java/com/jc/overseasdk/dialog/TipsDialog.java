/*
 * Inflates the kkk_common_tips layout into a styled dialog, hides parts of it according to two
 * flags, and routes the two buttons and the back key to listeners the caller sets. The button
 * listeners read confirmListener and cancelListener at click time, so the setters may be called
 * after construction.
 */
package com.jc.overseasdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jc.overseasdk.util.ResourceUtil;

/**
 * 提示框基类
 */
public class TipsDialog extends Dialog {

	private TextView contentText;
	
	/**
	 * 基类
	 * @param isFull 为false时隐藏按钮栏，为true时隐藏标题
	 * @param showCancel 是否显示关闭按钮
	 */
	public TipsDialog(Context context, Boolean isFull, Boolean showCancel) {
		super(context, ResourceUtil.getResId(context, "style", "KKKDialog"));

		setCanceledOnTouchOutside(false);
		// requestWindowFeature must come before setContentView or Android throws, so it runs
		// before the layout is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setWindowAnimations(ResourceUtil.getResId(context, "style", "KKKDialogAnim"));

		View view = LayoutInflater.from(context).inflate(ResourceUtil.getResId(context, "layout", "kkk_common_tips"), null);
		setContentView(view);
		
		contentText = (TextView) findViewById(ResourceUtil.getResId(context, "id", "kkk_dialog_content"));

		// isFull and showCancel are unboxed here and below, so a null argument throws
		// NullPointerException.
		if (!isFull) {
			findViewById(ResourceUtil.getResId(context, "id", "kkk_dialog_action_rl")).setVisibility(View.GONE);
		}else {
			findViewById(ResourceUtil.getResId(context, "id", "kkk_dialog_title")).setVisibility(View.GONE);
			findViewById(ResourceUtil.getResId(context, "id", "kkk_dialog_title_line")).setVisibility(View.GONE);
		}
		if (!showCancel) {
			findViewById(ResourceUtil.getResId(context, "id", "kkk_dialog_action_cancle")).setVisibility(View.GONE);
			findViewById(ResourceUtil.getResId(context, "id", "kkk_dialog_action_line")).setVisibility(View.GONE);
		}

		//对话框中的按钮
		findViewById(ResourceUtil.getResId(context, "id", "kkk_dialog_action")).setOnClickListener(new ActionClickListener(this));
		findViewById(ResourceUtil.getResId(context, "id", "kkk_dialog_action_cancle")).setOnClickListener(new CancelClickListener(this));
	}

	/**
	 * Package-private so the click listener classes can read them; while null, a click only closes
	 * the dialog.
	 */
	ConfirmListener confirmListener;
	CancelListener cancelListener;

	/**
	 * 关闭的监听
	 */
	public void setCancelListener(CancelListener listener) {
		cancelListener = listener;
	}
	
	/**
	 * 确定按钮监听
	 */
	public void setConfirmListener(ConfirmListener listener) {
		confirmListener = listener;
	}
	
	/**
	 * 显示内容
	 */
	public void setContent(String content){
		// Null or empty content is ignored, which leaves whatever text the layout already holds.
		if (!TextUtils.isEmpty(content)){
			contentText.setText(content);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is intercepted only when a cancelListener is set: the dialog closes, the listener
		// runs, and returning true stops further handling; otherwise the default Dialog handling
		// applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && cancelListener != null) {
			if (isShowing()){
				cancel();
			}
			cancelListener.onCancel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
