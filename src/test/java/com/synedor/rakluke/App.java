/*
 * Drives real activities with Robolectric while keeping its own back stack. open builds and shows
 * an activity for an intent and pushes it with its request code. follow then lets the main looper
 * and the AsyncTask pool settle and repeatedly either pops a finishing top screen, passing its
 * result down, or opens the next intent from this app's package that the top screen started. Every
 * user action ends in follow, so each returns the screen a user would now see. stack and
 * requestCodes always grow and shrink together.
 */
package com.synedor.rakluke;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

/**
 * Runs the app as a user meets it, against a fresh API stand-in: screens open as the app starts
 * them, and a finished screen's result goes back to the screen that started it.
 */
public class App {

	/**
	 * Kept by reference, so a second App built on it reaches the same server data.
	 */
	final ApiServer server;
	/**
	 * The launcher sits at the bottom, and entries follow start order.
	 */
	final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/**
	 * Parallel to stack: the request code each screen was started with, or -1 when none, so a pop
	 * knows whether to deliver a result.
	 */
	final List<Integer> requestCodes = new ArrayList<>();

	App() throws Exception {
		this(ApiServer.start());
	}

	/** A second run of the app on the same device and server, as after a relaunch. */
	App(ApiServer server) {
		this.server = server;
		// Set as a system property before any screen is built. A later App on another server
		// overwrites it.
		System.setProperty("rakluke.endpoint", server.endpoint());
	}

	void close() {
		// Screens are torn down from the top, as the system would.
		while (!stack.isEmpty()) {
			stack.remove(stack.size() - 1).pause().stop().destroy();
		}
		server.stop();
	}

	/** Starts the launcher and follows the screens it opens. */
	Activity launch() {
		// The launcher is opened with -1 because nothing awaits its result.
		return open(new Intent(Intent.ACTION_MAIN).setClassName("com.synedor.rakluke", SplashScreen.class.getName()), -1);
	}

	/** Launches the app, logs in on its log-in screen and follows. */
	Activity logIn(String email, String password) {
		Activity login = launch();
		// Fails at once if a stored token sent the launch somewhere other than log-in.
		assertTrue(login instanceof RaklukeAppActivity);
		((TextView) login.findViewById(R.id.edUsername)).setText(email);
		((TextView) login.findViewById(R.id.edPassword)).setText(password);
		return click(R.id.btLogin);
	}

	Activity open(Intent intent, int requestCode) {
		try {
			// Only explicit intents naming an Activity class can be opened; any other class fails
			// as a cast error.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup runs create, start, postCreate, resume and visible, so the screen is fully
			// shown.
			stack.add(Robolectric.buildActivity(type, intent).setup());
			requestCodes.add(requestCode);
		} catch (ClassNotFoundException e) {
			// A class that cannot be found fails the test.
			throw new AssertionError(e);
		}
		// Following at once opens any screen this one starts while being set up, such as the
		// launcher's next screen.
		return follow();
	}

	Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/**
	 * Lets the app work until it rests, then follows it: a finished screen hands its result to
	 * the one below, and a screen of this app that was started opens. Returns the screen on top.
	 */
	Activity follow() {
		while (true) {
			settle();
			Activity top = top();
			// The bottom screen is never popped, so a finishing launcher stays visible to the
			// test.
			if (top.isFinishing() && stack.size() > 1) {
				stack.remove(stack.size() - 1).pause().stop().destroy();
				int requestCode = requestCodes.remove(requestCodes.size() - 1);
				// -1 means the screen was started without a result, so nothing is delivered.
				if (requestCode >= 0) {
					// top still holds the popped screen, and its result code and data go to the
					// new top().
					shadowOf(top()).callOnActivityResult(requestCode, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
				}
				// Loops again because the receiver may finish in turn, as Video does with relayed
				// codes.
				continue;
			}
			Intent next = shadowOf(top).peekNextStartedActivity();
			// Stops when nothing new was started, when the start is for another package such as a
			// chooser, or when a finishing screen is the last on the stack.
			if (top.isFinishing() || next == null || next.getComponent() == null
					|| !next.getComponent().getPackageName().equals("com.synedor.rakluke")) {
				return top;
			}
			// Consumed so that the same intent is not opened twice.
			shadowOf(top).getNextStartedActivity();
			IntentForResult forResult = shadowOf(top).peekNextStartedActivityForResult();
			// A for-result start is recorded in both lists. Matching by filterEquals shows whether
			// this start expects a result.
			boolean expectsResult = forResult != null && forResult.intent.filterEquals(next);
			if (expectsResult) {
				shadowOf(top).getNextStartedActivityForResult();
			}
			// open follows again, so one call can walk a whole chain of screens.
			return open(next, expectsResult ? forResult.requestCode : -1);
		}
	}

	/** Clicks a view of the top screen and follows. */
	Activity click(int id) {
		View view = top().findViewById(id);
		assertNotNull("no view " + id + " on " + top(), view);
		// performClick returns false when no listener is set, so tapping an inert view fails the
		// test.
		assertTrue(view.performClick());
		return follow();
	}

	static ListView list(Activity a) {
		// Unwraps the pull-to-refresh wrapper to reach the inner ListView.
		return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	static View row(ListView list, int index) {
		// Builds a fresh view for the item, shifted past the header rows. It is not the row shown
		// on screen.
		return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
	}

	/** Clicks the row at an index of the loaded items (header rows left out) and follows. */
	Activity clickRow(ListView list, int index) {
		// Index 0 with one header becomes position 1; the position is also passed as the id.
		int position = index + list.getHeaderViewsCount();
		list.performItemClick(row(list, index), position, position);
		return follow();
	}

	/** Drags the list up to its end, as a user does, and follows what that loads. */
	Activity scrollToEnd(ListView list) {
		return scrollToEnd(list, () -> {
		});
	}

	/** As scrollToEnd(list), running atTheEnd while the end shows, before the finger lifts. */
	Activity scrollToEnd(ListView list, Runnable atTheEnd) {
		long t = SystemClock.uptimeMillis();
		int y = 100;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		// Each step moves the finger 60 px up in 16 ms, which scrolls the content toward its end.
		// The loop stops once the last item is visible or after 499 moves.
		for (int i = 1; list.getLastVisiblePosition() < list.getCount() - 1 && i < 500; i++) {
			t += 16;
			y -= 60;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		// Runs while the finger is still down, so a state shown mid-gesture can be checked.
		atTheEnd.run();
		// Lifting 500 ms after the last move leaves the velocity tracker little speed to fling
		// with.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, y, 0));
		return follow();
	}

	/** Presses the hardware Back key on the top screen and follows. */
	Activity back() {
		// Called directly so that screens handling Back in onKeyDown, such as Video, get it. Only
		// if none finished does onBackPressed give the default Back.
		top().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		if (!top().isFinishing()) {
			top().onBackPressed();
		}
		return follow();
	}

	/** The message of the alert showing now, or null. */
	static String alert() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only a showing AlertDialog counts; a dismissed one gives null.
		if (d instanceof AlertDialog && d.isShowing()) {
			TextView message = d.findViewById(android.R.id.message);
			return message == null ? null : message.getText().toString();
		}
		return null;
	}

	/** Presses OK on the alert showing now and follows. */
	Activity ok() {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue("no alert showing", d != null && d.isShowing());
		// This app's alerts put their OK on the negative button.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		return follow();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts of the visible text views under a view, in screen order. */
	static List<String> texts(View view) {
		List<String> found = new ArrayList<>();
		// A hidden view and everything under it add nothing.
		if (view.getVisibility() != View.VISIBLE) {
			return found;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			// An empty field contributes its hint instead.
			CharSequence shown = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
			if (shown != null && shown.length() > 0) {
				found.add(shown.toString());
			}
		}
		if (view instanceof ViewGroup) {
			// Depth first in child-index order, which gives the screen order for stacked layouts.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return found;
	}

	/** Runs the main looper until no background task is left and nothing is due. */
	static void settle() {
		// AsyncTask's serial executor hands its tasks to this pool, so watching it covers both
		// kinds of execute.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		int quiet = 0;
		long deadline = System.currentTimeMillis() + 30000;
		// Requires three quiet rounds in a row, because a finishing task can post work that starts
		// another task between two looks.
		while (quiet < 3) {
			// Advances the paused main looper's clock 20 ms and runs anything that has become due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
			quiet = busy ? 0 : quiet + 1;
			assertTrue("the app did not come to rest", System.currentTimeMillis() < deadline);
			// A real sleep gives the pool threads time to make progress.
			sleep(20);
		}
	}

	/** Runs the main looper until the condition holds. */
	static void waitUntil(String what, BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 30000;
		// Polls a condition for progress that the pool check in settle cannot see, giving up after
		// 30 s.
		while (!condition.getAsBoolean()) {
			assertTrue("waited in vain for " + what, System.currentTimeMillis() < deadline);
			sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// An interrupted wait fails the test.
			throw new AssertionError(e);
		}
	}
}
