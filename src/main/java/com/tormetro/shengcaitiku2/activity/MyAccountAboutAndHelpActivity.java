/*
 * Shows either the about page or the help page on MoreActivity's page stack, chosen by the "where"
 * extra.
 */
package com.tormetro.shengcaitiku2.activity;

import android.os.Bundle;

import com.tormetro.shengcaitiku.more.activity.MoreActivity;
import com.tormetro.shengcaitiku.more.fragment.MoreAboutFragment;
import com.tormetro.shengcaitiku.more.fragment.MoreHelpFragment;

/*
 * 我的账户中的关于(where为"1")和帮助(where为"2")
 */
public class MyAccountAboutAndHelpActivity extends MoreActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			String where = getIntent().getStringExtra("where");
			// Only "2" selects help. Any other value, null included, opens about and passes where
			// as the single element of the "value" argument.
			if ("2".equals(where)) {
				showPage(MoreHelpFragment.newInstance(getmHandler()));
			} else {
				MoreAboutFragment about = new MoreAboutFragment();
				Bundle args = new Bundle();
				args.putStringArray("value", new String[] { where });
				about.setArguments(args);
				showPage(about);
			}
		}
	}
}
