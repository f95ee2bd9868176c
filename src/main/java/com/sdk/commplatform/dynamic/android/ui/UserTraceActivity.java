/*
 * Lets the user turn on a time-limited trace mode and read the device identifier so it can be
 * copied. initData loads the persisted trace flag and the identifier from HttpHeadConfig before
 * initViews, which uses both to choose between the start button and the stop/hide panel. Start
 * persists the flag and an expiry time, starts ProxyServicePlusA naming UserTraceService as the
 * class to run, and sets the trace header to "1". Stop clears the flag, zeroes the expiry, sets
 * the header to "0" and stops the proxy service.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sdk.commplatform.ProxyServicePlusA;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.service.UserTraceService;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.log.Logger;

public class UserTraceActivity extends BasicActivity {
	/**
	 * Passed as the "extra.class" extra so the proxy service is told which service class to run.
	 */
	protected static final String userTraceService = "com.sdk.commplatform.dynamic.android.service.UserTraceService";
	private static final String TAG = "UserTraceActivity";
	private ImageView backIcon, closeIcon;
	private EditText idText;
	Button startButton;
	private Button stopButton, hideButton;
	RelativeLayout bottomLayout;
	private boolean isBack = false;
	/**
	 * Mirrors the persisted trace flag; the start and stop handlers update the field and the
	 * preference together.
	 */
	private boolean isTrace = false;
	/**
	 * Empty until initData reads it, so initViews must run after initData to show the identifier.
	 */
	String deviceId = "";

	/**
	 * 初始化控件
	 */
	private void initViews() {
		backIcon = (ImageView) findViewById(R.id.icon_back);
		closeIcon = (ImageView) findViewById(R.id.close);
		startButton = (Button) findViewById(R.id.start_btn);
		idText = (EditText) findViewById(R.id.tv_ID);
		// Not focusable or clickable, so the text cannot be edited, but long-click stays on for
		// copying.
		idText.setFocusable(false);
		idText.setClickable(false);
		idText.setLongClickable(true);
		idText.setText(deviceId);
		stopButton = (Button) findViewById(R.id.stop_btn);
		hideButton = (Button) findViewById(R.id.hide_btn);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom);
		Logger.d(TAG, "initView isTrace = " + isTrace);
		// While tracing, the bottom panel with stop and hide is shown and start is hidden;
		// otherwise the reverse.
		if (isTrace) {
			bottomLayout.setVisibility(View.VISIBLE);
			startButton.setVisibility(View.GONE);
		} else {
			bottomLayout.setVisibility(View.GONE);
			startButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化数据
	 * 
	 * @param savedInstanceState
	 */
	private void initData(Bundle savedInstanceState) {
		// Read from preferences so reopening the screen during a running trace shows the stop
		// panel.
		isTrace = SDKSharePreference.getIsTrace(that);
		Logger.d(TAG, "initData isTrace = " + isTrace);
		deviceId = HttpHeadConfig.getX_hw_dev_identifier();
	}

	/**
	 * 绑定事件
	 */
	private void bindListeners() {
		idText.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) that.getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the identifier loaded by initData; returning false leaves the long click
				// reported as not consumed.
				clipboard.setText(deviceId);
				PlatformTools.showToast(that, dynamicContext.getString(R.string.toast_has_copy));
				return false;
			}
		});
		backIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.d(TAG, "back");
				that.finish();
			}
		});
		closeIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.d(TAG, "close");
				that.finish();
			}
		});
		startButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.d(TAG, "start.onClick setIsTrace true");
				SDKSharePreference.setIsTrace(that, true);
				isTrace = true;
				// Expiry is now plus the stored trace time in minutes. For example, a trace time
				// of 30 gives now + 30 × 60,000 = now + 1,800,000 ms. The 60L keeps the product in
				// long arithmetic.
				SDKSharePreference.setTraceExpires(that, System.currentTimeMillis() + 60L * 1000L * (SDKSharePreference.getTraceTime(that)));
				Intent intent = new Intent();
				intent.setClass(that, ProxyServicePlusA.class);
				intent.putExtra("extra.class", userTraceService);
				that.startService(intent);
				HttpHeadConfig.setX_hw_trace("1");
				// Buttons are swapped directly rather than through initViews, since the views and
				// their listeners are already in place.
				bottomLayout.setVisibility(View.VISIBLE);
				startButton.setVisibility(View.GONE);
			}
		});
		stopButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.d(TAG, "stop.onClick setIsTrace false");
				SDKSharePreference.setIsTrace(that, false);
				isTrace = false;
				// The expiry is reset to zero together with the flag and the header.
				SDKSharePreference.setTraceExpires(that, 0L);
				HttpHeadConfig.setX_hw_trace("0");
				Intent intent = new Intent();
				// The trace service runs inside the proxy service, so the proxy is stopped. The
				// buttons are switched directly.
				intent.setClass(that, ProxyServicePlusA.class);
				that.stopService(intent);
				bottomLayout.setVisibility(View.GONE);
				startButton.setVisibility(View.VISIBLE);
			}
		});
		// Hide only closes the screen, leaving the flag, header and service as they are, so
		// tracing keeps running.
		hideButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.d(TAG, "hide");
				that.finish();
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Logger.d(TAG, "newConfig orientation = " + newConfig.orientation);
		// Unlike onCreate, this path skips initData, so the rebuilt views use the in-memory
		// isTrace and deviceId.
		if (!isBack && mOrientation != newConfig.orientation) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_improve_experience_land, null));
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_improve_experience, null));
			}
			initViews();
			bindListeners();
			mOrientation = newConfig.orientation;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fullscreen and no-title are set before any content, since requestWindowFeature must come
		// before content is added.
		that.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		that.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (that.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_improve_experience_land, null));
		} else if (that.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_improve_experience, null));
		}
		Logger.d(TAG, "onCreate");
		initData(savedInstanceState);
		initViews();
		bindListeners();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.d(TAG, "onKeyDown keyCode = " + keyCode);
		// Back on key-down closes the proxy Activity; false is always returned, so the event is
		// not reported as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			that.finish();
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isBack = true;
		Logger.d(TAG, "onPause isBack = " + isBack);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only clears isBack; unlike the settings screen, the views are not rebuilt on resume.
		isBack = false;
		Logger.d(TAG, "onResume isBack = " + isBack);
	}

	@Override
	protected void onStop() {
		super.onStop();
		isBack = true;
		Logger.d(TAG, "onStop isBack = " + isBack);
	}

	@Override
	public void setDynamicContext(Context context) {
		Logger.d(TAG, "setDynamicContext");
		dynamicContext = context;
	}

	@Override
	public void setProxy(Activity proxyActivity, String dexPath) {
		Logger.d(TAG, "setProxy: proxyActivity= " + proxyActivity + ", dexPath= " + dexPath);
		mProxyActivity = proxyActivity;
		// `that` becomes the proxy Activity, and onCreate and every listener here dereference it
		// for window, service, preference and finish calls.
		that = mProxyActivity;
		mDexPath = dexPath;
	}
}
