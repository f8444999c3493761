/*
 * Shows one news or video item at a time from a list handed in by the calling screen, and lets the
 * user step through that list and like, comment on or share the item shown. onCreate reads the
 * first item's id, type and position, then starts Update_Video when flagLoad is "0" and
 * Update_Data otherwise. Each load task fetches the item with the saved token and fills the same
 * views and shared fields (share text, like and comment types, isLike), which the like, comment
 * and share buttons read later. Next and Back move pos through array_id and array_type and start
 * the same kind of task for the new entry. Separately, Req_Banner fills m_Banner and starts a
 * timer that posts AnimateandSlideShow to the UI thread, and result codes from child screens are
 * passed back up to the caller.
 */
package com.synedor.rakluke;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.sbox.datamodels.helper.DataHelper;
import android.sbox.datamodels.helper.Services;
import android.sbox.datamodels.models.M_Banner;
import android.sbox.datamodels.models.M_Message;
import android.sbox.datamodels.models.M_News;
import android.sbox.datamodels.packages.P_Banner;
import android.sbox.datamodels.packages.P_News;
import android.sbox.datamodels.packages.P_Video;
import android.sbox.paging.Pager;
import android.sbox.rakluke.function.DialogCreate;
import android.sbox.rakluke.function.FeedYoutubeVideo;
import android.sbox.rakluke.function.ImageLoader;
import android.sbox.rakluke.function.isOnline;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.SessionStore;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class OnAirNews extends Activity implements OnCompletionListener,
		OnPreparedListener {
	Button btBack, btNext, btSchedule, btOnAir, btNews, btSms, btHome,
			btPopup, btPlayLive, btComment, btLike, btShfacebook, btMBack,
			btPlayVideo;
	ScrollView scrollView;
	LinearLayout LinearPopup;
	private Pager scroller;
	LayoutInflater layoutInflater;
	ImageLoader imageLoader;
	TextView tvtitlehead, tvDesc, tvTitle, tvShortDesc, tvComment, tvLike,
			tvView;
	ImageView imgDisplay;
	/**
	 * True while the popup menu is hidden. The popup button flips it, and every action that hides
	 * the popup sets it back to true so the next tap opens the popup again.
	 */
	boolean isOnoff = true;
	/**
	 * pos indexes array_id and array_type for the item on screen; screenWidth is read once from
	 * the default display in onCreate.
	 */
	int screenWidth, pos;
	/**
	 * flag decides which bottom-bar button is drawn active; typeintent is the type of the first
	 * item loaded.
	 */
	String typeintent, flag;
	String ID = "";
	TimerTask task;
	Timer timer;
	M_News m_news = new M_News();
	/**
	 * Counts slides shown so far. It is taken modulo the banner count, so with 3 banners the
	 * values 0, 1, 2, 3 show banners 0, 1, 2 and then 0 again.
	 */
	public int currentimageindex = 0;
	Handler mHandler = new Handler();
	ImageView imgBanner;
	/**
	 * Parallel arrays from the intent: entry i of array_type is the type of the item whose id is
	 * entry i of array_id.
	 */
	String[] array_type, array_id;
	ImageView imgComment;
	VideoView videoView;
	private ProgressDialog progressBar;
	static final String TAG = "OnAirNews";
	/**
	 * Keys of the message Bundle. MyHandler only checks which key is present; the stored value is
	 * always an empty string.
	 */
	private static final String START_LOADING_VIDEO = "start";
	private static final String STOP_LOADING_VIDEO = "stop";
	MyHandler handler;
	ArrayList<M_Banner> m_Banner = new ArrayList<M_Banner>();
	Runnable mUpdateResults;
	/**
	 * video_path of the last video loaded; while it is empty, the play button does nothing.
	 */
	String objVideo = "";
	/**
	 * Set by whichever load task finished last and sent along with like and comment requests, so
	 * they match the item on screen.
	 */
	String liketype, commenttype;
	/**
	 * Whether the user already likes the item shown. It decides between like and unlike on the
	 * next tap, and Update_Like flips it only after the server accepts.
	 */
	boolean isLike;
	/**
	 * Filled by the load tasks and handed to PostFacebook under the keys "link" and "massage".
	 */
	String share_massage, share_url;
	FeedYoutubeVideo feedUrl;
	isOnline isonline;

	/**
	 * Result code handled in onActivityResult; the returned intent then carries the number of new
	 * comments under "qty".
	 */
	static final int Result_Comment = 999;

	public Facebook fb;
	public AsyncFacebookRunner mAsyncRunner;
	/**
	 * "0" means the entries are videos and load through Update_Video; any other value loads news
	 * through Update_Data.
	 */
	String flagLoad = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any failure while setting up the window, layout, image loader or Facebook objects,
		// including running out of memory, closes the screen at once.
		try {
			// Window features must be requested before setContentView, so this call has to stay
			// first.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.onair_news);
			imageLoader = new ImageLoader(this);
			fb = new Facebook("YOUR_FACEBOOK_APP_ID");
			mAsyncRunner = new AsyncFacebookRunner(fb);
			SessionStore.restore(fb, this);
			isonline = new isOnline(this);
		} catch (OutOfMemoryError e) {
			this.finish();
			return;
		} catch (Exception e) {
			this.finish();
			return;
		}
		WindowManager w = getWindowManager();
		Display d = w.getDefaultDisplay();
		screenWidth = d.getWidth();

		imgBanner = (ImageView) findViewById(R.id.imgBanner);
		btHome = (Button) findViewById(R.id.btHome);
		btOnAir = (Button) findViewById(R.id.btOnAir);
		btSchedule = (Button) findViewById(R.id.btSchedul);
		btNews = (Button) findViewById(R.id.btNews);
		btPlayLive = (Button) findViewById(R.id.btPlaylive);
		btSms = (Button) findViewById(R.id.btSms);
		btMBack = (Button) findViewById(R.id.btMBack);

		tvtitlehead = (TextView) findViewById(R.id.tvtitlehead);
		tvDesc = (TextView) findViewById(R.id.tvdesc);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		tvShortDesc = (TextView) findViewById(R.id.tvshortdesc);
		tvComment = (TextView) findViewById(R.id.tvcomment);
		tvLike = (TextView) findViewById(R.id.tvlike);
		tvView = (TextView) findViewById(R.id.tvview);
		imgDisplay = (ImageView) findViewById(R.id.imgDisplay);
		LinearPopup = (LinearLayout) findViewById(R.id.LinearPopup);
		btPopup = (Button) findViewById(R.id.btPopup);
		btNext = (Button) findViewById(R.id.btNext);
		btBack = (Button) findViewById(R.id.btBack);
		btComment = (Button) findViewById(R.id.btComment);
		btLike = (Button) findViewById(R.id.btLike);
		btShfacebook = (Button) findViewById(R.id.btShFacebook);
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		imgComment = (ImageView) findViewById(R.id.imgComment);
		btPlayVideo = (Button) findViewById(R.id.btvedioplay);

		// Wires the bottom-bar buttons. btSms is looked up just above and not inside btMenuClick,
		// so this call must stay after those lookups.
		btMenuClick();

		// The three flag branches read the same extras and differ only in which bottom-bar button
		// is drawn active. "position" arrives as a string and is parsed; a failure anywhere here
		// is logged and skips the rest of the block. A flag matching none of the branches starts
		// no load.
		try {
			Intent get = getIntent();
			ID = get.getExtras().getString("id");
			flag = get.getExtras().getString("flag");
			typeintent = get.getExtras().getString("type");
			if (flag.equals("Home")) {
				flagLoad = get.getExtras().getString("flagLoad");
				array_id = get.getExtras().getStringArray("array_id");
				array_type = get.getExtras().getStringArray("array_type");
				pos = Integer.parseInt(get.getExtras().getString("position"));
				tvtitlehead.setText(get.getExtras().getString("title"));
				btHome.setBackgroundResource(R.drawable.bthome_active);
				btOnAir.setBackgroundResource(R.drawable.btonair_normal);

				// Channel items take no comments, so the comment button, icon and count are hidden
				// before the first load; each load task sets this again for its own item.
				if (typeintent.equals("channel")) {
					btComment.setVisibility(View.GONE);
					imgComment.setVisibility(View.GONE);
					tvComment.setVisibility(View.GONE);
				}
				// Without a network the item is not requested and an alert is shown instead.
				if (isonline.CheckOnline()) {
					if (flagLoad.equals("0")) {
						new Update_Video(typeintent, ID).execute();
					} else {
						new Update_Data(typeintent, ID).execute();
					}
				} else {
					isonline.AlertNoNetwork(getString(R.string.s_no_network));
				}

			} else if (flag.equals("NewsUpdate")) {
				flagLoad = get.getExtras().getString("flagLoad");
				array_id = get.getExtras().getStringArray("array_id");
				array_type = get.getExtras().getStringArray("array_type");
				pos = Integer.parseInt(get.getExtras().getString("position"));
				tvtitlehead.setText(get.getExtras().getString("title"));
				btHome.setBackgroundResource(R.drawable.bthome_normal);
				btOnAir.setBackgroundResource(R.drawable.btonair_normal);
				btNews.setBackgroundResource(R.drawable.btnews_active);
				if (isonline.CheckOnline()) {
					if (flagLoad.equals("0")) {
						new Update_Video(typeintent, ID).execute();
					} else {
						new Update_Data(typeintent, ID).execute();
					}
				} else {
					isonline.AlertNoNetwork(getString(R.string.s_no_network));
				}

			} else if (flag.equals("NewsProgram")) {
				flagLoad = get.getExtras().getString("flagLoad");
				array_id = get.getExtras().getStringArray("array_id");
				array_type = get.getExtras().getStringArray("array_type");
				pos = Integer.parseInt(get.getExtras().getString("position"));
				tvtitlehead.setText(get.getExtras().getString("title"));
				btHome.setBackgroundResource(R.drawable.bthome_normal);
				btOnAir.setBackgroundResource(R.drawable.btonair_active);
				btNews.setBackgroundResource(R.drawable.btnews_normal);
				if (isonline.CheckOnline()) {
					if (flagLoad.equals("0")) {
						new Update_Video(typeintent, ID).execute();
					} else {
						new Update_Data(typeintent, ID).execute();
					}
				} else {
					isonline.AlertNoNetwork(getString(R.string.s_no_network));
				}
			}

		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		// Hides the arrows at the ends of the list: with 5 items, pos 0 hides Back and pos 4 hides
		// Next, and a single item hides both.
		int arr_size = array_id.length;
		if (pos == 0) {
			btBack.setVisibility(View.INVISIBLE);
		}
		if (pos == arr_size - 1) {
			btNext.setVisibility(View.INVISIBLE);
		}
		// Toggles the popup menu and keeps isOnoff in step with its visibility.
		btPopup.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (isOnoff) {
					isOnoff = false;
					LinearPopup.setVisibility(View.VISIBLE);
				} else {
					isOnoff = true;
					LinearPopup.setVisibility(View.GONE);
				}
			}
		});
		// Switches back to the still image, scrolls to the top and closes the popup before loading
		// the next entry. Example: with 3 items and pos 1, pos becomes 2, entry 2 loads, and Next
		// is hidden because 2 equals size - 1.
		btNext.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				imgDisplay.setVisibility(View.VISIBLE);
				// videoView is looked up later in onCreate, before any click can arrive.
				videoView.setVisibility(View.GONE);

				Log.d("PosNext ", String.valueOf(pos));
				int size = array_id.length;
				Log.d("size ", String.valueOf(size));
				btBack.setEnabled(true);
				btBack.setVisibility(View.VISIBLE);
				scrollView.pageScroll(ScrollView.FOCUS_UP);
				isOnoff = true;
				LinearPopup.setVisibility(View.GONE);
				if (pos != size) {
					pos++;

					if (flagLoad.equals("0")) {
						new Update_Video(array_type[pos], array_id[pos])
								.execute();

					} else {
						new Update_Data(array_type[pos], array_id[pos])
								.execute();
					}

				}

				if (pos == size - 1) {
					btNext.setVisibility(View.INVISIBLE);
					btBack.setVisibility(View.VISIBLE);

				} else {
					btNext.setVisibility(View.VISIBLE);
				}
			}
		});
		// Mirror of Next. Example: from pos 1, pos becomes 0, entry 0 loads, Back is hidden and
		// Next is shown.
		btBack.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Log.d("PosBack ", String.valueOf(pos));
				imgDisplay.setVisibility(View.VISIBLE);
				videoView.setVisibility(View.GONE);
				btNext.setEnabled(true);
				btNext.setVisibility(View.VISIBLE);
				int length = array_id.length;
				scrollView.pageScroll(ScrollView.FOCUS_UP);
				isOnoff = true;
				LinearPopup.setVisibility(View.GONE);
				if (pos != 0) {
					pos--;
					if (flagLoad.equals("0")) {
						new Update_Video(array_type[pos], array_id[pos])
								.execute();

					} else {
						new Update_Data(array_type[pos], array_id[pos])
								.execute();
					}
				}
				if (pos == 0) {
					btBack.setVisibility(View.INVISIBLE);
					btNext.setVisibility(View.VISIBLE);

				} else {
					btBack.setVisibility(View.VISIBLE);
				}
			}
		});
		imageLoader = new ImageLoader(this);
		scroller = (Pager) findViewById(R.id.scrollView);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Opens Comment for the current entry with the comment type set by the last load. The
		// count shown here grows when Comment returns Result_Comment.
		btComment.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(OnAirNews.this, Comment.class);
				Bundle b = new Bundle();
				b.putString("id", array_id[pos]);
				b.putString("flagtype", commenttype);
				i.putExtras(b);
				startActivityForResult(i, 0);
			}
		});

		// Sends unlike when the item is already liked and like otherwise, using the like type from
		// the last load. The button, count and isLike change in Update_Like, after the server
		// answers.
		btLike.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (isLike) {
					new Update_Like(liketype, array_id[pos], "unlike")
							.execute();
				} else {
					new Update_Like(liketype, array_id[pos], "like").execute();
				}
				isOnoff = true;
				LinearPopup.setVisibility(View.GONE);
			}
		});

		// Passes the share link and text from the last load to PostFacebook.
		btShfacebook.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("link", share_url);
				bundle.putString("massage", share_massage);
				Intent i = new Intent(OnAirNews.this, PostFacebook.class);
				i.putExtras(bundle);
				startActivityForResult(i, 0);
			}
		});

		// Ends the screen with RESULT_CANCELED and an empty intent.
		btMBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				setResult(RESULT_CANCELED, i);
				finish();
			}
		});

		// Any drag on the scroll view closes the popup. Returning false leaves the event to the
		// ScrollView, so it still scrolls.
		scrollView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					isOnoff = true;
					LinearPopup.setVisibility(View.GONE);
				}
				return false;
			}
		});

		// This activity is both the prepared and the completion listener. The progress dialog made
		// here is replaced each time playVideo runs.
		videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		progressBar = new ProgressDialog(this);
		progressBar.setMessage("Loading...");
		// Banners load separately from the item, so a failed banner request does not block the
		// content.
		if (new isOnline(OnAirNews.this).CheckOnline()) {
			new Req_Banner().execute();
		} else {
			new isOnline(OnAirNews.this).AlertNoNetwork(getString(R.string.s_no_network));
		}

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.i("ON PREPARED", mp.getCurrentPosition() + "");
		// Sends the stop key so MyHandler dismisses the loading dialog that playVideo opened.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("ON PREPARED", "fffff");
				Message msg = handler.obtainMessage();
				Bundle b = new Bundle();
				b.putString(STOP_LOADING_VIDEO, "");
				msg.setData(b);
				handler.sendMessage(msg);

			}
		});
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The banner slideshow ends with the screen.
		if (timer != null) {
			// Drops any slide already queued on mHandler, then stops the timer from posting more.
			mHandler.removeCallbacks(mUpdateResults);
			timer.cancel();
		}
	}

	/**
	 * Opens a new loading dialog, turns path into an RTSP address through FeedYoutubeVideo, and
	 * starts it in videoView with playback controls. The dialog stays open until onPrepared sends
	 * the stop message. MyHandler calls this when it gets the start key.
	 */
	private void playVideo(final String path) {
		feedUrl = new FeedYoutubeVideo();
		OnAirNews.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar = new ProgressDialog(OnAirNews.this);
				progressBar.setMessage("Loading...");
				progressBar.show();
				String url = path;
				Uri uri = Uri.parse(feedUrl.getUrlVideoRTSP(url));
				videoView.setVideoURI(uri);
				MediaController mc = new MediaController(OnAirNews.this);
				videoView.setMediaController(mc);
				videoView.requestFocus();
				videoView.start();
			}
		});

	}

	/**
	 * Each bottom-bar button opens its section with request code 0. When that screen ends with one
	 * of the SplashScreen result codes, onActivityResult ends this screen with the same code.
	 */
	private void btMenuClick() {
		btHome = (Button) findViewById(R.id.btHome);
		btOnAir = (Button) findViewById(R.id.btOnAir);
		btSchedule = (Button) findViewById(R.id.btSchedul);
		btNews = (Button) findViewById(R.id.btNews);
		btPlayLive = (Button) findViewById(R.id.btPlaylive);

		btHome.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(OnAirNews.this, Home.class);
				startActivityForResult(i, 0);
			}
		});
		btOnAir.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(OnAirNews.this, OnAir.class);
				startActivityForResult(i, 0);
			}
		});
		btSchedule.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(OnAirNews.this, Schedule.class);
				startActivityForResult(i, 0);
			}
		});
		btNews.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(OnAirNews.this, News.class);
				startActivityForResult(i, 0);
			}
		});

		btPlayLive.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(OnAirNews.this, Video.class);
				startActivityForResult(i, 0);
			}
		});

		btSms.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(OnAirNews.this, Sms.class);
				startActivityForResult(i, 0);
			}
		});
	}

	/**
	 * Runs on the UI thread about every 8 s through mHandler. The image loads into the same view
	 * that gets animated.
	 */
	public void AnimateandSlideShow() {
		imgBanner = (ImageView) findViewById(R.id.imgBanner);
		ImageLoader imageloader = new ImageLoader(this);
		// m_Banner.size() is the divisor, so the list must hold at least one banner when a slide
		// runs. With 4 banners, index 9 shows banner 9 % 4 = 1.
		String url = m_Banner.get(currentimageindex % m_Banner.size()).banner_thumbnail;
		imageloader.DisplayImage(url, imgBanner);
		currentimageindex++;
		Animation rotateimage = AnimationUtils.loadAnimation(this,
				R.anim.slidebanner);
		imgBanner.startAnimation(rotateimage);
	}

	// Navigation result codes are passed back up to the caller
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from a child screen closes the popup first.
		isOnoff = true;
		LinearPopup.setVisibility(View.GONE);
		// Each navigation code ends this screen with the same code, so a choice made on a child
		// screen reaches this screen's caller.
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
		} else if (resultCode == Result_Comment) {
			int addqty = Integer.parseInt(data.getExtras().getString("qty")
					.toString());
			int sumqty = Integer.parseInt(tvComment.getText().toString());
			tvComment.setText(String.valueOf(sumqty + addqty));
		}
	}

	/**
	 * Routes messages by the key their Bundle holds: START plays the URL given to the constructor
	 * and STOP dismisses progressBar. A message with neither key does nothing.
	 */
	public class MyHandler extends Handler {
		String path = "";

		public MyHandler(String url) {
			path = url;
		}

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			if (bundle.containsKey(START_LOADING_VIDEO)) {
				playVideo(path);
			} else if (bundle.containsKey(STOP_LOADING_VIDEO)) {
				progressBar.dismiss();
			}
		}
	}

	/**
	 * Requests banners with the saved token, an empty second argument and "10", off the UI thread.
	 * On the UI thread it appends them to m_Banner and starts the slideshow.
	 */
	private class Req_Banner extends AsyncTask<String, Void, P_Banner> {
		@Override
		protected P_Banner doInBackground(String... params) {
			String Token = new DataHelper(OnAirNews.this).get_TOKEN();
			return new Services().reqBanner(Token, "", "10");
		}

		@Override
		protected void onPostExecute(P_Banner result) {
			super.onPostExecute(result);
			// No banners, or no answer for them: no slideshow.
			if (result != null && result.data != null) {
				for (int i = 0; i < result.data.length; i++) {
					m_Banner.add(result.data[i]);
				}
				// The Timer thread only posts mUpdateResults to mHandler, so AnimateandSlideShow
				// changes views on the UI thread.
				mHandler = new Handler();

				mUpdateResults = new Runnable() {
					public void run() {
						AnimateandSlideShow();
					}
				};
				// The first slide comes 1 s after the banners arrive, then one every 8 s at a
				// fixed rate.
				int delay = 1000; // delay for 1 sec.
				int period = 8000; // repeat every 8 sec.
				timer = new Timer();
				timer.scheduleAtFixedRate(new TimerTask() {
					public void run() {
						mHandler.post(mUpdateResults);

					}
				}, delay, period);
			}

		}
	}

	/**
	 * Loads one video by type and id and shows only data[0] of the reply. A null reply shows the
	 * generic failure alert. A reply with result false shows its message, and one containing "401"
	 * ends the screen with Result_Logout once the alert is tapped.
	 */
	private class Update_Video extends AsyncTask<String, Void, P_Video> {
		DialogCreate d = new DialogCreate(OnAirNews.this);
		String type, refference_id;

		public Update_Video(String t, String id) {
			this.type = t;
			this.refference_id = id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The wait dialog opens before the request, and every branch of onPostExecute
			// dismisses it.
			d.DialogShow(getString(R.string.t_wait),
					getString(R.string.wait_data));
		}

		@Override
		protected P_Video doInBackground(String... params) {
			String Token = new DataHelper(OnAirNews.this).get_TOKEN();
			return new Services().reqVideo(Token, type, refference_id, "", "");
		}

		@Override
		protected void onPostExecute(final P_Video result) {
			super.onPostExecute(result);

			if (result == null) {
				d.DialogDismiss();
				d.Alert(getString(R.string.wait_failed));
			} else {
				if (result.result) {
					d.DialogDismiss();
					scrollView.pageScroll(ScrollView.FOCUS_UP);

					share_massage = result.data[0].video_description;
					share_url = result.data[0].video_share_url;
					tvTitle.setText(result.data[0].video_title);
					tvShortDesc.setText(result.data[0].video_date);
					tvComment.setText(result.data[0].video_comment);
					tvView.setText(result.data[0].video_view);
					tvLike.setText(result.data[0].video_like);
					tvDesc.setText(result.data[0].video_description);
					// An empty thumbnail leaves the previous image in place.
					if (!result.data[0].video_thumbnail.equals(""))
						imageLoader.DisplayImage(result.data[0].video_thumbnail,
								imgDisplay);

					if (type.equals("channel")) {
						btComment.setVisibility(View.GONE);
						imgComment.setVisibility(View.GONE);
						tvComment.setVisibility(View.GONE);
					} else {
						btComment.setVisibility(View.VISIBLE);
						imgComment.setVisibility(View.VISIBLE);
						tvComment.setVisibility(View.VISIBLE);
					}

					isLike = result.data[0].islike;
					if (isLike) {
						btLike.setBackgroundResource(R.drawable.p_unlike);
					} else {
						btLike.setBackgroundResource(R.drawable.p_like);
					}

					objVideo = result.data[0].video_path;
					imgDisplay.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
						}
					});
					btPlayVideo.setVisibility(View.VISIBLE);
					// Play hands the video path to whichever app handles ACTION_VIEW for that URI,
					// not to the VideoView on this screen.
					btPlayVideo.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if (!objVideo.equals("")) {
								Intent i = new Intent(Intent.ACTION_VIEW,
										Uri.parse(result.data[0].video_path));
								startActivityForResult(i, 0);
							}
						}
					});

					// Likes and comments on videos both use the type "video".
					liketype = "video";
					commenttype = "video";
				} else {
					d.DialogDismiss();
					if (result.message.indexOf("401") >= 0) {
						d.Alert(result.message, new DialogInterface.OnClickListener() {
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
	 * Same flow as Update_Video, for a news item. The play button is hidden, and the image comes
	 * from object_url or news_thumbnail.
	 */
	private class Update_Data extends AsyncTask<String, Void, P_News> {
		DialogCreate d = new DialogCreate(OnAirNews.this);
		String type, refference_id;

		public Update_Data(String t, String id) {
			this.type = t;
			this.refference_id = id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			d.DialogShow(getString(R.string.t_wait),
					getString(R.string.wait_data));
		}

		@Override
		protected P_News doInBackground(String... params) {
			String Token = new DataHelper(OnAirNews.this).get_TOKEN();
			return new Services().reqNews(Token, type, refference_id);
		}

		@Override
		protected void onPostExecute(final P_News result) {
			super.onPostExecute(result);
			if (result == null) {
				d.DialogDismiss();
				d.Alert(getString(R.string.wait_failed));
			} else {
				if (result.result) {
					d.DialogDismiss();
					scrollView.pageScroll(ScrollView.FOCUS_UP);
					share_url = result.data[0].share_url;
					share_massage = result.data[0].news_shortdesc;
					tvTitle.setText(result.data[0].news_title);
					tvShortDesc.setText(result.data[0].news_date);

					tvDesc.setText(result.data[0].news_description);
					tvComment.setText(result.data[0].news_comment);
					Log.d("View", result.data[0].news_view);
					tvView.setText(result.data[0].news_view);
					tvLike.setText(result.data[0].news_like);

					// News items have no play button, so one left visible by an earlier video load
					// is hidden here.
					btPlayVideo.setVisibility(View.GONE);

					// Image objects show object_url. Other objects show news_thumbnail instead,
					// when it is non-empty.
					if (result.data[0].object_type.equals("image")) {
						if (!result.data[0].object_url.equals("")) {
							imageLoader.DisplayImage(result.data[0].object_url,
									imgDisplay);
						}
					} else {
						if (!result.data[0].news_thumbnail.equals("")) {
							imageLoader.DisplayImage(
									result.data[0].news_thumbnail, imgDisplay);
						}
					}

					if (type.equals("channel")) {
						btComment.setVisibility(View.GONE);
						imgComment.setVisibility(View.GONE);
						tvComment.setVisibility(View.GONE);
					} else {
						btComment.setVisibility(View.VISIBLE);
						imgComment.setVisibility(View.VISIBLE);
						tvComment.setVisibility(View.VISIBLE);
					}

					isLike = result.data[0].islike;
					if (isLike) {
						btLike.setBackgroundResource(R.drawable.p_unlike);
					} else {
						btLike.setBackgroundResource(R.drawable.p_like);
					}

					// Channel items are liked as "news_channel" and the rest as "news_program";
					// comments always use "news".
					if (type.equals("channel")) {
						liketype = "news_channel";
					} else {
						liketype = "news_program";
					}
					commenttype = "news";
				} else {
					d.DialogDismiss();
					// A message containing "401" ends the screen with Result_Logout once the alert
					// is tapped; any other message is only shown.
					if (result.message.indexOf("401") >= 0) {
						d.Alert(result.message, new DialogInterface.OnClickListener() {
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
	 * Sends a like or unlike and, on success, updates the button, the count and isLike without
	 * reloading the item.
	 */
	private class Update_Like extends AsyncTask<String, Void, M_Message> {
		DialogCreate d = new DialogCreate(OnAirNews.this);
		String id = "", content = "", value = "";

		/**
		 * Arguments are content type, item id, then "like" or "unlike". Inside the constructor the
		 * parameter d hides the dialog field.
		 */
		public Update_Like(String c, String d, String _value) {
			id = d;
			content = c;
			value = _value;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			d.DialogShow(getString(R.string.t_wait),
					getString(R.string.wait_senddata));
		}

		@Override
		protected M_Message doInBackground(String... params) {
			String Token = new DataHelper(OnAirNews.this).get_TOKEN();
			return new Services().like(Token, content, id, value);
		}

		@Override
		protected void onPostExecute(M_Message result) {
			super.onPostExecute(result);
			if (result == null) {
				d.DialogDismiss();
				d.Alert(getString(R.string.wait_failed));
			} else {
				if (result.result) {
					d.DialogDismiss();
					int totallike;
					// The count is adjusted on screen rather than fetched again: 41 becomes 42 on
					// like and 40 on unlike. tvLike must hold an integer.
					if (value.equals("like")) {
						btLike.setBackgroundResource(R.drawable.p_unlike);
						Toast.makeText(OnAirNews.this, "+1", Toast.LENGTH_SHORT)
								.show();
						totallike = Integer.parseInt(tvLike.getText()
								.toString()) + 1;
						isLike = true;
					} else {
						btLike.setBackgroundResource(R.drawable.p_like);
						Toast.makeText(OnAirNews.this, "-1", Toast.LENGTH_SHORT)
								.show();
						totallike = Integer.parseInt(tvLike.getText()
								.toString()) - 1;
						isLike = false;
					}
					tvLike.setText(String.valueOf(totallike));

				} else {
					d.DialogDismiss();
					// Same "401" handling as the load tasks: tapping the alert ends the screen
					// with Result_Logout.
					if (result.message.indexOf("401") >= 0) {
						d.Alert(result.message, new DialogInterface.OnClickListener() {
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
