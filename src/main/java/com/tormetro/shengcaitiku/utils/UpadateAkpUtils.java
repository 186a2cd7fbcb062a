/*
 * Reads this app's versionName from the package manager and returns an empty string if the package
 * cannot be found.
 */
package com.tormetro.shengcaitiku.utils;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

public class UpadateAkpUtils {

	/** 清单中的版本名 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			return "";
		}
	}
}
