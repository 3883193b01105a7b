/*
 * Robolectric tests that drive the app activity with key-down events and check the outcome through
 * Robolectric shadows: the WebView's last loaded URL and client, and the activity's next started
 * activity. JUnit builds a fresh instance for each test method, so the field initializers give
 * every test its own activity and view. Some tests create a page on external storage, and they
 * expect HOME and M to act differently once it exists.
 */
package com.renvovia.helloworld;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest
{
	/**
	 * setup() takes the activity through create, start and resume, so the view below already
	 * exists and has loaded its first page.
	 */
	app activity = Robolectric.buildActivity(app.class).setup().get();
	WebView view = activity.findViewById(R.id.webview);

	boolean press(int code)
	{
		// Only a down event is sent, and the result is whether the activity reported the key as
		// handled.
		return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	String started()
	{
		// This consumes the recorded start intent and throws NullPointerException if the key
		// started nothing.
		return shadowOf(activity).getNextStartedActivity().getComponent().flattenToShortString();
	}

	String mount() throws Exception
	{
		File args = new File("target/busybox.args");
		// The file is deleted first so a leftover from an earlier run cannot pass, then it is
		// polled up to 20 times, 100 ms apart (about 2 seconds), until it is non-empty.
		args.delete();
		press(KeyEvent.KEYCODE_M);
		for (int i = 0; i < 20 && args.length() == 0; i++)
			Thread.sleep(100);
		return args.length() == 0 ? "" : Files.readString(args.toPath()).trim();
	}

	File sdcardHome() throws Exception
	{
		// createNewFile leaves an existing file untouched, so calling this twice is harmless.
		File home = new File(Environment.getExternalStorageDirectory(), "www/index.html");
		home.getParentFile().mkdirs();
		home.createNewFile();
		return home;
	}

	@Test
	public void startsFullScreenOnTheBundledPage() throws Exception
	{
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(view.getSettings().getJavaScriptEnabled());
		assertFalse(view.isVerticalScrollBarEnabled() || view.isHorizontalScrollBarEnabled());
		assertEquals("file:///android_asset/www/index.html", shadowOf(view).getLastLoadedUrl());
		// This throws IOException if the page is not bundled in the assets.
		activity.getAssets().open("www/index.html").close();
	}

	@Test
	public void homeReloadsThePageFromTheSdcard() throws Exception
	{
		File home = sdcardHome();
		assertTrue(press(KeyEvent.KEYCODE_HOME));
		assertEquals("file://" + home, shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void linksStayInTheWebView()
	{
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "file:///a.html"));
		assertEquals("file:///a.html", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void volumeKeysAreHandledAndOthersAreNot()
	{
		assertTrue(press(KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(press(KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(press(KeyEvent.KEYCODE_A));
	}

	@Test
	public void settingsAndLauncherKeys()
	{
		press(KeyEvent.KEYCODE_S);
		// flattenToShortString shortens the class to ".Settings" because it starts with the
		// package name, while the launcher class keeps its full name.
		assertEquals("com.android.settings/.Settings", started());
		press(KeyEvent.KEYCODE_Q);
		assertEquals("com.android.launcher/com.android.launcher2.Launcher", started());
	}

	@Test
	public void mountOnlyWithoutALocalHomePage() throws Exception
	{
		assertEquals("mount -t nfs -o ro,nolock 192.168.1.100:/usr/local/movies /sdcard/www", mount());
		sdcardHome();
		// Once the page exists, no file appears within the wait, so mount() returns "".
		assertEquals("", mount());
	}
}
