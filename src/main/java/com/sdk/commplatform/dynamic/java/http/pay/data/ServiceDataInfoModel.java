/*
 * Describes one product's id, title, description and price, both as localized text and as a boxed
 * Double amount.
 */
package com.sdk.commplatform.dynamic.java.http.pay.data;

public class ServiceDataInfoModel {
    public String productID;   // 道具id
    public String productPrice; // 价格--本地化
    public String productTitle; //  标题
    public String priceCurCode;   // 币种
    public Double priceAmount;   // 价格--美元
    public String productDescription;    // 描述
}
