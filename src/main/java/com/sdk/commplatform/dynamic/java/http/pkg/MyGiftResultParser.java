/*
 * Turns the gift-list reply into a MyGiftList and reports it through GetMyGiftCallback. The XML
 * driver calls onStartTag and onEndTag as elements open and close. A giftDetailInfo start opens a
 * fresh MyGiftInfo and a fresh privilege list in the cursor fields, its child tags fill them, and
 * its end tag appends the finished gift. Every error hook reports a bare failure, while
 * onInterfaceSuccess hands over the list built so far.
 */
package com.sdk.commplatform.dynamic.java.http.pkg;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetMyGiftCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.MyGiftInfo;
import com.sdk.commplatform.entry.MyGiftList;

import java.util.ArrayList;
import java.util.List;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;
import java.io.IOException;

class MyGiftResultParser implements IParseRespXmlCallBack
{

    public void onGetResultCode(int resultCode)
    {
    }

    public boolean onCommonInterfaceError(Object ctx, int resultCode, String desc)
    {
        Logger.e("PkgHttpAdapter", "onCommonInterfaceError");
        // The code and description are dropped, so the callback only learns that the request
        // failed.
        callback.getMyGiftFailure();
        return true;
    }

    public void onInterfaceError(Object ctx, KXmlParser parser, int resultCode, String desc)
    {
        Logger.e("PkgHttpAdapter", "onInterfaceError");
        callback.getMyGiftFailure();
    }

    public void onInterfaceSuccess(Object ctx)
    {
        Logger.d("PkgHttpAdapter", "onInterfaceSuccess");
        callback.getMyGiftSuccess(giftList);
    }

    public void onParseXmlError()
    {
        Logger.e("PkgHttpAdapter", "onParseXmlError");
        callback.getMyGiftFailure();
    }

    public void onStartTag(KXmlParser parser, String tagName) throws IOException, XmlPullParserException
    {
        // This check stands apart from the else-if chain below and replaces the list each time, so
        // a second giftSubscriptionList would discard gifts gathered before it.
        if("giftSubscriptionList".equals(parser.getName()))
            giftList.giftList = new ArrayList<MyGiftInfo>();
        if("giftDetailInfo".equals(parser.getName()))
        {
            currentGift = new MyGiftInfo();
            privilegeIds = new ArrayList();
            // totalCount counts giftDetailInfo starts, so once three gifts have opened it reads 3,
            // even before the third one is appended.
            giftCount = 1 + giftCount;
            giftList.totalCount = giftCount;
        } else
        if("giftID".equals(parser.getName()))
            currentGift.giftId = parser.nextText();
        else
        if("giftName".equals(parser.getName()))
            currentGift.giftName = parser.nextText();
        else
        if("giftType".equals(parser.getName()))
        {
            String text = parser.nextText();
            // Empty or absent text leaves type unchanged, while non-numeric text such as "abc"
            // makes parseInt throw NumberFormatException out of this method.
            if(text != null && !text.equals(""))
                currentGift.type = Integer.parseInt(text);
        } else
        if("validTime".equals(parser.getName()))
            currentGift.validTime = parser.nextText();
        else
        if("expireTime".equals(parser.getName()))
            currentGift.expireTime = parser.nextText();
        else
        if("applyPercent".equals(parser.getName()))
            currentGift.percent = parser.nextText();
        else
        if("giftBriefDesc".equals(parser.getName()))
            currentGift.briefDesc = parser.nextText();
        else
        if("giftDesc".equals(parser.getName()))
            currentGift.detailDesc = parser.nextText();
        else
        if("privilegeID".equals(parser.getName()))
            privilegeIds.add(parser.nextText());
    }

    public void onEndTag(KXmlParser parser, String tagName)
    {
        if("giftDetailInfo".equals(parser.getName()))
        {
            // The collected privilege IDs become a String array sized to the list, so two
            // privilegeID tags give a two-element propertyId and a gift with none gets an empty
            // array.
            currentGift.propertyId = (String[])privilegeIds.toArray(new String[privilegeIds.size()]);
            giftList.giftList.add(currentGift);
        }
    }

    final PkgHttpAdapter adapter;
    final GetMyGiftCallback callback;
    MyGiftInfo currentGift;
    MyGiftList<MyGiftInfo> giftList;
    int giftCount;
    List privilegeIds;

    MyGiftResultParser(PkgHttpAdapter adapter, GetMyGiftCallback callback)
    {
        this.adapter = adapter;
        this.callback = callback;
        // A parser starts with an empty MyGiftList and a zero count, and the adapter makes a new
        // one for each reply.
        giftList = new MyGiftList();
        currentGift = null;
        privilegeIds = null;
        giftCount = 0;
    }
}
