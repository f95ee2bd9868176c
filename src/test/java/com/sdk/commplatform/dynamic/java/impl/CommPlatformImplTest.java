/*
 * Robolectric tests that drive the CommPlatformImpl singleton over HTTP against a PortalServer
 * that each test starts on a free port and stops afterwards. The server's base URL goes into the
 * portal.http and portal.https system properties, which the impl's requests follow; pointing them
 * elsewhere is how the error tests produce a missing page, a refused connection or a bad reply.
 * Each test seeds the server, makes one impl call with a Recorder callback, and then calls await.
 * await pumps the main looper until a callback arrives, demands that exactly the expected method
 * was called once, and returns one of its arguments. The first group checks how each reply is
 * parsed or what the server received; the second checks which callback each kind of failure
 * reaches.
 */
package com.sdk.commplatform.dynamic.java.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.activerecord.ActiveRecordHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.activerecord.callback.ActiveRecordCallback;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.ActiveRecordModel;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.OprStaticsModel;
import com.sdk.commplatform.dynamic.java.http.ads.AdsHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.ads.callback.GetAdsCallback;
import com.sdk.commplatform.dynamic.java.http.ads.data.GetAdsResultModel;
import com.sdk.commplatform.dynamic.java.http.pay.callback.SendSmsCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.SendSmsResultModel;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetMyGiftCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgInfoCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgListCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetTransactionStateCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.data.SubPremiumPkgResult;
import com.sdk.commplatform.dynamic.java.http.recorddata.callback.RecordDataCallback;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordData2ReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordData3ReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataExReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel2;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModelEx;
import com.sdk.commplatform.dynamic.java.http.setting.callback.FeedBackCallback;
import com.sdk.commplatform.dynamic.java.http.subscribe.callback.AuthSubscribe;
import com.sdk.commplatform.entry.BundleInfo;
import com.sdk.commplatform.entry.BundleList;
import com.sdk.commplatform.entry.MyBundleInfo;
import com.sdk.commplatform.entry.MyBundleList;
import com.sdk.commplatform.entry.MyGiftInfo;
import com.sdk.commplatform.entry.MyGiftList;
import com.sdk.commplatform.stub.PortalServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class CommPlatformImplTest {
	/**
	 * Upper bound on every wait in this class: both Recorder.await and the feedback poll give up
	 * after it.
	 */
	private static final long WAIT_MILLIS = 10000;

	/**
	 * One instance is shared by all tests; only the server and the properties are replaced per
	 * test.
	 */
	private final CommPlatformImpl impl = CommPlatformImpl.getInstance();
	private PortalServer portal;

	@Before
	public void startPortal() throws IOException {
		// Gives Commplatform the Robolectric application as its context before any impl call.
		Commplatform.setmContext(RuntimeEnvironment.getApplication());
		// Port 0 lets the system pick a free port; getBaseUrl then reports the one actually bound.
		portal = new PortalServer(0);
		portal.start();
		pointPortalAt(portal.getBaseUrl());
	}

	@After
	public void stopPortal() {
		portal.stop();
		// Clearing the properties keeps a later test in the same JVM from reaching a stopped
		// server.
		System.clearProperty("portal.http");
		System.clearProperty("portal.https");
	}

	private static void pointPortalAt(String baseUrl) {
		System.setProperty("portal.http", baseUrl);
		System.setProperty("portal.https", baseUrl);
	}

	// ---- one call each ----

	@Test
	public void getPkgInfoParsesBundleWithCommodityAndProduct() throws Exception {
		// One bundle holding one commodity child and one product child, each filled through
		// chained set calls.
		PortalServer.Rec bundle = portal.addBundle("game7", "B1", "Gold pack").set("bundleDesc", "All gold");
		bundle.add("commodity").set("commodityID", "C1").set("commodityName", "Gold")
				.set("commodityDesc", "100 gold").set("commodityPicPath", "http://img/gold.png");
		bundle.add("product").set("productID", "P1").set("chargeMode", 2).set("autoRenew", 1)
				.set("fee", "4.99").set("currency", "EUR");
		PkgInfo callback = new PkgInfo();

		impl.getPkgInfo(portal.login(account()), "game7", callback);

		// Index 0 of await is the list handed to getPkgInfoSuccess.
		BundleList<BundleInfo> list = callback.await("getPkgInfoSuccess", 0);
		assertEquals(1, list.totalCount);
		BundleInfo info = list.bundleList.get(0);
		assertEquals(Arrays.asList("B1", "Gold pack", "All gold"),
				Arrays.asList(info.bundleId, info.bundleName, info.desc));
		// Commodity fields come back in product[0] and product fields in price[0], so the names
		// cross between the portal and the model.
		assertEquals(Arrays.asList("C1", "Gold", "100 gold", "http://img/gold.png"), Arrays.asList(
				info.product[0].productId, info.product[0].productName, info.product[0].desc,
				info.product[0].picUrl));
		assertEquals(Arrays.asList("P1", 2, 1, "4.99", "EUR"), Arrays.asList(info.price[0].priceObjId,
				info.price[0].chargeMode, info.price[0].autoRenew, info.price[0].price, info.price[0].currency));
	}

	@Test
	public void getPkgListParsesSubscriptionWithItsTimesAndState() throws Exception {
		String token = portal.login(account());
		// Subscribes the account for 7 days, so the expire time must lie exactly 7 days after the
		// subscribe time.
		subscribedBundle("game7", "B2", "P2", 7, token);
		PkgList callback = new PkgList();

		impl.getPkgList(token, "game7", callback);

		MyBundleList<MyBundleInfo> list = callback.await("getPkgListSuccess", 0);
		assertEquals(1, list.bundleList.size());
		MyBundleInfo sub = list.bundleList.get(0);
		assertEquals("B2", sub.bundleInfo.bundleId);
		assertEquals("P2", sub.bundleInfo.price[0].priceObjId);
		assertEquals(1, sub.status);
		// A running subscription reports status 1 and an empty, not null, unsubscribe time.
		assertEquals("", sub.unSubTime);
		assertEquals(Duration.ofDays(7), Duration.between(utc(sub.subTime), utc(sub.subExpireTime)));
		assertRecent(utc(sub.subTime));
	}

	@Test
	public void getMyGiftParsesClaimedGiftsOnly() throws Exception {
		String token = portal.login(account());
		// G1 is claimed below through a direct subGift call and G2 is not, so the list must hold
		// G1 alone.
		portal.addGift("game7", "G1", "Sword", -1, false).set("giftType", 3).set("validTime", "20300101000000")
				.set("expireTime", "20301231000000").set("applyPercent", "50").set("giftBriefDesc", "A sword")
				.set("detailDesc", "A sharp sword").set("privilegeID", "pv1,pv2");
		portal.addGift("game7", "G2", "Shield", -1, false);
		portalCall("subGift", "token=" + token + "&giftID=G1");
		MyGift callback = new MyGift();

		impl.getMyGift(token, callback);

		MyGiftList<MyGiftInfo> list = callback.await("getMyGiftSuccess", 0);
		assertEquals(1, list.totalCount);
		MyGiftInfo gift = list.giftList.get(0);
		assertEquals(Arrays.asList("G1", "Sword", 3, "20300101000000", "20301231000000", "50", "A sword",
				"A sharp sword"), Arrays.asList(gift.giftId, gift.giftName, gift.type, gift.validTime,
				gift.expireTime, gift.percent, gift.briefDesc, gift.detailDesc));
		// The comma-separated privilegeID is split into one array entry per id.
		assertArrayEquals(new String[] {"pv1", "pv2"}, gift.propertyId);
	}

	@Test
	public void getTransactionStatesParsesTheSubscriptionTransaction() throws Exception {
		String token = portal.login(account());
		String transactionId = subscribedBundle("game7", "B3", "P3", 30, token);
		TransactionState callback = new TransactionState();

		impl.getTransactionStates(transactionId, callback);

		SubPremiumPkgResult result = callback.await("getTransactionStateSuccess", 0);
		PortalServer.Account account = portal.account("alice");
		// The token, the account's msisdn and userID, and the transaction id returned when
		// subscribing must all come back in the state result.
		assertEquals(Arrays.asList(token, account.msisdn, account.userID, "24", transactionId),
				Arrays.asList(result.token, result.msisdn, result.userID, result.expire, result.sms.transactionId));
		assertEquals("success", result.operDesc);
		assertRecent(utc(result.effectiveDate));
	}

	@Test
	public void getAdsParsesTheAdOfTheRequestedType() throws Exception {
		PortalServer.App app = portal.registerApp("game7");
		// Two ads of types 1 and 3; asking for type 3 must return the second ad, not the first one
		// stored.
		app.addAd("http://img/pause.png", "http://go/pause", 1, 0);
		app.addAd("http://img/open.png", "http://go/open", 3, 1);
		Ads callback = new Ads();

		impl.getAds(3, callback);

		GetAdsResultModel model = callback.await("getAdsSuccess", 0);
		assertEquals(Arrays.asList(0, "success", "http://img/open.png", "http://go/open", 3),
				Arrays.asList(model.operResultCode, model.desc, model.ad.picUrl, model.ad.link, model.ad.adType));
	}

	@Test
	public void sendSmsSendsTheAmountWithADecimalPointOnADecimalCommaDevice() throws Exception {
		// The default locale is swapped only around the sendSms call and restored in finally even
		// if that call throws. Only work done before sendSms returns sees the German decimal
		// comma, and later tests keep the original locale.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		SendSms callback = new SendSms();
		try {
			impl.sendSms("31600000001", portal.login(account()), 6, callback);
		} finally {
			Locale.setDefault(locale);
		}

		// Success with a non-empty transaction id is the only accepted outcome; any failure
		// callback fails await.
		assertTrue(callback.<SendSmsResultModel>await("sendSmsSuccess", 0).transactionID.length() > 0);
	}

	@Test
	public void authSubscribeSucceedsForARunningSubscription() throws Exception {
		String token = portal.login(account());
		subscribedBundle("game7", "B4", "P4", 30, token);
		Auth callback = new Auth();

		impl.authSubscribe(token, "game7", callback);

		// Index -1 asks await for no argument, since AuthSuccess takes none.
		callback.await("AuthSuccess", -1);
	}

	@Test
	public void activeRecordDeliversEntriesAndReturnsServerTime() throws Exception {
		ActiveRecordModel model = new ActiveRecordModel();
		model.msisdn = "31600000001";
		model.startTime = "20240101080000";
		model.stopTime = "20240101090000";
		// Two statistics entries; the portal files one received record per entry, each repeating
		// the model's msisdn and times.
		model.oprStaticsList.add(opr("login", "0", 120, 3));
		model.oprStaticsList.add(opr("pay", "9901", 450, 1));
		ActiveRecord callback = new ActiveRecord();

		impl.activeRecord(model, callback);

		// The success argument is a server time in the form utc reads, and it must be within a
		// minute of now.
		assertRecent(utc(callback.<String>await("ActiveRecordSuccess", 0)));
		List<PortalServer.Rec> received = portal.received("activeRecord");
		assertEquals(2, received.size());
		// Numeric fields arrive as text, for example delay 450 as "450"; entry order is kept, so
		// the pay entry is second.
		assertEquals(Map.of("msisdn", "31600000001", "startTime", "20240101080000", "stopTime",
				"20240101090000", "oprID", "pay", "resultCode", "9901", "delay", "450", "count", "1"),
				received.get(1));
		assertEquals("login", received.get(0).get("oprID"));
	}

	@Test
	public void userFeedbackDeliversTheSuggestionToThePortal() throws Exception {
		String token = portal.login(account());
		Feedback callback = new Feedback();

		// userFeedback answers 0 at once; delivery is checked on the portal rather than through
		// the callback.
		assertEquals(0, impl.userFeedback(token, "Lag & <crash> at \"boss\"", "alice@example.com", callback));

		// Polls every 20 ms until the portal holds a suggestion or WAIT_MILLIS passes; an empty
		// list then fails the assertion below.
		long end = System.currentTimeMillis() + WAIT_MILLIS;
		while (portal.received("suggest").isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// The ampersand, angle brackets and quotes must reach the portal unchanged, and the
		// account is named from the token.
		assertEquals(Collections.singletonList(Map.of("content", "Lag & <crash> at \"boss\"", "contact",
				"alice@example.com", "account", "alice")), portal.received("suggest"));
	}

	@Test
	public void recordDataDeliversEveryModelForm() throws Exception {
		// Four request forms are sent one after another, each awaited before the next, so the
		// received list keeps their order: 2 online records, then one each of trace, direct and
		// payTime, 5 in all.
		RecordDataReqModel online = header(new RecordDataReqModel(), "online");
		online.recordList = Arrays.asList(new RecordModel("20240101080000", "20240101083000", "0"),
				new RecordModel("20240101100000", "20240101101500", "0"));
		RecordData2ReqModel trace = header(new RecordData2ReqModel(), "trace");
		trace.recordList = Collections.singletonList(record2("Shop Page"));
		RecordData3ReqModel direct = header(new RecordData3ReqModel(), "direct");
		direct.recordList = Collections.singletonList(record2("Pay"));
		RecordDataExReqModel payTime = header(new RecordDataExReqModel(), "payTime");
		RecordModelEx ex = new RecordModelEx();
		ex.setType("7");
		ex.setBeginTime("20240101080000");
		ex.setOrderId("O-1");
		ex.setPayResult("0");
		ex.setImsi(" ");
		payTime.recordList = Collections.singletonList(ex);

		RecordData first = new RecordData();
		impl.recordData(online, first);
		assertEquals("2 records stored", first.await("recordDataSuccess", 0));
		RecordData second = new RecordData();
		impl.recordData(trace, second);
		assertEquals("1 records stored", second.await("recordDataSuccess", 0));
		RecordData third = new RecordData();
		impl.recordData(direct, third);
		assertEquals("1 records stored", third.await("recordDataSuccess", 0));
		RecordData fourth = new RecordData();
		impl.recordData(payTime, fourth);
		assertEquals("1 records stored", fourth.await("recordDataSuccess", 0));

		List<PortalServer.Rec> received = portal.received("recordData");
		assertEquals(5, received.size());
		// Index 1 is the second online record: its own begin and end times plus the header's
		// userid and gameID.
		assertEquals(Map.of("name", "online", "userid", "u-online", "gameID", "game7", "begin",
				"20240101100000", "end", "20240101101500"), received.get(1));
		// The space in the view name reaches the portal as a plus sign; every other trace value
		// passes as record2 set it.
		Map<String, String> record2 = Map.of("userid", "u-trace", "gameID", "game7", "ts", "1700000000",
				"ct", "wifi", "dB", "-60", "v", "Shop+Page", "o", "open", "d", "35", "r", "0");
		// The trace record carries the same fields with the name traceuser added.
		Map<String, String> traced = new HashMap<>(record2);
		traced.put("name", "traceuser");
		assertEquals(traced, received.get(2));
		assertEquals("directpay", received.get(3).get("name"));
		assertEquals(Arrays.asList("u-direct", "Pay"), Arrays.asList(received.get(3).get("userid"),
				received.get(3).get("v")));
		// Type, begin time, order id and pay result arrive as n, t, oi and r; the blank IMSI set
		// above appears nowhere among the fields.
		assertEquals(Map.of("name", "payTimeRec", "userid", "u-payTime", "gameID", "game7", "n", "7", "t",
				"20240101080000", "oi", "O-1", "r", "0"), received.get(4));
	}

	// ---- routing of the base adapter; success is covered by the tests above ----

	@Test
	public void interfaceErrorCodeReachesTheAdapterFailureWithTheCode() throws Exception {
		// A token the portal never issued; its NOT_LOGGED_IN code must reach AuthFail itself.
		Auth callback = new Auth();

		impl.authSubscribe("not-a-token", "game7", callback);

		assertEquals(Integer.valueOf(PortalServer.NOT_LOGGED_IN), callback.await("AuthFail", 0));
	}

	@Test
	public void commonErrorCodeReachesTheCommonErrorPath() throws Exception {
		// The portal answers the next recordData with code 9997 and stores nothing.
		portal.failNext("recordData", 9997);
		RecordDataReqModel model = header(new RecordDataReqModel(), "x");
		model.recordList = Collections.singletonList(new RecordModel("20240101080000", "20240101083000", "0"));
		RecordData callback = new RecordData();

		impl.recordData(model, callback);

		// Only recordDataFailed may arrive, carrying the code and the portal's description; the
		// recorder's onCommonInterfaceError is not called.
		assertEquals(Arrays.asList(9997, "failure requested by the test"),
				Arrays.asList(callback.<Integer>await("recordDataFailed", 0), callback.args[1]));
		assertTrue(portal.received("recordData").isEmpty());
	}

	@Test
	public void httpErrorStatusReachesOnHttpError() throws Exception {
		// Every request path gains a /nowhere prefix the portal doesn't serve, so it answers 404.
		pointPortalAt(portal.getBaseUrl() + "/nowhere");
		Ads callback = new Ads();

		impl.getAds(3, callback);

		// The tag passed to onHttpError is the AdsHttpAdapter that made the request, and the
		// status follows it.
		assertTrue(callback.await("onHttpError", 0) instanceof AdsHttpAdapter);
		assertEquals(404, callback.args[1]);
	}

	@Test
	public void refusedConnectionReachesOnConnectError() throws Exception {
		int port;
		// Binds a loopback port and closes it at once, normally leaving a port that nothing
		// listens on, so the connection is refused.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = socket.getLocalPort();
		}
		pointPortalAt("http://127.0.0.1:" + port);
		ActiveRecordModel model = new ActiveRecordModel();
		model.oprStaticsList.add(opr("login", "0", 1, 1));
		ActiveRecord callback = new ActiveRecord();

		impl.activeRecord(model, callback);

		assertTrue(callback.await("onConnectError", 0) instanceof ActiveRecordHttpAdapter);
		// A refused connection is reported with code -1.
		assertEquals(-1, callback.args[1]);
	}

	@Test
	public void malformedReplyReachesTheParseErrorOutcome() throws Exception {
		// A bare server whose handler reads its body from reply on each request, so the two cases
		// below share it; AtomicReference makes the value set by the test thread visible to the
		// server's handler thread.
		AtomicReference<String> reply = new AtomicReference<>();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = reply.get().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			pointPortalAt("http://127.0.0.1:" + server.getAddress().getPort());
			// Well-formed XML without operResultCode gives failure code -1, yet the result still
			// carries the fields that were parsed.
			reply.set("<rsp><operDesc>maintenance</operDesc><token>t1</token></rsp>");
			TransactionState noCode = new TransactionState();
			impl.getTransactionStates("T1", noCode);
			assertEquals(-1, (int) noCode.<Integer>await("getTransactionStateFailure", 0));
			SubPremiumPkgResult partial = (SubPremiumPkgResult) noCode.args[1];
			assertEquals(Arrays.asList("maintenance", "t1"), Arrays.asList(partial.operDesc, partial.token));

			// Text that is not XML also ends in failure code -1.
			reply.set("Service temporarily unavailable <<");
			TransactionState notXml = new TransactionState();
			impl.getTransactionStates("T1", notXml);
			assertEquals(-1, (int) notXml.<Integer>await("getTransactionStateFailure", 0));
		} finally {
			server.stop(0);
		}
	}

	// ---- set-up helpers ----

	private String account() {
		// Registers the account again on each call and returns its user name for portal.login.
		portal.registerAccount("alice", "secret", "31600000001", "Alice");
		return "alice";
	}

	/** A bundle of contentCode with one product running for the token's account; the transaction id. */
	private String subscribedBundle(String contentCode, String bundleID, String productID, int days,
			String token) throws IOException {
		// _days sets the product's term, which the 7-day test sees as the gap between subscribe
		// and expire time; subPremiumPkg then subscribes the token's account directly on the
		// portal.
		portal.addBundle(contentCode, bundleID, "Pack " + bundleID).add("product").set("productID", productID)
				.set("chargeMode", 1).set("autoRenew", 1).set("fee", "1.00").set("currency", "EUR")
				.set("_days", days);
		return tag(portalCall("subPremiumPkg", "token=" + token + "&productID=" + productID), "transactionId");
	}

	private String portalCall(String action, String query) throws IOException {
		// Calls the portal directly in its /tpf/i/ action form; the query is sent as given, so its
		// values must need no URL encoding.
		URL url = new URL(portal.getBaseUrl() + "/tpf/i/" + action + ".action?" + query);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try (InputStream in = connection.getInputStream()) {
			String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// Any operResultCode other than 0 fails here, with the whole reply as the message.
			assertEquals(reply, "0", tag(reply, "operResultCode"));
			return reply;
		} finally {
			connection.disconnect();
		}
	}

	private static String tag(String xml, String name) {
		// Returns the text of the first element with that name, which must hold no child tags; for
		// a transactionId element holding T9 it returns T9, and a missing element fails the test.
		Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
		assertTrue(name + " in " + xml, m.find());
		return m.group(1);
	}

	private static OprStaticsModel opr(String id, String resultCode, long delay, int count) {
		OprStaticsModel opr = new OprStaticsModel();
		opr.oprID = id;
		opr.resultCode = resultCode;
		opr.delay = delay;
		opr.count = count;
		return opr;
	}

	private static <T> T header(T model, String user) throws ReflectiveOperationException {
		// getField finds public fields only, so each model passed in must declare public userid,
		// IMEI and gameID; a user of online gives userid u-online.
		model.getClass().getField("userid").set(model, "u-" + user);
		model.getClass().getField("IMEI").set(model, "356938035643809");
		model.getClass().getField("gameID").set(model, "game7");
		return model;
	}

	private static RecordModel2 record2(String view) {
		RecordModel2 record = new RecordModel2();
		// Fixed values shared by the trace and direct records; only the view name varies.
		record.timeStramp = "1700000000";
		record.networkType = "wifi";
		record.singleLength = "-60";
		record.webviewName = view;
		record.operationName = "open";
		record.operationPeriod = "35";
		record.operationResult = "0";
		return record;
	}

	private static Instant utc(String time) {
		// Reads the 14-digit yyyyMMddHHmmss form and takes it as UTC.
		return LocalDateTime.parse(time, DateTimeFormatter.ofPattern("yyyyMMddHHmmss")).toInstant(ZoneOffset.UTC);
	}

	private static void assertRecent(Instant time) {
		// abs lets a time slightly ahead of the local clock pass too; either way the gap must be
		// under 60 seconds.
		assertTrue(time.toString(), Duration.between(time, Instant.now()).abs().getSeconds() < 60);
	}

	// ---- recording callbacks ----

	/** Records what arrives; await fails unless exactly the expected method arrived. */
	private abstract static class Recorder implements IRequestCallBack {
		/**
		 * Every callback name in arrival order, synchronized because hit may run on a thread other
		 * than the one in await.
		 */
		final List<String> calls = Collections.synchronizedList(new ArrayList<>());
		/**
		 * Released by the first callback only; later ones still land in calls and fail the check
		 * in await.
		 */
		final CountDownLatch arrived = new CountDownLatch(1);
		/**
		 * volatile so that arguments written on the callback thread are seen by await.
		 */
		volatile Object[] args;

		void hit(String method, Object... values) {
			// Only the first callback's arguments are kept, matching the single call await
			// accepts.
			if (calls.isEmpty()) {
				args = values;
			}
			calls.add(method);
			arrived.countDown();
		}

		/** Waits for the expected method and returns its argument at index (none for -1). */
		@SuppressWarnings("unchecked")
		<T> T await(String method, int index) throws InterruptedException {
			long end = System.currentTimeMillis() + WAIT_MILLIS;
			// Waits in 20 ms slices and between them runs whatever is queued on the Robolectric
			// main looper, where callbacks may be posted; stops at the deadline.
			while (!arrived.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
			}
			// Fails if nothing arrived (an empty list), if another method arrived, or if more than
			// one call came in.
			assertEquals(Collections.singletonList(method), new ArrayList<>(calls));
			return index < 0 ? null : (T) args[index];
		}

		@Override
		public void onCanceled(Object tag) {
			hit("onCanceled", tag);
		}

		@Override
		public boolean onCommonInterfaceError(Object tag, int resultCode, String desc) {
			hit("onCommonInterfaceError", tag, resultCode, desc);
			return true;
		}

		@Override
		public void onConnectError(Object tag, int code) {
			hit("onConnectError", tag, code);
		}

		@Override
		public void onHttpError(Object tag, int status) {
			hit("onHttpError", tag, status);
		}

		@Override
		public void onRequestTimeout(Object tag) {
			hit("onRequestTimeout", tag);
		}
	}

	/**
	 * Each subclass records its interface's outcomes under the method's own name, the string that
	 * await compares against.
	 */
	private static class PkgInfo extends Recorder implements GetPkgInfoCallback {
		public void getPkgInfoFail() {
			hit("getPkgInfoFail");
		}

		public void getPkgInfoSuccess(BundleList<BundleInfo> list) {
			hit("getPkgInfoSuccess", list);
		}
	}

	private static class PkgList extends Recorder implements GetPkgListCallback {
		public void getPkgListFail() {
			hit("getPkgListFail");
		}

		public void getPkgListSuccess(MyBundleList<MyBundleInfo> list) {
			hit("getPkgListSuccess", list);
		}
	}

	private static class MyGift extends Recorder implements GetMyGiftCallback {
		public void getMyGiftFailure() {
			hit("getMyGiftFailure");
		}

		public void getMyGiftSuccess(MyGiftList<MyGiftInfo> list) {
			hit("getMyGiftSuccess", list);
		}
	}

	private static class TransactionState extends Recorder implements GetTransactionStateCallback {
		public void getTransactionStateSuccess(SubPremiumPkgResult result) {
			hit("getTransactionStateSuccess", result);
		}

		public void getTransactionStateFailure(int resultCode, SubPremiumPkgResult result) {
			hit("getTransactionStateFailure", resultCode, result);
		}
	}

	private static class Ads extends Recorder implements GetAdsCallback {
		public void getAdsSuccess(GetAdsResultModel model) {
			hit("getAdsSuccess", model);
		}

		public void getAdsFail() {
			hit("getAdsFail");
		}
	}

	private static class SendSms extends Recorder implements SendSmsCallback {
		public void sendSmsFail() {
			hit("sendSmsFail");
		}

		public void sendSmsSuccess(SendSmsResultModel model) {
			hit("sendSmsSuccess", model);
		}
	}

	private static class Auth extends Recorder implements AuthSubscribe {
		public void AuthSuccess() {
			hit("AuthSuccess");
		}

		public void AuthFail(int errorCode) {
			hit("AuthFail", errorCode);
		}
	}

	private static class ActiveRecord extends Recorder implements ActiveRecordCallback {
		public void ActiveRecordSuccess(String time) {
			hit("ActiveRecordSuccess", time);
		}

		public void ActiveRecordFail(int errorCode, String errorDesc) {
			hit("ActiveRecordFail", errorCode, errorDesc);
		}
	}

	private static class Feedback extends Recorder implements FeedBackCallback {
		public void feedbackSuccess() {
			hit("feedbackSuccess");
		}

		public void feedbackFail() {
			hit("feedbackFail");
		}
	}

	private static class RecordData extends Recorder implements RecordDataCallback {
		public void recordDataSuccess(String results) {
			hit("recordDataSuccess", results);
		}

		public void recordDataFailed(int errorCode, String msg) {
			hit("recordDataFailed", errorCode, msg);
		}
	}
}
