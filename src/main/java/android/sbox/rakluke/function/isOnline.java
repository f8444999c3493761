/*
 * Checks network connectivity for an activity and shows a plain one-button alert when the caller
 * decides there is none.
 */
package android.sbox.rakluke.function;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class isOnline {

	Activity activity;

	public isOnline(Activity activity) {

		this.activity = activity;

	}

	public Boolean CheckOnline() {

		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// Null network info means no active network and gives false; a network that is still
		// connecting already counts as online.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;

	}

	public void AlertNoNetwork(String alert) {

		AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
		alertbox.setMessage(alert);
		alertbox.setNeutralButton("OK", null);
		alertbox.show();
	}
}
