/*
 * Turns the subscribed-bundle reply into a MyBundleList and reports it through GetPkgListCallback.
 * Start tags open cursor objects: bundle resets currentBundle and its two lists, commodity opens a
 * ProductInfo, and product opens a Price, and the child tags that follow fill whichever cursor is
 * current. End tags close them: commodity and product append their object to the bundle's lists,
 * and bundleSubscription turns those lists into arrays on currentBundle and appends it. The cursor
 * fields are the only state carried between the start and end callbacks, so tag order in the reply
 * decides where each value lands.
 */
package com.sdk.commplatform.dynamic.java.http.pkg;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgListCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.MyBundleInfo;
import com.sdk.commplatform.entry.MyBundleList;
import com.sdk.commplatform.entry.Price;
import com.sdk.commplatform.entry.ProductInfo;

import java.util.ArrayList;
import java.util.List;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;
import java.io.IOException;

class PkgListResultParser implements IParseRespXmlCallBack
{

    public void onGetResultCode(int resultCode)
    {
    }

    public boolean onCommonInterfaceError(Object ctx, int resultCode, String desc)
    {
        // Only a bare failure reaches the callback, and the code and description are dropped.
        callback.getPkgListFail();
        Logger.e("PkgHttpAdapter", "onCommonInterfaceError");
        return true;
    }

    public void onInterfaceError(Object ctx, KXmlParser parser, int resultCode, String desc)
    {
        Logger.e("PkgHttpAdapter", "onInterfaceError");
        callback.getPkgListFail();
    }

    public void onInterfaceSuccess(Object ctx)
    {
        Logger.d("PkgHttpAdapter", "onInterfaceSuccess");
        callback.getPkgListSuccess(bundleList);
    }

    public void onParseXmlError()
    {
        Logger.e("PkgHttpAdapter", "onParseXmlError");
        callback.getPkgListFail();
    }

    public void onStartTag(KXmlParser parser, String tagName) throws IOException, XmlPullParserException
    {
        // The null check keeps one shared list, so a repeated bundleSubscription start does not
        // discard bundles already added.
        if("bundleSubscription".equals(parser.getName()) && bundleList.bundleList == null)
            bundleList.bundleList = new ArrayList<MyBundleInfo>();
        if("bundle".equals(parser.getName()))
        {
            currentBundle = new MyBundleInfo();
            productList = new ArrayList();
            priceList = new ArrayList();
            // totalCount tracks bundle starts, so two bundle tags give 2.
            bundleCount = 1 + bundleCount;
            bundleList.totalCount = bundleCount;
        } else
        if("bundleID".equals(parser.getName()))
            currentBundle.bundleInfo.bundleId = parser.nextText();
        else
        if("bundleName".equals(parser.getName()))
            currentBundle.bundleInfo.bundleName = parser.nextText();
        else
        if("bundleDesc".equals(parser.getName()))
            currentBundle.bundleInfo.desc = parser.nextText();
        else
        if("commodity".equals(parser.getName()))
            currentProduct = new ProductInfo();
        else
        if("commodityID".equals(parser.getName()))
            currentProduct.productId = parser.nextText();
        else
        if("commodityName".equals(parser.getName()))
            currentProduct.productName = parser.nextText();
        else
        if("commodityDesc".equals(parser.getName()))
            currentProduct.desc = parser.nextText();
        else
        if("commodityPicPath".equals(parser.getName()))
            currentProduct.picUrl = parser.nextText();
        else
        if("product".equals(parser.getName()))
            currentPrice = new Price();
        else
        if("productID".equals(parser.getName()))
            currentPrice.priceObjId = parser.nextText();
        else
        if("chargeMode".equals(parser.getName()))
        {
            String text = parser.nextText();
            // Empty or missing text leaves the field at its default, while non-numeric text makes
            // parseInt throw out of onStartTag. The same holds for autoRenew and subScriptionState
            // below.
            if(text != null && !text.equals(""))
            {
                currentPrice.chargeMode = Integer.parseInt(text);
            }
        } else
        if("autoRenew".equals(parser.getName()))
        {
            String text = parser.nextText();
            if(text != null && !text.equals(""))
            {
                currentPrice.autoRenew = Integer.parseInt(text);
            }
        } else
        if("fee".equals(parser.getName()))
            currentPrice.price = parser.nextText();
        else
        if("currency".equals(parser.getName()))
            currentPrice.currency = parser.nextText();
        else
        if("subTime".equals(parser.getName()))
            currentBundle.subTime = parser.nextText();
        else
        if("unSubTime".equals(parser.getName()))
            currentBundle.unSubTime = parser.nextText();
        else
        if("subExpireTime".equals(parser.getName()))
            currentBundle.subExpireTime = parser.nextText();
        else
        if("subScriptionState".equals(parser.getName()))
        {
            String text = parser.nextText();
            if(text != null && !text.equals(""))
            {
                currentBundle.status = Integer.parseInt(text);
            }
        }
    }

    public void onEndTag(KXmlParser parser, String tagName)
    {
        if("bundleSubscription".equals(parser.getName()))
        {
            // The arrays are sized to the lists, so a bundle with no commodity or product tags
            // gets empty arrays.
            currentBundle.bundleInfo.price = (Price[])priceList.toArray(new Price[priceList.size()]);
            currentBundle.bundleInfo.product = (ProductInfo[])productList.toArray(new ProductInfo[productList.size()]);
            bundleList.bundleList.add(currentBundle);
        } else
        if("commodity".equals(parser.getName()))
            productList.add(currentProduct);
        else
        if("product".equals(parser.getName()))
            priceList.add(currentPrice);
    }

    final PkgHttpAdapter adapter;
    final GetPkgListCallback callback;
    int bundleCount;
    MyBundleList<MyBundleInfo> bundleList;
    MyBundleInfo currentBundle;
    Price currentPrice;
    ProductInfo currentProduct;
    List priceList;
    List productList;

    PkgListResultParser(PkgHttpAdapter adapter, GetPkgListCallback callback)
    {
        this.adapter = adapter;
        this.callback = callback;
        // A parser starts with an empty MyBundleList, no cursors and a zero count, and one
        // instance serves one reply.
        bundleList = new MyBundleList();
        currentBundle = null;
        productList = null;
        currentProduct = null;
        priceList = null;
        currentPrice = null;
        bundleCount = 0;
    }
}
