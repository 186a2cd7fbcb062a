/*
 * Tests the download of a question bank from TiKuActivity's free-download button. records is the
 * app's DownloadTikuHelper instance: getTargetTiku(id) is 0 before a download or after a failed
 * one and 1 once a download has started, and getDownloadCount counts queued and running downloads.
 * Files land as sctk_update.db under StorageUtil.getDownloadPath, in a folder named by the bank
 * id, or by user id and then bank id when a user is logged in. Their bytes are compared with what
 * the server serves for that id.
 */
package com.tormetro.shengcaitiku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;

import com.tormetro.shengcaitiku.constants.Constants;
import com.tormetro.shengcaitiku.db.DownloadTikuHelper;
import com.tormetro.shengcaitiku.download.loader.StorageUtil;
import com.tormetro.shengcaitiku.tiku.activity.TiKuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final DownloadTikuHelper records = DownloadTikuHelper.getInstance(app);

	private File bankFile(String folder) {
		return new File(StorageUtil.getDownloadPath(app) + "/" + folder + "/sctk_update.db");
	}

	/**
	 * Fetches the download URL directly to get the bytes the app should have saved.
	 */
	private static byte[] served(String id) throws Exception {
		InputStream in = new URL(Constants.DOWNLOAD_TIKU_URL + id).openStream();
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	private static void download(TiKuActivity page) {
		page.findViewById(R.id.tiku_fiveth_btn_freeload).performClick();
	}

	@Test
	public void downloadSavesTheServersFileOnce() throws Exception {
		TiKuActivity page = TestSupport.startTiku("1");
		download(page);
		// Until the test mounts external storage, the button only shows this toast and records
		// nothing.
		assertEquals("未安装SD卡", ShadowToast.getTextOfLatestToast());
		assertEquals(0, records.getTargetTiku("1"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		download(page);
		assertEquals("下载题库", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(1, records.getTargetTiku("1"));
		File file = bankFile("1");
		// The file can exist while it is still being written, so the wait also needs the count to
		// drop back to 0.
		TestSupport.waitFor(() -> file.exists() && records.getDownloadCount() == 0);
		assertArrayEquals(served("1"), Files.readAllBytes(file.toPath()));

		// A bank already recorded gets this toast and no second download.
		download(page);
		assertEquals("该题库已经下载了！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, records.getTargetTiku("1"));
	}

	@Test
	public void aSecondBankWaitsForTheFirstInTheUsersFolder() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AccountPageTest.saveUser("1001", "小明");
		TiKuActivity first = TestSupport.startTiku("1");
		TiKuActivity second = TestSupport.startTiku("2");

		// The first one's broadcast is delivered only when the main looper runs next.
		download(first);
		download(second);
		// Both banks are counted, and bank "2" waits for bank "1" to finish.
		assertEquals(2, records.getDownloadCount());
		assertEquals("2", records.getWaitingTiku().getQuestionID());

		TestSupport.waitFor(() -> records.getDownloadCount() == 0);
		// A logged-in user puts each bank under a folder named by the user id.
		assertArrayEquals(served("1"), Files.readAllBytes(bankFile("1001/1").toPath()));
		assertArrayEquals(served("2"), Files.readAllBytes(bankFile("1001/2").toPath()));
	}

	@Test
	public void aFailedDownloadCanBeTriedAgain() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The server has no bank "99" (TiKuPageTest sees "该题库不存在"), so the download fails. Its
		// record goes back to 0, so a later tap can start it again.
		download(TestSupport.startTiku("99"));
		TestSupport.waitFor(() -> records.getTargetTiku("99") == 0);
		assertEquals(0, records.getDownloadCount());
	}
}
