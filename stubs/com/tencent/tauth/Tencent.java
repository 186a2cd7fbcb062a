/*
 * Stand-in for Tencent's QQ SDK, which can't be had here; QQ sign-in is not rebuilt. It signs in as the
 * QQ account named by the system properties qq.openid and qq.nickname, and cancels when qq.openid is not set.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	private String openId;
	private String nickname;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return openId != null;
	}

	public String getOpenId() {
		return openId;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		String id = System.getProperty("qq.openid");
		if (id == null) {
			listener.onCancel();
			return;
		}
		openId = id;
		nickname = System.getProperty("qq.nickname", "");
		listener.onComplete(json("openid", id));
	}

	public void reAuth(Activity activity, String scope, IUiListener listener) {
		login(activity, scope, listener);
	}

	public void logout(Context context) {
		openId = null;
	}

	/** Only user/get_simple_userinfo is known: it answers the signed-in account's nickname. */
	public void requestAsync(String graphPath, Bundle params, String httpMethod, final IRequestListener listener,
			final Object state) {
		// Ignores graphPath, params and httpMethod and makes no request. Every call answers the
		// stored nickname with ret 0 on a new thread. The real SDK queries QQ's open API instead.
		new Thread() {
			@Override
			public void run() {
				JSONObject response = json("nickname", nickname);
				try {
					response.put("ret", 0);
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				listener.onComplete(response, state);
			}
		}.start();
	}

	private static JSONObject json(String name, String value) {
		try {
			return new JSONObject().put(name, value);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
