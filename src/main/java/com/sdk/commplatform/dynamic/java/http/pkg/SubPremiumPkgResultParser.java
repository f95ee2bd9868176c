package com.sdk.commplatform.dynamic.java.http.pkg;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.SubPremiumPkgCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.data.SubPremiumPkgResult;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;
import java.io.IOException;

/**
 * Parses the subPremiumPkg reply. It fills the same fields, tag for tag, as
 * TransactionStateResultParser.
 */
class SubPremiumPkgResultParser implements IParseRespXmlCallBack
{

    public void onGetResultCode(int i)
    {
    }

    public boolean onCommonInterfaceError(Object obj, int i, String s)
    {
        Logger.e("PkgHttpAdapter", "parserSubPremiumPkgResult | onCommonInterfaceError");
        // On failure the result may already hold values from tags read before the error.
        callback.subPremiumPkgFailure(i, result);
        return true;
    }

    public void onInterfaceError(Object obj, KXmlParser xmlparser, int i, String s)
    {
        Logger.e("PkgHttpAdapter", "parserSubPremiumPkgResult | onInterfaceError");
        callback.subPremiumPkgFailure(i, result);
    }

    public void onInterfaceSuccess(Object obj)
    {
        Logger.d("PkgHttpAdapter", "onInterfaceSuccess");
        callback.subPremiumPkgSuccess(result);
    }

    public void onParseXmlError()
    {
        Logger.e("PkgHttpAdapter", "onParseXmlError");
        // -1 marks XML that could not be parsed.
        callback.subPremiumPkgFailure(-1, result);
    }

    public void onStartTag(KXmlParser xmlparser, String s) throws IOException, XmlPullParserException
    {
        // Tags are matched by name at any depth. A repeated name overwrites the earlier value, so
        // the last one wins.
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
    final SubPremiumPkgCallback callback;
    SubPremiumPkgResult result;

    SubPremiumPkgResultParser(PkgHttpAdapter adapter, SubPremiumPkgCallback callback)
    {
        this.adapter = adapter;
        this.callback = callback;
        // Fields not present in the reply keep whatever defaults SubPremiumPkgResult gives them.
        result = new SubPremiumPkgResult();
    }
}
