/*
 * Receives the result of an external billing init API call and only logs it: the API type, and
 * resultCode under the label providerId. extInfo is not read.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.partner.callback.OnInvokeAPIListener;
import com.sdk.commplatform.dynamic.java.log.Logger;

class MiguInitListener implements OnInvokeAPIListener {
    final ExtSdkInitRunnable parent;

    MiguInitListener(ExtSdkInitRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(int apiType, String resultCode, String extInfo) {
        Logger.i("NdCommplatform", "MGBILLING init facade invokeapi result:apiTye=" + apiType + ",providerId:" + resultCode);
    }
}
