package com.sdk.commplatform.dynamic.android.partner.callback;

import java.util.Map;

/**
 * 三方SDK的响应回调接口
 */
public interface PartnerSDKCallback {
    /**
     * 三方SDK的接口调用结果
     * @param result 结果
     */
    void onResult(Map<String, Object> result);
}
