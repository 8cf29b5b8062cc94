package com.jalvolin.hideallfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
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
		assertEquals("AUTOMATIC (Use the Master Password)", encryption.getSummary());
		assertEquals("AUTOMATIC (Use the Master Password)", options.findPreference("opt_decryption").getSummary());
		encryption.getOnPreferenceChangeListener().onPreferenceChange(encryption, "manual");
		assertEquals("MANUAL (Enter a password)", encryption.getSummary());

		Locale before = Locale.getDefault();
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
		assertEquals(0xFF1565C0, ((GradientDrawable) main.findViewById(R.id.linearPublic).getBackground()).getColor().getDefaultColor());
		assertEquals(0xFF424242, ((GradientDrawable) main.findViewById(R.id.linearPrivate).getBackground()).getColor().getDefaultColor());
		ListView list = (ListView) main.findViewById(R.id.lstFolder);
		int position = 0;
		while (!"old.txt".equals(((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.txtName)).getText().toString()))
			position++;
		list.getAdapter().getView(position, null, list).findViewById(R.id.ckbFile).performClick();
		main.findViewById(R.id.btnDo).performClick();
		assertTrue(new File(sd, ".private/old.txt.hid").exists());
		assertFalse(new File(sd, "old.txt").exists());
	}
}
