/*
 * Robolectric tests of the pay calls: createPay, the pay report retry, carrier channels, order
 * checks and queries, balance, SKUs, the uniPay pages, uniPayExt's confirm page, pay-result
 * polling and the coin page. setUp registers app 1001 and gives amy a portal session before any
 * call, and tearDown destroys the polling service so its static orders do not carry over. Calls
 * made before passSimpleInit wait at the simple-init gate, and calls made after it in the same
 * test run straight through. Heard records every callback a call makes, and pages are hosted and
 * driven through their scripts.
 */
package com.sdk.commplatform.dynamic.android;

import static com.sdk.commplatform.dynamic.android.SdkTestSupport.await;
import static com.sdk.commplatform.dynamic.android.SdkTestSupport.host;
import static com.sdk.commplatform.dynamic.android.SdkTestSupport.script;
import static com.sdk.commplatform.dynamic.android.SdkTestSupport.startPortal;
import static com.sdk.commplatform.dynamic.android.SdkTestSupport.stopPortal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.Button;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.ProxyServicePlusA;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.RecordDataExTableAdapter;
import com.sdk.commplatform.dynamic.android.database.ServiceDataTableAdapter;
import com.sdk.commplatform.dynamic.android.extsdk.ExtPaymentData;
import com.sdk.commplatform.dynamic.android.service.CheckPayResultService;
import com.sdk.commplatform.dynamic.android.ui.UniPayExtPageActivity;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayResultModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModelEx;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.entry.PayResult;
import com.sdk.commplatform.entry.Payment;
import com.sdk.commplatform.entry.PaymentState;
import com.sdk.commplatform.entry.QueryPayment;
import com.sdk.commplatform.entry.SkuDetail;
import com.sdk.commplatform.stub.CarrierBilling;
import com.sdk.commplatform.stub.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The pay jobs, from a game Activity, after init and with a session, against the portal and
 * carrier billing stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/**
	 * A fresh portal is started in each setUp and stopped in tearDown.
	 */
	private PortalServer portal;
	private Activity game;
	/**
	 * One shared platform instance, which keeps pay state such as the report retry count between
	 * calls.
	 */
	private final Commplatform platform = Commplatform.getInstance();

	/** Every (code, value) a listener heard, in order. */
	static class Heard<T> extends CallbackListener<T> implements MiscCallbackListener.OnPayProcessListener {
		/**
		 * Callbacks can arrive on other threads while the test polls, so the list is
		 * copy-on-write.
		 */
		final List<Object[]> calls = new CopyOnWriteArrayList<Object[]>();

		@Override
		public void callback(int code, T value) {
			calls.add(new Object[] {code, value});
		}

		@Override
		public void finishPayProcess(int code) {
			calls.add(new Object[] {code, null});
		}

		/**
		 * Only the first call is read here; tests that expect several calls index calls
		 * themselves.
		 */
		int code() {
			return (Integer) calls.get(0)[0];
		}

		Object value() {
			return calls.get(0)[1];
		}
	}

	@Before
	public void setUp() throws Exception {
		portal = startPortal();
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "device-1");
		game = Robolectric.buildActivity(Activity.class).setup().get();
		Commplatform.setmContext(game);
		Commplatform.gameActivity = game;
		Commplatform.appInfo = new AppInfo();
		Commplatform.appInfo.setAppId(1001);
		portal.registerApp("1001");
		SDKSharePreference.setInitAppID(game, "1001");
		portal.registerAccount("amy", "pw", "13800000000", "Amy");
		// Every pay call needs a signed-in session, so one is made here.
		platform.updateSession(portal.login("amy"), "24");
		// Clears which orders the carrier billing treats as paid.
		CarrierBilling.reset();
	}

	@After
	public void tearDown() {
		// the polling service's orders are static: its destroy forgets them
		ServiceController<ProxyServicePlusA> poller = Robolectric.buildService(ProxyServicePlusA.class, pollIntent()).create();
		// Binding with the poll intent, whose extra.class names CheckPayResultService, puts that
		// service behind the proxy before it is destroyed.
		poller.get().onBind(pollIntent());
		poller.destroy();
		stopPortal(portal);
	}

	/** Lets the calls waiting at the simple-init gate go on, as the native library does. */
	private static void passSimpleInit() {
		new JniUtils().initSimpleCallabckSuccess("", 0);
	}

	/** createPay of a new order, which the portal keeps unpaid. */
	private Heard<PayResult> placeOrder(String orderId) throws InterruptedException {
		CreatePayModel model = new CreatePayModel();
		model.orderID = orderId;
		model.goodsID = "gem";
		model.amount = 6;
		model.currency = "CNY";
		Heard<PayResult> heard = new Heard<PayResult>();
		// The same Heard fills all three listener arguments, so any of them shows up in calls.
		platform.createPay(model, game, heard, heard, heard, "createPay");
		// The order is only known to exist once the portal holds it.
		await(() -> portal.order(orderId) != null);
		return heard;
	}

	@Test
	public void createPayPlacesTheOrderAndStopsAtTheEmptyKey() throws Exception {
		// on a device whose locale writes a decimal comma
		Locale locale = Locale.getDefault();
		// Germany's default formatting uses a decimal comma, so "6.00" below shows the amount is
		// sent with a point whatever the locale.
		Locale.setDefault(Locale.GERMANY);
		Heard<PayResult> heard;
		try {
			heard = placeOrder("o-1");
		} finally {
			Locale.setDefault(locale);
		}
		assertEquals("6.00", portal.order("o-1").get("amount"));
		// the reply is checked (record "e", result 0); decrypting its nonce needs the AES key,
		// which is empty: SecretKeySpec refuses it and the reply handling ends there
		await(() -> {
			List<RecordModelEx> records = RecordDataExTableAdapter.queryAllRecordByOrderId(game, "o-1");
			// Each order gets three records, and the third is the check of the reply.
			return records != null && records.size() == 3;
		});
		// step 1 names the order the other steps are joined by
		assertEquals("o-1", RecordDataExTableAdapter.queryAllRecordByOrderId(game, "o-1").get(0).getOrderId());
		RecordModelEx checked = RecordDataExTableAdapter.queryAllRecordByOrderId(game, "o-1").get(2);
		assertEquals("e", checked.getType());
		assertEquals("0", checked.getDataResult());
		// After the wait and the idle, no listener has been called.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(heard.calls.isEmpty());
	}

	@Test
	public void aPayReportRefusedWith9997IsSentOnceMore() throws Exception {
		placeOrder("o-4");
		// as the report's reply handler does for a 9997 reply without a nonce
		new RptPayResultReplyCallback(platform, game, "o-4", "999").rptPayResultFailed("", 9997);
		await(() -> portal.received("rptPayResult").size() == 1);
		assertEquals("999", portal.received("rptPayResult").get(0).get("code"));
		await(() -> platform.rptPayResultRetryCount == 0);

		// With one retry left, the failure uses it up without sending again: no second report
		// arrives within 300 ms.
		platform.rptPayResultRetryCount = 1;
		new RptPayResultReplyCallback(platform, game, "o-4", "999").rptPayResultFailed("", 9997);
		assertEquals(0, platform.rptPayResultRetryCount);
		Thread.sleep(300);
		assertEquals(1, portal.received("rptPayResult").size());
	}

	private Heard<PayResult> payByCarrier(String channelId, String orderId) throws InterruptedException {
		CreatePayResultModel model = new CreatePayResultModel();
		// The paid result takes its consume stream id, "s-9", from cpParam.
		model.cpParam = "{\"consumeStreamId\":\"s-9\"}";
		ExtPaymentData ext = new ExtPaymentData();
		ext.oriderid = orderId;
		Heard<PayResult> heard = new Heard<PayResult>();
		platform.startExtPay(game, heard, heard, model, channelId, ext, orderId, "{\"orderID\":\"" + orderId + "\"}");
		// Each carrier pay makes two callbacks; code() reads the first.
		await(() -> heard.calls.size() == 2);
		return heard;
	}

	@Test
	public void carrierChannelAnswersUnpaidWithFailureAndAPaidOrderWithItsResult() throws Exception {
		placeOrder("o-2");
		// An order that carrier billing does not mark as paid fails with -18003.
		assertEquals(-18003, payByCarrier("100060", "o-2").code());

		CarrierBilling.setPaid("o-2");
		Heard<PayResult> paid = payByCarrier("100060", "o-2");
		assertEquals(0, paid.code());
		assertEquals("s-9", ((PayResult) paid.value()).getConsumeStreamId());
		// MM reports through PayResultCallback and opens its pay record page
		assertEquals(0, payByCarrier("100000", "o-2").code());
		assertEquals(WebviewActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("extra.class"));
	}

	@Test
	public void checkPaySuccessTellsPaidUnpaidAndUnknownOrders() throws Exception {
		placeOrder("o-paid");
		placeOrder("o-unpaid");
		portal.markOrderPaid("o-paid");

		Heard<Boolean> paid = new Heard<Boolean>();
		platform.checkPaySuccess("o-paid", game, paid);
		// The first check waits at the gate. The two checks after passSimpleInit go straight
		// through.
		passSimpleInit();
		Heard<Boolean> unpaid = new Heard<Boolean>();
		platform.checkPaySuccess("o-unpaid", game, unpaid);
		Heard<Boolean> unknown = new Heard<Boolean>();
		platform.checkPaySuccess("o-none", game, unknown);
		await(() -> !paid.calls.isEmpty() && !unpaid.calls.isEmpty() && !unknown.calls.isEmpty());

		assertEquals(0, paid.code());
		assertEquals(true, paid.value());
		// A portal order that is not paid gives -4004 and false, and an order the portal does not
		// know gives -1.
		assertEquals(-4004, unpaid.code());
		assertEquals(false, unpaid.value());
		assertEquals(-1, unknown.code());
	}

	@Test
	public void queryPaymentAndSearchPayResultGiveTheOrderState() throws Exception {
		placeOrder("o-3");
		portal.markOrderPaid("o-3");
		QueryPayment query = new QueryPayment();
		query.setTradeNo("o-3");
		Heard<PaymentState> queried = new Heard<PaymentState>();
		platform.queryPayment(query, game, queried);
		Heard<PaymentState> searched = new Heard<PaymentState>();
		platform.ndSearchPayResultInfo("o-3", game, searched);
		passSimpleInit();
		query.setTradeNo("o-none");
		Heard<PaymentState> unknown = new Heard<PaymentState>();
		platform.queryPayment(query, game, unknown);
		await(() -> !queried.calls.isEmpty() && !searched.calls.isEmpty() && !unknown.calls.isEmpty());

		assertEquals(0, queried.code());
		// The charged amount is the 6 that placeOrder set.
		assertEquals(6.0, ((PaymentState) queried.value()).getChargeAmount(), 0);
		assertEquals(portal.order("o-3").get("consumeStreamId"), ((PaymentState) searched.value()).getConsumeStreamId());
		assertEquals(0, searched.code());
		assertEquals(-1, unknown.code());
		assertNull(unknown.value());
	}

	@Test
	public void getVirtualBalanceAnswersTheAccountsCoins() throws Exception {
		portal.setCoinBalance("amy", 12.5);
		Heard<Double> heard = new Heard<Double>();
		platform.getVirtualBalance(game, heard);
		await(() -> !heard.calls.isEmpty());
		assertEquals(0, heard.code());
		assertEquals(12.5, (Double) heard.value(), 0);
	}

	@Test
	public void getSkuDetailsAnswersTheListAndCachesIt() throws Exception {
		portal.addSku("1001", "gem", "6.00", 6, "CNY", "Gem", "a gem");
		Heard<List<SkuDetail>> heard = new Heard<List<SkuDetail>>();
		platform.getSkuDetails(game, heard);
		passSimpleInit();
		await(() -> !heard.calls.isEmpty());

		assertEquals(0, heard.code());
		List<?> skus = (List<?>) heard.value();
		assertEquals(1, skus.size());
		assertEquals("gem", ((SkuDetail) skus.get(0)).productId);
		// The SKU's currency is cached in the service data table and also answered by getCurrency.
		assertEquals("CNY", ServiceDataTableAdapter.queryAll(game).get(0).price_currency_code);
		assertEquals("CNY", platform.getCurrency());
	}

	private static Intent pollIntent() {
		return new Intent(RuntimeEnvironment.getApplication(), ProxyServicePlusA.class)
				.putExtra("extra.class", CheckPayResultService.class.getName());
	}

	private static BuyInfo buyInfo(String serial) {
		BuyInfo info = new BuyInfo();
		info.setSerial(serial);
		info.setProductId("gem");
		info.setProductName("Gem");
		info.setProductPrice(2.5f);
		info.setCount(3);
		return info;
	}

	/** The pay page the last pay call opened, hosted as the SDK starts it. */
	private WebviewActivity.PageInterface payPage(String action) {
		// Reads the pay page the last call started, checks its URL and hosts it.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(portal.getBaseUrl() + action, intent.getStringExtra("url"));
		ProxyActivity host = host(intent);
		// the page gets the order as query parameters
		assertTrue(shadowOf((WebView) host.findViewById(R.id.webview)).getLastLoadedUrl().contains("goodsID=gem"));
		return script(host);
	}

	@Test
	public void uniPayPageReportGivesZeroAndAFailedReportTheFailureCode() throws Exception {
		// The preset guest status must survive the page's report.
		SDKSharePreference.setLoginStatus(game, LoginStatus.GuestLogin.toString());
		Heard<Object> paid = new Heard<Object>();
		platform.uniPay(buyInfo("s-1"), game, paid);
		passSimpleInit();
		payPage("/tpf/i/pay.action").operationSuccess("", "", 0);
		await(() -> !paid.calls.isEmpty());
		assertEquals(0, paid.code());
		// a pay page's report is no login
		assertEquals(LoginStatus.GuestLogin.toString(), SDKSharePreference.getPreferencesLoginStatus(game));
		// After the result, no callback is left registered for serial s-1.
		assertNull(platform.getPayMapCallback("s-1"));

		Heard<Object> failed = new Heard<Object>();
		platform.uniPay(buyInfo("s-2"), game, failed);
		// A report with result 1 fails the pay with -18003.
		payPage("/tpf/i/pay.action").operationSuccess("", "", 1);
		await(() -> !failed.calls.isEmpty());
		assertEquals(-18003, failed.code());
	}

	@Test
	public void uniPayAsynPageReportGivesZeroAndSubmittedOrFailedItsCodes() throws Exception {
		Heard<Object> paid = new Heard<Object>();
		platform.uniPayAsyn(buyInfo("s-3"), game, paid);
		passSimpleInit();
		payPage("/tpf/i/payasyn.action").operationSuccess("", "", 0);
		Heard<Object> submitted = new Heard<Object>();
		platform.uniPayAsyn(buyInfo("s-4"), game, submitted);
		// Async pay maps page result 20505 to -4004 (submitted) and 2 to -18003.
		payPage("/tpf/i/payasyn.action").operationSuccess("", "", 20505);
		Heard<Object> failed = new Heard<Object>();
		platform.uniPayAsyn(buyInfo("s-5"), game, failed);
		payPage("/tpf/i/payasyn.action").operationSuccess("", "", 2);
		await(() -> !paid.calls.isEmpty() && !submitted.calls.isEmpty() && !failed.calls.isEmpty());

		assertEquals(0, paid.code());
		assertEquals(-4004, submitted.code());
		assertEquals(-18003, failed.code());
	}

	@Test
	public void pollingOfAWaitingOrderStopsOnceItIsPaid() throws Exception {
		// A one-second query interval makes the poll service check the portal often enough for
		// this test.
		SDKSharePreference.setQueryInterval(game, "1");
		SDKSharePreference.setMaxQueryInterval(game, "30");
		placeOrder("s-6");
		Heard<Object> heard = new Heard<Object>();
		platform.uniPayAsyn(buyInfo("s-6"), game, heard);
		passSimpleInit();
		// the player leaves the page before it reports; the order waits
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent poll = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(CheckPayResultService.class.getName(), poll.getStringExtra("extra.class"));
		ProxyServicePlusA service = Robolectric.buildService(ProxyServicePlusA.class, poll).create()
				.startCommand(0, 1).get();

		// While the order is unpaid, polling calls no listener.
		Thread.sleep(700);
		assertTrue(heard.calls.isEmpty());
		portal.markOrderPaid("s-6");
		// Once the order is paid, the poll service stops itself and passes 0 to the waiting
		// listener.
		await(() -> shadowOf(service).isStoppedBySelf());
		await(() -> !heard.calls.isEmpty());
		assertEquals(0, heard.code());
	}

	/**
	 * Starts uniPayExt with a 6 CNY payment and hosts the confirm page it opens.
	 */
	private ProxyActivity confirmPage(String tradeNo, Heard<PayResult> heard) {
		Payment payment = new Payment();
		payment.setTradeNo(tradeNo);
		payment.setProductId("gem");
		payment.setSubject("Gem");
		payment.setAmount(6);
		payment.setCurrency("CNY");
		platform.uniPayExt(payment, game, heard);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(UniPayExtPageActivity.class.getName(), intent.getStringExtra("extra.class"));
		return host(intent);
	}

	@Test
	public void uniPayExtGivesThePaidOrdersResultAndLeavesAnUnpaidOneWithFailure() throws Exception {
		Heard<PayResult> paid = new Heard<PayResult>();
		Button button = confirmPage("t-1", paid).findViewById(R.id.unipayext_confirm);
		button.performClick();
		// The first click creates the order and turns the button back on; the second click checks
		// the order.
		await(() -> portal.order("t-1") != null && button.isEnabled());
		portal.markOrderPaid("t-1");
		button.performClick();
		await(() -> !paid.calls.isEmpty());
		assertEquals(0, paid.code());
		assertEquals(portal.order("t-1").get("consumeStreamId"), ((PayResult) paid.value()).getConsumeStreamId());

		Heard<PayResult> unpaid = new Heard<PayResult>();
		Button unpaidButton = confirmPage("t-2", unpaid).findViewById(R.id.unipayext_confirm);
		unpaidButton.performClick();
		await(() -> unpaidButton.isEnabled());
		unpaidButton.performClick();
		await(() -> !unpaid.calls.isEmpty());
		// An unpaid order gives -18004 and is handed on to the poll service.
		assertEquals(-18004, unpaid.code());
		// the order goes on waiting in the pay check service
		assertEquals(CheckPayResultService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("extra.class"));
	}

	@Test
	public void pollingAnswersTheWaitingOrdersOfBothPayModes() throws Exception {
		SDKSharePreference.setQueryInterval(game, "1");
		SDKSharePreference.setMaxQueryInterval(game, "30");
		Heard<PayResult> ext = new Heard<PayResult>();
		Button button = confirmPage("t-3", ext).findViewById(R.id.unipayext_confirm);
		button.performClick();
		await(() -> portal.order("t-3") != null && button.isEnabled());
		button.performClick();
		await(() -> !ext.calls.isEmpty());
		placeOrder("s-7");
		Heard<Object> simple = new Heard<Object>();
		platform.uniPayAsyn(buyInfo("s-7"), game, simple);
		passSimpleInit();
		portal.markOrderPaid("t-3");
		portal.markOrderPaid("s-7");
		// One poll run answers both waiting orders: the async pay's listener, and the uniPayExt
		// listener a second time.
		Robolectric.buildService(ProxyServicePlusA.class, pollIntent()).create().startCommand(0, 1);

		await(() -> !simple.calls.isEmpty() && ext.calls.size() == 2);
		assertEquals(0, simple.code());
		assertEquals(0, ext.calls.get(1)[0]);
	}

	@Test
	public void ndUniPayForCoinLoadsTheCoinPageAfterThePagesLogin() throws Exception {
		// A coin purchase first opens the login page.
		platform.ndUniPayForCoin("c-1", 100, "coins", game);
		passSimpleInit();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(intent.getStringExtra("url").startsWith(portal.getBaseUrl() + "/tpf/i/loginPage.action?"));
		ProxyActivity host = host(intent);
		String token = portal.login("amy");
		script(host).operationSuccess(token, "24", 0);
		shadowOf(Looper.getMainLooper()).idle();

		String url = shadowOf((WebView) host.findViewById(R.id.webview)).getLastLoadedUrl();
		// After the page's login, the WebView loads the coin page with the new token, the order id
		// and the fee.
		assertTrue(url, url.startsWith(portal.getBaseUrl() + "/tpf/i/buyGameCoin.action?token=" + token + "&orderID=c-1&fee=100"));
		try (InputStream page = new URL(url).openStream()) {
			// Fetches the coin page from the portal and checks that it shows the order id.
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("c-1"));
		}
	}
}
