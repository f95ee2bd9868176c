package com.sdk.commplatform.dynamic.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.stub.PortalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** The set-up pieces the Robolectric tests of this package share. */
final class SdkTestSupport {
	static final String[] INIT_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

	private SdkTestSupport() {
	}

	/** Starts the portal stand-in and points the SDK's portal addresses at it. */
	static PortalServer startPortal() throws IOException {
		PortalServer portal = new PortalServer(0);
		portal.start();
		System.setProperty("portal.http", portal.getBaseUrl());
		System.setProperty("portal.https", portal.getBaseUrl());
		return portal;
	}

	static void stopPortal(PortalServer portal) {
		portal.stop();
		System.clearProperty("portal.http");
		System.clearProperty("portal.https");
	}

	/** Forgets the Commplatform singleton, so that the next getInstance makes a fresh one. */
	static void resetCommplatform() throws ReflectiveOperationException {
		Field instance = Commplatform.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Runs the main looper until done holds, for ten seconds at most. */
	static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Runs a started SDK screen in its host, as the system would. */
	static ProxyActivity host(Intent started) {
		return Robolectric.buildActivity(ProxyActivity.class, started).setup().get();
	}

	/** Waits for the next started activity, checks that it is the given screen and hosts it. */
	static ProxyActivity openStartedPage(Class<?> screen) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), page.getStringExtra("extra.class"));
		return host(page);
	}

	/** The page's script interface, which a test calls as the page would. */
	static WebviewActivity.PageInterface script(ProxyActivity host) {
		WebView view = host.findViewById(R.id.webview);
		return (WebviewActivity.PageInterface) shadowOf(view).getJavascriptInterface(WebviewActivity.JS_NAME);
	}
}
