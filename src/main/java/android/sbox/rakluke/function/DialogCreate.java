/*
 * Wraps one reusable progress dialog and one-off alert dialogs for an activity, so a background
 * task can show a wait message, dismiss it and then report a result.
 */
package android.sbox.rakluke.function;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class DialogCreate {

	ProgressDialog dialog;
	Activity activity;

	public DialogCreate(Activity activity) {

		this.activity = activity;
		dialog = new ProgressDialog(this.activity);
	}

	public void DialogShow(String title, String desc) {

		dialog.setTitle(title);
		dialog.setMessage(desc);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Only the message changes here; the title and the non-cancelable setting stay as the last
	 * two-argument call left them.
	 */
	public void DialogShow(String desc) {

		dialog.setMessage(desc);
		dialog.show();
	}

	public void DialogDismiss() {

		// The guard makes a second dismiss, or a dismiss before any show, do nothing.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void Alert(String text) {

		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setMessage(text);
		// A null listener means the OK button just closes the alert; each call builds a new
		// dialog.
		alert.setNegativeButton("OK", null);
		alert.show();
	}

	public void Alert(String text, DialogInterface.OnClickListener listerner) {

		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setMessage(text);
		alert.setNegativeButton("OK", listerner);
		alert.show();
	}

}
