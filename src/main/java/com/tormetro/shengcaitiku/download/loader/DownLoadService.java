/*
 * Runs question bank downloads one at a time on a worker thread. Banks given to setmDownload go
 * first, in insertion order; after that, the oldest row in state "2" is taken and marked "1". A
 * finished download sets its row to "3", and a failed one deletes the row.
 */
package com.tormetro.shengcaitiku.download.loader;

import android.content.Context;

import com.tormetro.shengcaitiku.bean.OffLineTikuBean;
import com.tormetro.shengcaitiku.constants.Constants;
import com.tormetro.shengcaitiku.db.DownloadTikuHelper;
import com.tormetro.shengcaitiku.utils.ApplyNetDataUtil;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/*
 * 题库下载: 先下载交来的题库, 每下载完一个就开始下一个等待中的题库
 */
public class DownLoadService {

	/**
	 * Keyed by questionID, so putting the same ID again replaces the bean but keeps its first
	 * position. It is read and written only under the class lock.
	 */
	private static final Map<String, OffLineTikuBean> mDownload = new LinkedHashMap<String, OffLineTikuBean>();

	public static synchronized void setmDownload(String questionID, OffLineTikuBean bean) {
		mDownload.put(questionID, bean);
	}

	public static void startDownload(final Context context) {
		new Thread() {
			@Override
			public void run() {
				DownloadTikuHelper dbHelper = DownloadTikuHelper.getInstance(context);
				OffLineTikuBean bean;
				// The loop ends when neither the map nor the table has work left, and the thread
				// then exits.
				while ((bean = nextDownload(dbHelper)) != null) {
					download(context, dbHelper, bean);
				}
			}
		}.start();
	}

	private static synchronized OffLineTikuBean nextDownload(DownloadTikuHelper dbHelper) {
		Iterator<OffLineTikuBean> it = mDownload.values().iterator();
		if (it.hasNext()) {
			OffLineTikuBean bean = it.next();
			it.remove();
			return bean;
		}
		OffLineTikuBean waiting = dbHelper.getWaitingTiku();
		if (waiting != null) {
			// The row is marked while the class lock is still held, so a second worker cannot take
			// the same row.
			dbHelper.updateDownloadState(waiting.getQuestionID(), "1");
		}
		return waiting;
	}

	/** 下载到<下载目录>/[userID/]questionID/sctk_update.db */
	private static void download(Context context, DownloadTikuHelper dbHelper, OffLineTikuBean bean) {
		String folder = StorageUtil.getDownloadPath(context);
		if (bean.getUserID() != null) {
			folder += "/" + bean.getUserID();
		}
		File file = new File(folder + "/" + bean.getQuestionID() + "/sctk_update.db");
		try {
			ApplyNetDataUtil.downloadFile(Constants.DOWNLOAD_TIKU_URL + bean.getQuestionID(), file);
			dbHelper.updateDownloadState(bean.getQuestionID(), "3");
		} catch (IOException e) {
			e.printStackTrace();
			// 下载失败时删除记录, 以便重新下载
			dbHelper.deleteTiku(bean.getQuestionID());
		}
	}
}
