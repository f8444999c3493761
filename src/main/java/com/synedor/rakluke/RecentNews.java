/*
 * Shows the onair_news layout with no other behaviour, finishing the activity if the layout cannot
 * be inflated.
 */
package com.synedor.rakluke;

import android.app.Activity;
import android.os.Bundle;

public class RecentNews extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.onair_news);
		} catch (OutOfMemoryError e) {
			finish();
		} catch (Exception e1) {
			finish();
		}
	}
}
