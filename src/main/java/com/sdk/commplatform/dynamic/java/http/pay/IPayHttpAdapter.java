package com.sdk.commplatform.dynamic.java.http.pay;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtModel;

/**
 * 支付接口
 */
public interface IPayHttpAdapter {
	/**
	 * 直接计费接口
	 * @param model  请求字段bean
	 * @param callBack 请求的回调，用于接收结果
	 */
	public void directPay(UnipayExtModel model, IRequestCallBack callBack);

	/**
	 * 发送短信
	 * @param action 动作代码
	 * @param msisdn 手机号码
	 * @param amount 金额
	 * @param callBack 用于异步回调的接口
	 */
	public void sendSms(String action,String msisdn, double amount, IRequestCallBack callBack);

	/**
	 * 请求用户虚拟币的余额
	 * @param token 令牌
	 * @param callBack 请求的回调，用于接收结果
	 */
	public void getVirtualBalance(String token, IRequestCallBack callBack);
	/**
	 * 校验支付是否成功
	 * @param orderId 订单号
	 * @param token 令牌
	 * @param appID 应用ID
	 * @param callBack 请求的回调，用于接收结果
	 */
	public void checkPaySuccess(String orderId, String token, String appID, IRequestCallBack callBack);
	
	/**
	 * 查询商品详情
	 */
	public void querySkuDetail(String appId, String branchVersion, String countryCode,String timestamp, IRequestCallBack callBack);
	
}
