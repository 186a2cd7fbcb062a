/*
 * Returns the fixed offline download folder under the external storage root. The path has no
 * trailing slash, so callers add "/" themselves.
 */
package com.tormetro.shengcaitiku.download.loader;

import android.content.Context;
import android.os.Environment;

public class StorageUtil {

	/** 离线题库的下载目录, 在SD卡上, 不在图片缓存中 */
	public static String getDownloadPath(Context context) {
		return Environment.getExternalStorageDirectory().getPath() + "/shengcaitiku/download";
	}
}
