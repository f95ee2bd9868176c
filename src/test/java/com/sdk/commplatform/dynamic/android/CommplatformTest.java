/*
 * Robolectric tests for Commplatform's init, session refresh and app check, each run against a
 * local PortalServer started fresh in setUp. Init begins with startInit and goes no further until
 * the test plays the native side's call, new JniUtils().jniCallInit(). Results arrive on
 * listeners, so the tests poll them with await. The permission tests deny INIT_PERMISSIONS so that
 * init goes through the ProxyActivity gate, which openGate hosts. Commplatform's statics and
 * stored preferences are reset before every test, so each test starts from an uninitialised
 * platform.
 */
package com.sdk.commplatform.dynamic.android;

import static com.sdk.commplatform.dynamic.android.SdkTestSupport.INIT_PERMISSIONS;
import static com.sdk.commplatform.dynamic.android.SdkTestSupport.await;
import static com.sdk.commplatform.dynamic.android.SdkTestSupport.host;
import static com.sdk.commplatform.dynamic.android.SdkTestSupport.resetCommplatform;
import static com.sdk.commplatform.dynamic.android.SdkTestSupport.startPortal;
import static com.sdk.commplatform.dynamic.android.SdkTestSupport.stopPortal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.AdPicTableAdapter;
import com.sdk.commplatform.dynamic.android.database.ExtSDKDataAdapter;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.stub.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CommplatformTest {
	private PortalServer portal;
	private Application app;
	/**
	 * The last flag init reported; null means init has not finished yet, which is what the tests
	 * await on.
	 */
	private final AtomicReference<Integer> initFlag = new AtomicReference<Integer>();
	private final OnInitCompleteListener listener = new OnInitCompleteListener() {
		@Override
		public void finishInitProcess(int flag) {
			initFlag.set(flag);
		}
	};

	@Before
	public void setUp() throws Exception {
		// Clears the static state a previous test left behind before a portal or context exists
		// for this one.
		resetCommplatform();
		portal = startPortal();
		app = RuntimeEnvironment.getApplication();
		// A fixed ANDROID_ID gives every test the same device identity in what it sends to the
		// portal.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		// Every Commplatform call below reads and writes its preferences through this context.
		Commplatform.setmContext(app);
	}

	@After
	public void tearDown() {
		stopPortal(portal);
	}

	/**
	 * Starts init for appId with the key "key" from a fully set up Activity. It does not finish
	 * init: each caller then calls jniCallInit or answers the permission gate.
	 */
	private void startInit(int appId) {
		AppInfo info = new AppInfo();
		info.setAppId(appId);
		info.setAppKey("key");
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		Commplatform.getInstance().init(game, info, listener);
		// Runs the work init posted to the main thread, so the next check sees its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void initUpCallSendsServerInitKeepsReplyAndFinishesWithZero() throws Exception {
		// Granted permissions let init skip the permission gate.
		shadowOf(app).grantPermissions(INIT_PERMISSIONS);
		PortalServer.App portalApp = portal.registerApp("1001");
		portalApp.set("payMode", 1);
		portalApp.addExtSdk("100000", "south-app", "south-secret", "south-pid");
		portalApp.addAd(portal.getBaseUrl() + "/tpf/loadPage.html", "link", 3, 1);
		startInit(1001);
		// Init waits for the native side, so no flag can arrive before jniCallInit.
		assertNull(initFlag.get());

		new JniUtils().jniCallInit();
		await(() -> initFlag.get() != null);

		// 0 is success, and the rest of the test checks that the portal's reply was kept: the app
		// id, pay mode 1, the extra SDK's pid and the ad.
		assertEquals(0, (int) initFlag.get());
		assertEquals("1001", SDKSharePreference.getInitAppID(app));
		assertEquals(1, SDKSharePreference.getPayMode(app));
		assertEquals("south-pid", ExtSDKDataAdapter.query(app).get(0).pid);
		// The ad picture downloads in the background, so the row is awaited before the file is
		// checked for bytes.
		await(() -> AdPicTableAdapter.queryByAdType(app, 3).size() == 1);
		assertTrue(new File(AdPicTableAdapter.queryByAdType(app, 3).get(0).filePath).length() > 0);
	}

	@Test
	public void initRefusedByPortalFinishesWithTwo() throws Exception {
		shadowOf(app).grantPermissions(INIT_PERMISSIONS);
		startInit(4040);

		new JniUtils().jniCallInit();
		await(() -> initFlag.get() != null);

		assertEquals(2, (int) initFlag.get());
	}

	@Test
	public void callbackFormOfInitHearsZeroAndSimpleInitFailureHearsMinusOne() throws Exception {
		shadowOf(app).grantPermissions(INIT_PERMISSIONS);
		portal.registerApp("1001");
		// The callback form of init takes only a context and a listener, so appInfo and
		// gameActivity are set on the statics first.
		Commplatform.appInfo = new AppInfo();
		Commplatform.appInfo.setAppId(1001);
		Commplatform.gameActivity = Robolectric.buildActivity(Activity.class).setup().get();
		List<Integer> codes = new CopyOnWriteArrayList<Integer>();
		Commplatform.getInstance().init(app, new CallbackListener<Integer>() {
			@Override
			public void callback(int code, Integer value) {
				codes.add(code);
			}
		});
		shadowOf(Looper.getMainLooper()).idle();

		new JniUtils().jniCallInit();
		await(() -> codes.contains(0));
		// A simple-init failure reported after a successful init reaches the same listener, which
		// gives the order [0, -1].
		new JniUtils().initSimpleCallbackFailure("", 1, "environment check failed");

		assertEquals(Arrays.asList(0, -1), codes);
	}

	/**
	 * Hosts the permission gate that init opens when INIT_PERMISSIONS are denied. The flag is
	 * cleared so each opening waits for its own result, and three seconds of idling let the gate's
	 * start run before the next started activity is checked.
	 */
	private ProxyActivity openGate(int appId) {
		shadowOf(app).denyPermissions(INIT_PERMISSIONS);
		initFlag.set(null);
		startInit(appId);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent gate = shadowOf(app).getNextStartedActivity();
		assertNotNull(gate);
		assertEquals(ProxyActivity.class.getName(), gate.getComponent().getClassName());
		return host(gate);
	}

	@Test
	public void permissionGateRefusalFinishesWithOneAndConsentGoesOnToInit() throws Exception {
		portal.registerApp("1001");
		int denied = PackageManager.PERMISSION_DENIED;
		// Refusing on the gate ends init at once with 1, without jniCallInit.
		openGate(1001).onRequestPermissionsResult(12, INIT_PERMISSIONS, new int[] {denied, denied, denied});
		assertEquals(1, (int) initFlag.get());

		ProxyActivity host = openGate(1001);
		// The grant goes into the shadow before the result is reported, so checks made after
		// consent find the permissions granted.
		shadowOf(app).grantPermissions(INIT_PERMISSIONS);
		int granted = PackageManager.PERMISSION_GRANTED;
		host.onRequestPermissionsResult(12, INIT_PERMISSIONS, new int[] {granted, granted, granted});
		// After consent, init still waits at the native call like an ungated init.
		new JniUtils().jniCallInit();
		await(() -> initFlag.get() != null);
		assertEquals(0, (int) initFlag.get());
	}

	@Test
	public void storedSessionRefreshesThroughPortalAndEndsWhenRefused() throws Exception {
		portal.registerAccount("amy", "pw", "13800000000", "Amy");
		String token = portal.login("amy");

		Commplatform.getInstance().updateSession(token, "0");
		// A valid token is refreshed through the portal; the stored expiry moving more than an
		// hour ahead shows the refresh took effect.
		await(() -> SDKSharePreference.getExpiresTime(app) > System.currentTimeMillis() + 3600000L);
		assertEquals(token, Commplatform.token);

		// The portal refuses a token it does not know, which clears both the static token and the
		// stored session id.
		Commplatform.getInstance().updateSession("unknown-token", "0");
		await(() -> Commplatform.token == null);
		assertEquals("", SDKSharePreference.getSessionID(app));
	}

	@Test
	public void validAppAnswersZeroForAKnownAppAndMinusTenOtherwise() throws Exception {
		portal.registerApp("1001");
		AtomicReference<Integer> code = new AtomicReference<Integer>();
		CallbackListener<Object> result = new CallbackListener<Object>() {
			@Override
			public void callback(int resultCode, Object value) {
				code.set(resultCode);
			}
		};
		// validApp checks the app id stored in preferences, so switching that value alone switches
		// the answer: 0 for 1001 and -10 for the unregistered 4040.
		SDKSharePreference.setInitAppID(app, "1001");
		Commplatform.getInstance().validApp(result);
		await(() -> code.get() != null);
		assertEquals(0, (int) code.get());

		// Clearing the code makes the second await wait for the second answer.
		code.set(null);
		SDKSharePreference.setInitAppID(app, "4040");
		Commplatform.getInstance().validApp(result);
		await(() -> code.get() != null);
		assertEquals(-10, (int) code.get());
	}
}
