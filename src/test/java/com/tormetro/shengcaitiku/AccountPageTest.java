/*
 * Robolectric tests for the account part of Main2Activity: the login bar, logout, cache clearing
 * and the update check. The static helpers are shared with the other test classes. saveUser writes
 * a logged-in LoginBean through Preferences, and start builds a fresh activity, which reads the
 * stored user when it is set up. So a test that changes the user must call start again to see the
 * change, as loginBarShowsWhoIsLoggedIn does. Each test gets a new Robolectric application, so
 * preferences and files start empty.
 */
package com.tormetro.shengcaitiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormetro.shengcaitiku.bean.LoginBean;
import com.tormetro.shengcaitiku.store.Preferences;
import com.tormetro.shengcaitiku.utils.FilePathUtils;
import com.tormetro.shengcaitiku2.activity.Main2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AccountPageTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Only the user id, name and login flag are set, and every other LoginBean field keeps its
	 * default.
	 */
	static void saveUser(String userID, String name) {
		LoginBean bean = new LoginBean();
		bean.setUserID(userID);
		bean.setName(name);
		bean.setHasLogin(true);
		Preferences.saveUserInfo(RuntimeEnvironment.getApplication(), bean);
	}

	/**
	 * setupActivity runs the activity up to resumed, and settle then waits until the page's
	 * background requests have ended and their results have been posted.
	 */
	static Main2Activity start() {
		Main2Activity activity = Robolectric.setupActivity(Main2Activity.class);
		TestSupport.settle();
		return activity;
	}

	static String text(Main2Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static boolean visible(Main2Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * which is one of the DialogInterface.BUTTON_ constants; a dialog without that button gives
	 * null here, and the click would throw.
	 */
	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
	}

	@Test
	public void loginBarShowsWhoIsLoggedIn() {
		Main2Activity activity = start();
		// With nothing saved, the bar offers login and registration and hides the exit button.
		assertEquals("我的账户:未登录,立即登录", text(activity, R.id.textViewAccount));
		assertTrue(visible(activity, R.id.textViewRegist));
		assertFalse(visible(activity, R.id.btnExit));
		assertEquals("当前版本:1.0", text(activity, R.id.textViewVersionName));

		saveUser("1001", "小明");
		activity = start();
		assertEquals("我的账户:小明", text(activity, R.id.textViewAccount));
		assertTrue(visible(activity, R.id.btnExit));
		assertFalse(visible(activity, R.id.textViewRegist));
	}

	@Test
	public void logoutAsksThenClearsTheUser() {
		saveUser("1001", "小明");
		Main2Activity activity = start();

		activity.findViewById(R.id.btnExit).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(Preferences.getUserInfo(app).isHasLogin());
		assertEquals("我的账户:小明", text(activity, R.id.textViewAccount));

		// The first dialog was answered with the negative button, so the login and the shown name
		// are unchanged and the dialog is opened again.
		activity.findViewById(R.id.btnExit).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// The positive button clears the id, name, login flag and load status, and the bar updates
		// at once without a new start.
		LoginBean bean = Preferences.getUserInfo(app);
		assertFalse(bean.isHasLogin());
		assertNull(bean.getUserID());
		assertNull(bean.getName());
		assertNull(Preferences.getLoadStatus(app));
		assertEquals("我的账户:未登录,立即登录", text(activity, R.id.textViewAccount));
		assertFalse(visible(activity, R.id.btnExit));
	}

	@Test
	public void clearCacheEmptiesTheImageFolder() {
		// The question bank page loads its picture into the cache.
		ImageView image = (ImageView) TestSupport.startTiku("1").findViewById(R.id.tiku_fiveth_img);
		TestSupport.waitFor(() -> image.getDrawable() != null);
		// The picture loaded above is the only thing written into this folder, so its size is
		// above zero and the size row is shown.
		File cache = new File(FilePathUtils.getSaveFilePath());

		final Main2Activity activity = start();
		assertTrue(visible(activity, R.id.textViewCacheSize));
		// The page shows the folder size through the app's own FormetFileSize, so the expected
		// text is built the same way.
		assertEquals(FilePathUtils.FormetFileSize(FilePathUtils.getFolderSize(cache)), text(activity, R.id.textViewCacheSize));

		activity.findViewById(R.id.layout_clear).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// Clearing finishes in the background, and the size row is hidden once the folder is
		// empty.
		TestSupport.waitFor(() -> !visible(activity, R.id.textViewCacheSize));
		assertEquals(0, cache.list().length);

		// With an empty cache, the click shows this toast instead of a confirmation dialog.
		activity.findViewById(R.id.layout_clear).performClick();
		assertEquals("当前程序在最佳状态,缓存为0", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checkForUpdatesComparesWithTheServersVersion() {
		Main2Activity activity = start();
		View row = activity.findViewById(R.id.layout_checkUpadate);
		row.performClick();
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

		// The stub's newest version is 1.0: 1.0.0 is the same one, 0.9 is older.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.0";
		// Resetting keeps the next assertion from seeing the toast left by the previous click.
		ShadowToast.reset();
		row.performClick();
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		ShadowToast.reset();
		row.performClick();
		// An older version shows a dialog naming the newer one instead of a toast.
		assertNull(ShadowToast.getLatestToast());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("1.0"));

		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the check shows the failure toast without asking the server.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		row.performClick();
		assertEquals("联网失败, 请稍后重试", ShadowToast.getTextOfLatestToast());
	}
}
