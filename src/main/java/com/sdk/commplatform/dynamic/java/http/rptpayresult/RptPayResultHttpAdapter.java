/*
 * Reports the outcome of an order to the PTL platform and turns the XML reply into success or
 * failure calls on an RptPayResultCallback. rptPayResult builds a query string from the model and
 * sends it through AbstractHttpAdapter.sendRequest under RPT_PAY_RESULT_ACTION. When the reply
 * arrives, parseInterfaceRespXml matches the action and passes the bytes to
 * parseRptPayResultResponse. That method feeds them to parseRespXml with a listener that collects
 * the nonce element and then reports the outcome. The callback passed to rptPayResult must
 * therefore implement RptPayResultCallback.
 */
package com.sdk.commplatform.dynamic.java.http.rptpayresult;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.rptpayresult.callback.RptPayResultCallback;
import com.sdk.commplatform.dynamic.java.http.rptpayresult.data.RptPayResultModel;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;
import java.io.IOException;

/** 
 * notification about pay result data to ptl
 */
public class RptPayResultHttpAdapter extends AbstractHttpAdapter implements IRptPayResultHttpAdapter {
	private static final String TAG = "RptPayResultHttpAdapter";
	public static final String REPORT_ERROR_CODE_901 = "901";
	public static final String REPORT_ERROR_CODE_801 = "801";

	public static final String REPORT_ERROR_CODE_CANCEL = "-1";
	public static final int ERROR_CODE_9997 = 9997;

	public static final String REPORT_ERROR_CODE_001 = "001";
	public static final String REPORT_ERROR_CODE_DEFAULT = "999";
	
	
	/**
	 * The request is sent under this path, and only replies tagged with it are parsed.
	 */
	private static final String RPT_PAY_RESULT_ACTION = "/tpf/i/rptPayResult.action";

	@Override
	protected void parseInterfaceRespXml(Object ctx, String action, Map headers, byte[] respXml, IRequestCallBack callback) {
		Logger.d(TAG, "parseInterfaceRespXml actionName = " + action);
		Logger.d(TAG, "parseInterfaceRespXml xmlBytes = " + new String(respXml));
		// Replies for any other action are dropped without calling the callback; the cast throws
		// if the callback is not an RptPayResultCallback.
		if (RPT_PAY_RESULT_ACTION.equals(action)) {
			parseRptPayResultResponse(ctx, headers, respXml, (RptPayResultCallback) callback);
		}
	}

	// 通知Ptl平台该计费点是否支付成功
	@Override
	public void rptPayResult(RptPayResultModel rptPayResultModel , IRequestCallBack callback) {

		// Values are appended raw with no URL encoding, so an '&' or '=' inside a field would
		// split the parameters.
		StringBuffer sbf = new StringBuffer();
		sbf.append("appID=").append(rptPayResultModel.appID);
		sbf.append("&secret=").append(rptPayResultModel.secret);
		sbf.append("&orderID=").append(rptPayResultModel.orderID);
		sbf.append("&code=").append(rptPayResultModel.code);
		
		// The query holds the secret, so it is logged through SafeLog with the URL query-string
		// filter mode.
		SafeLog.printSafeLog(TAG, "rptPayResult url param = " + sbf.toString(), FilterMode.URL_QUERY_STR);
		// Passes 60000 as an extra argument, which most other adapters' sendRequest calls leave
		// out.
		super.sendRequest(this,
						  ServerUrl.getPortalONEHttpAddr(), 
						  RPT_PAY_RESULT_ACTION,
						  sbf.toString(),
						  null,
						  null,
						  60000,
						  callback);
	}

	private void parseRptPayResultResponse(final Object ctx, Map headers, byte[] respXml,
			final RptPayResultCallback callback) {
		parseRespXml(ctx, respXml, new IParseRespXmlCallBack() {
			// The nonce starts empty, so a success reply without a nonce element reports "" rather
			// than null.
			private String nonce = "";

			@Override
			public boolean onCommonInterfaceError(Object ctx, int errorCode, String errorDesc) {
				Logger.d(TAG, "parserRptPayResultRsp onCommonInterfaceError");
				// This passes any nonce already read, which may still be "", whereas the other
				// failure paths pass null.
				callback.rptPayResultFailed(nonce, errorCode);
				return true;
			}

			@Override
			public void onGetResultCode(int resultCode) {

			}

			@Override
			public void onParseXmlError() {
				// -1 marks a reply that could not be parsed as XML, as opposed to a server error
				// code.
				callback.rptPayResultFailed(null, -1);
			}

			@Override
			public void onInterfaceError(Object ctx, KXmlParser parser, int errorCode, String errorDesc) {
				Logger.d(TAG, "parserRptPayResultRsp onInterfaceError");
				callback.rptPayResultFailed(null, errorCode);
			}

			@Override
			public void onStartTag(KXmlParser parser, String tagName) throws IOException, XmlPullParserException {
				// This compares parser.getName() instead of the tagName argument; nextText moves
				// the parser past the element's text.
				if ("nonce".equals(parser.getName())) {
					nonce = parser.nextText();
				}
			}

			@Override
			public void onEndTag(KXmlParser parser, String tagName) {

			}

			@Override
			public void onInterfaceSuccess(Object ctx) {
				// Reports whatever nonce onStartTag stored while the reply was parsed.
				callback.rptPayResultSuccess(nonce);
			}
		});
	}

}
