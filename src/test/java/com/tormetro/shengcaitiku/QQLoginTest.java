/*
 * Tests QQ login through LoginActivity. The Tencent class signs in as the account named by the
 * qq.openid and qq.nickname properties, or cancels when qq.openid is unset. The app then logs in
 * at its own server, which stores a load status in Preferences on success. getLoadStatus is null
 * when nobody is logged in and is compared as the server's user identity. System properties
 * outlive a test, unlike Robolectric's application state, so signOutOfQQ clears them after each
 * test.
 */
package com.tormetro.shengcaitiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tormetro.shengcaitiku.bean.LoginBean;
import com.tormetro.shengcaitiku.constants.Constants;
import com.tormetro.shengcaitiku.net.JsonUtil;
import com.tormetro.shengcaitiku.store.Preferences;
import com.tormetro.shengcaitiku.utils.ApplyNetDataUtil;
import com.tormetro.shengcaitiku2.activity.LoginActivity;
import com.tormetro.shengcaitiku2.activity.Main2Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QQLoginTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@After
	public void signOutOfQQ() {
		System.clearProperty("qq.openid");
		System.clearProperty("qq.nickname");
	}

	/** Taps QQ login on the login screen and comes back once the app's server has answered. */
	private void qqLogin(Intent loginIntent, String openid) {
		if (openid != null) {
			System.setProperty("qq.openid", openid);
			System.setProperty("qq.nickname", "昵称" + openid);
		}
		// Stores an empty LoginBean, so that every login starts from a logged-out user.
		Preferences.saveUserInfo(app, new LoginBean());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
		login.findViewById(R.id.btnQQLogin).performClick();
		if (openid != null) {
			// With an openid, the login waits for the server's answer to be stored; without one,
			// the sign-in is cancelled at once, so only settle is needed.
			TestSupport.waitFor(() -> Preferences.getLoadStatus(app) != null);
		} else {
			TestSupport.settle();
		}
	}

	@Test
	public void qqLoginLogsInThroughTheServer() {
		Main2Activity main = AccountPageTest.start();
		main.findViewById(R.id.textViewAccount).performClick();
		Intent loginIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());

		qqLogin(loginIntent, "openid-a");
		// The login page's result is delivered as cancelled with no data. The account bar still
		// shows the new name, read from the stored user.
		shadowOf(main).receiveResult(loginIntent, Activity.RESULT_CANCELED, null);
		assertEquals("我的账户:昵称openid-a", AccountPageTest.text(main, R.id.textViewAccount));
		assertTrue(AccountPageTest.visible(main, R.id.btnExit));
		String userA = Preferences.getLoadStatus(app);

		// The server knows an openid by its user: the same one again, another openid another one.
		qqLogin(loginIntent, "openid-a");
		assertEquals(userA, Preferences.getLoadStatus(app));
		qqLogin(loginIntent, "openid-b");
		assertNotEquals(userA, Preferences.getLoadStatus(app));
	}

	@Test
	public void withoutAQQAccountNothingIsSaved() {
		Main2Activity main = AccountPageTest.start();
		// The register row opens the same login page.
		main.findViewById(R.id.textViewRegist).performClick();
		Intent loginIntent = shadowOf(main).getNextStartedActivity();
		qqLogin(loginIntent, null);
		shadowOf(main).receiveResult(loginIntent, Activity.RESULT_CANCELED, null);
		assertEquals("我的账户:未登录,立即登录", AccountPageTest.text(main, R.id.textViewAccount));
		assertFalse(Preferences.getUserInfo(app).isHasLogin());
		assertNull(Preferences.getLoadStatus(app));
	}

	@Test
	public void theServersRefusalIsNoLogin() throws Exception {
		// Posts a login straight to the server's login_three endpoint with empty key and email.
		// The server refuses it, and parseLogin turns that refusal into a logged-out bean.
		String refusal = ApplyNetDataUtil.getLoginData(Constants.SERVER_URL + "Admin/login/login_three",
				new String[] { "username", "key", "email" }, new String[] { "昵称", "", "" });
		assertFalse(JsonUtil.parseLogin(refusal).isHasLogin());
	}
}
