/*
 * Robolectric tests that feed hand-written init reply XML, as UTF-8 bytes, to the singleton
 * JniGetInitResultAdapter and check the InitResultModel it builds. One reply covers every repeated
 * element (SMS sender and rule pairs, ads, partner SDK entries) along with the update and session
 * fields. A second reply breaks off mid-document to show which values survive a parse error.
 */
package com.sdk.commplatform.dynamic.java.http.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class JniGetInitResultAdapterTest {

	/**
	 * The first argument is passed as null; these tests rely only on the bytes.
	 */
	private static InitResultModel parse(String xml) {
		return JniGetInitResultAdapter.getInstance().parseInitResult(null,
				xml.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void readsAdsSmsRulesPartnerSdksAndUpdateInfo() {
		// Senders and rules alternate inside one smsCodeList and are paired by position; the
		// second extSDKInfo has neither appSecret nor pid.
		InitResultModel model = parse("<initRsp><operResultCode>0</operResultCode>"
				+ "<versionCode>12</versionCode><mandatoryUpdate>1</mandatoryUpdate>"
				+ "<url>http://127.0.0.1/app.apk</url><patchSize>300</patchSize>"
				+ "<sdkVersion>2.0</sdkVersion><sdkUpdateType>2</sdkUpdateType>"
				+ "<smsCodeList><sender>1065</sender><rule>code(\\d+)</rule>"
				+ "<sender>1066</sender><rule>pin(\\d+)</rule></smsCodeList>"
				+ "<adList><ad><picUrl>p1.png</picUrl><link>l1</link><adType>3</adType>"
				+ "<linkType>1</linkType></ad><ad><picUrl>p2.png</picUrl><link>l2</link>"
				+ "<adType>4</adType><linkType>2</linkType></ad></adList>"
				+ "<extSDKInfo><providerId>100000</providerId><appid>a1</appid>"
				+ "<appSecret>s1</appSecret><pid>p1</pid></extSDKInfo>"
				+ "<extSDKInfo><providerId>100083</providerId><appid>a2</appid></extSDKInfo>"
				+ "<payMode>1</payMode><token>tk</token><expire>3600</expire></initRsp>");

		assertEquals(0, model.operResultCode);
		// versionCode is kept as text, while mandatoryUpdate and patchSize come back as numbers.
		assertEquals("12", model.appFile.versionCode);
		assertEquals(1, model.appFile.mandatoryUpdate);
		assertEquals(300, model.appFile.patchSize);
		assertEquals(2, model.sdkFile.sdkUpdateType);
		assertEquals(2, model.smsCode.size());
		assertEquals("1066", model.smsCode.get(1).sender);
		// The Java literal holds a single backslash, so the rule comes out exactly as written in
		// the XML.
		assertEquals("pin(\\d+)", model.smsCode.get(1).rule);
		assertEquals(2, model.ad.size());
		// The second ad gets order 1, its index in the ad list.
		assertEquals(1, model.ad.get(1).order);
		assertEquals("l2", model.ad.get(1).link);
		assertEquals(4, model.ad.get(1).adType);
		assertEquals(2, model.extSDKInfoList.size());
		assertEquals("s1", model.extSDKInfoList.get(0).appSecret);
		assertEquals("p1", model.extSDKInfoList.get(0).pid);
		assertEquals("100083", model.extSDKInfoList.get(1).providerId);
		// An element absent from its extSDKInfo leaves the field null, not empty.
		assertNull(model.extSDKInfoList.get(1).pid);
		assertEquals(1, model.payMode);
		assertEquals("tk", model.token);
		assertEquals(3600, model.expire);
	}

	@Test
	public void malformedReplyKeepsWhatWasReadBeforeTheError() {
		// The unclosed broken tag makes the closing initRsp a mismatch; the two values read before
		// that point stay on the returned model instead of being lost.
		InitResultModel model = parse("<initRsp><operResultCode>7</operResultCode>"
				+ "<token>tk</token><broken></initRsp>");

		assertEquals(7, model.operResultCode);
		assertEquals("tk", model.token);
	}
}
