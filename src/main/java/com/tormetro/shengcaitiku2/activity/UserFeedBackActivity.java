/*
 * Feedback form. A click posts the push user ID and the typed text to the feedback endpoint on a
 * background thread. sendHandler shows the server's info message and closes the screen only when
 * status is 1.
 */
package com.tormetro.shengcaitiku2.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.tormetro.shengcaitiku.R;
import com.tormetro.shengcaitiku.constants.Constants;
import com.tormetro.shengcaitiku.net.NetUtils;
import com.tormetro.shengcaitiku.utils.DialogUtil;
import com.tormetro.shengcaitiku2.baidupush.PushUtils;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 问题反馈
 */
public class UserFeedBackActivity extends Activity implements View.OnClickListener {

	private EditText etFeedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_feedback);
		etFeedback = (EditText) findViewById(R.id.editFeedback);
		findViewById(R.id.btnSendFeedback).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String[] postkey = { "user_id", "content" };
		// The user ID comes from the push binding, so it is an empty string until binding has
		// happened.
		String[] postValue = { PushUtils.getPushInfo(this)[0], etFeedback.getText().toString() };
		NetUtils.getData(sendHandler, Constants.ADD_FEEDBACK_URL, postkey, postValue);
	}

	private Handler sendHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String webContent = NetUtils.getWebContent(msg);
			// A null result means the POST threw, for example because there was no network or the
			// server returned an HTTP error status.
			if (webContent == null) {
				DialogUtil.showToast(UserFeedBackActivity.this, "联网失败, 请稍后重试");
				return;
			}
			try {
				JSONObject jo = new JSONObject(webContent);
				DialogUtil.showToast(UserFeedBackActivity.this, jo.getString("info"));
				if (jo.getInt("status") == 1) {
					finish();
				}
			} catch (JSONException e) {
				// Malformed JSON or missing keys only print the stack trace, and no message is
				// shown.
				e.printStackTrace();
			}
		}
	};
}
