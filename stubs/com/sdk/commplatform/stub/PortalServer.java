/*
 * Stand-in for the SDK's portal server: see the class comment for its protocol, state and
 * result codes.
 */
package com.sdk.commplatform.stub;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the SDK's portal server: a small HTTP server on 127.0.0.1 that answers every
 * {@code /tpf/i/<action>.action} the SDK's HTTP adapters send, GET or POST, reading parameters from
 * the query string, a form body, or the XML body. Every answer is computed from the request and
 * the state kept in memory here; a test sets that state up through the public methods below, and
 * nothing is answered that a request and that state do not give.
 * <p>
 * Reply: {@code <rsp><operResultCode>code</operResultCode><operDesc>text</operDesc>payload</rsp>},
 * UTF-8; the payload tags are the ones the SDK's parsers read. The WebView pages (buyGameCoin, pay,
 * payasyn, recharge, guest, loadresource, authSubPage, loginPage, subscribeVip, queryBills,
 * /tpf/loadPage.html) answer a small HTML page that lists the request's parameters. It also hosts
 * files: an upload to {@link #FILE_UPLOAD_PATH} is served back at the URL its reply gives, and a
 * path given data with {@link #putFile} answers that data (an update package, say). Any other path
 * answers HTTP 404.
 * <p>
 * State: apps (init reply settings, update offers, ads, SMS rules, partner SDK entries, skus),
 * accounts (password, msisdn, nickname, game coins, VIP, claimed gifts, bundle subscriptions),
 * sessions (a login issues a random token valid for {@link #setSessionLifetime}; refreshSession
 * extends it, logout drops it), orders (createPay and directPay create them unpaid; only
 * {@link #markOrderPaid} makes one paid), gifts, bundles and their products, SMS verification codes,
 * SMS transactions, and the reports received (recordData, activeRecord, suggest, rptPayResult).
 * Times are UTC, yyyyMMddHHmmss; session lifetimes are answered in whole hours. getOrder's
 * orderStatus is 0 unpaid, 1 paid. A bundle subscription's subScriptionState is 1 active, 2
 * unsubscribed but running to its end, 0 ended. createPay's nonce and param are plain bytes in
 * hex: this server holds no key.
 * <p>
 * Result codes (operResultCode):
 * <pre>
 *      0  success
 *   8001  BAD_PARAM           a required parameter is missing or not a number
 *   8002  UNKNOWN_APP         appID / unpID / packageName names no registered app
 *   8003  UNKNOWN_ORDER       no such order, or not the caller's
 *   8004  DUPLICATE_ORDER     createPay or directPay with an orderID already taken
 *   8005  UNKNOWN_GIFT        subGift of a gift that does not exist
 *   8006  UNKNOWN_PRODUCT     queryBundle or subPremiumPkg of an unknown bundle or product
 *   8007  UNKNOWN_TRANSACTION getTransactionState of an unknown transaction
 *   8008  NO_AD               getAD with no ad of that adType
 *   8009  BAD_BODY            a POST action without its XML request element
 *   9901  NOT_LOGGED_IN       token missing, unknown, logged out or expired; partner token rejected
 *   9905  NOT_SUBSCRIBED      authSub / authSubExt / queryAuthSubExt: no running subscription to
 *                             the contentCode (authSubExt replies carry viewURL)
 *   9909  GIFT_NOT_VIP        subGift of a VIP-only gift by a non-VIP account
 *   9910  GIFT_REPEATED       subGift of a gift this account already claimed
 *   9911  GIFT_USED_OUT       subGift of a gift with no stock left
 *   9912  PKG_REPEATED        subPremiumPkg of a product this account already runs
 *   9925  USER_UNIDENTIFIED   subPremiumPkg / queryVip with neither a valid token nor an msisdn
 *   9995  USER_UNKNOWN        account name, userID or msisdn names no account
 *   2705  NOT_VIP             unSubVip by an account that is not VIP
 *   2708  VIP_REPEATED        unSubVip of a VIP already unsubscribed
 *   7204  WRONG_VERIFY_CODE   unSubVip pinCode is not the last code sent to the account (without a
 *                             pinCode, the password is checked)
 * 310005  WRONG_PASSWORD      password / oldPwd does not match
 * </pre>
 * {@link #failNext} makes the next request of an action answer a given code (e.g. 9997); the
 * createPay and rptPayResult replies carry a fresh nonce on failure as on success.
 */
public class PortalServer {
	public static final int BAD_PARAM = 8001;
	public static final int UNKNOWN_APP = 8002;
	public static final int UNKNOWN_ORDER = 8003;
	public static final int DUPLICATE_ORDER = 8004;
	public static final int UNKNOWN_GIFT = 8005;
	public static final int UNKNOWN_PRODUCT = 8006;
	public static final int UNKNOWN_TRANSACTION = 8007;
	public static final int NO_AD = 8008;
	public static final int BAD_BODY = 8009;
	public static final int NOT_LOGGED_IN = 9901;
	public static final int NOT_SUBSCRIBED = 9905;
	public static final int GIFT_NOT_VIP = 9909;
	public static final int GIFT_REPEATED = 9910;
	public static final int GIFT_USED_OUT = 9911;
	public static final int PKG_REPEATED = 9912;
	public static final int USER_UNIDENTIFIED = 9925;
	public static final int USER_UNKNOWN = 9995;
	public static final int NOT_VIP = 2705;
	public static final int VIP_REPEATED = 2708;
	public static final int WRONG_VERIFY_CODE = 7204;
	public static final int WRONG_PASSWORD = 310005;

	private static final long HOUR = 3600000L;
	private static final long DAY = 24 * HOUR;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss")
			.withZone(ZoneOffset.UTC);
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyyMMdd")
			.withZone(ZoneOffset.UTC);
	private static final Set<String> PAGES = new HashSet<>(Arrays.asList("/tpf/i/buyGameCoin.action",
			"/tpf/i/pay.action", "/tpf/i/payasyn.action",
			"/tpf/i/recharge.action", "/tpf/i/guest.action", "/tpf/i/loadresource.action",
			"/tpf/i/authSubPage.action", "/tpf/i/loginPage.action", "/tpf/loadPage.html",
			"/tpf/i/subscribeVip.action", "/tpf/i/queryBills.action"));
	/** Init reply tags a test may set with {@link App#set}. */
	private static final Set<String> INIT_TAGS = new HashSet<>(Arrays.asList("maxQueryInterVal",
			"queryIntervals", "specialScenePolicy", "gstorePackageName", "tracePeriod",
			"autoLoginFailPolicy", "payMode", "providerID", "loginMode", "ppdMode", "payConfirm",
			"authTokenExpires", "token", "expire", "msisdn", "urlToGetMSISDN", "unSubVipMode", "type",
			"cmd", "receiver", "transid", "clientID", "spid", "sppassword", "hostingurl"));

	/**
	 * A record whose entries are reply tags in reply order; keys starting with "_" are kept here
	 * only. Children are written after the entries.
	 */
	public static final class Rec extends LinkedHashMap<String, String> {
		private static final long serialVersionUID = 1L;
		public final String name;
		public final List<Rec> children = new ArrayList<>();

		public Rec(String name) {
			this.name = name;
		}

		public Rec set(String key, Object value) {
			put(key, String.valueOf(value));
			return this;
		}

		/** Adds a child element, e.g. a bundle's "commodity" or "product". */
		public Rec add(String element) {
			Rec child = new Rec(element);
			children.add(child);
			return child;
		}

		void xml(StringBuilder sb) {
			sb.append('<').append(name).append('>');
			for (Map.Entry<String, String> e : entrySet()) {
				if (!e.getKey().startsWith("_")) {
					el(sb, e.getKey(), e.getValue());
				}
			}
			for (Rec child : children) {
				child.xml(sb);
			}
			sb.append("</").append(name).append('>');
		}
	}

	/** A registered app: what init, checkVersion, getAD and querySkuList answer for it. */
	public static final class App {
		public final String appID;
		public String packageName = "";
		/** Scalar init reply tags (see INIT_TAGS). */
		public final Map<String, String> settings = new LinkedHashMap<>();
		/** Offered update, AppFile tags: versionCode, versionDesc, size, url, patchURL, ... */
		public final Rec update = new Rec("appFile");
		/** SDK update in the init reply: sdkVersion, sdkUpdateType, sdkSize, sdkUpdateTime, sdkUrl. */
		public final Rec sdkUpdate = new Rec("sdkFile");
		final List<Rec> ads = new ArrayList<>();
		final List<Rec> smsRules = new ArrayList<>();
		final List<Rec> extSdks = new ArrayList<>();
		final List<Rec> skus = new ArrayList<>();
		String adStamp = "";
		String skuStamp = "";

		App(String appID) {
			this.appID = appID;
		}

		public App set(String initTag, Object value) {
			if (!INIT_TAGS.contains(initTag)) {
				throw new IllegalArgumentException("not an init reply tag: " + initTag);
			}
			settings.put(initTag, String.valueOf(value));
			return this;
		}

		public Rec addAd(String picUrl, String link, int adType, int linkType) {
			Rec ad = new Rec("ad").set("picUrl", picUrl).set("link", link).set("adType", adType)
					.set("linkType", linkType);
			ads.add(ad);
			adStamp = TIME.format(Instant.now()) + ads.size();
			return ad;
		}

		public Rec addSmsRule(String sender, String rule) {
			Rec sms = new Rec("smsCode").set("sender", sender).set("rule", rule);
			smsRules.add(sms);
			return sms;
		}

		public Rec addExtSdk(String providerId, String appid, String appSecret, String pid) {
			Rec ext = new Rec("extSDKInfo").set("providerId", providerId).set("appid", appid)
					.set("appSecret", appSecret).set("pid", pid);
			extSdks.add(ext);
			return ext;
		}
	}

	/** A portal account. Tests may read it; change it through the server's methods. */
	public static final class Account {
		public final String name;
		public final String userID;
		public String password;
		public String msisdn;
		public String nickName;
		public String portrait = "";
		/** The credential clientLogin must bring; null accepts any non-empty one. */
		public String partnerToken;
		String guestDevice;
		double coins;
		int vipType;
		String vipPackageId = "";
		String vipPackageName = "";
		long vipExpire;
		boolean vipAutoRenew;
		String smsCode;
		final Map<String, String> claimed = new LinkedHashMap<>();
		final List<Rec> subs = new ArrayList<>();

		Account(String name, String userID) {
			this.name = name;
			this.userID = userID;
		}

		public boolean isVip() {
			return vipType > 0 && vipExpire > System.currentTimeMillis();
		}
	}

	private static final class Fail extends Exception {
		private static final long serialVersionUID = 1L;
		final int code;
		final String payload;

		Fail(int code, String desc) {
			this(code, desc, "");
		}

		Fail(int code, String desc, String payload) {
			super(desc);
			this.code = code;
			this.payload = payload;
		}
	}

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final SecureRandom random = new SecureRandom();
	private final Map<String, App> apps = new LinkedHashMap<>();
	private final Map<String, Account> accounts = new LinkedHashMap<>();
	private final Map<String, Rec> sessions = new HashMap<>();
	private final Map<String, Rec> orders = new LinkedHashMap<>();
	private final Map<String, Rec> gifts = new LinkedHashMap<>();
	private final List<Rec> bundles = new ArrayList<>();
	private final Map<String, Rec> transactions = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, Integer> injected = new HashMap<>();
	private final List<Rec> received = new ArrayList<>();
	private long sessionLifetime = DAY;
	private long version;
	private String replyDesc;

	/** Binds 127.0.0.1:port (0 picks a free port); {@link #start} starts serving. */
	public PortalServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::exchange);
		server.createContext(HOSTING_PATH, this::hosting);
		server.setExecutor(executor);
	}

	public static void main(String[] args) throws IOException {
		PortalServer portal = new PortalServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		portal.start();
		System.out.println("portal stand-in listening on " + portal.getBaseUrl());
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** scheme://host:port, without a trailing slash: the form the SDK's portal addresses take. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	// ---- set-up and inspection, for tests ----

	public synchronized App registerApp(String appID) {
		return apps.computeIfAbsent(appID, App::new);
	}

	public synchronized Account registerAccount(String name, String password, String msisdn,
			String nickName) {
		if (accounts.containsKey(name)) {
			throw new IllegalArgumentException("account exists: " + name);
		}
		Account account = new Account(name, String.valueOf(10000001 + accounts.size()));
		account.password = password;
		account.msisdn = msisdn == null ? "" : msisdn;
		account.nickName = nickName == null ? "" : nickName;
		accounts.put(name, account);
		return account;
	}

	/** The account with this name, userID or msisdn, or null. */
	public synchronized Account account(String key) {
		return find(key);
	}

	/** Opens a session for the account as a login would, and returns its token. */
	public synchronized String login(String accountKey) {
		return openSession(existing(accountKey));
	}

	public synchronized boolean isTokenValid(String token) {
		Rec session = sessions.get(token);
		return session != null && Long.parseLong(session.get("_expiry")) > System.currentTimeMillis();
	}

	/** Lifetime of sessions opened from now on (default one day). */
	public synchronized void setSessionLifetime(long millis) {
		sessionLifetime = millis;
	}

	public synchronized void setCoinBalance(String accountKey, double coins) {
		existing(accountKey).coins = coins;
	}

	/** Makes the account VIP until expiryMillis, renewing (so unSubVip can cancel it). */
	public synchronized void setVip(String accountKey, int vipType, String packageId,
			String packageName, long expiryMillis) {
		Account account = existing(accountKey);
		account.vipType = vipType;
		account.vipPackageId = packageId;
		account.vipPackageName = packageName;
		account.vipExpire = expiryMillis;
		account.vipAutoRenew = true;
	}

	/** The last verification code sent to this msisdn (VIP or pay SMS), or null. */
	public synchronized String lastSmsCode(String msisdn) {
		return smsCodes.get(msisdn);
	}

	/** The order as kept (reply tags, plus _account, _appID, _reported), or null. */
	public synchronized Rec order(String orderID) {
		return orders.get(orderID);
	}

	/** What a completed payment does: getOrder answers orderStatus 1 from now on. */
	public synchronized void markOrderPaid(String orderID) {
		Rec order = orders.get(orderID);
		if (order == null) {
			throw new IllegalArgumentException("no such order: " + orderID);
		}
		String amount = order.get("amount");
		order.set("orderStatus", 1).set("chargeAmount", amount).set("chargeAmountIncVAT", amount)
				.set("chargeAmountExclVAT", amount).set("share", 0);
	}

	/** A gift of an app; stock -1 is unlimited. More reply tags may be set on the result. */
	public synchronized Rec addGift(String appID, String giftID, String giftName, int stock,
			boolean vipOnly) {
		Rec gift = new Rec("gift").set("giftID", giftID).set("giftName", giftName)
				.set("giftBriefDesc", "").set("detailDesc", "").set("expireTime", "").set("iconUrl", "")
				.set("contentCode", appID).set("giftType", "").set("validTime", "")
				.set("applyPercent", "").set("privilegeID", "").set("_stock", stock)
				.set("_vipOnly", vipOnly ? 1 : 0);
		gifts.put(giftID, gift);
		return gift;
	}

	public synchronized Rec addSku(String appID, String productId, String price, double priceAmount,
			String currency, String title, String description) {
		App app = registerApp(appID);
		Rec sku = new Rec("sdkDetail").set("productId", productId).set("price", price)
				.set("priceAmount", priceAmount).set("priceCurrencyCode", currency).set("title", title)
				.set("description", description);
		app.skus.add(sku);
		app.skuStamp = String.valueOf(++version);
		return sku;
	}

	/**
	 * A bundle sold for contentCode. Add its children with add("commodity") (commodityID,
	 * commodityName, commodityDesc, commodityPicPath) and add("product") (productID, chargeMode,
	 * autoRenew, fee, currency, and here only _days, default 30, and _vipType: above 0 makes the
	 * subscriber VIP of that type).
	 */
	public synchronized Rec addBundle(String contentCode, String bundleID, String bundleName) {
		Rec bundle = new Rec("bundle").set("bundleID", bundleID).set("bundleName", bundleName)
				.set("bundleDesc", "").set("_contentCode", contentCode);
		bundles.add(bundle);
		return bundle;
	}

	/** Reports received: kind "recordData", "activeRecord", "suggest" or "rptPayResult". */
	public synchronized List<Rec> received(String kind) {
		List<Rec> result = new ArrayList<>();
		for (Rec rec : received) {
			if (rec.name.equals(kind)) {
				result.add(rec);
			}
		}
		return result;
	}

	/** Serves data at path (e.g. an update package an appFile's url names), GET only. */
	public synchronized void putFile(String path, byte[] data) {
		files.put(path, data.clone());
	}

	/** The next request of this action (e.g. "createPay") answers this code. */
	public synchronized void failNext(String action, int code) {
		injected.put(action, code);
	}

	// ---- HTTP ----

	private void exchange(HttpExchange ex) throws IOException {
		try {
			String method = ex.getRequestMethod();
			if (!"GET".equals(method) && !"POST".equals(method)) {
				ex.sendResponseHeaders(405, -1);
				return;
			}
			byte[] file = "GET".equals(method) ? file(ex.getRequestURI().getPath()) : null;
			if (file != null) {
				ex.sendResponseHeaders(200, file.length);
				try (OutputStream out = ex.getResponseBody()) {
					out.write(file);
				}
				return;
			}
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Map<String, String> params = new TreeMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			if (!body.isEmpty() && !body.trim().startsWith("<")) {
				parseForm(body.trim(), params);
			}
			String reply;
			try {
				reply = answer(ex.getRequestURI().getPath(), params, body, ex.getRequestHeaders());
			} catch (RuntimeException e) {
				ex.sendResponseHeaders(500, -1);
				return;
			}
			if (reply == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", reply.startsWith("<!DOCTYPE html")
					? "text/html; charset=UTF-8" : "text/xml; charset=UTF-8");
			ex.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(bytes);
			}
		} finally {
			ex.close();
		}
	}

	private synchronized String answer(String path, Map<String, String> params, String body, Headers headers) {
		if (PAGES.contains(path)) {
			return page(path, params);
		}
		if (!path.startsWith("/tpf/i/") || !path.endsWith(".action")) {
			return null;
		}
		String action = path.substring("/tpf/i/".length(), path.length() - ".action".length());
		boolean nonce = action.equals("createPay") || action.equals("rptPayResult");
		replyDesc = "success";
		try {
			Integer forced = injected.remove(action);
			if (forced != null) {
				throw new Fail(forced, "failure requested by the test");
			}
			String payload = dispatch(action, params, body, headers);
			return payload == null ? null : envelope(0, replyDesc, payload);
		} catch (Fail fail) {
			StringBuilder payload = new StringBuilder(fail.payload);
			if (nonce) {
				el(payload, "nonce", hex(16));
			}
			return envelope(fail.code, fail.getMessage(), payload.toString());
		}
	}

	private String dispatch(String action, Map<String, String> params, String body, Headers headers) throws Fail {
		switch (action) {
			case "init": return init(params);
			case "checkVersion": return checkVersion(params);
			case "clientLogin": return clientLogin(params);
			case "autoLogin": return autoLogin(params);
			case "guestLogin": return guestLogin(params);
			case "refreshSession": return refreshSession(params);
			case "logout": return logout(params);
			case "validToken": return validToken(params);
			case "validApp": return validApp(params);
			case "createPay": return createPay(params, headers);
			case "getOrder": return getOrder(params);
			case "directPay": return directPay(body);
			case "getGameCoinBalance": return gameCoinBalance(params);
			case "querySkuList": return querySkuList(params);
			case "sendSmsVerifyCode": return sendSmsVerifyCode(params);
			case "rptPayResult": return rptPayResult(params);
			case "queryBundle": return queryBundle(params);
			case "getSubBundle": return getSubBundle(params);
			case "subPremiumPkg": return subPremiumPkg(params);
			case "getTransactionState": return getTransactionState(params);
			case "queryVip": return queryVip(params);
			case "getGiftList": return getGiftList(params);
			case "subGift": return subGift(params);
			case "getSubGiftList": return getSubGiftList(params);
			case "getAD": return getAd(params, headers);
			case "authSub": return authSub(params, headers, false, false);
			case "authSubExt": return authSub(params, headers, true, false);
			case "queryAuthSubExt": return authSub(params, headers, true, true);
			case "queryUser": return queryUser(params);
			case "modifyUser": return modifyUser(params);
			case "setPwd": return setPwd(params);
			case "unSubVip": return unSubVip(params);
			case "suggest": return suggest(body);
			case "recordData": return recordData(body);
			case "activeRecord": return activeRecord(body);
			default: return null;
		}
	}

	// ---- file hosting: the init reply's hostingurl names this server ----

	/** Where the SDK uploads a file: hostingurl + this path. Uploaded files are served below HOSTING_PATH. */
	public static final String FILE_UPLOAD_PATH = "/portalservice/v1/interfaces/fileUpload.do";
	private static final String HOSTING_PATH = "/portalservice/";
	private final Map<String, byte[]> files = new HashMap<>();

	/** A file served at this path (uploaded, or given to putFile), or null. */
	public synchronized byte[] file(String path) {
		return files.get(path);
	}

	private void hosting(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			byte[] reply = "GET".equals(ex.getRequestMethod()) ? file(path) : null;
			String type = "application/octet-stream";
			if ("POST".equals(ex.getRequestMethod()) && FILE_UPLOAD_PATH.equals(path)) {
				reply = upload(ex.getRequestHeaders(), body).getBytes(StandardCharsets.UTF_8);
				type = "text/xml; charset=UTF-8";
			}
			if (reply == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, reply.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(reply);
			}
		} finally {
			ex.close();
		}
	}

	/**
	 * A multipart body whose part with a filename is the file; the reply's resultCode is 0 with
	 * the file's URL in tempFilePath, or BAD_BODY when no non-empty file part is found.
	 */
	private synchronized String upload(Headers headers, byte[] body) {
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(header(headers, "Content-Type"));
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int code = BAD_BODY;
		StringBuilder sb = new StringBuilder();
		for (String part : boundary.find() ? text.split(Pattern.quote("--" + boundary.group(1))) : new String[0]) {
			Matcher name = Pattern.compile("filename=\"([^\"]+)\"").matcher(part);
			int start = part.indexOf("\r\n\r\n") + 4;
			int end = part.endsWith("\r\n") ? part.length() - 2 : part.length();
			if (name.find() && start >= 4 && end > start) {
				String path = HOSTING_PATH + "files/" + hex(8) + "/" + URLEncoder.encode(name.group(1), StandardCharsets.UTF_8);
				files.put(path, part.substring(start, end).getBytes(StandardCharsets.ISO_8859_1));
				code = 0;
				el(sb, "tempFilePath", "http://" + header(headers, "Host") + path);
				break;
			}
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rsp><resultCode>" + code + "</resultCode>" + sb + "</rsp>";
	}

	// ---- init, version, login and session ----

	private String init(Map<String, String> params) throws Fail {
		App app = app(need(params, "appID"));
		StringBuilder sb = new StringBuilder();
		el(sb, "serverTime", time(now()));
		el(sb, "nonce", hex(8));
		for (Map.Entry<String, String> e : app.settings.entrySet()) {
			el(sb, e.getKey(), e.getValue());
		}
		if (newer(app.update.get("versionCode"), param(params, "versionCode"))) {
			app.update.xml(sb);
		}
		if (!app.sdkUpdate.isEmpty()) {
			app.sdkUpdate.xml(sb);
		}
		list(sb, "smsCodeList", app.smsRules);
		if (!app.ads.isEmpty()) {
			list(sb, "adList", app.ads);
			el(sb, "timeStamp", app.adStamp);
		}
		list(sb, "extSDKInfoList", app.extSdks);
		return sb.toString();
	}

	private String checkVersion(Map<String, String> params) throws Fail {
		App app = null;
		String appID = param(params, "appID");
		if (!appID.isEmpty()) {
			app = app(appID);
		} else {
			String packageName = need(params, "packageName");
			for (App candidate : apps.values()) {
				if (packageName.equals(candidate.packageName)) {
					app = candidate;
				}
			}
			if (app == null) {
				throw new Fail(UNKNOWN_APP, "no app with package " + packageName);
			}
		}
		StringBuilder sb = new StringBuilder();
		if (newer(app.update.get("versionCode"), param(params, "versionCode"))) {
			app.update.xml(sb);
		}
		return sb.toString();
	}

	private String clientLogin(Map<String, String> params) throws Fail {
		Account account = known(need(params, "userID"));
		String credential = need(params, "token");
		if (account.partnerToken != null && !account.partnerToken.equals(credential)) {
			throw new Fail(NOT_LOGGED_IN, "partner token rejected");
		}
		String token = openSession(account);
		StringBuilder sb = new StringBuilder();
		el(sb, "userID", account.userID);
		el(sb, "token", token);
		el(sb, "expires", hours(token));
		profile(sb, account);
		return sb.toString();
	}

	/** The profile tags of a login reply. */
	private static void profile(StringBuilder sb, Account account) {
		boolean vip = account.isVip();
		el(sb, "msisdn", account.msisdn);
		el(sb, "nickName", account.nickName);
		el(sb, "portrait", account.portrait);
		el(sb, "isVIP", vip ? 1 : 0);
		el(sb, "vipType", vip ? account.vipType : 0);
		el(sb, "vipPackageName", vip ? account.vipPackageName : "");
		el(sb, "vipPackageId", vip ? account.vipPackageId : "");
	}

	private String autoLogin(Map<String, String> params) throws Fail {
		Account account;
		String old = param(params, "token");
		if (!old.isEmpty()) {
			account = session(old);
			sessions.remove(old);
		} else {
			account = known(need(params, "account"));
			checkPassword(account, param(params, "password"));
		}
		String token = openSession(account);
		StringBuilder sb = new StringBuilder();
		el(sb, "token", token);
		el(sb, "expires", hours(token));
		el(sb, "extToken", sessions.get(token).get("extToken"));
		el(sb, "loginType", account.guestDevice != null ? 2 : 1);
		el(sb, "account", account.name);
		return sb.toString();
	}

	private String guestLogin(Map<String, String> params) throws Fail {
		String device = need(params, "deviceID");
		Account account = null;
		for (Account candidate : accounts.values()) {
			if (device.equals(candidate.guestDevice)) {
				account = candidate;
			}
		}
		if (account == null) {
			String userID = String.valueOf(10000001 + accounts.size());
			account = new Account("guest" + userID, userID);
			account.password = "";
			account.msisdn = "";
			account.nickName = "guest";
			account.guestDevice = device;
			accounts.put(account.name, account);
		}
		String token = openSession(account);
		StringBuilder sb = new StringBuilder();
		el(sb, "token", token);
		el(sb, "expires", hours(token));
		el(sb, "loginType", 2);
		el(sb, "account", account.name);
		return sb.toString();
	}

	private String refreshSession(Map<String, String> params) throws Fail {
		String token = need(params, "token");
		session(token);
		sessions.get(token).set("_expiry", now() + sessionLifetime);
		StringBuilder sb = new StringBuilder();
		el(sb, "token", token);
		el(sb, "expires", hours(token));
		return sb.toString();
	}

	private String logout(Map<String, String> params) throws Fail {
		if (sessions.remove(need(params, "token")) == null) {
			throw new Fail(NOT_LOGGED_IN, "no such session");
		}
		return "";
	}

	private String validToken(Map<String, String> params) throws Fail {
		String token = need(params, "token");
		session(token);
		StringBuilder sb = new StringBuilder();
		el(sb, "expires", hours(token));
		return sb.toString();
	}

	private String validApp(Map<String, String> params) throws Fail {
		app(need(params, "unpID"));
		need(params, "deviceId");
		return "";
	}

	// ---- pay ----

	private String createPay(Map<String, String> params, Headers headers) throws Fail {
		App app = app(need(params, "appID"));
		Account account = session(param(params, "token"));
		Rec order = newOrder(need(params, "orderID"), app, account, amount(param(params, "amount")), params);
		order.set("country", header(headers, "x-hw-country")).set("payChannel", param(params, "providerID"));
		StringBuilder sb = new StringBuilder();
		el(sb, "orderID", order.get("orderID"));
		el(sb, "nonce", hex(16));
		String param = "{\"orderID\":\"" + order.get("orderID") + "\",\"amount\":\"" + order.get("amount")
				+ "\",\"currency\":\"" + order.get("currency") + "\",\"providerID\":\""
				+ param(params, "providerID") + "\"}";
		el(sb, "param", hex(param.getBytes(StandardCharsets.UTF_8)));
		return sb.toString();
	}

	private String directPay(String body) throws Fail {
		if (!body.contains("<payReq>")) {
			throw new Fail(BAD_BODY, "payReq expected");
		}
		Map<String, String> params = new HashMap<>();
		for (String tag : new String[] {"appID", "token", "orderID", "goodsID", "goodsName", "amount",
				"desc", "currency", "note", "thirdAppID"}) {
			String value = tag(body, tag);
			if (value != null) {
				params.put(tag, value);
			}
		}
		App app = app(need(params, "appID"));
		Account account = session(param(params, "token"));
		String amount = amount(param(params, "amount"));
		Rec order = newOrder(need(params, "orderID"), app, account, amount, params).set("payChannel", "sms");
		String stream = order.get("consumeStreamId");
		StringBuilder sb = new StringBuilder();
		el(sb, "consumeStreamId", stream);
		el(sb, "isTest", order.get("isTest"));
		el(sb, "receiver", app.settings.getOrDefault("receiver", ""));
		el(sb, "content", Base64.getEncoder().encodeToString((order.get("orderID") + ":" + stream)
				.getBytes(StandardCharsets.UTF_8)));
		el(sb, "chargeAmount", amount);
		el(sb, "chargeAmountIncVAT", amount);
		el(sb, "chargeAmountExclVAT", amount);
		el(sb, "share", "0");
		return sb.toString();
	}

	private Rec newOrder(String orderID, App app, Account account, String amount, Map<String, String> params)
			throws Fail {
		if (orders.containsKey(orderID)) {
			throw new Fail(DUPLICATE_ORDER, "order exists: " + orderID);
		}
		Rec order = new Rec("order").set("orderID", orderID).set("goodsID", param(params, "goodsID"))
				.set("goodsName", param(params, "goodsName")).set("price", amount).set("originalPrice", amount)
				.set("count", 1).set("consumeStreamId", hex(8)).set("currency", param(params, "currency"))
				.set("payAccount", account.name).set("country", "").set("note", param(params, "note"))
				.set("isTest", 0).set("desc", param(params, "desc")).set("thirdAppId", param(params, "thirdAppID"))
				.set("payChannel", "").set("amount", amount).set("chargeAmount", "")
				.set("chargeAmountIncVAT", "").set("chargeAmountExclVAT", "").set("share", "")
				.set("orderStatus", 0).set("_account", account.name).set("_appID", app.appID);
		orders.put(orderID, order);
		return order;
	}

	private String getOrder(Map<String, String> params) throws Fail {
		Account account = session(param(params, "token"));
		Rec order = orders.get(need(params, "orderID"));
		String appID = param(params, "appID");
		if (order == null || !account.name.equals(order.get("_account"))
				|| (!appID.isEmpty() && !appID.equals(order.get("_appID")))) {
			throw new Fail(UNKNOWN_ORDER, "no such order");
		}
		StringBuilder sb = new StringBuilder();
		order.xml(sb);
		return sb.toString();
	}

	private String gameCoinBalance(Map<String, String> params) throws Fail {
		Account account = session(param(params, "token"));
		app(need(params, "appID"));
		StringBuilder sb = new StringBuilder();
		el(sb, "gameCoinBalance", String.format(Locale.ROOT, "%.2f", account.coins));
		return sb.toString();
	}

	private String querySkuList(Map<String, String> params) throws Fail {
		App app = app(need(params, "appID"));
		StringBuilder sb = new StringBuilder("<skuList>");
		el(sb, "total", app.skus.size());
		for (Rec sku : app.skus) {
			sku.xml(sb);
		}
		el(sb, "timeStamp", app.skuStamp);
		return sb.append("</skuList>").toString();
	}

	/**
	 * Two senders share this action: the pay SMS (action, msisdn, amount) gets a transactionID; the
	 * VIP code request (token, msisdn, action) needs a session. Either stores the code sent.
	 */
	private String sendSmsVerifyCode(Map<String, String> params) throws Fail {
		String msisdn = need(params, "msisdn");
		String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
		StringBuilder sb = new StringBuilder();
		if (params.containsKey("amount")) {
			String transactionId = hex(8);
			transactions.put(transactionId, new Rec("transaction").set("transactionId", transactionId)
					.set("msisdn", msisdn).set("_amount", amount(param(params, "amount"))));
			el(sb, "transactionID", transactionId);
		} else {
			session(param(params, "token")).smsCode = code;
		}
		smsCodes.put(msisdn, code);
		return sb.toString();
	}

	private String rptPayResult(Map<String, String> params) throws Fail {
		app(need(params, "appID"));
		Rec order = orders.get(need(params, "orderID"));
		if (order == null) {
			throw new Fail(UNKNOWN_ORDER, "no such order");
		}
		String code = need(params, "code");
		order.set("_reported", code);
		received.add(new Rec("rptPayResult").set("orderID", order.get("orderID")).set("code", code));
		StringBuilder sb = new StringBuilder();
		el(sb, "nonce", hex(16));
		return sb.toString();
	}

	// ---- bundles, subscriptions, VIP ----

	private String queryBundle(Map<String, String> params) throws Fail {
		String contentCode = need(params, "contentCode");
		StringBuilder sb = new StringBuilder("<bundleList>");
		int found = 0;
		for (Rec bundle : bundles) {
			if (contentCode.equals(bundle.get("_contentCode")) || contentCode.equals(bundle.get("bundleID"))) {
				bundle.xml(sb);
				found++;
			}
		}
		if (found == 0) {
			throw new Fail(UNKNOWN_PRODUCT, "no bundle for " + contentCode);
		}
		return sb.append("</bundleList>").toString();
	}

	private String getSubBundle(Map<String, String> params) throws Fail {
		Account account = session(param(params, "token"));
		String contentCode = param(params, "contentCode");
		StringBuilder sb = new StringBuilder();
		for (Rec sub : account.subs) {
			Rec bundle = bundle(sub.get("_bundleID"));
			if (!contentCode.isEmpty() && !contentCode.equals(bundle.get("_contentCode"))
					&& !contentCode.equals(bundle.get("bundleID"))) {
				continue;
			}
			sb.append("<bundleSubscription>");
			bundle.xml(sb);
			el(sb, "subTime", sub.get("subTime"));
			el(sb, "unSubTime", sub.get("unSubTime"));
			el(sb, "subExpireTime", sub.get("subExpireTime"));
			el(sb, "subScriptionState", running(sub) ? sub.get("subScriptionState") : "0");
			sb.append("</bundleSubscription>");
		}
		return sb.toString();
	}

	private String subPremiumPkg(Map<String, String> params) throws Fail {
		String productID = need(params, "productID");
		Rec bundle = null;
		Rec product = null;
		for (Rec candidate : bundles) {
			for (Rec child : candidate.children) {
				if ("product".equals(child.name) && productID.equals(child.get("productID"))) {
					bundle = candidate;
					product = child;
				}
			}
		}
		if (product == null) {
			throw new Fail(UNKNOWN_PRODUCT, "no product " + productID);
		}
		String token = param(params, "token");
		Account account;
		if (isTokenValid(token)) {
			account = session(token);
		} else {
			account = find(param(params, "msisdn"));
			if (account == null) {
				throw new Fail(USER_UNIDENTIFIED, "log in or give a known msisdn");
			}
			token = openSession(account);
		}
		for (Rec sub : account.subs) {
			if (productID.equals(sub.get("_productID")) && running(sub)) {
				throw new Fail(PKG_REPEATED, "already subscribed to " + productID);
			}
		}
		long now = now();
		long expiry = now + Long.parseLong(product.getOrDefault("_days", "30")) * DAY;
		account.subs.add(new Rec("subscription").set("_bundleID", bundle.get("bundleID"))
				.set("_productID", productID).set("subTime", time(now)).set("unSubTime", "")
				.set("subExpireTime", time(expiry)).set("subScriptionState", 1).set("_expiry", expiry));
		int vipType = Integer.parseInt(product.getOrDefault("_vipType", "0"));
		if (vipType > 0) {
			account.vipType = vipType;
			account.vipPackageId = productID;
			account.vipPackageName = bundle.get("bundleName");
			account.vipExpire = expiry;
			account.vipAutoRenew = "1".equals(product.get("autoRenew"));
		}
		String transactionId = hex(8);
		Rec transaction = new Rec("transaction").set("token", token).set("msisdn", account.msisdn)
				.set("userID", account.userID).set("expire", hours(token)).set("effectiveDate", time(now))
				.set("accessCode", "").set("content", "").set("transactionId", transactionId);
		transactions.put(transactionId, transaction);
		StringBuilder sb = new StringBuilder();
		transaction.xml(sb);
		return sb.toString();
	}

	private String getTransactionState(Map<String, String> params) throws Fail {
		Rec transaction = transactions.get(need(params, "transactionId"));
		if (transaction == null) {
			throw new Fail(UNKNOWN_TRANSACTION, "no such transaction");
		}
		StringBuilder sb = new StringBuilder();
		transaction.xml(sb);
		return sb.toString();
	}

	private String queryVip(Map<String, String> params) throws Fail {
		Account account;
		String token = param(params, "token");
		String msisdn = param(params, "msisdn");
		if (isTokenValid(token)) {
			account = session(token);
		} else if (!msisdn.isEmpty()) {
			account = known(msisdn);
		} else {
			throw new Fail(USER_UNIDENTIFIED, "log in or give an msisdn");
		}
		StringBuilder sb = new StringBuilder();
		el(sb, "status", account.isVip() ? 1 : 0);
		return sb.toString();
	}

	private String unSubVip(Map<String, String> params) throws Fail {
		Account account = session(param(params, "token"));
		if (!account.isVip()) {
			throw new Fail(NOT_VIP, "not VIP");
		}
		if (!account.vipAutoRenew) {
			throw new Fail(VIP_REPEATED, "already unsubscribed");
		}
		if (param(params, "pinCode").isEmpty()) {
			checkPassword(account, param(params, "password"));
		} else if (!param(params, "pinCode").equals(account.smsCode)) {
			throw new Fail(WRONG_VERIFY_CODE, "wrong verification code");
		}
		account.vipAutoRenew = false;
		account.smsCode = null;
		for (Rec sub : account.subs) {
			if (account.vipPackageId.equals(sub.get("_productID")) && running(sub)) {
				sub.set("subScriptionState", 2).set("unSubTime", time(now()));
			}
		}
		StringBuilder sb = new StringBuilder();
		el(sb, "expireTime", DATE.format(Instant.ofEpochMilli(account.vipExpire)));
		return sb.toString();
	}

	/**
	 * authSub takes the token parameter. authSubExt and queryAuthSubExt carry none, so the caller
	 * is the session in the x-authToken header or the account in the x-hw-user-id header.
	 */
	private String authSub(Map<String, String> params, Headers headers, boolean ext, boolean query) throws Fail {
		String contentCode = need(params, "contentCode");
		if (query) {
			need(params, "transid");
		}
		String view = "";
		if (ext) {
			StringBuilder sb = new StringBuilder();
			String host = header(headers, "Host").isEmpty() ? "127.0.0.1:" + getPort() : header(headers, "Host");
			el(sb, "viewURL", "http://" + host + "/tpf/i/authSubPage.action?contentCode="
					+ URLEncoder.encode(contentCode, StandardCharsets.UTF_8));
			view = sb.toString();
		}
		Account account;
		if (!ext) {
			account = session(param(params, "token"));
		} else {
			String token = header(headers, "x-authToken");
			account = isTokenValid(token) ? session(token) : find(header(headers, "x-hw-user-id"));
			if (account == null) {
				throw new Fail(USER_UNKNOWN, "caller unknown", view);
			}
		}
		for (Rec sub : account.subs) {
			Rec bundle = bundle(sub.get("_bundleID"));
			if (running(sub) && (contentCode.equals(bundle.get("_contentCode"))
					|| contentCode.equals(bundle.get("bundleID")))) {
				StringBuilder sb = new StringBuilder();
				el(sb, "expireTime", sub.get("subExpireTime"));
				return sb.toString();
			}
		}
		throw new Fail(NOT_SUBSCRIBED, "no running subscription to " + contentCode, view);
	}

	// ---- gifts ----

	private String getGiftList(Map<String, String> params) throws Fail {
		Account account = session(param(params, "token"));
		String appID = app(need(params, "appID")).appID;
		List<Rec> all = new ArrayList<>();
		for (Rec gift : gifts.values()) {
			if (appID.equals(gift.get("contentCode"))) {
				all.add(gift);
			}
		}
		StringBuilder sb = new StringBuilder();
		el(sb, "count", all.size());
		sb.append("<giftList>");
		for (Rec gift : page(all, params)) {
			String code = account.claimed.get(gift.get("giftID"));
			sb.append("<giftInfo>");
			fields(sb, gift, "giftID", "giftName", "giftBriefDesc", "detailDesc", "expireTime", "iconUrl",
					"contentCode");
			el(sb, "isUsed", code != null ? 1 : 0);
			el(sb, "giftCode", code != null ? code : "");
			sb.append("</giftInfo>");
		}
		return sb.append("</giftList>").toString();
	}

	private String subGift(Map<String, String> params) throws Fail {
		Account account = session(param(params, "token"));
		String giftID = need(params, "giftID");
		Rec gift = gifts.get(giftID);
		if (gift == null) {
			throw new Fail(UNKNOWN_GIFT, "no such gift");
		}
		if ("1".equals(gift.get("_vipOnly")) && !account.isVip()) {
			throw new Fail(GIFT_NOT_VIP, "VIP only");
		}
		if (account.claimed.containsKey(giftID)) {
			throw new Fail(GIFT_REPEATED, "already claimed");
		}
		int stock = Integer.parseInt(gift.get("_stock"));
		if (stock == 0) {
			throw new Fail(GIFT_USED_OUT, "no stock left");
		}
		if (stock > 0) {
			gift.set("_stock", stock - 1);
		}
		String code = hex(5).toUpperCase(Locale.ROOT);
		account.claimed.put(giftID, code);
		StringBuilder sb = new StringBuilder();
		el(sb, "giftCode", code);
		return sb.toString();
	}

	/** Both senders read this reply: the gift adapter (count, icon, giftCode) and my-gifts. */
	private String getSubGiftList(Map<String, String> params) throws Fail {
		Account account = session(param(params, "token"));
		List<Rec> all = new ArrayList<>();
		for (String giftID : account.claimed.keySet()) {
			all.add(gifts.get(giftID));
		}
		StringBuilder sb = new StringBuilder();
		el(sb, "count", all.size());
		sb.append("<giftSubscriptionList>");
		for (Rec gift : page(all, params)) {
			sb.append("<giftDetailInfo>");
			fields(sb, gift, "giftID", "giftName", "giftType", "validTime", "expireTime", "applyPercent",
					"giftBriefDesc");
			el(sb, "giftDesc", gift.get("detailDesc"));
			el(sb, "icon", gift.get("iconUrl"));
			el(sb, "contentCode", gift.get("contentCode"));
			el(sb, "giftCode", account.claimed.get(gift.get("giftID")));
			for (String privilege : gift.get("privilegeID").split(",")) {
				if (!privilege.isEmpty()) {
					el(sb, "privilegeID", privilege);
				}
			}
			sb.append("</giftDetailInfo>");
		}
		return sb.append("</giftSubscriptionList>").toString();
	}

	private String getAd(Map<String, String> params, Headers headers) throws Fail {
		String adType = String.valueOf(number(need(params, "adType")));
		App caller = apps.get(header(headers, "x-hw-appId"));
		for (App app : caller != null ? List.of(caller) : apps.values()) {
			for (Rec ad : app.ads) {
				if (adType.equals(ad.get("adType"))) {
					StringBuilder sb = new StringBuilder();
					fields(sb, ad, "picUrl", "link", "adType");
					return sb.toString();
				}
			}
		}
		throw new Fail(NO_AD, "no ad of type " + adType);
	}

	// ---- user ----

	private String queryUser(Map<String, String> params) throws Fail {
		Account account;
		String token = param(params, "token");
		if (isTokenValid(token)) {
			account = session(token);
		} else if (!param(params, "msisdn").isEmpty()) {
			account = known(param(params, "msisdn"));
			checkPassword(account, param(params, "password"));
		} else {
			throw new Fail(NOT_LOGGED_IN, "token missing or expired");
		}
		StringBuilder sb = new StringBuilder();
		el(sb, "userID", account.userID);
		el(sb, "msisdn", account.msisdn);
		el(sb, "nickName", account.nickName);
		el(sb, "portrait", account.portrait);
		el(sb, "isVIP", account.isVip() ? 1 : 0);
		el(sb, "vipType", account.isVip() ? account.vipType : 0);
		el(sb, "vipPkgName", account.isVip() ? account.vipPackageName : "");
		el(sb, "pkgId", account.isVip() ? account.vipPackageId : "");
		return sb.toString();
	}

	private String modifyUser(Map<String, String> params) throws Fail {
		Account account = session(param(params, "token"));
		if (!param(params, "nickName").isEmpty()) {
			account.nickName = param(params, "nickName");
		}
		if (!param(params, "portrait").isEmpty()) {
			account.portrait = param(params, "portrait");
		}
		return "";
	}

	private String setPwd(Map<String, String> params) throws Fail {
		Account account = session(param(params, "token"));
		checkPassword(account, param(params, "oldPwd"));
		account.password = need(params, "newPwd");
		return "";
	}

	// ---- reports ----

	private String suggest(String body) throws Fail {
		if (!body.contains("<suggestReq>")) {
			throw new Fail(BAD_BODY, "suggestReq expected");
		}
		String content = tag(body, "content");
		if (content == null || content.trim().isEmpty()) {
			throw new Fail(BAD_PARAM, "content missing");
		}
		String token = tag(body, "token");
		String account = token == null || token.isEmpty() ? "" : session(token).name;
		String contact = tag(body, "contact");
		received.add(new Rec("suggest").set("content", content).set("contact", contact == null ? "" : contact)
				.set("account", account));
		return "";
	}

	private String recordData(String body) throws Fail {
		if (!body.contains("<recordDataReq>")) {
			throw new Fail(BAD_BODY, "recordDataReq expected");
		}
		String user = String.valueOf(tag(body, "userid"));
		String game = String.valueOf(tag(body, "gameID"));
		int count = 0;
		for (String data : blocks(body, "data")) {
			String name = String.valueOf(tag(data, "name"));
			for (String record : blocks(data, "record")) {
				Rec rec = new Rec("recordData").set("name", name).set("userid", user).set("gameID", game);
				leaves(record, rec);
				received.add(rec);
				count++;
			}
		}
		replyDesc = count + " records stored";
		return "";
	}

	private String activeRecord(String body) throws Fail {
		if (!body.contains("<userBehaviorRecordReq>")) {
			throw new Fail(BAD_BODY, "userBehaviorRecordReq expected");
		}
		List<String> entries = blocks(body, "oprStatics");
		if (entries.isEmpty()) {
			throw new Fail(BAD_PARAM, "oprStatics missing");
		}
		for (String entry : entries) {
			Rec rec = new Rec("activeRecord").set("msisdn", String.valueOf(tag(body, "msisdn")))
					.set("startTime", String.valueOf(tag(body, "startTime")))
					.set("stopTime", String.valueOf(tag(body, "stopTime")));
			leaves(entry, rec);
			received.add(rec);
		}
		StringBuilder sb = new StringBuilder();
		el(sb, "time", time(now()));
		return sb.toString();
	}

	private String page(String path, Map<String, String> params) {
		StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
				.append(esc(path)).append("</title></head><body><h1>").append(esc(path)).append("</h1><dl>");
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append("<dt>").append(esc(e.getKey())).append("</dt><dd>").append(esc(e.getValue()))
					.append("</dd>");
		}
		return sb.append("</dl></body></html>").toString();
	}

	// ---- state helpers ----

	private static long now() {
		return System.currentTimeMillis();
	}

	private App app(String appID) throws Fail {
		App app = apps.get(appID);
		if (app == null) {
			throw new Fail(UNKNOWN_APP, "no such app: " + appID);
		}
		return app;
	}

	private Account find(String key) {
		if (key == null || key.isEmpty()) {
			return null;
		}
		Account account = accounts.get(key);
		if (account != null) {
			return account;
		}
		for (Account candidate : accounts.values()) {
			if (key.equals(candidate.userID) || key.equals(candidate.msisdn)) {
				return candidate;
			}
		}
		return null;
	}

	private Account known(String key) throws Fail {
		Account account = find(key);
		if (account == null) {
			throw new Fail(USER_UNKNOWN, "no such account: " + key);
		}
		return account;
	}

	private Account existing(String key) {
		Account account = find(key);
		if (account == null) {
			throw new IllegalArgumentException("no such account: " + key);
		}
		return account;
	}

	private static void checkPassword(Account account, String password) throws Fail {
		if (account.password == null || !account.password.equals(password)) {
			throw new Fail(WRONG_PASSWORD, "wrong password");
		}
	}

	private String openSession(Account account) {
		String token = hex(16);
		sessions.put(token, new Rec("session").set("_account", account.name)
				.set("_expiry", now() + sessionLifetime).set("extToken", hex(16)));
		return token;
	}

	private Account session(String token) throws Fail {
		Rec session = token.isEmpty() ? null : sessions.get(token);
		if (session == null) {
			throw new Fail(NOT_LOGGED_IN, "token missing or unknown");
		}
		if (Long.parseLong(session.get("_expiry")) <= now()) {
			sessions.remove(token);
			throw new Fail(NOT_LOGGED_IN, "token expired");
		}
		return accounts.get(session.get("_account"));
	}

	/** Whole hours the session has left, rounded up. */
	private long hours(String token) {
		long left = Long.parseLong(sessions.get(token).get("_expiry")) - now();
		return Math.max(0, (left + HOUR - 1) / HOUR);
	}

	private Rec bundle(String bundleID) {
		for (Rec bundle : bundles) {
			if (bundle.get("bundleID").equals(bundleID)) {
				return bundle;
			}
		}
		throw new IllegalStateException("bundle gone: " + bundleID);
	}

	private static boolean running(Rec sub) {
		return Long.parseLong(sub.get("_expiry")) > now();
	}

	/** Is the offered version above the caller's? Versions compare by their numeric parts. */
	private static boolean newer(String offered, String current) {
		if (offered == null || offered.isEmpty()) {
			return false;
		}
		if (current.isEmpty()) {
			return true;
		}
		String[] offeredParts = offered.split("\\D+");
		String[] currentParts = current.split("\\D+");
		for (int i = 0; i < Math.max(offeredParts.length, currentParts.length); i++) {
			BigInteger offeredPart = i < offeredParts.length && !offeredParts[i].isEmpty()
					? new BigInteger(offeredParts[i]) : BigInteger.ZERO;
			BigInteger currentPart = i < currentParts.length && !currentParts[i].isEmpty()
					? new BigInteger(currentParts[i]) : BigInteger.ZERO;
			if (offeredPart.compareTo(currentPart) != 0) {
				return offeredPart.compareTo(currentPart) > 0;
			}
		}
		return false;
	}

	private static <T> List<T> page(List<T> all, Map<String, String> params) throws Fail {
		long size = param(params, "pageSize").isEmpty() ? all.size() : number(param(params, "pageSize"));
		long no = param(params, "pageNo").isEmpty() ? 1 : number(param(params, "pageNo"));
		if (size <= 0) {
			size = all.size();
		}
		int from = (int) Math.min(all.size(), (Math.max(no, 1) - 1) * size);
		return all.subList(from, (int) Math.min(all.size(), from + size));
	}

	// ---- request helpers ----

	private static String param(Map<String, String> params, String name) {
		String value = params.get(name);
		return value == null || "null".equals(value) ? "" : value.trim();
	}

	private static String need(Map<String, String> params, String name) throws Fail {
		String value = param(params, name);
		if (value.isEmpty()) {
			throw new Fail(BAD_PARAM, name + " missing");
		}
		return value;
	}

	private static long number(String text) throws Fail {
		try {
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			throw new Fail(BAD_PARAM, "not a number: " + text);
		}
	}

	/** The amount as two decimals; a decimal comma is not a number here. */
	private static String amount(String text) throws Fail {
		try {
			double value = Double.parseDouble(text);
			if (value <= 0) {
				throw new NumberFormatException();
			}
			return String.format(Locale.ROOT, "%.2f", value);
		} catch (NumberFormatException e) {
			throw new Fail(BAD_PARAM, "bad amount: " + text);
		}
	}

	private static String header(Headers headers, String name) {
		String value = headers.getFirst(name);
		return value == null ? "" : value.trim();
	}

	private static void parseForm(String text, Map<String, String> into) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.isEmpty() || eq == 0) {
				continue;
			}
			into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return text;
		}
	}

	/** The text of the first element of that name in a request body, or null. */
	private static String tag(String xml, String name) {
		List<String> found = blocks(xml, name);
		return found.isEmpty() ? null : unesc(found.get(0).trim());
	}

	private static List<String> blocks(String xml, String name) {
		List<String> found = new ArrayList<>();
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
		while (m.find()) {
			found.add(m.group(1));
		}
		return found;
	}

	/** Copies the text-only child elements of a block into rec. */
	private static void leaves(String block, Rec rec) {
		Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(block);
		while (m.find()) {
			rec.set(m.group(1), unesc(m.group(2)));
		}
	}

	// ---- reply helpers ----

	private static String envelope(int code, String desc, String payload) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rsp>");
		el(sb, "operResultCode", code);
		el(sb, "operDesc", desc);
		return sb.append(payload).append("</rsp>").toString();
	}

	private static void el(StringBuilder sb, String tag, Object value) {
		sb.append('<').append(tag).append('>').append(esc(String.valueOf(value))).append("</")
				.append(tag).append('>');
	}

	private static void fields(StringBuilder sb, Rec rec, String... tags) {
		for (String tag : tags) {
			el(sb, tag, rec.getOrDefault(tag, ""));
		}
	}

	private static void list(StringBuilder sb, String wrapper, List<Rec> recs) {
		if (recs.isEmpty()) {
			return;
		}
		sb.append('<').append(wrapper).append('>');
		for (Rec rec : recs) {
			rec.xml(sb);
		}
		sb.append("</").append(wrapper).append('>');
	}

	private static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	private static String unesc(String text) {
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
				.replace("&amp;", "&");
	}

	private static String time(long millis) {
		return TIME.format(Instant.ofEpochMilli(millis));
	}

	private String hex(int bytes) {
		byte[] data = new byte[bytes];
		random.nextBytes(data);
		return hex(data);
	}

	private static String hex(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
