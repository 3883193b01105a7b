// starts the app under robolectric, as android would, then presses the keys named in -Dkeys
package com.renvovia.helloworld;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void run()
	{
		app activity = Robolectric.buildActivity(app.class).setup().get();
		WebView view = activity.findViewById(R.id.webview);
		System.out.println("shows " + shadowOf(view).getLastLoadedUrl());
		// Keys are comma-separated KeyEvent names without the KEYCODE_ prefix, such as
		// -Dkeys=HOME,S; with no property, split yields one empty entry, which is skipped.
		for (String key : System.getProperty("keys", "").split(","))
		{
			if (key.isEmpty())
				continue;
			int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
			boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			// An up event follows so each key is a full press, but only the down event's result is
			// reported.
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			// At most one started activity is taken per key, and the value is null when the key
			// started none.
			Intent started = shadowOf(activity).getNextStartedActivity();
			System.out.println(key + ": handled " + handled + ", shows " + shadowOf(view).getLastLoadedUrl()
				+ (started == null ? "" : ", started " + started.getComponent().flattenToShortString()));
		}
	}
}
