/*
 * Lazily created singleton whose static fields carry state shared with the package's callback
 * classes: the application context, the game and current activities, the session token and the
 * lock flags that flows set and callbacks clear. Full init checks permissions and posts
 * MainThreadInitTask to the main thread; innerinit starts InitThread, and the native side reports
 * back through Init, jniInitCallback, initCallbackSuccess and initCallbackFailure. Login, pay and
 * query entry points wait behind initSimple, which queues each InitSimpleCallBack until the
 * simple-init thread reports. updateSession stores the token and starts RefreshThread plus an auth
 * Timer, and clearSession stops both. Pending payments keep their listeners and contexts in maps
 * keyed by order number until a result arrives.
 */
package com.sdk.commplatform.dynamic.android;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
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
import com.sdk.commplatform.entry.GiftList;
import com.sdk.commplatform.entry.LoginInfo;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.entry.UserProfile;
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
import com.sdk.commplatform.dynamic.android.service.CheckPayResultService;
import com.sdk.commplatform.dynamic.android.service.WebViewLoadService;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.ui.UniPayExtPageActivity;
import com.sdk.commplatform.dynamic.android.ui.AutoLoginActivity;
import com.sdk.commplatform.dynamic.android.sms.SmsSender;
import com.sdk.commplatform.dynamic.android.ui.BasicActivity;
import com.sdk.commplatform.dynamic.android.ui.IGameShellToSdkCallBack;
import com.sdk.commplatform.dynamic.android.ui.UnSubVipDialogActivity;
import com.sdk.commplatform.dynamic.android.receiver.NetworkChangeReceiver;
import com.sdk.commplatform.dynamic.android.ui.ForceUpgradeCallback;
import com.sdk.commplatform.dynamic.android.ui.UpdateAppActivity;
import com.sdk.commplatform.dynamic.android.ui.UserSettingActivity;
import com.sdk.commplatform.dynamic.android.ui.UserTraceActivity;
import com.sdk.commplatform.dynamic.android.ui.UpdateToSdkCallback;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.update.DownLoadManager;
import com.sdk.commplatform.dynamic.android.update.DownLoadTask;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.android.utils.NetworkUtils;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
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
import com.sdk.commplatform.dynamic.java.http.login.data.SmsCmdModel;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.QuerySubscriptionCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.SubPremiumPkgCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.data.SubPremiumPkgModel;
import com.sdk.commplatform.dynamic.java.http.vip.VipHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.login.data.UpdateUiInfo;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.PayResult;
import com.sdk.commplatform.entry.Payment;
import com.sdk.commplatform.entry.PaymentState;
import com.sdk.commplatform.entry.QueryPayment;
import com.sdk.commplatform.entry.SkuDetail;
import com.sdk.commplatform.dynamic.android.database.RecordDataExTableAdapter;
import com.sdk.commplatform.dynamic.android.database.RecordDataExUtils;
import com.sdk.commplatform.dynamic.android.database.ServiceDataTableAdapter;
import com.sdk.commplatform.dynamic.android.extsdk.ExtPaymentData;
import com.sdk.commplatform.dynamic.android.partner.callback.OnInvokeAPIListener;
import com.sdk.commplatform.dynamic.android.partner.constant.ParamKey;
import com.sdk.commplatform.dynamic.android.partner.constant.ResultCode;
import com.sdk.commplatform.dynamic.android.partner.factory.PartnerSDKFactory;
import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.android.tools.AESKEY;
import com.sdk.commplatform.dynamic.java.http.pay.PayHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CheckPaySuccessCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.DirectPayResultCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayResultModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtResultModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.callback.RecordDataCallback;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataExReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModelEx;
import com.sdk.commplatform.dynamic.java.http.rptpayresult.data.RptPayResultModel;

import org.json.JSONException;
import org.json.JSONObject;
import com.huawei.higame.impl.StoreServiceHub;

import java.io.File;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * @desc SDK入口：初始化、会话，以及各业务流程共用的状态。
 */
public class Commplatform {
	/**
	 * The callback classes in this package log under the same literal tag, so one log filter
	 * covers the whole flow.
	 */
	private static final String TAG = "NdCommplatform";
	/** 未收到服务端的鉴权令牌有效期时，按此周期（毫秒）刷新 */
	private static final long AUTH_REFRESH_PERIOD = 30 * 60 * 1000L;
	/**
	 * init checks every entry; any single one not granted leaves hasPermission false for that
	 * call.
	 */
	private static final String[] INIT_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

	/**
	 * Created on first use inside the synchronized getInstance, so concurrent first calls get the
	 * same object.
	 */
	private static Commplatform instance;

	/** 宿主的Application上下文 */
	public static Context appContext;
	/**
	 * Set by init to the game's Activity; getActivity falls back to it for non-Activity contexts,
	 * so it is null until init has run.
	 */
	public static Activity gameActivity;
	/**
	 * Set to the game activity by init, like gameActivity and currentActivity.
	 */
	public static Activity topActivity;
	/**
	 * CheckVersionResultCallback posts its update runnable to this Activity's UI thread, and
	 * showUpdate starts from it when non-null, else from appContext.
	 */
	public static Activity currentActivity;
	/**
	 * May be null before init; every reader here turns a null appInfo into an empty app ID and key
	 * instead of failing.
	 */
	public static AppInfo appInfo;
	/** 当前会话令牌 */
	public static String token;
	/**
	 * Set before login pages, the store path and HWID or auto-login requests;
	 * AutoPageExtCallback.unLocked is one place that clears it.
	 */
	public static boolean loginInProgress;
	/**
	 * ClientLogin and the subscription calls set it; ClientLoginResultListener clears it as soon
	 * as any result code arrives.
	 */
	public static boolean inProgress;
	/**
	 * Set by Login, ndUniPayForCoin and openBills; init failure handlers and the operationUnLock
	 * callbacks set it back to false.
	 */
	public static boolean operationLocked;
	/**
	 * Set by innerPay and uniPayExt before their pages open; cleared by the payment callbacks.
	 */
	public static boolean payLocked;
	/**
	 * Set at the start of createPay.
	 */
	public static boolean isPaying;
	/**
	 * Set by storeLogin just before sdkLogin; LoginResultCallback is the one that clears it.
	 */
	public static boolean isProcessing;
	/** 本次下单已发送的创建订单请求数 */
	public static int createAmount;

	/**
	 * Recomputed on every init call: reset to true, then cleared by any permission that is not
	 * granted.
	 */
	boolean hasPermission;
	/**
	 * Package-private; within this class it is only written to the log by onGuestLoginSuccess.
	 */
	long expireTime;
	/**
	 * Final, so keepInitResult refills it in place: cleared and then loaded with the latest
	 * reply's list.
	 */
	final List<ExtSDKInfo> extSdkInfoList = new ArrayList<ExtSDKInfo>();

	/**
	 * Stored by innerinit and handed to InitUpdateCallback when initCallbackSuccess runs.
	 */
	private OnInitCompleteListener initListener;
	/**
	 * Assigned in innerinit; initCallbackFailure dereferences it, so innerinit must have run
	 * before a failure is reported.
	 */
	private InnerInitCallback innerInitCallback;
	/** 最近一次服务端初始化的结果 */
	private InitResultModel initResult;
	/**
	 * Read by showPendingForceUpgrade at the start of each init.
	 */
	boolean needForceUpgrade;
	/**
	 * All three simple-init fields are read and written only while holding the simpleInitCallbacks
	 * monitor. simpleInited becomes true only on a success report.
	 */
	private boolean simpleInited;
	/**
	 * Guards against starting a second SimpleInitThread while one is still running.
	 */
	private boolean simpleInitRunning;
	private final List<InitSimpleCallBack> simpleInitCallbacks = new ArrayList<InitSimpleCallBack>();
	/**
	 * Owned by updateSession and stopSessionTimers; at most one refresh thread and one auth timer
	 * exist at a time.
	 */
	private RefreshThread refreshThread;
	private Timer authTimer;

	/**
	 * Class-level synchronization makes the null check and creation atomic.
	 */
	public static synchronized Commplatform getInstance() {
		if (instance == null) {
			instance = new Commplatform();
		}
		return instance;
	}

	/**
	 * Keeping the application context rather than a passed Activity stops the static field from
	 * holding an Activity; a null argument leaves the earlier value unchanged.
	 */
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
		// Returns the application context; userFeedback inflates its dialog layout with it.
		return appContext;
	}

	/**
	 * @return context itself when it is an Activity, else the game's Activity
	 */
	public Activity getActivity(Context context) {
		// Before init, gameActivity is null, so a non-Activity context yields null here.
		return context instanceof Activity ? (Activity) context : gameActivity;
	}

	public PartnerSDKFacade getfacadeSdk(Context context) {
		return PartnerSDKFacadeImpl.getInstance(context);
	}

	/**
	 * @return an Intent that opens the SDK screen in ProxyActivity
	 */
	private static Intent screenIntent(Context context, Class<? extends BasicActivity> screen) {
		// ProxyActivity hosts the screen named in "extra.class". Android needs
		// FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context, so appContext
		// gets NO_ANIMATION plus NEW_TASK while an Activity gets only NO_ANIMATION.
		Intent intent = new Intent(context, ProxyActivity.class);
		intent.putExtra("extra.class", screen.getName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	/**
	 * 经ProxyServicePlusA启动SDK服务
	 */
	private static void startSdkService(Class<?> service) {
		// Uses appContext, so setmContext must have run first; ProxyServicePlusA loads the service
		// class named in "extra.class".
		Intent intent = new Intent(appContext, ProxyServicePlusA.class);
		intent.putExtra("extra.class", service.getName());
		appContext.startService(intent);
	}

	public static String getCurrentSdkVersion() {
		return CommPlatformImpl.getInstance().getSDKVersion();
	}

	/**
	 * 游戏初始化：先检查权限（缺少时打开权限界面），再进行内部初始化。
	 * listener收到0成功，1权限被拒或强制更新被取消，2初始化失败。
	 */
	public void init(Activity activity, AppInfo info, OnInitCompleteListener listener) {
		// All three activity references point to the game activity before anything else runs, so
		// later screens have a launch context.
		gameActivity = activity;
		topActivity = activity;
		currentActivity = activity;
		appInfo = info;
		setmContext(activity);
		// Reset to true first so that permissions granted since an earlier call are seen; only a
		// currently denied one clears it.
		hasPermission = true;
		for (String permission : INIT_PERMISSIONS) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				hasPermission = false;
			}
		}
		// Runs synchronously, before the posted task; it only shows something when an earlier init
		// left both needForceUpgrade and a result offering an update.
		showPendingForceUpgrade();
		// Posting to the main looper makes the rest of init run on the UI thread even when init is
		// called from another thread.
		new Handler(Looper.getMainLooper()).post(new MainThreadInitTask(this, activity, info, listener));
	}

	/**
	 * 以回调方式初始化：0成功，-9991初始化失败，-9990权限被拒；底层简单初始化失败时回调-1
	 */
	public void init(Context context, CallbackListener<Integer> listener) {
		// Queues InitFailureCallback on the simple-init gate and also runs the full init, so both
		// can report to the same listener.
		initSimple(new InitFailureCallback(this, listener));
		// Reuses the static appInfo, which is null unless an earlier init set it; in that case the
		// app ID and key go out as "".
		init(getActivity(context), appInfo, new InitCompleteListener(this, listener));
	}

	/**
	 * 权限通过后的初始化：加载渠道配置，启动底层初始化线程；结果经JNI上行调用返回
	 */
	void innerinit(Activity activity, AppInfo info, OnInitCompleteListener listener) {
		Logger.d(TAG, "innerinit");
		// Both listeners are replaced on every innerinit, so a second call (as loginInner makes)
		// redirects later results to the newest caller.
		initListener = listener;
		innerInitCallback = new InnerInitResultCallback(this, listener);
		SDKChannelConfig.getInstance().loadSystemConfig(appContext);
		// The same app ID string is passed twice to InitThread; a null info gives "" for both ID
		// and key.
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
		// The package version name goes out in the versionCode field.
		model.appID = appInfo == null ? "" : String.valueOf(appInfo.getAppId());
		model.versionCode = PlatformTools.getPackageVersionName(appContext);
		CommPlatformImpl.getInstance().initServer(model, new InitServerCallback(this));
	}

	/**
	 * 门户初始化成功：保存结果后结束初始化
	 */
	void onInitServerSuccess(InitResultModel model) {
		// The result is stored first because initCallbackSuccess reads initResult to decide
		// whether to show the update screen.
		keepInitResult(model);
		initCallbackSuccess(SDKSettings.get("channel"), 0);
	}

	/**
	 * hostingInfo, extSDKInfoList and ad must be non-null in the reply; a null one throws before
	 * the tables are rewritten.
	 */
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
		// An empty nonce leaves the stored one in place, so buildSecret keeps using the last
		// non-empty value.
		if (!StringUtil.isEmpty(model.nonce)) {
			SDKSharePreference.setNonce(context, model.nonce);
		}
		// The list and the ext SDK table are cleared and then reloaded, so both mirror exactly the
		// latest reply; an empty reply list empties both.
		extSdkInfoList.clear();
		extSdkInfoList.addAll(model.extSDKInfoList);
		ExtSDKDataAdapter.delete(context);
		for (ExtSDKInfo info : model.extSDKInfoList) {
			ExtSDKDataAdapter.insert(context, info);
		}
		// The ad table is rebuilt the same way: delete everything, then insert one row per ad in
		// reply order.
		AdPicTableAdapter.delete(context);
		for (AD ad : model.ad) {
			AdPicTableAdapter.insert(context, toAdShowModel(ad));
		}
	}

	/**
	 * Copies the five display fields; shared by keepInitResult and the ad download listeners.
	 */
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
		// A second native init pass, such as one started by loginInner after a first init,
		// completes at once from the saved reply without another server request.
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
		// initResult may still be null here when the server reply never arrived;
		// InitUpdateCallback receives it as is.
		InitUpdateCallback updateCallback = new InitUpdateCallback(this, initListener, initResult);
		// With no update to offer, the flow continues through tipsUpdateCanCel, the same path as
		// cancelling the update prompt, passing whether the network is currently connected.
		if (!showInitUpdate(updateCallback)) {
			updateCallback.tipsUpdateCanCel(PlatformTools.isInternetConnected(appContext));
		}
	}

	/**
	 * JNI上行：初始化失败，游戏收到2
	 */
	public void initCallbackFailure(String channelID, int errCode, String errMsg) {
		Logger.d(TAG, "initCallbackFailure errCode = " + errCode + " errMsg = " + errMsg);
		// Game listeners receive 2 through InnerInitResultCallback.
		innerInitCallback.innerInitFailure();
	}

	/**
	 * 简单初始化门限：已完成时立即回调，否则等待底层的简单初始化结果
	 */
	void initSimple(InitSimpleCallBack callback) {
		// Trace: caller A arrives, nothing is inited, A is queued and one SimpleInitThread starts;
		// caller B arrives before the result and is only queued. On success both run and a later
		// caller C is answered at once. After a failure simpleInited stays false, so the next
		// caller starts a fresh thread.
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
		// Runs outside the lock and on the caller's thread, so callback code never holds the
		// monitor.
		callback.InitSimpleSuccess();
	}

	/**
	 * JNI上行：简单初始化成功，放行等待中的流程
	 */
	public void initSimpleCallbackSuccess(String channelID, int isDevelop) {
		// The queue is drained under the lock, then each callback runs outside it on the thread
		// that delivered the result, in the order they were queued.
		for (InitSimpleCallBack callback : takeSimpleInitCallbacks(true)) {
			callback.InitSimpleSuccess();
		}
	}

	/**
	 * JNI上行：简单初始化失败，等待中的流程以失败结束
	 */
	public void initSimpleCallbackFailure(String channelID, int errCode, String errMsg) {
		Logger.d(TAG, "initSimpleCallbackFailure errCode = " + errCode + " errMsg = " + errMsg);
		// Every waiting flow gets InitSimpleFailed; those callbacks release their own lock flags.
		for (InitSimpleCallBack callback : takeSimpleInitCallbacks(false)) {
			callback.InitSimpleFailed();
		}
	}

	/**
	 * Copying and clearing under the lock means a callback that calls initSimple again during
	 * dispatch is handled by the new state instead of being dispatched twice.
	 */
	private List<InitSimpleCallBack> takeSimpleInitCallbacks(boolean success) {
		synchronized (simpleInitCallbacks) {
			simpleInited = success;
			simpleInitRunning = false;
			List<InitSimpleCallBack> pending = new ArrayList<InitSimpleCallBack>(simpleInitCallbacks);
			simpleInitCallbacks.clear();
			return pending;
		}
	}

	/**
	 * Only logs; init listeners are informed elsewhere.
	 */
	void onInitSuccess() {
		Logger.d(TAG, "onInitSuccess");
	}

	/**
	 * 初始化完成后，在主线程初始化合作方SDK
	 */
	void afterInitComplete() {
		startInitServices();
		// ExtSdkInitRunnable is posted so partner SDK init runs on the main thread after the
		// services have started.
		new Handler(Looper.getMainLooper()).post(new ExtSdkInitRunnable(this));
	}

	/**
	 * 更新提示之后的初始化：下载广告图片和新版SDK
	 */
	void downloadInitFiles(InitResultModel model) {
		// A null reply is ignored, so neither ads nor an SDK package are downloaded.
		if (model == null) {
			return;
		}
		for (AD ad : model.ad) {
			// Each ad picture goes into the app-private "ads" directory as "ad" plus its order,
			// for example order 3 gives ".../ad3".
			String path = new File(appContext.getDir("ads", Context.MODE_PRIVATE), "ad" + ad.order).getPath();
			DownLoadManager.getinstance().addTask(new DownLoadTask(ad.picUrl,
					new AdPicDownloadListener(this, toAdShowModel(ad), path), path, 0, 0, this));
		}
		// Downloads whenever the URL is set and the reply's version string differs from the
		// current one, whether that version is newer or older.
		if (!StringUtil.isEmpty(model.sdkFile.sdkUrl)
				&& !getCurrentSdkVersion().equals(model.sdkFile.sdkVersion)) {
			String path = SdkUtils.getDownloadSdkFile(appContext, "gamesdktmp.apk").getPath();
			DownLoadManager.getinstance().addTask(new DownLoadTask(model.sdkFile.sdkUrl,
					new SdkDownloadListener(this, model), path, 0, 0, this));
		}
	}

	/**
	 * 保存会话（令牌与有效期小时数），并在会话有效期间定时刷新会话和鉴权令牌
	 */
	public synchronized void updateSession(String sessionId, String expires) {
		// Synchronized on the instance, like clearSession, so starting and stopping the timers
		// never interleave. A non-numeric expires is logged and treated as 0 hours, while the
		// token is still stored.
		int hours = 0;
		try {
			hours = Integer.parseInt(expires);
		} catch (NumberFormatException e) {
			Logger.w(TAG, "updateSession expires = " + expires);
		}
		token = sessionId;
		SDKSharePreference.setSessionID(appContext, sessionId);
		SDKSharePreference.setSessionExpires(appContext, hours);
		// Multiplying by a long literal avoids int overflow; expires "2" stores now plus 7,200,000
		// ms.
		SDKSharePreference.setExpiresTime(appContext, System.currentTimeMillis() + hours * 3600000L);
		// Stops the previous refresh thread and timer first, so repeated logins or refreshes never
		// leave two schedules running.
		stopSessionTimers();
		// 在有效期过去八成时刷新
		refreshThread = new RefreshThread(this, hours * 3600000L * 4 / 5);
		refreshThread.start();
		// authTokenExpires is in seconds, so 3600 gives a 3,600,000 ms period; without a positive
		// value the period is 1,800,000 ms.
		long period = initResult != null && initResult.authTokenExpires > 0
				? initResult.authTokenExpires * 1000L : AUTH_REFRESH_PERIOD;
		authTimer = new Timer();
		// The first run waits one full period, after which the task repeats every period until
		// stopSessionTimers cancels the timer.
		authTimer.schedule(new AuthRefreshTimerTask(this), period, period);
	}

	public void handleInnerLoginSuccess(String sessionId, String expires) {
		updateSession(sessionId, expires);
	}

	void onSessionRefreshed(String sessionId, int expires) {
		Logger.d(TAG, "onSessionRefreshed");
		// Each successful refresh goes back through updateSession, which schedules the next
		// refresh from the new expiry.
		updateSession(sessionId, String.valueOf(expires));
	}

	/**
	 * 会话刷新失败：会话结束，回到未登录
	 */
	void onSessionRefreshFailed() {
		Logger.d(TAG, "onSessionRefreshFailed");
		clearSession();
	}

	/**
	 * 会话结束：停止刷新，清除令牌，回到未登录
	 */
	private synchronized void clearSession() {
		// Timers stop first, so a refresh already scheduled cannot bring back the session that is
		// being cleared.
		stopSessionTimers();
		token = null;
		// An empty session ID makes startLogin, loginInner and doLoginWithHWID treat the user as
		// having no saved session; a stored auto-login account is left untouched.
		SDKSharePreference.setSessionID(appContext, "");
		SDKSharePreference.setLoginStatus(appContext, LoginStatus.NotLogin.toString());
	}

	private void stopSessionTimers() {
		// Interrupting wakes RefreshThread from its sleep, and it then returns without sending a
		// refresh.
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
		// The device ID, the device model and the stored app ID identify the request;
		// ValidAppResultCallback maps the reply to 0 or -10.
		CommPlatformImpl.getInstance().validApp(HttpHeadConfig.getDeviceID(), Build.MODEL,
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
		// The lock is set before the simple-init gate. startLogin clears it on the login-page and
		// store paths, while the auto-login path leaves it for that page's callback.
		operationLocked = true;
		initSimple(new SimpleInitCallback(this, context, listener));
	}

	/**
	 * code为1时是客户端登录：配置了商店客户端时经商店客户端登录。
	 */
	void startLogin(Context context, int code, MiscCallbackListener.OnLoginProcessListener listener) {
		Logger.d(TAG, "startLogin code = " + code);
		String session = SDKSharePreference.getSessionID(appContext);
		// Example: code 1 with a store package configured takes the store path even if a session
		// is saved; code 0 with a saved session or auto-login account opens the auto-login page;
		// otherwise the login page opens.
		boolean store = code == 1 && !StringUtil.isEmpty(SDKChannelConfig.getInstance().getStorePackageName());
		if (!store && (!StringUtil.isEmpty(session)
				|| !StringUtil.isEmpty(SDKSharePreference.getAutoLoginAccount(appContext)))) {
			// 自动登录页关闭时（AutoLoginPageCallback.unLocked）才解除operationLocked
			jumpToAutoLoginPage(listener);
			return;
		}
		// loginInProgress is raised here before either the store bind or the login page begins.
		operationLocked = false;
		loginInProgress = true;
		if (store) {
			StoreServiceHub.init(appContext);
			StoreServiceHub.getInstance().bindSerivce(new StoreBindListener(this, context, code, listener));
		} else {
			jumpToLoginPage(listener, code);
		}
	}

	/**
	 * 自动登录：有令牌时用令牌，否则用保存的自动登录账号和密码
	 */
	void autoLoginRequest(Context context, MiscCallbackListener.OnLoginProcessListener listener,
			String loginToken, int code) {
		// The start time is captured here so the callback can measure how long the request took.
		CommPlatformImpl.getInstance().autoLogin(autoLoginModel(loginToken),
				new AutoLoginRequestCallback(this, System.currentTimeMillis(), listener, code, context));
	}

	private AutoLoginModel autoLoginModel(String loginToken) {
		AutoLoginModel model = new AutoLoginModel();
		// With a token the stored account and password are not sent; only an empty token falls
		// back to them.
		model.token = loginToken;
		if (StringUtil.isEmpty(loginToken)) {
			model.account = SDKSharePreference.getAutoLoginAccount(appContext);
			model.password = SDKSharePreference.getAutoLoginPassword(appContext);
		}
		return model;
	}

	/**
	 * 商店客户端已绑定：客户端已登录时用它的账号登录门户，否则请客户端登录
	 */
	void storeLogin(Context context, int code, MiscCallbackListener.OnLoginProcessListener listener) {
		StoreServiceHub hub = StoreServiceHub.getInstance();
		// A value of 1 means the store client already holds a login, so its user ID and token go
		// straight to sdkLogin.
		if (hub.isLogin() == 1) {
			// LoginResultCallback清除的是isProcessing
			loginInProgress = false;
			isProcessing = true;
			sdkLogin(context, hub.getUserId(), hub.getToken(), new LoginResultCallback(this, listener));
		} else {
			// StoreLoginListener receives the store client's login result along with the original
			// code and listener.
			hub.login(new StoreLoginListener(this, listener, context, code));
		}
	}

	/**
	 * 打开登录页，页面结果经LoginPageCallback回到listener
	 */
	void jumpToLoginPage(MiscCallbackListener.OnLoginProcessListener listener, int code) {
		Logger.d(TAG, "jumpToLoginPage code = " + code);
		// The callback sits in a static slot on WebviewActivity and must be set before the page
		// starts; any later setNdCommCallback, such as a pay page, replaces it.
		WebviewActivity.setNdCommCallback(new LoginPageCallback(this, listener, System.currentTimeMillis()));
		// The stored app ID is appended unencoded, for example
		// ".../tpf/i/loginPage.action?appID=123".
		appContext.startActivity(screenIntent(appContext, WebviewActivity.class).putExtra("url",
				ServerUrl.getPortalONEHttpsAddr() + "/tpf/i/loginPage.action?appID="
						+ SDKSharePreference.getInitAppID(appContext)));
	}

	/**
	 * 打开自动登录页：页面用保存的会话或账号登录，也可切换账号或把游客转为账号
	 */
	private void jumpToAutoLoginPage(MiscCallbackListener.OnLoginProcessListener listener) {
		// As with WebviewActivity, the callback is a static slot set before the activity starts.
		AutoLoginActivity.setCallback(new AutoLoginPageCallback(this, listener, System.currentTimeMillis()));
		appContext.startActivity(screenIntent(appContext, AutoLoginActivity.class));
	}

	/**
	 * 自动登录页失败或切换账号：清除保存的会话，再打开登录页
	 */
	void autoLoginPageFallback(MiscCallbackListener.OnLoginProcessListener listener, int code) {
		// The saved session is cleared first, so a later Login opens the login page unless an
		// auto-login account is still stored.
		onAutoLoginFailed();
		jumpToLoginPage(listener, code);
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
		// Same effect as onAutoLoginFailed: timers stop, the token is cleared and the status
		// returns to NotLogin.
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
		// The device ID is read now, before the gate, and travels with the model to guestLogin.
		model.deviceID = HttpHeadConfig.getDeviceID();
		initSimple(new GuestLoginInitCallback(this, context, listener, model));
	}

	void guestLogin(Context context, MiscCallbackListener.OnLoginProcessListener listener,
			GuestLoginModel model) {
		CommPlatformImpl.getInstance().ndLoginEx(model,
				new GuestLoginResultCallback(this, System.currentTimeMillis(), context, listener));
	}

	void onGuestLoginSuccess() {
		Logger.d(TAG, "onGuestLoginSuccess expireTime = " + expireTime);
	}

	/**
	 * 返回LoginInfo的登录：未初始化时先初始化；有保存的会话或账号时自动登录，否则经HWID SDK登录
	 */
	public void loginInner(Context context, CallbackListener listener) {
		// Without an init reply, a full init runs first, and InnerInitCallbackAdapter receives its
		// outcome with the original context and listener.
		if (initResult == null) {
			Logger.d(TAG, "loginInner before init");
			innerinit(getActivity(context), appInfo,
					new InnerInitListener(new InnerInitCallbackAdapter(this, context, listener)));
			return;
		}
		String session = SDKSharePreference.getSessionID(appContext);
		// Only when both the session and the auto-login account are empty does the HWID SDK login
		// run instead of auto-login.
		if (StringUtil.isEmpty(session) && StringUtil.isEmpty(SDKSharePreference.getAutoLoginAccount(appContext))) {
			loginHiGameWithSDK(listener);
			return;
		}
		loginInProgress = true;
		// With an empty session, autoLoginModel sends the stored account and password instead.
		CommPlatformImpl.getInstance().autoLogin(autoLoginModel(session), new HiGameAutoLoginCallback(this, listener, context));
	}

	/**
	 * HWID登录：保存的令牌有效时直接返回，否则经HWID SDK登录；0与LoginInfo成功，-1失败
	 */
	public void loginWithHWID(CallbackListener<LoginInfo> listener) {
		initSimple(new HwidLoginInitCallback(this, listener));
	}

	void doLoginWithHWID(CallbackListener listener) {
		String session = SDKSharePreference.getSessionID(appContext);
		// No saved session means no token to validate, so the HWID SDK login runs directly.
		if (StringUtil.isEmpty(session)) {
			loginHiGameWithSDK(listener);
			return;
		}
		loginInProgress = true;
		// The saved session is checked against the HWIDSDK provider; HwidTokenCheckCallback keeps
		// the session for use if it proves valid.
		CommPlatformImpl.getInstance().validToken(session, SDKSettings.get("channel"),
				SDKSharePreference.getInitAppID(appContext), ProviderId.HWIDSDK,
				new HwidTokenCheckCallback(this, listener, session));
	}

	void loginHiGameWithSDK(CallbackListener listener) {
		loginInProgress = true;
		// Sends an empty parameter map; HwidLoginResultListener gets the SDK's result.
		getfacadeSdk(appContext).invokeAPI(ApiType.HWID_LOGIN, ProviderId.HWIDSDK,
				new HashMap<String, Object>(), new HwidLoginResultListener(this, listener));
	}

	/**
	 * 以合作方账号登录门户
	 */
	void sdkLogin(Context context, String userId, String loginToken, ClientLoginCallback callback) {
		// The partner's user ID and token are sent together in one ClientLoginModel.
		ClientLoginModel model = new ClientLoginModel();
		model.userID = userId;
		model.token = loginToken;
		CommPlatformImpl.getInstance().clientLogin(model, callback);
	}

	/**
	 * 客户端登录：配置了商店客户端时简单初始化后经商店客户端登录，否则经HWID登录；结果为Bundle
	 */
	public void ClientLogin(Context context, MiscCallbackListener.OnClientLoginProcessListener listener) {
		// Without a store package, the HWID path answers through HwidClientLoginCallback. With
		// one, the flow is simple init, then ClientLoginInitCallback, startLogin with code 1, and
		// the store login; ClientLoginResultListener clears inProgress when it finishes.
		inProgress = true;
		if (StringUtil.isEmpty(SDKChannelConfig.getInstance().getStorePackageName())) {
			loginWithHWID(new HwidClientLoginCallback(this, listener));
		} else {
			initSimple(new ClientLoginInitCallback(this, context, new ClientLoginResultListener(this, listener)));
		}
	}

	/**
	 * 登出：通知门户并清除会话与HWID登录
	 */
	public void Logout(int flag, Context context) {
		Logger.d(TAG, "Logout flag = " + flag);
		// The server is told only when a token is held, while local clearing always happens.
		if (!StringUtil.isEmpty(token)) {
			CommPlatformImpl.getInstance().logout(token);
		}
		// clearSession also sets the status to NotLogin; the stored login account and the HWID
		// user ID and account name are then emptied, so getProfile no longer takes the HWID
		// branch.
		clearSession();
		SDKSharePreference.setLoginAccount(appContext, "");
		SDKSharePreference.setHWIDSDKLoginUserID(appContext, "");
		SDKSharePreference.setHwidSdkLoginAccountName(appContext, "");
	}

	/**
	 * HWID账号被移除：登出并清除HWID SDK的账号数据
	 */
	public void logoutByHwId(Context context) {
		Logger.d(TAG, "logoutByHwId");
		Logout(0, context);
		// A null listener is passed, so the outcome of clearing HWID account data is not reported.
		getfacadeSdk(context).invokeAPI(ApiType.HWID_CLEAR_ACCOUNT_DATA, ProviderId.HWIDSDK,
				new HashMap<String, Object>(), null);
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
			// Any nonzero flag, such as 1 or 2, is treated as failure.
			if (flag == 0) {
				callback.innerInitSuccess();
			} else {
				callback.innerInitFailure();
			}
		}
	}

	// ===== 支付 =====

	/** getOrder回复中已支付订单的orderStatus */
	private static final int ORDER_PAID = 1;
	/** 已下单、等待结果的订单，按订单号：uniPay的监听、uniPayExt的监听、发起支付的界面 */
	private final Map<String, MiscCallbackListener.OnPayProcessListener> payMap =
			new HashMap<String, MiscCallbackListener.OnPayProcessListener>();
	/**
	 * The three maps are keyed by order number; a second order with the same key replaces the
	 * earlier listener and context, and entries go only through the delete methods.
	 */
	private final Map<String, CallbackListener<PayResult>> payExtMap = new HashMap<String, CallbackListener<PayResult>>();
	private final Map<String, Context> payContextMap = new HashMap<String, Context>();
	/** 加载Kochava与Adjust统计SDK的类加载器：它们随游戏打包时由此找到 */
	final ClassLoader kochavaLoader = Commplatform.class.getClassLoader();
	final ClassLoader adjustLoader = Commplatform.class.getClassLoader();
	/** 最近一次直接支付的回复，确认失败时上报其描述 */
	public UnipayExtResultModel unipayExtResult = new UnipayExtResultModel();
	/** 支付结果上报因9997已重试的次数 */
	int rptPayResultRetryCount;

	/**
	 * 支付页面中付款：listener收到0成功，-18003失败，-18004取消
	 */
	public void uniPay(BuyInfo buyInfo, Context context, MiscCallbackListener.OnPayProcessListener listener) {
		// payType 0 selects the synchronous pay action; the callback records the start time for
		// timing.
		innerPay(buyInfo, context, listener, 0, new UniPayCallback(this, System.currentTimeMillis(), buyInfo, context, listener));
	}

	/**
	 * 异步付款：同uniPay，另有-6004与-4004（已提交，结果待定）；等待中的订单由CheckPayResultService轮询
	 */
	public void uniPayAsyn(BuyInfo buyInfo, Context context, MiscCallbackListener.OnPayProcessListener listener) {
		// payType 1 selects the async action, and doPay also queues the order for polling.
		innerPay(buyInfo, context, listener, 1, new UniPayAsynCallback(this, System.currentTimeMillis(), buyInfo, context, listener));
	}

	private void innerPay(BuyInfo buyInfo, Context context, MiscCallbackListener.OnPayProcessListener listener, int payType,
			OperationCallback callback) {
		Logger.d(TAG, "innerPay payType = " + payType);
		// The lock is set before the simple-init gate, so it is already held while init is still
		// pending.
		payLocked = true;
		initSimple(new PayInitCallback(this, buyInfo, context, listener, payType, callback));
	}

	/**
	 * 打开支付页面（payType 0同步，1异步），页面经callback报告结果
	 */
	void doPay(BuyInfo buyInfo, Context context, MiscCallbackListener.OnPayProcessListener listener, int payType,
			OperationCallback callback) {
		// The serial is the key for both maps and is also sent to the page as orderID.
		String serial = buyInfo.getSerial();
		payMap.put(serial, listener);
		payContextMap.put(serial, context);
		// Parameters alternate key and value, for example "count" then "2"; price and count are
		// converted with String.valueOf.
		openPayPage(payType == 1 ? PayHttpAdapter.UNI_PAYASYN_ACTION : PayHttpAdapter.UNI_PAY_ACTION, callback,
				"orderID", serial, "goodsID", buyInfo.getProductId(), "goodsName", buyInfo.getProductName(),
				"price", String.valueOf(buyInfo.getProductPrice()), "count", String.valueOf(buyInfo.getCount()),
				"currency", getCurrency());
		// The async order is queued for polling as soon as the page is opened, without waiting for
		// the page's result.
		if (payType == 1) {
			startPayCheck(serial, false);
		}
	}

	/**
	 * 确认页中直接付款：listener收到0与PayResult成功，1001余额不足，1004渠道错误，-18003失败，-18004取消；
	 * 确认页关闭时仍未到账的订单由CheckPayResultService轮询，到账后listener收到0与PayResult
	 */
	public void uniPayExt(Payment payment, Context context, CallbackListener<PayResult> listener) {
		// The listener and context are stored under the trade number before the page opens, so the
		// polling service can find them later.
		payLocked = true;
		payExtMap.put(payment.getTradeNo(), listener);
		payContextMap.put(payment.getTradeNo(), context);
		// Payment and callback are static slots on UniPayExtPageActivity and must be set before it
		// starts.
		UniPayExtPageActivity.setPayment(payment);
		UniPayExtPageActivity.setNdCommCallback(
				new UniPayExtOperationCallback(this, System.currentTimeMillis(), payment, context, listener));
		appContext.startActivity(screenIntent(appContext, UniPayExtPageActivity.class));
	}

	/**
	 * 确认页的直接付款请求，回复经DirectPayCallbackAdapter交给callback
	 */
	public void directPay(Payment payment, DirectPayResultCallback callback) {
		UnipayExtModel model = new UnipayExtModel();
		model.appID = SDKSharePreference.getInitAppID(appContext);
		model.token = token;
		// The auth token is read from the JNI database directory each time rather than cached.
		model.authToken = JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(appContext));
		model.orderID = payment.getTradeNo();
		model.goodsID = payment.getProductId();
		model.goodsName = payment.getSubject();
		model.amount = payment.getAmount();
		model.currency = payment.getCurrency();
		// desc, note and thirdAppID are always sent as empty strings.
		model.desc = "";
		model.note = "";
		model.thirdAppID = "";
		model.simMsisdn = PlatformTools.getSimCardNumber(appContext);
		CommPlatformImpl.getInstance().directPay(model, new DirectPayCallbackAdapter(this, callback));
	}

	/**
	 * 在WebviewActivity中打开门户的支付页，带上会话令牌、鉴权令牌、应用ID与params（键值交替）；页面经callback报告
	 */
	private void openPayPage(String action, OperationCallback callback, String... params) {
		// A null token is sent as "", so the page always receives the extra.
		Intent intent = screenIntent(appContext, WebviewActivity.class);
		intent.putExtra("url", ServerUrl.getPortalONEHttpsAddr() + action);
		intent.putExtra("isPay", true);
		intent.putExtra("token", token == null ? "" : token);
		intent.putExtra("authToken", JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(appContext)));
		intent.putExtra("appID", SDKSharePreference.getInitAppID(appContext));
		// The condition i + 1 < length drops an odd trailing key: 12 strings give 6 extras, and 13
		// also give 6.
		for (int i = 0; i + 1 < params.length; i += 2) {
			intent.putExtra(params[i], params[i + 1]);
		}
		// The callback is set before startActivity so the page finds it when it loads.
		WebviewActivity.setNdCommCallback(callback);
		appContext.startActivity(intent);
	}

	/**
	 * 用游戏币付款：打开登录页，登录后CoinPayLoginCallback载入购买游戏币页，结果由页面自己显示
	 */
	public void ndUniPayForCoin(String orderId, int fee, String desc, Context context) {
		// CoinPayInitCallback clears this lock if init fails; on success
		// CoinPayLoginCallback.operationUnLock clears it.
		operationLocked = true;
		initSimple(new CoinPayInitCallback(this, orderId, fee, desc, context));
	}

	void openCoinPayLoginPage(String orderId, int fee, String desc, Context context) {
		WebviewActivity.setNdCommCallback(new CoinPayLoginCallback(this, orderId, fee, desc));
		// A null type adds no type parameter; the login page's result reaches
		// CoinPayLoginCallback, which loads the coin purchase page.
		openPortalPage(context, "/tpf/i/loginPage.action", null);
	}

	/**
	 * 订单在等待支付结果：交给CheckPayResultService按偏好设置的间隔轮询，直到有结果
	 */
	public void startPayCheck(String tradeNo, boolean ext) {
		// ext picks the polling list for uniPayExt orders; the service is started on every call,
		// even when it is already running.
		if (ext) {
			CheckPayResultService.addCheckOrderExt(tradeNo);
		} else {
			CheckPayResultService.addCheckOrder(tradeNo);
		}
		startSdkService(CheckPayResultService.class);
	}

	/**
	 * The getters return the live maps and entries, not copies, so removals made through them
	 * affect later lookups.
	 */
	public Map<String, MiscCallbackListener.OnPayProcessListener> getPayMap() {
		return payMap;
	}

	public MiscCallbackListener.OnPayProcessListener getPayMapCallback(String tradeNo) {
		return payMap.get(tradeNo);
	}

	void deletePayMap(String tradeNo) {
		payMap.remove(tradeNo);
	}

	public Map<String, CallbackListener<PayResult>> getPayExtMap() {
		return payExtMap;
	}

	public CallbackListener<PayResult> getPayExtMapCallback(String tradeNo) {
		return payExtMap.get(tradeNo);
	}

	void deletePayExtMap(String tradeNo) {
		payExtMap.remove(tradeNo);
	}

	public Context getPayContextMap(String tradeNo) {
		return payContextMap.get(tradeNo);
	}

	void deletePayContextMap(String tradeNo) {
		payContextMap.remove(tradeNo);
	}

	/**
	 * 支付结果的JSON文本（键为PayResult的字段名）转为PayResult；为空或无法解析时各字段保持默认
	 */
	PayResult parsePayResult(String param) {
		PayResult result = new PayResult();
		// An empty or null string returns a PayResult with every field at its default.
		if (StringUtil.isEmpty(param)) {
			return result;
		}
		try {
			// Only the constructor can throw here; the opt getters return 0, 0.0 or "" for missing
			// keys. Example: {"tradeStatus":1,"currency":"USD"} gives status 1, currency "USD" and
			// 0.0 amounts.
			JSONObject json = new JSONObject(param);
			result.setTradeStatus(json.optInt("tradeStatus"));
			result.setUin(json.optString("uin"));
			result.setConsumeStreamId(json.optString("consumeStreamId"));
			result.setChargeAmount(json.optDouble("chargeAmount", 0));
			result.setChargeAmountIncVAT(json.optDouble("chargeAmountIncVAT", 0));
			result.setChargeAmountExclVAT(json.optDouble("chargeAmountExclVAT", 0));
			result.setCurrency(json.optString("currency"));
			result.setCountry(json.optString("country"));
			result.setShare(json.optDouble("share", 0));
			result.setPayChannel(json.optString("payChannel"));
			result.setNote(json.optString("note"));
		} catch (JSONException e) {
			Logger.e(TAG, "parsePayResult e = " + e.getMessage());
		}
		return result;
	}

	PayResult buildPayResult(String param) {
		return parsePayResult(param);
	}

	PayResult initPayResult(String param) {
		return parsePayResult(param);
	}

	/**
	 * 币种：本地缓存的商品价格的币种，没有缓存时为""
	 */
	String getCurrency() {
		// Only the first cached SKU is consulted, so every product is taken to share that
		// currency.
		List<SkuDetail> skus = ServiceDataTableAdapter.queryAll(appContext);
		return skus.isEmpty() ? "" : skus.get(0).price_currency_code;
	}

	/**
	 * 记下交给游戏的支付结果码，上报该订单的支付记录，并向门户上报支付结果
	 */
	public void insertAndSendRecord(String code, String orderId) {
		// The result code is recorded first so that the record query in sendRecordDataExByOrderId
		// includes it.
		RecordDataExUtils.recordNumber7(appContext, code, orderId);
		sendRecordDataExByOrderId(orderId);
		sendRptPayResultReq(orderId, code, appContext);
	}

	/**
	 * 上报订单的支付记录，门户收到后删除
	 */
	void sendRecordDataExByOrderId(String orderId) {
		// A null list sends nothing; a non-null list must hold at least one record, because its
		// first begin time sets startTime.
		List<RecordModelEx> records = RecordDataExTableAdapter.queryAllRecordByOrderId(appContext, orderId);
		if (records == null) {
			return;
		}
		RecordDataExReqModel model = new RecordDataExReqModel();
		model.userid = SDKSharePreference.getLoginAccount(appContext);
		model.IMEI = HttpHeadConfig.getDeviceID();
		model.gameID = SDKSharePreference.getInitAppID(appContext);
		// The begin time is stored as a string of milliseconds; a non-numeric value throws
		// NumberFormatException.
		model.startTime = Long.parseLong(records.get(0).getBeginTime());
		model.stopTime = System.currentTimeMillis();
		model.recordList = records;
		CommPlatformImpl.getInstance().recordData(model, new PayRecordCallback(orderId));
	}

	/**
	 * 向门户上报订单的支付结果码；回复9997时RptPayResultReplyCallback重试一次
	 */
	void sendRptPayResultReq(String orderId, String code, Context context) {
		RptPayResultModel model = new RptPayResultModel();
		model.appID = SDKSharePreference.getInitAppID(context);
		// The secret is rebuilt for each report, so it follows the current auth token and nonce.
		model.secret = buildSecret(context);
		model.orderID = orderId;
		model.code = code;
		CommPlatformImpl.getInstance().rptPayResult(model, new RptPayResultReplyCallback(this, context, orderId, code));
	}

	/**
	 * 支付请求的密钥：鉴权令牌加门户随机串，AES加密后转十六进制；密钥不可用（如为空）时为""
	 */
	private static String buildSecret(Context context) {
		// The auth token comes first and the nonce second; buildSecret returns "" on an encryption
		// error, and the request is still sent with it.
		String src = JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(context)) + SDKSharePreference.getNonce(context);
		try {
			return AES.bytesToHex(AES.aes128encrypt(src, AESKEY.getKey5()));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			Logger.e(TAG, "buildSecret e = " + e.getMessage());
			return "";
		}
	}

	/**
	 * 查询订单是否已支付：0与true已支付，-4004与false尚未支付，订单不存在或请求失败-1，公共错误（9997）-10
	 */
	public void checkPaySuccess(String orderId, Context context, CallbackListener<Boolean> listener) {
		// Waits for simple init; OrderPaidCheckInitCallback then calls requestCheckPaySuccess.
		initSimple(new OrderPaidCheckInitCallback(this, orderId, context, listener));
	}

	void requestCheckPaySuccess(String orderId, Context context, CallbackListener listener) {
		requestOrder(orderId, context, new OrderPaidCheckCallback(this, listener, context, System.currentTimeMillis()));
	}

	private void requestOrder(String orderId, Context context, CheckPaySuccessCallback callback) {
		// Shared by the three order queries; the current token and the stored app ID are sent with
		// the order number.
		CommPlatformImpl.getInstance().checkPaySuccess(orderId, token, SDKSharePreference.getInitAppID(context), callback);
	}

	void reportOrderPaid(CallbackListener listener, CheckPayResultModel model) {
		// Status 1 gives (0, true); any other status, such as 0 or 2, gives (-4004, false).
		boolean paid = model.orderInfo.orderStatus == ORDER_PAID;
		listener.callback(paid ? 0 : -4004, paid);
	}

	/**
	 * 查询订单的支付结果，回调同queryPayment
	 */
	public void ndSearchPayResultInfo(String orderId, Context context, CallbackListener<PaymentState> listener) {
		// Waits for simple init, as checkPaySuccess does, before querying the order.
		initSimple(new SearchPayResultInitCallback(this, orderId, context, listener));
	}

	void requestPayResultInfo(String orderId, Context context, CallbackListener listener) {
		requestOrder(orderId, context, new SearchPayResultCallback(this, listener, context, System.currentTimeMillis()));
	}

	/**
	 * 查询订单的支付状态：0已支付，-4004尚未支付（均带PaymentState），订单不存在或请求失败-1，公共错误-10
	 */
	public void queryPayment(QueryPayment payment, Context context, CallbackListener<PaymentState> listener) {
		// Unlike the two calls above, this query is sent at once without waiting for simple init.
		requestOrder(payment.getTradeNo(), context, new CheckPayCallback(this, listener, context, System.currentTimeMillis()));
	}

	void handleCheckPaySuccessCallback(CallbackListener listener, CheckPayResultModel model) {
		CheckPayResultModel.OrderInfo order = model.orderInfo;
		PaymentState state = new PaymentState();
		// The raw orderStatus goes into the state, and payAccount is reported as uin.
		state.setTradeStatus(order.orderStatus);
		state.setUin(order.payAccount);
		state.setConsumeStreamId(order.consumeStreamId);
		state.setChargeAmount(order.chargeAmount);
		state.setChargeAmountIncVAT(order.chargeAmountIncVAT);
		state.setChargeAmountExclVAT(order.chargeAmountExclVAT);
		state.setCurrency(order.currency);
		state.setCountry(order.country);
		state.setShare(order.share);
		state.setPayChannel(order.payChannel);
		state.setNote(order.note);
		listener.callback(order.orderStatus == ORDER_PAID ? 0 : -4004, state);
	}

	/**
	 * 订单查询收到公共错误码（如9997）
	 */
	void handleCheckPayResultCallback(CallbackListener listener, int code) {
		Logger.d(TAG, "getOrder refused, operResultCode = " + code);
		// The listener receives -10 with a null value whatever the code; the code is only logged.
		listener.callback(-10, null);
	}

	/**
	 * 游戏币余额：0与余额，失败-1
	 */
	public void getVirtualBalance(Context context, CallbackListener<Double> listener) {
		// Sent at once with the current token; the start time goes to the callback for timing.
		CommPlatformImpl.getInstance().getVirtualBalance(token, new VirtualBalanceCallback(this, listener, System.currentTimeMillis(), context));
	}

	/**
	 * 商品（SKU）列表：0与列表，并缓存到本地；失败-1
	 */
	public void getSkuDetails(Context context, CallbackListener<List<SkuDetail>> listener) {
		initSimple(new SkuInitSimpleCallback(this, context, listener));
	}

	void querySkuDetails(Context context, CallbackListener listener) {
		// The stored SKU timestamp goes with the request; the second argument is always "".
		CommPlatformImpl.getInstance().querySkuDetail(SDKSharePreference.getInitAppID(context), "",
				HttpHeadConfig.getX_hw_country(), SDKSharePreference.getSkuTimeStamp(context),
				new SkuDetailQueryCallback(this, listener));
	}

	void handleSkuDetailQueryFailure(CallbackListener listener) {
		DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getSkuDetails", "fail", 0L);
		listener.callback(-1, null);
	}

	/**
	 * 向门户下单后交给运营商计费：orderCallback先收到0与OrderInfo，callback与payProcessListener收到0与PayResult，
	 * 失败-18003。orderParam是下单的接口名，随失败事件上报
	 */
	public void createPay(CreatePayModel model, Context context, CallbackListener orderCallback, CallbackListener callback,
			MiscCallbackListener.OnPayProcessListener payProcessListener, String orderParam) {
		// Fills app ID, token and provider from current state, overwriting what the caller set.
		isPaying = true;
		model.appID = SDKSharePreference.getInitAppID(context);
		model.token = token;
		model.providerID = SDKSharePreference.getProvideId(context);
		// A caller-supplied secret is kept; only an empty one is replaced.
		if (StringUtil.isEmpty(model.secret)) {
			model.secret = buildSecret(context);
		}
		// Only null is replaced, so a caller's empty string is sent as it is.
		if (model.simMsisdn == null) {
			model.simMsisdn = PlatformTools.getSimCardNumber(context);
		}
		// Both records are written before the request, so they exist even when the request fails.
		RecordDataExUtils.recordNumber1(appContext, model.iccid, model.orderID,
				String.valueOf(SDKSharePreference.getPayMode(context)), model.providerID);
		RecordDataExUtils.recordNumber4(appContext, model.orderID);
		CommPlatformImpl.getInstance().createPayOrder(model,
				new CreateOrderCallback(this, context, model, orderParam, callback, payProcessListener, orderCallback));
	}

	/**
	 * 下单回复中的运营商参数：orderID为运营商订单号，transactionID为交易号；没有订单号时为null
	 */
	ExtPaymentData parseExtPaymentData(JSONObject json) {
		// Only the key's presence is checked; a missing transactionID yields "".
		if (!json.has("orderID")) {
			return null;
		}
		ExtPaymentData data = new ExtPaymentData();
		data.oriderid = json.optString("orderID");
		data.data = json.optString("transactionID");
		return data;
	}

	/**
	 * 按渠道（provideId）交给运营商计费：100060沃商店，100000移动MM，100083咪咕
	 */
	void startExtPay(Context context, CallbackListener callback, MiscCallbackListener.OnPayProcessListener payProcessListener,
			CreatePayResultModel model, String provideId, ExtPaymentData extPaymentData, String orderId, String tradeParam) {
		// Runs on the UI thread of getActivity(context), so a non-Activity context needs init to
		// have set gameActivity; ExtPayDispatchRunnable chooses the provider.
		getActivity(context).runOnUiThread(new ExtPayDispatchRunnable(this, extPaymentData, orderId, provideId, context, callback,
				payProcessListener, model, tradeParam));
	}

	/**
	 * Each provider method passes its provider ID, a runnable for when that SDK is absent, and a
	 * listener that routes the result to the matching handle method.
	 */
	void payByWo(Context context, CallbackListener callback, MiscCallbackListener.OnPayProcessListener payProcessListener,
			CreatePayResultModel model, ExtPaymentData extPaymentData, String orderId, String tradeParam) {
		directPay(context, ProviderId.UNIPAY, orderId, tradeParam, new WoPayNotFoundRunnable(this, callback, payProcessListener),
				new WoPayResultListener(this, context, callback, payProcessListener, model, extPaymentData, orderId));
	}

	void payByMM(Context context, CallbackListener callback, MiscCallbackListener.OnPayProcessListener payProcessListener,
			CreatePayResultModel model, ExtPaymentData extPaymentData, String orderId, String tradeParam) {
		directPay(context, ProviderId.MMBILLING, orderId, tradeParam, new MmPayNotFoundRunnable(this, callback, payProcessListener),
				new MmPayResultListener(this, context, callback, payProcessListener, model, extPaymentData, orderId));
	}

	void payByMigu(Context context, CallbackListener callback, MiscCallbackListener.OnPayProcessListener payProcessListener,
			CreatePayResultModel model, ExtPaymentData extPaymentData, String orderId, String tradeParam) {
		directPay(context, ProviderId.MGBILLING, orderId, tradeParam, new MiguPayNotFoundRunnable(this, callback, payProcessListener),
				new MiguPayResultListener(this, context, callback, payProcessListener, model, extPaymentData, orderId));
	}

	/**
	 * 经合作方SDK门面发起运营商计费；渠道SDK不在时记录失败并运行notFound
	 */
	private void directPay(Context context, String providerId, String orderId, String tradeParam, Runnable notFound,
			OnInvokeAPIListener listener) {
		// A missing partner SDK records "999" for the order and runs notFound on the UI thread; no
		// API call is made.
		if (PartnerSDKFactory.getSDKByProviderId(providerId) == null) {
			Logger.d(TAG, "directPay | partner sdk not found, providerId = " + providerId);
			insertAndSendRecord("999", orderId);
			getActivity(context).runOnUiThread(notFound);
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(ParamKey.GAMESDK_ACTIVITY, getActivity(context));
		params.put(ParamKey.DIRECT_PAY_ORDERID, orderId);
		params.put(ParamKey.DIRECT_PAY_PARAMS, tradeParam);
		// recordNumber2 is written only when the partner API is actually invoked.
		RecordDataExUtils.recordNumber2(appContext, orderId);
		getfacadeSdk(context).invokeAPI(ApiType.DIRECT_PAY, providerId, params, listener);
	}

	void handleWoResult(Context context, CallbackListener callback, MiscCallbackListener.OnPayProcessListener payProcessListener,
			CreatePayResultModel model, ExtPaymentData extPaymentData, String orderId, String resultCode) {
		// The raw provider code is recorded before the branch.
		RecordDataExUtils.recordNumber6(appContext, resultCode, orderId);
		if (ResultCode.RESULT_SUCCESS.equals(resultCode)) {
			insertAndSendRecord("0", orderId);
			// On success the PayResult is parsed from the reply's cpParam and delivered on the UI
			// thread.
			getActivity(context).runOnUiThread(new WoPaySuccessRunnable(this, callback, parsePayResult(model.cpParam), payProcessListener));
		} else {
			// Failure codes are prefixed, so provider code "12" is reported as "99912".
			insertAndSendRecord("999" + resultCode, orderId);
			PlatformTools.showToast(context, 3);
			getActivity(context).runOnUiThread(new WoPayFailRunnable(this, callback, payProcessListener));
		}
	}

	/**
	 * MM计费成功时另打开支付记录页
	 */
	void handleMMResult(Context context, CallbackListener callback, MiscCallbackListener.OnPayProcessListener payProcessListener,
			CreatePayResultModel model, ExtPaymentData extPaymentData, String orderId, String resultCode) {
		RecordDataExUtils.recordNumber6(appContext, resultCode, orderId);
		// MM uses its own success constant; only success opens the pay record page.
		boolean paid = ResultCode.RESULT_YDMM_ORDER_SUCCESS.equals(resultCode);
		if (paid) {
			getActivity(context).runOnUiThread(new MmPayRecordRunnable(this, resultCode, orderId, context));
		}
		// The prefixed failure code is handed to PayResultCallback, which gets 0 on success and -1
		// otherwise.
		new PayResultCallback(this, orderId, model, context, callback, payProcessListener, "999" + resultCode)
				.callback(paid ? 0 : -1, orderId);
	}

	void handleMiguResult(Context context, CallbackListener callback, MiscCallbackListener.OnPayProcessListener payProcessListener,
			CreatePayResultModel model, ExtPaymentData extPaymentData, String orderId, String resultCode, String miguObj) {
		RecordDataExUtils.recordNumber6(appContext, resultCode, orderId);
		Logger.d(TAG, "handleMiguResult resultCode = " + resultCode + " miguObj = " + miguObj);
		// Like MM, the result goes through PayResultCallback, but success is checked against the
		// generic success constant.
		new PayResultCallback(this, orderId, model, context, callback, payProcessListener, "999" + resultCode)
				.callback(ResultCode.RESULT_SUCCESS.equals(resultCode) ? 0 : -1, orderId);
	}

	/**
	 * 不关心传输结果的请求回调：取消、连接失败、HTTP错误与超时都静默结束
	 */
	static class QuietRequestCallBack implements IRequestCallBack {
		/**
		 * Each transport callback does nothing, and onCommonInterfaceError returns false.
		 */
		@Override
		public void onCanceled(Object operate) {
		}

		@Override
		public boolean onCommonInterfaceError(Object operate, int resultCode, String message) {
			return false;
		}

		@Override
		public void onConnectError(Object operate, int what) {
		}

		@Override
		public void onHttpError(Object operate, int statusCode) {
		}

		@Override
		public void onRequestTimeout(Object operate) {
		}
	}

	/**
	 * 支付记录上报的回复：门户收到后删除该订单的记录，失败时留待下次上报
	 */
	static class PayRecordCallback extends QuietRequestCallBack implements RecordDataCallback {
		/**
		 * Static nested class, so it reaches the static appContext. On failure the rows stay, and
		 * the next report for the same order sends them again.
		 */
		private final String orderId;

		PayRecordCallback(String orderId) {
			this.orderId = orderId;
		}

		@Override
		public void recordDataSuccess(String results) {
			RecordDataExTableAdapter.deleteByOrderId(appContext, orderId);
		}

		@Override
		public void recordDataFailed(int errorCode, String msg) {
			Logger.d(TAG, "payTimeRec report failed, errorCode = " + errorCode);
		}
	}

	// ===== 账号、礼包、会员与订阅 =====

	/** 游戏壳的类名：认证订购失败时由它完成初始化与认证 */
	private static final String GAME_SHELL_ACTIVITY = "com.sdk.game.shell.ShellProxyActivity";
	/** 游戏壳完成初始化与认证订购后回调此对象 */
	public static IGameShellToSdkCallBack gameShellCallback;
	/** 个人资料修改成功后收到(0, 修改后的资料)，可为空 */
	public static CallbackListener<UserProfile> profileUpdateListener;
	/** 最近一次提交修改的个人资料 */
	UserProfile modifiedProfile;

	/**
	 * 查询当前账号的资料：0与Bundle（UserProfileBundleEnum各键与"pkgId"）；华为帐号经"hwidsdk"查询
	 */
	public void getProfile(Context context, CallbackListener<Bundle> listener) {
		// A stored HWID user ID selects the HWID SDK profile query; otherwise the portal is
		// queried by phone number and token.
		if (!StringUtil.isEmpty(SDKSharePreference.getHWIDSDKLoginUserID(context))) {
			getfacadeSdk(context).invokeAPI(ApiType.HWID_GETPROFILE, ProviderId.HWIDSDK,
					new HashMap<String, Object>(), new HwidUserInfoListener(this, listener, context));
			return;
		}
		CommPlatformImpl.getInstance().queryUser(SDKSharePreference.getPhoneNumber(context), token, "",
				new GetProfileCallback(this, context, listener));
	}

	/**
	 * 修改密码：0成功（清除自动登录的账号与密码），-1失败
	 */
	public void modifyPassword(Context context, String oldPassword, String newPassword,
			CallbackListener<?> listener) {
		// The current token goes with both passwords; the callback clears the auto-login
		// credentials on success.
		CommPlatformImpl.getInstance().modifyPassword(token, oldPassword, newPassword,
				new ModifyPasswordCallback(this, listener, context));
	}

	/**
	 * 修改昵称与头像：给出头像文件路径时先上传，再以上传所得的头像修改资料；0成功，-13失败
	 */
	public void modifyProfile(Context context, UserProfile profile, String portraitPath,
			CallbackListener<?> listener) {
		// No portrait path means no upload step, and the profile is modified directly with a null
		// file path.
		if (StringUtil.isEmpty(portraitPath)) {
			doModifyUser(context, null, profile, listener);
			return;
		}
		CommPlatformImpl.getInstance().fileUpload(context, portraitPath,
				new PortraitUploadCallback(this, listener, profile, context, portraitPath));
	}

	void doModifyUser(Context context, String filePath, UserProfile profile, CallbackListener listener) {
		Logger.d(TAG, "doModifyUser filePath = " + filePath);
		// The profile is kept on the instance before the request is sent; filePath is only logged
		// here.
		modifiedProfile = profile;
		CommPlatformImpl.getInstance().modifyUser(SDKSharePreference.getPhoneNumber(context), token, profile,
				new ModifyProfileCallback(this, listener));
	}

	/**
	 * 本游戏的礼包列表：0与GiftList<Bundle>（GiftInfoBundleEnum各键）
	 */
	public void getGiftList(int pageNo, int pageSize, int queryType, Context context,
			CallbackListener<GiftList<Bundle>> listener) {
		// The token, paging values and query type go with the stored app ID.
		CommPlatformImpl.getInstance().getGiftList(token, pageNo, pageSize, queryType,
				SDKSharePreference.getInitAppID(context), new GiftListResultCallback(this, context, listener));
	}

	/**
	 * 领取礼包：0与礼包码；-18非会员，-19已领完，-20已领取过
	 */
	public void getGift(String giftId, Context context, CallbackListener<String> listener) {
		CommPlatformImpl.getInstance().subGift(token, giftId, new SubGiftResultCallback(this, context, listener));
	}

	/**
	 * 已领取的礼包：0与GiftList<Bundle>
	 */
	public void getMyGifts(int pageNo, int pageSize, Context context, CallbackListener<GiftList<Bundle>> listener) {
		CommPlatformImpl.getInstance().getSubGiftList(token, pageNo, pageSize,
				new MyGiftsCallback(this, context, listener));
	}

	/**
	 * 退订会员：打开退订对话框；0退订成功，-12取消
	 */
	public void unSubVIP(Context context, CallbackListener<?> listener) {
		// The callback is a static slot set before the dialog activity starts; screenIntent adds
		// NEW_TASK for a non-Activity context.
		UnSubVipDialogActivity.setUnsubVipCallback(new UnsubVipDialogCallback(this, context, listener));
		context.startActivity(screenIntent(context, UnSubVipDialogActivity.class));
	}

	/**
	 * 订购会员：打开会员页；0订购成功，-13失败，未订购就关闭-12
	 */
	public void subVIP(Context context, CallbackListener<?> listener) {
		// This page uses the Http portal address, while the other pages use the Https one.
		openPage(context, ServerUrl.getPortalONEHttpAddr() + VipHttpAdapter.SUBSCRIBE_VIP_ACTION,
				new SubVipPageCallback(this, listener));
	}

	/**
	 * 在WebviewActivity中打开门户页面，页面结果交给callback
	 */
	private static void openPage(Context context, String url, OperationCallback callback) {
		// The callback is set before startActivity so the page finds it.
		WebviewActivity.setNdCommCallback(callback);
		context.startActivity(screenIntent(context, WebviewActivity.class).putExtra("url", url));
	}

	/**
	 * 认证订购页：页面订购成功0，关闭-1（附-28004）
	 */
	void openAuthSubPage(Context context, String viewUrl, CallbackListener listener) {
		openPage(context, viewUrl, new AuthSubPageCallback(this, context, listener));
	}

	/**
	 * 订购增值包：0成功，1001、1002、1003，-20已订购，-13失败；需确认时打开确认页（确认页关闭-12），
	 * 门户认不出用户时先登录再订购
	 */
	public void subPremiumPkg(Context context, String productId, CallbackListener<?> listener) {
		SubPremiumPkgModel model = new SubPremiumPkgModel();
		// A null token is sent as "", and the SIM number is read at call time.
		model.token = token == null ? "" : token;
		model.msisdn = PlatformTools.getSimCardNumber(context);
		model.productID = productId;
		// Set before the request; the result callback also holds the model so it can send the
		// request again after a login.
		inProgress = true;
		innerSubPremiumPkg(model, new SubPremiumPkgResultCallback(this, listener, context, model));
	}

	void innerSubPremiumPkg(SubPremiumPkgModel model, SubPremiumPkgCallback callback) {
		CommPlatformImpl.getInstance().subPremiumPkgRequest(model, callback);
	}

	/**
	 * 查询会员订购状态：0与Bundle{status}；门户认不出用户时先登录再查询
	 */
	public void querySubscription(Context context, CallbackListener<Bundle> listener) {
		inProgress = true;
		// The type is always 1 here, and a null token is sent as "".
		innerquerySubscription(1, token == null ? "" : token, PlatformTools.getSimCardNumber(context),
				new SubscriptionQueryResultCallback(this, listener, context));
	}

	void innerquerySubscription(int type, String sessionId, String msisdn, QuerySubscriptionCallback callback) {
		CommPlatformImpl.getInstance().querySubscription(type, sessionId, msisdn, callback);
	}

	/**
	 * 认证订购：有短信指令时先在后台发送，再向门户认证；门户不认可时打开认证页，网络失败时交给游戏壳
	 */
	public void authSubExt(Context context, CallbackListener<Integer> listener) {
		// Without an init reply an empty SmsCmdModel is used; a missing cmd or receiver skips the
		// SMS step and asks the portal directly.
		SmsCmdModel sms = initResult == null ? new SmsCmdModel() : initResult.smsCmd;
		if (StringUtil.isEmpty(sms.cmd) || StringUtil.isEmpty(sms.receiver)) {
			requestAuthSubExt(context, listener);
			return;
		}
		// The SMS is sent first; AuthSubSmsCallback continues the flow with the start time for
		// timing.
		SmsSender.send(context, sms.receiver, sms.cmd,
				new AuthSubSmsCallback(this, System.currentTimeMillis(), context, listener));
	}

	void requestAuthSubExt(Context context, CallbackListener listener) {
		// The SIM status is sent as 1 or 0.
		CommPlatformImpl.getInstance().authSubExt(SDKSharePreference.getInitAppID(context), simCardStatus(context),
				new AuthSubExtCallback(this, context, listener, System.currentTimeMillis()));
	}

	/**
	 * 查询认证订购：0已订购；未订购时打开认证页，其他-1（附-28004）
	 */
	public void queryAuthSubExt(Context context, String cpOrderId, CallbackListener<Integer> listener) {
		CommPlatformImpl.getInstance().queryAuthSubExt(SDKSharePreference.getInitAppID(context),
				simCardStatus(context), cpOrderId,
				new QueryAuthSubCallback(this, listener, System.currentTimeMillis(), context));
	}

	/**
	 * @return 1 when a SIM card is ready, else 0
	 */
	private static int simCardStatus(Context context) {
		// A null TelephonyManager, or any state other than READY such as absent or locked, gives
		// 0.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY ? 1 : 0;
	}

	/**
	 * 交给游戏壳完成初始化与认证订购：壳存在时启动它，并由壳回调gameShellCallback；否则失败
	 */
	void startGameShell(Context context, CallbackListener listener) {
		// Set before the lookup so the no-shell case also reports through the same callback.
		gameShellCallback = new GameShellResultCallback(this, listener, context);
		Intent shell = new Intent().setClassName(context, GAME_SHELL_ACTIVITY);
		// setClassName with the context resolves the shell inside the caller's own package; a null
		// result means it is not present there.
		if (context.getPackageManager().resolveActivity(shell, 0) == null) {
			Logger.w(TAG, "startGameShell | no game shell");
			gameShellCallback.initOrAuthSubFailed();
			return;
		}
		// Same rule as screenIntent: a non-Activity context needs a new task.
		if (!(context instanceof Activity)) {
			shell.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(shell);
	}

	// ===== 设置、版本与更新、跟踪、服务与统计 =====

	private NetworkChangeReceiver networkChangeReceiver;

	/**
	 * 打开设置界面
	 */
	public void enterUserSetting(Context context) {
		context.startActivity(screenIntent(context, UserSettingActivity.class));
	}

	/**
	 * 打开用户体验改进（跟踪）界面
	 */
	public void enterUserTrace(Context context) {
		context.startActivity(screenIntent(context, UserTraceActivity.class));
	}

	/**
	 * 设置页各项：充值（页内登录后打开充值页）、充值记录、消费记录
	 */
	public void enterSetting(SetEnum setEnum, Activity activity) {
		Logger.d(TAG, "enterSetting " + setEnum);
		if (setEnum == SetEnum.RECHARGE) {
			// The recharge callback must be registered before the login page opens; after login it
			// opens the recharge page.
			WebviewActivity.setNdCommCallback(new RechargeLoginCallback(this));
			openPortalPage(activity, "/tpf/i/loginPage.action", null);
		} else if (setEnum == SetEnum.RECHARGE_RECORDS) {
			// Both record views open the bills page with a different type; any other SetEnum value
			// does nothing.
			openBills(activity, "recharge");
		} else if (setEnum == SetEnum.CONSUME_RECORDS) {
			openBills(activity, "consume");
		}
	}

	/**
	 * 账单页
	 */
	public void queryBills(Context context) {
		// A null type opens the bills page with no type filter.
		openBills(context, null);
	}

	private void openBills(Context context, String type) {
		// The lock is set before the page opens; QueryBillsCallback receives the page's result.
		operationLocked = true;
		WebviewActivity.setNdCommCallback(new QueryBillsCallback(this));
		openPortalPage(context, "/tpf/i/queryBills.action", type);
	}

	/**
	 * 在WebviewActivity中打开门户页面，带上会话令牌与应用ID
	 */
	private static void openPortalPage(Context context, String action, String type) {
		// Example URL: base +
		// "/tpf/i/queryBills.action?token=abc&authToken=...&appID=123&type=recharge". Values are
		// appended unencoded, and appContext supplies the auth token and app ID while the passed
		// context starts the page.
		StringBuilder url = new StringBuilder(ServerUrl.getPortalONEHttpsAddr()).append(action);
		url.append("?token=").append(token == null ? "" : token);
		url.append("&authToken=").append(JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(appContext)));
		url.append("&appID=").append(SDKSharePreference.getInitAppID(appContext));
		if (type != null) {
			url.append("&type=").append(type);
		}
		context.startActivity(screenIntent(context, WebviewActivity.class).putExtra("url", url.toString()));
	}

	/**
	 * 意见反馈：输入内容与联系方式后提交到门户
	 */
	public void userFeedback(Activity activity) {
		Dialog dialog = new Dialog(activity, R.style.GameDialog);
		// The dialog uses the game activity's window, but its layout is inflated from
		// getSdkResources.
		dialog.setContentView(LayoutInflater.from(getSdkResources()).inflate(R.layout.dialog_feedback, null));
		FeedbackClickListener clickListener = new FeedbackClickListener(dialog);
		dialog.findViewById(R.id.btn_feedback_cancel).setOnClickListener(clickListener);
		dialog.findViewById(R.id.btn_feedback_send).setOnClickListener(clickListener);
		dialog.show();
	}

	/**
	 * 意见反馈对话框的按钮：发送（提交到门户）与取消。发送的结果不提示，连接失败等也静默结束
	 */
	class FeedbackClickListener extends QuietRequestCallBack implements View.OnClickListener {
		/**
		 * Inner class serving as both the button listener and the request callback, so a send
		 * failure stays silent.
		 */
		private final Dialog dialog;

		FeedbackClickListener(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// Cancel only dismisses; send submits the trimmed text and dismisses without waiting
			// for the reply.
			if (v.getId() == R.id.btn_feedback_send) {
				String content = ((EditText) dialog.findViewById(R.id.et_feedback_content)).getText().toString().trim();
				String contact = ((EditText) dialog.findViewById(R.id.et_feedback_contact)).getText().toString().trim();
				CommPlatformImpl.getInstance().userFeedback(token, content, contact, this);
			}
			dialog.dismiss();
		}
	}

	/**
	 * 检查新版本：有新版本时打开更新界面，否则打开“已是最新版本”界面
	 */
	public void checkVersion(String versionName, String packageName, Activity activity) {
		CheckVersionModel model = new CheckVersionModel();
		model.appID = SDKSharePreference.getInitAppID(appContext);
		model.packageName = packageName;
		// The version name goes in the versionCode field; the start time lets
		// CheckVersionResultCallback report elapsed time.
		model.versionCode = versionName;
		CommPlatformImpl.getInstance().checkVersion(model,
				new CheckVersionResultCallback(this, activity, System.currentTimeMillis()));
	}

	/**
	 * 打开更新界面；取消时交给callback或forceCallback
	 */
	void showUpdate(UpdateUiInfo updateUiInfo, UpdateToSdkCallback callback, ForceUpgradeCallback forceCallback) {
		// The update data and callbacks are static slots set before the screen starts.
		UpdateAppActivity.setUpdate(updateUiInfo, callback, forceCallback);
		// A null currentActivity means the application context starts the screen, and screenIntent
		// adds NEW_TASK.
		Context context = currentActivity != null ? currentActivity : appContext;
		context.startActivity(screenIntent(context, UpdateAppActivity.class));
	}

	/**
	 * 初始化结果带有新版本时打开更新界面
	 *
	 * @return false when the init reply offers no update
	 */
	boolean showInitUpdate(UpdateToSdkCallback callback) {
		// A null reply or an AppFile with no URL and no patch URL means no screen opens.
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
			// The screen is marked mandatory whatever the reply said, and only the force cancel
			// callback is given.
			updateUiInfo.setMandatoryUpdate(1);
			showUpdate(updateUiInfo, null, new ForceUpgradeCancelCallback(this));
		}
	}

	private static boolean offersUpdate(AppFile appFile) {
		// The same rule as CheckVersionResultCallback: a full URL or a patch URL is enough;
		// appFile itself must be non-null.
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
			// A non-numeric size leaves the app size unset while the other fields stay filled.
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
		// Registered at most once per instance, with the current network type name as the starting
		// point.
		if (networkChangeReceiver == null) {
			networkChangeReceiver = new NetworkChangeReceiver(NetworkUtils.getNetworkTypeName(appContext));
			networkChangeReceiver.setNetworkChangeCallback(new NetworkChangeListener(this));
			appContext.registerReceiver(networkChangeReceiver,
					new IntentFilter(NetworkChangeReceiver.CONNECTIVITY_CHANGE_ACTION));
		}
		// WebViewLoadService starts only while the first-use flag is set.
		if (SDKSharePreference.getIsFirstUse(appContext)) {
			startSdkService(WebViewLoadService.class);
		}
	}

	/**
	 * 网络类型变化：立即上报积压的统计数据
	 */
	void onNetworkChanged() {
		Logger.d(TAG, "onNetworkChanged");
		// Backlogged reports are sent only when a connection exists after the change.
		if (PlatformTools.isInternetConnected(appContext)) {
			DataReportUtils.runReportImmediately();
		}
	}

	/**
	 * 会话到期前刷新会话
	 */
	static class RefreshThread extends Thread {
		/**
		 * Package-private so SessionRefreshResultCallback receives the instance that owns the
		 * timers.
		 */
		final Commplatform commplatform;
		private final long delay;

		RefreshThread(Commplatform commplatform, long delay) {
			this.commplatform = commplatform;
			this.delay = delay;
		}

		@Override
		public void run() {
			try {
				// An interrupt during the sleep means the session was replaced or cleared, so the
				// thread returns without refreshing.
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				return;
			}
			Logger.d(TAG, "RefreshThread refreshSession");
			// The static token is read at wake time, not when the thread was created.
			CommPlatformImpl.getInstance().refreshSession(token, new SessionRefreshResultCallback(commplatform));
		}
	}
}
