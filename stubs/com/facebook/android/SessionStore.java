/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only the members the app
 * calls. No session is ever valid; sign-in, dialogs and requests answer their listeners as not done.
 */
package com.facebook.android;

import android.content.Context;

public class SessionStore {

	/** No session is ever stored, so nothing is restored. */
	public static boolean restore(Facebook session, Context context) {
		return false;
	}
}
