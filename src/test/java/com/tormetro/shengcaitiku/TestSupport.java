/*
 * The app runs its requests on plain threads and posts the results to the main looper, which
 * Robolectric keeps paused, so these helpers idle that looper over and over. waitFor and settle
 * poll up to 200 times with 50 ms sleeps, which is about ten seconds, and then fail the test.
 * startTiku opens the bank page the way the app does, with a TiKuFivethLevelBean extra, and then
 * settles. failingNetwork points the http.proxyPort property at a socket that drops the first
 * connection.
 */
package com.tormetro.shengcaitiku;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormetro.shengcaitiku.bean.TiKuFivethLevelBean;
import com.tormetro.shengcaitiku.tiku.activity.TiKuActivity;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** Waits for the app's background threads, whose answers reach the paused main looper. */
public class TestSupport {

	public static void waitFor(BooleanSupplier done) {
		// Each round idles the looper before testing done, so results posted while the test slept
		// are applied before the check.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			sleep(50);
		}
		fail("timed out");
	}

	/** Runs the main looper until the app's own threads (new Thread(), named Thread-N) have ended. */
	public static void settle() {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Once no app thread is alive, the looper is idled once more, because the results just
			// posted can start another thread. The helper only returns when the check still holds
			// after that.
			if (!appThreadsAlive()) {
				shadowOf(Looper.getMainLooper()).idle();
				if (!appThreadsAlive()) {
					return;
				}
			}
			sleep(50);
		}
		fail("timed out");
	}

	private static boolean appThreadsAlive() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Threads created without a name are called "Thread-" plus a number. Threads with
			// other names, such as pool threads, are not waited for.
			if (thread.getName().startsWith("Thread-") && thread.isAlive()) {
				return true;
			}
		}
		return false;
	}

	/** The question bank page for a bank id, as the app opens it, once the server has answered. */
	public static TiKuActivity startTiku(String id) {
		TiKuActivity activity = openTiku(id);
		settle();
		return activity;
	}

	public static TiKuActivity openTiku(String id) {
		TiKuFivethLevelBean bank = new TiKuFivethLevelBean();
		bank.setId(id);
		// This name is the page's header until the server answers, and it stays the header when
		// the request fails.
		bank.setName("题库 " + id);
		Intent intent = new Intent().putExtra("key_tiku_five_level", bank);
		return Robolectric.buildActivity(TiKuActivity.class, intent).setup().get();
	}

	/** Runs job while the app's requests reach a server that takes one and closes it unanswered, then fail. */
	public static <T> T failingNetwork(Supplier<T> job) throws IOException {
		// The previous proxy port is restored in the finally block, even when the job throws.
		String port = System.getProperty("http.proxyPort");
		// Port 0 takes any free port.
		try (ServerSocket server = new ServerSocket(0)) {
			// accept waits at most ten seconds and then throws SocketTimeoutException, which fails
			// the caller.
			server.setSoTimeout(10000);
			System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
			T result = job.get();
			// The job's request waits in the socket's backlog until this accept, and closing the
			// socket unanswered makes that request fail.
			server.accept().close();
			return result;
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// The interruption is rethrown unchecked, so the polling helpers need no throws
			// clause.
			throw new IllegalStateException(e);
		}
	}

	/** The texts of the visible TextViews under view, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// Both INVISIBLE and GONE skip the whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
