/*
 * Receives the JSON result of a payment API call, pulls out its resultCode and miguObj strings,
 * and passes them to Commplatform.handleMiguResult. The call also carries the context, listeners,
 * order model, payment data and order ID captured when the listener was built. Every field is
 * fixed at construction, so the result can be handled whenever the API calls back, without looking
 * anything up again.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.extsdk.ExtPaymentData;
import com.sdk.commplatform.dynamic.android.partner.callback.OnInvokeAPIListener;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class MiguPayResultListener implements OnInvokeAPIListener {
    final Commplatform commplatform;
    final Context context;
    final CallbackListener callback;
    final MiscCallbackListener.OnPayProcessListener payProcessListener;
    final CreatePayResultModel resultModel;
    final ExtPaymentData extPayData;
    final String orderId;

    MiguPayResultListener(final Commplatform commplatform, final Context context, final CallbackListener callback, final MiscCallbackListener.OnPayProcessListener payProcessListener, final CreatePayResultModel resultModel, final ExtPaymentData extPayData, final String orderId) {
        this.commplatform = commplatform;
        this.context = context;
        this.callback = callback;
        this.payProcessListener = payProcessListener;
        this.resultModel = resultModel;
        this.extPayData = extPayData;
        this.orderId = orderId;
    }
    
    @Override
    public void onResult(final int apiType, final String code, final String jsonResult) {
        Logger.i("NdCommplatform", "ydmm pay facade invokeapi result:apiTye=" + apiType + ",providerId:" + code);
        try {
            final JSONObject jsonObject = new JSONObject(jsonResult);
            // Both values default to empty strings, so a body lacking either key still reaches
            // handleMiguResult; for example {"resultCode":"1"} passes "1" with an empty miguObj.
            String resultCode = "";
            String miguObj = "";
            if (jsonObject != null) {
                if (jsonObject.has("resultCode")) {
                    resultCode = jsonObject.getString("resultCode");
                }
                if (jsonObject.has("miguObj")) {
                    miguObj = jsonObject.getString("miguObj");
                }
            }
            this.commplatform.handleMiguResult(this.context, this.callback, this.payProcessListener, this.resultModel, this.extPayData, this.orderId, resultCode, miguObj);
        }
        catch (JSONException ex) {
            Logger.e("NdCommplatform", "MM pay | new JSONObject(rule), e = " + ex.getMessage());
        }
    }
}
