/*
 * Runs end-to-end tests of MainActivity under Robolectric on a fixed file tree. makeFiles rebuilds
 * the storage folder before each test. open logs in through LoginActivity, so MainActivity gets
 * the same intent the app passes, with storage access already granted. The helpers find rows by
 * name through freshly built adapter views, click checkboxes, buttons and tabs, answer the latest
 * dialog and read the private table. Hidden files are expected in .private with a .hid suffix,
 * plus a row mapping that name to the original absolute path.
 */
package com.jalvolin.hideallfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Both constants are fixed paths shared by every test, and PRIVATE is where hidden files are
	 * expected to land.
	 */
	static final File SD = new File(MainActivity.SDCARD);
	static final File PRIVATE = new File(SD, ".private");
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void makeFiles() throws IOException {
		//la memoria externa queda fija en SDCARD, como en el dispositivo
		ShadowEnvironment.setExternalStorageDirectory(SD.toPath());
		// Emptying SD first keeps files left by an earlier test out of the listings.
		delete(SD);
		new File(SD, "docs/sub").mkdirs();
		// b.txt has 2 bytes and A.txt has 1, so A.txt's size text starts with "1 B". .secret
		// appears only when hidden files are shown.
		write(new File(SD, "b.txt"), "bb");
		write(new File(SD, "A.txt"), "a");
		write(new File(SD, "docs/in.txt"), "in");
		write(new File(SD, ".secret"), "s");
	}

	static void write(File file, String text) throws IOException {
		// Creating the parent folders lets callers write straight into .private or nested folders
		// before the app has made them.
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
	}

	static String read(File file) throws IOException {
		// This reads with the platform default charset, the same one FileWriter uses in write.
		return new String(Files.readAllBytes(file.toPath()));
	}

	static void delete(File file) {
		// listFiles gives null for a plain file or a missing path, so the recursion ends there.
		// Children are removed first because a folder must be empty before it can be deleted.
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}

	//llega a MainActivity desde LoginActivity como la app
	private Intent login() {
		// The password is typed twice because the fresh database is in create-password mode.
		LoginActivity login = LoginActivityTest.start();
		LoginActivityTest.type(login, "secret1", "secret1");
		login.findViewById(R.id.btnOK).performClick();
		return shadowOf(login).getNextStartedActivity();
	}

	private void open() {
		// Granting before the build keeps MainActivity from asking for the permission, unlike the
		// storage test, which leaves it ungranted.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		controller = Robolectric.buildActivity(MainActivity.class, login()).setup();
		activity = controller.get();
	}

	private ListView list() {
		return (ListView) activity.findViewById(R.id.lstFolder);
	}

	private View row(int position) {
		// A null convertView makes the adapter build a new row, so each call reflects the current
		// data rather than a view on screen.
		return list().getAdapter().getView(position, null, list());
	}

	private String text(int position, int id) {
		return ((TextView) row(position).findViewById(id)).getText().toString();
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		// The adapter stays null until storage access is granted, and the null check then gives an
		// empty list instead of an exception.
		for (int i = 0; list().getAdapter() != null && i < list().getAdapter().getCount(); i++)
			names.add(text(i, R.id.txtName));
		return names;
	}

	private void check(String name) {
		// The name must be listed, because a missing name gives position -1.
		row(names().indexOf(name)).findViewById(R.id.ckbFile).performClick();
	}

	private void tap(String name) {
		int position = names().indexOf(name);
		// The freshly built row is passed as the clicked view, and the position also serves as the
		// item id.
		list().performItemClick(row(position), position, position);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private TabLayout tabs() {
		return (TabLayout) activity.findViewById(R.id.tabs);
	}

	private List<String> buttons() {
		// layoutButtons holds one TextView per folder below the top, so after walking into
		// docs/sub it reads "docs", "sub".
		LinearLayout layout = (LinearLayout) activity.findViewById(R.id.layoutButtons);
		List<String> buttons = new ArrayList<String>();
		for (int i = 0; i < layout.getChildCount(); i++)
			buttons.add(((TextView) layout.getChildAt(i)).getText().toString());
		return buttons;
	}

	static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling the main looper runs whatever the dialog click posted before the test checks
		// files or rows.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static List<String> privateRows() {
		// Version 2 is the database version reached through LoginActivity and MainActivity.
		return privateRows(2);
	}

	//filas de la tabla private, leidas con la version de la db de cada pantalla
	static List<String> privateRows(int version) {
		SQLiteDatabase db = new DBApp(RuntimeEnvironment.getApplication(), "hideallfiles", null, version).getReadableDatabase();
		// Ordering by name keeps the expected lists stable, for example A.txt.hid before
		// b.txt.hid.
		Cursor c = db.rawQuery("SELECT name, path FROM private ORDER BY name", null);
		List<String> rows = new ArrayList<String>();
		while (c.moveToNext())
			rows.add(c.getString(0) + "=" + c.getString(1));
		c.close();
		db.close();
		return rows;
	}

	private static int resId(Drawable drawable) {
		// A drawable not made from a resource gives 0, which is how assertPreview tells a decoded
		// preview from the file icon.
		return shadowOf(drawable).getCreatedFromResId();
	}

	@Test
	public void browsesFoldersFirstAndWalksTheFolderButtons() {
		open();
		// Folders come first with a trailing slash and no size. At the top no folder buttons are
		// shown, and listing a plain file gives an empty list.
		assertEquals(List.of("docs/", "A.txt", "b.txt"), names());
		assertTrue(text(1, R.id.txtSize).startsWith("1 B , "));
		assertEquals("", text(0, R.id.txtSize));
		assertEquals(List.of(), buttons());
		assertEquals(List.of(), new ListFile(new File(SD, "A.txt").getPath()).getFiles(true, true));

		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("opt_showhiddenfiles", true).commit();
		// The pause and resume is what makes the changed preference show up; .secret then sorts
		// after docs/ and before A.txt.
		controller.pause().resume();
		assertEquals(List.of("docs/", ".secret", "A.txt", "b.txt"), names());

		tap("docs/");
		tap("sub/");
		assertEquals(List.of("docs", "sub"), buttons());
		((LinearLayout) activity.findViewById(R.id.layoutButtons)).getChildAt(0).performClick();
		assertEquals(List.of("sub/", "in.txt"), names());
		click(R.id.btnSDCard);
		assertEquals(List.of("docs/", ".secret", "A.txt", "b.txt"), names());

		tap("docs/");
		// Back from docs returns to the top. Back at the top only shows a toast, and btnBack then
		// closes the screen.
		activity.onBackPressed();
		assertEquals(List.of("docs/", ".secret", "A.txt", "b.txt"), names());
		activity.onBackPressed();
		assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		click(R.id.btnBack);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void asksForStorageAgainWhenRefusedAndListsOnceGranted() {
		activity = Robolectric.buildActivity(MainActivity.class, login()).setup().get();
		// Without the grant, setup requests write access and sets no adapter on the list.
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
		assertNull(list().getAdapter());

		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
		assertTrue(dialogMessage().startsWith("Permission denied"));
		// The positive answer of the denial dialog issues a new request instead of reusing the old
		// one.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertNotSame(request, shadowOf(activity).getLastRequestedPermission());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Once access is granted, the same result callback fills the list.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(List.of("docs/", "A.txt", "b.txt"), names());
	}

	@Test
	public void hidesCheckedFilesIntoPrivateWithTheirOrigin() {
		open();
		check("A.txt");
		check("b.txt");
		click(R.id.btnDo);
		assertTrue(new File(PRIVATE, "A.txt.hid").exists());
		assertTrue(new File(PRIVATE, "b.txt.hid").exists());
		assertFalse(new File(SD, "A.txt").exists());
		// Each row maps the .hid name to the original absolute path, which the unhide test later
		// restores to.
		assertEquals(List.of("A.txt.hid=" + SD + "/A.txt", "b.txt.hid=" + SD + "/b.txt"), privateRows());
		assertEquals("The files have been hidden", ShadowToast.getTextOfLatestToast());
		// Only docs/ remains because both files have left SD.
		assertEquals(List.of("docs/"), names());
	}

	@Test
	public void hidingOverAnExistingHidAsksToReplace() throws IOException {
		// A .hid with different content makes it visible whether the clash was overwritten.
		write(new File(PRIVATE, "A.txt.hid"), "old");
		open();
		check("A.txt");
		click(R.id.btnDo);
		assertEquals("A.txt.hid exists. Do you want to replace it?", dialogMessage());
		// Declining leaves both the old .hid and the original file as they were.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("old", read(new File(PRIVATE, "A.txt.hid")));
		assertTrue(new File(SD, "A.txt").exists());

		check("A.txt");
		click(R.id.btnDo);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("a", read(new File(PRIVATE, "A.txt.hid")));
		assertFalse(new File(SD, "A.txt").exists());
		// Replacing leaves a single row for the name instead of a duplicate.
		assertEquals(List.of("A.txt.hid=" + SD + "/A.txt"), privateRows());
	}

	@Test
	public void privateTabListsAndUnhidesToTheRecordedPathOrTheTop() throws IOException {
		open();
		check("A.txt");
		click(R.id.btnDo);
		tap("docs/");
		check("in.txt");
		click(R.id.btnDo);
		// Deleting docs checks that unhiding recreates a missing parent folder.
		delete(new File(SD, "docs"));
		// orphan.txt.hid has no row, so it is expected back at the top of SD.
		write(new File(PRIVATE, "orphan.txt.hid"), "o");

		tabs().getTabAt(1).select();
		assertEquals(List.of("A.txt", "in.txt", "orphan.txt"), names());
		// Names drop the .hid suffix, and the size column shows the origin as SDCARD: followed by
		// the path under SD.
		assertEquals(List.of("SDCARD:/A.txt", "SDCARD:/docs/in.txt", "SDCARD:/orphan.txt"),
				List.of(text(0, R.id.txtSize), text(1, R.id.txtSize), text(2, R.id.txtSize)));
		check("A.txt");
		check("in.txt");
		check("orphan.txt");
		click(R.id.btnDo);
		assertEquals("a", read(new File(SD, "A.txt")));
		assertEquals("in", read(new File(SD, "docs/in.txt")));
		assertEquals("o", read(new File(SD, "orphan.txt")));
		assertEquals(List.of(), privateRows());
		assertEquals("The files have been unhidden", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), names());
	}

	@Test
	public void unhidingOverAnExistingFileAsksToReplace() throws IOException {
		open();
		check("A.txt");
		click(R.id.btnDo);
		write(new File(SD, "A.txt"), "new");
		tabs().getTabAt(1).select();
		check("A.txt");
		click(R.id.btnDo);
		// The question names the visible file, A.txt, not the .hid file.
		assertEquals("A.txt exists. Do you want to replace it?", dialogMessage());
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("new", read(new File(SD, "A.txt")));
		assertTrue(new File(PRIVATE, "A.txt.hid").exists());

		check("A.txt");
		click(R.id.btnDo);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("a", read(new File(SD, "A.txt")));
		assertEquals(List.of(), privateRows());
	}

	@Test
	public void deletesFilesAndWholeFoldersAfterTheQuestion() {
		open();
		check("b.txt");
		check("docs/");
		// Checked folders are deleted together with their contents.
		click(R.id.btnDelete);
		assertEquals("Are you sure you want to delete?", dialogMessage());
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(new File(SD, "b.txt").exists());
		// The checks survive a declined question, so the second click deletes without checking the
		// rows again.
		click(R.id.btnDelete);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(new File(SD, "b.txt").exists());
		assertFalse(new File(SD, "docs").exists());
		assertEquals(List.of("A.txt"), names());

		check("A.txt");
		click(R.id.btnDo);
		tabs().getTabAt(1).select();
		check("A.txt");
		// Deleting in the private tab removes both the .hid file and its row.
		click(R.id.btnDelete);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(new File(PRIVATE, "A.txt.hid").exists());
		assertEquals(List.of(), privateRows());
		assertEquals(List.of(), names());
	}

	@Test
	public void tapOnAFileViewsItThroughTheFileProvider() {
		open();
		tap("A.txt");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The view intent carries a content URI from the app's FileProvider authority, with a MIME
		// type taken from the extension.
		assertEquals("content", view.getData().getScheme());
		assertEquals("com.jalvolin.hideallfiles.provider", view.getData().getAuthority());
		assertEquals("text/plain", view.getType());

		check("A.txt");
		click(R.id.btnDo);
		tabs().getTabAt(1).select();
		tap("A.txt");
		view = shadowOf(activity).getNextStartedActivity();
		// In the private tab the .hid file itself is opened, yet its type follows the name without
		// the suffix.
		assertTrue(view.getData().getPath().endsWith("/A.txt.hid"));
		assertEquals("text/plain", view.getType());
	}

	@Test
	public void rowsShowImagePreviewsAndIcons() throws IOException {
		// A 120x80 PNG gives one row a preview to decode, which assertPreview expects at 60 pixels
		// wide.
		ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", new File(SD, "pic.png"));
		open();
		// Row 0 is docs/ and row 1 is A.txt, so these rows must keep the folder and file icons.
		assertEquals(R.drawable.folder, resId(((ImageView) row(0).findViewById(R.id.imgThumb)).getDrawable()));
		assertEquals(R.drawable.file, resId(((ImageView) row(1).findViewById(R.id.imgThumb)).getDrawable()));
		assertPreview(names().indexOf("pic.png"));

		check("pic.png");
		click(R.id.btnDo);
		tabs().getTabAt(1).select();
		// After hiding, pic.png is the only private entry, at position 0.
		assertPreview(0);
	}

	//espera la vista previa que ImageLoader decodifica en otro thread
	private void assertPreview(int position) {
		ImageView thumb = (ImageView) row(position).findViewById(R.id.imgThumb);
		// This polls up to 200 times with 20 ms sleeps, about 4 seconds, and idles the main looper
		// so the background task's result can reach the view. A BitmapDrawable without a resource
		// id is the preview rather than an icon.
		for (int i = 0; i < 200 && !(thumb.getDrawable() instanceof BitmapDrawable && resId(thumb.getDrawable()) == 0); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try { Thread.sleep(20); } catch (InterruptedException e) { }
		}
		assertEquals(60, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
		// The decoded bitmap must also be cached in the adapter's item under "bitmap".
		assertNotNull(((ListFileAdapter) list().getAdapter()).data.get(position).get("bitmap"));
	}

	@Test
	public void showsTheAdBannerOnceLoaded() {
		open();
		LinearLayout ads = (LinearLayout) activity.findViewById(R.id.linearAds);
		assertEquals(View.VISIBLE, ads.getVisibility());
		assertTrue(ads.getChildAt(0) instanceof AdView);
		shadowOf(Looper.getMainLooper()).idle();
		// After the looper runs, the banner area is 50 dp tall, for example 50 px at density 1.0
		// or 100 px at 2.0, and the list still keeps a positive height.
		assertEquals(Math.round(50 * activity.getResources().getDisplayMetrics().density), ads.getHeight());
		assertTrue(list().getHeight() > 0);
	}

	@Test
	public void backFromThePrivateListSelectsThePublicTab() throws IOException {
		// A folder hidden as dir.hid is expected in the private tab as "dir", with no suffix and
		// no slash.
		write(new File(PRIVATE, "dir.hid/in.txt"), "in");
		open();
		check("A.txt");
		click(R.id.btnDo);
		tabs().getTabAt(1).select();
		activity.onBackPressed();
		// Back from the private tab selects the public tab, and btnDo shows the hidden drawable
		// again.
		assertEquals(0, tabs().getSelectedTabPosition());
		assertEquals(R.drawable.hidden, resId(((ImageButton) activity.findViewById(R.id.btnDo)).getDrawable()));
		assertEquals(List.of("docs/", "b.txt"), names());
		tabs().getTabAt(1).select();
		assertEquals(List.of("dir", "A.txt"), names());

		//dejar una carpeta oculta por la pestaña Public termina su exploracion
		tap("dir");
		tabs().getTabAt(0).select();
		tabs().getTabAt(1).select();
		activity.onBackPressed();
		assertEquals(0, tabs().getSelectedTabPosition());
		assertEquals(List.of("docs/", "b.txt"), names());
	}

	@Test
	public void menuShowsAboutAndExits() {
		open();
		shadowOf(activity).clickMenuItem(R.id.action_info);
		assertTrue(dialogMessage().contains("Version: 2.0"));
		shadowOf(activity).clickMenuItem(R.id.action_exit);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void versionOneDatabaseKeepsItsDataAndGetsANewPolicy() {
		SQLiteDatabase old = new DBApp(RuntimeEnvironment.getApplication(), "hideallfiles", null, 1).getWritableDatabase();
		// This writes data at version 1: a password hash, one private row and a policy value.
		old.execSQL("UPDATE config SET password=? WHERE idconfig=1", new Object[] { Crypt.getMD5("secret1") });
		old.execSQL("INSERT INTO private (name, path) VALUES (?, ?)", new Object[] { "A.txt.hid", SD + "/A.txt" });
		old.execSQL("UPDATE policy SET policy='true'");
		old.close();

		// Starting LoginActivity opens the database at version 2, which must carry the version 1
		// data over.
		LoginActivity login = LoginActivityTest.start();
		assertEquals("Enter your password", ((TextView) login.findViewById(R.id.txtEnterPassword)).getText().toString());
		// The login-mode title and the surviving row show that the password and the private table
		// were kept.
		assertEquals(List.of("A.txt.hid=" + SD + "/A.txt"), privateRows());
		SQLiteDatabase db = new DBApp(RuntimeEnvironment.getApplication(), "hideallfiles", null, 2).getReadableDatabase();
		Cursor c = db.rawQuery("SELECT policy FROM policy", null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		// The policy table must end with exactly one row set to "false", whatever it held before.
		assertEquals("false", c.getString(0));
		c.close();
		db.close();
	}
}
