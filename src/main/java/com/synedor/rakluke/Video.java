/*
 * Requests the live programme off the UI thread, using the stored token and the channel id, then
 * plays its streaming address with media controls. This screen never starts another menu screen
 * itself. Menu taps, Back and relayed child results all finish it with a SplashScreen result code.
 * A 401 reply finishes it with the logout code once its alert is dismissed. Sms and Comment are
 * started for a result so that their codes can be relayed upward.
 */
package com.synedor.rakluke;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.sbox.datamodels.helper.DataHelper;
import android.sbox.datamodels.helper.Services;
import android.sbox.datamodels.models.final_data;
import android.sbox.datamodels.packages.P_Live_Program;
import android.sbox.rakluke.function.DialogCreate;
import android.sbox.rakluke.function.isOnline;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Play Live: plays the live programme's stream and shows its title. Menu taps finish this screen
 * with the result code that the caller acts on.
 */
public class Video extends Activity {
	Button btHome, btOnAir, btSchedule, btNews, btPlayLive, btSms, btComment;
	TextView tvProgram;
	VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which it precedes here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try {
			setContentView(R.layout.video);
		} catch (OutOfMemoryError e) {
			finish();
		} catch (Exception e) {
			finish();
		}
		tvProgram = (TextView) findViewById(R.id.tvProgram);
		videoView = (VideoView) findViewById(R.id.videoView);
		btSms = (Button) findViewById(R.id.btSms);
		btComment = (Button) findViewById(R.id.btComment);

		btSms.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Video.this, Sms.class);
				// Started for a result so that the code Sms finishes with reaches onActivityResult
				// below.
				startActivityForResult(i, 0);
			}
		});
		// Comment opened with no extras shows the live comments.
		btComment.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Video.this, Comment.class);
				startActivityForResult(i, 0);
			}
		});
		// Runs after setContentView because it looks up the menu buttons in the inflated layout.
		btMenuClick();

		// With no network, the task never starts; only the alert shows and the video stays empty.
		if (new isOnline(this).CheckOnline()) {
			new Update_Live().execute();
		} else {
			new isOnline(this).AlertNoNetwork(getString(R.string.s_no_network));
		}
	}

	private void btMenuClick() {
		btHome = (Button) findViewById(R.id.btHome);
		btOnAir = (Button) findViewById(R.id.btOnAir);
		btSchedule = (Button) findViewById(R.id.btSchedul);
		btNews = (Button) findViewById(R.id.btNews);
		btPlayLive = (Button) findViewById(R.id.btPlaylive);

		btHome.setOnClickListener(new MenuResult(SplashScreen.Result_Home));
		btOnAir.setOnClickListener(new MenuResult(SplashScreen.Result_OnAir));
		btSchedule.setOnClickListener(new MenuResult(SplashScreen.Result_Schedule));
		btNews.setOnClickListener(new MenuResult(SplashScreen.Result_News));
	}

	/**
	 * One listener type serves every menu button; instances differ only in the code they return.
	 */
	private class MenuResult implements OnClickListener {
		final int code;

		MenuResult(int code) {
			this.code = code;
		}

		public void onClick(View v) {
			// An empty Intent is passed so that the caller always receives a non-null data Intent.
			setResult(code, new Intent());
			finish();
		}
	}

	/**
	 * Codes 10001 and 200 to 600 from a child screen are passed on unchanged and this screen
	 * closes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes such as RESULT_OK (-1) and RESULT_CANCELED (0) fail both tests, so this
		// screen stays open. A code of 350 would pass the range test but fail the multiple-of-100
		// test.
		if (resultCode == SplashScreen.Result_Logout || (resultCode >= SplashScreen.Result_Home
				&& resultCode <= SplashScreen.Result_PlayLive && resultCode % 100 == 0)) {
			setResult(resultCode, new Intent());
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is treated as a Home tap. The key event still goes on to super afterwards.
			setResult(SplashScreen.Result_Home, new Intent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private class Update_Live extends AsyncTask<String, Void, P_Live_Program> {
		/**
		 * Created together with the task, on the UI thread, so it can show and dismiss the wait
		 * dialog there.
		 */
		DialogCreate d = new DialogCreate(Video.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			d.DialogShow(getString(R.string.t_wait), getString(R.string.wait_data));
		}

		@Override
		protected P_Live_Program doInBackground(String... params) {
			// Runs on a pool thread, so both the token read and the Services call happen off the
			// UI thread.
			return new Services().reqLiveProgram(new DataHelper(Video.this).get_TOKEN(), final_data.Channel_id);
		}

		@Override
		protected void onPostExecute(P_Live_Program result) {
			super.onPostExecute(result);
			// The dialog is dismissed before branching, so no outcome leaves the wait dialog on
			// screen.
			d.DialogDismiss();
			if (result == null) {
				d.Alert(getString(R.string.wait_failed));
			} else if (result.result) {
				// A missing live entry still lets the stream play; the title then keeps its layout
				// text.
				if (result.live != null) {
					tvProgram.setText(result.live.title);
				}
				videoView.setVideoURI(Uri.parse(result.streaming));
				videoView.setMediaController(new MediaController(Video.this));
				videoView.requestFocus();
				// start may be called before preparation finishes, because VideoView begins
				// playback once the stream is prepared.
				videoView.start();
			} else if (result.message.indexOf("401") >= 0) {
				d.Alert(result.message, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						setResult(SplashScreen.Result_Logout, new Intent());
						finish();
					}
				});
			} else {
				d.Alert(result.message);
			}
		}
	}
}
