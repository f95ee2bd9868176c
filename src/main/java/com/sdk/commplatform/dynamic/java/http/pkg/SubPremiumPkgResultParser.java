/*
 * Copies the subscription reply's text fields into one SubPremiumPkgResult and passes it to
 * SubPremiumPkgCallback. Tags are matched by name alone, whatever their nesting, and each read
 * consumes the element's text with nextText. The same result object goes out on success and on
 * every failure path, so a failure may carry fields that were read before it occurred.
 */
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

    public void onGetResultCode(int resultCode)
    {
    }

    public boolean onCommonInterfaceError(Object ctx, int resultCode, String desc)
    {
        Logger.e("PkgHttpAdapter", "parserSubPremiumPkgResult | onCommonInterfaceError");
        // resultCode comes from the interface layer, not from the operResultCode tag, which is
        // stored separately as text.
        callback.subPremiumPkgFailure(resultCode, result);
        return true;
    }

    public void onInterfaceError(Object ctx, KXmlParser parser, int resultCode, String desc)
    {
        Logger.e("PkgHttpAdapter", "parserSubPremiumPkgResult | onInterfaceError");
        callback.subPremiumPkgFailure(resultCode, result);
    }

    public void onInterfaceSuccess(Object ctx)
    {
        Logger.d("PkgHttpAdapter", "onInterfaceSuccess");
        callback.subPremiumPkgSuccess(result);
    }

    public void onParseXmlError()
    {
        Logger.e("PkgHttpAdapter", "onParseXmlError");
        // -1 marks an XML parse failure, and result may be partly filled.
        callback.subPremiumPkgFailure(-1, result);
    }

    public void onStartTag(KXmlParser parser, String tagName) throws IOException, XmlPullParserException
    {
        // All values are kept as strings with no numeric conversion, so no NumberFormatException
        // can arise here.
        if("operResultCode".equals(parser.getName()))
            result.operResultCode = parser.nextText();
        else
        if("operDesc".equals(parser.getName()))
            result.operDesc = parser.nextText();
        else
        if("token".equals(parser.getName()))
            result.token = parser.nextText();
        else
        if("msisdn".equals(parser.getName()))
            result.msisdn = parser.nextText();
        else
        if("userID".equals(parser.getName()))
            result.userID = parser.nextText();
        else
        if("expire".equals(parser.getName()))
            result.expire = parser.nextText();
        else
        if("effectiveDate".equals(parser.getName()))
            result.effectiveDate = parser.nextText();
        else
        if("accessCode".equals(parser.getName()))
            result.sms.accessCode = parser.nextText();
        else
        if("content".equals(parser.getName()))
            result.sms.content = parser.nextText();
        else
        if("transactionId".equals(parser.getName()))
            result.sms.transactionId = parser.nextText();
    }

    /**
     * Nothing needs closing here, because the result is a flat record filled only from start tags.
     */
    public void onEndTag(KXmlParser parser, String tagName)
    {
    }

    final PkgHttpAdapter adapter;
    final SubPremiumPkgCallback callback;
    SubPremiumPkgResult result;

    SubPremiumPkgResultParser(PkgHttpAdapter adapter, SubPremiumPkgCallback callback)
    {
        this.adapter = adapter;
        this.callback = callback;
        // Each parser gets a fresh result and the adapter builds one parser per reply, so values
        // never mix between replies.
        result = new SubPremiumPkgResult();
    }
}
