/*
 * Home screen activity that shows a paged list of content rows for one of four categories (news,
 * popular, recommend, last_episode) and a banner slideshow above it. Update_Data fetches one page
 * per run: a category button or a pull-to-refresh starts again at page 1, and scrolling to the
 * last row fetches the page held in Page. Page, total_page, loadingMore, chLoad, isLoadOnly,
 * flagTab, mListItems and mAdapter are shared by the click handlers, the list listeners and
 * Update_Data.onPostExecute, all on the main thread. Req_Banner runs on every onStart and drives
 * AnimateandSlideShow through a Timer and a Handler. Most navigation buttons, child results and
 * the back key end this activity with a SplashScreen result code, leaving the caller to pick the
 * next screen.
 */
package com.synedor.rakluke;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.sbox.datamodels.helper.DataHelper;
import android.sbox.datamodels.helper.Services;
import android.sbox.datamodels.models.M_Banner;
import android.sbox.datamodels.models.M_Content;
import android.sbox.datamodels.models.M_Message;
import android.sbox.datamodels.packages.P_Banner;
import android.sbox.datamodels.packages.P_Content;
import android.sbox.rakluke.function.DialogCreate;
import android.sbox.rakluke.function.FileCache;
import android.sbox.rakluke.function.ImageLoader;
import android.sbox.rakluke.function.isOnline;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Home extends Activity {
	ImageView imgBanner;
	ImageView imgDisplay;

	/**
	 * Counts slideshow ticks and is read modulo m_Banner.size(); after each tick it is one past
	 * the banner on screen.
	 */
	public int currentimageindex = 0;

	/**
	 * Filled by Req_Banner and read by AnimateandSlideShow and the banner click listener.
	 */
	ArrayList<M_Banner> m_Banner = new ArrayList<M_Banner>();
	ArrayList<M_Content> m_Content = new ArrayList<M_Content>();

	Button btMNews, btMPopular, btMRecommend, btMEpisode;
	Button btSignout, btSms;
	/**
	 * loadingMore turns true once Page passes total_page, chLoad is true from the construction of
	 * an Update_Data until its onPostExecute, and isLoadOnly false makes the next load with rows
	 * build a fresh list and adapter.
	 */
	boolean loadingMore = false, isLoad = false, chLoad = false,
			isLoadOnly = false;

	/**
	 * Type of the last page that came back with rows.
	 */
	String typeloading = "";
	/**
	 * Page is the next page to request, starting at 1, and total_page is the page count from the
	 * last response that had rows; limit is the page size, sent as a string.
	 */
	int Page = 1, total_page = 0;
	String limit = "10";

	ListView actualListView;
	private PullList mAdapter;
	/**
	 * The same list object is the adapter's data, so rows added or removed here show after
	 * notifyDataSetChanged; it stays null until the first load that returns rows.
	 */
	private LinkedList<M_Content> mListItems;
	private PullToRefreshListView mPullRefreshListView;
	int x = 0;
	int currentPos = 0; 
	/**
	 * Current category; the refresh and last-item listeners use it to request the matching type.
	 */
	private String flagTab = "news";

	// FLAG for Action MenuBar & MenuItem
	static final int MENU_MANUAL_REFRESH = 0;
	static final int MENU_DISABLE_SCROLL = 1;
	static final int MENU_SET_MODE = 2;

	Button btHome, btOnAir, btSchedule, btNews, btPlayLive;
	ListView Lv;
	LayoutInflater mInflater;
	/**
	 * Row count of the most recent page only, not of the whole list.
	 */
	int totalPageRecord;
	isOnline isonline;
	/**
	 * mHandler, mUpdateResults and timer are all created together in Req_Banner.onPostExecute
	 * after a successful banner load.
	 */
	Handler mHandler;
	Runnable mUpdateResults;
	Timer timer;
	TimerTask task;
	static final String TAG = "Home.Class";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView adds content, so this
		// precedes the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// On any exception or OutOfMemoryError while building the layout the activity finishes and
		// returns before listeners touch views that may be missing.
		try {
			setContentView(R.layout.home);
			btSms = (Button) findViewById(R.id.btSms);
			btSignout = (Button) findViewById(R.id.btSignout);
			Lv = (ListView) findViewById(R.id.ListView);
			imgBanner = (ImageView) findViewById(R.id.imgBanner);
			imgDisplay = (ImageView) findViewById(R.id.imgDisplay);

			btEventType();
			btMenuClick();

			// The file cache is cleared on every creation of this screen.
			FileCache file = new FileCache(this);
			file.clear();
		} catch (OutOfMemoryError e) {
			finish();
			return;
		} catch (Exception e) {
			finish();
			return;
		}

		btSms.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Home.this, Sms.class);
				// Request code 0 sends the child's result code to onActivityResult, which may end
				// this activity too.
				startActivityForResult(i, 0);
			}
		});

		btSignout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!new isOnline(Home.this).CheckOnline()) {
					new isOnline(Home.this)
							.AlertNoNetwork(getString(R.string.s_no_network));
				} else {
					new Req_SignOut().execute();
				}
			}
		});

		// First load of the news tab, page 1, with a wait dialog. mPullRefreshListView and
		// actualListView are assigned below, but onPostExecute runs on the main thread only after
		// onCreate returns, so they are set by the time the response is handled.
		isonline = new isOnline(this);
		if (isonline.CheckOnline()) {
			new Update_Data("news", limit, String.valueOf(Page), true)
					.execute();
		} else {
			isonline.AlertNoNetwork(getString(R.string.s_no_network));
		}

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		actualListView = mPullRefreshListView.getRefreshableView();

		actualListView.setCacheColorHint(Color.TRANSPARENT);
		mPullRefreshListView.setShowIndicator(false);

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Labels the pull header with the current date and time in abbreviated
						// form.
						mPullRefreshListView.setLastUpdatedLabel(DateUtils
								.formatDateTime(getApplicationContext(),
										System.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME
												| DateUtils.FORMAT_SHOW_DATE
												| DateUtils.FORMAT_ABBREV_ALL));
						if (!new isOnline(Home.this).CheckOnline()) {
							new isOnline(Home.this)
									.AlertNoNetwork(getString(R.string.s_no_network));
							// Offline, the rows stay and the pull ends.
							mPullRefreshListView.onRefreshComplete();
						} else {
							// A refresh restarts at page 1, clears the loaded-all flag and empties
							// the shared list in place so the adapter shows nothing until the new
							// page arrives.
							Page = 1;
							loadingMore = false;
							if (mListItems != null) {
								mListItems.removeAll(mListItems);
								mAdapter.notifyDataSetChanged();
							}
							// Requests page 1 of the type in flagTab without the wait dialog,
							// since the pull header already shows progress; isLoadOnly stays true,
							// so the rows are appended to the emptied list.
							if (flagTab.equals("news")) {
								new Update_Data("news", limit,
										String.valueOf(Page), false).execute();
							} else if (flagTab.equals("popular")) {
								new Update_Data("popular", limit,
										String.valueOf(Page), false).execute();
							} else if (flagTab.equals("recommend")) {
								new Update_Data("recommend", limit,
										String.valueOf(Page), false).execute();
							} else if (flagTab.equals("last_episode")) {
								new Update_Data("last_episode", limit,
										String.valueOf(Page), false).execute();
							}

						}

					}
				});
		mPullRefreshListView
				.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						if (!new isOnline(Home.this).CheckOnline()) {
							new isOnline(Home.this)
									.AlertNoNetwork(getString(R.string.s_no_network));
						} else {
							// loadingMore becomes true once the last page has loaded, and chLoad
							// while a page is on its way, so reaching the end of the list then
							// requests nothing more.
							if (!loadingMore && !chLoad) {
								// Page has already been advanced by the previous load's
								// onPostExecute, so this fetches the next page of the current tab
								// with a dialog.
								new Update_Data(flagTab, limit,
										String.valueOf(Page), true).execute();
							}
						}
					}
				});

	}

	/**
	 * Binds the four category buttons. Each highlights itself, resets the other three, empties the
	 * list, resets paging and requests page 1 of its type.
	 */
	private void btEventType() {
		btMNews = (Button) findViewById(R.id.btMNews);
		btMPopular = (Button) findViewById(R.id.btMPopular);
		btMRecommend = (Button) findViewById(R.id.btMRecommend);
		btMEpisode = (Button) findViewById(R.id.btMEpisode);

		btMNews.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				btMRecommend.setBackgroundResource(0);
				btMRecommend.setTextAppearance(Home.this,
						R.style.fontbarhome_normal);
				btMNews.setBackgroundResource(R.drawable.bg_bt_home);
				btMNews.setTextAppearance(Home.this, R.style.fontbarhome_active);
				btMPopular.setBackgroundResource(0);
				btMPopular.setTextAppearance(Home.this,
						R.style.fontbarhome_normal);
				btMEpisode.setBackgroundResource(0);
				btMEpisode.setTextAppearance(Home.this,
						R.style.fontbarhome_normal);

				// Reset before the request so page 1 is requested.
				Page = 1;
				if (mListItems != null) {
					mListItems.removeAll(mListItems);
					mAdapter.notifyDataSetChanged();
				}

				if (!new isOnline(Home.this).CheckOnline()) {
					new isOnline(Home.this)
							.AlertNoNetwork(getString(R.string.s_no_network));
				} else {
					new Update_Data("news", limit, String.valueOf(Page), true)
							.execute();
				}
				// These run after execute() but before onPostExecute, as both are on the main
				// thread; isLoadOnly false makes the response build a new list and adapter.
				loadingMore = false;
				isLoadOnly = false;
				// Stored for the refresh and last-item listeners, which request this type from now
				// on.
				flagTab = "news";
			}
		});
		btMPopular.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				btMRecommend.setBackgroundResource(0);
				btMRecommend.setTextAppearance(Home.this,
						R.style.fontbarhome_normal);
				btMNews.setBackgroundResource(0);
				btMNews.setTextAppearance(Home.this,
						R.style.fontbarhome_normal);
				btMPopular.setBackgroundResource(R.drawable.bg_bt_home);
				btMPopular.setTextAppearance(Home.this,
						R.style.fontbarhome_active);
				btMEpisode.setBackgroundResource(0);
				btMEpisode.setTextAppearance(Home.this,
						R.style.fontbarhome_normal);

				Page = 1;
				if (mListItems != null) {
					mListItems.removeAll(mListItems);
					mAdapter.notifyDataSetChanged();
				}
				if (!new isOnline(Home.this).CheckOnline()) {
					new isOnline(Home.this)
							.AlertNoNetwork(getString(R.string.s_no_network));
				} else {
					new Update_Data("popular", limit, String.valueOf(Page),
							true).execute();
				}
				loadingMore = false;
				isLoadOnly = false;

				flagTab = "popular";
			}
		});
		btMRecommend.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				btMRecommend.setBackgroundResource(R.drawable.bg_bt_home);
				btMRecommend.setTextAppearance(Home.this,
						R.style.fontbarhome_active);
				btMNews.setBackgroundResource(0);
				btMNews.setTextAppearance(Home.this,
						R.style.fontbarhome_normal);
				btMPopular.setBackgroundResource(0);
				btMPopular.setTextAppearance(Home.this,
						R.style.fontbarhome_normal);
				btMEpisode.setBackgroundResource(0);
				btMEpisode.setTextAppearance(Home.this,
						R.style.fontbarhome_normal);

				Page = 1;
				if (mListItems != null) {
					mListItems.removeAll(mListItems);
					mAdapter.notifyDataSetChanged();
				}
				if (!new isOnline(Home.this).CheckOnline()) {
					new isOnline(Home.this)
							.AlertNoNetwork(getString(R.string.s_no_network));
				} else {
					new Update_Data("recommend", limit, String.valueOf(Page),
							true).execute();
				}
				loadingMore = false;
				isLoadOnly = false;

				flagTab = "recommend";
			}
		});
		btMEpisode.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				btMRecommend.setBackgroundResource(0);
				btMRecommend.setTextAppearance(Home.this,
						R.style.fontbarhome_normal);
				btMNews.setBackgroundResource(0);
				btMNews.setTextAppearance(Home.this,
						R.style.fontbarhome_normal);
				btMPopular.setBackgroundResource(0);
				btMPopular.setTextAppearance(Home.this,
						R.style.fontbarhome_normal);
				btMEpisode.setBackgroundResource(R.drawable.bg_bt_home);
				btMEpisode.setTextAppearance(Home.this,
						R.style.fontbarhome_active);

				Page = 1;
				if (mListItems != null) {
					mListItems.removeAll(mListItems);
					mAdapter.notifyDataSetChanged();
				}

				if (!new isOnline(Home.this).CheckOnline()) {
					new isOnline(Home.this)
							.AlertNoNetwork(getString(R.string.s_no_network));
				} else {
					new Update_Data("last_episode", limit, String.valueOf(Page),
							true).execute();
				}
				loadingMore = false;
				isLoadOnly = false;

				flagTab = "last_episode";
			}
		});
	}

	/**
	 * Binds the bottom menu; btHome's click does nothing, and each other button finishes with its
	 * own SplashScreen result code.
	 */
	private void btMenuClick() {
		btHome = (Button) findViewById(R.id.btHome);
		btOnAir = (Button) findViewById(R.id.btOnAir);
		btSchedule = (Button) findViewById(R.id.btSchedul);
		btNews = (Button) findViewById(R.id.btNews);
		btPlayLive = (Button) findViewById(R.id.btPlaylive);

		btHome.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

			}
		});
		btOnAir.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				setResult(SplashScreen.Result_OnAir, i);
				finish();
			}
		});
		btSchedule.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				setResult(SplashScreen.Result_Schedule, i);
				finish();
			}
		});
		btNews.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				setResult(SplashScreen.Result_News, i);
				finish();
			}
		});
		btPlayLive.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				setResult(SplashScreen.Result_PlayLive, i);
				finish();

			}
		});
	}

	/**
	 * Fetches the banners with the stored token and a limit of "10". On success it fills m_Banner
	 * and starts the slideshow timer; on failure it shows the message.
	 */
	private class Req_Banner extends AsyncTask<String, Void, P_Banner> {

		DialogCreate d = new DialogCreate(Home.this);

		@Override
		protected P_Banner doInBackground(String... params) {
			// Runs off the main thread; the P_Banner is handed to onPostExecute on the main
			// thread.
			return new Services().reqBanner(new DataHelper(Home.this)
					.get_TOKEN(), "", "10");
		}

		@Override
		protected void onPostExecute(P_Banner result) {
			super.onPostExecute(result);
			if (result != null && !result.equals("")) {
				if (result.result) {
					// No banners: no slideshow.
					if (result.data == null) {
						return;
					}
					// A new start loads the banners again in place of the ones shown.
					m_Banner.clear();
					for (int i = 0; i < result.data.length; i++) {
						m_Banner.add(result.data[i]);
					}
					// The handler is made here on the main thread, so runnables posted from the
					// Timer thread run on the main thread, where the banner view can be changed.
					mHandler = new Handler();
					mUpdateResults = new Runnable() {
						@Override
						public void run() {
							AnimateandSlideShow();
						}
					};

					// First tick after 1000 ms, then one every 6500 ms at a fixed rate.
					int delay = 1000; // delay for 1 sec. 
					int period = 6500; // repeat every 6.5 sec. 
					// The slideshow of an earlier start stops before the new one begins.
					if (timer != null) {
						timer.cancel();
					}
					timer = new Timer();
					try {
						timer.scheduleAtFixedRate(new TimerTask() {
							public void run() {
								mHandler.post(mUpdateResults);
							}
						}, delay, period);
					} catch (OutOfMemoryError e) {
 
						Log.e(TAG, e.toString());
					}

				} else {
					// A message containing "401" shows a dialog whose button ends this activity
					// with Result_Logout; other messages only show an alert.
					if (result.message.indexOf("401") >= 0) {
						d.Alert(result.message,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent();
										setResult(SplashScreen.Result_Logout, intent);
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
	 * Loads one page of one content type. On success it appends the rows to the shared list,
	 * rebuilds the id and type arrays sent to the detail screen, re-binds the row click listener
	 * and advances Page.
	 */
	private class Update_Data extends AsyncTask<String, Void, P_Content> {

		DialogCreate d = new DialogCreate(Home.this);
		private String type = "";
		private String typetitle = "";
		String page = "", limit = "";
		boolean isShowDialog;
		String[] news_id, news_type;

		public Update_Data(String t, String limit, String page,
				Boolean showdialog) {
			type = t;
			this.page = page;
			this.limit = limit;
			// chLoad is set when the task is constructed and cleared when its answer arrives.
			chLoad = true;
			isShowDialog = showdialog;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isShowDialog) {
				// The wait dialog appears only when showdialog is true; each outcome branch below
				// dismisses it.
				d.DialogShow(getString(R.string.t_wait),
						getString(R.string.wait_data));
			}
		}

		@Override
		protected P_Content doInBackground(String... params) {
			// Passes the token, content type, page size and page number, all as strings.
			return new Services().reqTopStory(new DataHelper(Home.this)
					.get_TOKEN(), this.type, this.limit, this.page);
		}

		@Override
		protected void onPostExecute(P_Content result) {
			super.onPostExecute(result);
			// Cleared before any outcome is handled, so the last-item listener can start a new
			// request even after an error or null result.
			chLoad = false;
			if (result != null) {
				if (result.result) {
					d.DialogDismiss();
					if (result.data != null) {
						// The first load with rows after a tab change or on start makes a new list
						// and adapter; later pages and refreshes append to the same list.
						if (!isLoadOnly) {
							mListItems = new LinkedList<M_Content>();
							mAdapter = new PullList(Home.this, 0, 0, mListItems);
							actualListView.setAdapter(mAdapter);
							isLoadOnly = true;
						}

						typeloading = this.type;
						total_page = result.total_page;
						totalPageRecord = result.data.length;
						for (int i = 0; i < result.data.length; i++) {
							mListItems.add(result.data[i]);
						}

						// Rebuilt from the whole list, not just this page, so index i of both
						// arrays matches row i; e.g. after two pages of 10 both arrays hold 20
						// entries.
						news_id = new String[mListItems.size()];
						news_type = new String[mListItems.size()];

						for (int i = 0; i < mListItems.size(); i++) {
							news_id[i] = mListItems.get(i).content_id;
							news_type[i] = mListItems.get(i).content_refference;
						}

						mAdapter.notifyDataSetChanged();
						mPullRefreshListView.onRefreshComplete();
						// Replaced on every load; the newest listener sees this task's type and
						// the arrays covering all loaded rows.
						actualListView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View arg1, int position, long arg3) {

								Log.d("Position", String.valueOf(position));
								// flagLoad is "1" only for the news type and "0" for the others.
								String flagLoad = "0";

								if (type.equals("news")) {
									flagLoad = "1"; 
								} 
								Intent i;
								// The click position is one ahead of the index in mListItems, so
								// every lookup uses position - 1; the first content row arrives as
								// position 1 and reads mListItems.get(0).
								if (mListItems.get(position - 1).content_refference
										.equals("program")) {
									i = new Intent(Home.this, OnAirNews.class);
								} else {
									i = new Intent(Home.this, OnAirNews.class);
								}
								Bundle b = new Bundle();
								b.putString("id",
										mListItems.get(position - 1).content_id);
								b.putString("flag", "Home");
								b.putString("flagLoad", flagLoad);
								b.putString("type",
										mListItems.get(position - 1).content_refference);
								b.putString("position",
										String.valueOf(position - 1));
								b.putStringArray("array_id", news_id);
								b.putStringArray("array_type", news_type);

								// The title sent to the detail screen comes from this task's type,
								// not from flagTab.
								if (type.equals("news")) {
									typetitle = getString(R.string.news);
								} else if (type.equals("popular")) {
									typetitle = getString(R.string.popular);
								} else if (type.equals("recommend")) {
									typetitle = getString(R.string.recommend);
								} else if (type.equals("last_episode")) {
									typetitle = getString(R.string.lasest_episode);
								}

								b.putString("title", typetitle);

								i.putExtras(b);
								startActivityForResult(i, 0);
							}
						});

						// Page moves on after every page with rows; e.g. with total_page 3,
						// loading page 3 makes Page 4, which sets loadingMore and stops further
						// requests on scrolling.
						Page++;
						if (Page > total_page) {
							loadingMore = true;
						}
					} else {
						// A first load with no rows has no adapter yet.
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						mPullRefreshListView.onRefreshComplete();
					}

				} else {
					d.DialogDismiss();
					// A "401" message makes the dialog button end this activity with
					// Result_Logout.
					if (result.message.indexOf("401") >= 0) {
						d.Alert(result.message,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent();
										setResult(SplashScreen.Result_Logout, intent);
										finish();
									}
								});
					} else {
						d.Alert(result.message);
					}
				}

			} else {
				// A null result gets a generic failure alert.
				d.DialogDismiss();
				d.Alert(getString(R.string.wait_failed));
			}
		}

	}

	/**
	 * Sends the sign-out request. A success, or a failure whose dialog is confirmed, ends this
	 * activity with Result_Logout; a null result shows a failure alert and stays here.
	 */
	private class Req_SignOut extends AsyncTask<String, Void, M_Message> {
		DialogCreate d = new DialogCreate(Home.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			d.DialogShow(getString(R.string.t_wait),
					getString(R.string.wait_data));
		}

		@Override
		protected M_Message doInBackground(String... params) {
			return new Services()
					.Signout(new DataHelper(Home.this).get_TOKEN());
		}

		@Override
		protected void onPostExecute(M_Message result) {
			super.onPostExecute(result);
			if (result != null && !result.equals("")) {
				if (result.result) {
					d.DialogDismiss();
					Intent i = new Intent();
					setResult(SplashScreen.Result_Logout, i);
					finish();
				} else {
					d.DialogDismiss();
					d.Alert(result.message,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent();
									setResult(SplashScreen.Result_Logout,
											intent);
									finish();
								}
							});
				}

			} else {
				d.DialogDismiss();

				d.Alert(getString(R.string.wait_failed));

			}
		}

	}

	/**
	 * Adapter over the list also held in mListItems. The resource ids given to super are 0 because
	 * getView inflates listitems itself.
	 */
	private class PullList extends ArrayAdapter<M_Content> {

		List<M_Content> data;
		Context ctx;
		ImageLoader imageLoader;

		public PullList(Context context, int resource, int textViewResourceId,
				List<M_Content> objects) {
			super(context, resource, textViewResourceId, objects);
			data = objects;
			ctx = context;
			imageLoader = new ImageLoader(Home.this);
		}

		@Override
		public int getCount() {
			// Counts the shared list directly, so rows added through mListItems appear after
			// notifyDataSetChanged.
			return data.size();
		}

		@Override
		public long getItemId(int position) {

			// The row id is the position itself.
			return position;
		}

		/**
		 * Holds a row's views, stored as the row's tag so recycled rows skip findViewById.
		 */
		private class ViewHolder {
			public TextView txtTitle, txtShortDesc, txtDesc;
			public TextView txtView, txtlike, txtComment;
			public ImageView imgDis, imgComment;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflator = getLayoutInflater();
			final ViewHolder view;
			// A null convertView means a new row is inflated and its views looked up once;
			// otherwise the stored holder is reused.
			if (convertView == null) {
				view = new ViewHolder();
				convertView = inflator.inflate(R.layout.listitems, null);
				view.txtTitle = (TextView) convertView
						.findViewById(R.id.tvtitle);
				view.txtShortDesc = (TextView) convertView
						.findViewById(R.id.tvshortdesc);
				view.txtDesc = (TextView) convertView.findViewById(R.id.tvdesc);

				view.txtView = (TextView) convertView.findViewById(R.id.tvview);
				view.txtlike = (TextView) convertView.findViewById(R.id.tvlike);
				view.txtComment = (TextView) convertView
						.findViewById(R.id.tvcomment);
				view.imgDis = (ImageView) convertView
						.findViewById(R.id.imgDisplaylist);
				view.imgComment = (ImageView) convertView
						.findViewById(R.id.imgComment);
				convertView.setTag(view);
			} else {
				view = (ViewHolder) convertView.getTag();
			}

			// Channel rows hide the comment icon and count. The else branch shows them again,
			// because a recycled row may have been hidden for a channel.
			if (data.get(position).content_refference
					.equals("channel")) {
				view.imgComment.setVisibility(View.GONE);
				view.txtComment.setVisibility(View.GONE);
			} else {
				view.txtComment.setVisibility(View.VISIBLE);
				view.imgComment.setVisibility(View.VISIBLE);
			}

			view.txtTitle.setText(data.get(position).content_title);
			view.txtShortDesc.setText(data.get(position).content_date);
			view.txtDesc.setText(data.get(position).content_description);
			view.txtView.setText(data.get(position).content_view);
			view.txtComment.setText(data.get(position).content_comment);
			view.txtlike.setText(data.get(position).content_like);
			// Both branches call DisplayImage, so every reused image view goes through the loader
			// again, with an empty URL when the row has no thumbnail.
			if (!data.get(position).content_thumbnail.equals("")) {
				imageLoader.DisplayImage(data.get(position).content_thumbnail,
						view.imgDis);
			} else {
				imageLoader.DisplayImage("", view.imgDis);
			}

			return convertView;
		}
	}

	/**
	 * Runs on the main thread for each timer tick. It shows the next banner, starts the slide
	 * animation and sets a click listener that opens the link of the banner on screen. m_Banner
	 * must not be empty, since its size is the divisor.
	 */
	private void AnimateandSlideShow() {

		// This click listener is set again on every tick. currentimageindex has been advanced
		// past the banner shown, so the shown one is at currentimageindex - 1.
		imgBanner = (ImageView) findViewById(R.id.imgBanner);
		ImageLoader imageloader = new ImageLoader(this);

		// The modulo wraps the count; e.g. with 3 banners, a count of 4 shows banner 1.
		final String url = m_Banner.get(currentimageindex % m_Banner.size()).banner_thumbnail;

		imageloader.DisplayImage(url, imgBanner);

		// Advanced after the image is requested, so the click listener reads currentimageindex -
		// 1.
		currentimageindex++;

		Animation rotateimage = AnimationUtils.loadAnimation(this,
				R.anim.slidebanner);
		imgBanner.startAnimation(rotateimage);

		imgBanner.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Toast.makeText(
						Home.this,
						m_Banner.get((currentimageindex - 1) % m_Banner.size()).banner_title,
						Toast.LENGTH_SHORT).show();
				String url_Link = m_Banner
						.get((currentimageindex - 1) % m_Banner.size()).banner_url;
				String title_Link = m_Banner.get(
						(currentimageindex - 1) % m_Banner.size()).banner_title;

				// A link containing "http" opens in a browser. Otherwise a link containing "onair"
				// opens OnAir, and one containing "news" opens BannerDetail.
				if (m_Banner.get((currentimageindex - 1) % m_Banner.size()).banner_url
						.indexOf("http") >= 0) {
					Uri uriUrl = Uri
							.parse(m_Banner.get((currentimageindex - 1)
									% m_Banner.size()).banner_url); 
					Intent launchBrowser = new Intent(
							Intent.ACTION_VIEW, uriUrl); 
					startActivity(launchBrowser);
				} else if (url_Link.indexOf("onair") >= 0) {
					int size = url_Link.length();
					// Drops the first 8 characters, splits the rest on "=" and sends the second
					// field as the program id.
					String[] program_id = url_Link.substring(8, size).split(
							"=");
					Intent i = new Intent(Home.this, OnAir.class);

					Bundle b = new Bundle();
					b.putString("id", program_id[1]);
					i.putExtras(b);

					startActivity(i);
				} else if (url_Link.indexOf("news") >= 0) {
					int size = url_Link.length();
					// Drops the first 7 characters and splits on "&". The value after "=" in the
					// first field is the type, and the value after "=" in the second is the id.
					String[] fields = url_Link.substring(7, size).split("&");

					String[] type = fields[0].split("=");
					String[] news_id = fields[1].split("=");

					Intent i = new Intent(Home.this, BannerDetail.class);

					Bundle b = new Bundle();
					b.putString("id", news_id[1]);
					b.putString("type", type[1]);
					b.putString("name", title_Link);
					// url is the thumbnail captured on the tick that set this listener, which is
					// the banner on screen because the listener is replaced on each tick.
					b.putString("url", url);
					i.putExtras(b);

					startActivity(i);
				}

			}
		});

	}

	/**
	 * Passes any of six navigation result codes on to this activity's caller and finishes; other
	 * result codes leave Home open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the screen with Result_Exit; the key is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent();
			setResult(SplashScreen.Result_Exit, i);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() { 
		super.onDestroy();

		// mUpdateResults is set only in the same step that makes mHandler and timer, so neither is
		// null here; this stops the pending slideshow runnable and the timer.
		if (mUpdateResults != null) {
			mHandler.removeCallbacks(mUpdateResults);
			timer.cancel();
		}
	}

	@Override
	protected void onStart() { 
		super.onStart();  
		// The banners are requested each time the activity becomes visible, including on return
		// from a child screen.
		new Req_Banner().execute();
	}

}
