/*
 * Runs one form POST on a new thread and delivers the result as a Message to the caller's Handler,
 * whose handleMessage runs on that handler's thread. getWebContent reads the result back out of
 * the message.
 */
package com.tormetro.shengcaitiku.net;

import android.os.Handler;
import android.os.Message;

public class NetUtils {

	/**
	 * 在后台线程POST表单, 完成后把应答(失败时为null)发给handler
	 */
	public static void getData(final Handler handler, final String url, final String[] keys, final String[] values) {
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				msg.obj = ApplyNetData.getJsonData(url, keys, values);
				handler.sendMessage(msg);
			}
		}.start();
	}

	/** getData发来的应答, 请求失败时为null */
	public static String getWebContent(Message msg) {
		return (String) msg.obj;
	}
}
