package com.sdk.commplatform.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.sdk.commplatform.stub.PortalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the example game under Robolectric, the SDK's Android host here: starts the portal stand-in
 * on 127.0.0.1, points the SDK's settings at it, opens the game's Activity and follows init for a
 * bounded time. Run by the README's start command (Maven profile "example"), not among the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
	private static final long WAIT_MILLIS = 5000;

	@Test
	public void run() throws Exception {
		PortalServer portal = new PortalServer(0);
		portal.start();
		try {
			portal.registerApp("1001");
			System.setProperty("portal.http", portal.getBaseUrl());
			System.setProperty("portal.https", portal.getBaseUrl());
			System.out.println("host: portal stand-in at " + portal.getBaseUrl());
			Application app = RuntimeEnvironment.getApplication();
			// The player grants the permissions the SDK asks for.
			shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
			ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
			long end = System.currentTimeMillis() + WAIT_MILLIS;
			while (game.initFlag == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			if (game.initFlag == null) {
				System.out.println("host: init stopped at the native environment check after "
						+ WAIT_MILLIS / 1000 + " s: the SDK's native library is not here, so its"
						+ " up-call that sends the portal init never comes. The tests run the jobs"
						+ " behind it, beginning at the native side's up-calls.");
			}
		} finally {
			portal.stop();
		}
		System.out.println("host: example ended");
	}
}
