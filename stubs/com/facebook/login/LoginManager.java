/*
 * Stand-in for the Facebook SDK's LoginManager, a sign-in service that is not rebuilt here. A
 * login is signed in only for the account this run gives in the System property
 * "facebook.account": its user id is that account and its token is fresh. With none, the login
 * fails as "not signed in".
 */
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {
	public static final String ACCOUNT_PROPERTY = "facebook.account";
	private static final LoginManager INSTANCE = new LoginManager();
	private FacebookCallback<LoginResult> callback;

	public static LoginManager getInstance() {
		return INSTANCE;
	}

	public synchronized void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		FacebookCallback<LoginResult> target;
		synchronized (this) {
			target = callback;
		}
		if (target == null) {
			return;
		}
		String account = System.getProperty(ACCOUNT_PROPERTY);
		if (account == null || account.isEmpty()) {
			target.onError(new FacebookException("not signed in"));
			return;
		}
		AccessToken token = new AccessToken(UUID.randomUUID().toString(), account);
		AccessToken.setCurrentAccessToken(token);
		target.onSuccess(new LoginResult(token));
	}
}
