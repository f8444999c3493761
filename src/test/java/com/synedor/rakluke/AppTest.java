/*
 * Base for the screen tests: every test gets a new App, which is closed after it, and home() logs
 * in with the viewer account.
 */
package com.synedor.rakluke;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each test runs the app against a fresh API stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	App app;

	@Before
	public void start() throws Exception {
		app = new App();
	}

	@After
	public void stop() {
		app.close();
	}

	Activity home() {
		return app.logIn("viewer@example.com", "secret1");
	}
}
