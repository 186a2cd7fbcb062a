/*
 * Tests sending feedback from UserFeedBackActivity and the unread-reply markers on Main2Activity.
 * The user is known by the push user_id that bindPush stores in the PushUtils.PUSH_INFO
 * preferences. The server holds replies for push-user-1 and none for push-user-9. openedActivity
 * taps the feedback row and returns the class name of the started activity, or null when the tap
 * opened a reply dialog instead.
 */
package com.tormetro.shengcaitiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.tormetro.shengcaitiku.constants.Constants;
import com.tormetro.shengcaitiku.net.ApplyNetData;
import com.tormetro.shengcaitiku2.activity.Main2Activity;
import com.tormetro.shengcaitiku2.activity.UserFeedBackActivity;
import com.tormetro.shengcaitiku2.baidupush.PushUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	/** What the push service leaves when it binds: the stub server knows replies for push-user-1. */
	private static void bindPush(String userId) {
		// commit writes synchronously, so the values are stored before the activity that reads
		// them is set up.
		RuntimeEnvironment.getApplication().getSharedPreferences(PushUtils.PUSH_INFO, 0).edit()
				.putString("user_id", userId).putString("channel_id", "channel-" + userId).commit();
	}

	private static boolean markersShown(Main2Activity main) {
		// Both markers must show: imgHasReply on the feedback row and imgMainHasReply.
		return AccountPageTest.visible(main, R.id.imgHasReply) && AccountPageTest.visible(main, R.id.imgMainHasReply);
	}

	private static String openedActivity(Main2Activity main) {
		main.findViewById(R.id.textViewFeedback).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void feedbackIsSentToTheServer() {
		bindPush("push-user-9");
		Main2Activity main = AccountPageTest.start();
		assertEquals(UserFeedBackActivity.class.getName(), openedActivity(main));

		// Robolectric only records the started intent, so the feedback page is set up directly.
		final UserFeedBackActivity page = Robolectric.setupActivity(UserFeedBackActivity.class);
		((EditText) page.findViewById(R.id.editFeedback)).setText("题库打不开");
		page.findViewById(R.id.btnSendFeedback).performClick();
		// Sending runs in the background, and the page finishes only after the server has accepted
		// the feedback.
		TestSupport.waitFor(() -> page.isFinishing());
		assertEquals("反馈成功,我们会尽快回复您", ShadowToast.getTextOfLatestToast());
		// Reads the user's feedback back from the server to prove the text was stored there.
		String held = ApplyNetData.getJsonData(Constants.SERVER_URL + "Admin/Feedback/getFeedback/user_id/push-user-9",
				new String[] { "" }, new String[] { "" });
		assertTrue(held, held.contains("题库打不开"));
	}

	@Test
	public void unreadRepliesAreShownAndMarkedRead() {
		bindPush("push-user-1");
		final Main2Activity main = AccountPageTest.start();
		TestSupport.waitFor(() -> markersShown(main));

		// Each tap shows the next unread reply in this order, and either button marks that reply
		// read.
		String[] questions = { "题库下载失败怎么办？", "如何购买题库？" };
		int[] buttons = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE };
		for (int i = 0; i < 2; i++) {
			assertEquals(null, openedActivity(main));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(shadowOf(dialog).getMessage().toString().contains(questions[i]));
			dialog.getButton(buttons[i]).performClick();
			// After the first reply one unread reply remains, so the markers stay visible; after
			// the second they hide.
			assertEquals(i == 0, markersShown(main));
		}
		assertFalse(AccountPageTest.visible(main, R.id.imgMainHasReply));
		// With no unread replies left, the tap opens the feedback page instead of a dialog.
		assertEquals(UserFeedBackActivity.class.getName(), openedActivity(main));

		// Lets the mark-read requests finish, so that a fresh page still shows no markers and the
		// read state has been kept by the server.
		TestSupport.settle();
		Main2Activity again = AccountPageTest.start();
		assertFalse(markersShown(again));
		assertEquals(UserFeedBackActivity.class.getName(), openedActivity(again));
	}
}
