/*
 * Tests TiKuActivity against the server's banks "1" and "2" and the missing bank "99". The tests
 * cover the fields shown, the WebView tabs, free practice, buying and the big picture. BANK_1 and
 * BANK_2 list texts the page must show. containsAll ignores their order and any other texts on the
 * screen, so a layout change does not break them. Every page is opened through TestSupport, so the
 * server's answer is applied before the asserts.
 */
package com.tormetro.shengcaitiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormetro.shengcaitiku.pay.activity.PayActivity;
import com.tormetro.shengcaitiku.tiku.activity.SeeImgActivity;
import com.tormetro.shengcaitiku.tiku.activity.TiKuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TiKuPageTest {

	/**
	 * Name, question count, size, download count and price, in the form the page shows them for
	 * bank 1.
	 */
	private static final List<String> BANK_1 = Arrays.asList("2027年注册会计师《会计》题库", "1200题", "1.50M", "356次", "￥20.00");
	private static final List<String> BANK_2 = Arrays.asList("2027年司法考试题库", "3500题", "12.30M", "1024次", "￥35.50");

	private static String shownHtml(TiKuActivity page) {
		// Only content the page passed to loadData is seen, as Robolectric records it.
		return shadowOf((WebView) page.findViewById(R.id.tiku_fiveth_wv_content)).getLastLoadData().data;
	}

	private static void assertShowsBank(TiKuActivity page, List<String> bank) {
		assertTrue(TestSupport.texts(page.getWindow().getDecorView()).containsAll(bank));
	}

	@Test
	public void thePageShowsTheBankFromTheServer() {
		TiKuActivity page = TestSupport.startTiku("1");
		assertShowsBank(page, BANK_1);
		ImageView picture = (ImageView) page.findViewById(R.id.tiku_fiveth_img);
		// The picture loads on its own thread, after settle has returned.
		TestSupport.waitFor(() -> picture.getDrawable() != null);
		// The contents tab is shown first; tapping the intro button swaps in the intro, and
		// tapping contents brings the contents back.
		assertTrue(shownHtml(page).contains("第一章 总论"));
		page.findViewById(R.id.tiku_fiveth_rb_jianjie).performClick();
		assertTrue(shownHtml(page).contains("本题库收录注册会计师"));
		page.findViewById(R.id.tiku_fiveth_rb_mulu).performClick();
		assertTrue(shownHtml(page).contains("第一章 总论"));

		assertShowsBank(TestSupport.startTiku("2"), BANK_2);

		TestSupport.startTiku("99");
		// A bank the server lacks still opens the page, with this toast.
		assertEquals("该题库不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedRequestStillOpensThePage() throws IOException {
		// openTiku does not settle, so the request is still pending when the socket drops it.
		// settle then delivers the failure.
		TiKuActivity page = TestSupport.failingNetwork(() -> TestSupport.openTiku("1"));
		TestSupport.settle();
		// The loading dialog is closed and the header keeps the name from the intent.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("题库 1", ((TextView) page.findViewById(R.id.header_title)).getText().toString());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void freePracticeShowsTheMenusAndBackReturns() {
		TiKuActivity page = TestSupport.startTiku("1");
		// Free practice replaces the bank view inside the same activity. It shows a list of three
		// menus, each a map whose "text" key holds the label.
		page.findViewById(R.id.tiku_fiveth_btn_free).performClick();
		TestSupport.settle();
		assertEquals(BANK_1.get(0), ((TextView) page.findViewById(R.id.header_title)).getText().toString());
		ListAdapter menus = ((ListView) page.findViewById(android.R.id.list)).getAdapter();
		assertEquals(3, menus.getCount());
		assertEquals("历年真题", ((Map<String, String>) menus.getItem(1)).get("text"));

		// Back first returns to the bank view; only header_back then finishes the page.
		page.onBackPressed();
		TestSupport.settle();
		assertShowsBank(page, BANK_1);
		page.findViewById(R.id.header_back).performClick();
		TestSupport.settle();
		assertTrue(page.isFinishing());
	}

	@Test
	public void buyingOpensTheOrderWhichAnswersUnpaid() {
		TiKuActivity page = TestSupport.startTiku("2");
		page.findViewById(R.id.tiku_fiveth_btn_buy).performClick();
		Intent order = shadowOf(page).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), order.getComponent().getClassName());

		// The order page is built from the intent the buy button started. Paying gets an unpaid
		// answer, shown as this toast.
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, order).setup().get();
		assertTrue(TestSupport.texts(pay.getWindow().getDecorView()).containsAll(Arrays.asList(BANK_2.get(0), "3500题", "￥35.50")));
		pay.findViewById(R.id.pay_btn).performClick();
		assertEquals("未支付", ShadowToast.getTextOfLatestToast());
	}

	/** Taps the bank's picture and waits for the big one to show. */
	private static String bigPicture(String id) {
		TiKuActivity page = TestSupport.startTiku(id);
		page.findViewById(R.id.tiku_fiveth_img).performClick();
		Intent intent = shadowOf(page).getNextStartedActivity();
		SeeImgActivity big = Robolectric.buildActivity(SeeImgActivity.class, intent).setup().get();
		// The big-picture page's content view is its ImageView, so it is the first child of
		// android.R.id.content.
		ImageView picture = (ImageView) ((ViewGroup) big.findViewById(android.R.id.content)).getChildAt(0);
		TestSupport.waitFor(() -> picture.getDrawable() != null);
		// The path extra holds the URL of the big picture.
		return intent.getStringExtra("path");
	}

	@Test
	public void thePictureOpensBig() {
		assertEquals("http://admintk.quizbank.example/upload/BigPic/bank1_big.png", bigPicture("1"));
		// Bank 2 has no picture of its own, so its path is the fallback image.
		assertEquals("http://tk.quizbank.example/Images/nopic_big.gif", bigPicture("2"));
	}
}
