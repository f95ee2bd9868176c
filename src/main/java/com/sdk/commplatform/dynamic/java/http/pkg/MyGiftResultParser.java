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

/**
 * Builds a MyGiftList from the getSubGiftList reply. Each giftDetailInfo element becomes one
 * MyGiftInfo.
 */
class MyGiftResultParser implements IParseRespXmlCallBack
{

    public void onGetResultCode(int i)
    {
    }

    public boolean onCommonInterfaceError(Object obj, int i, String s)
    {
        Logger.e("PkgHttpAdapter", "onCommonInterfaceError");
        callback.getMyGiftFailure();
        return true;
    }

    public void onInterfaceError(Object obj, KXmlParser xmlparser, int i, String s)
    {
        Logger.e("PkgHttpAdapter", "onInterfaceError");
        callback.getMyGiftFailure();
    }

    public void onInterfaceSuccess(Object obj)
    {
        Logger.d("PkgHttpAdapter", "onInterfaceSuccess");
        callback.getMyGiftSuccess(giftList);
    }

    public void onParseXmlError()
    {
        Logger.e("PkgHttpAdapter", "onParseXmlError");
        callback.getMyGiftFailure();
    }

    public void onStartTag(KXmlParser xmlparser, String s) throws IOException, XmlPullParserException
    {
        // This is a separate if, not part of the chain below. Every giftSubscriptionList tag
        // starts a new empty list, and gifts added before it are no longer in giftList.
        if("giftSubscriptionList".equals(xmlparser.getName()))
            giftList.giftList = new ArrayList<MyGiftInfo>();
        if("giftDetailInfo".equals(xmlparser.getName()))
        {
            // giftID and the later fields write into currentGift, so they must follow a
            // giftDetailInfo start tag. Before the first one, currentGift is null.
            currentGift = new MyGiftInfo();
            privilegeIds = new ArrayList();
            // totalCount counts giftDetailInfo start tags, e.g. three elements give 3, whether or
            // not they are later added to the list.
            giftCount = 1 + giftCount;
            giftList.totalCount = giftCount;
        } else
        if("giftID".equals(xmlparser.getName()))
            currentGift.giftId = xmlparser.nextText();
        else
        if("giftName".equals(xmlparser.getName()))
            currentGift.giftName = xmlparser.nextText();
        else
        if("giftType".equals(xmlparser.getName()))
        {
            String s1 = xmlparser.nextText();
            // An empty giftType keeps the default type. Non-numeric text throws
            // NumberFormatException, which is not caught here.
            if(s1 != null && !s1.equals(""))
                currentGift.type = Integer.parseInt(s1);
        } else
        if("validTime".equals(xmlparser.getName()))
            currentGift.validTime = xmlparser.nextText();
        else
        if("expireTime".equals(xmlparser.getName()))
            currentGift.expireTime = xmlparser.nextText();
        else
        if("applyPercent".equals(xmlparser.getName()))
            currentGift.percent = xmlparser.nextText();
        else
        if("giftBriefDesc".equals(xmlparser.getName()))
            currentGift.briefDesc = xmlparser.nextText();
        else
        if("giftDesc".equals(xmlparser.getName()))
            currentGift.detailDesc = xmlparser.nextText();
        else
        if("privilegeID".equals(xmlparser.getName()))
            privilegeIds.add(xmlparser.nextText());
    }

    public void onEndTag(KXmlParser xmlparser, String s)
    {
        // privilegeID values collected since the matching start tag become propertyId. For
        // example, two tags give an array of length 2, and none gives an empty array.
        if("giftDetailInfo".equals(xmlparser.getName()))
        {
            currentGift.propertyId = (String[])privilegeIds.toArray(new String[privilegeIds.size()]);
            // A gift is listed only when its element closes, so an unclosed giftDetailInfo is
            // counted but not listed.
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
        giftList = new MyGiftList();
        currentGift = null;
        privilegeIds = null;
        giftCount = 0;
    }
}
