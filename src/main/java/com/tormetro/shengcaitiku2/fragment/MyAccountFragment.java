package com.tormetro.shengcaitiku2.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tormetro.shengcaitiku.R;
import com.tormetro.shengcaitiku.bean.LoginBean;
import com.tormetro.shengcaitiku.constants.Constants;
import com.tormetro.shengcaitiku.net.HttpUtil;
import com.tormetro.shengcaitiku.net.NetUtils;
import com.tormetro.shengcaitiku.store.Preferences;
import com.tormetro.shengcaitiku.utils.DialogUtil;
import com.tormetro.shengcaitiku.utils.FilePathUtils;
import com.tormetro.shengcaitiku.utils.ParseJsonUtils;
import com.tormetro.shengcaitiku.utils.UpadateAkpUtils;
import com.tormetro.shengcaitiku2.activity.LoginActivity;
import com.tormetro.shengcaitiku2.activity.Main2Activity;
import com.tormetro.shengcaitiku2.activity.MyAccountAboutAndHelpActivity;
import com.tormetro.shengcaitiku2.activity.UserFeedBackActivity;
import com.tormetro.shengcaitiku2.baidupush.PushUtils;
import com.tormetro.shengcaitiku2.bean.FeedBackBean;

import java.io.File;
import java.util.List;

/*
 * 我的账户
 */
public class MyAccountFragment extends Fragment implements OnClickListener {

	private View rootView;

	private TextView tvLogin;
	private TextView tvRegist;
	private Button btnExit;
	private TextView tvAbout;
	private TextView tvHelp;
	private TextView tvCacheSize;
	private TextView tvFeedback;
	private LoginBean bean;
	private Dialog dialog;
	private boolean hasLogin;
	private String userID;

	String size;

	private View layout_clear;
	private View layout_checkupdate;
	private TextView tvVersionName;
	public static final int REQUST_CODE = 1;
	private List<FeedBackBean> feedBackList;
	private View imgHasReply;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_myaccount, null);

		// This must run before initView, because initView reads hasLogin and bean to set up the
		// login bar.
		initdata();
		initView();

		//获取用户UserId
		userID = Preferences.getUserInfo(getActivity()).getUserID();
		return rootView;
	}

	@Override
	public void onResume() {
		// Unread replies are fetched again every time the fragment resumes, so the badge reflects
		// replies that arrive while it is in the background.
		super.onResume();
		// 获取是否有未读的反馈评论
		requestUnReadReply();

	}

	private void initdata() {
		bean = Preferences.getUserInfo(getActivity().getApplicationContext());
		hasLogin = bean.isHasLogin();

	}

	private void initView() {
		rootView.findViewById(R.id.imgBack).setVisibility(View.INVISIBLE);
		rootView.findViewById(R.id.imgHome).setVisibility(View.INVISIBLE);
		((TextView) rootView.findViewById(R.id.tv_title)).setText("我的帐户");

		tvLogin = (TextView) rootView.findViewById(R.id.textViewAccount);
		tvLogin.setOnClickListener(this);

		tvRegist = (TextView) rootView.findViewById(R.id.textViewRegist);
		tvRegist.setOnClickListener(this);

		btnExit = (Button) rootView.findViewById(R.id.btnExit);
		btnExit.setOnClickListener(this);

		// 登录条
		if (hasLogin == false) {
			tvLogin.setText("我的账户:未登录,立即登录");
			btnExit.setVisibility(View.GONE);
			tvRegist.setVisibility(View.VISIBLE);
		} else {
			tvLogin.setText("我的账户:" + bean.getName());
			btnExit.setVisibility(View.VISIBLE);
			tvRegist.setVisibility(View.GONE);
		}

		tvAbout = (TextView) rootView.findViewById(R.id.textViewAbout);
		tvAbout.setOnClickListener(this);

		tvHelp = (TextView) rootView.findViewById(R.id.textViewHelp);
		tvHelp.setOnClickListener(this);

		layout_clear = rootView.findViewById(R.id.layout_clear);
		layout_clear.setOnClickListener(this);
		tvCacheSize = (TextView) rootView.findViewById(R.id.textViewCacheSize);
		getCacheSize();

		tvFeedback = (TextView) rootView.findViewById(R.id.textViewFeedback);
		tvFeedback.setOnClickListener(this);

		layout_checkupdate = rootView.findViewById(R.id.layout_checkUpadate);
		layout_checkupdate.setOnClickListener(this);

		tvVersionName = (TextView) rootView.findViewById(R.id.textViewVersionName);
		tvVersionName.setText("当前版本:" + UpadateAkpUtils.getVersionName(getActivity().getApplicationContext()));

		imgHasReply = rootView.findViewById(R.id.imgHasReply);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.textViewAccount:
			// When already logged in, tapping the account text does nothing.
			if (hasLogin == false) {
				Intent intent = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
				startActivityForResult(intent, REQUST_CODE);
			}
			break;
		case R.id.textViewRegist:
			Intent intent = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
			startActivityForResult(intent, REQUST_CODE);
			break;
		case R.id.btnExit: // 退出登录
			exitLogin();
			break;
		case R.id.textViewAbout:// 关于
			Intent intentAbout = new Intent(getActivity().getApplicationContext(), MyAccountAboutAndHelpActivity.class);
			intentAbout.putExtra("where", "1");
			startActivity(intentAbout);
			break;
		case R.id.textViewHelp: // 帮助
			Intent intentHelp = new Intent(getActivity().getApplicationContext(), MyAccountAboutAndHelpActivity.class);
			intentHelp.putExtra("where", "2");
			startActivity(intentHelp);
			break;
		case R.id.layout_clear: // 清除缓存
			clearCache();
			break;
		case R.id.textViewFeedback: // 问题反馈
			// While unread replies exist, the click shows the first one instead of opening the
			// feedback page. Each click consumes one reply until the list is empty.
			if (feedBackList == null || feedBackList.size() == 0) {
				Intent intentFeedBack = new Intent(getActivity(), UserFeedBackActivity.class);
				startActivity(intentFeedBack);

			} else {
				// 未读的用户消息
				showUserFeedBackDialog(feedBackList.get(0));
			}

			break;
		case R.id.layout_checkUpadate:
			if (HttpUtil.checkNet(getActivity()) == true) {
				// This assumes the host activity is Main2Activity. The toast appears only when
				// checkUpdate reports that no update exists.
				boolean hasUpdate = ((Main2Activity) getActivity()).checkUpdate();
				if (hasUpdate == false) {
					DialogUtil.showToast(getActivity(), "已经是最新版本");
				}
			} else {
				DialogUtil.showToast(getActivity(), "联网失败, 请稍后重试");
			}

			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both login entry points pass REQUST_CODE to startActivityForResult. The bar changes only
		// when the login succeeded; a cancelled login leaves it as it was.
		if (requestCode == REQUST_CODE) {
			bean = Preferences.getUserInfo(getActivity());
			if (bean.isHasLogin()) { // 登录
				tvLogin.setText("我的账户:" + bean.getName());// 这里设置名字
				tvRegist.setVisibility(View.GONE);
				btnExit.setVisibility(View.VISIBLE);
				hasLogin = true;
			}

		}
	}

	private void exitLogin() {
		dialog = DialogUtil.showAlert(getActivity(), "退出登录", "是否退出该账号?", "退出", "取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored user info is re-read here so that fields other than the ones reset
				// below are saved back unchanged.
				bean = Preferences.getUserInfo(getActivity());
				// 退出时重置登录信息
				bean.setHasLogin(false);
				bean.setAutoLoad("0");
				bean.setState("0");
				bean.setUserID(null);
				bean.setName(null);
				bean.setPassword(null);

				hasLogin = false;

				Preferences.saveUserInfo(getActivity(), bean);
				tvLogin.setText("我的账户:未登录,立即登录");
				btnExit.setVisibility(View.GONE);
				tvRegist.setVisibility(View.VISIBLE);

				Constants.DOWNLOADFRAGMENT_REQUESTMYTIKU = false;
				dialog.dismiss();
			}

		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	// 获取缓存大小
	private void getCacheSize() {
		/*
		 * file文件夹所占内存大小的经过格式化后的文本
		 */

		Thread thread = new Thread() {
			@Override
			public void run() {
				long fileSizeLong = 0;
				try {
					fileSizeLong = FilePathUtils.getFolderSize(new File(FilePathUtils.getSaveFilePath()));
				} catch (Exception e) {

				}

				// A failed measurement leaves the size at 0, so it counts the same as an empty
				// folder.
				if (fileSizeLong > 0) {
					// 再格式化
					size = FilePathUtils.FormetFileSize(fileSizeLong);
				} else {
					size = "0 Byte";
				}

				if (null != tvCacheSize) {
					tvCacheSize.post(new Runnable() {
						@Override
						public void run() {
							// "0 Byte" is the marker written by the worker thread when the folder
							// is empty or could not be measured. In that case the label is hidden
							// rather than showing zero.
							if (size.equals("0 Byte")) { 
								tvCacheSize.setVisibility(View.INVISIBLE);
							} else {
								tvCacheSize.setText(size);
								tvCacheSize.setVisibility(View.VISIBLE);
							}
						}
					});
				}
			}
		};
		thread.start();

	}

	private void clearCache() {
		// The label's visibility doubles as the "there is cache to clear" flag. It is set only by
		// getCacheSize, so clearing is offered only after a non-zero size has been posted.
		if (tvCacheSize.getVisibility() == View.VISIBLE) {
			// 可以清理
			dialog = DialogUtil.showAlert(getActivity(), "清除缓存", getActivity().getResources().getString(R.string.clear_cache_memo), "清除", "取消",
					new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();

					Thread thread = new Thread() {
						@Override
						public void run() {

							// Toasts must be shown from the UI thread, because this code runs on a
							// worker thread.
							getActivity().runOnUiThread(new Runnable() {
								public void run() {
									DialogUtil.showToast(getActivity(), "正在清理请稍后...");
								}
							});

							// 清理缓存文件夹
							FilePathUtils.clearCache(getActivity());

							// This runs on the clearing thread, but getCacheSize starts its own
							// thread and posts the result to the label. The label therefore
							// refreshes after the folder has been cleared.
							getCacheSize();// 重新获取缓存大小

							getActivity().runOnUiThread(new Runnable() {
								public void run() {
									DialogUtil.showToast(getActivity(), "清理完毕");
								}
							});

						}
					};
					thread.start();
				}

			}, new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
		} else {
			DialogUtil.showToast(getActivity(), "当前程序在最佳状态,缓存为0");
		}
	}

	/**** 反馈评论 ***/
	private Handler replyHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			String webContent = NetUtils.getWebContent(msg);
			// If there is no content, the previous unread list and badge are kept.
			if (webContent != null) {
				getUnReadReply(webContent);
			}
		};
	};

	private void requestUnReadReply() {
		if (HttpUtil.checkNet(getActivity()) == true) {
			String[] info = PushUtils.getPushInfo(getActivity());
			// The id sent to the server is the first entry of the push info, not the stored
			// userID.
			String userId = info[0];
			String url = Constants.getUnreadUserReplyUrl(userId);
			// A single empty key/value pair is sent as the post data.
			String[] postkey = { "" };
			String[] postValue = { "" };
			NetUtils.getData(replyHandler, url, postkey, postValue);
		}
	}

	// 解析未读的用户反馈
	private void getUnReadReply(String webContent) {
		feedBackList = ParseJsonUtils.parseFeedBackBeanJson(webContent);

		// The badge is only ever switched on here. Switching it off happens when the dialogs empty
		// the list.
		if (feedBackList != null && feedBackList.size() > 0) {
			imgHasReply.setVisibility(View.VISIBLE);
			((Main2Activity) getActivity()).setHasReplyVisible(true);
		}

	}

	private void showUserFeedBackDialog(final FeedBackBean bean) {
		dialog = DialogUtil.showFeedBackDialog(getActivity(), true, bean, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Either button removes the shown reply. The badge here and on the host activity
				// is hidden only once the list is empty.
				feedBackList.remove(bean);
				if (feedBackList.size() == 0) {
					if (imgHasReply.getVisibility() == View.VISIBLE) {
						imgHasReply.setVisibility(View.GONE);
						((Main2Activity) getActivity()).setHasReplyVisible(false);

					}

				}

				// 将该反馈标记为已读
				requestSetFeedBackReaded(userID, bean.getId());
			}

		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				feedBackList.remove(bean);
				if (feedBackList.size() == 0) {
					if (imgHasReply.getVisibility() == View.VISIBLE) {
						imgHasReply.setVisibility(View.GONE);
						((Main2Activity) getActivity()).setHasReplyVisible(false);
					}

				}

				// 将该反馈标记为已读
				requestSetFeedBackReaded(userID, bean.getId());
			}
		});

	}

	// 修改反馈为已阅读状态
	private void requestSetFeedBackReaded(String userId, String id) {
		if (HttpUtil.checkNet(getActivity()) == true) {

			String[] info = PushUtils.getPushInfo(getActivity());
			String userID = info[0];

			String url = Constants.getSetFeedBackReadedUrl(userID, id);
			String postkey[] = { "" };
			String postValue[] = { "" };
			// A bare Handler is passed, so the server's reply to the mark-read request is ignored.
			NetUtils.getData(new Handler(), url, postkey, postValue);

		}
	}

}
