/*
 * Builds a BundleList from a package-info XML response as the parser reports start and end tags,
 * then passes it to the callback on success or signals a plain failure on any error path. Start
 * tags open the current bundle, commodity (ProductInfo) or product (Price) object and fill its
 * fields from element text. End tags attach each finished object to its parent list. The current*
 * fields are shared state, so elements must nest as bundle, then commodity or product, then their
 * child fields.
 */
package com.sdk.commplatform.dynamic.java.http.pkg;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgInfoCallback;
import com.sdk.commplatform.entry.BundleInfo;
import com.sdk.commplatform.entry.BundleList;
import com.sdk.commplatform.entry.Price;
import com.sdk.commplatform.entry.ProductInfo;

import java.util.ArrayList;
import java.util.List;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;
import java.io.IOException;

class PkgInfoResultParser implements IParseRespXmlCallBack {
	final PkgHttpAdapter adapter;
	final GetPkgInfoCallback callback;
	/**
	 * Accumulated response: bundleList is created when the bundleList element opens, and
	 * totalCount tracks how many bundles have opened.
	 */
	BundleList<BundleInfo> result;
	BundleInfo currentBundle;
	List currentProducts;
	ProductInfo currentProduct;
	List currentPrices;
	Price currentPrice;
	int bundleCount;
	
	PkgInfoResultParser(PkgHttpAdapter adapter, GetPkgInfoCallback callback)
	{
		this.adapter = adapter;
		this.callback = callback;
		result = new BundleList();
		currentBundle = null;
		currentProducts = null;
		currentProduct = null;
		currentPrices = null;
		currentPrice = null;
		bundleCount = 0;
	}
	
	public boolean onCommonInterfaceError(Object ctx, int resultCode, String message)
	{
		// All three error paths report the same failure with no arguments, so the result code and
		// message are dropped.
		this.callback.getPkgInfoFail();
		return true;
	}
	
	public void onEndTag(KXmlParser parser, String tagName)
	{
		if ("bundle".equals(parser.getName())) {
			// Prices from every product element inside this bundle go into one bundle-level array,
			// not one per commodity; two commodities holding one product each give a price array
			// of length 2.
			this.currentBundle.price = ((Price[])this.currentPrices.toArray(new Price[this.currentPrices.size()]));
			this.currentBundle.product = ((ProductInfo[])this.currentProducts.toArray(new ProductInfo[this.currentProducts.size()]));
			this.result.bundleList.add(this.currentBundle);
		}
		else if ("commodity".equals(parser.getName())) {
			this.currentProducts.add(this.currentProduct);
		}
		else if ("product".equals(parser.getName())) {
			this.currentPrices.add(this.currentPrice);
		}
	}
	
	public void onGetResultCode(int resultCode) {}
	
	public void onInterfaceError(Object ctx, KXmlParser parser, int resultCode, String message)
	{
		this.callback.getPkgInfoFail();
	}
	
	public void onInterfaceSuccess(Object ctx)
	{
		this.callback.getPkgInfoSuccess(this.result);
	}
	
	public void onParseXmlError()
	{
		this.callback.getPkgInfoFail();
	}
	
	public void onStartTag(KXmlParser parser, String tagName) throws IOException, XmlPullParserException
	{
		// This check sits outside the else-if chain below, and the list must exist before the
		// first bundle end tag adds to it.
		if ("bundleList".equals(parser.getName())) {
			this.result.bundleList = new ArrayList();
		}
		
		if ("bundle".equals(parser.getName())) {
			this.currentBundle = new BundleInfo();
			this.currentProducts = new ArrayList();
			this.currentPrices = new ArrayList();
			// Counted when a bundle opens rather than when it is added, so three bundle elements
			// leave totalCount at 3.
			this.bundleCount += 1;
			this.result.totalCount = this.bundleCount;
		} else if ("bundleID".equals(parser.getName())) {
			// Child fields write into the object opened by their enclosing element, so bundleID,
			// bundleName and bundleDesc need a bundle start tag before them.
			this.currentBundle.bundleId = parser.nextText();
		} else if ("bundleName".equals(parser.getName())) {
			this.currentBundle.bundleName = parser.nextText();
		} else if ("bundleDesc".equals(parser.getName())) {
			this.currentBundle.desc = parser.nextText();
		} else if ("commodity".equals(parser.getName())) {
			this.currentProduct = new ProductInfo();
		} else if ("commodityID".equals(parser.getName())) {
			this.currentProduct.productId = parser.nextText();
		} else if ("commodityName".equals(parser.getName())) {
			this.currentProduct.productName = parser.nextText();
		} else if ("commodityDesc".equals(parser.getName())) {
			this.currentProduct.desc = parser.nextText();
		} else if ("commodityPicPath".equals(parser.getName())) {
			this.currentProduct.picUrl = parser.nextText();
		} else if ("product".equals(parser.getName())) {
			this.currentPrice = new Price();
		} else if ("productID".equals(parser.getName())) {
			this.currentPrice.priceObjId = parser.nextText();
		} else if ("chargeMode".equals(parser.getName())) {
			String text = parser.nextText();
			// Missing or empty text keeps the Price default, while non-numeric text makes
			// Integer.parseInt throw NumberFormatException out of this method.
			if ((text != null) && (!text.equals(""))) {
				this.currentPrice.chargeMode = Integer.parseInt(text);
			}
		} else if ("autoRenew".equals(parser.getName())) {
			String text = parser.nextText();
			if ((text != null) && (!text.equals(""))) {
				this.currentPrice.autoRenew= Integer.parseInt(text);
			}
		} else if ("fee".equals(parser.getName())) {
			this.currentPrice.price = parser.nextText();
		} else if ("currency".equals(parser.getName())) {
			this.currentPrice.currency = parser.nextText();
		}
	}
}
