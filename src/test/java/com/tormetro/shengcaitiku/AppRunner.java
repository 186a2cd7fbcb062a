/*
 * The test makes no assertions. It picks the page from the tiku.id property, lets TestSupport wait
 * out the app's background work, and then prints the activity's class name and the texts the
 * screen shows.
 */
package com.tormetro.shengcaitiku;

import android.app.Activity;

import com.tormetro.shengcaitiku2.activity.Main2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric and prints what its screen shows once the stub server has answered:
 * the launcher Main2Activity, or TiKuActivity for the question bank -Dtiku.id. Run by name (README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

	@Test
	public void start() {
		String id = System.getProperty("tiku.id");
		Activity activity;
		if (id == null) {
			activity = Robolectric.setupActivity(Main2Activity.class);
			TestSupport.settle();
		} else {
			activity = TestSupport.startTiku(id);
		}
		System.out.println("---- " + activity.getClass().getSimpleName() + " ----");
		// texts walks the view tree depth first, skipping hidden subtrees and empty texts.
		for (String text : TestSupport.texts(activity.getWindow().getDecorView())) {
			System.out.println(text);
		}
	}
}
