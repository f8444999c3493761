/*
 * Walks the content screens through the running app: paging and pull-to-refresh on Home, On Air
 * and News, the tab buttons, banner taps, stepping and likes on item detail, the Schedule with its
 * date picker, the image cache and the 401 path. The helpers count loaded rows without the list's
 * extra rows, pull with real touch events, trim the server's news before a screen asks for it, and
 * test whether a Timer was cancelled or an ImageView holds a downloaded bitmap. Most tests tap
 * their way from home(), wait on background loads with App.waitUntil, and then check titles and
 * counts.
 */
package com.synedor.rakluke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.sbox.datamodels.helper.DataHelper;
import android.sbox.paging.Pager;
import android.sbox.rakluke.function.ImageLoader;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/** Home, banners, On Air, item detail, BannerDetail, News, Schedule and images. */
public class ContentTest extends AppTest {

	/** The loaded items in a list, its pull-to-refresh header row left out. */
	static int rows(ListView list) {
		// Header and footer rows are subtracted, so a feed holding only its pull header counts 0,
		// and a list with no adapter yet also counts 0.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static String rowTitle(ListView list, int index) {
		return ((TextView) App.row(list, index).findViewById(R.id.tvtitle)).getText().toString();
	}

	/** Pulls the list down from its top, as a user does. */
	void pull(Activity a) {
		// Selecting the first row and letting pending work run puts the list at its top, where the
		// pull-to-refresh view takes a downward drag as a pull.
		App.list(a).setSelection(0);
		app.follow();
		View pull = a.findViewById(R.id.pull_refresh_list);
		long t = SystemClock.uptimeMillis();
		// Thirty moves of 20 pixels, 16 ms apart, drag the finger from y 20 to 620, a 600-pixel
		// pull; the up event at 1000 ms releases it.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		for (int i = 1; i <= 30; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, 100, 20 + 20 * i, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 620, 0));
	}

	/** Pulls the list down from its top and follows the refresh. */
	Activity pullToRefresh(Activity a) {
		ListView list = App.list(a);
		// The wait ends only when the row count differs from this one, for example 20 rows before
		// a refresh and 10 after it, so a refresh that brings back the same count is not noticed
		// here.
		int before = rows(list);
		pull(a);
		App.waitUntil("the refresh", () -> rows(list) != before);
		return app.follow();
	}

	/** Serves the data file's news with only its newest channel stories, as many as given. */
	void keepChannelNews(JSONArray all, int count) throws JSONException {
		JSONArray kept = new JSONArray();
		for (int i = 0, channel = 0; i < all.length(); i++) {
			JSONObject item = all.getJSONObject(i);
			// Every non-channel item is kept, and a channel item is kept only while the counter,
			// which rises with each channel item met, is under count: with count 1 the first
			// channel item passes as the counter goes from 0 to 1, and every later one fails, in
			// the file's order.
			if (!item.getString("kind").equals("channel") || channel++ < count) {
				kept.put(item);
			}
		}
		// Replaces the served news, which takes effect on the app's next request.
		app.server.data.put("news", kept);
	}

	static void assertCancelled(Timer timer) {
		// Timer has no isCancelled, so scheduling a fresh task and expecting IllegalStateException
		// tests for it; a running timer accepts the task instead.
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			public void run() {
			}
		}, 1000));
	}

	/** Whether the view shows a downloaded image rather than the stub. */
	static boolean showsLoadedImage(ImageView view) {
		// The stub resource and a downloaded bitmap can both be BitmapDrawables, so the resource
		// id they were created from tells them apart.
		return view.getDrawable() instanceof BitmapDrawable
				&& shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.stub;
	}

	@Test
	public void homeTabsPageRefreshAndOpenARow() {
		Activity home = home();
		ListView list = App.list(home);
		assertEquals(10, rows(list));
		assertEquals("Channel news 1", rowTitle(list, 0));
		app.scrollToEnd(list);
		assertEquals(20, rows(list));
		app.scrollToEnd(list);
		app.scrollToEnd(list);
		// Ten rows to a page and 35 items in all: the second end brings page 2, and the next two
		// bring 10 and then 5.
		assertEquals(35, rows(list));
		// The last page is in: the end of the list asks for nothing more.
		app.scrollToEnd(list);
		assertEquals(35, rows(list));

		pullToRefresh(home);
		// The refresh starts again from page 1, so 35 rows go back to 10.
		assertEquals(10, rows(list));
		assertEquals("Channel news 1", rowTitle(list, 0));

		// Each tab reloads the same list, and the video tabs also start with a first page of ten
		// rows.
		app.click(R.id.btMPopular);
		assertEquals("Farm Today episode 2", rowTitle(list, 0));
		app.click(R.id.btMRecommend);
		assertEquals(10, rows(list));
		app.click(R.id.btMEpisode);
		assertEquals(10, rows(list));
		app.click(R.id.btMNews);
		// Row 1 of the news tab opens OnAirNews, which receives the ids of the ten loaded rows in
		// array_id.
		Activity detail = app.clickRow(list, 1);
		assertTrue(detail instanceof OnAirNews);
		assertEquals("Morning Talk news 1", App.text(detail, R.id.tvtitle));
		assertEquals(10, detail.getIntent().getStringArrayExtra("array_id").length);
	}

	@Test
	public void homeAsksForEachPageOnceAndKeepsOneSlideshow() {
		Home home = (Home) home();
		ListView list = App.list(home);
		// The end of the list shows twice before the next page is in: that page comes once.
		AbsListView.OnScrollListener end = (AbsListView.OnScrollListener) home.findViewById(R.id.pull_refresh_list);
		// The runnable reports the list idle at its end a second time; 20 rows afterwards, not 30,
		// shows page 2 was added only once.
		app.scrollToEnd(list, () -> end.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE));
		assertEquals(20, rows(list));

		// Home starts again after another screen: its banners load anew, in one slideshow.
		App.waitUntil("the slideshow", () -> home.timer != null);
		// Pausing, stopping, restarting and resuming the activity on top of app.stack replays a
		// return to the foreground: its slideshow timer must be replaced and the first one
		// cancelled, so two never run together.
		Timer first = home.timer;
		app.stack.get(app.stack.size() - 1).pause().stop().restart().resume();
		App.waitUntil("the new slideshow", () -> home.timer != first);
		assertCancelled(first);
	}

	@Test
	public void noNewsAndNoBannersLeaveHomeAndDetailWorking() throws Exception {
		// Both lists are emptied, so Home shows no rows and starts no slideshow, and a video
		// detail still opens without a timer.
		app.server.data.put("news", new JSONArray()).put("banners", new JSONArray());
		Home home = (Home) home();
		assertEquals(0, rows(App.list(home)));
		assertNull(home.timer);
		app.click(R.id.btMPopular);
		OnAirNews detail = (OnAirNews) app.clickRow(App.list(home), 0);
		assertEquals("Farm Today episode 2", App.text(detail, R.id.tvtitle));
		assertNull(detail.timer);
	}

	@Test
	public void aBannerTapOpensTheShownBannersLink() {
		Home home = (Home) home();
		ImageView banner = home.findViewById(R.id.imgBanner);
		App.waitUntil("the first banner", () -> showsLoadedImage(banner));
		// Cancelling the slideshow stops the banners from moving on their own, so the test steps
		// them itself and knows which one is shown.
		home.timer.cancel();

		// Banner 1 is shown: a web link.
		banner.performClick();
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.example.com/rakluke", web.getDataString());

		// Banner 2: onair://program_id=1 opens On Air.
		home.mUpdateResults.run();
		banner.performClick();
		Activity onAir = app.follow();
		assertTrue(onAir instanceof OnAir);
		assertEquals("1", onAir.getIntent().getStringExtra("id"));
		app.back();

		// Banner 3: news://type=channel&id=1 opens BannerDetail on that story.
		home.mUpdateResults.run();
		banner.performClick();
		Activity detail = app.follow();
		assertTrue(detail instanceof BannerDetail);
		assertEquals("channel", detail.getIntent().getStringExtra("type"));
		// BannerDetail loads the story named in the link and shows its title twice, in the header
		// and the body, along with the full text.
		assertEquals("Channel news 1", App.text(detail, R.id.tvtitlehead));
		assertEquals("Channel news 1", App.text(detail, R.id.tvtitle));
		assertEquals("The full text of channel story 1.", App.text(detail, R.id.tvdesc));
	}

	@Test
	public void onAirPagesLogosAndListsTheChosenProgramme() {
		home();
		Activity onAir = app.click(R.id.btOnAir);
		Pager pager = onAir.findViewById(R.id.scrollView);
		// The pager holds two grids of programme logos, four on the first and two on the second.
		assertEquals(2, pager.getChildCount());
		GridView first = pager.getChildAt(0).findViewById(R.id.gridView1);
		GridView second = pager.getChildAt(1).findViewById(R.id.gridView1);
		assertEquals(4, first.getAdapter().getCount());
		assertEquals(2, second.getAdapter().getCount());
		ListView list = App.list(onAir);
		assertEquals("Morning Talk news 1", rowTitle(list, 0));
		app.scrollToEnd(list);
		// A page of 10 plus 2 more brought in at the list's end.
		assertEquals(12, rows(list));
		pullToRefresh(onAir);
		// The refresh goes back to page 1: 10 rows.
		assertEquals(10, rows(list));

		// Tapping the second logo switches the list to that programme's news, two items, and draws
		// that logo as logo_active.
		first.performItemClick(first.getChildAt(1), 1, 1);
		app.follow();
		assertEquals(2, rows(list));
		assertEquals("Kitchen Stories news 1", rowTitle(list, 0));
		ImageView logo = first.getChildAt(1).findViewById(R.id.imgLogoProgram);
		assertEquals(R.drawable.logo_active, shadowOf(logo.getBackground()).getCreatedFromResId());
		// The video button keeps the chosen programme and lists its three videos instead.
		app.click(R.id.btListVideo);
		assertEquals(3, rows(list));
		assertEquals("Kitchen Stories episode 1", rowTitle(list, 0));

		// A drag to the left shows the second page, whose logos then answer taps.
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 40, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 280, 40, 0));
		// The first 20-pixel move starts the drag and the second carries it 260 pixels further,
		// 280 to the left in 100 ms, enough for the pager to settle on page 1.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 20, 40, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 20, 40, 0));
		app.follow();
		assertEquals(1, pager.getCurrentPage());
		second.performItemClick(second.getChildAt(0), 0, 0);
		app.follow();
		assertEquals("Evening Drama episode 1", rowTitle(list, 0));

		Activity detail = app.clickRow(list, 0);
		assertTrue(detail instanceof OnAirNews);
		assertEquals("Evening Drama episode 1", App.text(detail, R.id.tvtitle));
	}

	@Test
	public void itemDetailStepsLikesAndPlays() {
		Activity home = home();
		Activity detail = app.clickRow(App.list(home), 0);
		assertEquals("Channel news 1", App.text(detail, R.id.tvtitle));
		assertEquals("2", App.text(detail, R.id.tvcomment));
		// The first row has nothing before it, so btBack is hidden.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.btBack).getVisibility());
		App.waitUntil("the item's image", () -> showsLoadedImage(detail.findViewById(R.id.imgDisplay)));
		App.waitUntil("the banner slideshow", () -> ((OnAirNews) detail).timer != null);

		// Next opens row 1 of the list the detail came from and shows btBack; back returns to row
		// 0.
		app.click(R.id.btNext);
		assertEquals("Morning Talk news 1", App.text(detail, R.id.tvtitle));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btBack).getVisibility());
		app.click(R.id.btBack);
		assertEquals("Channel news 1", App.text(detail, R.id.tvtitle));

		// Liking raises the count from 0 to 1, and the server keeps the like for this member:
		// reopening shows 1 with the button drawn as p_unlike, and a second tap unlikes, back to
		// 0.
		assertEquals("0", App.text(detail, R.id.tvlike));
		app.click(R.id.btLike);
		assertEquals("1", App.text(detail, R.id.tvlike));
		app.back();
		// Leaving ends the screen's slideshow.
		assertCancelled(((OnAirNews) detail).timer);
		// After back, the first row is opened again from the screen now on top, so the detail is
		// fetched anew.
		Activity again = app.clickRow(App.list(app.top()), 0);
		assertEquals("1", App.text(again, R.id.tvlike));
		assertEquals(R.drawable.p_unlike, shadowOf(again.findViewById(R.id.btLike).getBackground()).getCreatedFromResId());
		app.click(R.id.btLike);
		assertEquals("0", App.text(again, R.id.tvlike));

		app.back();
		app.click(R.id.btMPopular);
		Activity video = app.clickRow(App.list(app.top()), 0);
		assertEquals("Farm Today episode 2", App.text(video, R.id.tvtitle));
		app.click(R.id.btvedioplay);
		Intent play = shadowOf(video).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		// The play button starts a VIEW intent for the video file on the local server, at any port
		// and with any video number.
		assertTrue(play.getDataString().matches("http://127.0.0.1:\\d+/video/\\d+.mp4"));
	}

	@Test
	public void newsShowsTheLatestAndPagesThePrevious() {
		home();
		Activity news = app.click(R.id.btNews);
		// News opens on the latest channel story.
		assertEquals("Channel news 1", App.text(news, R.id.tvtitle));
		app.click(R.id.btLike);
		assertEquals("1", App.text(news, R.id.tvlike));

		app.click(R.id.btNewsPrev);
		ListView list = App.list(news);
		// Previous news leaves out the latest, so it starts at Channel news 2; with 12 rows after
		// one more page, the last row, 11, is Channel news 13 and has no next.
		assertEquals(10, rows(list));
		assertEquals("Channel news 2", rowTitle(list, 0));
		app.scrollToEnd(list);
		assertEquals(12, rows(list));
		Activity detail = app.clickRow(list, 11);
		assertEquals("Channel news 13", App.text(detail, R.id.tvtitle));
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.btNext).getVisibility());
	}

	@Test
	public void newsWithFewStoriesOrNoConnection() throws Exception {
		JSONArray all = app.server.data.getJSONArray("news");
		// One channel story is kept, and previous news drops the latest, which leaves 1 - 1 = 0
		// rows.
		keepChannelNews(all, 1);
		home();
		Activity news = app.click(R.id.btNews);
		app.click(R.id.btNewsPrev);
		// No previous news: the wait ends.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ListView list = App.list(news);
		assertEquals(0, rows(list));

		// With two channel stories kept, the refresh finds one previous story.
		keepChannelNews(all, 2);
		pullToRefresh(news);
		assertEquals(1, rows(list));

		// Offline, a pull keeps the rows and ends.
		ConnectivityManager cm = (ConnectivityManager) news.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the connection can be put back, since the steps after the offline pull still
		// need the server.
		NetworkInfo online = cm.getActiveNetworkInfo();
		ShadowConnectivityManager net = shadowOf(cm);
		net.setActiveNetworkInfo(null);
		pull(news);
		app.follow();
		assertEquals(1, rows(list));
		// The pull header must stop refreshing even though nothing was fetched.
		assertFalse(((PullToRefreshListView) news.findViewById(R.id.pull_refresh_list)).isRefreshing());
		net.setActiveNetworkInfo(online);

		// The only story has none before or after it.
		Activity detail = app.clickRow(list, 0);
		assertEquals("Channel news 2", App.text(detail, R.id.tvtitle));
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.btBack).getVisibility());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.btNext).getVisibility());

		// A refresh the server does not answer ends too.
		app.back();
		app.server.stop();
		pull(news);
		app.follow();
		// The stopped server brings the wait_failed alert, and the pull still ends.
		assertEquals(news.getString(R.string.wait_failed), App.alert());
		assertFalse(((PullToRefreshListView) news.findViewById(R.id.pull_refresh_list)).isRefreshing());
	}

	@Test
	public void scheduleShowsTodayMovesByDayAndRefusesAnotherYear() {
		home();
		Activity schedule = app.click(R.id.btSchedul);
		assertFalse(App.text(schedule, R.id.tvProgram).isEmpty());
		ListView list = schedule.findViewById(R.id.ListView);
		// Waits for rows to be laid out; every day holds at least eight slots.
		App.waitUntil("the day's programmes", () -> list.getChildCount() > 0);
		assertTrue(list.getAdapter().getCount() >= 8);
		String today = App.text(schedule, R.id.tvDate);
		// Moves one day back, or one day forward on the first day of the year, so the new date
		// stays in the current year; another year is tried below.
		boolean firstOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) == 1;
		app.click(firstOfYear ? R.id.btDateNext : R.id.btDateBack);
		assertFalse(today.equals(App.text(schedule, R.id.tvDate)));
		assertTrue(list.getAdapter().getCount() >= 8);

		app.click(R.id.btSchedule);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 5 is June, since DatePickerDialog counts months from 0, in the year before the
		// current one.
		picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) - 1, 5, 1);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		app.follow();
		// The date from another year is refused with an alert, and after OK the list is left with
		// no adapter.
		assertEquals("No Data Not Found", App.alert());
		app.ok();
		assertEquals(null, list.getAdapter());
	}

	@Test
	public void imagesLoadFromTheirUrlsAndTheCacheIsClearedAtHome() throws Exception {
		// A file planted in the images cache folder before log-in must be gone once Home is up, so
		// logging in clears the cache.
		Activity login = app.launch();
		File cache = new File(login.getCacheDir(), "images");
		cache.mkdirs();
		File old = new File(cache, "old");
		assertTrue(old.createNewFile());
		AccountTest.type(login, R.id.edUsername, "viewer@example.com");
		AccountTest.type(login, R.id.edPassword, "secret1");
		Activity home = app.click(R.id.btLogin);
		assertFalse(old.exists());
		ListView list = App.list(home);
		// The first row after the list's header rows must show a downloaded thumbnail.
		App.waitUntil("a row's thumbnail", () -> showsLoadedImage(
				(ImageView) ((ViewGroup) list.getChildAt(list.getHeaderViewsCount())).findViewById(R.id.imgDisplaylist)));

		// An empty URL leaves the stub drawable on the view.
		ImageView empty = new ImageView(home);
		new ImageLoader(home).DisplayImage("", empty);
		assertEquals(R.drawable.stub, shadowOf(empty.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void a401OnAListEndsInLogIn() {
		Activity home = home();
		// A stored token the server does not hold makes the next list request fail with 401, and
		// OK on the alert leads back to log-in.
		new DataHelper(home).insertReplaceInto_ToKen("0ld70ken", "Demo Viewer");
		app.click(R.id.btMPopular);
		assertTrue(App.alert().contains("401"));
		assertTrue(app.ok() instanceof RaklukeAppActivity);
	}
}
