/*
 * Exercises the Options preference screen and the Login and Main activities, with Main reading the
 * private table at database version 1. The Options test checks titles and summaries in English and
 * French. The Login test goes from creating a password to hiding a file through Main. The last
 * test hides, replaces, browses and deletes through Main's tab buttons. names and tap are this
 * file's helpers for Main's list, and MainActivityTest supplies file writing, dialog answers and
 * private-table reads.
 */
package com.jalvolin.hideallfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.preference.ListPreference;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

//Options, Login y Main son de otras versiones: se abren solo cuando se inician
@RunWith(RobolectricTestRunner.class)
public class OtherVersionsTest {

	@Test
	@SuppressWarnings("deprecation")
	public void optionsTitlesFromWordsAndShowsTheChosenMode() {
		Options options = Robolectric.buildActivity(Options.class).setup().get();
		ListPreference encryption = (ListPreference) options.findPreference("opt_encryption");
		assertEquals("Encryption", encryption.getTitle());
		assertEquals("Show hidden files", options.findPreference("opt_showhiddenfiles").getTitle());
		// Both summaries show the automatic choice as the default text.
		assertEquals("AUTOMATIC (Use the Master Password)", encryption.getSummary());
		assertEquals("AUTOMATIC (Use the Master Password)", options.findPreference("opt_decryption").getSummary());
		// Calling the change listener directly is enough to rewrite the summary for the new value.
		encryption.getOnPreferenceChangeListener().onPreferenceChange(encryption, "manual");
		assertEquals("MANUAL (Enter a password)", encryption.getSummary());

		Locale before = Locale.getDefault();
		// A new screen under the French default locale gets French titles. The finally block
		// restores the locale so later tests stay in English.
		Locale.setDefault(Locale.FRENCH);
		try {
			options = Robolectric.buildActivity(Options.class).setup().get();
			assertEquals("Décryptage", options.findPreference("opt_decryption").getTitle());
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void loginCreatesThePasswordAndMainHidesAFile() throws Exception {
		File sd = new File(Main.SDCARD);
		// The storage root points at Main.SDCARD before the file is written into it.
		ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
		MainActivityTest.write(new File(sd, "old.txt"), "o");
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		assertEquals("Enter a password", ((TextView) login.findViewById(R.id.txtEnterPassword)).getText().toString());
		((EditText) login.findViewById(R.id.txtPassword)).setText("secret1");
		((EditText) login.findViewById(R.id.txtRePassword)).setText("secret1");
		login.findViewById(R.id.btnOK).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());

		Main main = Robolectric.buildActivity(Main.class, next).setup().get();
		// The two tab backgrounds are GradientDrawables with fixed, distinct colors for the public
		// and private tabs.
		assertEquals(0xFF1565C0, ((GradientDrawable) main.findViewById(R.id.linearPublic).getBackground()).getColor().getDefaultColor());
		assertEquals(0xFF424242, ((GradientDrawable) main.findViewById(R.id.linearPrivate).getBackground()).getColor().getDefaultColor());
		ListView list = (ListView) main.findViewById(R.id.lstFolder);
		int position = 0;
		// The scan runs until old.txt is found, because other entries may come before it.
		while (!"old.txt".equals(((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.txtName)).getText().toString()))
			position++;
		list.getAdapter().getView(position, null, list).findViewById(R.id.ckbFile).performClick();
		main.findViewById(R.id.btnDo).performClick();
		// Main hides into .private with the same .hid naming.
		assertTrue(new File(sd, ".private/old.txt.hid").exists());
		assertFalse(new File(sd, "old.txt").exists());
	}

	static List<String> names(Main main) {
		ListView list = (ListView) main.findViewById(R.id.lstFolder);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtName)).getText().toString());
		return names;
	}

	static void tap(Main main, String name, boolean check) {
		ListView list = (ListView) main.findViewById(R.id.lstFolder);
		int position = names(main).indexOf(name);
		// true ticks the row checkbox; false sends an item click without a view, as when opening a
		// folder.
		if (check)
			list.getAdapter().getView(position, null, list).findViewById(R.id.ckbFile).performClick();
		else
			list.performItemClick(null, position, position);
	}

	@Test
	public void mainKeepsOneRowPerHiddenFileAndItsTabsApart() throws Exception {
		File sd = new File(Main.SDCARD);
		ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
		// Clearing first keeps files from earlier tests out of the listing.
		MainActivityTest.delete(sd);
		MainActivityTest.write(new File(sd, "a.txt"), "top");
		MainActivityTest.write(new File(sd, "docs/a.txt"), "doc");
		MainActivityTest.write(new File(sd, ".private/dir.hid/in.txt"), "in");
		// Main is built without a login intent.
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		tap(main, "a.txt", true);
		main.findViewById(R.id.btnDo).performClick();
		// Hiding through Main must send no broadcast.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());

		//reemplazar un .hid deja solo la fila del archivo nuevo
		tap(main, "docs/", false);
		tap(main, "a.txt", true);
		main.findViewById(R.id.btnDo).performClick();
		MainActivityTest.answer(AlertDialog.BUTTON_POSITIVE);
		// Replacing a.txt.hid with docs/a.txt keeps one row, now pointing at the docs path, read
		// at version 1.
		assertEquals(List.of("a.txt.hid=" + sd + "/docs/a.txt"), MainActivityTest.privateRows(1));

		main.findViewById(R.id.btnSDCard).performClick();
		main.findViewById(R.id.linearPrivate).performClick();
		tap(main, "dir", false);
		main.findViewById(R.id.linearPrivate).performClick();
		main.findViewById(R.id.linearPublic).performClick();
		// After entering the hidden dir and switching tabs, the public list still shows its top,
		// which is docs/ alone since a.txt is hidden.
		assertEquals(List.of("docs/"), names(main));

		main.findViewById(R.id.linearPrivate).performClick();
		tap(main, "dir", false);
		main.findViewById(R.id.linearPublic).performClick();
		main.findViewById(R.id.linearPrivate).performClick();
		// Back on the private tab returns to the public list.
		main.onBackPressed();
		assertEquals(List.of("docs/"), names(main));

		main.findViewById(R.id.linearPrivate).performClick();
		tap(main, "a.txt", true);
		main.findViewById(R.id.btnDelete).performClick();
		MainActivityTest.answer(AlertDialog.BUTTON_POSITIVE);
		// Deleting the hidden file from the private tab removes its row.
		assertEquals(List.of(), MainActivityTest.privateRows(1));
	}
}
