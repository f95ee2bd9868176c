/*
 * Sends the init, version check, login, session, logout and validation requests as GET queries to
 * the https portal, and turns each reply into a call on that action's callback. Each public method
 * builds a query string and passes it to sendRequest. The base class later calls
 * parseInterfaceRespXml on a pool thread, and it picks a parser by action path. Every parser is a
 * LoginRespParser subclass: its onStartTag fills fields while parseRespXml walks the reply, and
 * then success or failure hands those fields on. Logout uses a fixed callback that only logs.
 */
package com.sdk.commplatform.dynamic.java.http.login;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.login.callback.AutoLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.CheckVersionCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.ClientLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.GuestLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.InitCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.SessionRefreshCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.ValidAppCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.ValidTokenCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.AppFile;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionModel;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.ClientLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.ClientLoginResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitModel;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 登录、会话与版本相关请求接口协议。每个响应按发送时的action路径交给对应的解析方法，
 * 回调必须是该action对应的回调类型。
 */
public class LoginHttpAdapter extends AbstractHttpAdapter implements ILoginHttpAdapter {

	private static final String TAG = "LoginHttpAdapter";

	/** 初始化 */
	public static final String INIT_ACTION = "/tpf/i/init.action";
	/** 检查版本 */
	public static final String CHECK_VERSION_ACTION = "/tpf/i/checkVersion.action";
	/** 会话刷新 */
	public static final String REFRESH_SESSION_ACTION = "/tpf/i/refreshSession.action";
	/** 账号SDK登录 */
	public static final String CLIENT_LOGIN_ACTION = "/tpf/i/clientLogin.action";
	/** 自动登录 */
	public static final String AUTO_LOGIN_ACTION = "/tpf/i/autoLogin.action";
	/** 游客登录 */
	public static final String GUEST_LOGIN_ACTION = "/tpf/i/guestLogin.action";
	/** 注销 */
	public static final String LOGOUT_ACTION = "/tpf/i/logout.action";
	/** 令牌校验 */
	public static final String VALID_TOKEN_ACTION = "/tpf/i/validToken.action";
	/** 应用校验 */
	public static final String VALID_APP_ACTION = "/tpf/i/validApp.action";

	/**
	 * logout takes no callback; its outcome is only logged.
	 */
	private static final IRequestCallBack LOGOUT_CALLBACK = new IRequestCallBack() {
		// Shared by every logout request. It holds no state, so one instance can serve concurrent
		// requests.
		@Override
		public void onCanceled(Object tag) {
			Logger.d(TAG, "logout | onCanceled");
		}

		@Override
		public boolean onCommonInterfaceError(Object tag, int resultCode, String desc) {
			Logger.d(TAG, "logout | onCommonInterfaceError resultCode = " + resultCode);
			return true;
		}

		@Override
		public void onConnectError(Object tag, int code) {
			Logger.d(TAG, "logout | onConnectError");
		}

		@Override
		public void onHttpError(Object tag, int status) {
			Logger.d(TAG, "logout | onHttpError status = " + status);
		}

		@Override
		public void onRequestTimeout(Object tag) {
			Logger.d(TAG, "logout | onRequestTimeout");
		}
	};

	/**
	 * Routes a response by the action path it was sent with. The callback must be the type that
	 * matches that action, or the cast throws ClassCastException. Other actions get no callback.
	 */
	@Override
	protected void parseInterfaceRespXml(Object ctx, String actionName, Map headers,
			byte[] xmlBytes, IRequestCallBack callBack) {
		Logger.d(TAG, "parseInterfaceRespXml actionName = " + actionName);
		SafeLog.printSafeLog(TAG, "parseInterfaceRespXml xmlBytes = " + new String(xmlBytes), FilterMode.XML);
		// The action string arriving here is the same constant that the public method passed to
		// sendRequest, so matching by equals pairs each reply with the parser for its request.
		if (actionName.equals(INIT_ACTION)) {
			parseInitResp(ctx, headers, xmlBytes, (InitCallback) callBack);
		} else if (actionName.equals(CHECK_VERSION_ACTION)) {
			parseCheckVersionResp(ctx, headers, xmlBytes, (CheckVersionCallback) callBack);
		} else if (actionName.equals(REFRESH_SESSION_ACTION)) {
			parseRefreshSessionResp(ctx, headers, xmlBytes, (SessionRefreshCallback) callBack);
		} else if (actionName.equals(CLIENT_LOGIN_ACTION)) {
			parseClientLoginResp(ctx, headers, xmlBytes, (ClientLoginCallback) callBack);
		} else if (actionName.equals(AUTO_LOGIN_ACTION)) {
			parseAutoLoginResp(ctx, headers, xmlBytes, (AutoLoginCallback) callBack);
		} else if (actionName.equals(GUEST_LOGIN_ACTION)) {
			parseGuestLoginResp(ctx, headers, xmlBytes, (GuestLoginCallback) callBack);
		} else if (actionName.equals(LOGOUT_ACTION)) {
			// Logout has no result callback, so callBack, which is LOGOUT_CALLBACK, is not passed
			// on.
			parseLogoutResp(ctx, headers, xmlBytes);
		} else if (actionName.equals(VALID_TOKEN_ACTION)) {
			parseValidTokenResp(ctx, headers, xmlBytes, (ValidTokenCallback) callBack);
		} else if (actionName.equals(VALID_APP_ACTION)) {
			parseValidAppResp(ctx, headers, xmlBytes, (ValidAppCallback) callBack);
		}
	}

	/**
	 * A reply parser that reports success, or failure with the result code (-1 for a reply that
	 * can't be read). Tags it does not handle are skipped.
	 */
	private abstract static class LoginRespParser implements IParseRespXmlCallBack {
		/**
		 * Used only as the log prefix that tells the parsers apart.
		 */
		private final String name;

		LoginRespParser(String name) {
			this.name = name;
		}

		/**
		 * Runs only after the whole reply has been read, so every field set in onStartTag is
		 * already present.
		 */
		abstract void success();

		/**
		 * Receives the server result code, including common codes such as 9997, or -1 when the
		 * reply could not be parsed or had no result code.
		 */
		abstract void failure(int resultCode);

		@Override
		public void onStartTag(KXmlParser xmlParser, String tagName) throws IOException, XmlPullParserException {
		}

		@Override
		public void onEndTag(KXmlParser xmlParser, String tagName) {
		}

		@Override
		public void onGetResultCode(int code) {
		}

		@Override
		public void onInterfaceSuccess(Object ctx) {
			Logger.d(TAG, name + " | onInterfaceSuccess");
			success();
		}

		@Override
		public void onInterfaceError(Object ctx, KXmlParser xmlParser, int resultCode, String desc) {
			Logger.e(TAG, name + " | onInterfaceError, resultCode = " + resultCode);
			failure(resultCode);
		}

		@Override
		public boolean onCommonInterfaceError(Object ctx, int resultCode, String desc) {
			Logger.e(TAG, name + " | onCommonInterfaceError, resultCode = " + resultCode);
			failure(resultCode);
			// A common error ends the same way as any other failure, in failure(resultCode).
			return true;
		}

		@Override
		public void onParseXmlError() {
			Logger.e(TAG, name + " | onParseXmlError");
			failure(-1);
		}
	}

	/**
	 * For example, null or "" gives defValue, and " 12 " gives 12 after the trim.
	 */
	private static int parseIntText(String text, int defValue) {
		// Empty text keeps the default. Other text must be a decimal int, or parseInt throws and
		// the reply ends as a parse error.
		if (StringUtil.isEmpty(text)) {
			return defValue;
		}
		return Integer.parseInt(text.trim());
	}

	/**
	 * Unlike AbstractHttpAdapter.urlEncode, null and empty values become empty text instead of
	 * "null". Otherwise the value is UTF-8 URL-encoded: "a b" gives "a+b" and "x@y" gives "x%40y".
	 */
	private static String encode(String value) {
		if (StringUtil.isEmpty(value)) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			Logger.e(TAG, "encode | UnsupportedEncodingException = " + e.getMessage());
			return value;
		}
	}

	@Override
	public void init(InitModel model, IRequestCallBack callBack) {
		// appID is appended as it is and versionCode is encoded. appID 100 with versionCode "1.0
		// beta" gives "appID=100&versionCode=1.0+beta".
		StringBuffer params = new StringBuffer();
		params.append("appID=").append(model.appID);
		params.append("&versionCode=").append(encode(model.versionCode));
		Logger.d(TAG, "init param = " + params.toString());
		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), INIT_ACTION,
				params.toString(), null, null, callBack);
	}

	/**
	 * The result code is checked here; the init fields are read by the init XML parser, the same
	 * one that reads the init result handed over by the native side.
	 */
	private void parseInitResp(final Object ctx, Map headers, final byte[] xmlBytes,
			final InitCallback callback) {
		parseRespXml(ctx, xmlBytes, new LoginRespParser("parseInitResp") {
			@Override
			void success() {
				// xmlBytes is captured so that the whole reply can be parsed again here. This runs
				// only when operResultCode was 0.
				callback.initSuccess(JniGetInitResultAdapter.getInstance().parseInitResult(ctx, xmlBytes));
			}

			@Override
			void failure(int resultCode) {
				callback.initFailure(resultCode);
			}
		});
	}

	@Override
	public void checkVersion(CheckVersionModel model, IRequestCallBack callBack) {
		StringBuffer params = new StringBuffer();
		// appID and packageName are appended as they are, and a null one is sent as "null". Only
		// versionCode goes through encode, so an empty versionCode is sent as "versionCode=".
		params.append("appID=").append(model.appID);
		params.append("&packageName=").append(model.packageName);
		params.append("&versionCode=").append(encode(model.versionCode));
		Logger.d(TAG, "checkVersion param = " + params.toString());
		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), CHECK_VERSION_ACTION,
				params.toString(), null, null, callBack);
	}

	/**
	 * Each appFile element adds one AppFile. A reply without any means there is no newer version.
	 */
	private void parseCheckVersionResp(Object ctx, Map headers, byte[] xmlBytes,
			final CheckVersionCallback callback) {
		parseRespXml(ctx, xmlBytes, new LoginRespParser("parseCheckVersionResp") {
			// Both fields belong to this parser instance, which is created for each reply, so
			// concurrent replies never share them.
			CheckVersionResultModel result = new CheckVersionResultModel();
			AppFile currentFile = null;

			@Override
			public void onStartTag(KXmlParser xmlParser, String tagName) throws IOException, XmlPullParserException {
				String name = xmlParser.getName();
				// An appFile tag opens a new entry. Field tags fill the entry opened most recently
				// and are ignored outside any appFile, so a versionCode that comes before the
				// first appFile is dropped.
				if ("appFile".equals(name)) {
					currentFile = new AppFile();
					// The entry is added as soon as it opens, so an appFile with no field tags
					// still makes the reply count as a new version.
					result.appFile.addElement(currentFile);
					return;
				}
				if (currentFile == null) {
					return;
				}
				if ("versionCode".equals(name)) {
					currentFile.versionCode = xmlParser.nextText();
				} else if ("versionDesc".equals(name)) {
					currentFile.versionDesc = xmlParser.nextText();
				} else if ("osVersion".equals(name)) {
					currentFile.osVersion = xmlParser.nextText();
				} else if ("size".equals(name)) {
					currentFile.size = xmlParser.nextText();
				} else if ("developer".equals(name)) {
					currentFile.developer = xmlParser.nextText();
				} else if ("mandatoryUpdate".equals(name)) {
					// Empty text gives 0. Non-numeric text throws, and the whole reply ends as
					// failure(-1), with no version result.
					currentFile.mandatoryUpdate = parseIntText(xmlParser.nextText(), 0);
				} else if ("updateTime".equals(name)) {
					currentFile.updateTime = xmlParser.nextText();
				} else if ("url".equals(name)) {
					currentFile.url = xmlParser.nextText();
				} else if ("patchURL".equals(name)) {
					currentFile.patchURL = xmlParser.nextText();
				} else if ("patchSize".equals(name)) {
					currentFile.patchSize = parseIntText(xmlParser.nextText(), 0);
				}
			}

			@Override
			public void onEndTag(KXmlParser xmlParser, String tagName) {
				if ("appFile".equals(xmlParser.getName())) {
					// Clearing currentFile stops tags that come between or after appFile elements
					// from changing the last entry.
					currentFile = null;
				}
			}

			@Override
			void success() {
				// A success reply with two appFile elements calls newVersion with both. A reply
				// with none calls noNewVersion. A failed reply calls neither.
				if (result.appFile.isEmpty()) {
					callback.noNewVersion();
				} else {
					callback.newVersion(result);
				}
			}

			@Override
			void failure(int resultCode) {
				callback.checkVersionFailure(resultCode);
			}
		});
	}

	@Override
	public void refreshSession(String token, IRequestCallBack callBack) {
		StringBuffer params = new StringBuffer();
		// The token is appended without URL encoding, and a null token is sent as "token=null".
		params.append("token=").append(token);
		SafeLog.printSafeLog(TAG, "refreshSession param = " + params.toString(), FilterMode.URL_QUERY_STR);
		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), REFRESH_SESSION_ACTION,
				params.toString(), null, null, callBack);
	}

	private void parseRefreshSessionResp(Object ctx, Map headers, byte[] xmlBytes,
			final SessionRefreshCallback callback) {
		parseRespXml(ctx, xmlBytes, new LoginRespParser("parseRefreshSessionResp") {
			// These keep their defaults, a null token and expires 0, when the reply omits the
			// tags.
			String token = null;
			int expires = 0;

			@Override
			public void onStartTag(KXmlParser xmlParser, String tagName) throws IOException, XmlPullParserException {
				if ("token".equals(xmlParser.getName())) {
					token = xmlParser.nextText();
				} else if ("expires".equals(xmlParser.getName())) {
					expires = parseIntText(xmlParser.nextText(), 0);
				}
			}

			@Override
			void success() {
				callback.sessionRefreshSuccess(token, expires);
			}

			@Override
			void failure(int resultCode) {
				callback.sessionRefreshFailure(resultCode);
			}
		});
	}

	public void clientLogin(ClientLoginModel model, IRequestCallBack callBack) {
		StringBuffer params = new StringBuffer();
		// userID and token are appended as they are. StringBuffer writes a null as the text
		// "null".
		params.append("userID=").append(model.userID);
		params.append("&token=").append(model.token);
		SafeLog.printSafeLog(TAG, "clientLogin param = " + params.toString(), FilterMode.URL_QUERY_STR);
		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), CLIENT_LOGIN_ACTION,
				params.toString(), null, null, callBack);
	}

	/**
	 * Profile fields arrive as tags named like the LoginUserProfile fields.
	 */
	private void parseClientLoginResp(Object ctx, Map headers, byte[] xmlBytes,
			final ClientLoginCallback callback) {
		parseRespXml(ctx, xmlBytes, new LoginRespParser("parseClientLoginResp") {
			ClientLoginResultModel result = new ClientLoginResultModel();

			@Override
			public void onStartTag(KXmlParser xmlParser, String tagName) throws IOException, XmlPullParserException {
				String name = xmlParser.getName();
				// Tags are matched by name at any depth. If a name appears twice, the later value
				// overwrites the earlier one.
				if ("userID".equals(name)) {
					result.userID = xmlParser.nextText();
				} else if ("token".equals(name)) {
					result.token = xmlParser.nextText();
				} else if ("expires".equals(name)) {
					// An empty expires stays 0. A non-numeric expires turns the whole login into
					// failure(-1).
					result.expires = parseIntText(xmlParser.nextText(), 0);
				} else if ("msisdn".equals(name)) {
					result.profile.msisdn = xmlParser.nextText();
				} else if ("nickName".equals(name)) {
					result.profile.nickName = xmlParser.nextText();
				} else if ("email".equals(name)) {
					result.profile.email = xmlParser.nextText();
				} else if ("portrait".equals(name)) {
					result.profile.portrait = xmlParser.nextText();
				} else if ("gender".equals(name)) {
					result.profile.gender = xmlParser.nextText();
				} else if ("birthday".equals(name)) {
					result.profile.birthday = xmlParser.nextText();
				} else if ("isVIP".equals(name)) {
					result.profile.isVIP = xmlParser.nextText();
				} else if ("vipType".equals(name)) {
					result.profile.vipType = xmlParser.nextText();
				} else if ("payWithImpsword".equals(name)) {
					result.profile.payWithImpsword = xmlParser.nextText();
				} else if ("vipPackageName".equals(name)) {
					result.profile.vipPackageName = xmlParser.nextText();
				} else if ("vipPackageId".equals(name)) {
					result.profile.vipPackageId = xmlParser.nextText();
				}
			}

			@Override
			void success() {
				callback.clientLoginSuccess(result);
			}

			@Override
			void failure(int resultCode) {
				callback.clientLoginFail(resultCode);
			}
		});
	}

	/**
	 * Logs in with the stored session token when there is one, otherwise with the stored account
	 * and password.
	 */
	public void autoLogin(AutoLoginModel model, IRequestCallBack callBack) {
		StringBuffer params = new StringBuffer();
		// A null or empty token is sent as empty text, and encode does the same for account and
		// password. A model with only token "abc" gives "token=abc&account=&password=".
		params.append("token=").append(StringUtil.isEmpty(model.token) ? "" : model.token);
		params.append("&account=").append(encode(model.account));
		params.append("&password=").append(encode(model.password));
		SafeLog.printSafeLog(TAG, "autoLogin param = " + params.toString(), FilterMode.URL_QUERY_STR);
		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), AUTO_LOGIN_ACTION,
				params.toString(), null, null, callBack);
	}

	private void parseAutoLoginResp(Object ctx, Map headers, byte[] xmlBytes,
			final AutoLoginCallback callback) {
		parseRespXml(ctx, xmlBytes, new LoginRespParser("parseAutoLoginResp") {
			AutoLoginResultModel result = new AutoLoginResultModel();

			@Override
			public void onStartTag(KXmlParser xmlParser, String tagName) throws IOException, XmlPullParserException {
				String name = xmlParser.getName();
				// Only these five tags are read. All others, including the result code tag, fall
				// through, and result fields with no tag keep their initial values.
				if ("token".equals(name)) {
					result.token = xmlParser.nextText();
				} else if ("expires".equals(name)) {
					result.expires = parseIntText(xmlParser.nextText(), 0);
				} else if ("extToken".equals(name)) {
					result.extToken = xmlParser.nextText();
				} else if ("loginType".equals(name)) {
					// loginType defaults to 0 when the tag is empty, the same as expires.
					result.loginType = parseIntText(xmlParser.nextText(), 0);
				} else if ("account".equals(name)) {
					result.account = xmlParser.nextText();
				}
			}

			@Override
			void success() {
				callback.autoLoginSuccess(result);
			}

			@Override
			void failure(int resultCode) {
				callback.autoLoginFail(resultCode);
			}
		});
	}

	@Override
	public void loginEx(GuestLoginModel model, IRequestCallBack callBack) {
		StringBuffer params = new StringBuffer();
		// deviceID is encoded, so a null or empty id is sent as "deviceID=".
		params.append("deviceID=").append(encode(model.deviceID));
		Logger.d(TAG, "loginEx param = " + params.toString());
		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), GUEST_LOGIN_ACTION,
				params.toString(), null, null, callBack);
	}

	private void parseGuestLoginResp(Object ctx, Map headers, byte[] xmlBytes,
			final GuestLoginCallback callback) {
		parseRespXml(ctx, xmlBytes, new LoginRespParser("parseGuestLoginResp") {
			GuestLoginResultModel result = new GuestLoginResultModel();

			@Override
			public void onStartTag(KXmlParser xmlParser, String tagName) throws IOException, XmlPullParserException {
				String name = xmlParser.getName();
				if ("token".equals(name)) {
					result.token = xmlParser.nextText();
				} else if ("expires".equals(name)) {
					result.expires = parseIntText(xmlParser.nextText(), 0);
				} else if ("loginType".equals(name)) {
					result.loginType = parseIntText(xmlParser.nextText(), 0);
				} else if ("account".equals(name)) {
					result.account = xmlParser.nextText();
				}
			}

			@Override
			void success() {
				callback.gusetloginSuccess(result);
			}

			@Override
			void failure(int resultCode) {
				callback.gusetloginFailure(resultCode);
			}
		});
	}

	@Override
	public void logout(String token) {
		StringBuffer params = new StringBuffer();
		params.append("token=").append(token);
		SafeLog.printSafeLog(TAG, "logout param = " + params.toString(), FilterMode.URL_QUERY_STR);
		// LOGOUT_CALLBACK is used because no caller callback is given; the reply is parsed only
		// for logging.
		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), LOGOUT_ACTION,
				params.toString(), null, null, LOGOUT_CALLBACK);
	}

	private void parseLogoutResp(Object ctx, Map headers, byte[] xmlBytes) {
		parseRespXml(ctx, xmlBytes, new LoginRespParser("parseLogoutResp") {
			// Both outcomes are empty. Failures are still logged by LoginRespParser under the
			// parseLogoutResp name.
			@Override
			void success() {
			}

			@Override
			void failure(int resultCode) {
			}
		});
	}

	public void validToken(String token, String channelId, String productId, String sdkChannel,
			IRequestCallBack callBack) {
		StringBuffer params = new StringBuffer();
		// None of these four values is URL-encoded. Each goes into the query as given, and a null
		// is sent as "null".
		params.append("token=").append(token);
		params.append("&channelId=").append(channelId);
		params.append("&productId=").append(productId);
		params.append("&sdkChannel=").append(sdkChannel);
		SafeLog.printSafeLog(TAG, "validToken param = " + params.toString(), FilterMode.URL_QUERY_STR);
		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), VALID_TOKEN_ACTION,
				params.toString(), null, null, callBack);
	}

	private void parseValidTokenResp(Object ctx, Map headers, byte[] xmlBytes,
			final ValidTokenCallback callback) {
		parseRespXml(ctx, xmlBytes, new LoginRespParser("parseValidTokenResp") {
			// Kept as text, unlike the int expires of the login replies. It is null when the reply
			// has no expires tag.
			String expires = null;

			@Override
			public void onStartTag(KXmlParser xmlParser, String tagName) throws IOException, XmlPullParserException {
				if ("expires".equals(xmlParser.getName())) {
					expires = xmlParser.nextText();
				}
			}

			@Override
			void success() {
				// On success the code passed to valid is always 0, whatever the reply holds
				// besides expires.
				callback.valid(0, expires);
			}

			@Override
			void failure(int resultCode) {
				callback.invalid(resultCode);
			}
		});
	}

	public void validApp(String deviceId, String deviceInfo, String unpID, IRequestCallBack callBack) {
		StringBuffer params = new StringBuffer();
		// deviceId and deviceInfo are encoded, so null or empty values become empty text. unpID is
		// appended as it is.
		params.append("deviceId=").append(encode(deviceId));
		params.append("&deviceInfo=").append(encode(deviceInfo));
		params.append("&unpID=").append(unpID);
		Logger.d(TAG, "validApp param = " + params.toString());
		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), VALID_APP_ACTION,
				params.toString(), null, null, callBack);
	}

	private void parseValidAppResp(Object ctx, Map headers, byte[] xmlBytes,
			final ValidAppCallback callback) {
		parseRespXml(ctx, xmlBytes, new LoginRespParser("parseValidAppResp") {
			@Override
			void success() {
				// This reply carries no fields to read, so success passes only 0 and failure
				// passes only the result code.
				callback.valid(0);
			}

			@Override
			void failure(int resultCode) {
				callback.invalid(resultCode);
			}
		});
	}
}
