/*
 * Exercises the SDK's background services, connectivity broadcasts and partner integrations (EData
 * reporting, Google Analytics and Facebook login) under Robolectric. The system does not run
 * services here, so runNextService takes the next started-service intent, checks that its
 * extra.class names the expected service, and runs it inside ProxyServicePlusA. setUp resets the
 * Commplatform singleton and sets its static context and gameActivity. tearDown clears the system
 * properties the tests set, because both kinds of state are process-wide and would otherwise carry
 * from one test to the next. Partner results are read back through PartnerSDKFactory's EData proxy
 * and the Google Analytics hit list.
 */
package com.sdk.commplatform.dynamic.android;

import static com.sdk.commplatform.dynamic.android.SdkTestSupport.await;
import static com.sdk.commplatform.dynamic.android.SdkTestSupport.host;
import static com.sdk.commplatform.dynamic.android.SdkTestSupport.resetCommplatform;
import static com.sdk.commplatform.dynamic.android.SdkTestSupport.startPortal;
import static com.sdk.commplatform.dynamic.android.SdkTestSupport.stopPortal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.ProxyServicePlusA;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.RecordDataTable2Adapter;
import com.sdk.commplatform.dynamic.android.partner.constant.ApiType;
import com.sdk.commplatform.dynamic.android.partner.constant.ParamKey;
import com.sdk.commplatform.dynamic.android.partner.constant.ProviderId;
import com.sdk.commplatform.dynamic.android.partner.edata.EDataSdkProxy;
import com.sdk.commplatform.dynamic.android.partner.factory.PartnerSDKFactory;
import com.sdk.commplatform.dynamic.android.partner.impl.PartnerSDKFacadeImpl;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.framework.util.GAUtilsInterface;
import com.sdk.commplatform.stub.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	private PortalServer portal;
	private Application app;

	@Before
	public void setUp() throws Exception {
		portal = startPortal();
		app = RuntimeEnvironment.getApplication();
		// Without this reset, getInstance would return the instance and state left by an earlier
		// test.
		resetCommplatform();
		Commplatform.setmContext(app);
		// Only created, not resumed; the tests that need a visible game build their own activity.
		Commplatform.gameActivity = Robolectric.buildActivity(Activity.class).create().get();
	}

	@After
	public void tearDown() {
		stopPortal(portal);
		System.clearProperty("edata.app.key");
		System.clearProperty("app.type");
		System.clearProperty("facebook.account");
	}

	/** Runs the SDK service the next started intent names, as the system would. */
	private ServiceController<ProxyServicePlusA> runNextService(String service) {
		// A started service only leaves an intent here; the test has to run it itself.
		Intent intent = shadowOf(app).getNextStartedService();
		assertNotNull(intent);
		assertEquals(service, intent.getStringExtra("extra.class"));
		// Runs the service with start id 1. The returned controller lets the test send more starts
		// or destroy the service.
		return Robolectric.buildService(ProxyServicePlusA.class, intent).create().startCommand(0, 1);
	}

	/**
	 * Casts the SDK registered for ProviderId.EDATA so tests can read its init parameters and
	 * upload count.
	 */
	private static EDataSdkProxy eData() {
		return (EDataSdkProxy) PartnerSDKFactory.getSDKByProviderId(ProviderId.EDATA);
	}

	@Test
	public void traceScreenStartsAndStopsTheTraceServiceAndRowsReachThePortal() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Clears the record table so the only row sent is the one this test records.
		RecordDataTable2Adapter.delete(app);
		portal.registerApp("1001");
		SDKSharePreference.setInitAppID(app, "1001");
		SDKSharePreference.setTraceTime(app, 30);
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		Commplatform.getInstance().enterUserTrace(game);
		// Hosts the trace screen that enterUserTrace started from the game activity.
		ProxyActivity screen = host(shadowOf(game).getNextStartedActivity());

		// Start only queues the service intent; the service runs when runNextService is called
		// below.
		screen.findViewById(R.id.start_btn).performClick();
		// turned while tracing, the screen still offers stop
		Configuration land = new Configuration(screen.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		screen.onConfigurationChanged(land);
		assertEquals(View.GONE, screen.findViewById(R.id.start_btn).getVisibility());
		// Recorded before the service's timer runs: a tick that read the table before this row
		// would delete it unsent.
		RecordDataUtil.reportData(app, null, "/tpf/i/getOrder.action", "120", "0");
		ServiceController<ProxyServicePlusA> trace = runNextService(
				"com.sdk.commplatform.dynamic.android.service.UserTraceService");
		// A running trace service sets the trace flag.
		assertTrue(SDKSharePreference.getIsTrace(app));
		screen.findViewById(R.id.stop_btn).performClick();
		// Stop asks for the ProxyServicePlusA host to be stopped. Destroying the controller then
		// runs the service's end, which the system would otherwise do.
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(ProxyServicePlusA.class.getName(), stopped.getComponent().getClassName());
		trace.destroy();

		// After the service ends, the recorded row reaches the portal as recordData, with o
		// holding the recorded path, and the trace flag is cleared.
		await(() -> !portal.received("recordData").isEmpty());
		assertEquals("/tpf/i/getOrder.action", portal.received("recordData").get(0).get("o"));
		assertFalse(SDKSharePreference.getIsTrace(app));
	}

	@Test
	public void connectivityBroadcastRunsTheReportBootstrap() throws Exception {
		System.setProperty("edata.app.key", "edata-key");
		SDKSharePreference.setAppKey(app, "app-key");
		// Starts as false so the test can see the bootstrap turn EData on.
		DataReportUtils.isEDataOpen = false;
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();

		// The connectivity broadcast starts ConnectRcvService. Running it initializes EData with
		// both keys and uploads at least once.
		runNextService("com.sdk.commplatform.dynamic.android.service.ConnectRcvService");

		assertEquals("edata-key", eData().getInitParams().get("edata_app_key"));
		assertEquals("app-key", eData().getInitParams().get("app_key"));
		assertTrue(eData().getUploadCount() > 0);
		assertTrue(DataReportUtils.isEDataOpen);
	}

	@Test
	public void networkTypeChangeReachesOnNetworkChanged() throws Exception {
		// app.type 1 is loaded into the channel config before reporting is initialized with the
		// app key.
		System.setProperty("app.type", "1");
		SDKChannelConfig.getInstance().loadSystemConfig(app);
		Map<String, Object> keys = new HashMap<String, Object>();
		keys.put("app_key", "app-key");
		DataReportUtils.initReport(app, keys);
		Commplatform.getInstance().afterInitComplete();
		// Baseline upload count after init, so the broadcast's effect is counted as a difference.
		int uploads = eData().getUploadCount();

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Makes the active network a connected wifi one before the broadcast.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();

		// One upload from the manifest's ConnectReceiver, one from onNetworkChanged (mobile to wifi)
		assertEquals(uploads + 2, eData().getUploadCount());
	}

	@Test
	public void webViewLoadServicePreloadsItsPageOnce() throws Exception {
		// With first use set, afterInitComplete starts WebViewLoadService.
		SDKSharePreference.setIsFirstUse(app, true);
		Commplatform.getInstance().afterInitComplete();
		ServiceController<ProxyServicePlusA> preload = runNextService(
				"com.sdk.commplatform.dynamic.android.service.WebViewLoadService");
		// The service shows its preload page in a window, which the shadow window manager records.
		WindowManager wm = (WindowManager) preload.get().getSystemService(Context.WINDOW_SERVICE);
		ShadowWindowManagerImpl windows = Shadow.extract(wm);
		await(() -> !windows.getViews().isEmpty());
		WebView page = windows.getViews().get(0).findViewById(R.id.mwebview);
		// The preload page is loadresource with orientation=1, served from the portal base URL.
		assertEquals(portal.getBaseUrl() + "/tpf/i/loadresource.action?orientation=1", shadowOf(page).getLastLoadedUrl());
		// a second start keeps the shown page, whose window the service's end takes down
		preload.startCommand(0, 2);
		shadowOf(Looper.getMainLooper()).idle();

		// Progress 100 marks the page as loaded, which clears the first-use flag. The next
		// afterInitComplete therefore starts no service.
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
		assertFalse(SDKSharePreference.getIsFirstUse(app));
		Commplatform.getInstance().afterInitComplete();
		assertNull(shadowOf(app).getNextStartedService());
		preload.destroy();
		// Destroying the service removes the window it added.
		assertTrue(windows.getViews().isEmpty());
	}

	@Test
	public void analyticsEventsReachGoogleAnalytics() {
		GAUtilsInterface ga = new GAUtils();
		// InitGA sets the tracking id UA-1, which every later hit carries as tid.
		ga.InitGA(app, "UA-1");
		ga.InitReport(app, new HashMap<String, Object>());
		// Category update, action 1.0|2.0 and label success. The last recorded hit must be an
		// event with these fields and useSecure set to 1.
		ga.SubmitEvent("update", "1.0|2.0", "success");

		Map<String, String> hit = GoogleAnalytics.getInstance(app).getHits().get(GoogleAnalytics.getInstance(app).getHits().size() - 1);
		assertEquals("UA-1", hit.get("&tid"));
		assertEquals("event", hit.get("&t"));
		assertEquals("update", hit.get("&ec"));
		assertEquals("success", hit.get("&el"));
		assertEquals("1", hit.get("useSecure"));
	}

	@Test
	public void gaEventWithNoValueAndCustomMetricReachGoogleAnalytics() {
		new GAUtils().InitGA(app, "UA-1");
		Map<String, Object> event = new HashMap<String, Object>();
		event.put(ParamKey.SUBMIT_CATEGORY, "menu");
		event.put(ParamKey.SUBMIT_ACTION, "open");
		// An event sent through the facade with only category and action, no value, still produces
		// a hit, the second to last.
		PartnerSDKFacadeImpl.getInstance(app).invokeAPI(ApiType.SUBMIT_EVENT, ProviderId.GA, event, null);
		Map<String, Object> metric = new HashMap<String, Object>();
		// Metric id 2 with value 1.5 becomes field cm2 with text 1.5 on the last hit.
		metric.put(ParamKey.METRIC_ID, 2);
		metric.put(ParamKey.METRIC_VALUE, 1.5f);
		PartnerSDKFacadeImpl.getInstance(app).invokeAPI(ApiType.SET_CUSTOM_METRIC, ProviderId.GA, metric, null);

		List<Map<String, String>> hits = GoogleAnalytics.getInstance(app).getHits();
		assertEquals("open", hits.get(hits.size() - 2).get("&ea"));
		assertEquals("1.5", hits.get(hits.size() - 1).get("&cm2"));
	}

	@Test
	public void facebookLoginAnswersForTheGivenAccountAndFailsWithNone() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("gamesdk_activity", game);
		List<String> results = new CopyOnWriteArrayList<String>();
		// The facebook.account property supplies the account that the first login answers for.
		System.setProperty("facebook.account", "fb-amy");
		PartnerSDKFacadeImpl.getInstance(app).invokeAPI(ApiType.FACEBOOK_LOGIN, ProviderId.FACEBOOK, params,
				(apiType, code, json) -> results.add(code + " " + json));
		System.clearProperty("facebook.account");
		PartnerSDKFacadeImpl.getInstance(app).invokeAPI(ApiType.FACEBOOK_LOGIN, ProviderId.FACEBOOK, params,
				(apiType, code, json) -> results.add(code));

		assertEquals(2, results.size());
		// With an account, the code is 000000 and the JSON names fb-amy as userId. Without one,
		// the code is 000199.
		assertTrue(results.get(0), results.get(0).startsWith("000000 ") && results.get(0).contains("\"userId\":\"fb-amy\""));
		assertEquals("000199", results.get(1));
	}
}
