/*
 * Drives a QQ sign-in through the Tencent SDK and then registers the user with the app's server.
 * onClickLogin starts the SDK login when no session is valid, and logs out otherwise. On success
 * BaseUiListener stores the openid and requests the simple user profile; BaseApiListener reads the
 * nickname and posts name, openid and email to handler. The handler starts a thread that sends
 * these as username, key and email, parses the reply into a LoginBean and saves it through
 * Preferences. openid and name are fields shared by the listeners, so the profile callback depends
 * on the login callback having run first.
 */
package com.tormetro.shengcaitiku.thirdparty;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.tormetro.shengcaitiku.bean.LoginBean;
import com.tormetro.shengcaitiku.net.JsonUtil;
import com.tormetro.shengcaitiku.store.Preferences;
import com.tormetro.shengcaitiku.utils.ApplyNetDataUtil;
import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class QQLogin {

	private static final String SCOPE = "all";
	private String openid;
	private Tencent mTencent;
	private Activity mActivity;
	private String name;
	/**
	 * Never assigned after initialisation, so every server login sends this initial value as the
	 * email.
	 */
	private String email="";

	public QQLogin(Activity activity, Tencent tencent) {
		mActivity = activity;
		mTencent = tencent;
	}

	private void updateLoginButton() {
		System.out.println("mTencent.isSessionValid()"
				+ mTencent.isSessionValid());
	}

	/**
	 * QQ登录
	 */
	public void onClickLogin() {
		// With a valid session the same call logs out instead, so repeated calls alternate between
		// login and logout.
		if (!mTencent.isSessionValid()) {
			IUiListener listener = new BaseUiListener();
			// All表示获取所有权限
			mTencent.login(mActivity, SCOPE, listener);
		} else {
			mTencent.logout(mActivity);
			updateLoginButton();
		}
	}

	/**
	 * 获取QQ用户信息
	 */
	private void onClickUserInfo() {
		// The profile request goes out only with a valid session and a non-null openId; otherwise
		// a short toast appears and nothing is sent.
		if (ready()) {
			mTencent.requestAsync("user/get_simple_userinfo", null,
					"GET", new BaseApiListener(
							"get_simple_userinfo", false), null);
		}
	}

	private boolean ready() {
		boolean ready = mTencent.isSessionValid()
				&& mTencent.getOpenId() != null;
		if (!ready)
			Toast.makeText(mActivity,
					"login and get openId first, please!", Toast.LENGTH_SHORT)
					.show();
		return ready;
	}

	private class BaseUiListener implements IUiListener {

		public void onComplete(JSONObject response) {
			System.out.println("onComplete");
			try {
				// If openid is missing, the exception is only printed and openid keeps its
				// previous value (null on first use), yet the profile request still goes out.
				openid = response.getString("openid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			doComplete(response);
		}

		protected void doComplete(JSONObject values) {
			updateLoginButton();
			onClickUserInfo();
		}

		public void onError(UiError e) {
			System.out.println("onError:code:" + e.errorCode + ", msg:"
					+ e.errorMessage + ", detail:" + e.errorDetail);
		}

		public void onCancel() {
			System.out.println("onCancel");
		}
	}

	private class BaseApiListener implements IRequestListener {
		private String mScope = "all";
		private Boolean mNeedReAuth = false;

		public BaseApiListener(String scope, boolean needReAuth) {
			mScope = scope;
			mNeedReAuth = needReAuth;
		}

		public void onComplete(JSONObject response, Object state) {
			System.out.println("IRequestListener.onComplete:"
					+ response.toString());
			// doComplete may schedule reauthorisation, but the nickname is still read and posted
			// whatever ret holds.
			doComplete(response, state);
			
			try {
				// A missing nickname leaves name at its previous value, null on the first login.
				name = response.getString("nickname");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			Message msg=Message.obtain();
			// The order matters because the server request pairs these by index with username, key
			// and email.
			String[] value=new String[]{name,openid,email};
			msg.what=1;
			msg.obj=value;
			handler.sendMessage(msg);

		}

		protected void doComplete(JSONObject response, Object state) {
			try {
				int ret = response.getInt("ret");
				if (ret == 100030) {
					// onClickUserInfo builds this listener with needReAuth false, so only a
					// listener created with true calls reAuth, and it does so through
					// runOnUiThread.
					if (mNeedReAuth) {
						Runnable r = new Runnable() {
							public void run() {
								mTencent.reAuth(mActivity, mScope,
										new BaseUiListener());
							}
						};
						mActivity.runOnUiThread(r);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("sampletest",
						response.toString());
			}
		}

		/**
		 * Failures of the profile request are only printed; no message is posted, so the server
		 * login never starts.
		 */
		public void onIOException(IOException e, Object state) {
			System.out
					.println("IRequestListener.onIOException:" + e.getMessage());
		}

		public void onMalformedURLException(MalformedURLException e,
				Object state) {
			System.out.println("IRequestListener.onMalformedURLException"
					+ e.toString());
		}

		public void onJSONException(JSONException e, Object state) {
			System.out
					.println("IRequestListener.onJSONException:" + e.getMessage());
		}

		public void onConnectTimeoutException(ConnectTimeoutException e,
				Object state) {
			System.out.println("IRequestListener.onConnectTimeoutException:"
					+ e.getMessage());

		}

		public void onSocketTimeoutException(SocketTimeoutException e,
				Object state) {
			System.out.println("IRequestListener.SocketTimeoutException:"
					+ e.getMessage());
		}

		public void onUnknowException(Exception e, Object state) {
			System.out.println("IRequestListener.onUnknowException:"
					+ e.getMessage());
		}

		public void onHttpStatusException(HttpStatusException e, Object state) {
			System.out.println("IRequestListener.HttpStatusException:"
					+ e.getMessage());
		}

		public void onNetworkUnavailableException(
				NetworkUnavailableException e, Object state) {
			System.out
					.println("IRequestListener.onNetworkUnavailableException:"
							+ e.getMessage());

		}
	}
	
	
	/**
	 * A Handler created this way binds to the thread that constructs QQLogin, so handleMessage
	 * runs there. Message 1 carries the String[] from BaseApiListener, and message 2 follows a
	 * saved login.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				String[] value=(String[]) msg.obj;
				for (String string : value) {
					System.out.println("dengluxinxi:::"+string);
				}
				// The server call runs on its own thread so the handler's thread is not blocked by
				// network I/O.
				Thread thread=new Thread(new Runnable() {
					@Override
					public void run() {
						String url = "http://203.0.113.10:8060/sctk/index.php/Admin/login/login_three";
						String[] name = new String[]{"username", "key", "email"};
						
						try {
							// Names and values pair by position: for example value[1], the openid,
							// is sent under "key".
							String data= ApplyNetDataUtil.getLoginData(url, name, value);
							
							LoginBean bean=JsonUtil.parseLogin(data);
							
							// Message 2 is sent only after saving. ClientProtocolException and
							// IOException are printed and send no message.
							Preferences.saveUserInfo(mActivity, bean);
							
							Message msg = Message.obtain();
							msg.what=2;
							handler.sendMessage(msg);
							
						} catch (ClientProtocolException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						}

					}
				});
				thread.start();
				break;
			case 2:
				
				break;

			default:
				break;
			}
			
		};
	};

}
