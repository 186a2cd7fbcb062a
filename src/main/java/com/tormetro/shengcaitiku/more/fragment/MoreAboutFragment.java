/*
 * Shows one of three server-provided HTML pages in a WebView under a header with a back button,
 * choosing the page and title from the type in the "value" argument array. onCreate takes the host
 * activity's Handler, and onCreateView reads the arguments before initView builds the screen.
 * initView shows a progress dialog and starts a background thread that fetches JSON, wraps it in a
 * MoreBean and posts it to the fragment's own handler. That handler runs on the main thread,
 * dismisses the dialog, and either loads the nested "content" HTML or shows the info text as a
 * toast.
 */
package com.tormetro.shengcaitiku.more.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tormetro.shengcaitiku.R;
import com.tormetro.shengcaitiku.bean.MoreBean;
import com.tormetro.shengcaitiku.more.activity.MoreActivity;
import com.tormetro.shengcaitiku.net.ApplyNetData;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreAboutFragment extends Fragment implements
		View.OnClickListener {
	private final String url = "http://203.0.113.10:8060/sctk/index.php/Admin/Question/serviceTerms";
	@SuppressWarnings("unused")
	private final String tag = MoreAboutFragment.class.getSimpleName();
	private WebView more_web_view;
	private ProgressDialog pd;
	/**
	 * Arguments from the "value" bundle key: element 0 is the page type, and the whole array is
	 * sent as the values paired with the single "type" parameter name.
	 */
	private String[] value = null;

	private Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast means this fragment can only be attached to a MoreActivity; any other host
		// throws ClassCastException here.
		mHandler = ((MoreActivity) getActivity()).getmHandler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// The fragment must be created with arguments holding a "value" string array, because
		// initView indexes it straight away.
		value = getArguments().getStringArray("value");
		View mView = inflater.inflate(R.layout.more_about, null);
		initView(mView);

		return mView;
	}

	private void initView(View v) {
		View topView = v.findViewById(R.id.more_about_top);
		TextView titleTv = (TextView) topView.findViewById(R.id.header_title);

		// value[0] must parse as an int: for example "3" selects the third title, a non-numeric
		// string throws NumberFormatException, and a number outside 1 to 3 leaves the header text
		// as inflated.
		int type = Integer.parseInt(value[0]);
		switch (type) {
		case 1:
			titleTv.setText("关于圣才");
			break;
		case 2:
			titleTv.setText("帮助中心");
			break;
		case 3:
			titleTv.setText("服务条款");
			break;
		default:
			break;
		}
		ImageButton backBtn = (ImageButton) topView
				.findViewById(R.id.header_back);
		backBtn.setOnClickListener(this);
		backBtn.setVisibility(View.VISIBLE);

		more_web_view = (WebView) v.findViewById(R.id.more_web_view);
		pd = new ProgressDialog(getActivity());
		pd.setMessage("Loading...");
		pd.show();

		// Network I/O runs off the main thread, and its result reaches the views only through
		// handler.
		Thread thread = new Thread() {
			public void run() {
				super.run();
				String[] name = new String[] { "type" };
				String webData = ApplyNetData.getJsonData(url, name, value);

				MoreBean bean = new MoreBean();
				// On a null or empty reply the bean is posted unfilled, and a parse failure sets
				// only the info text, so the handler takes the toast path unless status was read
				// as 1.
				if (webData != null && !webData.equals("")) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(webData);
						int status = jsonObject.getInt("status");
						String info = jsonObject.getString("info");
						String data = jsonObject.getString("data");
						bean.setStatus(status);
						bean.setInfo(info);
						bean.setData(data);
					} catch (JSONException e) {
						bean.setInfo("数据解析错误");
						e.printStackTrace();
					}
				}
				Log.i("MoreAboutFragment", String.valueOf(webData));
				Message message = Message.obtain();
				message.what = 1;
				message.obj = bean;

				handler.sendMessage(message);
			}
		};
		thread.start();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		pd.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.header_back) {
			getActivity().getSupportFragmentManager().popBackStack();
		}
	}

	/**
	 * Created with the fragment on the main thread, so handleMessage runs there and may touch pd
	 * and the WebView.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				pd.dismiss();
				MoreBean bean = (MoreBean) msg.obj;
				// Status 1 means success, and data is itself a JSON string whose "content" field
				// holds the HTML, for example {"content":"<p>text</p>"}; a malformed inner object
				// is only printed and the page stays empty.
				if (bean.getStatus() == 1) {
					Log.i("MoreAboutFragment", bean.getData() + "");
					try {
						JSONObject root = new JSONObject(bean.getData());
						String data = root.getString("content");
						more_web_view.loadData(data, "text/html; charset=UTF-8", null); 
					} catch (JSONException e) {
						e.printStackTrace();
					}					
				} else if (getActivity() != null) {
					Toast.makeText(getActivity(), bean.getInfo(),
							Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		};
	};
}
