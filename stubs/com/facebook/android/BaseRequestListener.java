/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only the members the app
 * calls. No session is ever valid; sign-in, dialogs and requests answer their listeners as not done.
 */
package com.facebook.android;

import android.util.Log;

public abstract class BaseRequestListener {

	public abstract void onComplete(String response, Object state);

	public void onFacebookError(FacebookError e, Object state) {
		Log.w("Facebook", "Request not done: " + e.getMessage());
	}
}
