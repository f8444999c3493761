/*
 * Drives the login screen: a username and password form is checked locally, then sent off the UI
 * thread by Update_Login to Services.Signin, with the password rebuilt by EncodePassword. A
 * returned token is stored through DataHelper before the activity finishes with
 * SplashScreen.Result_Home. A Facebook button restores any saved session, authorizes it or reuses
 * it, and asks for the "me" profile, whose id lands in fb_id. SessionEvents listeners show toasts
 * for auth outcomes, and onActivityResult hands every result to the Facebook object so
 * authorization can complete.
 */
package com.synedor.rakluke;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.sbox.datamodels.helper.Base64Coder;
import android.sbox.datamodels.helper.DataHelper;
import android.sbox.datamodels.helper.EnCodeTimeMd5;
import android.sbox.datamodels.helper.Generic;
import android.sbox.datamodels.helper.Services;
import android.sbox.datamodels.models.M_Message;
import android.sbox.datamodels.models.M_Signin;
import android.sbox.rakluke.function.DialogCreate;
import android.sbox.rakluke.function.isOnline;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.BaseRequestListener;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.facebook.android.LoginButton;
import com.facebook.android.SessionEvents;
import com.facebook.android.SessionEvents.AuthListener;
import com.facebook.android.SessionStore;
import com.facebook.android.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start Login
 * */
public class RaklukeAppActivity extends Activity {
	/**
	 * Shared token store; its token table is created in onCreate before any login can write to it.
	 */
	DataHelper dh;
	Button btLogin, btLoginFacebook, btSignup;
	EditText edUsername, edPassword;
	private LoginButton mLoginButton;
	Facebook fb;

	/**
	 * Facebook permissions asked for when no valid session exists.
	 */
	private String[] mPermissions = { "user_status", "user_birthday",
			"user_location", "email" };
	private AsyncFacebookRunner mAsyncRunner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// If the layout cannot be inflated, including when memory runs out, the activity is told
		// to finish.
		try {
			setContentView(R.layout.main);
		} catch (OutOfMemoryError e) {
			finish();
		} catch (Exception e1) {
			finish();
		}

		// set db
		dh = new DataHelper(this);
		// Ensures the token table exists so Update_Login's insert has somewhere to write.
		dh.createTable_ToKen();
		btLogin = (Button) findViewById(R.id.btLogin);
		btLoginFacebook = (Button) findViewById(R.id.btLogin_facebook);
		btSignup = (Button) findViewById(R.id.btSing_up);
		edUsername = (EditText) findViewById(R.id.edUsername);
		edPassword = (EditText) findViewById(R.id.edPassword);

		// Login
		btLogin.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Both fields must pass Generic.isValid, and the network must be up, before a
				// sign-in task is started.
				if (Generic.isValid(edUsername.getText().toString())
						&& Generic.isValid(edPassword.getText().toString())) {
					isOnline ch = new isOnline(RaklukeAppActivity.this);
					if (!ch.CheckOnline()) {
						ch.AlertNoNetwork(getString(R.string.s_no_network));
					} else {
						new Update_Login().execute();
					}
				} else {
					// Each field is marked on its own, so a valid field gets the normal background
					// back while an invalid one shows the failure drawable.
					if (!Generic.isValid(edUsername.getText().toString())) {
						edUsername
								.setBackgroundResource(R.drawable.edinput_failed);
					} else {
						edUsername.setBackgroundResource(R.drawable.edinput);
					}

					if (!Generic.isValid(edPassword.getText().toString())) {
						edPassword
								.setBackgroundResource(R.drawable.edinput_failed);
					} else {
						edPassword.setBackgroundResource(R.drawable.edinput);
					}
				}
			}
		});

		// set on facebook login
		fb = new Facebook("YOUR_FACEBOOK_APP_ID");
		mAsyncRunner = new AsyncFacebookRunner(fb);
		// Restores a previously saved session into fb so isSessionValid can reflect an earlier
		// login.
		SessionStore.restore(fb, this);
		// Registers the toast-showing listener for login success or failure reported through
		// SessionEvents.
		SessionEvents.addAuthListener(new SampleAuthListener());

		btLoginFacebook.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// With a valid session the profile is requested directly; otherwise the authorize
				// dialog is started with mPermissions and the same profile request is issued.
				if (fb.isSessionValid()) {
					SessionEvents.onLogoutBegin();
					mAsyncRunner.request("me", new SampleRequestListener());
				} else {
					fb.authorize(RaklukeAppActivity.this, mPermissions,
							new LoginDialogListener());
					mAsyncRunner.request("me", new SampleRequestListener());
				}
			}
		});

		// Sign Up
		btSignup.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(RaklukeAppActivity.this, Signup.class);
				// Uses request code 0; its result also reaches onActivityResult.
				startActivityForResult(i, 0);
			}
		});

	}

	public class Check_Token extends AsyncTask<String, Void, M_Message> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected M_Message doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(final M_Message result) {
			super.onPostExecute(result);
		}

	}

	/**
	 * Every activity result, whatever its request code, is handed to fb.authorizeCallback, which
	 * is how the authorize flow started from the Facebook button is completed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		fb.authorizeCallback(requestCode, resultCode, data);
	}

	/**
	 * Signs in with the typed credentials: a wait dialog is shown before the network call in
	 * doInBackground and is dismissed on every outcome in onPostExecute.
	 */
	private class Update_Login extends AsyncTask<String, Void, M_Signin> {
		DialogCreate d = new DialogCreate(RaklukeAppActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			d.DialogShow(getString(R.string.t_wait),
					getString(R.string.wait_data));
		}

		@Override
		protected M_Signin doInBackground(String... params) {
			Services s = new Services();

			// The server receives the username as typed and the password only in the form built by
			// EncodePassword.
			return s.Signin(edUsername.getText().toString(), EncodePassword());
		}

		@Override
		protected void onPostExecute(final M_Signin result) {
			super.onPostExecute(result);
			// A null result means the call produced nothing and is reported as a generic failure;
			// a false result shows the server's own message.
			if (result == null) {
				d.DialogDismiss();
				d.Alert(getString(R.string.wait_failed));
			} else {
				if (result.result) {
					d.DialogDismiss();
					// Only a non-empty token counts as a successful login; it is saved with the
					// member name, replacing any stored one, before the activity closes.
					if (!result.token.equals("")) {
						d.Alert(result.token);
						dh.insertReplaceInto_ToKen(result.token,
								result.member_name);
						// SplashScreen opens Home for this result, so Home's codes reach it.
						setResult(SplashScreen.Result_Home);
						finish();
					} else {
						d.Alert(getString(R.string.wait_failed));
					}
				} else {
					d.DialogDismiss();
					d.Alert(result.message);
				}
			}
		}

	}

	/**
	 * Set from the Facebook profile response on a background thread.
	 */
	String fb_id;
	String fb_name;

	/**
	 * Turns the outcome of the authorize dialog into SessionEvents calls, so SampleAuthListener
	 * shows the matching toast; cancelling is reported as a login error.
	 */
	private final class LoginDialogListener implements DialogListener {
		public void onComplete(Bundle values) {
			SessionEvents.onLoginSuccess();
		}

		public void onFacebookError(FacebookError error) {
			SessionEvents.onLoginError(error.getMessage());
		}

		public void onError(DialogError error) {
			SessionEvents.onLoginError(error.getMessage());
		}

		public void onCancel() {
			SessionEvents.onLoginError("Action Canceled");
		}
	}

	public class SampleAuthListener implements AuthListener {

		public void onAuthSucceed() {
			Toast.makeText(RaklukeAppActivity.this, "You have logged in! ",
					Toast.LENGTH_SHORT).show();
		}

		public void onAuthFail(String error) {
			Toast.makeText(RaklukeAppActivity.this, "Login Failed: " + error,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Handles the Graph "me" response; a JSON or Facebook error is only logged, leaving fb_id
	 * unchanged.
	 */
	public class SampleRequestListener extends BaseRequestListener {

		public void onComplete(final String response, final Object state) {
			JSONObject jsonObject;
			try {
				// process the response here: (executed in background thread)
				Log.d("Facebook-Example", "Response: " + response);
				jsonObject = Util.parseJson(response);

				final String name = jsonObject.getString("name");
				fb_id = jsonObject.getString("id");

				// then post the processed result back to the UI thread
				// if we do not do this, an runtime exception will be generated
				// e.g. "CalledFromWrongThreadException: Only the original
				// thread that created a view hierarchy can touch its views."
				RaklukeAppActivity.this.runOnUiThread(new Runnable() {

					public void run() {
						Toast.makeText(RaklukeAppActivity.this,
								"Hello there, " + name + fb_id + "!",
								Toast.LENGTH_SHORT).show();
					}
				});
			} catch (JSONException e) {
				Log.w("Facebook-Example", "JSON Error in response");
			} catch (FacebookError e) {
				Log.w("Facebook-Example", "Facebook Error: " + e.getMessage());
			}
		}
	}// SampleRequestListener

	/**
	 * Looks up the Facebook id on the server together with the stored token; its own fb_id field,
	 * set by the constructor, shadows the activity's.
	 */
	private class Check_Fb_Id extends AsyncTask<String, Void, M_Message> {
		String fb_id = "";

		public Check_Fb_Id(String fb_id) {
			this.fb_id = fb_id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected M_Message doInBackground(String... params) {
			String token;
			// A separate DataHelper is created here to read the token inside the background
			// thread.
			DataHelper dh = new DataHelper(RaklukeAppActivity.this);
			token = dh.get_TOKEN();

			Services s = new Services();
			return s.Check_Fb_Id(token, fb_id);
		}

		@Override
		protected void onPostExecute(final M_Message result) {
			super.onPostExecute(result);
			if (result != null) {

				if (result.result) {
					JSONObject obj = new JSONObject();
					try {
						obj.put("fullname", "");
						obj.put("prefix", "");
						obj.put("gender", "");
						obj.put("province", "");
						obj.put("status", "");
						obj.put("birthdate", "");
						obj.put("education", "");
						obj.put("country", "");
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

		}

	}

	String passEncode = "";

	/**
	 * Builds the password form sent to Services.Signin: the password is split in two, the halves
	 * are Base64-encoded in swapped order around an MD5 timestamp, and the whole is Base64-encoded
	 * twice; the result is also kept in passEncode.
	 */
	public String EncodePassword() {

		String pass = edPassword.getText().toString();
		String[] subPass = new String[2];
		int text_length = pass.length();
		int sub_text_length = 0;
		// The first half takes the extra character on odd lengths: for "abcde", length 5 gives 3,
		// so the halves are "abc" and "de"; for "abcd" both halves have two characters.
		if (text_length % 2 == 0) {
			sub_text_length = text_length / 2;
		} else {
			sub_text_length = text_length / 2 + 1;
		}

		subPass[0] = pass.substring(0, sub_text_length);
		subPass[1] = pass.substring(sub_text_length, text_length);

		// The pieces are joined by a backslash and slash pair, second half first, so for "abcde"
		// this is Base64("de"), the timestamp, then Base64("abc").
		passEncode = Base64Coder.encodeString(subPass[1]) + "\\/"
				+ EnCodeTimeMd5.getMD5Timestamp() + "\\/"
				+ Base64Coder.encodeString(subPass[0]);

		// The joined string is Base64-encoded a second time on top of the first encoding.
		passEncode = Base64Coder.encodeString(Base64Coder
				.encodeString(passEncode));
		return passEncode;
	}

}
