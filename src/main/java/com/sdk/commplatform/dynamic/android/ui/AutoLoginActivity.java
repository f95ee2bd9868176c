package com.sdk.commplatform.dynamic.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.login.callback.AutoLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

/**
 * The auto-login page: it logs the stored account in again (the stored session, else the stored
 * auto-login account and password) and offers to switch account instead, or, for a guest, to bind
 * an account; back switches account too. The first outcome goes to the
 * AutoLoginAndSwitchAccountCallBack set with setCallback and closes the page, later ones are
 * dropped, and closing always ends with unLocked.
 */
public class AutoLoginActivity extends BasicActivity implements AutoLoginCallback {
	private static final String TAG = "AutoLoginActivity";
	private static AutoLoginAndSwitchAccountCallBack callback;
	private boolean decided;
	private boolean closed;

	public static void setCallback(AutoLoginAndSwitchAccountCallBack autoLoginCallback) {
		callback = autoLoginCallback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_auto_login, null));
		((TextView) findViewById(R.id.auto_login_account)).setText(dynamicContext.getString(
				R.string.auto_login_account, SDKSharePreference.getLoginAccount(that)));
		findViewById(R.id.auto_login_switch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (decide()) {
					callback.switchAccount();
					finish();
				}
			}
		});
		View guestToAccount = findViewById(R.id.auto_login_guest_to_account);
		boolean guest = LoginStatus.GuestLogin.toString().equals(SDKSharePreference.getPreferencesLoginStatus(that));
		guestToAccount.setVisibility(guest ? View.VISIBLE : View.GONE);
		guestToAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (decide()) {
					callback.guestToAccount();
					finish();
				}
			}
		});
		AutoLoginModel model = new AutoLoginModel();
		model.token = SDKSharePreference.getSessionID(that);
		if (model.token.length() == 0) {
			model.account = SDKSharePreference.getAutoLoginAccount(that);
			model.password = SDKSharePreference.getAutoLoginPassword(that);
		}
		CommPlatformImpl.getInstance().autoLogin(model, this);
	}

	/**
	 * @return true for the first outcome; called on the main thread only
	 */
	private boolean decide() {
		if (decided) {
			return false;
		}
		decided = true;
		return true;
	}

	/**
	 * The request's answer arrives on a worker thread and is handled on the main thread, in turn
	 * with the buttons.
	 */
	@Override
	public void autoLoginSuccess(final AutoLoginResultModel model) {
		that.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (decide()) {
					callback.autoLoginSuccess(model);
					finish();
				}
			}
		});
	}

	@Override
	public void autoLoginFail(final int resultCode) {
		Logger.d(TAG, "autoLoginFail resultCode = " + resultCode);
		that.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (decide()) {
					callback.autoLoginFail(resultCode);
					finish();
				}
			}
		});
	}

	@Override
	public void onCanceled(Object tag) {
		autoLoginFail(-12);
	}

	@Override
	public boolean onCommonInterfaceError(Object tag, int resultCode, String desc) {
		autoLoginFail(resultCode);
		return true;
	}

	@Override
	public void onConnectError(Object tag, int code) {
		autoLoginFail(code);
	}

	@Override
	public void onHttpError(Object tag, int status) {
		autoLoginFail(status);
	}

	@Override
	public void onRequestTimeout(Object tag) {
		autoLoginFail(-23002);
	}

	@Override
	public void onBackPressed() {
		if (decide()) {
			callback.switchAccount();
			finish();
		}
	}

	@Override
	public void finish() {
		if (!closed) {
			closed = true;
			decided = true;
			callback.unLocked();
		}
		that.finish();
	}
}
