/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only the members the app
 * calls. No session is ever valid; sign-in, dialogs and requests answer their listeners as not done.
 */
package com.facebook.android;

import java.util.ArrayList;

public class SessionEvents {

	public interface AuthListener {
		void onAuthSucceed();

		void onAuthFail(String error);
	}

	private static final ArrayList<AuthListener> authListeners = new ArrayList<AuthListener>();

	public static void addAuthListener(AuthListener listener) {
		authListeners.add(listener);
	}

	public static void onLoginSuccess() {
		for (AuthListener l : new ArrayList<AuthListener>(authListeners)) {
			l.onAuthSucceed();
		}
	}

	public static void onLoginError(String error) {
		for (AuthListener l : new ArrayList<AuthListener>(authListeners)) {
			l.onAuthFail(error);
		}
	}

	/**
	 * Does nothing, since this stub keeps no logout listeners to notify.
	 */
	public static void onLogoutBegin() {
	}
}
