/*
 * Robolectric tests for the login entry points: Login with a stored session, an auto-login account
 * or none, guest login, loginInner, loginWithHWID, ClientLogin through the Hwid proxy or an
 * installed store client, logout and account removal. setUp clears static state, including
 * StoreServiceHub's static fields, signs the Hwid proxy out, starts the portal, grants
 * INIT_PERMISSIONS and sets up app 1001 with a game Activity. Most tests run init first, then call
 * a login method and release it with simpleInitDone. Each page it opens is hosted with
 * openStartedPage and driven through its script. All three listener kinds add their codes to one
 * shared list, in order.
 */
package com.sdk.commplatform.dynamic.android;

import static com.sdk.commplatform.dynamic.android.SdkTestSupport.INIT_PERMISSIONS;
import static com.sdk.commplatform.dynamic.android.SdkTestSupport.await;
import static com.sdk.commplatform.dynamic.android.SdkTestSupport.openStartedPage;
import static com.sdk.commplatform.dynamic.android.SdkTestSupport.resetCommplatform;
import static com.sdk.commplatform.dynamic.android.SdkTestSupport.script;
import static com.sdk.commplatform.dynamic.android.SdkTestSupport.startPortal;
import static com.sdk.commplatform.dynamic.android.SdkTestSupport.stopPortal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;
import android.webkit.WebView;

import com.huawei.higame.aidl.IBindStoreCallBack;
import com.huawei.higame.aidl.IStoreService;
import com.huawei.higame.impl.StoreServiceHub;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.partner.hwidsdk.HwidSDKProxy;
import com.sdk.commplatform.dynamic.android.ui.AutoLoginActivity;
import com.sdk.commplatform.dynamic.android.ui.DownloadAppActivity;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.utils.AppUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.LoginInfo;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.stub.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Used as the installed package name and also as the prefix of the store's bind action.
	 */
	private static final String STORE = "com.example.store";

	private PortalServer portal;
	private Application app;
	private Activity game;
	/**
	 * Shared by the three listeners. Callbacks may add to it while a test polls it, and it keeps
	 * their order for the List.of checks.
	 */
	private final List<Integer> codes = new CopyOnWriteArrayList<Integer>();
	private final MiscCallbackListener.OnLoginProcessListener listener = new MiscCallbackListener.OnLoginProcessListener() {
		@Override
		public void finishLoginProcess(int code) {
			codes.add(code);
		}
	};
	/**
	 * The Bundle of the last client login; it is null after a failed one.
	 */
	private final AtomicReference<Bundle> bundle = new AtomicReference<Bundle>();
	private final MiscCallbackListener.OnClientLoginProcessListener clientListener = new MiscCallbackListener.OnClientLoginProcessListener() {
		@Override
		public void finishLoginProcess(int code, Bundle data) {
			bundle.set(data);
			codes.add(code);
		}
	};
	private final AtomicReference<LoginInfo> info = new AtomicReference<LoginInfo>();
	private final CallbackListener<LoginInfo> infoListener = new CallbackListener<LoginInfo>() {
		@Override
		public void callback(int code, LoginInfo result) {
			info.set(result);
			codes.add(code);
		}
	};

	@Before
	public void setUp() throws Exception {
		resetCommplatform();
		// The session token is static and is cleared on top of the reset.
		Commplatform.token = null;
		// StoreServiceHub keeps its controller and listener in statics, and reflection nulls them
		// so no store binding carries over between tests.
		for (String name : new String[] {"mServiceController", "mListener"}) {
			Field field = StoreServiceHub.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		// The Hwid proxy's sign-in state would otherwise carry over into the next test.
		HwidSDKProxy.signOut();
		portal = startPortal();
		app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		shadowOf(app).grantPermissions(INIT_PERMISSIONS);
		portal.registerApp("1001");
		Commplatform.appInfo = new AppInfo();
		Commplatform.appInfo.setAppId(1001);
		Commplatform.appInfo.setAppKey("key");
		game = Robolectric.buildActivity(Activity.class).setup().get();
		Commplatform.setmContext(game);
		Commplatform.gameActivity = game;
	}

	@After
	public void tearDown() {
		stopPortal(portal);
		// Removes the properties that installStore and the missing-store test set, then reloads
		// the channel config so it no longer sees them.
		System.clearProperty("store.package");
		System.clearProperty("key.hash");
		System.clearProperty("store.download.url");
		SDKChannelConfig.getInstance().loadSystemConfig(app);
	}

	/**
	 * Full init with the game Activity: it idles the main looper, plays jniCallInit and requires
	 * result 0.
	 */
	private void init() throws InterruptedException {
		AtomicReference<Integer> flag = new AtomicReference<Integer>();
		Commplatform.getInstance().init(game, Commplatform.appInfo, new OnInitCompleteListener() {
			@Override
			public void finishInitProcess(int result) {
				flag.set(result);
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		new JniUtils().jniCallInit();
		await(() -> flag.get() != null);
		assertEquals(0, (int) flag.get());
	}

	/** The native side's answer to the simple init every login starts with. */
	private static void simpleInitDone() {
		new JniUtils().initSimpleCallabckSuccess("", 0);
	}

	private String storedSession() {
		return SDKSharePreference.getSessionID(app);
	}

	@Test
	public void loginWithStoredSessionAutoLogsInAndHearsZero() throws Exception {
		init();
		portal.registerAccount("amy", "pw", "13800000000", "Amy");
		String old = portal.login("amy");
		// A stored session makes Login go to the auto-login page.
		SDKSharePreference.setSessionID(app, old);

		Commplatform.getInstance().Login(game, listener);
		simpleInitDone();
		openStartedPage(AutoLoginActivity.class);
		await(() -> !codes.isEmpty());

		assertEquals(List.of(0), codes);
		// Auto-login swapped the stored token for a new one: the new token is valid and the old
		// one is not.
		assertTrue(portal.isTokenValid(storedSession()));
		assertFalse(portal.isTokenValid(old));
		assertEquals(LoginStatus.AccountLogin.toString(), SDKSharePreference.getPreferencesLoginStatus(app));
		assertEquals("amy", SDKSharePreference.getLoginAccount(app));
	}

	@Test
	public void loginWithoutStoredAccountOpensLoginPageWhoseScriptCompletesIt() throws Exception {
		init();
		portal.registerAccount("amy", "pw", "13800000000", "Amy");
		Commplatform.getInstance().Login(game, listener);
		simpleInitDone();
		ProxyActivity host = openStartedPage(WebviewActivity.class);
		WebView view = host.findViewById(R.id.webview);
		// With nothing stored, Login loads the portal's login page in the WebView.
		assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(portal.getBaseUrl() + "/tpf/i/loginPage.action"));

		String pageToken = portal.login("amy");
		// The page's script reports success with the portal token. Closing the page then leaves
		// exactly one 0 and stores that token.
		script(host).operationSuccess(pageToken, "24", 0);
		host.onBackPressed();

		assertEquals(List.of(0), codes);
		assertEquals(LoginStatus.AccountLogin.toString(), SDKSharePreference.getPreferencesLoginStatus(app));
		assertEquals(pageToken, storedSession());
		assertEquals(pageToken, Commplatform.token);
	}

	@Test
	public void autoLoginWithWrongPasswordFallsBackToPageAndClosingItHearsMinusTwelve() throws Exception {
		init();
		portal.registerAccount("amy", "pw", "13800000000", "Amy");
		// An auto-login account whose password the portal rejects.
		SDKSharePreference.setAutoLoginAccount(app, "amy");
		SDKSharePreference.setAutoLoginPassword(app, "wrong");
		// the status of the last run's login, still stored
		SDKSharePreference.setLoginStatus(app, LoginStatus.AccountLogin.toString());

		Commplatform.getInstance().Login(game, listener);
		simpleInitDone();
		openStartedPage(AutoLoginActivity.class);
		openStartedPage(WebviewActivity.class).onBackPressed();

		// Closing the fallback page gives -12 and also clears the session and the status that the
		// last run left.
		assertEquals(List.of(-12), codes);
		assertEquals("", storedSession());
		assertEquals(LoginStatus.NotLogin.toString(), SDKSharePreference.getPreferencesLoginStatus(app));
	}

	@Test
	public void guestOnTheAutoLoginPageBindsAnAccountThroughTheGuestPage() throws Exception {
		init();
		portal.registerAccount("amy", "pw", "13800000000", "Amy");
		SDKSharePreference.setSessionID(app, portal.login("amy"));
		SDKSharePreference.setLoginStatus(app, LoginStatus.GuestLogin.toString());

		Commplatform.getInstance().Login(game, listener);
		simpleInitDone();
		// A portal that never answers, so the page waits for the user.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// The guest page's URL is built from this property, so it points at a socket that
			// accepts but never replies. Only the URL is checked, and the login is finished
			// through the page's script.
			System.setProperty("portal.https", "http://127.0.0.1:" + silent.getLocalPort());
			openStartedPage(AutoLoginActivity.class).findViewById(R.id.auto_login_guest_to_account).performClick();
			ProxyActivity guestPage = openStartedPage(WebviewActivity.class);
			assertTrue(guestPage.getIntent().getStringExtra("url").contains(silent.getLocalPort() + "/tpf/i/guest.action"));
			String accountToken = portal.login("amy");
			script(guestPage).innerLoginSuccess(accountToken, "24");

			assertEquals(List.of(0), codes);
			assertEquals(accountToken, storedSession());
		}
	}

	@Test
	public void guestLoginHearsZeroAndStoresGuestStatus() throws Exception {
		init();
		// The guest login opens no page, so the result only needs awaiting.
		Commplatform.getInstance().ndLoginEx(game, listener);
		simpleInitDone();
		await(() -> !codes.isEmpty());

		assertEquals(List.of(0), codes);
		assertEquals(LoginStatus.GuestLogin.toString(), SDKSharePreference.getPreferencesLoginStatus(app));
		assertTrue(portal.isTokenValid(storedSession()));
	}

	@Test
	public void loginInnerBeforeInitResumesAfterInitAndReturnsLoginInfo() throws Exception {
		portal.registerAccount("amy", "pw", "13800000000", "Amy");
		SDKSharePreference.setSessionID(app, portal.login("amy"));

		// Called before any init: the login waits, and it goes on once jniCallInit lets init
		// finish, with no simpleInitDone.
		Commplatform.getInstance().loginInner(game, infoListener);
		assertTrue(codes.isEmpty());
		new JniUtils().jniCallInit();
		await(() -> !codes.isEmpty());

		assertEquals(List.of(0), codes);
		assertEquals("amy", info.get().getUserId());
		assertEquals(storedSession(), info.get().getToken());
	}

	@Test
	public void loginWithHwidReturnsTheSignedInAccountAndMinusOneOtherwise() throws Exception {
		init();
		PortalServer.Account amy = portal.registerAccount("amy", "pw", "13800000000", "Amy");
		// The portal accepts the Hwid token only for an account that carries it as partnerToken.
		amy.partnerToken = "hw-token";
		// Signs the proxy in as amy, so the login returns amy's user id and the Hwid account name.
		HwidSDKProxy.signIn(amy.userID, "hw-token", "amy@hwid", "Amy");

		Commplatform.getInstance().loginWithHWID(infoListener);
		simpleInitDone();
		await(() -> !codes.isEmpty());
		assertEquals(List.of(0), codes);
		assertEquals(amy.userID, info.get().getUserId());
		assertEquals("amy@hwid", info.get().getAccount());
		assertTrue(portal.isTokenValid(info.get().getToken()));

		// A stored valid session is returned without the sign-in SDK.
		HwidSDKProxy.signOut();
		Commplatform.getInstance().loginWithHWID(infoListener);
		await(() -> codes.size() == 2);
		assertEquals(0, (int) codes.get(1));

		// Not signed in; the sign-in closed by the user; then an account the portal does not know.
		Commplatform.getInstance().Logout(0, game);
		Commplatform.getInstance().loginWithHWID(infoListener);
		await(() -> codes.size() == 3);
		HwidSDKProxy.cancel();
		Commplatform.getInstance().loginWithHWID(infoListener);
		await(() -> codes.size() == 4);
		HwidSDKProxy.signIn("99999999", "hw-token", "nobody@hwid", "Nobody");
		Commplatform.getInstance().loginWithHWID(infoListener);
		await(() -> codes.size() == 5);
		assertEquals(List.of(0, 0, -1, -1, -1), codes);
		// A failed login passes a null LoginInfo.
		assertNull(info.get());
	}

	@Test
	public void clientLoginReturnsItsBundle() throws Exception {
		init();
		PortalServer.Account amy = portal.registerAccount("amy", "pw", "13800000000", "Amy");
		HwidSDKProxy.signIn(amy.userID, "hw-token", "amy@hwid", "Amy");
		// With no store client installed, ClientLogin takes the account from the Hwid proxy and
		// puts userID, serviceToken and account into the Bundle.
		Commplatform.getInstance().ClientLogin(game, clientListener);
		simpleInitDone();
		await(() -> !codes.isEmpty());

		assertEquals(List.of(0), codes);
		assertEquals(amy.userID, bundle.get().getString("userID"));
		assertEquals(storedSession(), bundle.get().getString("serviceToken"));
		assertEquals("amy@hwid", bundle.get().getString("account"));
	}

	/** The store client's service: signed in as userId with token, else signing in with loginToken. */
	private static class StoreClient extends IStoreService.Stub {
		volatile String userId = "";
		volatile String token = "";
		String loginToken;

		public String getToken() {
			return token;
		}

		public String getUserId() {
			return userId;
		}

		public int isLogin() {
			return userId.isEmpty() ? 0 : 1;
		}

		public void login(IBindStoreCallBack callback) throws RemoteException {
			// Answers login with loginToken as the token and "amy" as the account.
			callback.notifyLoginParam(0, loginToken, "", 0, "amy");
		}
	}

	/**
	 * Installs a signed store package and names it in the system properties, with key.hash as the
	 * SHA-1 of the same certificate bytes, then reloads the config. Binding the store's
	 * PLATFORMSERVICE action then reaches the given service.
	 */
	private void installStore(StoreClient service) {
		byte[] certificate = {1, 2, 3};
		PackageInfo store = new PackageInfo();
		store.packageName = STORE;
		store.signatures = new Signature[] {new Signature(certificate)};
		shadowOf(app.getPackageManager()).installPackage(store);
		System.setProperty("store.package", STORE);
		System.setProperty("key.hash", AppUtils.sha1hash(certificate));
		SDKChannelConfig.getInstance().loadSystemConfig(app);
		// As on a device, unbinding does not report a disconnect.
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(STORE + ".PLATFORMSERVICE").setPackage(STORE), new ComponentName(STORE, "Service"), service);
	}

	@Test
	public void clientLoginThroughTheStoreClientLogsInWithItsToken() throws Exception {
		init();
		portal.registerAccount("amy", "pw", "13800000000", "Amy");
		StoreClient client = new StoreClient();
		client.loginToken = portal.login("amy");
		installStore(client);

		Commplatform.getInstance().ClientLogin(game, clientListener);
		simpleInitDone();
		await(() -> !codes.isEmpty());

		assertEquals(List.of(0), codes);
		assertEquals("amy", bundle.get().getString("userID"));
		assertEquals(storedSession(), bundle.get().getString("serviceToken"));
		// The store's login token was exchanged for a new session and is no longer valid.
		assertFalse(portal.isTokenValid(client.loginToken));

		// The result released the binding, so the next store login binds again before releasing it
		// (a connection released twice would be listed twice).
		shadowOf(app).clearStartedServices();
		client.loginToken = portal.login("amy");
		Commplatform.getInstance().ClientLogin(game, clientListener);
		await(() -> codes.size() == 2);
		assertEquals(List.of(0, 0), codes);
		assertEquals(List.of(STORE, STORE), shadowOf(app).getAllStartedServices().stream()
				.map(Intent::getPackage).collect(Collectors.toList()));
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}

	@Test
	public void storeClientSignedInLogsInWithItsAccountAndAnUnknownOneGivesTwo() throws Exception {
		init();
		PortalServer.Account amy = portal.registerAccount("amy", "pw", "13800000000", "Amy");
		amy.partnerToken = "store-token";
		StoreClient client = new StoreClient();
		client.userId = amy.userID;
		client.token = "store-token";
		installStore(client);

		Commplatform.getInstance().ClientLogin(game, clientListener);
		simpleInitDone();
		await(() -> !codes.isEmpty());
		assertEquals(amy.userID, bundle.get().getString("userID"));
		assertEquals(LoginStatus.AccountLogin.toString(), SDKSharePreference.getPreferencesLoginStatus(app));
		// An account the portal does not know gives 2 with a null Bundle and an empty stored
		// session.
		client.userId = "99999999";
		Commplatform.getInstance().ClientLogin(game, clientListener);
		await(() -> codes.size() == 2);

		assertEquals(List.of(0, 2), codes);
		assertNull(bundle.get());
		assertEquals("", storedSession());
	}

	@Test
	public void missingStoreClientThatCannotBeDownloadedFallsBackToTheLoginPage() throws Exception {
		init();
		// A store package with no key.hash and an action that cannot be bound, so the SDK offers
		// the download, then the login page; closing that page gives -12.
		System.setProperty("store.package", STORE);
		System.setProperty("store.download.url", portal.getBaseUrl() + "/store.apk");
		SDKChannelConfig.getInstance().loadSystemConfig(app);
		shadowOf(app).declareActionUnbindable(STORE + ".PLATFORMSERVICE");

		Commplatform.getInstance().ClientLogin(game, clientListener);
		simpleInitDone();
		openStartedPage(DownloadAppActivity.class);
		openStartedPage(WebviewActivity.class).onBackPressed();

		assertEquals(List.of(-12), codes);
	}

	@Test
	public void logoutAndRemovalOfTheHwidAccountEndTheSession() throws Exception {
		init();
		PortalServer.Account amy = portal.registerAccount("amy", "pw", "13800000000", "Amy");
		String first = portal.login("amy");
		Commplatform.getInstance().updateSession(first, "24");

		// Logout clears the token and the stored session at once. The portal ends the old token
		// later, which is why that check is awaited.
		Commplatform.getInstance().Logout(0, game);
		assertNull(Commplatform.token);
		assertEquals("", storedSession());
		await(() -> !portal.isTokenValid(first));

		HwidSDKProxy.signIn(amy.userID, "hw-token", "amy@hwid", "Amy");
		Commplatform.getInstance().loginWithHWID(infoListener);
		simpleInitDone();
		await(() -> !codes.isEmpty());
		String second = storedSession();
		// Removing the signed-in Hwid account by broadcast ends the session in the same way as
		// Logout.
		app.sendBroadcast(new Intent("com.huawei.hwid.ACTION_REMOVE_ACCOUNT").putExtra("userId", amy.userID));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("", storedSession());
		assertEquals(LoginStatus.NotLogin.toString(), SDKSharePreference.getPreferencesLoginStatus(app));
		await(() -> !portal.isTokenValid(second));
	}
}
