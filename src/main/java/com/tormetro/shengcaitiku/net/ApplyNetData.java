/*
 * Wraps the form POST so callers get null instead of an IOException. HttpURLConnection also throws
 * for HTTP error statuses, so those requests return null too.
 */
package com.tormetro.shengcaitiku.net;

import com.tormetro.shengcaitiku.utils.ApplyNetDataUtil;

import java.io.IOException;

public class ApplyNetData {

	/**
	 * POST表单, 返回服务器的应答, 请求失败时返回null
	 */
	public static String getJsonData(String url, String[] names, String[] values) {
		try {
			return ApplyNetDataUtil.getLoginData(url, names, values);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
