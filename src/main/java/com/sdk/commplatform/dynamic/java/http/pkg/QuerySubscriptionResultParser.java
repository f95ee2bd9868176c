package com.sdk.commplatform.dynamic.java.http.pkg;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.QuerySubscriptionCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;
import java.io.IOException;

/**
 * Parses the queryVip reply. Only the "status" value reaches the callback, on success and on
 * failure alike.
 */
class QuerySubscriptionResultParser implements IParseRespXmlCallBack
{

    public void onGetResultCode(int i)
    {
    }

    public boolean onCommonInterfaceError(Object obj, int i, String s)
    {
        Logger.e("PkgHttpAdapter", "parserSubPremiumPkgResult | onCommonInterfaceError");
        // statusCode holds whatever "status" set before the error, or 0 if no status tag was read
        // yet.
        callback.querySubscriptionFailure(i, statusCode);
        return true;
    }

    public void onInterfaceError(Object obj, KXmlParser xmlparser, int i, String s)
    {
        Logger.e("PkgHttpAdapter", "parserSubPremiumPkgResult | onInterfaceError");
        callback.querySubscriptionFailure(i, statusCode);
    }

    public void onInterfaceSuccess(Object obj)
    {
        Logger.d("PkgHttpAdapter", "onInterfaceSuccess");
        callback.querySubscriptionSuccess(statusCode);
    }

    public void onParseXmlError()
    {
        Logger.e("PkgHttpAdapter", "onParseXmlError");
        // -1 marks a reply that could not be parsed as XML, as opposed to a code reported by the
        // interface.
        callback.querySubscriptionFailure(-1, statusCode);
    }

    public void onStartTag(KXmlParser xmlparser, String s) throws IOException, XmlPullParserException
    {
        if("operResultCode".equals(xmlparser.getName()))
            try
            {
                String s1 = xmlparser.nextText();
                // Non-numeric text is logged and leaves the previous value, which defaults to 0.
                resultCode = Integer.valueOf(s1).intValue();
            }
            catch(NumberFormatException numberformatexception)
            {
                Logger.e("PkgHttpAdapter", (new StringBuilder("parserquerySubscriptionResult Exception = ")).append(numberformatexception.getMessage()).toString());
            }
        else
        if("operDesc".equals(xmlparser.getName()));
        else
        if("status".equals(xmlparser.getName()))
            try
            {
                String s2 = xmlparser.nextText();
                // Non-numeric status text is logged, and the callback then gets the previous
                // value, 0 by default.
                statusCode = Integer.valueOf(s2).intValue();
            }
            catch(NumberFormatException numberformatexception1)
            {
                Logger.e("PkgHttpAdapter", (new StringBuilder("parserquerySubscriptionResult Exception = ")).append(numberformatexception1.getMessage()).toString());
            }
    }

    public void onEndTag(KXmlParser xmlparser, String s)
    {
    }

    final PkgHttpAdapter adapter;
    final QuerySubscriptionCallback callback;
    int resultCode;
    int statusCode;

    QuerySubscriptionResultParser(PkgHttpAdapter adapter, QuerySubscriptionCallback callback)
    {
        this.adapter = adapter;
        this.callback = callback;
    }
}
