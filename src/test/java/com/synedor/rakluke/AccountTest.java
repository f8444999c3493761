/*
 * Drives the whole app through App against a fresh ApiServer, acting as a user would: tapping
 * views, typing, answering dialogs and pressing Back. Each test then checks which screen is on
 * top, what is stored locally, which alert or toast shows, and what the server received.
 */
package com.synedor.rakluke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.sbox.datamodels.helper.DataHelper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** Launch, log in, sign up, sign out, an expired session and the bottom menu. */
public class AccountTest extends AppTest {

	/**
	 * Sets the text directly on the given screen's field. Unlike App's actions, this does not
	 * follow, so nothing the app starts gets opened.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void logInStoresTheTokenAndOpensHome() {
		Activity home = home();
		assertTrue(home instanceof Home);
		// The stored name shows that the log-in reply was saved on the device.
		assertEquals("Demo Viewer", new DataHelper(home).get_USER());
		// The password goes in a request body, so no logged address holds it.
		for (String target : app.server.requests) {
			// The failure message names the request target that held the word.
			assertFalse(target, target.contains("password"));
		}
		// Home was opened by SplashScreen, so its Back reaches the hub, which exits.
		app.back();
		// follow never pops the bottom screen, so the finished SplashScreen is still on top for
		// this check.
		assertTrue(app.top() instanceof SplashScreen && app.top().isFinishing());
	}

	@Test
	public void launchWithAStoredTokenOpensHome() {
		home();
		// Device storage is not cleared between the two runs, so the token saved by home() decides
		// where the relaunch goes.
		App again = new App(app.server);
		assertTrue(again.launch() instanceof Home);
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStoresNothing() {
		Activity screen = app.logIn("viewer@example.com", "secret2");
		assertTrue(screen instanceof RaklukeAppActivity);
		// The alert text is the message the server returned for the refused log-in.
		assertEquals("Wrong e-mail or password", App.alert());
		assertNull(new DataHelper(screen).get_TOKEN());
	}

	@Test
	public void anEmptyFieldTurnsRedAndSendsNothing() {
		Activity login = app.launch();
		type(login, R.id.edUsername, "viewer@example.com");
		// With one field empty, no request starts, so the log-in screen stays on top.
		app.click(R.id.btLogin);
		// Backgrounds are compared by the drawable resource they were created from.
		assertEquals(R.drawable.edinput_failed, shadowOf(login.findViewById(R.id.edPassword).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.edinput, shadowOf(login.findViewById(R.id.edUsername).getBackground()).getCreatedFromResId());
		// No dialog at all means not even the wait dialog appeared, which shows no request began.
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(app.top() instanceof RaklukeAppActivity);
	}

	@Test
	public void facebookLogInRunsThroughTheStandIn() {
		app.launch();
		// The second log-in button ends in a cancelled-action toast and leaves the log-in screen
		// on top.
		app.click(R.id.btLogin_facebook);
		assertEquals("Login Failed: Action Canceled", ShadowToast.getTextOfLatestToast());
		assertTrue(app.top() instanceof RaklukeAppActivity);
	}

	@Test
	public void signUpThenLogInWithTheNewAccount() throws Exception {
		Activity login = app.launch();
		Activity signup = app.click(R.id.btSing_up);
		assertTrue(signup instanceof Signup);
		Spinner country = signup.findViewById(R.id.spCountry);
		// Spinner items are maps, and the first country loaded is selected by default.
		assertEquals("Thailand", ((Map<?, ?>) country.getSelectedItem()).get("name"));
		Spinner province = signup.findViewById(R.id.spProvince);
		// Index 2 in the province list. Its id is "3", which the extras carry further down.
		province.setSelection(2);
		// Lets the selection's background work finish before the test goes on.
		app.follow();

		// A photo from the gallery.
		app.click(R.id.btUpload);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		App.settle();
		// The chooser belongs to another package, so follow left it unopened. Its request code is
		// taken here so the test can answer it by hand.
		IntentForResult pick = shadowOf(signup).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A real 40x30 PNG is written so that decoding and encoding have actual pixels to work
			// on.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Answers the chooser with a file Uri, which the sign-up screen turns into the image extra
		// checked further down.
		shadowOf(signup).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		// A bad e-mail, then a confirmation that differs, turn their fields red.
		type(signup, R.id.edEmail, "new.viewer");
		type(signup, R.id.edPass, "pass123");
		type(signup, R.id.edConPass, "pass124");
		type(signup, R.id.edName, "New Viewer");
		// The e-mail without an @ is refused first, while the other fields keep what was typed.
		app.click(R.id.btNextStep);
		assertEquals(R.drawable.edinput_failed, shadowOf(signup.findViewById(R.id.edEmail).getBackground()).getCreatedFromResId());
		type(signup, R.id.edEmail, "new.viewer@example.com");
		// With the e-mail fixed, the mismatched confirmation is the next field to be refused.
		app.click(R.id.btNextStep);
		assertEquals(R.drawable.edinput_failed, shadowOf(signup.findViewById(R.id.edConPass).getBackground()).getCreatedFromResId());
		type(signup, R.id.edConPass, "pass123");
		// With every field valid, step 2 opens and receives step 1's answers as extras.
		Activity step2 = app.click(R.id.btNextStep);
		assertTrue(step2 instanceof Signup1);
		Bundle extras = step2.getIntent().getExtras();
		assertEquals("1", extras.getString("country"));
		assertEquals("3", extras.getString("province"));
		// A non-empty image extra shows that the picked photo was encoded.
		assertFalse(extras.getString("image").isEmpty());

		Spinner status = step2.findViewById(R.id.spStatus);
		status.setSelection(1);
		App.settle();
		// Selecting spinner position 1 gives the status id "2"; settle let the selection listener
		// run first.
		assertEquals("2", ((Signup1) step2).Status_Id);
		GridView interests = step2.findViewById(R.id.myGrid);
		// Interests load in the background. More than one row means the list has arrived.
		App.waitUntil("interest rows", () -> interests.getChildCount() > 1);
		// The row's check box takes its interest's id less one as its view id.
		CheckBox drama = (CheckBox) ((ViewGroup) interests.getChildAt(1)).getChildAt(0);
		// Position 1 of the grid is the Drama interest.
		assertEquals("Drama", drama.getText().toString());
		drama.performClick();
		assertTrue(drama.isChecked());
		// The grid hands the row on to another interest, which is not chosen.
		CheckBox recycled = (CheckBox) ((ViewGroup) interests.getAdapter().getView(0, interests.getChildAt(1), interests)).getChildAt(0);
		// Position 0's interest is not ticked, so a reused row must drop Drama's tick.
		assertFalse(recycled.isChecked());
		app.click(R.id.edBirthday);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months count from 0, so 4 means May; the field then reads 17 May 1990.
		picker.updateDate(1990, 4, 17);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		App.settle();
		assertEquals("17 May 1990", App.text(step2, R.id.edBirthday));
		app.click(R.id.btSubmit);
		assertEquals("Your account has been created. Please log in.", App.alert());
		// App.ok presses the button this app's alerts use for OK, and the sign-up screens close
		// back to log-in.
		assertTrue(app.ok() instanceof RaklukeAppActivity);

		// The taken e-mail is now refused at step 1.
		signup = app.click(R.id.btSing_up);
		type(signup, R.id.edEmail, "new.viewer@example.com");
		type(signup, R.id.edPass, "other12");
		type(signup, R.id.edConPass, "other12");
		type(signup, R.id.edName, "Someone Else");
		app.click(R.id.btNextStep);
		// The server now knows this address, so step 1 shows the email_failed toast instead of
		// opening step 2.
		assertEquals(login.getString(R.string.email_failed), ShadowToast.getTextOfLatestToast());
		// Back closes sign-up and uncovers the first log-in screen, still held as login.
		app.back();

		type(login, R.id.edUsername, "new.viewer@example.com");
		type(login, R.id.edPassword, "pass123");
		// The new account's credentials log in and reach Home.
		assertTrue(app.click(R.id.btLogin) instanceof Home);
	}

	@Test
	public void stepTwoSubmitsAfterAResetAndWithoutInterests() throws Exception {
		app.launch();
		Activity signup = app.click(R.id.btSing_up);
		type(signup, R.id.edEmail, "reset.viewer@example.com");
		type(signup, R.id.edPass, "pass123");
		type(signup, R.id.edConPass, "pass123");
		type(signup, R.id.edName, "Reset Viewer");
		// Emptying the server's interest list makes step 2's load end in the wait_failed alert
		// checked next.
		app.server.data.put("interests", new JSONArray());
		Activity step2 = app.click(R.id.btNextStep);
		assertEquals(signup.getString(R.string.wait_failed), App.alert());

		// Reset opens step 2 anew, with step 1's answers.
		step2.findViewById(R.id.btReset).performClick();
		// Taking the started intent here means follow only closes the old step 2. The intent is
		// then opened as a fresh screen that owes no result.
		Intent relaunch = shadowOf(step2).getNextStartedActivity();
		app.follow();
		Activity again = app.open(relaunch, -1);
		app.click(R.id.edBirthday);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		App.settle();
		// Submitting works with no interest ticked.
		app.click(R.id.btSubmit);
		assertEquals("Your account has been created. Please log in.", App.alert());
		assertTrue(again instanceof Signup1);
	}

	@Test
	public void signOutReturnsToLogInAndARelaunchStaysThere() {
		home();
		assertTrue(app.click(R.id.btSignout) instanceof RaklukeAppActivity);
		// Signing out removed the stored token.
		assertNull(new DataHelper(app.top()).get_TOKEN());
		// Without a token, a relaunch on the same server stops at log-in.
		assertTrue(new App(app.server).launch() instanceof RaklukeAppActivity);
	}

	@Test
	public void aTokenTheServerNoLongerKnowsEndsInLogIn() {
		Activity home = home();
		// Swaps the stored token for one the server does not know, keeping the stored user name.
		new DataHelper(home).insertReplaceInto_ToKen("0ld70ken", "Demo Viewer");
		Activity news = app.click(R.id.btNews);
		assertTrue(news instanceof News);
		// The News request is refused, and its alert text contains 401.
		assertTrue(App.alert().contains("401"));
		// Pressing OK on that alert ends at log-in with the stored token gone.
		assertTrue(app.ok() instanceof RaklukeAppActivity);
		assertNull(new DataHelper(app.top()).get_TOKEN());
	}

	@Test
	public void everyMenuButtonReachesItsScreenThroughTheHub() {
		home();
		// Each menu tap finishes the current screen with a code, and the hub then opens the
		// matching screen.
		assertTrue(app.click(R.id.btOnAir) instanceof OnAir);
		assertTrue(app.click(R.id.btSchedul) instanceof Schedule);
		assertTrue(app.click(R.id.btNews) instanceof News);
		assertTrue(app.click(R.id.btPlaylive) instanceof Video);
		assertTrue(app.click(R.id.btHome) instanceof Home);
		// Sms is opened from Home for a result, so Back returns to Home.
		assertTrue(app.click(R.id.btSms) instanceof Sms);
		assertTrue(app.back() instanceof Home);
		// Only SplashScreen and Home remain, because every screen visited was finished rather than
		// stacked.
		assertEquals(2, app.stack.size());
	}
}
