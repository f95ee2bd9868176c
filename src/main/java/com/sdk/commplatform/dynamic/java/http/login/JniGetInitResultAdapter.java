/*
 * Turns an init response, given as XML bytes, into an InitResultModel. parseInitResult hands an
 * anonymous IParseJniXml handler to the inherited parseJniXml. The handler maps each element's
 * text onto a model field by tag name. Ads, SMS codes and third-party SDK entries are built from
 * runs of sibling tags, using state the handler keeps between callbacks. After parsing, the model
 * is logged and returned with whatever was read, and getInstance supplies one shared instance.
 */
package com.sdk.commplatform.dynamic.java.http.login;

import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.IParseJniXml;
import com.sdk.commplatform.dynamic.java.http.JniXmlAdapter;
import com.sdk.commplatform.dynamic.java.http.ads.data.AD;
import com.sdk.commplatform.dynamic.java.http.login.data.ExtSDKInfo;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.SmsCode;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;
import java.io.IOException;

public class JniGetInitResultAdapter extends JniXmlAdapter {

	private static final String TAG = "JniGetInitResultAdapter";
	private static JniGetInitResultAdapter instance;
	
	/**
	 * Lazily builds the one instance; it is synchronized so two threads calling it first cannot
	 * each create their own.
	 */
	public static synchronized JniGetInitResultAdapter getInstance(){
		if(instance == null){
			instance = new JniGetInitResultAdapter();
		}
		return instance;
	}

	/**
	 * Returns a fresh model on every call, even after onParseXmlError, so fields the XML never
	 * reached keep their initial values; ctx is only passed on to parseJniXml.
	 */
	public InitResultModel parseInitResult(final Object ctx, byte[] xml)
	{
		final InitResultModel model = new InitResultModel();

		this.parseJniXml(ctx, xml, new IParseJniXml() {
			// These fields hold the entry being built between tag callbacks; a new handler is made
			// per call, so no half-built entry carries into the next parse.
			AD ad=null;                    //广告结构体
			ExtSDKInfo extSDKInfo=null; //三方SDK结构体
			SmsCode smsCode=null;      //短信指令结构体
			// Counts picUrl tags seen so far, giving each ad its order starting at 0.
			int currentAdCount=0;

			@Override
			public void onStartTag(KXmlParser xp, String tagName) throws IOException, XmlPullParserException {
				// Numeric fields go through Integer.parseInt, which throws NumberFormatException
				// on non-numeric text; only sdkUpdateType catches it, so elsewhere the exception
				// leaves onStartTag. Text that fails the emptiness check is skipped, so the field
				// keeps its prior value.
				if("operResultCode".equals(xp.getName()))
				{
					String operResultCode = xp.nextText();
					if(!StringUtil.isEmpty(operResultCode))
					{
						model.operResultCode = Integer.parseInt(operResultCode);
					}
				}
				else if("operDesc".equals(xp.getName()))
					model.operDesc = xp.nextText();
				else if("versionCode".equals(xp.getName()))
					model.appFile.versionCode=xp.nextText();
				else if("versionDesc".equals(xp.getName()))
					model.appFile.versionDesc=xp.nextText();
				else if("osVersion".equals(xp.getName()))
					model.appFile.osVersion=xp.nextText();
				else if("size".equals(xp.getName()))
					model.appFile.size=xp.nextText();
				else if("developer".equals(xp.getName()))
					model.appFile.developer=xp.nextText();
				else if("mandatoryUpdate".equals(xp.getName())){
					String result = xp.nextText();
					// This check skips null and empty text only, so whitespace-only text still
					// reaches parseInt and throws.
					if (result != null && !result.equals("")){
						model.appFile.mandatoryUpdate=Integer.parseInt(result);
					}
				}
				else if("updateTime".equals(xp.getName()))
					model.appFile.updateTime=xp.nextText();
				else if("url".equals(xp.getName()))
					model.appFile.url=xp.nextText();
				else if("patchURL".equals(xp.getName()))
					model.appFile.patchURL=xp.nextText();
				else if("patchSize".equals(xp.getName()))
				{
					String result = xp.nextText();
					if(result != null && !result.equals(""))
					{
						model.appFile.patchSize=Integer.parseInt(result);
					}
					
				}
				else if("timeStamp".equals(xp.getName()))
					model.adTimeStamp=xp.nextText();



				// Each tag name appears in just one of the three if-chains, so nextText, which
				// consumes the element's text, runs at most once per element. getName still
				// returns the same name in the later chains because nextText stops on that
				// element's end tag.
				if("sender".equals(xp.getName())){
					// A sender tag starts a new SmsCode and the following rule completes it and
					// adds it to the list. A rule before any sender is ignored, and a second rule
					// after one sender adds the same object twice.
					smsCode=new SmsCode();
					smsCode.sender=xp.nextText();
				}else if("rule".equals(xp.getName()) && smsCode!=null){
					smsCode.rule=xp.nextText();
					model.smsCode.addElement(smsCode);
				}

				// picUrl opens an AD, link and adType fill it only if one is open, and linkType
				// adds it to model.ad. An ad whose linkType never arrives is never added. The ad
				// stays set after being added, so a later stray link or adType changes the ad
				// already in the list. Example: two picUrl-to-linkType groups give orders 0 and 1.
				if("picUrl".equals(xp.getName())){
					ad=new AD();
					ad.order=currentAdCount++;
					Logger.d(TAG, "ad.order = "+ad.order);
					ad.picUrl=xp.nextText();
				}else if("link".equals(xp.getName())){
					if (ad != null) {
						ad.link=xp.nextText();
					}
				}else if("adType".equals(xp.getName())){
					if (ad != null) {
						String adType=xp.nextText();
						if (adType !=null && !adType.equals("")) {
							ad.adType=Integer.parseInt(adType);
						}
					}
				}else if("linkType".equals(xp.getName())){
					if (ad != null) {
						String linkType=xp.nextText();
						if (linkType != null && !linkType.equals("")) {
							ad.linkType=Integer.parseInt(linkType);
						}
						model.ad.addElement(ad);
					}
				}
				else if("sdkVersion".equals(xp.getName()))
					model.sdkFile.sdkVersion=xp.nextText();
				else if("sdkUpdateType".equals(xp.getName())){
					String sdkUpdateType=xp.nextText();
					if (sdkUpdateType!= null && !sdkUpdateType.equals("")){
						// Only this numeric field catches a bad number; it logs the error and
						// leaves sdkUpdateType unchanged.
						try{
							model.sdkFile.sdkUpdateType=Integer.parseInt(sdkUpdateType);
						}catch(NumberFormatException e)
						{
							Logger.d(TAG, "parse sdkUpdateType exception:"+e);
						}
					}

				}else if("sdkSize".equals(xp.getName()))
					model.sdkFile.sdkSize=xp.nextText();
				else if("sdkUpdateTime".equals(xp.getName()))
					model.sdkFile.sdkUpdateTime=xp.nextText();
				else if("sdkUrl".equals(xp.getName()))
					model.sdkFile.sdkUrl=xp.nextText();
				else if("maxQueryInterVal".equals(xp.getName()))
					model.maxQueryInterVal=xp.nextText();
				else if("queryIntervals".equals(xp.getName()))
					model.queryIntervals=xp.nextText();
				else if("type".equals(xp.getName()))
					model.smsCmd.type=xp.nextText();
				else if("cmd".equals(xp.getName()))
					model.smsCmd.cmd=xp.nextText();
				else if("receiver".equals(xp.getName()))
					model.smsCmd.receiver=xp.nextText();
				else if("transid".equals(xp.getName()))
					model.smsCmd.transid=xp.nextText();
				else if("serverTime".equals(xp.getName()))
					model.serverTime=xp.nextText();
				else if("specialScenePolicy".equals(xp.getName())){
					String policyString=xp.nextText();
					if(policyString !=null && !policyString.equals("")){
						model.specialScenePolicy=Integer.parseInt(policyString);
					}
				}else if("gstorePackageName".equals(xp.getName()))
					model.gstorePackageName=xp.nextText();
				else if("tracePeriod".equals(xp.getName())){
					String tracePeriod=xp.nextText();
					if (tracePeriod != null && !tracePeriod.equals(""))
						model.tracePeriod=Integer.parseInt(tracePeriod);
				} else if("autoLoginFailPolicy".equals(xp.getName())) {
					String autoLoginFailPolicy=xp.nextText();
					if (autoLoginFailPolicy != null && !autoLoginFailPolicy.equals(""))
					{
						model.autoLoginFailPolicy=Integer.parseInt(autoLoginFailPolicy);
					}
				} else if("providerId".equals(xp.getName())){
					// providerId opens a new ExtSDKInfo that appid, appSecret and pid then fill;
					// it is separate from providerID below, since equals is case-sensitive.
					extSDKInfo=new ExtSDKInfo();
					extSDKInfo.providerId=xp.nextText();
				}else if("appid".equals(xp.getName())){
					if (extSDKInfo != null) {
						extSDKInfo.appid=xp.nextText();
					}	
				}else if("appSecret".equals(xp.getName())){
					if (extSDKInfo != null) {
						extSDKInfo.appSecret=xp.nextText();
					}
				}else if("pid".equals(xp.getName())){
					if (extSDKInfo != null) {
						extSDKInfo.pid=xp.nextText();
					}	
				}else if("clientID".equals(xp.getName()))
					model.hostingInfo.clientID=xp.nextText();
				else if("spid".equals(xp.getName()))
					model.hostingInfo.spId=xp.nextText();
				else if("sppassword".equals(xp.getName()))
					model.hostingInfo.spPassword=xp.nextText();
				else if("hostingurl".equals(xp.getName()))
					model.hostingInfo.hostingUrl=xp.nextText();
				else if("payMode".equals(xp.getName())){
					String payMode = xp.nextText();
					if(!StringUtil.isEmpty(payMode))
					{
						model.payMode = Integer.parseInt(payMode);
					}
				}
				else if("providerID".equals(xp.getName()))
					model.providerID = xp.nextText();
				else if("nonce".equals(xp.getName()))
					model.nonce = xp.nextText();
				else if("loginMode".equals(xp.getName())){
					String loginMode = xp.nextText();
					if(!StringUtil.isEmpty(loginMode))
					{
						model.loginMode = Integer.parseInt(loginMode);
					}
				}
				else if("ppdMode".equals(xp.getName())){
					String ppdMode = xp.nextText();
					if(!StringUtil.isEmpty(ppdMode))
					{
						model.ppdMode = Integer.parseInt(ppdMode);
					}
				}
				else if("payConfirm".equals(xp.getName())){
					String payConfirm = xp.nextText();
					if(!StringUtil.isEmpty(payConfirm))
					{
						model.payConfirm = Integer.parseInt(payConfirm);
					}
				}
				else if("authTokenExpires".equals(xp.getName()))
				{
					String authTokenExpires = xp.nextText();
					if(!StringUtil.isEmpty(authTokenExpires))
					{
						model.authTokenExpires = Integer.parseInt(authTokenExpires);
						Logger.d(TAG, "model.authTokenExpires "+ model.authTokenExpires);
					}
					
				}
				else if("token".equals(xp.getName()))
					model.token = xp.nextText();
				else if("expire".equals(xp.getName())){
					String expire = xp.nextText();
					if(!StringUtil.isEmpty(expire))
					{
						model.expire = Integer.parseInt(expire);
						Logger.d(TAG, "model.expire "+ model.expire);
					}
				}
				else if("msisdn".equals(xp.getName()))
					model.msisdn = xp.nextText();
				else if("urlToGetMSISDN".equals(xp.getName()))
					model.urlToGetMSISDN = xp.nextText();
				else if("unSubVipMode".equals(xp.getName()))
				{
					String unSubVipMode = xp.nextText();
					if(!StringUtil.isEmpty(unSubVipMode))
					{
						model.unSubVipMode = Integer.parseInt(unSubVipMode);
						Logger.d(TAG, "model.unSubVipMode = "+model.unSubVipMode);
					}
				}
			}

			@Override
			public void onEndTag(KXmlParser xp, String tagName) {
				// Closing extSDKInfo adds whatever extSDKInfo holds. That is null if no providerId
				// came before, or the previous entry again if this block had no providerId of its
				// own.
				if("extSDKInfo".equals(xp.getName())){
					Logger.d(TAG, "extSDKInfo end");
					model.extSDKInfoList.addElement(extSDKInfo);
				}
			}

			@Override
			public void onParseXmlError() {
				// Only logged; parseInitResult does not signal the failure to its caller.
				Logger.d(TAG, "parseInitResult onParseXmlError");
			}
		});

		//输出解析结果
		SafeLog.printSafeLog(TAG, "init result model = "+model.toString(), FilterMode.STRING);
		// Each ad is printed with its list index, which matches ad.order only when every picUrl
		// was followed by a linkType.
		Logger.d(TAG, "init result appfile = "+model.appFile.toString());
		Logger.d(TAG, "init result sdkfile = "+model.sdkFile.toString());
		for(int i=0;i<model.ad.size();i++)
			Logger.d(TAG, "ad "+ i + " = "+model.ad.get(i).toString());

		return model;
	}

}
