/*
 * Turns a login reply in JSON into a LoginBean.
 */
package com.tormetro.shengcaitiku.net;

import com.tormetro.shengcaitiku.bean.LoginBean;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	/**
	 * 服务器的登录应答: 成功时为已登录的用户, 否则为未登录
	 */
	public static LoginBean parseLogin(String data) {
		LoginBean bean = new LoginBean();
		try {
			JSONObject jo = new JSONObject(data);
			// Any status other than 1 leaves the bean at its defaults: hasLogin is false and
			// userID is null. A missing key throws after earlier setters have run, so userID can
			// be set while hasLogin stays false.
			if (jo.getInt("status") == 1) {
				JSONObject user = jo.getJSONObject("data");
				bean.setUserID(user.getString("userID"));
				bean.setName(user.getString("name"));
				bean.setHasLogin(true);
				bean.setState("1");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
}
