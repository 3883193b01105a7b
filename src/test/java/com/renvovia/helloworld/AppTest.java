package com.renvovia.helloworld;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest
{
	app activity = Robolectric.buildActivity(app.class).setup().get();
	WebView view = (WebView) activity.findViewById(R.id.webview);

	boolean press(int code)
	{
		return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	String started()
	{
		return shadowOf(activity).getNextStartedActivity().getComponent().flattenToShortString();
	}

	boolean mountTried()
	{
		return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("mount error"));
	}

	File sdcardHome() throws Exception
	{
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
		assertEquals("com.android.settings/.Settings", started());
		press(KeyEvent.KEYCODE_Q);
		assertEquals("com.android.launcher/com.android.launcher2.Launcher", started());
	}

	@Test
	public void mountOnlyWithoutALocalHomePage() throws Exception
	{
		press(KeyEvent.KEYCODE_M);
		assertTrue(mountTried());
		ShadowLog.clear();
		sdcardHome();
		press(KeyEvent.KEYCODE_M);
		assertFalse(mountTried());
	}
}
