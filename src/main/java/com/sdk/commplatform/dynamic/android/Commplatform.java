package com.sdk.commplatform.dynamic.android;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.ProxyServicePlusA;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.LoginInfo;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.entry.SetEnum;
import com.sdk.commplatform.framework.util.SdkUtils;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSettings;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.AdPicTableAdapter;
import com.sdk.commplatform.dynamic.android.database.ExtSDKDataAdapter;
import com.sdk.commplatform.dynamic.android.partner.constant.ApiType;
import com.sdk.commplatform.dynamic.android.partner.constant.PartnerSDKFacade;
import com.sdk.commplatform.dynamic.android.partner.constant.ProviderId;
import com.sdk.commplatform.dynamic.android.partner.impl.PartnerSDKFacadeImpl;
import com.sdk.commplatform.dynamic.android.receiver.NetworkChangeReceiver;
import com.sdk.commplatform.dynamic.android.ui.ForceUpgradeCallback;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.android.ui.UpdateAppActivity;
import com.sdk.commplatform.dynamic.android.ui.UpdateToSdkCallback;
import com.sdk.commplatform.dynamic.android.ui.AutoLoginActivity;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.update.DownLoadManager;
import com.sdk.commplatform.dynamic.android.update.DownLoadTask;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.android.utils.NetworkUtils;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.ads.data.AD;
import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;
import com.sdk.commplatform.dynamic.java.http.login.data.AppFile;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionModel;
import com.sdk.commplatform.dynamic.java.http.login.callback.ClientLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.ClientLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.ExtSDKInfo;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.UpdateUiInfo;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.huawei.higame.impl.StoreServiceHub;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * @desc SDK入口：初始化、会话，以及各业务流程共用的状态。
 * 匿名类以Commplatform$N文件给出，本类只按名字创建它们，自己不声明匿名类。
 */
public class Commplatform {
	private static final String TAG = "NdCommplatform";
	/** 未收到服务端的鉴权令牌有效期时，按此周期（毫秒）刷新 */
	private static final long AUTH_REFRESH_PERIOD = 30 * 60 * 1000L;
	private static final String[] INIT_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

	private static Commplatform instance;

	/** 宿主的Application上下文 */
	public static Context appContext;
	public static Activity gameActivity;
	public static Activity topActivity;
	public static Activity currentActivity;
	public static AppInfo appInfo;
	/** 当前会话令牌 */
	public static String token;
	public static boolean loginInProgress;
	public static boolean inProgress;
	public static boolean operationLocked;
	public static boolean payLocked;
	public static boolean isPaying;
	public static boolean isProcessing;
	/** 本次下单已发送的创建订单请求数 */
	public static int createAmount;

	boolean hasPermission;
	long expireTime;
	final List<ExtSDKInfo> extSdkInfoList = new ArrayList<ExtSDKInfo>();

	private OnInitCompleteListener initListener;
	private InnerInitCallback innerInitCallback;
	/** 最近一次服务端初始化的结果 */
	private InitResultModel initResult;
	private boolean needForceUpgrade;
	private boolean simpleInited;
	private boolean simpleInitRunning;
	private final List<InitSimpleCallBack> simpleInitCallbacks = new ArrayList<InitSimpleCallBack>();
	private RefreshThread refreshThread;
	private Timer authTimer;

	public static synchronized Commplatform getInstance() {
		if (instance == null) {
			instance = new Commplatform();
		}
		return instance;
	}

	public static void setmContext(Context context) {
		if (context != null) {
			Context application = context.getApplicationContext();
			appContext = application != null ? application : context;
		}
	}

	public static Context getmContext() {
		return appContext;
	}

	public Context getContext() {
		return appContext;
	}

	/**
	 * @return the SDK's resources context
	 */
	public Context getSdkResources() {
		return appContext;
	}

	/**
	 * @return context itself when it is an Activity, else the game's Activity
	 */
	public Activity getActivity(Context context) {
		return context instanceof Activity ? (Activity) context : gameActivity;
	}

	public PartnerSDKFacade getfacadeSdk(Context context) {
		return PartnerSDKFacadeImpl.getInstance(context);
	}

	public static String getCurrentSdkVersion() {
		return CommPlatformImpl.getInstance().getSDKVersion();
	}

	/**
	 * 游戏初始化：先检查权限（缺少时打开权限界面），再进行内部初始化。
	 * listener收到0成功，1权限被拒或强制更新被取消，2初始化失败。
	 */
	public void init(Activity activity, AppInfo info, OnInitCompleteListener listener) {
		gameActivity = activity;
		topActivity = activity;
		currentActivity = activity;
		appInfo = info;
		setmContext(activity);
		hasPermission = true;
		for (String permission : INIT_PERMISSIONS) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				hasPermission = false;
			}
		}
		showPendingForceUpgrade();
		new Handler(Looper.getMainLooper()).post(new Commplatform$7(this, activity, info, listener));
	}

	/**
	 * 以回调方式初始化：0成功，-9991初始化失败，-9990权限被拒；底层简单初始化失败时回调-1
	 */
	public void init(Context context, CallbackListener<Integer> listener) {
		initSimple(new InitFailureCallback(this, listener));
		init(getActivity(context), appInfo, new InitCompleteListener(this, listener));
	}

	/**
	 * 权限通过后的初始化：加载渠道配置，启动底层初始化线程；结果经JNI上行调用返回
	 */
	void innerinit(Activity activity, AppInfo info, OnInitCompleteListener listener) {
		Logger.d(TAG, "innerinit");
		initListener = listener;
		innerInitCallback = new Commplatform$9(this, listener);
		SDKChannelConfig.getInstance().loadSystemConfig(appContext);
		String appId = info == null ? "" : String.valueOf(info.getAppId());
		String appKey = info == null ? "" : info.getAppKey();
		new InitThread(this, appId, appKey, SDKSettings.get("channel"), appId,
				ServerUrl.getPortalONEHttpsAddr()).start();
	}

	/**
	 * JNI上行：向门户发送初始化请求
	 */
	public void Init() {
		Logger.d(TAG, "Init");
		InitModel model = new InitModel();
		model.appID = appInfo == null ? "" : String.valueOf(appInfo.getAppId());
		model.versionCode = PlatformTools.getPackageVersionName(appContext);
		CommPlatformImpl.getInstance().initServer(model, new InitServerCallback(this));
	}

	/**
	 * 门户初始化成功：保存结果后结束初始化
	 */
	void onInitServerSuccess(InitResultModel model) {
		keepInitResult(model);
		initCallbackSuccess(SDKSettings.get("channel"), 0);
	}

	private void keepInitResult(InitResultModel model) {
		initResult = model;
		Context context = appContext;
		if (appInfo != null) {
			SDKSharePreference.setInitAppID(context, String.valueOf(appInfo.getAppId()));
		}
		SDKSharePreference.setClientID(context, model.hostingInfo.clientID);
		SDKSharePreference.setSpID(context, model.hostingInfo.spId);
		SDKSharePreference.setSpPassword(context, model.hostingInfo.spPassword);
		SDKSharePreference.setHostingUrl(context, model.hostingInfo.hostingUrl);
		SDKSharePreference.setProvideId(context, model.providerID);
		SDKSharePreference.setPayMode(context, model.payMode);
		SDKSharePreference.setQueryInterval(context, model.queryIntervals);
		SDKSharePreference.setMaxQueryInterval(context, model.maxQueryInterVal);
		SDKSharePreference.setTraceTime(context, model.tracePeriod);
		SDKSharePreference.setUnSubVipModel(context, model.unSubVipMode);
		SDKSharePreference.setInitMsisdn(context, model.msisdn);
		if (!StringUtil.isEmpty(model.nonce)) {
			SDKSharePreference.setNonce(context, model.nonce);
		}
		extSdkInfoList.clear();
		extSdkInfoList.addAll(model.extSDKInfoList);
		ExtSDKDataAdapter.delete(context);
		for (ExtSDKInfo info : model.extSDKInfoList) {
			ExtSDKDataAdapter.insert(context, info);
		}
		AdPicTableAdapter.delete(context);
		for (AD ad : model.ad) {
			AdPicTableAdapter.insert(context, toAdShowModel(ad));
		}
	}

	private static AdShowModel toAdShowModel(AD ad) {
		AdShowModel show = new AdShowModel();
		show.order = ad.order;
		show.picUrl = ad.picUrl;
		show.link = ad.link;
		show.adType = ad.adType;
		show.linkType = ad.linkType;
		return show;
	}

	/**
	 * JNI上行：底层初始化线程结束。已有初始化结果时直接完成初始化，否则发送门户初始化
	 */
	public void jniInitCallback() {
		Logger.d(TAG, "jniInitCallback");
		if (initResult != null) {
			initCallbackSuccess(SDKSettings.get("channel"), 0);
		} else {
			Init();
		}
	}

	/**
	 * JNI上行：初始化成功。结果带有新版本时打开更新界面，否则按提示被关闭继续：通知游戏，下载广告和SDK，初始化合作方SDK
	 */
	public void initCallbackSuccess(String channelID, int isDevelop) {
		Logger.d(TAG, "initCallbackSuccess channelID = " + channelID + " isDevelop = " + isDevelop);
		InitUpdateCallback updateCallback = new InitUpdateCallback(this, initListener, initResult);
		if (!showInitUpdate(updateCallback)) {
			updateCallback.tipsUpdateCanCel(PlatformTools.isInternetConnected(appContext));
		}
	}

	/**
	 * JNI上行：初始化失败，游戏收到2
	 */
	public void initCallbackFailure(String channelID, int errCode, String errMsg) {
		Logger.d(TAG, "initCallbackFailure errCode = " + errCode + " errMsg = " + errMsg);
		innerInitCallback.innerInitFailure();
	}

	/**
	 * 简单初始化门限：已完成时立即回调，否则等待底层的简单初始化结果
	 */
	void initSimple(InitSimpleCallBack callback) {
		synchronized (simpleInitCallbacks) {
			if (!simpleInited) {
				simpleInitCallbacks.add(callback);
				if (!simpleInitRunning) {
					simpleInitRunning = true;
					String appId = appInfo == null ? "" : String.valueOf(appInfo.getAppId());
					String appKey = appInfo == null ? "" : appInfo.getAppKey();
					new SimpleInitThread(this, appId, appKey, SDKSettings.get("channel"), appId,
							ServerUrl.getPortalONEHttpsAddr()).start();
				}
				return;
			}
		}
		callback.InitSimpleSuccess();
	}

	/**
	 * JNI上行：简单初始化成功，放行等待中的流程
	 */
	public void initSimpleCallbackSuccess(String channelID, int isDevelop) {
		for (InitSimpleCallBack callback : takeSimpleInitCallbacks(true)) {
			callback.InitSimpleSuccess();
		}
	}

	/**
	 * JNI上行：简单初始化失败，等待中的流程以失败结束
	 */
	public void initSimpleCallbackFailure(String channelID, int errCode, String errMsg) {
		Logger.d(TAG, "initSimpleCallbackFailure errCode = " + errCode + " errMsg = " + errMsg);
		for (InitSimpleCallBack callback : takeSimpleInitCallbacks(false)) {
			callback.InitSimpleFailed();
		}
	}

	private List<InitSimpleCallBack> takeSimpleInitCallbacks(boolean success) {
		synchronized (simpleInitCallbacks) {
			simpleInited = success;
			simpleInitRunning = false;
			List<InitSimpleCallBack> pending = new ArrayList<InitSimpleCallBack>(simpleInitCallbacks);
			simpleInitCallbacks.clear();
			return pending;
		}
	}

	void onInitSuccess() {
		Logger.d(TAG, "onInitSuccess");
	}

	/**
	 * 初始化完成后，在主线程初始化合作方SDK
	 */
	void afterInitComplete() {
		startInitServices();
		new Handler(Looper.getMainLooper()).post(new Commplatform$3(this));
	}

	/**
	 * 更新提示之后的初始化：下载广告图片和新版SDK
	 */
	static void access$2800(Commplatform commplatform, InitResultModel model) {
		commplatform.downloadInitFiles(model);
	}

	private void downloadInitFiles(InitResultModel model) {
		if (model == null) {
			return;
		}
		for (AD ad : model.ad) {
			String path = new File(appContext.getDir("ads", Context.MODE_PRIVATE), "ad" + ad.order).getPath();
			DownLoadManager.getinstance().addTask(new DownLoadTask(ad.picUrl,
					new AdPicDownloadListener(this, toAdShowModel(ad), path), path, 0, 0, this));
		}
		if (!StringUtil.isEmpty(model.sdkFile.sdkUrl)
				&& !getCurrentSdkVersion().equals(model.sdkFile.sdkVersion)) {
			String path = SdkUtils.getDownloadSdkFile(appContext, "gamesdktmp.apk").getPath();
			DownLoadManager.getinstance().addTask(new DownLoadTask(model.sdkFile.sdkUrl,
					new SdkDownloadListener(this, model), path, 0, 0, this));
		}
	}

	static void access$3900(Commplatform commplatform, boolean needForceUpgrade) {
		commplatform.needForceUpgrade = needForceUpgrade;
	}

	/**
	 * 保存会话（令牌与有效期小时数），并在会话有效期间定时刷新会话和鉴权令牌
	 */
	public synchronized void updateSession(String sessionId, String expires) {
		int hours = 0;
		try {
			hours = Integer.parseInt(expires);
		} catch (NumberFormatException e) {
			Logger.w(TAG, "updateSession expires = " + expires);
		}
		token = sessionId;
		SDKSharePreference.setSessionID(appContext, sessionId);
		SDKSharePreference.setSessionExpires(appContext, hours);
		SDKSharePreference.setExpiresTime(appContext, System.currentTimeMillis() + hours * 3600000L);
		stopSessionTimers();
		// 在有效期过去八成时刷新
		refreshThread = new RefreshThread(this, hours * 3600000L * 4 / 5);
		refreshThread.start();
		long period = initResult != null && initResult.authTokenExpires > 0
				? initResult.authTokenExpires * 1000L : AUTH_REFRESH_PERIOD;
		authTimer = new Timer();
		authTimer.schedule(new AuthRefreshTimerTask(this), period, period);
	}

	public void handleInnerLoginSuccess(String sessionId, String expires) {
		updateSession(sessionId, expires);
	}

	static void access$3800(Commplatform commplatform, String sessionId, String expires) {
		commplatform.updateSession(sessionId, expires);
	}

	void onSessionRefreshed(String sessionId, int expires) {
		Logger.d(TAG, "onSessionRefreshed");
		updateSession(sessionId, String.valueOf(expires));
	}

	static void access$3500(Commplatform commplatform, String sessionId, int expires) {
		commplatform.onSessionRefreshed(sessionId, expires);
	}

	/**
	 * 会话刷新失败：会话结束，回到未登录
	 */
	synchronized void onSessionRefreshFailed() {
		Logger.d(TAG, "onSessionRefreshFailed");
		stopSessionTimers();
		token = null;
		SDKSharePreference.setSessionID(appContext, "");
		SDKSharePreference.setLoginStatus(appContext, LoginStatus.NotLogin.toString());
	}

	private void stopSessionTimers() {
		if (refreshThread != null) {
			refreshThread.interrupt();
			refreshThread = null;
		}
		if (authTimer != null) {
			authTimer.cancel();
			authTimer = null;
		}
	}

	/**
	 * 校验应用：0有效，-10无效
	 */
	public void validApp(CallbackListener<?> listener) {
		CommPlatformImpl.getInstance().validApp(HttpHeadConfig.getDeviceID(), android.os.Build.MODEL,
				SDKSharePreference.getInitAppID(appContext), new ValidAppResultCallback(this, listener));
	}

	// ===== 登录与登出 =====
	/** 自动登录失败时静默结束（-1），不转到HWID登录 */
	boolean silentLogin;
	/** 最近一次HWID SDK登录返回的用户ID与账号名 */
	String hwidUserId = "";
	String hwidAccountName = "";

	/**
	 * 登录：简单初始化后，有保存的会话或自动登录账号时打开自动登录页，否则打开登录页。
	 * listener收到0成功，-12取消或失败。
	 */
	public void Login(Context context, MiscCallbackListener.OnLoginProcessListener listener) {
		Logger.d(TAG, "Login");
		operationLocked = true;
		initSimple(new SimpleInitCallback(this, context, listener));
	}

	/**
	 * code为1时是客户端登录：配置了商店客户端时经商店客户端登录。
	 */
	void startLogin(Context context, int code, MiscCallbackListener.OnLoginProcessListener listener) {
		Logger.d(TAG, "startLogin code = " + code);
		operationLocked = false;
		loginInProgress = true;
		String session = SDKSharePreference.getSessionID(appContext);
		if (code == 1 && !StringUtil.isEmpty(SDKChannelConfig.getInstance().getStorePackageName())) {
			StoreServiceHub.init(appContext);
			StoreServiceHub.getInstance().bindSerivce(new Commplatform$22(this, context, code, listener));
		} else if (!StringUtil.isEmpty(session)
				|| !StringUtil.isEmpty(SDKSharePreference.getAutoLoginAccount(appContext))) {
			jumpToAutoLoginPage(listener);
		} else {
			jumpToLoginPage(listener, code);
		}
	}

	static void access$1500(Commplatform commplatform, Context context, int code,
			MiscCallbackListener.OnLoginProcessListener listener) {
		commplatform.startLogin(context, code, listener);
	}

	/**
	 * 自动登录：有令牌时用令牌，否则用保存的自动登录账号和密码
	 */
	private void autoLoginRequest(Context context, MiscCallbackListener.OnLoginProcessListener listener,
			String loginToken, int code) {
		CommPlatformImpl.getInstance().autoLogin(autoLoginModel(loginToken),
				new Commplatform$21(this, System.currentTimeMillis(), listener, code, context));
	}

	private AutoLoginModel autoLoginModel(String loginToken) {
		AutoLoginModel model = new AutoLoginModel();
		model.token = loginToken;
		if (StringUtil.isEmpty(loginToken)) {
			model.account = SDKSharePreference.getAutoLoginAccount(appContext);
			model.password = SDKSharePreference.getAutoLoginPassword(appContext);
		}
		return model;
	}

	static void access$2000(Commplatform commplatform, Context context,
			MiscCallbackListener.OnLoginProcessListener listener, String loginToken, int code) {
		commplatform.autoLoginRequest(context, listener, loginToken, code);
	}

	/**
	 * 商店客户端已绑定：客户端已登录时用它的账号登录门户，否则请客户端登录
	 */
	private void storeLogin(Context context, int code, MiscCallbackListener.OnLoginProcessListener listener) {
		StoreServiceHub hub = StoreServiceHub.getInstance();
		if (hub.isLogin() == 1) {
			sdkLogin(context, hub.getUserId(), hub.getToken(), new LoginResultCallback(this, listener));
		} else {
			hub.login(new Commplatform$23(this, listener, context, code));
		}
	}

	static void access$4600(Commplatform commplatform, Context context, int code,
			MiscCallbackListener.OnLoginProcessListener listener) {
		commplatform.storeLogin(context, code, listener);
	}

	/**
	 * 打开登录页，页面结果经$25回到listener
	 */
	private void jumpToLoginPage(MiscCallbackListener.OnLoginProcessListener listener, int code) {
		Logger.d(TAG, "jumpToLoginPage code = " + code);
		Intent intent = new Intent();
		intent.setClass(appContext, ProxyActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.ui.WebviewActivity");
		intent.putExtra("url", ServerUrl.getPortalONEHttpsAddr() + "/tpf/i/loginPage.action?appID="
				+ SDKSharePreference.getInitAppID(appContext));
		WebviewActivity.setNdCommCallback(new Commplatform$25(this, listener, System.currentTimeMillis()));
		appContext.startActivity(intent);
	}

	/**
	 * 打开自动登录页：页面用保存的会话或账号登录，也可切换账号或把游客转为账号
	 */
	private void jumpToAutoLoginPage(MiscCallbackListener.OnLoginProcessListener listener) {
		Intent intent = new Intent();
		intent.setClass(appContext, ProxyActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.ui.AutoLoginActivity");
		AutoLoginActivity.setCallback(new AutoLoginCallback2(this, listener, System.currentTimeMillis()));
		appContext.startActivity(intent);
	}

	static void access$5200(Commplatform commplatform, MiscCallbackListener.OnLoginProcessListener listener,
			int code) {
		commplatform.jumpToLoginPage(listener, code);
	}

	static void access$2700(Commplatform commplatform, MiscCallbackListener.OnLoginProcessListener listener,
			int code) {
		commplatform.jumpToLoginPage(listener, code);
	}

	/**
	 * 自动登录失败：保存的会话已无效
	 */
	void onAutoLoginFailed() {
		Logger.d(TAG, "onAutoLoginFailed");
		clearSession();
	}

	void handleLoginFailure() {
		Logger.d(TAG, "handleLoginFailure");
		clearSession();
	}

	void finishLoginProcess(MiscCallbackListener.OnLoginProcessListener listener, int code) {
		listener.finishLoginProcess(code);
	}

	/**
	 * 游客登录：0成功，-12取消，-10失败，-1简单初始化失败
	 */
	public void ndLoginEx(Context context, MiscCallbackListener.OnLoginProcessListener listener) {
		GuestLoginModel model = new GuestLoginModel();
		model.deviceID = HttpHeadConfig.getDeviceID();
		initSimple(new Commplatform$26(this, context, listener, model));
	}

	private void guestLogin(Context context, MiscCallbackListener.OnLoginProcessListener listener,
			GuestLoginModel model) {
		CommPlatformImpl.getInstance().ndLoginEx(model,
				new Commplatform$27(this, System.currentTimeMillis(), context, listener));
	}

	static void access$1900(Commplatform commplatform, Context context,
			MiscCallbackListener.OnLoginProcessListener listener, GuestLoginModel model) {
		commplatform.guestLogin(context, listener, model);
	}

	void onGuestLoginSuccess() {
		Logger.d(TAG, "onGuestLoginSuccess expireTime = " + expireTime);
	}

	/**
	 * 返回LoginInfo的登录：未初始化时先初始化；有保存的会话或账号时自动登录，否则经HWID SDK登录
	 */
	public void loginInner(Context context, CallbackListener listener) {
		if (initResult == null) {
			Logger.d(TAG, "loginInner before init");
			innerinit(getActivity(context), appInfo,
					new InnerInitListener(new InnerInitCallbackAdapter(this, context, listener)));
			return;
		}
		String session = SDKSharePreference.getSessionID(appContext);
		if (StringUtil.isEmpty(session) && StringUtil.isEmpty(SDKSharePreference.getAutoLoginAccount(appContext))) {
			loginHiGameWithSDK(listener);
			return;
		}
		loginInProgress = true;
		CommPlatformImpl.getInstance().autoLogin(autoLoginModel(session), new Commplatform$20(this, listener, context));
	}

	/**
	 * HWID登录：保存的令牌有效时直接返回，否则经HWID SDK登录；0与LoginInfo成功，-1失败
	 */
	public void loginWithHWID(CallbackListener<LoginInfo> listener) {
		initSimple(new Commplatform$77(this, listener));
	}

	void doLoginWithHWID(CallbackListener listener) {
		String session = SDKSharePreference.getSessionID(appContext);
		if (StringUtil.isEmpty(session)) {
			loginHiGameWithSDK(listener);
			return;
		}
		loginInProgress = true;
		CommPlatformImpl.getInstance().validToken(session, SDKSettings.get("channel"),
				SDKSharePreference.getInitAppID(appContext), ProviderId.HWIDSDK,
				new Commplatform$78(this, listener, session));
	}

	private void loginHiGameWithSDK(CallbackListener listener) {
		loginInProgress = true;
		getfacadeSdk(appContext).invokeAPI(ApiType.HWID_LOGIN, ProviderId.HWIDSDK,
				new HashMap<String, Object>(), new Commplatform$79(this, listener));
	}

	static void access$2400(Commplatform commplatform, CallbackListener listener) {
		commplatform.loginHiGameWithSDK(listener);
	}

	/**
	 * 以合作方账号登录门户
	 */
	void sdkLogin(Context context, String userId, String loginToken, ClientLoginCallback callback) {
		ClientLoginModel model = new ClientLoginModel();
		model.userID = userId;
		model.token = loginToken;
		CommPlatformImpl.getInstance().clientLogin(model, callback);
	}

	/**
	 * 客户端登录：配置了商店客户端时简单初始化后经商店客户端登录，否则经HWID登录；结果为Bundle
	 */
	public void ClientLogin(Context context, MiscCallbackListener.OnClientLoginProcessListener listener) {
		inProgress = true;
		if (StringUtil.isEmpty(SDKChannelConfig.getInstance().getStorePackageName())) {
			loginWithHWID(new Commplatform$100(this, listener));
		} else {
			initSimple(new Commplatform$76(this, context, new Commplatform$101(this, listener)));
		}
	}

	/**
	 * 登出：通知门户并清除会话；flag为1时也清除自动登录账号
	 */
	public void Logout(int flag, Context context) {
		Logger.d(TAG, "Logout flag = " + flag);
		if (!StringUtil.isEmpty(token)) {
			CommPlatformImpl.getInstance().logout(token);
		}
		clearSession();
		SDKSharePreference.setLoginAccount(appContext, "");
		if (flag == 1) {
			SDKSharePreference.setAutoLoginAccount(appContext, "");
			SDKSharePreference.setAutoLoginPassword(appContext, "");
		}
	}

	/**
	 * HWID账号被移除：登出并清除HWID SDK的账号数据
	 */
	public void logoutByHwId(Context context) {
		Logger.d(TAG, "logoutByHwId");
		Logout(0, context);
		SDKSharePreference.setHWIDSDKLoginUserID(appContext, "");
		SDKSharePreference.setHwidSdkLoginAccountName(appContext, "");
		getfacadeSdk(context).invokeAPI(ApiType.HWID_CLEAR_ACCOUNT_DATA, ProviderId.HWIDSDK,
				new HashMap<String, Object>(), null);
	}

	private synchronized void clearSession() {
		stopSessionTimers();
		token = null;
		SDKSharePreference.setSessionID(appContext, "");
		SDKSharePreference.setLoginStatus(appContext, LoginStatus.NotLogin.toString());
	}

	/**
	 * 把初始化结果交给InnerInitCallback：0成功，其它失败
	 */
	static class InnerInitListener extends OnInitCompleteListener {
		private final InnerInitCallback callback;

		InnerInitListener(InnerInitCallback callback) {
			this.callback = callback;
		}

		@Override
		public void finishInitProcess(int flag) {
			if (flag == 0) {
				callback.innerInitSuccess();
			} else {
				callback.innerInitFailure();
			}
		}
	}

	// ===== 支付 =====

	// ===== 账号、礼包、会员与订阅 =====

	// ===== 设置、版本与更新、跟踪、服务与统计 =====

	private static final String SCREEN_PACKAGE = "com.sdk.commplatform.dynamic.android.ui.";
	private static final String SERVICE_PACKAGE = "com.sdk.commplatform.dynamic.android.service.";
	private NetworkChangeReceiver networkChangeReceiver;

	/**
	 * 打开设置界面
	 */
	public void enterUserSetting(Context context) {
		startScreen(context, "UserSettingActivity", null);
	}

	/**
	 * 打开用户体验改进（跟踪）界面
	 */
	public void enterUserTrace(Context context) {
		startScreen(context, "UserTraceActivity", null);
	}

	/**
	 * 经ProxyActivity打开SDK界面；url不为空时交给页面
	 */
	private static void startScreen(Context context, String screen, String url) {
		Intent intent = new Intent();
		intent.setClass(context, ProxyActivity.class);
		intent.putExtra("extra.class", SCREEN_PACKAGE + screen);
		if (url != null) {
			intent.putExtra("url", url);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 设置页各项：充值（页内登录后打开充值页）、充值记录、消费记录
	 */
	public void enterSetting(SetEnum setEnum, Activity activity) {
		Logger.d(TAG, "enterSetting " + setEnum);
		switch (setEnum) {
		case RECHARGE:
			WebviewActivity.setNdCommCallback(new Commplatform$40(this));
			openPage(activity, "/tpf/i/loginPage.action", null);
			break;
		case RECHARGE_RECORDS:
			openBills(activity, "recharge");
			break;
		case CONSUME_RECORDS:
			openBills(activity, "consume");
			break;
		default:
			break;
		}
	}

	/**
	 * 账单页
	 */
	public void queryBills(Context context) {
		openBills(context, null);
	}

	private void openBills(Context context, String type) {
		operationLocked = true;
		WebviewActivity.setNdCommCallback(new Commplatform$75(this));
		openPage(context, "/tpf/i/queryBills.action", type);
	}

	/**
	 * 在WebviewActivity中打开门户页面，带上会话令牌与应用ID
	 */
	private static void openPage(Context context, String action, String type) {
		StringBuilder url = new StringBuilder(ServerUrl.getPortalONEHttpsAddr()).append(action);
		url.append("?token=").append(token == null ? "" : token);
		url.append("&authToken=").append(JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(appContext)));
		url.append("&appID=").append(SDKSharePreference.getInitAppID(appContext));
		if (type != null) {
			url.append("&type=").append(type);
		}
		startScreen(context, "WebviewActivity", url.toString());
	}

	/**
	 * 意见反馈：输入内容与联系方式后提交到门户
	 */
	public void userFeedback(final Activity activity) {
		final Dialog dialog = new Dialog(activity, R.style.GameDialog);
		dialog.setContentView(LayoutInflater.from(getSdkResources()).inflate(R.layout.dialog_feedback, null));
		dialog.findViewById(R.id.btn_feedback_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.btn_feedback_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = ((EditText) dialog.findViewById(R.id.et_feedback_content)).getText().toString().trim();
				if (StringUtil.isEmpty(content)) {
					return;
				}
				String contact = ((EditText) dialog.findViewById(R.id.et_feedback_contact)).getText().toString().trim();
				CommPlatformImpl.getInstance().userFeedback(token, content, contact, null);
				PlatformTools.showToast(activity, getSdkResources().getString(R.string.toast_feedback_sent));
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 检查新版本：有新版本时打开更新界面，否则打开“已是最新版本”界面
	 */
	public void checkVersion(String versionName, String packageName, Activity activity) {
		currentActivity = activity;
		CheckVersionModel model = new CheckVersionModel();
		model.appID = SDKSharePreference.getInitAppID(appContext);
		model.packageName = packageName;
		model.versionCode = versionName;
		CommPlatformImpl.getInstance().checkVersion(model,
				new Commplatform$39(this, activity, System.currentTimeMillis()));
	}

	static void access$3100(Commplatform commplatform, UpdateUiInfo updateUiInfo) {
		commplatform.showUpdate(updateUiInfo, null, null);
	}

	/**
	 * 打开更新界面；取消时交给callback或forceCallback
	 */
	void showUpdate(UpdateUiInfo updateUiInfo, UpdateToSdkCallback callback, ForceUpgradeCallback forceCallback) {
		UpdateAppActivity.setUpdate(updateUiInfo, callback, forceCallback);
		startScreen(currentActivity != null ? currentActivity : appContext, "UpdateAppActivity", null);
	}

	/**
	 * 初始化结果带有新版本时打开更新界面
	 *
	 * @return false when the init reply offers no update
	 */
	boolean showInitUpdate(UpdateToSdkCallback callback) {
		if (initResult == null || !offersUpdate(initResult.appFile)) {
			return false;
		}
		showUpdate(toUpdateUiInfo(initResult.appFile), callback, null);
		return true;
	}

	/**
	 * 初始化开始时，若有未完成的强制升级，先打开更新界面
	 */
	void showPendingForceUpgrade() {
		if (needForceUpgrade && initResult != null && offersUpdate(initResult.appFile)) {
			UpdateUiInfo updateUiInfo = toUpdateUiInfo(initResult.appFile);
			updateUiInfo.setMandatoryUpdate(1);
			showUpdate(updateUiInfo, null, new ForceUpgradeCancelCallback(this));
		}
	}

	private static boolean offersUpdate(AppFile appFile) {
		return !StringUtil.isEmpty(appFile.url) || !StringUtil.isEmpty(appFile.patchURL);
	}

	private static UpdateUiInfo toUpdateUiInfo(AppFile appFile) {
		UpdateUiInfo updateUiInfo = new UpdateUiInfo();
		updateUiInfo.setVerCode(appFile.versionCode);
		updateUiInfo.setUrl(appFile.url);
		updateUiInfo.setPatchURL(appFile.patchURL);
		updateUiInfo.setPatchSize(appFile.patchSize);
		updateUiInfo.setMandatoryUpdate(appFile.mandatoryUpdate);
		try {
			updateUiInfo.setAppSize(Long.parseLong(appFile.size));
		} catch (NumberFormatException e) {
			Logger.w(TAG, "toUpdateUiInfo size = " + appFile.size);
		}
		return updateUiInfo;
	}

	/**
	 * 初始化完成后：监听网络类型变化；首次使用时预加载页面
	 */
	void startInitServices() {
		if (networkChangeReceiver == null) {
			networkChangeReceiver = new NetworkChangeReceiver(NetworkUtils.getNetworkTypeName(appContext));
			networkChangeReceiver.setNetworkChangeCallback(new NetworkChangeListener(this));
			appContext.registerReceiver(networkChangeReceiver,
					new IntentFilter(NetworkChangeReceiver.CONNECTIVITY_CHANGE_ACTION));
		}
		if (SDKSharePreference.getIsFirstUse(appContext)) {
			Intent intent = new Intent();
			intent.setClass(appContext, ProxyServicePlusA.class);
			intent.putExtra("extra.class", SERVICE_PACKAGE + "WebViewLoadService");
			appContext.startService(intent);
		}
	}

	/**
	 * 网络类型变化：立即上报积压的统计数据
	 */
	void onNetworkChanged() {
		Logger.d(TAG, "onNetworkChanged");
		if (PlatformTools.isInternetConnected(appContext)) {
			DataReportUtils.runReportImmediately();
		}
	}

	/**
	 * 会话到期前刷新会话
	 */
	static class RefreshThread extends Thread {
		final Commplatform commplatform;
		private final long delay;

		RefreshThread(Commplatform commplatform, long delay) {
			this.commplatform = commplatform;
			this.delay = delay;
		}

		@Override
		public void run() {
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				return;
			}
			Logger.d(TAG, "RefreshThread refreshSession");
			CommPlatformImpl.getInstance().refreshSession(token, new Commplatform$1(commplatform));
		}
	}
}
