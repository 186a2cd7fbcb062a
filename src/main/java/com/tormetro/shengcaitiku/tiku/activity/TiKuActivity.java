/*
 * Question bank screen built on MoreActivity's page stack. It opens with a TiKuFivethFragment that
 * receives this activity's Intent extras. Its handler answers message 1000000 by pushing a
 * TiKuMenuFragment whose arguments are the message's data Bundle. Back on the menu returns to the
 * bank page, and Back on the bank page finishes the activity.
 */
package com.tormetro.shengcaitiku.tiku.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.tormetro.shengcaitiku.R;
import com.tormetro.shengcaitiku.more.activity.MoreActivity;
import com.tormetro.shengcaitiku.tiku.fragment.TiKuFivethFragment;

import java.util.List;
import java.util.Map;

/*
 * 题库页面, 由key_tiku_five_level指定题库
 */
public class TiKuActivity extends MoreActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, which is where restored fragments are re-attached, so
		// getmHandler already returns this handler for them.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1000000) { // 免费做题
					TiKuMenuFragment menu = new TiKuMenuFragment();
					menu.setArguments(msg.getData());
					showPage(menu);
				}
			}
		};
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the pages itself, so adding a page here
		// would show a second copy.
		if (savedInstanceState == null) {
			TiKuFivethFragment tiku = new TiKuFivethFragment();
			tiku.setArguments(getIntent().getExtras());
			showPage(tiku);
		}
	}

	/*
	 * 题库的做题菜单
	 */
	public static class TiKuMenuFragment extends ListFragment implements View.OnClickListener {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.tiku_menu, container, false);
			View topView = view.findViewById(R.id.menu_top);
			((TextView) topView.findViewById(R.id.header_title)).setText(getArguments().getString("key_tiku_six_level_qname"));
			topView.findViewById(R.id.header_back).setOnClickListener(this);
			return view;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// Expects a list of maps; each map's "text" entry becomes the row label in
			// android.R.id.text1.
			List<Map<String, String>> menus = (List<Map<String, String>>) getArguments().getSerializable("key_tiku_six_level");
			setListAdapter(new SimpleAdapter(getActivity(), menus, android.R.layout.simple_list_item_1,
					new String[] { "text" }, new int[] { android.R.id.text1 }));
		}

		@Override
		public void onClick(View v) {
			getFragmentManager().popBackStack();
		}
	}
}
