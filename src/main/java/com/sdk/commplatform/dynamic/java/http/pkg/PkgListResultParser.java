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

/**
 * Builds a MyBundleList from the getSubBundle reply. Each bundle gathers commodity elements as
 * ProductInfo and product elements as Price.
 */
class PkgListResultParser implements IParseRespXmlCallBack
{

    public void onGetResultCode(int i)
    {
    }

    public boolean onCommonInterfaceError(Object obj, int i, String s)
    {
        callback.getPkgListFail();
        Logger.e("PkgHttpAdapter", "onCommonInterfaceError");
        return true;
    }

    public void onInterfaceError(Object obj, KXmlParser xmlparser, int i, String s)
    {
        Logger.e("PkgHttpAdapter", "onInterfaceError");
        callback.getPkgListFail();
    }

    public void onInterfaceSuccess(Object obj)
    {
        Logger.d("PkgHttpAdapter", "onInterfaceSuccess");
        callback.getPkgListSuccess(bundleList);
    }

    public void onParseXmlError()
    {
        Logger.e("PkgHttpAdapter", "onParseXmlError");
        callback.getPkgListFail();
    }

    public void onStartTag(KXmlParser xmlparser, String s) throws IOException, XmlPullParserException
    {
        // Unlike gift parsing, the list is created only once, so later bundleSubscription tags
        // keep earlier entries.
        if("bundleSubscription".equals(xmlparser.getName()) && bundleList.bundleList == null)
            bundleList.bundleList = new ArrayList<MyBundleInfo>();
        if("bundle".equals(xmlparser.getName()))
        {
            // A bundle start tag discards the commodities and products gathered so far and starts
            // empty lists for this bundle.
            currentBundle = new MyBundleInfo();
            productList = new ArrayList();
            priceList = new ArrayList();
            // totalCount counts bundle start tags, e.g. two bundle elements give 2, whatever ends
            // up in the list.
            bundleCount = 1 + bundleCount;
            bundleList.totalCount = bundleCount;
        } else
        if("bundleID".equals(xmlparser.getName()))
            currentBundle.bundleInfo.bundleId = xmlparser.nextText();
        else
        if("bundleName".equals(xmlparser.getName()))
            currentBundle.bundleInfo.bundleName = xmlparser.nextText();
        else
        if("bundleDesc".equals(xmlparser.getName()))
            currentBundle.bundleInfo.desc = xmlparser.nextText();
        else
        if("commodity".equals(xmlparser.getName()))
            currentProduct = new ProductInfo();
        else
        if("commodityID".equals(xmlparser.getName()))
            currentProduct.productId = xmlparser.nextText();
        else
        if("commodityName".equals(xmlparser.getName()))
            currentProduct.productName = xmlparser.nextText();
        else
        if("commodityDesc".equals(xmlparser.getName()))
            currentProduct.desc = xmlparser.nextText();
        else
        if("commodityPicPath".equals(xmlparser.getName()))
            currentProduct.picUrl = xmlparser.nextText();
        else
        if("product".equals(xmlparser.getName()))
            currentPrice = new Price();
        else
        if("productID".equals(xmlparser.getName()))
            currentPrice.priceObjId = xmlparser.nextText();
        else
        if("chargeMode".equals(xmlparser.getName()))
        {
            // An empty chargeMode keeps the default. Non-numeric text throws
            // NumberFormatException, which is not caught here.
            String s1 = xmlparser.nextText();
            if(s1 != null && !s1.equals(""))
            {
                currentPrice.chargeMode = Integer.parseInt(s1);
            }
        } else
        if("autoRenew".equals(xmlparser.getName()))
        {
            // An empty autoRenew keeps the default. Non-numeric text throws NumberFormatException,
            // uncaught.
            String s2 = xmlparser.nextText();
            if(s2 != null && !s2.equals(""))
            {
                currentPrice.autoRenew = Integer.parseInt(s2);
            }
        } else
        if("fee".equals(xmlparser.getName()))
            currentPrice.price = xmlparser.nextText();
        else
        if("currency".equals(xmlparser.getName()))
            currentPrice.currency = xmlparser.nextText();
        else
        if("subTime".equals(xmlparser.getName()))
            currentBundle.subTime = xmlparser.nextText();
        else
        if("unSubTime".equals(xmlparser.getName()))
            currentBundle.unSubTime = xmlparser.nextText();
        else
        if("subExpireTime".equals(xmlparser.getName()))
            currentBundle.subExpireTime = xmlparser.nextText();
        else
        if("subScriptionState".equals(xmlparser.getName()))
        {
            // An empty subScriptionState leaves status at its default. Non-numeric text throws
            // NumberFormatException, uncaught.
            String s3 = xmlparser.nextText();
            if(s3 != null && !s3.equals(""))
            {
                currentBundle.status = Integer.parseInt(s3);
            }
        }
    }

    public void onEndTag(KXmlParser xmlparser, String s)
    {
        // An entry is added when a bundleSubscription element closes. It takes the bundle current
        // at that moment together with the commodities and products gathered since the last bundle
        // start tag.
        if("bundleSubscription".equals(xmlparser.getName()))
        {
            // The arrays are sized to the gathered lists. For example, two closed product elements
            // give a price array of length 2.
            currentBundle.bundleInfo.price = (Price[])priceList.toArray(new Price[priceList.size()]);
            currentBundle.bundleInfo.product = (ProductInfo[])productList.toArray(new ProductInfo[productList.size()]);
            bundleList.bundleList.add(currentBundle);
        } else
        if("commodity".equals(xmlparser.getName()))
            productList.add(currentProduct);
        else
        if("product".equals(xmlparser.getName()))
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

    /**
     * The current-item fields start null, so commodity, product and bundle child tags must follow
     * their parent's start tag.
     */
    PkgListResultParser(PkgHttpAdapter adapter, GetPkgListCallback callback)
    {
        this.adapter = adapter;
        this.callback = callback;
        bundleList = new MyBundleList();
        currentBundle = null;
        productList = null;
        currentProduct = null;
        priceList = null;
        currentPrice = null;
        bundleCount = 0;
    }
}
