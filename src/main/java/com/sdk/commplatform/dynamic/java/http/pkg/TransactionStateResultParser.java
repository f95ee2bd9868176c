package com.sdk.commplatform.dynamic.java.http.pkg;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetTransactionStateCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.data.SubPremiumPkgResult;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;
import java.io.IOException;

/**
 * Parses the getTransactionState reply into a SubPremiumPkgResult, the same shape the subscribe
 * reply fills.
 */
class TransactionStateResultParser implements IParseRespXmlCallBack
{

    public void onGetResultCode(int i)
    {
    }

    public boolean onCommonInterfaceError(Object obj, int i, String s)
    {
        Logger.e("PkgHttpAdapter", "parserSubPremiumPkgResult | onCommonInterfaceError");
        // The result passed on failure may be partly filled from tags read before the error.
        callback.getTransactionStateFailure(i, result);
        return true;
    }

    public void onInterfaceError(Object obj, KXmlParser xmlparser, int i, String s)
    {
        Logger.e("PkgHttpAdapter", "parserSubPremiumPkgResult | onInterfaceError");
        callback.getTransactionStateFailure(i, result);
    }

    public void onInterfaceSuccess(Object obj)
    {
        Logger.d("PkgHttpAdapter", "onInterfaceSuccess");
        callback.getTransactionStateSuccess(result);
    }

    public void onParseXmlError()
    {
        Logger.e("PkgHttpAdapter", "onParseXmlError");
        // -1 marks XML that could not be parsed.
        callback.getTransactionStateFailure(-1, result);
    }

    public void onStartTag(KXmlParser xmlparser, String s) throws IOException, XmlPullParserException
    {
        // Tags are matched by name at any depth. If a name repeats anywhere in the reply, the last
        // value read wins.
        if("operResultCode".equals(xmlparser.getName()))
            result.operResultCode = xmlparser.nextText();
        else
        if("operDesc".equals(xmlparser.getName()))
            result.operDesc = xmlparser.nextText();
        else
        if("token".equals(xmlparser.getName()))
            result.token = xmlparser.nextText();
        else
        if("msisdn".equals(xmlparser.getName()))
            result.msisdn = xmlparser.nextText();
        else
        if("userID".equals(xmlparser.getName()))
            result.userID = xmlparser.nextText();
        else
        if("expire".equals(xmlparser.getName()))
            result.expire = xmlparser.nextText();
        else
        if("effectiveDate".equals(xmlparser.getName()))
            result.effectiveDate = xmlparser.nextText();
        else
        if("accessCode".equals(xmlparser.getName()))
            result.sms.accessCode = xmlparser.nextText();
        else
        if("content".equals(xmlparser.getName()))
            result.sms.content = xmlparser.nextText();
        else
        if("transactionId".equals(xmlparser.getName()))
            result.sms.transactionId = xmlparser.nextText();
    }

    public void onEndTag(KXmlParser xmlparser, String s)
    {
    }

    final PkgHttpAdapter adapter;
    final GetTransactionStateCallback callback;
    // SubPremiumPkgResult reused, because the return type same as it
    SubPremiumPkgResult result;

    TransactionStateResultParser(PkgHttpAdapter adapter, GetTransactionStateCallback callback)
    {
        this.adapter = adapter;
        this.callback = callback;
        // One result per instance that is never reset, so an instance must parse exactly one
        // reply.
        result = new SubPremiumPkgResult();
    }
}
