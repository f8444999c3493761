/*
 * Drives the social screens through the running app and its test server. It covers the comment
 * feeds of a news item, a video and the live stream, SMS to the studio, sharing, and what a
 * refused token or a stopped server does in the middle of a post. Each test reaches its screen
 * from home() by taps, then checks what the screen shows and, for SMS, what the server recorded.
 * commentText builds a row through the adapter's getView, so it can read a row whether or not the
 * list has laid it out.
 */
package com.synedor.rakluke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.sbox.datamodels.helper.DataHelper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** Comments, SMS, share, Play Live and the two plain screens. */
public class CommunityTest extends AppTest {

	static String commentText(ListView list, int index) {
		return ((TextView) list.getAdapter().getView(index, null, list).findViewById(R.id.tvcomment)).getText().toString();
	}

	@Test
	public void commentsOnANewsItemLoadPostAndAddToTheCount() {
		Activity home = home();
		Activity detail = app.clickRow(App.list(home), 1);
		assertEquals("Morning Talk news 1", App.text(detail, R.id.tvtitle));
		assertEquals("5", App.text(detail, R.id.tvcomment));

		Activity comment = app.click(R.id.btComment);
		assertTrue(comment instanceof Comment);
		ListView list = comment.findViewById(R.id.ListView);
		// Pages of four: the second loads at the list's end.
		app.scrollToEnd(list);
		// 4 + 1: the whole feed of 5 comments is now loaded.
		assertEquals(5, list.getAdapter().getCount());

		app.click(R.id.btSend_Comment);
		// An empty comment is refused with a toast of the valid string.
		assertEquals(comment.getString(R.string.valid), ShadowToast.getTextOfLatestToast());
		AccountTest.type(comment, R.id.edComment, "Great story");
		app.click(R.id.btSend_Comment);
		// A successful post clears the box.
		assertEquals("", App.text(comment, R.id.edComment));
		// The feed reloads from its first page, newest first.
		assertEquals("Great story", commentText(list, 0));
		// The list is back to one page of four, and reaching its end now adds two more rows, 6 in
		// all.
		assertEquals(4, list.getAdapter().getCount());
		app.scrollToEnd(list);
		assertEquals(6, list.getAdapter().getCount());

		assertTrue(app.back() instanceof OnAirNews);
		// The detail screen that was already open shows the new count, 5 + 1 = 6, once it is back
		// on top.
		assertEquals("6", App.text(detail, R.id.tvcomment));
	}

	@Test
	public void commentsOnAVideoItem() {
		Activity home = home();
		app.click(R.id.btMPopular);
		Activity video = app.clickRow(App.list(home), 0);
		Activity comment = app.click(R.id.btComment);
		ListView list = comment.findViewById(R.id.ListView);
		// The count shown on the video screen must equal the number of rows in its feed.
		assertEquals(Integer.parseInt(App.text(video, R.id.tvcomment)), list.getAdapter().getCount());
		AccountTest.type(comment, R.id.edComment, "Nice episode");
		app.click(R.id.btSend_Comment);
		assertEquals("Nice episode", commentText(list, 0));
	}

	@Test
	public void commentsOnAVideoNobodyHasCommentedOn() throws Exception {
		// Adds a copy of the first video with a new id and a large view count, so it has no
		// comments and the popular tab, sorted by views, lists it first.
		JSONArray videos = app.server.data.getJSONArray("videos");
		videos.put(new JSONObject(videos.getJSONObject(0).toString()).put("video_id", "99").put("view", 99999)
				.put("title", "Brand new episode"));
		Activity home = home();
		app.click(R.id.btMPopular);
		Activity video = app.clickRow(App.list(home), 0);
		assertEquals("0", App.text(video, R.id.tvcomment));
		Activity comment = app.click(R.id.btComment);
		ListView list = comment.findViewById(R.id.ListView);
		// With no comments the list gets no adapter at all, not an empty one, and the first post
		// must still create the feed.
		assertEquals(null, list.getAdapter());
		AccountTest.type(comment, R.id.edComment, "First!");
		app.click(R.id.btSend_Comment);
		assertEquals("First!", commentText(list, 0));
	}

	@Test
	public void playLiveShowsTheProgrammePlaysTheStreamAndOpensLiveComments() {
		home();
		Activity live = app.click(R.id.btPlaylive);
		assertTrue(live instanceof Video);
		assertFalse(App.text(live, R.id.tvProgram).isEmpty());
		ShadowVideoView player = shadowOf((VideoView) live.findViewById(R.id.videoView));
		// The stream address is the server's endpoint with api-mobile/ swapped for the live
		// playlist path, and the player must already be started.
		assertEquals(app.server.endpoint().replace("api-mobile/", "live/channel1.m3u8"), player.getVideoURIString());
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

		Activity comment = app.click(R.id.btComment);
		ListView list = comment.findViewById(R.id.ListView);
		assertEquals("Live comment 9", commentText(list, 0));
		AccountTest.type(comment, R.id.edComment, "Hello studio");
		app.click(R.id.btSend_Comment);
		assertEquals("Hello studio", commentText(list, 0));
		assertTrue(app.back() instanceof Video);
		// From the live screen, the schedule button opens Schedule.
		assertTrue(app.click(R.id.btSchedul) instanceof Schedule);
	}

	@Test
	public void smsGoesToTheStudioWithTheUsersName() {
		home();
		Activity sms = app.click(R.id.btSms);
		app.click(R.id.btSendSms);
		assertEquals(sms.getString(R.string.valid), ShadowToast.getTextOfLatestToast());
		AccountTest.type(sms, R.id.edSendSms, "Play my song please");
		app.click(R.id.btSendSms);
		assertEquals("", App.text(sms, R.id.edSendSms));
		assertEquals("Your message has been sent to the studio", App.alert());
		// The server records exactly one SMS, under the logged-in viewer's full name, and OK on
		// the alert leads back to Home.
		assertEquals(1, app.server.sms.size());
		assertEquals("Demo Viewer", app.server.sms.get(0).optString("name"));
		assertEquals("Play my song please", app.server.sms.get(0).optString("message"));
		assertTrue(app.ok() instanceof Home);
	}

	@Test
	public void shareOpensWithTheItemAndClosesThroughTheStandIn() {
		Activity home = home();
		Activity detail = app.clickRow(App.list(home), 0);
		detail.findViewById(R.id.btShFacebook).performClick();
		Intent share = shadowOf(detail).peekNextStartedActivity();
		assertEquals(PostFacebook.class.getName(), share.getComponent().getClassName());
		// The link comes from the news item's share address, which ends in /share/news/ followed
		// by the news id.
		assertTrue(share.getStringExtra("link").endsWith("/share/news/1"));
		assertEquals("Short story 1 from the newsroom", share.getStringExtra("massage"));
		// Following the started intent must end back on the detail screen.
		assertTrue(app.follow() instanceof OnAirNews);
	}

	@Test
	public void a401WhilePostingEndsInLogIn() {
		Activity home = home();
		Activity live = app.click(R.id.btPlaylive);
		Activity comment = app.click(R.id.btComment);
		// Replaces the stored token with one the server does not hold, so the post is answered
		// with the 401 message and OK on it opens the log-in screen.
		new DataHelper(live).insertReplaceInto_ToKen("0ld70ken", "Demo Viewer");
		AccountTest.type(comment, R.id.edComment, "Anyone there?");
		app.click(R.id.btSend_Comment);
		assertTrue(App.alert().contains("401"));
		assertTrue(app.ok() instanceof RaklukeAppActivity);
	}

	@Test
	public void aFailedRequestSaysSoAndKeepsTheText() {
		home();
		Activity sms = app.click(R.id.btSms);
		// With the server stopped the request fails: the alert shows wait_failed and the typed
		// text is kept for another try.
		app.server.stop();
		AccountTest.type(sms, R.id.edSendSms, "Hello");
		app.click(R.id.btSendSms);
		assertEquals(sms.getString(R.string.wait_failed), App.alert());
		assertEquals("Hello", App.text(sms, R.id.edSendSms));
	}

	@Test
	public void theTwoPlainScreensShowTheirLayouts() {
		// These two screens are built on their own with Robolectric, outside the App, and only
		// their layouts are checked.
		Activity newsLaste = Robolectric.buildActivity(NewsLaste.class).setup().get();
		assertNotNull(newsLaste.findViewById(R.id.ListView));
		assertNotNull(newsLaste.findViewById(R.id.btPlaylive));
		Activity recent = Robolectric.buildActivity(RecentNews.class).setup().get();
		assertNotNull(recent.findViewById(R.id.tvtitle));
		assertNotNull(recent.findViewById(R.id.videoView));
	}
}
