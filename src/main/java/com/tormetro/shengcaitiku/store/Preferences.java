/*
 * Stores the logged-in user's LoginBean as separate keys in the private "user_info" preferences
 * file. getUserInfo rebuilds a bean from those keys, using defaults for any that are missing.
 * getLoadStatus uses that bean and returns the user ID only while hasLogin is true.
 */
package com.tormetro.shengcaitiku.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.tormetro.shengcaitiku.bean.LoginBean;

/*
 * 保存登录用户信息
 */
public class Preferences {

	private static final String USER_INFO = "user_info";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
	}

	/** 保存的用户信息, 无人登录时hasLogin为false */
	public static LoginBean getUserInfo(Context context) {
		SharedPreferences sp = getPreferences(context);
		LoginBean bean = new LoginBean();
		bean.setUserID(sp.getString("userID", null));
		bean.setName(sp.getString("name", null));
		bean.setPassword(sp.getString("password", null));
		bean.setHasLogin(sp.getBoolean("hasLogin", false));
		bean.setAutoLoad(sp.getString("autoLoad", "0"));
		bean.setState(sp.getString("state", "0"));
		return bean;
	}

	public static void saveUserInfo(Context context, LoginBean bean) {
		// commit writes before it returns, so a getUserInfo call right after reads the new values.
		// A null string counts as removing its key, so it reads back as the default.
		getPreferences(context).edit()
				.putString("userID", bean.getUserID())
				.putString("name", bean.getName())
				.putString("password", bean.getPassword())
				.putBoolean("hasLogin", bean.isHasLogin())
				.putString("autoLoad", bean.getAutoLoad())
				.putString("state", bean.getState())
				.commit();
	}

	/** 已登录用户的ID, 未登录时为null */
	public static String getLoadStatus(Context context) {
		LoginBean bean = getUserInfo(context);
		return bean.isHasLogin() ? bean.getUserID() : null;
	}
}
