/*
 * Shares a link, message and caption, passed in the launching intent's extras, to the user's
 * Facebook feed. On create it restores any saved session. With a valid session it posts straight
 * to the Graph API on a background task. Otherwise it asks the user to log in, and on success
 * opens the Facebook feed dialog instead. A post made through the dialog triggers a follow-up
 * request for that post, whose listener closes the activity.
 */
package com.synedor.rakluke;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.BaseDialogListener;
import com.facebook.android.BaseRequestListener;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.SessionStore;
import com.facebook.android.Util;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class PostFacebook extends Activity {

	public Facebook fb;
	public AsyncFacebookRunner mAsyncRunner;
	/**
	 * Filled from the intent extras "massage", "caption" and "link" in onCreate and read later by
	 * both posting paths.
	 */
	String massage, caption, link;
	String TAG = "PostFacebook";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postfacebook);

		fb = new Facebook("YOUR_FACEBOOK_APP_ID");
		mAsyncRunner = new AsyncFacebookRunner(fb);
		// Restore session if one exists
		SessionStore.restore(fb, this);

		Bundle extras = getIntent().getExtras();
		link = extras.getString("link");
		massage = extras.getString("massage");
		caption = extras.getString("caption");

		// A restored, still-valid session skips login and posts directly; otherwise login runs
		// first and then the feed dialog does the posting.
		if (!fb.isSessionValid()) {
			String[] permission = { "publish_stream", "user_about_me", "email",
					"user_birthday", "user_photos" };
			Log.d(TAG, "Authorize");
			// Login results reach this listener only because onActivityResult forwards them
			// through authorizeCallback.
			fb.authorize(this, permission, new Facebook.DialogListener() {
				@Override
				public void onComplete(Bundle values) {
					Log.i("Facebook Login Complete", values.toString());
					Log.d(TAG, "Authorize onComplete");
					// The dialog path sends the link, with the message as the post's "name"; the
					// caption goes only with the direct Graph post.
					Bundle parameters = new Bundle();
					parameters.putString("link", link);
					parameters.putString("name", massage);
					fb.dialog(PostFacebook.this, "feed", parameters,
							new SampleDialogListener());
				}

				@Override
				public void onFacebookError(FacebookError error) {
					Toast.makeText(PostFacebook.this, "Login failed!",
							Toast.LENGTH_SHORT).show();
					Log.i("Facebook error", error.toString());
					Log.d(TAG, "Authorize onFacebookError");

				}

				@Override
				public void onError(DialogError e) {
					Toast.makeText(PostFacebook.this, "Login failed!",
							Toast.LENGTH_SHORT).show();
					Log.i("Facebook DialogError", e.toString());
					Log.d(TAG, "Authorize onError");

				}

				@Override
				public void onCancel() {
					Log.i("Facebook Cancel", "Cancel");
					Log.d(TAG, "Authorize onCancel");
					finish();
				}
			});
		} else {
			Log.d(TAG, "Not need to Authorize");
			new AsyncFaceBookPoster().execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding here lets the Facebook object finish authorization and invoke the
		// DialogListener passed to authorize.
		fb.authorizeCallback(requestCode, resultCode, data);
		if (resultCode == -5) {
			finish();
		}
	}

	/**
	 * The Graph request blocks on the network, so it runs in doInBackground, and its result string
	 * is handled on the UI thread in onPostExecute.
	 */
	private class AsyncFaceBookPoster extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			Log.d(TAG, "Start do in background");
			Bundle fbParams = new Bundle();
			fbParams.putString("message", massage);
			fbParams.putString("link", link);
			fbParams.putString("caption", caption);
			fbParams.putString("access_token", fb.getAccessToken());
			String s;
			try {
				Log.d(TAG, "Request graph");
				String response = fb.request("me/feed", fbParams, "POST");
				JSONObject json = new JSONObject(response);
				Log.d("Tests", json.toString());
				// If the response has no "id", getString throws JSONException, so the exception's
				// message becomes the result.
				json.getString("id");
				s = json.optString("id").equals("") ? "Unexpected Error"
						: "success";
			} catch (MalformedURLException e) {
				Log.e(TAG, "Request Error", e);
				s = e.getMessage();
			} catch (IOException e) {
				Log.e(TAG, "Request Error", e);
				s = e.getMessage();
			} catch (JSONException e) {
				Log.d("Rrrrr", e.toString());
				s = e.getMessage();
			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			// Only the exact string "success" counts as shared; any other result is an error text
			// shown to the user.
			if ("success".equals(result)) {
				Toast.makeText(PostFacebook.this, "Share finish!",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(PostFacebook.this, "Error : " + result,
						Toast.LENGTH_SHORT).show();
				finish();
			}
			finish();
		}
	}

	public class SampleDialogListener extends BaseDialogListener {

		@Override
		public void onComplete(Bundle values) {
			// "post_id" is present only when the user actually published from the dialog.
			final String postId = values.getString("post_id");
			if (postId != null) {
				Log.d("Facebook-Example", "Dialog Success! post_id=" + postId);
				// Fetches the new post by its id on the runner's thread, and
				// WallPostRequestListener handles the reply.
				mAsyncRunner.request(postId, new WallPostRequestListener());
			} else {
				Log.d("Facebook-Example", "No wall post made");
			}
		}

		@Override
		public void onCancel() {
			super.onCancel();
			finish();
		}
	}

	public class WallPostRequestListener extends BaseRequestListener {

		@Override
		public void onComplete(final String response, final Object state) {
			Log.d("Facebook-Example", "Got response: " + response);
			String message = "<empty>";
			try {
				// Util.parseJson throws FacebookError for error responses; on either failure the
				// message stays "<empty>".
				JSONObject json = Util.parseJson(response);
				message = json.getString("message");
			} catch (JSONException e) {
				Log.w("Facebook-Example", "JSON Error in response");
			} catch (FacebookError e) {
				Log.w("Facebook-Example", "Facebook Error: " + e.getMessage());
			}
			final String text = "Your Wall Post: " + message;
			// The request callback arrives off the main thread, so finish is posted to the UI
			// thread.
			PostFacebook.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			});
		}
	}

}
