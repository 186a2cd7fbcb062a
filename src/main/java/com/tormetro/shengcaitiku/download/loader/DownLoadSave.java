/*
 * Broadcast receiver that starts DownLoadService's worker when it gets the begin-download action
 * and ignores every other action.
 */
package com.tormetro.shengcaitiku.download.loader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
 * 收到开始下载的广播时开始下载交给DownLoadService的题库
 */
public class DownLoadSave extends BroadcastReceiver {

	public static final String MESSAGE_BEGIN_DOWNLOAD = "com.tormetro.shengcaitiku.MESSAGE_BEGIN_DOWNLOAD";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (MESSAGE_BEGIN_DOWNLOAD.equals(intent.getAction())) {
			// The application context is passed because the worker thread outlives this onReceive
			// call.
			DownLoadService.startDownload(context.getApplicationContext());
		}
	}
}
