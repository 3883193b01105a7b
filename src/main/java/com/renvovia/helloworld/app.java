/*
 * Shows a full-screen web page with no scroll bars as the activity's whole interface, and maps
 * keys to page actions. onCreate sets up the layout's WebView, then calls reload_home, which loads
 * index.html from the external storage www folder if it exists and otherwise the bundled asset
 * copy. dispatchKeyEvent pages with the volume keys, opens other activities with S and Q, reloads
 * the start page with Home, and with M mounts a network share onto the storage www folder when no
 * local page exists; other keys go to the parent class.
 */
package com.renvovia.helloworld;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvovia.DroidGap;

import java.io.File;
import java.io.IOException;

public class app extends DroidGap
{
	@Override
    public void onCreate(Bundle savedInstanceState)
    {

    	super.onCreate(savedInstanceState);
       	setContentView(R.layout.main);

    	final WebView myWebView = findViewById(R.id.webview); // look in xml

		// enable javascript
		
    	myWebView.getSettings().setJavaScriptEnabled(true);
    	// Force links and redirects to open in the WebView instead of in a browser
    	myWebView.setWebViewClient(new WebViewClient() {
    	    // Loading each requested URL in the same view and returning true keeps navigation
    	    // inside the app instead of handing it to another app.
    	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	        view.loadUrl(url);
    	        return true;
    	    }
    	});
    	
    	// Fullscreen
    	
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    	
		// hide scroll bars
    	
    	myWebView.setVerticalScrollBarEnabled(false);
    	myWebView.setHorizontalScrollBarEnabled(false);
    	
		// Load local urls from external storage [sdcard] or assets
		
		reload_home(); // load the webview
		
    }
    
    public void reload_home() {
    	
    	File sdCard = Environment.getExternalStorageDirectory();
		File homeFile = new File(sdCard.getAbsolutePath() + "/www/index.html");

        if(homeFile.exists()) {
        	super.loadUrl("file://"+homeFile.toString());
        } else {
        	// fall back to the bundled assets
        	
    		super.loadUrl("file:///android_asset/www/index.html");
        }
    }
    

    public boolean dispatchKeyEvent(KeyEvent event)
    {
    	

        // Starts true so each handled key is reported as consumed on both press and release; only
        // the default branch uses the parent's answer.
        boolean result = true;
        int action = event.getAction();
        int keyCode = event.getKeyCode();

		WebView myWebView = findViewById(R.id.webview);

        switch (keyCode) {
        case KeyEvent.KEYCODE_VOLUME_UP:
            // Acting only on ACTION_DOWN makes one press scroll once, since the matching ACTION_UP
            // also reaches this switch.
            if (action == KeyEvent.ACTION_DOWN) {
            	myWebView.pageUp(false);
            }
            break;
        case KeyEvent.KEYCODE_M:
            if (action == KeyEvent.ACTION_DOWN) {
            	Log.v("app", "M Pressed");
            
            	File sdCard = Environment.getExternalStorageDirectory();
        		File homeFile = new File(sdCard.getAbsolutePath() + "/www/index.html");
        		
        		// mount the NFS share when no local home page is present
        		if(!homeFile.exists()) {
            	
	            	// exec starts the process without waiting or reading its exit status, so only
	            	// a failure to start it is caught and logged; the mount is read-only with no
	            	// locking.
	            	try {
	            	Runtime.getRuntime()
	            	.exec(new String[] {"busybox", "mount", "-t", "nfs", "-o", "ro,nolock", "192.168.1.100:/usr/local/movies", "/sdcard/www"});
	            	}catch (IOException e) {
	            	        e.printStackTrace();
	            	        Log.d("app", "mount error");
	            	    }
        		
            	}
            	
            }
            break;
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            if (action == KeyEvent.ACTION_DOWN) {
            	myWebView.pageDown(false);
            }
            break;
	        
        case KeyEvent.KEYCODE_S:
            if (action == KeyEvent.ACTION_DOWN) {
            	// An explicit component launches exactly the system settings activity, with no
            	// intent resolution.
            	ComponentName componet=new ComponentName("com.android.settings","com.android.settings.Settings");
            	        Intent i=new Intent();
            	        i.setComponent(componet);
            	app.this.startActivity(i);
            }
            break;
        case KeyEvent.KEYCODE_Q:
            if (action == KeyEvent.ACTION_DOWN) {
            	ComponentName componet=new ComponentName("com.android.launcher","com.android.launcher2.Launcher");
            	        Intent i=new Intent();
            	        i.setComponent(componet);
            	app.this.startActivity(i);
            }
            break;
        case KeyEvent.KEYCODE_HOME:
            if (action == KeyEvent.ACTION_DOWN) {
            	// Reloads the start page, so a page that has since appeared on storage, for
            	// example after the M mount, is picked up.
            	reload_home();

            	Log.v("app", "Home Pressed");

            	}
            break;
        default:
            // Any other key keeps the parent's handling and its return value.
            result = super.dispatchKeyEvent(event);
            break;
        }
        return result;
    }
}
