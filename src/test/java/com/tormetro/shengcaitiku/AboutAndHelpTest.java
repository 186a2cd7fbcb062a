/*
 * Robolectric tests for MyAccountAboutAndHelpActivity, which picks its page from the "where"
 * extra. The value "2" gives the help page and "3" the terms page, an unknown value only shows a
 * toast, and the account page's About and Help rows start the activity with their own extras.
 * Every check reads the header title and the HTML the page handed to its WebView. Pages are set up
 * and then TestSupport.settle runs the main looper until the request threads end, so the server's
 * answer is applied before the asserts.
 */
package com.tormetro.shengcaitiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.tormetro.shengcaitiku2.activity.Main2Activity;
import com.tormetro.shengcaitiku2.activity.MyAccountAboutAndHelpActivity;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutAndHelpTest {

	private static MyAccountAboutAndHelpActivity open(Intent intent) {
		MyAccountAboutAndHelpActivity page = Robolectric.buildActivity(MyAccountAboutAndHelpActivity.class, intent).setup().get();
		TestSupport.settle();
		return page;
	}

	private static String title(MyAccountAboutAndHelpActivity page) {
		return ((TextView) page.findViewById(R.id.header_title)).getText().toString();
	}

	private static String html(MyAccountAboutAndHelpActivity page) {
		// Reads the data last passed to loadData as Robolectric records it, so nothing is rendered
		// and a page shown another way would not be seen here.
		return shadowOf((WebView) page.findViewById(R.id.more_web_view)).getLastLoadData().data;
	}

	/** Taps a row of the account page, opens the page it asks for, then taps the page's back button. */
	private static void checkRow(int row, String title, String html) {
		Main2Activity main = AccountPageTest.start();
		main.findViewById(row).performClick();
		// The click only records the intent, so the page is built by hand from it and receives
		// whatever extra the row set.
		MyAccountAboutAndHelpActivity page = open(shadowOf(main).getNextStartedActivity());
		assertEquals(title, title(page));
		assertTrue(html(page).contains(html));

		page.findViewById(R.id.header_back).performClick();
		// Runs the finish work that the back click posted, so that isFinishing is true when it is
		// checked.
		shadowOf(page.getMainLooper()).idle();
		assertTrue(page.isFinishing());
	}

	@Test
	public void aboutAndHelpShowTheServersPages() {
		checkRow(R.id.textViewAbout, "关于圣才", "在线练习");
		checkRow(R.id.textViewHelp, "帮助中心", "使用帮助");
	}

	@Test
	public void termsAndAnUnknownType() {
		MyAccountAboutAndHelpActivity terms = open(new Intent().putExtra("where", "3"));
		assertEquals("服务条款", title(terms));
		assertTrue(html(terms).contains("服务条款内容"));

		open(new Intent().putExtra("where", "9"));
		assertEquals("没有该类型的内容", ShadowToast.getTextOfLatestToast());
	}

	/** Leaves the page with back before the server has answered, then lets the request fail. */
	private static void leaveEarly(String where) throws IOException {
		// onBackPressed runs inside the job, before the socket accepts and drops the request, so
		// the page is already finishing when the failure arrives.
		MyAccountAboutAndHelpActivity page = TestSupport.failingNetwork(() -> {
			MyAccountAboutAndHelpActivity opened = Robolectric.buildActivity(MyAccountAboutAndHelpActivity.class,
					new Intent().putExtra("where", where)).setup().get();
			opened.onBackPressed();
			return opened;
		});
		// Lets the request thread end and delivers its failure to the finished page.
		TestSupport.settle();
		assertTrue(page.isFinishing());
	}

	@Test
	public void aFailedAnswerAfterBackIsDropped() throws IOException {
		leaveEarly("1");
		leaveEarly("2");
		// Robolectric clears recorded toasts between tests, so a count of zero means neither late
		// failure showed a toast.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void helpIsRestoredWhenThePageIsRecreated() {
		ActivityController<MyAccountAboutAndHelpActivity> help = Robolectric
				.buildActivity(MyAccountAboutAndHelpActivity.class, new Intent().putExtra("where", "2")).setup();
		TestSupport.settle();
		// recreate destroys the page and builds a new instance from its saved state, and
		// help.get() then returns that new instance, which is checked after its own settle.
		help.recreate();
		TestSupport.settle();
		assertEquals("帮助中心", title(help.get()));
		assertTrue(html(help.get()).contains("使用帮助"));
	}
}
