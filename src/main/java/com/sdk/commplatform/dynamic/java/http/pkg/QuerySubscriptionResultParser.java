/*
 * Reads the numeric operResultCode and status from the VIP query reply and reports the status
 * through QuerySubscriptionCallback. Both values are int fields that start at 0 and keep their
 * last good value. Failure paths therefore pass the error code along with whatever status was
 * parsed before the failure.
 */
package com.sdk.commplatform.dynamic.java.http.pkg;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.QuerySubscriptionCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;
import java.io.IOException;

class QuerySubscriptionResultParser implements IParseRespXmlCallBack
{

    public void onGetResultCode(int code)
    {
    }

    public boolean onCommonInterfaceError(Object ctx, int code, String desc)
    {
        Logger.e("PkgHttpAdapter", "parserSubPremiumPkgResult | onCommonInterfaceError");
        callback.querySubscriptionFailure(code, statusCode);
        return true;
    }

    public void onInterfaceError(Object ctx, KXmlParser parser, int code, String desc)
    {
        Logger.e("PkgHttpAdapter", "parserSubPremiumPkgResult | onInterfaceError");
        callback.querySubscriptionFailure(code, statusCode);
    }

    public void onInterfaceSuccess(Object ctx)
    {
        Logger.d("PkgHttpAdapter", "onInterfaceSuccess");
        callback.querySubscriptionSuccess(statusCode);
    }

    public void onParseXmlError()
    {
        Logger.e("PkgHttpAdapter", "onParseXmlError");
        // -1 stands for an XML parse failure, kept apart from any server-side code.
        callback.querySubscriptionFailure(-1, statusCode);
    }

    public void onStartTag(KXmlParser parser, String tagName) throws IOException, XmlPullParserException
    {
        if("operResultCode".equals(parser.getName()))
            try
            {
                String text = parser.nextText();
                // Integer.valueOf throws NumberFormatException for empty, null or non-numeric
                // text, so "" leaves resultCode at 0 after the log line.
                resultCode = Integer.valueOf(text).intValue();
            }
            catch(NumberFormatException e)
            {
                Logger.e("PkgHttpAdapter", "parserquerySubscriptionResult Exception = " + e.getMessage());
            }
        else
        if("operDesc".equals(parser.getName()));
        else
        if("status".equals(parser.getName()))
            try
            {
                String text = parser.nextText();
                // Handled the same way as above: text like "1" sets statusCode to 1, while bad
                // text leaves the previous value.
                statusCode = Integer.valueOf(text).intValue();
            }
            catch(NumberFormatException e)
            {
                Logger.e("PkgHttpAdapter", "parserquerySubscriptionResult Exception = " + e.getMessage());
            }
    }

    public void onEndTag(KXmlParser parser, String tagName)
    {
    }

    final PkgHttpAdapter adapter;
    final QuerySubscriptionCallback callback;
    int resultCode;
    /**
     * This stays 0 if the reply has no status tag, and that 0 is what the callback receives.
     */
    int statusCode;

    QuerySubscriptionResultParser(PkgHttpAdapter adapter, QuerySubscriptionCallback callback)
    {
        this.adapter = adapter;
        this.callback = callback;
    }
}
