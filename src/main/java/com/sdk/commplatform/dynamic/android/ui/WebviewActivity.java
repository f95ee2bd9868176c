package com.sdk.commplatform.dynamic.android.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;
import com.sdk.commplatform.entry.LoginStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a portal page (login, guest upgrade, recharge, coin purchase, pay record) in a WebView.
 * The page reports back through the JavaScript object {@value #JS_NAME}, whose methods call the
 * OperationCallback set with setNdCommCallback. Extras: "url", the page; "isPay"; any other extra
 * (the pay record's mmpayresult, orderid, projectid, appid, paystatus, ispayrecord) is sent to the
 * page as a query parameter.
 */
public class WebviewActivity extends BasicActivity {
	private static final String TAG = "WebviewActivity";
	public static final String JS_NAME = "NdCommplatform";
	private static final String SHOW_LOADING_ACTION = "showLoading_action";

	/**
	 * True while the page is a payment page; back then closes the page rather than returning to
	 * the page before it.
	 */
	public static boolean isPay;
	private static OperationCallback callback;
	/** The page on screen, the target of loadURL. */
	private static WebviewActivity current;

	private WebView webView;
	private View loading;
	private boolean ended;
	private final BroadcastReceiver loadingReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loading.setVisibility(View.VISIBLE);
		}
	};

	public static void setNdCommCallback(OperationCallback operationCallback) {
		callback = operationCallback;
	}

	/**
	 * Loads url into the page on screen; without one it is only logged.
	 */
	public static void loadURL(String url) {
		SafeLog.printSafeLog(TAG, "loadURL url = " + url, FilterMode.URL_QUERY_STR);
		if (current == null) {
			Logger.e(TAG, "loadURL: no page is showing");
			return;
		}
		current.load(url);
	}

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_webview, null));
		webView = (WebView) findViewById(R.id.webview);
		loading = findViewById(R.id.webview_loading);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.addJavascriptInterface(new PageInterface(), JS_NAME);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loading.setVisibility(View.GONE);
			}
		});
		IntentFilter filter = new IntentFilter(SHOW_LOADING_ACTION);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			that.registerReceiver(loadingReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			that.registerReceiver(loadingReceiver, filter);
		}
		current = this;
		Bundle extras = that.getIntent().getExtras();
		if (extras == null || extras.getString("url") == null) {
			Logger.e(TAG, "onCreate: no url");
			finish();
			return;
		}
		isPay = extras.getBoolean("isPay", false);
		Uri.Builder url = Uri.parse(extras.getString("url")).buildUpon();
		for (String key : extras.keySet()) {
			if (!key.equals("url") && !key.equals("isPay") && !key.equals("extra.class")) {
				url.appendQueryParameter(key, String.valueOf(extras.get(key)));
			}
		}
		load(url.build().toString());
	}

	private void load(String url) {
		loading.setVisibility(View.VISIBLE);
		int pathStart = url.indexOf("/tpf/");
		Map<String, String> headers = pathStart < 0 ? new HashMap<String, String>()
				: HttpHeadConfig.getHttpHead(url.substring(pathStart));
		webView.loadUrl(url, headers);
	}

	@Override
	public void onBackPressed() {
		if (!isPay && webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	/**
	 * Closes the page and reports operationEnd to the callback, once.
	 */
	@Override
	public void finish() {
		if (!ended) {
			ended = true;
			if (current == this) {
				current = null;
			}
			isPay = false;
			try {
				that.unregisterReceiver(loadingReceiver);
			} catch (IllegalArgumentException e) {
				Logger.d(TAG, "finish: receiver was not registered");
			}
			if (callback != null) {
				callback.operationEnd();
			}
		}
		that.finish();
	}

	/**
	 * Called by the page's script; each call is handed to the callback on the main thread. A page
	 * that is not a payment page reports success once its account is logged in, which is stored as
	 * an account login; a payment page's success carries the payment's status.
	 */
	public class PageInterface {
		@JavascriptInterface
		public void operationSuccess(final String token, final String expires, final int resultCode) {
			that.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!isPay) {
						SDKSharePreference.setLoginStatus(that, LoginStatus.AccountLogin.toString());
					}
					if (callback != null) {
						callback.operationSuccess(token, expires, resultCode);
					}
				}
			});
		}

		@JavascriptInterface
		public void innerLoginSuccess(final String token, final String expires) {
			that.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SDKSharePreference.setLoginStatus(that, LoginStatus.AccountLogin.toString());
					if (callback != null) {
						callback.innerLoginSuccess(token, expires);
					}
				}
			});
		}

		@JavascriptInterface
		public void operationUnLock() {
			that.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						callback.operationUnLock();
					}
				}
			});
		}

		/**
		 * The page is done: it closes, and the callback hears operationEnd.
		 */
		@JavascriptInterface
		public void operationEnd() {
			that.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			});
		}
	}
}
