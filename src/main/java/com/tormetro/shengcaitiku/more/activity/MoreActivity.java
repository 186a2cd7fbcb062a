/*
 * Base activity that shows full-screen fragment pages, pushes each one onto the back stack, and
 * finishes when the stack becomes empty. Subclasses may replace mHandler so that their pages can
 * reach it through getmHandler.
 */
package com.tormetro.shengcaitiku.more.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/*
 * 更多: 关于、帮助等页面的Activity, 页面的返回键使其出栈
 */
public class MoreActivity extends FragmentActivity {

	protected Handler mHandler = new Handler();

	public Handler getmHandler() {
		return mHandler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 最后一页出栈时关闭
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
					finish();
				}
			}
		});
	}

	/** 显示一页, 并放入返回栈 */
	protected void showPage(Fragment page) {
		// The first page also goes on the back stack. Pressing Back on it pops the count to 0, and
		// the listener then finishes the activity.
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).addToBackStack(null)
				.commit();
	}
}
