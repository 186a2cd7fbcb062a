/*
 * Reads the "data" array of an unread-reply response into FeedBackBean objects that hold id,
 * content and reply.
 */
package com.tormetro.shengcaitiku.utils;

import com.tormetro.shengcaitiku2.bean.FeedBackBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ParseJsonUtils {

	/** 服务器返回的未读反馈回复, 无法解析时为null */
	public static List<FeedBackBean> parseFeedBackBeanJson(String json) {
		try {
			JSONArray replies = new JSONObject(json).getJSONArray("data");
			List<FeedBackBean> list = new ArrayList<FeedBackBean>();
			for (int i = 0; i < replies.length(); i++) {
				JSONObject jo = replies.getJSONObject(i);
				FeedBackBean bean = new FeedBackBean();
				bean.setId(jo.getString("id"));
				bean.setContent(jo.getString("content"));
				bean.setReply(jo.getString("reply"));
				list.add(bean);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			// One bad element or missing key discards the whole list. An empty array gives an
			// empty list, not null.
			return null;
		}
	}
}
