/*
 * Displays and adds comments for one item, with Comment_id and flagtype read from the launch
 * extras in onCreate. The first page loads at start, and the scroll listener requests each
 * following page through one of three AsyncTasks chosen by flagtype. Each of these tasks appends
 * its rows to the shared m_comment list and advances Page. Posting goes through Send_Comment,
 * which on success resets the paging fields and reloads page 1. The fields chLoad, loadingMore and
 * isLoad are the shared state that keeps requests from overlapping, stops paging past the last
 * page and decides when the list is rebuilt.
 */
package com.synedor.rakluke;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.sbox.datamodels.helper.DataHelper;
import android.sbox.datamodels.helper.Generic;
import android.sbox.datamodels.helper.Services;
import android.sbox.datamodels.models.M_Comment;
import android.sbox.datamodels.models.M_Message;
import android.sbox.datamodels.packages.P_Comment;
import android.sbox.rakluke.adapter.LiveCommentAdapter;
import android.sbox.rakluke.function.DialogCreate;
import android.sbox.rakluke.function.isOnline;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Shows the comments of a live feed, a video or a news item, as picked by the "flagtype" extra. It
 * loads more pages as the list is scrolled and posts new comments. Leaving returns
 * OnAirNews.Result_Comment with the number of comments posted here under "qty".
 */
public class Comment extends Activity {

	Button btSms, btMBack;
	EditText edComment;
	Button btComment;
	ListView Lv;

	M_Comment[] m_Comment;
	/**
	 * Every loaded row, in load order. A feed task that succeeds while isLoad is false replaces it
	 * with a new empty list, and after each page the whole list is handed to a fresh adapter.
	 */
	ArrayList<M_Comment> m_comment;

	/**
	 * Both totals come from the first successful page after a reset; totalPage is the bound that
	 * ends paging.
	 */
	int totalComment;
	int totalPage;

	String Comment_id;
	String flagtype = "";
	/**
	 * Set once Page passes totalPage, so the scroll listener stops requesting pages until
	 * Send_Comment clears it.
	 */
	boolean loadingMore = false;
	/**
	 * False until a page's totals are read; while false, the next successful page starts a new
	 * list instead of appending.
	 */
	boolean isLoad = false;
	/**
	 * True from a feed task's onPreExecute until that task has added a non-null page. The scroll
	 * listener fires repeatedly at the list end, so this keeps it from starting a second request
	 * meanwhile. It stays true after a failed or empty response.
	 */
	boolean chLoad = false;
	/**
	 * Number of the next page to request, starting at 1. Each feed task sends the value current at
	 * construction and increments it after adding rows.
	 */
	int Page = 1;
	int item = 0, x = 0;

	/**
	 * Successful posts on this screen, returned to the caller as qty when the screen is left by
	 * the button or the back key.
	 */
	int QtyComment = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        try{
            setContentView(R.layout.comment);
        }catch (OutOfMemoryError | Exception e){
            finish();
        }



		btSms = (Button) findViewById(R.id.btSms);
		btMBack = (Button) findViewById(R.id.btMBack);
		Lv = (ListView) findViewById(R.id.ListView);
		edComment = (EditText) findViewById(R.id.edComment);
		btComment = (Button) findViewById(R.id.btSend_Comment);

		btMBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same result as the back key in onKeyDown, so the caller gets the count either
				// way the screen is left.
				Intent i = new Intent();

				Bundle b = new Bundle();
				b.putString("qty", String.valueOf(QtyComment));

				i.putExtras(b);

				setResult(OnAirNews.Result_Comment, i);
				finish();
			}
		});

		// When the launch intent has no extras, getExtras() returns null. The resulting exception
		// selects the live feed and leaves Comment_id null.
		try {
			Intent get = getIntent();
			Comment_id = get.getExtras().getString("id");
			flagtype = get.getExtras().getString("flagtype");

		} catch (Exception e) {
			flagtype = "live";
		}

		btComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Text is trimmed before validation, so input of only spaces reaches the check as
				// an empty string.
				if (!Generic.isValid(edComment.getText().toString().trim())) {
					Toast.makeText(Comment.this, getString(R.string.valid),
							Toast.LENGTH_SHORT).show();
				} else {
						if (!new isOnline(Comment.this).CheckOnline()) {
							new isOnline(Comment.this)
								.AlertNoNetwork(getString(R.string.s_no_network));
						} else {
							String text = edComment.getText().toString().trim();
							// Only the live feed posts without an id, so Send_Comment sends an
							// empty id for it; news and every other type send Comment_id.
							if (flagtype.equals("live")) {
								new Send_Comment(flagtype).execute(text);
							} else if(flagtype.equals("news")){
								new Send_Comment(flagtype, Comment_id).execute(text);
							}else {
								new Send_Comment(flagtype, Comment_id).execute(text);
							}

						}
				}
			}

		});

		// The first page is fetched here with Page at 1; any type other than live or video is
		// loaded as news.
		if (!new isOnline(this).CheckOnline()) {
			new isOnline(this).AlertNoNetwork(getString(R.string.s_no_network));
		} else {
			if (flagtype.equals("live")) {
				new Feed_Comment(Page).execute();
			} else if(flagtype.equals("video")){
				new Feed_Comment_Video(Comment_id,Page).execute();
			}else{
				new Feed_Comment_News(Comment_id, Page).execute();
			}

		}

		// Load the next page once the list is scrolled to its end
		Lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// Example: with rows 10 to 15 visible out of 16, this gives 10 + 6 = 16, equal to
				// totalItemCount, so the last row is on screen.
				int lastInScreen = firstVisibleItem + visibleItemCount;

				// chLoad blocks a second request while one is running, and loadingMore stops
				// requests once the last page is in.
				if ((lastInScreen == totalItemCount) && !(loadingMore)
						&& !chLoad) {

					if (!new isOnline(Comment.this).CheckOnline()) {
						new isOnline(Comment.this)
								.AlertNoNetwork(getString(R.string.s_no_network));
					} else {
						if (flagtype.equals("live")) {
							new Feed_Comment(Page).execute();
						} else if(flagtype.equals("video")) {
							new Feed_Comment_Video(Comment_id,Page).execute();
						}else{
							new Feed_Comment_News(Comment_id, Page).execute();
						}
					}

				}

			}
		});

	}

	/**
	 * Passes six SplashScreen result codes on to this screen's caller and finishes; any other
	 * result code is ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == SplashScreen.Result_Logout) {
			Intent i = new Intent();
			setResult(SplashScreen.Result_Logout, i);
			finish();
		} else if (resultCode == SplashScreen.Result_Home) {
			Intent i = new Intent();
			setResult(SplashScreen.Result_Home, i);
			finish();

		} else if (resultCode == SplashScreen.Result_OnAir) {
			Intent i = new Intent();
			setResult(SplashScreen.Result_OnAir, i);
			finish();

		} else if (resultCode == SplashScreen.Result_Schedule) {
			Intent i = new Intent();
			setResult(SplashScreen.Result_Schedule, i);
			finish();
		} else if (resultCode == SplashScreen.Result_News) {
			Intent i = new Intent();
			setResult(SplashScreen.Result_News, i);
			finish();
		} else if (resultCode == SplashScreen.Result_PlayLive) {
			Intent i = new Intent();
			setResult(SplashScreen.Result_PlayLive, i);
			finish();
		}
	}

	/**
	 * Back stores the qty result and finishes, then still returns super.onKeyDown's value; other
	 * keys go straight to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			Intent i = new Intent();

			Bundle b = new Bundle();
			b.putString("qty", String.valueOf(QtyComment));

			i.putExtras(b);

			setResult(OnAirNews.Result_Comment, i);
			finish();

			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Posts one comment, taken from the first execute argument, with the type and id given at
	 * construction, behind a wait dialog.
	 */
	private class Send_Comment extends AsyncTask<String, Void, M_Message> {

		DialogCreate d = new DialogCreate(Comment.this);

		String id = "";
		String type = "";

		public Send_Comment(String d) {
			type = d;
		}

		public Send_Comment(String d, String s) {
			id = s;
			type = d;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			d.DialogShow(getString(R.string.t_wait),
					getString(R.string.wait_senddata));
		}

		@Override
		protected M_Message doInBackground(String... params) {
			// Sends the stored token; the last argument is always an empty string.
			return new Services().Post(
					new DataHelper(Comment.this).get_TOKEN(), params[0], type, id, "");
		}

		@Override
		protected void onPostExecute(M_Message result) {
			super.onPostExecute(result);

			// A null result counts as a failed request, and the field keeps its text, since it is
			// cleared only on success.
			if (result == null) {
				d.DialogDismiss();
				d.Alert(getString(R.string.wait_failed));
			} else {
				// Paging is reset so the reload starts again from page 1 and includes the new
				// comment, and its later pages load again. With isLoad still true, that page would
				// be appended after the rows already shown.
				if (result.result) {
					d.DialogDismiss();
					// Counted before the reload starts, so the count holds even if the reload
					// fails.
					QtyComment++;
					isLoad = false;
					loadingMore = false;
					x = 0;
					Page = 1;

					edComment.setText("");

					if (flagtype.equals("live")) {
						new Feed_Comment(Page).execute();
					} else if(flagtype.equals("video")) {
						new Feed_Comment_Video(Comment_id,Page).execute();
					}else{
						new Feed_Comment_News(Comment_id, Page).execute();
					}

					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(edComment.getWindowToken(), 0);

				} else {
					d.DialogDismiss();

					// A failure message with "401" ends this screen with 10001 once the alert is
					// dismissed. That is the same code onActivityResult passes on.
					if (result.message.indexOf("401") >= 0) {
						d.Alert(result.message, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent i = new Intent();
								setResult(SplashScreen.Result_Logout, i);
								finish();
							}
						});
					} else {
						d.Alert(result.message);
					}
				}

			}

		}

	}

	/**
	 * Fetches one page of the live feed's comments, 8 per page, appends it to m_comment and moves
	 * Page on.
	 */
	private class Feed_Comment extends AsyncTask<String, Void, P_Comment> {

		DialogCreate d = new DialogCreate(Comment.this);

		String page = "", limit = "8";

		public Feed_Comment(int Page) {
			page = String.valueOf(Page);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set before the request so the scroll listener won't start another one until
			// onPostExecute clears it.
			chLoad = true;
		}

		@Override
		protected P_Comment doInBackground(String... params) {
			// Live comments take no id, and the arguments go as limit then page, the reverse of
			// the news and video calls.
			return new Services().reqLiveComment(
					new DataHelper(Comment.this).get_TOKEN(), limit, page);
		}

		@Override
		protected void onPostExecute(P_Comment result) {
			super.onPostExecute(result);

			if (result == null) {
				d.DialogDismiss();
				d.Alert(getString(R.string.wait_failed));
			} else {
				if (result.result) {
					d.DialogDismiss();

					// Only the first page after a reset reads the totals. parseInt throws
					// NumberFormatException if either total is null or not a number.
					if (!isLoad) {
						m_comment = new ArrayList<M_Comment>();
						totalComment = Integer.parseInt(result.total_comment);
						totalPage = Integer.parseInt(result.total_page);
						m_Comment = new M_Comment[totalComment];
						isLoad = true;
					}

					int xx = result.data == null ? 0 : result.data.length;

					// A null data array adds nothing and leaves Page, loadingMore and chLoad as
					// they were.
					for (int i = 0; result.data != null && i < result.data.length; i++) {
						m_comment.add(result.data[i]);
						x++;
					}

					if (result.data != null) {

						// Builds a new adapter over the whole list each page, so the view shows
						// every row loaded so far.
						LiveCommentAdapter adapter = new LiveCommentAdapter(
								Comment.this, m_comment);

						Lv.setAdapter(adapter);
						// Puts the first row of a full page just added at the top. For example,
						// after two pages of 8, x is 16 and row 8 is selected.
						Lv.setSelection((x - Integer.parseInt(limit)));

						Page++;

						// Example: with totalPage 3, loading the third page makes Page 4, and
						// paging stops.
						if (Page > totalPage) {
							loadingMore = true;
						}

						chLoad = false;

					}

				} else {
					d.DialogDismiss();

					// A message containing "401" ends the screen with SplashScreen.Result_Logout
					// once the alert is dismissed; other messages are only shown.
					if (result.message.indexOf("401") >= 0) {
						d.Alert(result.message, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent i = new Intent();
								setResult(SplashScreen.Result_Logout, i);
								finish();
							}
						});
					} else {
						d.Alert(result.message);
					}
				}

			}

		}

	}

	/**
	 * Same flow as Feed_Comment, but for the comments of the news item Comment_id, 4 per page.
	 */
	private class Feed_Comment_News extends
			AsyncTask<String, Void, P_Comment> {

		DialogCreate d = new DialogCreate(Comment.this);

		String refference_id = "", page = "", limit = "4";

		public Feed_Comment_News(String id, int Page) {
			refference_id = id;
			page = String.valueOf(Page);
			
			Log.d("Comment News",refference_id);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			chLoad = true;
		}

		@Override
		protected P_Comment doInBackground(String... params) {
			// Arguments go as id, page, limit.
			return new Services().reqNewsComment(
					new DataHelper(Comment.this).get_TOKEN(), refference_id,
					page, limit);
		}

		@Override
		protected void onPostExecute(P_Comment result) {
			super.onPostExecute(result);

			if (result == null) {
				d.Alert(getString(R.string.wait_failed));
			} else {
				if (result.result) {

					if (!isLoad) {
						m_comment = new ArrayList<M_Comment>();
						totalComment = Integer.parseInt(result.total_comment);
						totalPage = Integer.parseInt(result.total_page);
						m_Comment = new M_Comment[totalComment];
						isLoad = true;
					}

					for (int i = 0; result.data != null && i < result.data.length; i++) {
						m_comment.add(result.data[i]);
						x++;
					}

					if (result.data != null) {

						LiveCommentAdapter adapter = new LiveCommentAdapter(
								Comment.this, m_comment);

						Lv.setAdapter(adapter);
						// With limit 4, after three full pages x is 12 and row 8, the first row of
						// the third page, is selected.
						Lv.setSelection((x - Integer.parseInt(limit)));
						
						// Logs one more than the selected position, for example 9 when row 8 is
						// selected.
						Log.i("xxxx", String.valueOf((x+1) - (Integer.parseInt(limit))));

						Page++;

						if (Page > totalPage) {
							loadingMore = true;
						}

						chLoad = false;

					}

				} else {
					if (result.message.indexOf("401") >= 0) {
						d.Alert(result.message, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent i = new Intent();
								setResult(SplashScreen.Result_Logout, i);
								finish();
							}
						});
					} else {
						d.Alert(result.message);
					}
				}

			}

		}

	}
	
	/**
	 * Fetches one page of comments for the video video_id, 8 per page, and appends it to the list.
	 */
	private class Feed_Comment_Video extends AsyncTask<String, Void, P_Comment> {

		DialogCreate d = new DialogCreate(Comment.this);

		String video_id = "", page = "", limit = "8";

		public Feed_Comment_Video(String id, int Page) {
			video_id = id;
			page = String.valueOf(Page);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			chLoad = true;
		}

		@Override
		protected P_Comment doInBackground(String... params) {
			// Arguments go in the same order as the news call: video id, page, limit.
			return new Services().reqVideoComment(
					new DataHelper(Comment.this).get_TOKEN(), video_id, page, limit);
		}

		@Override
		protected void onPostExecute(P_Comment result) {
			super.onPostExecute(result);

			if (result == null) {
				d.DialogDismiss();
				d.Alert(getString(R.string.wait_failed));
			} else {
				if (result.result) {

					// When isLoad is false, after a reset or on first load, the list restarts and
					// both totals are read again.
					if (!isLoad) {
						m_comment = new ArrayList<M_Comment>();
						totalComment = Integer.parseInt(result.total_comment);
						totalPage = Integer.parseInt(result.total_page);
						m_Comment = new M_Comment[totalComment];
						isLoad = true;
					}
					
					int xx = result.data == null ? 0 : result.data.length;

					for (int i = 0; result.data != null && i < result.data.length; i++) {
						m_comment.add(result.data[i]);
						x++;
					}

					if (result.data != null) {

						LiveCommentAdapter adapter = new LiveCommentAdapter(
								Comment.this, m_comment);

						Lv.setAdapter(adapter);
						Lv.setSelection((x - Integer.parseInt(limit)));

						Page++;

						if (Page > totalPage) {
							loadingMore = true;
						}

						// Cleared only here, so paging resumes only after a page that carried
						// data.
						chLoad = false;

					}

				} else {
					if (result.message.indexOf("401") >= 0) {
						d.Alert(result.message, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent i = new Intent();
								setResult(SplashScreen.Result_Logout, i);
								finish();
							}
						});
					} else {
						d.Alert(result.message);
					}
				}

			}

		}

	}

}
