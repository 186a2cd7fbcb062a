/*
 * Blocking HTTP helpers. One sends a form-encoded POST and returns the reply as a UTF-8 string;
 * the other downloads to a ".part" file and then renames it. Both stream through copy, which
 * closes both ends. On Android they have to run off the main thread.
 */
package com.tormetro.shengcaitiku.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class ApplyNetDataUtil {

	/**
	 * 以表单方式POST names/values, 返回服务器的应答
	 */
	public static String getLoginData(String url, String[] names, String[] values) throws IOException {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < names.length; i++) {
			if (i > 0) {
				form.append('&');
			}
			// Example: names {"user_id","content"} with values {"7","a b"} give
			// user_id=7&content=a+b. A null value is sent as an empty string, and values must be
			// at least as long as names.
			form.append(URLEncoder.encode(names[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(values[i] == null ? "" : values[i], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// getInputStream throws an IOException for an HTTP error status, so the caller sees a
			// failure rather than the error page.
			copy(conn.getInputStream(), body);
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 下载url到file, 下载完成前file不出现
	 */
	public static void downloadFile(String url, File file) throws IOException {
		file.getParentFile().mkdirs();
		File part = new File(file.getPath() + ".part");
		copy(new URL(url).openStream(), new FileOutputStream(part));
		if (!part.renameTo(file)) {
			throw new IOException("cannot write " + file);
		}
	}

	/** 复制in到out, 然后关闭两者 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
