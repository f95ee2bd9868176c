/*
 * Robolectric tests of account, gift and subscription calls against an in-process portal stub.
 * setUp resets Commplatform, signs out of HWID, starts the portal, and points the SDK at the test
 * Application and a game Activity. It then registers app 1001 and the account amy and logs amy in;
 * tearDown drops the session and stops the portal. Results arrive through Heard listeners that
 * record every callback code. Helpers open each screen the SDK starts so its script or views can
 * be driven.
 */
package com.sdk.commplatform.dynamic.android;

import static com.sdk.commplatform.dynamic.android.SdkTestSupport.INIT_PERMISSIONS;
import static com.sdk.commplatform.dynamic.android.SdkTestSupport.await;
import static com.sdk.commplatform.dynamic.android.SdkTestSupport.host;
import static com.sdk.commplatform.dynamic.android.SdkTestSupport.resetCommplatform;
import static com.sdk.commplatform.dynamic.android.SdkTestSupport.script;
import static com.sdk.commplatform.dynamic.android.SdkTestSupport.startPortal;
import static com.sdk.commplatform.dynamic.android.SdkTestSupport.stopPortal;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.partner.hwidsdk.HwidSDKProxy;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.GiftInfoBundleEnum;
import com.sdk.commplatform.entry.GiftList;
import com.sdk.commplatform.entry.QuerySubscriptionEnum;
import com.sdk.commplatform.entry.UserProfile;
import com.sdk.commplatform.entry.UserProfileBundleEnum;
import com.sdk.commplatform.stub.PortalServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private PortalServer portal;
	private Application app;
	private Activity game;
	/**
	 * The portal-side account; tests read and change its password, msisdn and VIP state directly.
	 */
	private PortalServer.Account amy;

	/** Every (code, value) a listener heard, in order. */
	static class Heard<T> extends CallbackListener<T> {
		/**
		 * A copy-on-write list and a volatile field, because callbacks may arrive on another
		 * thread while the test thread polls.
		 */
		final List<Integer> codes = new CopyOnWriteArrayList<Integer>();
		volatile T value;

		@Override
		public void callback(int code, T result) {
			// value is written before the code is added, so once await sees a code, the matching
			// value is already visible.
			value = result;
			codes.add(code);
		}

		/**
		 * Waits until at least one code has arrived and returns the latest. Tests that need
		 * exactly one call compare codes themselves, for example with List.of(-12).
		 */
		int await() throws InterruptedException {
			SdkTestSupport.await(() -> !codes.isEmpty());
			return codes.get(codes.size() - 1);
		}
	}

	@Before
	public void setUp() throws Exception {
		// SDK state is static and survives between tests, so it is reset first, together with the
		// HWID sign-in.
		resetCommplatform();
		HwidSDKProxy.signOut();
		portal = startPortal();
		app = RuntimeEnvironment.getApplication();
		// The context and gameActivity are static fields, and they are set before any SDK call
		// runs.
		Commplatform.setmContext(app);
		game = Robolectric.buildActivity(Activity.class).setup().get();
		Commplatform.gameActivity = game;
		// App 1001 is registered on the portal and stored as the init app id, so later calls run
		// for that app.
		portal.registerApp("1001");
		SDKSharePreference.setInitAppID(app, "1001");
		amy = portal.registerAccount("amy", "pw", "13800000000", "Amy");
		logIn("amy");
	}

	@After
	public void tearDown() {
		// @After runs even when a test fails, so the next test always starts without a session.
		Commplatform.getInstance().onSessionRefreshFailed();
		stopPortal(portal);
	}

	/** Logs in as a game does: Login with a stored session, which the auto-login screen renews. */
	private void logIn(String account) throws InterruptedException {
		// A portal session is stored first, so Login takes the auto-login path instead of showing
		// the login page.
		SDKSharePreference.setSessionID(app, portal.login(account));
		List<Integer> codes = new CopyOnWriteArrayList<Integer>();
		Commplatform.getInstance().Login(game, new MiscCallbackListener.OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code) {
				codes.add(code);
			}
		});
		// Reports native init success; the test then waits for the screen that Login starts.
		new JniUtils().initSimpleCallabckSuccess("", 0);
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		// Opening the started screen runs it, and only after that does the login listener hear
		// code 0.
		openStartedScreen();
		await(() -> !codes.isEmpty());
		assertEquals(List.of(0), codes);
	}

	private Bundle profile() throws InterruptedException {
		Heard<Bundle> heard = new Heard<Bundle>();
		Commplatform.getInstance().getProfile(game, heard);
		assertEquals(0, heard.await());
		return heard.value;
	}

	private ProxyActivity openStartedScreen() {
		// getNextStartedActivity consumes the intent, so each call opens the next started screen
		// in order; host returns the ProxyActivity for that intent.
		return host(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void getProfileReturnsTheAccountsFields() throws Exception {
		// VIP until 86400000 ms, one day, from now; the profile then reports vipStatus 1 and type
		// 2.
		portal.setVip("amy", 2, "P9", "Gold", System.currentTimeMillis() + 86400000L);
		Bundle bundle = profile();
		assertEquals("Amy", bundle.getString(UserProfileBundleEnum.nickName.name()));
		assertEquals(amy.userID, bundle.getString(UserProfileBundleEnum.uid.name()));
		assertEquals("13800000000", bundle.getString(UserProfileBundleEnum.accountName.name()));
		assertEquals(1, bundle.getInt(UserProfileBundleEnum.vipStatus.name()));
		assertEquals(2, bundle.getInt(UserProfileBundleEnum.vipTpye.name()));
		// The package id is read under the plain key pkgId, not under a UserProfileBundleEnum
		// name.
		assertEquals("P9", bundle.getString("pkgId"));

		// An HWID account: the sign-in SDK's profile, and -1 once it is signed out or cancelled.
		HwidSDKProxy.signIn(amy.userID, "hw-token", "amy@hwid", "Amy HW");
		SDKSharePreference.setHWIDSDKLoginUserID(app, amy.userID);
		bundle = profile();
		assertEquals("Amy HW", bundle.getString(UserProfileBundleEnum.nickName.name()));
		assertEquals("amy@hwid", bundle.getString(UserProfileBundleEnum.accountName.name()));
		HwidSDKProxy.signOut();
		Heard<Bundle> signedOut = new Heard<Bundle>();
		Commplatform.getInstance().getProfile(game, signedOut);
		assertEquals(-1, signedOut.await());
		HwidSDKProxy.cancel();
		Heard<Bundle> cancelled = new Heard<Bundle>();
		Commplatform.getInstance().getProfile(game, cancelled);
		assertEquals(-1, cancelled.await());

		// Logout leaves no HWID login: the next account login's profile is the portal's.
		Commplatform.getInstance().Logout(0, game);
		logIn("amy");
		assertEquals("Amy", profile().getString(UserProfileBundleEnum.nickName.name()));
	}

	@Test
	public void modifyPasswordNeedsTheOldOneAndTheNewOneThenWorks() throws Exception {
		Heard<Object> changed = new Heard<Object>();
		// The old password must match. The first two changes go from pw to new-pw and then to
		// third; reusing pw gives -1 and leaves third in place.
		Commplatform.getInstance().modifyPassword(game, "pw", "new-pw", changed);
		assertEquals(0, changed.await());

		Heard<Object> again = new Heard<Object>();
		Commplatform.getInstance().modifyPassword(game, "new-pw", "third", again);
		assertEquals(0, again.await());
		Heard<Object> wrong = new Heard<Object>();
		Commplatform.getInstance().modifyPassword(game, "pw", "fourth", wrong);
		assertEquals(-1, wrong.await());
		assertEquals("third", amy.password);
		Heard<Object> signs = new Heard<Object>();
		// Characters that carry meaning in URL-encoded forms must reach the portal unchanged, so
		// the stored password equals the raw string.
		Commplatform.getInstance().modifyPassword(game, "third", "a+b&c=d%", signs);
		assertEquals(0, signs.await());
		assertEquals("a+b&c=d%", amy.password);
	}

	@Test
	public void profileEditUploadsThePortraitAndTheProfileThenShowsIt() throws Exception {
		// The hosting URL is the file server the portrait is uploaded to; here it is the portal
		// stub.
		SDKSharePreference.setHostingUrl(app, portal.getBaseUrl());
		File portrait = new File(app.getCacheDir(), "me.png");
		// Eight bytes, including a zero and 0xff, compared byte for byte with what the portal
		// stored.
		byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, (byte) 0xff, 13, 10};
		Files.write(portrait.toPath(), bytes);
		Heard<UserProfile> updates = new Heard<UserProfile>();
		// profileUpdateListener is static. It hears the new profile after a successful edit and is
		// cleared before the next call.
		Commplatform.profileUpdateListener = updates;
		UserProfile edit = new UserProfile();
		edit.nickName = "Zed";

		// an empty file, which the file server refuses
		File empty = new File(app.getCacheDir(), "empty.png");
		Files.write(empty.toPath(), new byte[0]);
		Heard<Object> refused = new Heard<Object>();
		Commplatform.getInstance().modifyProfile(game, edit, empty.getPath(), refused);
		// A refused upload fails the whole edit with -13.
		assertEquals(-13, refused.await());

		Heard<Object> done = new Heard<Object>();
		Commplatform.getInstance().modifyProfile(game, edit, portrait.getPath(), done);
		assertEquals(0, done.await());
		Commplatform.profileUpdateListener = null;

		Bundle bundle = profile();
		assertEquals("Zed", bundle.getString(UserProfileBundleEnum.nickName.name()));
		String url = bundle.getString(UserProfileBundleEnum.portrait.name());
		// The profile's portrait is the URL of the uploaded file, and the update listener heard
		// the same URL.
		assertEquals(url, updates.value.portrait);
		// Requesting that URL's path from the stub returns exactly the bytes written above.
		assertArrayEquals(bytes, portal.file(new URL(url).getPath()));

		// a file server reply cut off before its first tag is one failure
		byte[] cut = "<?xml version=\"1.0\"?><rsp".getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the system pick a free loopback port, which is read back below to build the
		// hosting URL.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// The reply is sent with status 200 and its exact length, so only its content is
			// wrong.
			exchange.sendResponseHeaders(200, cut.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(cut);
			}
		});
		server.start();
		SDKSharePreference.setHostingUrl(app, "http://127.0.0.1:" + server.getAddress().getPort());
		Heard<Object> cutOff = new Heard<Object>();
		Commplatform.getInstance().modifyProfile(game, edit, portrait.getPath(), cutOff);
		assertEquals(-13, cutOff.await());
		// The pause gives any late second callback time to arrive before the full list is checked.
		Thread.sleep(300);
		server.stop(0);
		assertEquals(List.of(-13), cutOff.codes);
	}

	@Test
	public void giftsAreListedClaimedOnceAndListedAsMine() throws Exception {
		portal.addGift("1001", "G1", "Sword", -1, false);
		portal.addGift("1001", "G2", "Shield", -1, false);
		Heard<GiftList<Bundle>> list = new Heard<GiftList<Bundle>>();
		Commplatform.getInstance().getGiftList(1, 10, 0, game, list);
		assertEquals(0, list.await());
		// totalCount counts both gifts, and the first entry is the gift added first.
		assertEquals(2, list.value.totalCount);
		assertEquals("Sword", list.value.giftList.get(0).getString(GiftInfoBundleEnum.giftName.name()));

		Heard<String> claim = new Heard<String>();
		Commplatform.getInstance().getGift("G2", game, claim);
		assertEquals(0, claim.await());
		Heard<String> repeated = new Heard<String>();
		Commplatform.getInstance().getGift("G2", game, repeated);
		// Claiming the same gift again is refused with -20.
		assertEquals(-20, repeated.await());

		Heard<GiftList<Bundle>> mine = new Heard<GiftList<Bundle>>();
		Commplatform.getInstance().getMyGifts(1, 10, game, mine);
		assertEquals(0, mine.await());
		assertEquals(1, mine.value.totalCount);
		// The code the claim returned is the giftCode listed among the user's own gifts.
		assertEquals(claim.value, mine.value.giftList.get(0).getString(GiftInfoBundleEnum.giftCode.name()));
	}

	@Test
	public void subVipPageReportsItsResultAndClosingWithoutOneIsACancel() throws Exception {
		Heard<Object> heard = new Heard<Object>();
		Commplatform.getInstance().subVIP(game, heard);
		ProxyActivity page = openStartedScreen();
		// The page's script reports success and then ends, after which the listener hears 0.
		script(page).operationSuccess("", "", 0);
		script(page).operationEnd();
		assertEquals(0, heard.await());

		Heard<Object> closed = new Heard<Object>();
		Commplatform.getInstance().subVIP(game, closed);
		// Leaving by back without any result reports -12 exactly once; the exact list rules out a
		// second callback.
		openStartedScreen().onBackPressed();
		assertEquals(List.of(-12), closed.codes);
	}

	@Test
	public void unSubVipDialogRefusesAWrongPasswordAndReportsOkForTheRightOne() throws Exception {
		portal.setVip("amy", 1, "P1", "Silver", System.currentTimeMillis() + 86400000L);
		amy.password = "p&";
		Heard<Object> heard = new Heard<Object>();
		Commplatform.getInstance().unSubVIP(game, heard);
		ProxyActivity dialog = openStartedScreen();
		EditText password = dialog.findViewById(R.id.inputpassword);
		View confirm = dialog.findViewById(R.id.unsubconfirm);

		password.setText("p");
		password.append(" ");
		// After p and a space the field reads a single *, so the letter is masked and the space is
		// not kept.
		assertEquals("*", password.getText().toString());
		confirm.performClick();
		await(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong password only shows a toast; the listener hears nothing and the dialog stays
		// open for another try.
		assertTrue(heard.codes.isEmpty());

		password.setText("*&");
		confirm.performClick();
		View success = dialog.findViewById(R.id.unsub_success_dialog);
		await(() -> success.getVisibility() == View.VISIBLE);
		// The result is reported when the success dialog's OK is pressed, and that press also
		// finishes the screen.
		dialog.findViewById(R.id.unsub_success_ok_btn).performClick();
		assertEquals(List.of(0), heard.codes);
		assertTrue(dialog.isFinishing());
	}

	/** A VIP product of the game's bundle, subscribed through subPremiumPkg. */
	private int subscribe(String productId) throws InterruptedException {
		Heard<Object> heard = new Heard<Object>();
		Commplatform.getInstance().subPremiumPkg(game, productId, heard);
		// Returns the latest code; -20 marks a product that is already subscribed in the tests
		// below.
		return heard.await();
	}

	private int subscriptionStatus() throws InterruptedException {
		Heard<Bundle> heard = new Heard<Bundle>();
		Commplatform.getInstance().querySubscription(game, heard);
		assertEquals(0, heard.await());
		// The status is read under QuerySubscriptionEnum.status: 0 before subscribing and 1 after,
		// as the query test shows.
		return heard.value.getInt(QuerySubscriptionEnum.status.name());
	}

	@Test
	public void subPremiumPkgSubscribesOnceAndItsConfirmPageSubscribesOnConfirm() throws Exception {
		portal.addBundle("1001", "B1", "Gold").add("product").set("productID", "P1").set("_vipType", 1);
		portal.addBundle("1001", "B2", "Silver").add("product").set("productID", "P2");
		assertEquals(0, subscribe("P1"));
		// A second subscription to the same product is refused with -20.
		assertEquals(-20, subscribe("P1"));

		// The stub makes the next subPremiumPkg call fail with 9924, and the SDK then opens a
		// confirm page instead of answering.
		portal.failNext("subPremiumPkg", 9924);
		Heard<Object> confirmed = new Heard<Object>();
		Commplatform.getInstance().subPremiumPkg(game, "P2", confirmed);
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		// Pressing OK on the confirm page subscribes and reports 0.
		openStartedScreen().findViewById(R.id.subpkg_confirm_ok).performClick();
		assertEquals(0, confirmed.await());

		portal.failNext("subPremiumPkg", 9924);
		Heard<Object> cancelled = new Heard<Object>();
		Commplatform.getInstance().subPremiumPkg(game, "P2", cancelled);
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		openStartedScreen().onBackPressed();
		// Back on the confirm page cancels with -12, reported once.
		assertEquals(List.of(-12), cancelled.codes);
		// inProgress is static and must be false again once the flow ends, whatever its outcome.
		assertTrue(!Commplatform.inProgress);
	}

	@Test
	public void querySubscriptionShowsTheStatusBeforeAndAfterSubscribing() throws Exception {
		portal.addBundle("1001", "B1", "Gold").add("product").set("productID", "P1").set("_vipType", 1);
		assertEquals(0, subscriptionStatus());
		assertEquals(0, subscribe("P1"));
		assertEquals(1, subscriptionStatus());
		assertTrue(!Commplatform.inProgress);
	}

	/** The login page the SDK opens when it has no session; its script reports a portal login. */
	private void logInOnTheLoginPage() throws InterruptedException {
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		ProxyActivity page = openStartedScreen();
		// The script reports a fresh portal session for amy, then back closes the page.
		script(page).operationSuccess(portal.login("amy"), "24", 0);
		page.onBackPressed();
	}

	@Test
	public void withoutASessionQueryAndSubscriptionLogInFirstAndThenAnswer() throws Exception {
		portal.addBundle("1001", "B1", "Gold").add("product").set("productID", "P1").set("_vipType", 1);
		// With the session dropped, the query opens the login page first and answers only after
		// that login.
		Commplatform.getInstance().onSessionRefreshFailed();
		// VIP is set on the portal before the query, so the answer after login shows status 1.
		portal.setVip("amy", 1, "P1", "Gold", System.currentTimeMillis() + 86400000L);
		Heard<Bundle> query = new Heard<Bundle>();
		Commplatform.getInstance().querySubscription(game, query);
		logInOnTheLoginPage();
		assertEquals(0, query.await());
		assertEquals(1, query.value.getInt(QuerySubscriptionEnum.status.name()));

		Commplatform.getInstance().onSessionRefreshFailed();
		Heard<Object> subscribed = new Heard<Object>();
		Commplatform.getInstance().subPremiumPkg(game, "P1", subscribed);
		logInOnTheLoginPage();
		assertEquals(0, subscribed.await());
		// The subscription made after login reached the portal, since amy is now a VIP.
		assertTrue(amy.isVip());
		assertTrue(!Commplatform.inProgress);
	}

	@Test
	public void aSubscriptionThatLogsInBySimNumberStoresTheSessionTheCallsSend() throws Exception {
		portal.addBundle("1001", "B1", "Gold").add("product").set("productID", "P1");
		Commplatform.getInstance().onSessionRefreshFailed();
		amy.msisdn = "+8613800000000";
		// The device line number matches amy's msisdn, so without a session the subscription logs
		// in by that number and no page opens.
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("+8613800000000");
		assertEquals(0, subscribe("P1"));
		// The profile call succeeds with amy's data, which shows the SIM login's session was
		// stored and is the one sent.
		assertEquals("Amy", profile().getString(UserProfileBundleEnum.nickName.name()));
	}

	@Test
	public void authSubExtAndItsQueryAnswerZeroForASubscribedAccount() throws Exception {
		portal.addBundle("1001", "B1", "Gold").add("product").set("productID", "P1");
		assertEquals(0, subscribe("P1"));
		Heard<Integer> heard = new Heard<Integer>();
		Commplatform.getInstance().authSubExt(game, heard);
		assertEquals(0, heard.await());
		Heard<Integer> query = new Heard<Integer>();
		Commplatform.getInstance().queryAuthSubExt(game, "order-1", query);
		assertEquals(0, query.await());
		// With a subscription in place, neither call opens a page; both are answered by the
		// portal.
		assertNull(shadowOf(app).peekNextStartedActivity());

		// The portal answers the next queryAuthSubExt with USER_UNKNOWN; the SDK reports -1 and
		// shows a toast.
		portal.failNext("queryAuthSubExt", PortalServer.USER_UNKNOWN);
		Heard<Integer> unknown = new Heard<Integer>();
		Commplatform.getInstance().queryAuthSubExt(game, "order-2", unknown);
		assertEquals(-1, unknown.await());
		assertEquals("The user does not exist", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void authSubExtSendsTheInitSmsCommandFirstAndAsksThePortalOnceItIsSent() throws Exception {
		// Registering 1001 again adds an SMS command and receiver to its entry, and authSubExt
		// sends that command after init.
		portal.registerApp("1001").set("cmd", "SUB 1001").set("receiver", "10658");
		portal.addBundle("1001", "B1", "Gold").add("product").set("productID", "P1");
		assertEquals(0, subscribe("P1"));
		// Granting the permissions in advance means init does not wait on a permission screen.
		shadowOf(app).grantPermissions(INIT_PERMISSIONS);
		AppInfo info = new AppInfo();
		info.setAppId(1001);
		List<Integer> initFlags = new CopyOnWriteArrayList<Integer>();
		Commplatform.getInstance().init(game, info, new OnInitCompleteListener() {
			@Override
			public void finishInitProcess(int flag) {
				initFlags.add(flag);
			}
		});
		// Runs the main looper's queued work; reporting native init next completes init with a
		// flag.
		shadowOf(Looper.getMainLooper()).idle();
		new JniUtils().jniCallInit();
		await(() -> !initFlags.isEmpty());

		Heard<Integer> heard = new Heard<Integer>();
		Commplatform.getInstance().authSubExt(game, heard);
		// The SMS goes out at once, and no code is reported until its sent broadcast arrives.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10658", sms.getDestinationAddress());
		assertEquals("SUB 1001", sms.getText());
		assertTrue(heard.codes.isEmpty());
		// Replaying the sent PendingIntent's saved intent with RESULT_OK tells the SDK the SMS was
		// sent. Only then does it ask the portal and report 0.
		app.sendOrderedBroadcast(shadowOf(sms.getSentIntent()).getSavedIntent(), null, null, null,
				Activity.RESULT_OK, null, null);
		assertEquals(0, heard.await());
	}

	@Test
	public void authSubExtWithoutSubscriptionFallsBackToThePageAndQueryAsksThePageToo() throws Exception {
		Heard<Integer> heard = new Heard<Integer>();
		Commplatform.getInstance().authSubExt(game, heard);
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		ProxyActivity page = openStartedScreen();
		// Without a subscription, the SDK loads the auth page for content code 1001.
		assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl()
				.contains("/tpf/i/authSubPage.action?contentCode=1001"));
		// The page script's success gives the listener 0.
		script(page).operationSuccess("", "20270101000000", 0);
		assertEquals(0, heard.await());

		Heard<Integer> query = new Heard<Integer>();
		Commplatform.getInstance().queryAuthSubExt(game, "order-1", query);
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		// Leaving the query page by back gives -1 with value -28004, heard once.
		openStartedScreen().onBackPressed();
		assertEquals(List.of(-1), query.codes);
		assertEquals(-28004, (int) query.value);
	}

	@Test
	public void authSubExtOffTheNetworkHandsOverToTheGameShellAndFailsWithoutOne() throws Exception {
		// The portal URL now points at port 1 on the loopback address, so the portal cannot be
		// reached.
		System.setProperty("portal.https", "http://127.0.0.1:1");
		Heard<Integer> noShell = new Heard<Integer>();
		Commplatform.getInstance().authSubExt(game, noShell);
		// With no shell activity present, the failure is -1 with value -28004.
		assertEquals(-1, noShell.await());
		assertEquals(-28004, (int) noShell.value);

		// Once ShellProxyActivity exists in the package manager, the SDK starts it instead of
		// failing.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(
				new ComponentName(app, "com.sdk.game.shell.ShellProxyActivity"));
		Heard<Integer> heard = new Heard<Integer>();
		Commplatform.getInstance().authSubExt(game, heard);
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals("com.sdk.game.shell.ShellProxyActivity",
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// The shell's success callback completes the call with 0 and shows a toast.
		Commplatform.gameShellCallback.initAndAuthSubSuccess();
		assertEquals(List.of(0), heard.codes);
		assertEquals("Starting the game", ShadowToast.getTextOfLatestToast());
	}
}
