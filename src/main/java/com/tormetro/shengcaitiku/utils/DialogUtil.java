/*
 * Toast and dialog helpers. showAlert builds a two-button dialog whose buttons run the given View
 * listeners. showFeedBackDialog uses it to show a FeedBackBean's question and reply.
 */
package com.tormetro.shengcaitiku.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.tormetro.shengcaitiku2.bean.FeedBackBean;

public class DialogUtil {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 两个按钮的提示框, 按钮只运行各自的listener, 由listener关闭对话框
	 */
	public static Dialog showAlert(Context context, String title, String message, String ok, String cancel,
			View.OnClickListener okListener, View.OnClickListener cancelListener) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(ok, null).setNegativeButton(cancel, null).show();
		// getButton returns the buttons only after show(), so the listeners are set afterwards.
		// Setting them replaces the dialog's own click handling, so a click no longer closes the
		// dialog by itself.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(okListener);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(cancelListener);
		return dialog;
	}

	/** 显示用户的问题和回复 */
	public static Dialog showFeedBackDialog(Context context, boolean cancelable, FeedBackBean bean,
			View.OnClickListener okListener, View.OnClickListener cancelListener) {
		Dialog dialog = showAlert(context, "反馈回复", "问题: " + bean.getContent() + "\n回复: " + bean.getReply(), "知道了",
				"关闭", okListener, cancelListener);
		dialog.setCancelable(cancelable);
		return dialog;
	}
}
