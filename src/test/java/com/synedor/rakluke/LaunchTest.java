/*
 * Checks a fresh install: the splash screen starts RaklukeAppActivity, and that screen, built from
 * the very intent the splash sent, shows the user-name field and a Log in button.
 */
package com.synedor.rakluke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void freshInstallOpensLogIn() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(RaklukeAppActivity.class.getName(), next.getComponent().getClassName());
		// Building from the captured intent gives the activity whatever extras the splash put in
		// it.
		RaklukeAppActivity login = Robolectric.buildActivity(RaklukeAppActivity.class, next).setup().get();
		assertNotNull(login.findViewById(R.id.edUsername));
		assertEquals("Log in", ((Button) login.findViewById(R.id.btLogin)).getText().toString());
	}
}
