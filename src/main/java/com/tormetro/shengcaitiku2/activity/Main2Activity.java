/*
 * Main screen. It adds MyAccountFragment once, then asks the server for the newest version in the
 * background. versionHandler stores the reply in newestVersion on the UI thread, and a later
 * checkUpdate call compares it with the installed versionName. setHasReplyVisible shows or hides a
 * new-reply marker on this screen.
 */
package com.tormetro.shengcaitiku2.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tormetro.shengcaitiku.R;
import com.tormetro.shengcaitiku.constants.Constants;
import com.tormetro.shengcaitiku.net.NetUtils;
import com.tormetro.shengcaitiku.utils.UpadateAkpUtils;
import com.tormetro.shengcaitiku2.fragment.MyAccountFragment;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 启动页面: 我的账户
 */
public class Main2Activity extends FragmentActivity {

	private View imgHasReply;
	private String newestVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		imgHasReply = findViewById(R.id.imgMainHasReply);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.main2_content, new MyAccountFragment()).commit();
		}
		// 获取服务器上的最新版本
		String[] postkey = { "" };
		String[] postValue = { "" };
		NetUtils.getData(versionHandler, Constants.CHECK_VERSION_URL, postkey, postValue);
	}

	/**
	 * Created together with the activity on the UI thread, so handleMessage runs there and can set
	 * newestVersion without locking.
	 */
	private Handler versionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String webContent = NetUtils.getWebContent(msg);
			if (webContent != null) {
				try {
					newestVersion = new JSONObject(webContent).getJSONObject("data").getString("versionName");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/** 服务器有更新的版本时提示并返回true */
	public boolean checkUpdate() {
		// Returns false until the reply has arrived, and also when the server version is not
		// newer.
		if (newestVersion == null || compareVersion(newestVersion, UpadateAkpUtils.getVersionName(this)) <= 0) {
			return false;
		}
		new AlertDialog.Builder(this).setTitle("版本更新").setMessage("发现新版本: " + newestVersion)
				.setPositiveButton("确定", null).show();
		return true;
	}

	/** 按点分的数字比较版本 */
	private static int compareVersion(String a, String b) {
		String[] as = a.split("\\.");
		String[] bs = b.split("\\.");
		for (int i = 0; i < Math.max(as.length, bs.length); i++) {
			// Missing parts count as 0, so "1.2" and "1.2.0" are equal, and "1.2.10" is newer than
			// "1.2.9" because 10 > 9. Every part must parse as an int.
			int x = i < as.length ? Integer.parseInt(as[i].trim()) : 0;
			int y = i < bs.length ? Integer.parseInt(bs[i].trim()) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	/** 显示或隐藏有新回复的标记 */
	public void setHasReplyVisible(boolean visible) {
		imgHasReply.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
