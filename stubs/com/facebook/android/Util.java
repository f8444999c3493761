/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only the members the app
 * calls. No session is ever valid; sign-in, dialogs and requests answer their listeners as not done.
 */
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {

	/** Parses a Graph answer; an answer that holds an error throws it as a FacebookError. */
	public static JSONObject parseJson(String response) throws JSONException, FacebookError {
		// Lacks the SDK's handling of bare true or false answers.
		JSONObject json = new JSONObject(response);
		if (json.has("error")) {
			throw new FacebookError(json.getJSONObject("error").optString("message"));
		}
		return json;
	}
}
