/*
 * Acts as one facade for the SDK's server calls. A single eagerly built static instance holds one
 * adapter object for each feature area. Most methods pass their arguments to one adapter method,
 * and the results come back through the IRequestCallBack given by the caller. The adapters are
 * created with the instance and never replaced, so every caller shares the same adapter objects
 * and any state they keep, such as the VIP adapter's expireTime.
 */
package com.sdk.commplatform.dynamic.java.impl;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.PageCallbackListener;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.activerecord.ActiveRecordHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.ActiveRecordModel;
import com.sdk.commplatform.dynamic.java.http.ads.AdsHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.authsub.AuthSubHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.fileupload.FileUploadAdapter;
import com.sdk.commplatform.dynamic.java.http.fileupload.callback.FileUploadCallBack;
import com.sdk.commplatform.dynamic.java.http.gift.GiftHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.login.LoginHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionModel;
import com.sdk.commplatform.dynamic.java.http.login.data.ClientLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitModel;
import com.sdk.commplatform.dynamic.java.http.pay.PayHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtModel;
import com.sdk.commplatform.dynamic.java.http.pkg.PkgHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.pkg.data.SubPremiumPkgModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.RecordDataHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordData2ReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordData3ReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataExReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataReqModel;
import com.sdk.commplatform.dynamic.java.http.rptpayresult.RptPayResultHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.rptpayresult.data.RptPayResultModel;
import com.sdk.commplatform.dynamic.java.http.setting.SettingHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.subscribe.SubscribeAdapter;
import com.sdk.commplatform.dynamic.java.http.usermanager.UserManagerAdapter;
import com.sdk.commplatform.dynamic.java.http.vip.VipHttpAdapter;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.entry.UserProfile;

public class CommPlatformImpl {
	/**
	 * Built during class initialization, so getInstance never returns null and needs no locking.
	 */
	private static CommPlatformImpl instance=new CommPlatformImpl();
	/**
	 * Nothing in this class assigns sdkVersion again, so getSDKVersion always returns this string.
	 */
	private String sdkVersion="1.1.1.0";
	public final static int SDK_TYPE_STAND=1;
	public final static int SDK_TYPE_CUT=2;
	/**
	 * sdkType is private and never reassigned, so getSDKType always returns SDK_TYPE_STAND, which
	 * is 1.
	 */
	private int sdkType=SDK_TYPE_STAND;
	/**
	 * loginAdapter serves initServer, checkVersion, refreshSession, the three login methods,
	 * logout, validToken and validApp.
	 */
	private LoginHttpAdapter loginAdapter=new LoginHttpAdapter();
	/**
	 * pkgAdapter serves getMyGift and getTransactionStates as well as package queries and
	 * subscription. The other gift calls go to giftAdapter, and the other payment calls go to
	 * payAdapter.
	 */
	private PkgHttpAdapter pkgAdapter=new PkgHttpAdapter();
	/**
	 * payAdapter serves directPay, getVirtualBalance, sendSms, createPayOrder, checkPaySuccess and
	 * querySkuDetail.
	 */
	private PayHttpAdapter payAdapter=new PayHttpAdapter();
	private SettingHttpAdapter settingAdapter=new SettingHttpAdapter();
	private AdsHttpAdapter adsAdapter=new AdsHttpAdapter();
	/**
	 * subscribeAdapter serves only authSubscribe. authSubExt and queryAuthSubExt use
	 * authSubAdapter.
	 */
	private SubscribeAdapter subscribeAdapter=new SubscribeAdapter();
	private ActiveRecordHttpAdapter activeRecordAdapter=new ActiveRecordHttpAdapter();
	private RecordDataHttpAdapter recordDataAdapter=new RecordDataHttpAdapter();
	private RptPayResultHttpAdapter rptPayResultAdapter=new RptPayResultHttpAdapter();
	private AuthSubHttpAdapter authSubAdapter = new AuthSubHttpAdapter();
	private UserManagerAdapter userManagerAdapter = new UserManagerAdapter();
	private FileUploadAdapter fileUploadAdapter = new FileUploadAdapter();
	private GiftHttpAdapter giftAdapter = new GiftHttpAdapter();
	/**
	 * Every unSubVip call through this facade uses this one adapter and so shares its expireTime
	 * field.
	 */
	private VipHttpAdapter vipAdapter = new VipHttpAdapter();

	public static CommPlatformImpl getInstance(){
		return instance;
	}

	/**
	 * Forwards to loginAdapter.init. The facade's method name differs from the adapter's.
	 */
	public void initServer(InitModel model, IRequestCallBack callback){
		loginAdapter.init(model,callback);
	}

	public void checkVersion(CheckVersionModel model, IRequestCallBack callback){
		loginAdapter.checkVersion(model,callback);
	}

	public void setDebugMode(int mode){
	}

	public void refreshSession(String token, IRequestCallBack callback){
		loginAdapter.refreshSession(token,callback);
	}

	public void clientLogin(ClientLoginModel model, IRequestCallBack callback){
		loginAdapter.clientLogin(model,callback);
	}

	public void autoLogin(AutoLoginModel model,IRequestCallBack callback){
		loginAdapter.autoLogin(model,callback);
	}
	
	/**
	 * A guest login model goes to loginAdapter.loginEx.
	 */
	public void ndLoginEx(GuestLoginModel model, IRequestCallBack callback){
		loginAdapter.loginEx(model,callback);
	}

	public int getSDKType(){
		return sdkType;
	}

	public String getSDKVersion(){
		return sdkVersion;
	}

	public boolean isLogined(){
		return false;
	}

	public String getSessionId(){
		return "";
	}

	public void logout(String token){
		loginAdapter.logout(token);
	}
	public void validToken(String token, String channelId, String productId, String sdkChannel, IRequestCallBack callback){
		loginAdapter.validToken(token,channelId,productId,sdkChannel,callback);
	}
	public void getSubGiftList(String token,int	pageNo,int pageSize,IRequestCallBack callback){
		giftAdapter.getSubGiftList(token,pageNo,pageSize,callback);
	}

	public void validApp(String deviceId, String deviceInfo, String unpID, IRequestCallBack callback){
		loginAdapter.validApp(deviceId,deviceInfo,unpID,callback);
	}

	public void modifyPassword(String token, String oldPassword, String newPassword, IRequestCallBack callback){
		userManagerAdapter.modifyPassword(token,newPassword,oldPassword,callback);
	}

	public void modifyUser(String msisdn, String token, UserProfile profile, IRequestCallBack callback){
		userManagerAdapter.modifyUser(msisdn,token,profile,callback);
	}

	public void queryUser(String msisdn, String token, String password, IRequestCallBack callback){
		userManagerAdapter.queryUser(msisdn,token,password,callback);
	}

	/**
	 * The request's outcome reaches only the callback. The returned 0 does not depend on it.
	 */
	public int userFeedback(String token, String suggestion, String contact, IRequestCallBack callback){
		settingAdapter.feedback(token, suggestion, contact, callback);
		return 0;
	}

	public int getAppId(){
		return 0;
	}

	public String getAppName(){

		return null;
	}

	public void getMyGift(String token, IRequestCallBack callback){
		pkgAdapter.getMyGift(token,callback);
	}
	
	public void getAds(int adType,IRequestCallBack callback){
		adsAdapter.getAds(adType,callback);
	}
	
	public void querySubscription(int type, String token, String msisdn, IRequestCallBack callback){
		pkgAdapter.querySubscription(type,token,msisdn,callback);
	}
	
	public void getPkgList(String token,String contentCode,IRequestCallBack callback){
		pkgAdapter.getPkgList(token, contentCode, callback);
	}
	
	public void getGiftList(String token, int pageNo, int pageSize, int queryType, String contentCode, IRequestCallBack callback){
		giftAdapter.getGiftList(token,pageNo,pageSize,queryType,contentCode,callback);
	}
	
	public void getPkgInfo(String token, String contentCode, IRequestCallBack callback){
		pkgAdapter.getPkgInfo(token, contentCode, callback);
	}
	
	public void subPremiumPkgRequest(SubPremiumPkgModel model, IRequestCallBack callback){
		pkgAdapter.subscribePkg(model, callback);
	}
	
	public void subGift(String token, String giftId, IRequestCallBack callback){
		giftAdapter.subGift(token,giftId,callback);
	}
	
	public void directPay(UnipayExtModel model, IRequestCallBack callback){
		payAdapter.directPay(model,callback);
	}
	
	/**
	 * Transaction state lookups go to the package adapter, not to payAdapter.
	 */
	public void getTransactionStates(String transactionId, IRequestCallBack callback){
		pkgAdapter.getTransactionStates(transactionId,callback);
	}
	
	public int uniPay(BuyInfo payinfo, MiscCallbackListener.OnPayProcessListener listener){

		return 0;
	}
	
	public int ndUniPayForCoin(String payCode, int coinNum, String cpOrderId){
		return 0;
	}
	
	public void getVirtualBalance(String token, IRequestCallBack callback){
		payAdapter.getVirtualBalance(token,callback);
	}
	
	/**
	 * The amount is passed on as a double, with no rounding here.
	 */
	public void sendSms(String action, String msisdn, double amount, IRequestCallBack callback){
		payAdapter.sendSms(action, msisdn, amount, callback);
	}
	
	public void createPayOrder(CreatePayModel model, IRequestCallBack callback){
		payAdapter.createPayOrder(model,callback);
	}
	public void checkPaySuccess(String orderId,String token, String appId, IRequestCallBack callback){
		payAdapter.checkPaySuccess(orderId,token,appId,callback);
	}
	
	public void activeRecord(ActiveRecordModel model, IRequestCallBack callback){
		activeRecordAdapter.activeRecord(model,callback);
	}
	
	/**
	 * The four recordData overloads are chosen at compile time by the model's static type. Each
	 * one calls the recordDataAdapter overload for the same model type. A bare null argument would
	 * not compile, because the call would be ambiguous.
	 */
	public void recordData(RecordData2ReqModel model, IRequestCallBack callback){
		recordDataAdapter.recordData(model,callback);
	}
	
	public void recordData(RecordData3ReqModel model, IRequestCallBack callback){
		recordDataAdapter.recordData(model,callback);
	}
	
	public void recordData(RecordDataExReqModel model, IRequestCallBack callback){
		recordDataAdapter.recordData(model,callback);
	}
	
	public void recordData(RecordDataReqModel model, IRequestCallBack callback){
		recordDataAdapter.recordData(model,callback);
	}
	
	public void login(MiscCallbackListener.OnLoginProcessListener listener){

	}
	
	public void pause(PageCallbackListener.OnPauseCompleteListener listener){
	}
	
	public LoginStatus getLoginStatus(){
		return LoginStatus.NotLogin;
	}
	
	public void rptPayResult(RptPayResultModel model, IRequestCallBack callback){
		rptPayResultAdapter.rptPayResult(model,callback);
	}
	
	/**
	 * Unlike the other calls, this one needs an Android Context and a FileUploadCallBack.
	 */
	public void fileUpload(Context ctx, String filePath, final FileUploadCallBack callBack){
		fileUploadAdapter.fileUpload(ctx,filePath,callBack);
	}
	
	/**
	 * The timestamp is passed on as a caller-supplied string, with no formatting here.
	 */
	public void querySkuDetail(String appId, String branchVersion, String countryCode, String timestamp, final IRequestCallBack callBack){
		payAdapter.querySkuDetail(appId,branchVersion,countryCode,timestamp,callBack);
	}
	
	public void authSubscribe(String token, String contentCode, IRequestCallBack callback){
		subscribeAdapter.authSubscribe(token,contentCode,callback);
	}
	
	/**
	 * Takes no token, unlike authSubscribe. The request is keyed by contentCode and simCardStatus.
	 */
	public void authSubExt(String contentCode, int simCardStatus, IRequestCallBack callback) {
		authSubAdapter.authSubExt(contentCode,simCardStatus,callback);


	}
	
	/**
	 * Same inputs as authSubExt, plus cpOrderId to select the order being queried.
	 */
	public void queryAuthSubExt(String contentCode, int simCardStatus, String cpOrderId, IRequestCallBack callback){
		authSubAdapter.queryAuthSubExt(contentCode,simCardStatus,cpOrderId,callback);
	}
	
	public void destroy(){
	}
	public void gameResumeOrExit(Context ctx,CallbackListener<Integer> resumeCp,CallbackListener<Integer> exitCP){

	}

	//解除包周期
	public void unSubVip(String token, String password, String verifyCode,IRequestCallBack callback){
		// The callback must implement UnsubVipCallback, because VipHttpAdapter casts it when the
		// reply is parsed.
		vipAdapter.unSubVip(token,password,verifyCode,callback);
	}
	
	//验证码下发
	public void verificationCode(String msisdn, String token, String action,IRequestCallBack callback){

		// VipHttpAdapter also casts this callback to UnsubVipCallback, and a successful reply is
		// reported through unsubVipSuccess.
		vipAdapter.verificationCode(msisdn,token,action,callback);
	}


}
