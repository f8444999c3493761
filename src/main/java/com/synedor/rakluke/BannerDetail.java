/*
 * Shows one news item opened from a banner. onCreate reads the id, name, type and url extras,
 * shows the title and banner image at once, and starts Update_Data. That task fetches the item
 * with the stored token off the main thread and fills the text and image views when it returns. A
 * progress dialog covers the fetch and is dismissed in every outcome, with an alert for a failed
 * call or a negative result.
 */
package com.synedor.rakluke;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.sbox.datamodels.helper.DataHelper;
import android.sbox.datamodels.helper.Services;
import android.sbox.datamodels.packages.P_News;
import android.sbox.rakluke.function.DialogCreate;
import android.sbox.rakluke.function.ImageLoader;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BannerDetail extends Activity {

	Button btBack;
	Button btNews;
	Button btSchedule, btSms, btOnAir, btHome, btMBack, btPlayLive;

	Button btNext, btPopup, btShfacebook;
	Button btComment;
	Button btLike;

	ImageView imgDisplay, imgBanner;

	ImageLoader imageLoader;
	LinearLayout LinearPopup;

	/**
	 * Starts false, so the first tap on btPopup hides LinearPopup and the next tap shows it again.
	 */
	boolean isOnoff = false;

	String share_url, share_massage;

	String strid = "";
	String strtype = "";
	String strtitle = "";
	String strurl;
	TextView tvDesc, tvTitle, tvShortDesc, tvtitlehead;
	TextView tvComment, tvView, tvLike;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {

			// requestWindowFeature must run before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.onair_news);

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
			imgBanner = (ImageView) findViewById(R.id.imgBanner);

			LinearPopup = (LinearLayout) findViewById(R.id.LinearPopup);
			btPopup = (Button) findViewById(R.id.btPopup);
			btNext = (Button) findViewById(R.id.btNext);
			btBack = (Button) findViewById(R.id.btBack);

			btNext.setVisibility(View.GONE);
			btBack.setVisibility(View.GONE);

			Intent get;
			get = getIntent();
			// With no extras, getExtras returns null; the resulting exception is caught below and
			// the activity finishes.
			strid = get.getExtras().getString("id");
			strtitle = get.getExtras().getString("name");
			strtype = get.getExtras().getString("type");
			strurl = get.getExtras().getString("url");

			tvtitlehead.setText(strtitle);

			imageLoader = new ImageLoader(this);
			imageLoader.DisplayImage(strurl, imgBanner);

			// Type and id go in through the constructor, so execute takes no parameters.
			new Update_Data(strtype, strid).execute();

		} catch (OutOfMemoryError e) {

			// Returning here also skips attaching the popup listener.
			finish();
			return;

		} catch (Exception e) {

			finish();
			return;
		}

		btPopup.setOnClickListener(new View.OnClickListener() {

			@Override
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

	}

	private class Update_Data extends AsyncTask<String, Void, P_News> {

		String type, refference_id;

		public Update_Data(String t, String id) {
			this.type = t;
			this.refference_id = id;

		}

		/**
		 * Created when the task is constructed in onCreate, so the dialog is bound to this
		 * activity on the main thread.
		 */
		DialogCreate d = new DialogCreate(BannerDetail.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			d.DialogShow(getString(R.string.t_wait),
					getString(R.string.wait_data));
		}

		@Override
		protected P_News doInBackground(String... params) {
			// Runs on a worker thread; a null return is handled in onPostExecute as a failed
			// service call.
			String token = new DataHelper(BannerDetail.this).get_TOKEN();
			return new Services().reqNews(token, type, refference_id);
		}

		@Override
		protected void onPostExecute(P_News result) {
			super.onPostExecute(result);
			if (result == null) {
				// error service
				d.DialogDismiss();
				d.Alert(getString(R.string.wait_failed));

			} else {
				// Only the first entry of data is shown; its share URL and short description are
				// kept in fields.
				if (result.result) {

					d.DialogDismiss();
					share_url = result.data[0].share_url;
					share_massage = result.data[0].news_shortdesc;

					// set Text
					tvTitle.setText(result.data[0].news_title);
					tvShortDesc.setText(result.data[0].news_shortdesc);
					tvDesc.setText(result.data[0].news_description);
					tvComment.setText(result.data[0].news_comment);
					tvView.setText(result.data[0].news_view);
					tvLike.setText(result.data[0].news_like);

					// An image item shows its object_url and any other type falls back to
					// news_thumbnail; an empty string leaves imgDisplay unchanged.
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

				} else {
					d.DialogDismiss();
					// The service's own message explains a negative result.
					d.Alert(result.message);

				}
			}

		}
	}

}
