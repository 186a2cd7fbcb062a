/*
 * SQLite store for question banks chosen for offline download, kept in one table "tiku" whose
 * downloadState is the text "1", "2" or "3". DownLoadService takes the oldest waiting row, marks
 * rows as downloading or finished, and deletes rows that failed. The counts tell whether a bank is
 * already recorded and how many are unfinished.
 */
package com.tormetro.shengcaitiku.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tormetro.shengcaitiku.bean.OffLineTikuBean;

/*
 * 下载的题库记录, downloadState: 1 下载中, 2 等待, 3 已完成
 */
public class DownloadTikuHelper extends SQLiteOpenHelper {

	private static DownloadTikuHelper instance;
	private final Context context;

	private DownloadTikuHelper(Context context) {
		super(context, "download_tiku.db", null, 1);
		this.context = context;
	}

	/** 应用的唯一实例 */
	public static synchronized DownloadTikuHelper getInstance(Context context) {
		Context app = context.getApplicationContext();
		// getApplicationContext returns the same object to every caller, so after the first call
		// the one instance is reused.
		if (instance == null || instance.context != app) {
			instance = new DownloadTikuHelper(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column is text, so numbers and states are compared as strings, for example
		// downloadState = "2".
		db.execSQL("create table tiku (questionID text, questionName text, questionCount text, price text, "
				+ "questionSize text, isBuy text, userID text, downloadState text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insertTiku(OffLineTikuBean bean) {
		ContentValues values = new ContentValues();
		values.put("questionID", bean.getQuestionID());
		values.put("questionName", bean.getQuestionName());
		values.put("questionCount", bean.getQuestionCount());
		values.put("price", bean.getPrice());
		values.put("questionSize", bean.getQuestionSize());
		values.put("isBuy", bean.getIsBuy());
		values.put("userID", bean.getUserID());
		values.put("downloadState", bean.getDownloadState());
		getWritableDatabase().insert("tiku", null, values);
	}

	/** 该题库的记录数 */
	public int getTargetTiku(String questionID) {
		// The table has no unique key, so a bank inserted twice counts as 2. A result of 0 means
		// the bank was never recorded.
		return count("questionID = ?", questionID);
	}

	/** 下载中和等待中的题库数 */
	public int getDownloadCount() {
		return count("downloadState in (?, ?)", "1", "2");
	}

	private int count(String where, String... args) {
		// count(*) always returns exactly one row, so the result of moveToFirst is not checked.
		// The finally block closes the cursor even if reading fails.
		Cursor cursor = getReadableDatabase().rawQuery("select count(*) from tiku where " + where, args);
		try {
			cursor.moveToFirst();
			return cursor.getInt(0);
		} finally {
			cursor.close();
		}
	}

	public void updateDownloadState(String questionID, String state) {
		ContentValues values = new ContentValues();
		values.put("downloadState", state);
		getWritableDatabase().update("tiku", values, "questionID = ?", new String[] { questionID });
	}

	public void deleteTiku(String questionID) {
		getWritableDatabase().delete("tiku", "questionID = ?", new String[] { questionID });
	}

	/** 最早等待中的题库, 没有时为null */
	public OffLineTikuBean getWaitingTiku() {
		Cursor cursor = getReadableDatabase().rawQuery(
				"select questionID, userID from tiku where downloadState = ? order by rowid limit 1", new String[] { "2" });
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			OffLineTikuBean bean = new OffLineTikuBean();
			bean.setQuestionID(cursor.getString(0));
			bean.setUserID(cursor.getString(1));
			return bean;
		} finally {
			cursor.close();
		}
	}
}
