/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only the members the app
 * calls. No session is ever valid; sign-in, dialogs and requests answer their listeners as not done.
 */
package com.facebook.android;

import android.util.Log;

public abstract class BaseDialogListener implements Facebook.DialogListener {

	public void onFacebookError(FacebookError e) {
		Log.w("Facebook", "Dialog error: " + e.getMessage());
	}

	public void onError(DialogError e) {
		Log.w("Facebook", "Dialog error: " + e.getMessage());
	}

	public void onCancel() {
	}
}
