/*
 * Reads the push user ID and channel ID saved in the "push_info" preferences and returns them as a
 * two-element array, with empty strings for missing values.
 */
package com.tormetro.shengcaitiku2.baidupush;

import android.content.Context;
import android.content.SharedPreferences;

public class PushUtils {

	/** 推送服务绑定后把user_id和channel_id存在这里 */
	public static final String PUSH_INFO = "push_info";

	/** 推送绑定的{user id, channel id}, 未绑定时为空字符串 */
	public static String[] getPushInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PUSH_INFO, Context.MODE_PRIVATE);
		return new String[] { sp.getString("user_id", ""), sp.getString("channel_id", "") };
	}
}
