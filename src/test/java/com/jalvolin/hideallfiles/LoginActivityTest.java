/*
 * Drives LoginActivity under Robolectric through its two modes. With no stored password it asks to
 * create one, and with an MD5 hash in config row 1 it checks the typed password against that hash.
 * The static helpers open the screen, write or read the stored value through DBApp at database
 * version 2, type into both fields and press Enter. MainActivityTest reuses start and type to log
 * in. Each success path ends in assertStartedMain, which checks that MainActivity receives the
 * typed password in plain text while only its hash is stored.
 */
package com.jalvolin.hideallfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	static LoginActivity start() {
		// setup runs the full create, start and resume sequence, so the first toast has already
		// been shown when this returns.
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	static void storePassword(String stored) {
		SQLiteDatabase db = new DBApp(RuntimeEnvironment.getApplication(), "hideallfiles", null, 2).getWritableDatabase();
		// An empty string puts the screen back in create-password mode, as the second half of the
		// first-run test relies on.
		db.execSQL("UPDATE config SET password=? WHERE idconfig=1", new Object[] { stored });
		db.close();
	}

	static String storedPassword() {
		SQLiteDatabase db = new DBApp(RuntimeEnvironment.getApplication(), "hideallfiles", null, 2).getReadableDatabase();
		Cursor c = db.rawQuery("SELECT password FROM config WHERE idconfig=1", null);
		// This assumes config row 1 exists, because the result of moveToFirst is not checked.
		c.moveToFirst();
		String password = c.getString(0);
		db.close();
		return password;
	}

	static void type(LoginActivity activity, String password, String repassword) {
		((EditText) activity.findViewById(R.id.txtPassword)).setText(password);
		((EditText) activity.findViewById(R.id.txtRePassword)).setText(repassword);
	}

	static void enter(LoginActivity activity, int field) {
		// Only an ACTION_UP Enter is sent, so these paths pass only if the screen acts on key
		// release.
		activity.findViewById(field).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	//MainActivity recibe la contraseña escrita, al crearla y al entrar
	static void assertStartedMain(LoginActivity activity, String password) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(password, next.getStringExtra("password"));
		// The login screen must close itself after starting MainActivity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void firstRunCreatesThePasswordByOkAndByEnter() {
		LoginActivity activity = start();
		assertEquals("Enter a password", ((TextView) activity.findViewById(R.id.txtEnterPassword)).getText().toString());
		assertEquals(Words.get("messagecreatepassword"), ShadowToast.getTextOfLatestToast());
		type(activity, "secret1", "secret1");
		// Both the OK button and Enter on the repeat field must create the password.
		activity.findViewById(R.id.btnOK).performClick();
		assertEquals(Crypt.getMD5("secret1"), storedPassword());
		assertStartedMain(activity, "secret1");

		storePassword("");
		activity = start();
		type(activity, "secret2", "secret2");
		enter(activity, R.id.txtRePassword);
		assertEquals(Crypt.getMD5("secret2"), storedPassword());
		assertStartedMain(activity, "secret2");
	}

	@Test
	public void firstRunRefusesShortAndDifferentPasswords() {
		LoginActivity activity = start();
		// "abc" has 3 characters, below the minimum of 6, so it gets the length message; the next
		// pair has a valid length but differs, so it gets the mismatch message.
		type(activity, "abc", "abc");
		activity.findViewById(R.id.btnOK).performClick();
		assertEquals(Words.get("minimumpassword6characters"), ShadowToast.getTextOfLatestToast());
		type(activity, "secret1", "secret2");
		activity.findViewById(R.id.btnOK).performClick();
		assertEquals("The passwords are different", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Refused attempts start nothing and leave the stored password empty.
		assertEquals("", storedPassword());
	}

	@Test
	public void loginAcceptsOnlyTheStoredPassword() {
		storePassword(Crypt.getMD5("secret1"));
		LoginActivity activity = start();
		assertEquals("Enter your password", ((TextView) activity.findViewById(R.id.txtEnterPassword)).getText().toString());
		// In login mode the repeat row is hidden, which is why an empty repeat value is typed.
		assertEquals(View.GONE, activity.findViewById(R.id.linearRePassword).getVisibility());
		type(activity, "wrong12", "");
		activity.findViewById(R.id.btnOK).performClick();
		assertEquals("The password is incorrect", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		type(activity, "secret1", "");
		activity.findViewById(R.id.btnOK).performClick();
		assertStartedMain(activity, "secret1");

		activity = start();
		type(activity, "secret1", "");
		// Enter on the password field logs in just as OK does.
		enter(activity, R.id.txtPassword);
		assertStartedMain(activity, "secret1");
	}

	@Test
	public void cancelClosesTheScreen() {
		LoginActivity activity = start();
		activity.findViewById(R.id.btnCancel).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuShowsAboutAndPrivacyAndExits() {
		LoginActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.action_info);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		// Only part of the about message is checked, so the rest of its text can change freely.
		assertTrue(shadowOf(about).getMessage().toString().contains("Version: 2.0"));
		shadowOf(activity).clickMenuItem(R.id.action_privacy);
		TextView privacy = (TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		Spanned text = (Spanned) privacy.getText();
		// The privacy dialog's content view is a TextView whose text must carry exactly two link
		// spans.
		assertEquals(2, text.getSpans(0, text.length(), URLSpan.class).length);
		shadowOf(activity).clickMenuItem(R.id.action_exit);
		assertTrue(activity.isFinishing());
	}
}
