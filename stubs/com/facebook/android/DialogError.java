/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only the members the app
 * calls. No session is ever valid; sign-in, dialogs and requests answer their listeners as not done.
 */
package com.facebook.android;

public class DialogError extends Throwable {

	public DialogError(String message) {
		super(message);
	}
}
