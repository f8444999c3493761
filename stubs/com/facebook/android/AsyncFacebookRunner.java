/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only the members the app
 * calls. No session is ever valid; sign-in, dialogs and requests answer their listeners as not done.
 */
package com.facebook.android;

public class AsyncFacebookRunner {

	private final Facebook fb;

	public AsyncFacebookRunner(Facebook fb) {
		this.fb = fb;
	}

	/** With no session a request cannot be made: the listener hears an error instead. */
	public void request(String graphPath, BaseRequestListener listener) {
		// Calls the listener at once on the caller's thread, where the SDK answers later from a
		// background thread.
		listener.onFacebookError(new FacebookError("No session for " + graphPath), null);
	}
}
