/*
 * Null-object PartnerSDK used when a partner SDK is missing: isFound reports false and every other
 * method returns without doing anything. None of them calls the given callback, so a caller that
 * only waits on the callback never gets a result.
 */
package com.sdk.commplatform.dynamic.android.partner;

import com.sdk.commplatform.dynamic.android.partner.callback.PartnerSDKCallback;

import java.util.Map;

/**
 * 没有发现的三方SDK会默认执行此类API，所有方法均为空实现
 */
public final class NotFoundPartnerSDK implements PartnerSDK {
    /**
     * Created eagerly when the class loads; with the private constructor this is the only
     * instance, and getInstance always returns it.
     */
    private static NotFoundPartnerSDK instance = new NotFoundPartnerSDK();

    private NotFoundPartnerSDK(){}

    public static NotFoundPartnerSDK getInstance(){
        return instance;
    }

    @Override
    public void setParams(Map<String, Object> params) {

    }

    /**
     * Leaves params unread and sdkCallback uncalled.
     */
    @Override
    public void init(Map<String, Object> params, PartnerSDKCallback sdkCallback) {

    }

    @Override
    public boolean isFound() {
        // The one method here that gives a result; it lets callers tell this object apart from a
        // working SDK.
        return false;
    }

    @Override
    public void directPay(Map<String, Object> params, PartnerSDKCallback sdkCallback) {

    }

    @Override
    public void facebookLogin(Map<String, Object> params, PartnerSDKCallback sdkCallback) {

    }

    @Override
    public void facebookLogout(Map<String, Object> params) {

    }

    @Override
    public void facebookOnActivityResult(Map<String, Object> params) {

    }

    @Override
    public void hwidSDKLogin(Map<String, Object> params, PartnerSDKCallback sdkCallback) {

    }

    @Override
    public void hwidSDKClearAccountData(Map<String, Object> params) {

    }

    @Override
    public void hwidSDKGetUserInfo(Map<String, Object> params, PartnerSDKCallback sdkCallback) {

    }

    @Override
    public void submitEvent(Map<String, Object> params) {

    }

    @Override
    public void submitPayEvent(Map<String, Object> params) {

    }

    @Override
    public void setUserId(Map<String, Object> params) {

    }

    @Override
    public void submitCaughtException(Map<String, Object> params) {

    }

    @Override
    public void setCustomDimension(Map<String, Object> params) {

    }

    @Override
    public void setCustomMetric(Map<String, Object> params) {

    }

    @Override
    public void submitScreen(Map<String, Object> params) {

    }
}
