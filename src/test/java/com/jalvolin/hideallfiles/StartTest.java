/*
 * Checks which activity starts first and what it shows, and the output format of Crypt.getMD5. The
 * start test finds the activity class through the package manager's resolution and builds it with
 * the same intent. It then walks the window's view tree with collectTexts to gather the visible
 * text.
 */
package com.jalvolin.hideallfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

//arranca la app como el launcher: la actividad MAIN/LAUNCHER del manifest
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startsAtTheLauncherActivityAskingForANewPassword() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		// The manifest decides which class resolves, and Class.forName loads it by its declared
		// name.
		ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
		Activity activity = Robolectric.buildActivity(start, launch).setup().get();
		List<String> texts = new ArrayList<String>();
		collectTexts(activity.getWindow().getDecorView(), texts);
		// The printed texts and toast are only diagnostics; the asserts that follow are what the
		// test checks.
		System.out.println("Started " + start.getSimpleName() + ", screen texts: " + texts);
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class, start);
		assertTrue(texts.contains("Enter a password"));
	}

	@Test
	public void md5IsThirtyTwoLowercaseHexDigits() {
		// Known values pin the lowercase output and the 32-digit length.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Crypt.getMD5("abc"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", Crypt.getMD5(""));
	}

	private static void collectTexts(View view, List<String> texts) {
		// A view that isn't visible stops the walk for its whole subtree, and texts are added
		// depth-first in child order.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
	}
}
