package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Base for screens that run inside a host activity. A screen is no Activity itself: the host
 * creates it, hands itself over with setProxy and setDynamicContext before onCreate, and passes it
 * its lifecycle and input calls. Window, views, intents and finishing all go through that.
 */
public class BasicActivity {
	private static final String TAG = "BasicActivity";
	protected Activity that;
	protected Activity mProxyActivity;
	/**
	 * Layouts and strings are inflated from this context.
	 */
	protected Context dynamicContext;
	protected String mDexPath;
	/**
	 * Orientation the current layout was built for; onCreate records the host's, and subclasses
	 * update it when they rebuild for a new orientation.
	 */
	protected int mOrientation;

	public void onCreate(Bundle savedInstanceState) {
		mOrientation = that.getResources().getConfiguration().orientation;
	}

	protected void onResume() {
	}

	protected void onPause() {
	}

	protected void onStop() {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	/**
	 * @return true if the screen consumed the event; false lets the host dispatch it as usual
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		return false;
	}

	/**
	 * @return true if the screen consumed the key; false lets the host handle it as usual
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * The host passes back presses only here; by default the screen closes.
	 */
	public void onBackPressed() {
		that.finish();
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
	}

	/**
	 * Closes the host activity.
	 */
	public void finish() {
		that.finish();
	}

	public void setContentView(View view) {
		that.setContentView(view);
	}

	public View findViewById(int id) {
		return that.findViewById(id);
	}

	public void setDynamicContext(Context dynamicContext) {
		Logger.d(TAG, "setDynamicContext");
		this.dynamicContext = dynamicContext;
	}

	/**
	 * Points both that and mProxyActivity at the host activity; this must run before onCreate.
	 */
	public void setProxy(Activity proxyActivity, String dexPath) {
		Logger.d(TAG, "setProxy: proxyActivity= " + proxyActivity + ", dexPath= " + dexPath);
		mProxyActivity = proxyActivity;
		that = proxyActivity;
		mDexPath = dexPath;
	}
}
