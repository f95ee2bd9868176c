/*
 * Builds the SDK settings screen that runs inside a host proxy Activity: setProxy makes `that` the
 * proxy, so window, resource and finish calls go through it, while layouts and strings come from
 * dynamicContext. Each build runs loadLoginStatus, then initViews, then bindListeners. The order
 * matters because initViews reads the isAccountLogin flag that loadLoginStatus sets, and
 * bindListeners attaches to the views that initViews looks up. The chain runs in onCreate, again
 * in every onResume, and after an orientation change while the screen is in front. Row taps hand
 * off to Commplatform, and login and logout re-read the status and re-show the rows.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.entry.SetEnum;

/**
 * 设置界面
 */
public class UserSettingActivity extends BasicActivity {
	private static final String TAG = "UserSettingActivity";
	private RelativeLayout rechargeLayout, rechargeRecordsLayout, consumeRecordsLayout;
	private RelativeLayout checkVersionLayout, feedbackLayout, accountInfoLayout;
	private RelativeLayout logoutLayout, loginLayout;
	private ImageView backIcon, closeIcon;
	private TextView accountText;
	private RelativeLayout blankTopLayout;
	/**
	 * Set true in onPause and onStop and false in onResume; onConfigurationChanged skips
	 * rebuilding the layout while it is true.
	 */
	private boolean isBack = false;
	/**
	 * Filled by loadLoginStatus and read by initViews to choose which rows are shown.
	 */
	private boolean isAccountLogin;

	/**
	 * 获取当前用户的登录方式
	 */
	final void loadLoginStatus() {
		// Only the exact AccountLogin string counts as account login; any other stored status
		// selects the logged-out layout.
		if (SDKSharePreference.getPreferencesLoginStatus(that.getApplicationContext()).equals(LoginStatus.AccountLogin.toString())) {
			isAccountLogin = true;
		} else {
			isAccountLogin = false;
		}
	}

	/**
	 * 初始化控件，根据用户的登录方式显示相应的控件
	 */
	final void initViews() {
		backIcon = (ImageView) findViewById(R.id.iv_back);
		closeIcon = (ImageView) findViewById(R.id.iv_close);
		blankTopLayout = (RelativeLayout) findViewById(R.id.blank_top);
		accountInfoLayout = (RelativeLayout) findViewById(R.id.rl_setting_account_info);
		logoutLayout = (RelativeLayout) findViewById(R.id.rl_setting_logout);
		loginLayout = (RelativeLayout) findViewById(R.id.rl_setting_login);
		accountText = (TextView) findViewById(R.id.tv_account_info);
		Logger.d("isAccountLogin", "isAccountLogin = " + isAccountLogin);
		// With account login, the top spacer and login row are hidden, and the account row shows
		// the stored phone number alongside the logout row. Otherwise the reverse holds, and the
		// stored login account text is set on a row that stays hidden.
		if (isAccountLogin) {
			blankTopLayout.setVisibility(View.GONE);
			accountText.setText(SDKSharePreference.getPhoneNumber(that.getApplicationContext()));
			accountInfoLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
			logoutLayout.setVisibility(View.VISIBLE);
		} else {
			blankTopLayout.setVisibility(View.VISIBLE);
			accountText.setText(SDKSharePreference.getLoginAccount(that.getApplicationContext()));
			accountInfoLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);
			logoutLayout.setVisibility(View.GONE);
		}
		// These rows are looked up after the branch but before bindListeners, which needs every
		// field here non-null before it adds listeners.
		rechargeLayout = (RelativeLayout) findViewById(R.id.rl_setting_recharge);
		rechargeRecordsLayout = (RelativeLayout) findViewById(R.id.rl_setting_recharge_records);
		consumeRecordsLayout = (RelativeLayout) findViewById(R.id.rl_setting_consumer_records);
		checkVersionLayout = (RelativeLayout) findViewById(R.id.rl_setting_check_version);
		feedbackLayout = (RelativeLayout) findViewById(R.id.rl_setting_feedback);
	}

	/**
	 * 绑定控件事件
	 */
	private void bindListeners() {
		closeIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				that.finish();
			}
		});
		backIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				that.finish();
			}
		});
		rechargeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Commplatform.getInstance().enterSetting(SetEnum.RECHARGE, that);
			}
		});
		rechargeRecordsLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Commplatform.getInstance().enterSetting(SetEnum.RECHARGE_RECORDS, that);
			}
		});
		consumeRecordsLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Commplatform.getInstance().enterSetting(SetEnum.CONSUME_RECORDS, that);
			}
		});
		checkVersionLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a network only a toast is shown; the version check gets the host
				// package's version name and package name.
				if (!PlatformTools.isInternetConnected(that.getApplicationContext())) {
					PlatformTools.showToast(that.getApplicationContext(), dynamicContext.getString(R.string.toast_no_network));
				} else {
					Commplatform.getInstance().checkVersion(PlatformTools.getPackageVersionName(that.getApplicationContext()),
							PlatformTools.getPackageName(that.getApplicationContext()), that);
				}
			}
		});
		feedbackLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Commplatform.getInstance().userFeedback(that);
			}
		});
		logoutLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The dialog style is looked up by name in dynamicContext's resources under the
				// plugin package, matching how this class takes its layouts and strings from that
				// context.
				final Dialog dialog = new Dialog(that, dynamicContext.getResources().getIdentifier("GameDialog", "style", "com.sdk.commplatform.dynamic"));
				dialog.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.dialog_logout, null));
				Button button = dialog.findViewById(R.id.dialog_button_logout_cancel);
				button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				button = dialog.findViewById(R.id.dialog_button_logout_ok);
				button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// After logout the status is re-read and the views are re-found. Because
						// the content view is unchanged, the same views come back and keep their
						// listeners, so bindListeners is not called again.
						Commplatform.getInstance().Logout(0, that.getApplicationContext());
						loadLoginStatus();
						initViews();
					}

				});
				dialog.show();
			}
		});
		loginLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Commplatform.getInstance().Login(that.getApplicationContext(), new MiscCallbackListener.OnLoginProcessListener() {
					@Override
					public void finishLoginProcess(int resultCode) {
						// 登录后再次判断是那种登录状态，并初始化页面布局
						loadLoginStatus();
						initViews();
					}
				});
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Logger.d(TAG, "newConfig orientation = " + newConfig.orientation);
		Logger.d(TAG, "mOrientation = " + mOrientation);
		// Rebuilds only while in front and only when the orientation differs from the last one
		// built. For example, with portrait stored and a new landscape value, the landscape layout
		// is inflated. A rotation while paused is skipped, and onResume then refreshes the views
		// already in place.
		if (!isBack && mOrientation != newConfig.orientation) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_user_setting_land, null));
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_user_setting, null));
			}
			loadLoginStatus();
			initViews();
			bindListeners();
			// Recorded only after a rebuild, so the next change is compared with the layout
			// actually showing.
			mOrientation = newConfig.orientation;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fullscreen and no-title are set before any content, as Android requires
		// requestWindowFeature to be called before content is added.
		that.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		that.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout matches the current orientation; an orientation that is neither landscape nor
		// portrait sets no content here.
		if (that.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_user_setting_land, null));
		} else if (that.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_user_setting, null));
		}
		loadLoginStatus();
		initViews();
		bindListeners();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the one right after onCreate, so a login or logout made
		// on another screen shows when the user returns.
		loadLoginStatus();
		initViews();
		bindListeners();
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
		// `that` becomes the proxy Activity, and onCreate and every listener in this class
		// dereference it for window, context and finish calls.
		that = mProxyActivity;
		mDexPath = dexPath;
	}
}
