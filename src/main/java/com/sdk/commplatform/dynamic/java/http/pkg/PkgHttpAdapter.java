/*
 * Sends package, gift, subscription and transaction-state requests as form-style bodies to the
 * portal HTTPS address and routes each reply to a matching parser. Each public request method
 * joins name=value pairs into a body and calls sendRequest with one action path. The reply later
 * arrives in parseInterfaceRespXml under that same path, which picks a fresh IParseRespXmlCallBack
 * parser and runs parseRespXml on the bytes. The callback given at request time travels with the
 * request and is cast during dispatch to the type the chosen parser needs, so each request must be
 * paired with its matching callback type.
 */
package com.sdk.commplatform.dynamic.java.http.pkg;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetMyGiftCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgInfoCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgListCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetTransactionStateCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.QuerySubscriptionCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.SubPremiumPkgCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.data.SubPremiumPkgModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

public class PkgHttpAdapter extends AbstractHttpAdapter implements IPkgHttpAdapter {

    private static final String LOG_TAG = "PkgHttpAdapter";
    
    /**
     * Each path is both the URL suffix given to sendRequest and the key compared in
     * parseInterfaceRespXml, so the values must stay distinct for routing to work.
     */
    public static final String GET_PKG_INFO = "/tpf/i/queryBundle.action";
    public static final String GET_PKG_LIST = "/tpf/i/getSubBundle.action";
    public static final String GET_GIFT_LIST = "/tpf/i/getSubGiftList.action";
    public static final String SUB_PRIMIUM_PKG = "/tpf/i/subPremiumPkg.action";
    /** 增值包 **/
    public static final String TRANSACTION_STATE = "/tpf/i/getTransactionState.action";
    /** 增值包 **/
    public static final String QUERY_VIP = "/tpf/i/queryVip.action";

    @Override
    public void getPkgInfo(String token, String contentCode, IRequestCallBack requestCallBack) {
        // Builds the body "token=<token>&contentCode=<contentCode>". Values are appended as given,
        // without URL encoding, and a null argument is appended as the text "null".
        StringBuffer requestDataBuffer = new StringBuffer();
        requestDataBuffer.append("token").append("=").append(token);
        requestDataBuffer.append("&").append("contentCode").append("=").append(contentCode);
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), GET_PKG_INFO, 
                requestDataBuffer.toString(), null, null, requestCallBack);
    }

    @Override
    protected void parseInterfaceRespXml(Object adapter, String requestType, Map headers,
            byte[] respXml, IRequestCallBack requestCallBack) {
    	Logger.d(LOG_TAG, "parseInterfaceRespXml actionName = " + requestType);
    	// respXml must be non-null here, since its length is read before any dispatch.
    	Logger.d(LOG_TAG, "parseInterfaceRespXml xmlBytes length = " + respXml.length);
        // A requestType that matches none of the six paths falls through every branch, so no
        // parser runs and the callback is never called.
        if (requestType.equals(GET_PKG_INFO)) {
            // The cast throws ClassCastException if the request was sent with a callback of
            // another type.
            parsePkgInfoResponse(adapter, headers, respXml, (GetPkgInfoCallback) requestCallBack);
        } else if (requestType.equals(GET_PKG_LIST)) {
            parsePkgListResponse(adapter, headers, respXml, (GetPkgListCallback) requestCallBack);
        } else if (requestType.equals(GET_GIFT_LIST)) {
            parseMyGiftResponse(adapter, headers, respXml, (GetMyGiftCallback) requestCallBack);
        } else if (requestType.equals(SUB_PRIMIUM_PKG)) {
            //订购增值包返回
            parseSubPremiumPkgResponse(adapter, headers, respXml, (SubPremiumPkgCallback)requestCallBack);
        } else if (requestType.equals(TRANSACTION_STATE)) {
            //获取短信中Transaaction流水返回
            parseTransactionStateResponse(adapter, headers, respXml, (GetTransactionStateCallback)requestCallBack);
        } else if (requestType.equals(QUERY_VIP)) {
            //查询是否VIP用户返回
            parseQuerySubscriptionResponse(adapter, headers, respXml, (QuerySubscriptionCallback)requestCallBack);
        }
    }

    private void parsePkgListResponse(Object adapter, Map headers, byte[] respXml, GetPkgListCallback callback) {
        // Every reply gets a fresh parser instance, so counters and lists from one reply
        // never carry over into the next.
        parseRespXml(adapter, respXml, new PkgListResultParser(this, callback));
    }

    private void parsePkgInfoResponse(Object adapter, Map headers, byte[] respXml,
            GetPkgInfoCallback callback) {
        // Headers are passed in but none of the parse helpers use them.
        parseRespXml(adapter, respXml, new PkgInfoResultParser(this, callback));
    }

    @Override
    public void getPkgList(String token, String contentCode, IRequestCallBack requestCallBack) {
        // The body and encoding are the same as in getPkgInfo; only the action path differs, and
        // it decides which parser handles the reply.
        StringBuffer requestDataBuffer = new StringBuffer();
        requestDataBuffer.append("token").append("=").append(token);
        requestDataBuffer.append("&").append("contentCode").append("=").append(contentCode);
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), GET_PKG_LIST, 
                requestDataBuffer.toString(), null, null, requestCallBack);        
    }

    @Override
    public void getMyGift(String token, IRequestCallBack requestCallBack) {
        StringBuffer requestDataBuffer = new StringBuffer();
        requestDataBuffer.append("token").append("=").append(token);
        // Paging is fixed: only page 1 with a page size of 100 is asked for, giving a body like
        // "token=abc&pageNo=1&pageSize=100".
        requestDataBuffer.append("&").append("pageNo").append("=").append(1);
        requestDataBuffer.append("&").append("pageSize").append("=").append(100);
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), GET_GIFT_LIST, 
                requestDataBuffer.toString(), null, null, requestCallBack);
    }

	/**
	 * 将返回的xml解析
	 * 
	 * @param adapter
	 * @param headers
	 * @param respXml
	 * @param callback
	 */
	private void parseMyGiftResponse(Object adapter, Map headers, byte[] respXml,
			GetMyGiftCallback callback) {
		// The gift parser gets this adapter and the caller's callback, and a new instance per
		// reply makes the gift count start at zero each time.
		parseRespXml(adapter, respXml, new MyGiftResultParser(this, callback));
	}
	
    @Override
    public void subscribePkg(SubPremiumPkgModel subPremiumPkgModel, IRequestCallBack callback) {
        StringBuffer requestDataBuffer = new StringBuffer();
        // Every field here is passed through urlEncode, unlike the bodies built by getPkgInfo,
        // getPkgList, getMyGift and getTransactionStates. The eight fields are sent in a fixed
        // order.
        requestDataBuffer.append("token").append("=").append(urlEncode(subPremiumPkgModel.token));
        requestDataBuffer.append("&").append("msisdn").append("=").append(urlEncode(subPremiumPkgModel.msisdn));
        requestDataBuffer.append("&").append("productID").append("=").append(urlEncode(subPremiumPkgModel.productID));
        requestDataBuffer.append("&").append("channelType").append("=").append(urlEncode(subPremiumPkgModel.channelType));
        requestDataBuffer.append("&").append("channelString").append("=").append(urlEncode(subPremiumPkgModel.channelString));
        requestDataBuffer.append("&").append("channelParam").append("=").append(urlEncode(subPremiumPkgModel.channelParam));
        requestDataBuffer.append("&").append("activityString").append("=").append(urlEncode(subPremiumPkgModel.activityString));
        requestDataBuffer.append("&").append("blacklistPolicy").append("=").append(urlEncode(subPremiumPkgModel.blacklistPolicy));
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), SUB_PRIMIUM_PKG, 
                requestDataBuffer.toString(), null, null, callback);
    }
    
    private void parseSubPremiumPkgResponse(Object adapter, Map headers, byte[] respXml,
        final SubPremiumPkgCallback callback) {
        parseRespXml(adapter, respXml, new SubPremiumPkgResultParser(this, callback));
    }
    
    @Override
    public void getTransactionStates(String transactionID, IRequestCallBack callback) {
        StringBuffer requestDataBuffer = new StringBuffer();
        // The transaction ID is the only parameter and is appended without encoding.
        requestDataBuffer.append("transactionId").append("=").append(transactionID);
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), TRANSACTION_STATE, 
                requestDataBuffer.toString(), null, null, callback);
    }
    
    private void parseTransactionStateResponse(Object adapter, Map headers, byte[] respXml,
        final GetTransactionStateCallback callback) {
        // This parser fills the same result type as the subscribe parser does.
        parseRespXml(adapter, respXml, new TransactionStateResultParser(this, callback));
    }
    
    @Override
    public void querySubscription(int type, String token, String msisdn,
            IRequestCallBack callback) {
        StringBuffer requestDataBuffer = new StringBuffer();
        // type goes first, ahead of msisdn and token.
        requestDataBuffer.append("type").append("=").append(type);
        // The int type needs no encoding, while msisdn and token go through urlEncode. For
        // example, type 2 with msisdn "123" yields "type=2&msisdn=123&token=...".
        requestDataBuffer.append("&").append("msisdn").append("=").append(urlEncode(msisdn));
        requestDataBuffer.append("&").append("token").append("=").append(urlEncode(token));
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), QUERY_VIP, 
                requestDataBuffer.toString(), null, null, callback);
    }
    
    private void parseQuerySubscriptionResponse(Object adapter, Map headers, byte[] respXml,
            final QuerySubscriptionCallback callback) {
        parseRespXml(adapter, respXml, new QuerySubscriptionResultParser(this, callback));
    }
}
