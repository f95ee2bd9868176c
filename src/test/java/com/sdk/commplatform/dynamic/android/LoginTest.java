package com.sdk.commplatform.dynamic.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/** Opens a page as the callers do and returns its host. */
	static ProxyActivity openPage(Intent intent) {
		return Robolectric.buildActivity(ProxyActivity.class, intent).setup().get();
	}

	static WebviewActivity.PageInterface script(ProxyActivity host) {
		WebView view = host.findViewById(R.id.webview);
		return (WebviewActivity.PageInterface) shadowOf(view).getJavascriptInterface(WebviewActivity.JS_NAME);
	}

	@Test
	public void pageLoadsItsExtrasAndReportsScriptCallsToTheCallback() {
		Application app = RuntimeEnvironment.getApplication();
		List<String> heard = new CopyOnWriteArrayList<String>();
		WebviewActivity.setNdCommCallback(new OperationCallback() {
			public void innerLoginSuccess(String token, String expires) {
				heard.add("inner " + token);
			}

			public void operationSuccess(String token, String expires, int resultCode) {
				heard.add("success " + token + " " + expires + " " + resultCode);
			}

			public void operationEnd() {
				heard.add("end");
			}

			public void operationUnLock() {
				heard.add("unlock");
			}
		});
		Intent intent = new Intent(app, ProxyActivity.class);
		intent.putExtra("extra.class", WebviewActivity.class.getName());
		intent.putExtra("url", "http://127.0.0.1:1/tpf/loadPage.html");
		intent.putExtra("isPay", true);
		intent.putExtra("orderid", "o-1");
		ProxyActivity host = openPage(intent);
		WebView view = host.findViewById(R.id.webview);
		assertEquals("http://127.0.0.1:1/tpf/loadPage.html?orderid=o-1", shadowOf(view).getLastLoadedUrl());
		assertTrue(WebviewActivity.isPay);

		WebviewActivity.loadURL("http://127.0.0.1:1/tpf/i/recharge.action");
		assertEquals("http://127.0.0.1:1/tpf/i/recharge.action", shadowOf(view).getLastLoadedUrl());
		script(host).operationSuccess("tok", "3600", 1);
		script(host).operationUnLock();
		script(host).operationEnd();
		host.onBackPressed();

		assertEquals(List.of("success tok 3600 1", "unlock", "end"), heard);
		assertTrue(host.isFinishing());
		assertTrue(!WebviewActivity.isPay);
	}
}
