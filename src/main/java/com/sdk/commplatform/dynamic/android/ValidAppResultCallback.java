/*
 * Turns an app-validation reply into a callback code and an analytics interface event. valid
 * submits "success" and calls back 0. Cancel submits "cancel", while invalid and the other
 * transport errors submit "fail", and all of these call back -10. The event is always submitted
 * before the callback, the data argument is always null, and callbackListener is used without a
 * null check, so it must be provided.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.http.login.callback.ValidAppCallback;

class ValidAppResultCallback implements ValidAppCallback {
    
    final Commplatform commplatform;
    final CallbackListener callbackListener;
    
    ValidAppResultCallback(Commplatform commplatform, CallbackListener callbackListener) {
        this.commplatform = commplatform;
        this.callbackListener = callbackListener;
    }
    
    @Override
    public void invalid(int resultCode) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "validApp", "fail", 0L);
        // The server's resultCode is not forwarded; callers only ever see -10 for any rejection or
        // error.
        callbackListener.callback(-10, null);
    }
    
    @Override
    public void onCanceled(Object tag) {
        // Cancellation is the only non-success path given its own event label; the callback code
        // is still -10.
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "validApp", "cancel", 0L);
        callbackListener.callback(-10, null);
    }
    
    @Override
    public boolean onCommonInterfaceError(Object tag, int resultCode, String desc) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "validApp", "fail", 0L);
        callbackListener.callback(-10, null);
        return true;
    }
    
    @Override
    public void onConnectError(Object tag, int code) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "validApp", "fail", 0L);
        callbackListener.callback(-10, null);
    }
    
    @Override
    public void onHttpError(Object tag, int status) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "validApp", "fail", 0L);
        callbackListener.callback(-10, null);
    }
    
    @Override
    public void onRequestTimeout(Object tag) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "validApp", "fail", 0L);
        callbackListener.callback(-10, null);
    }
    
    @Override
    public void valid(int resultCode) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "validApp", "success", 0L);
        // 0 is the only code passed on success, again with no payload.
        callbackListener.callback(0, null);
    }
}
