package com.renvovia;

import android.app.Activity;
import android.webkit.WebView;

import com.renvovia.helloworld.R;

/**
 * Subclasses must set a layout containing R.id.webview before calling loadUrl.
 */
public class DroidGap extends Activity
{
	// load into the webview that the app set up from its layout
	public void loadUrl(String url)
	{
		((WebView) findViewById(R.id.webview)).loadUrl(url);
	}
}
