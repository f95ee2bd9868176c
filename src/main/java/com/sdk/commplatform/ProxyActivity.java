package com.sdk.commplatform;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sdk.commplatform.dynamic.android.ui.BasicActivity;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Host activity for the SDK's screens. The screen class, a BasicActivity subclass, is named by its
 * full class name in the "extra.class" extra; it is created in onCreate, handed this activity and
 * the application context, and then receives the lifecycle and input calls it overrides.
 */
public class ProxyActivity extends Activity {
	private static final String TAG = "ProxyActivity";
	private static final String EXTRA_CLASS = "extra.class";
	private BasicActivity mScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mScreen = loadScreen(getIntent().getStringExtra(EXTRA_CLASS));
		if (mScreen == null) {
			finish();
			return;
		}
		mScreen.onCreate(savedInstanceState);
	}

	/**
	 * Returns null when the name is missing or names no BasicActivity with a no-arg constructor.
	 */
	private BasicActivity loadScreen(String className) {
		Logger.d(TAG, "loadScreen: " + className);
		if (className == null) {
			return null;
		}
		BasicActivity screen;
		try {
			screen = Class.forName(className, true, getClassLoader()).asSubclass(BasicActivity.class)
					.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			Logger.e(TAG, "cannot create " + className, e);
			return null;
		}
		screen.setProxy(this, getPackageCodePath());
		screen.setDynamicContext(getApplicationContext());
		return screen;
	}

	/**
	 * onResume, onPause and onStop are protected in the screens, as in Activity, so they are
	 * called by reflection; an exception thrown by the screen passes through unchanged.
	 */
	private void callScreen(String methodName) {
		if (mScreen == null) {
			return;
		}
		try {
			Method method = BasicActivity.class.getDeclaredMethod(methodName);
			method.setAccessible(true);
			method.invoke(mScreen);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new IllegalStateException(cause);
		} catch (ReflectiveOperationException e) {
			Logger.e(TAG, "cannot call " + methodName, e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		callScreen("onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		callScreen("onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		callScreen("onStop");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mScreen != null) {
			mScreen.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (mScreen != null && mScreen.dispatchKeyEvent(event)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mScreen != null && mScreen.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A screen decides alone whether back closes it; BasicActivity's default finishes.
	 */
	@Override
	public void onBackPressed() {
		if (mScreen != null) {
			mScreen.onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (mScreen != null) {
			mScreen.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
