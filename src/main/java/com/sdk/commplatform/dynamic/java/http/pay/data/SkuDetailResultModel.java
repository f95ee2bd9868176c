/*
 * Holds the result of a SKU detail query: code, description, total count, timestamp and a
 * SkuDetail list that starts empty rather than null.
 */
package com.sdk.commplatform.dynamic.java.http.pay.data;

import com.sdk.commplatform.entry.SkuDetail;

import java.util.ArrayList;

public class SkuDetailResultModel {
    public int operResultCode; // 结果代码
    public String desc;// 描述信息(成功或异常信息)
    public int total = 0; // 总条数
    public String timeStamp;
    public ArrayList<SkuDetail> skuDetailList = new ArrayList<SkuDetail>();
}
