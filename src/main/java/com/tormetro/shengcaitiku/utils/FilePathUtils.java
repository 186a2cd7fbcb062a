/*
 * Image cache helpers: the cache folder path, a recursive byte total for a folder, a readable size
 * string, and a cache clear.
 */
package com.tormetro.shengcaitiku.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

public class FilePathUtils {

	/** 图片缓存目录, 只存放RemoteImageView下载的图片 */
	public static String getSaveFilePath() {
		return Environment.getExternalStorageDirectory().getPath() + "/shengcaitiku/imagecache/";
	}

	/** 文件夹中所有文件的大小 */
	public static long getFolderSize(File file) {
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += f.isDirectory() ? getFolderSize(f) : f.length();
			}
		}
		return size;
	}

	/** 格式化文件大小 */
	public static String FormetFileSize(long size) {
		// Example: 500 gives "500B", 1536 gives "1.50KB", and 3145728 gives "3.00MB".
		DecimalFormat df = new DecimalFormat("#.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/** 清空图片缓存目录 */
	public static void clearCache(Context context) {
		File[] files = new File(getSaveFilePath()).listFiles();
		if (files != null) {
			for (File f : files) {
				// Only the folder's direct entries are deleted. RemoteImageView saves flat files
				// here, so the delete reaches everything it caches.
				f.delete();
			}
		}
	}
}
