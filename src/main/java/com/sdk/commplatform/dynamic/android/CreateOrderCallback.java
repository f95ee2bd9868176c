/*
 * Takes the server's answer to one create-order request and either retries it, fails the order or
 * starts the external payment. Static Commplatform.createAmount counts consecutive create
 * failures, and static isPaying marks a payment in progress. Success decrypts the nonce and the
 * trade parameter with one AES key, parses the trade parameter into ExtPaymentData, notifies
 * orderCallback and calls startExtPay. Each failure path posts a Runnable to the activity's UI
 * thread. That Runnable reads this object's fields to report events and call the listeners.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.RecordDataExUtils;
import com.sdk.commplatform.dynamic.android.extsdk.ExtPaymentData;
import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.android.tools.AESKEY;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CreatePayCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.OrderInfo;
import com.sdk.commplatform.entry.PayResult;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the create-order response for one payment. Every failure path clears
 * Commplatform.isPaying, records the order and reports -18003 to callback and payProcessListener on
 * the UI thread; success hands the order to startExtPay.
 */
class CreateOrderCallback implements CreatePayCallback {
    final Commplatform commplatform;
    final Context context;
    /**
     * Supplies orderID, amount and goods fields for records and events, and is sent again
     * unchanged except for secret on a 9997 retry.
     */
    final CreatePayModel payModel;
    /** the API that placed the order, named in the failure events */
    final String orderParam;
    final CallbackListener callback;
    final MiscCallbackListener.OnPayProcessListener payProcessListener;
    /**
     * Receives the order info before the external payment starts. The retry call passes it and
     * callback on, but payProcessListener is not among its arguments.
     */
    final CallbackListener orderCallback;

    CreateOrderCallback(final Commplatform commplatform, final Context context, final CreatePayModel payModel, final String orderParam, final CallbackListener callback, final MiscCallbackListener.OnPayProcessListener payProcessListener, final CallbackListener orderCallback) {
        this.commplatform = commplatform;
        this.context = context;
        this.payModel = payModel;
        this.orderParam = orderParam;
        this.callback = callback;
        this.payProcessListener = payProcessListener;
        this.orderCallback = orderCallback;
    }
    
    @Override
    public void createPayFail(final CreatePayResultModel model) {
        Logger.d("NdCommplatform", "createPayFail");
        // A null model skips the nonce update and the retry and goes straight to the final failure
        // path.
        if (model != null) {
            // The server result code is recorded against the local order ID before any decryption.
            RecordDataExUtils.recordNumberE(Commplatform.appContext, String.valueOf(model.operResultCode), this.payModel.orderID);
            if (!StringUtil.isEmpty(model.nonce)) {
                // Stays empty if decryption throws, and the empty value is then stored as the
                // nonce.
                String decryptNonce = "";
                try {
                    decryptNonce = AES.aes128decrypt(AES.hexToByte(model.nonce), AESKEY.getKey5());
                }
                catch (InvalidKeyException ex) {
                    Logger.e("NdCommplatform", "createPayFail decryptNonce e = " + ex.getMessage());
                }
                catch (NoSuchAlgorithmException ex) {
                    Logger.e("NdCommplatform", "createPayFail decryptNonce e = " + ex.getMessage());
                }
                catch (NoSuchPaddingException ex) {
                    Logger.e("NdCommplatform", "createPayFail decryptNonce e = " + ex.getMessage());
                }
                catch (IllegalBlockSizeException ex) {
                    Logger.e("NdCommplatform", "createPayFail decryptNonce e = " + ex.getMessage());
                }
                catch (BadPaddingException ex) {
                    Logger.e("NdCommplatform", "createPayFail decryptNonce e = " + ex.getMessage());
                }
                SDKSharePreference.setNonce(this.context, decryptNonce);
            }
            // The counter is static, so it survives across callback instances. For example, a
            // first 9997 failure moves it from 0 to 1, and 1 < 2 retries. A second 9997 failure
            // moves it to 2, and 2 < 2 fails, so the final path runs.
            Commplatform.createAmount++;
            Logger.d("NdCommplatform", "createAmount = " + Commplatform.createAmount);
            // Code 9997: rebuild the secret from the auth token and the new nonce, then retry once
            if (Commplatform.createAmount < 2 && model.operResultCode == 9997) {
                // The new secret is written in place into the model captured at construction,
                // which the retry sends again.
                final String src = JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(this.context)) + SDKSharePreference.getNonce(this.context);
                try {
                    // If encryption throws, secret keeps its previous value and the retry is still
                    // sent.
                    this.payModel.secret = AES.bytesToHex(AES.aes128encrypt(src, AESKEY.getKey5()));
                }
                catch (InvalidKeyException ex) {
                    Logger.e("NdCommplatform", "packCreatePay e = " + ex.getMessage());
                }
                catch (NoSuchAlgorithmException ex) {
                    Logger.e("NdCommplatform", "packCreatePay e = " + ex.getMessage());
                }
                catch (NoSuchPaddingException ex) {
                    Logger.e("NdCommplatform", "packCreatePay e = " + ex.getMessage());
                }
                catch (IllegalBlockSizeException ex) {
                    Logger.e("NdCommplatform", "packCreatePay e = " + ex.getMessage());
                }
                catch (BadPaddingException ex) {
                    Logger.e("NdCommplatform", "packCreatePay e = " + ex.getMessage());
                }
                // Returning here leaves isPaying untouched, so the payment stays marked in
                // progress during the retry.
                this.commplatform.createPay(this.payModel, this.context, this.orderCallback, this.callback, null, this.orderParam);
                return;
            }
        }
        // Resetting the counter gives the next order a fresh retry allowance.
        Commplatform.createAmount = 0;
        Commplatform.isPaying = false;
        PlatformTools.showToast(this.context, 3);
        this.commplatform.insertAndSendRecord("999", this.payModel.orderID);
        // getActivity supplies the activity, so the listener calls run on the UI thread.
        this.commplatform.getActivity(this.context).runOnUiThread(new CreateOrderFailRunnable(this));
    }
    
    @Override
    public void createPaySuccess(final CreatePayResultModel createPayResultModel) {
        Logger.d("NdCommplatform", "createPaySuccess");
        // Reset on every success response, a null result included.
        Commplatform.createAmount = 0;
        // A null result is handled like a failed order: same toast, "999" record and result code
        // -18003.
        if (createPayResultModel == null) {
            Commplatform.isPaying = false;
            this.commplatform.insertAndSendRecord("999", this.payModel.orderID);
            PlatformTools.showToast(this.context, 3);
            this.commplatform.getActivity(this.context).runOnUiThread(new CreateOrderEmptyResultRunnable(this));
        }
        else {
            RecordDataExUtils.recordNumberE(Commplatform.appContext, String.valueOf(createPayResultModel.operResultCode), this.payModel.orderID);
            if (!StringUtil.isEmpty(createPayResultModel.nonce)) {
                String decryptNonce = "";
                try {
                    decryptNonce = AES.aes128decrypt(AES.hexToByte(createPayResultModel.nonce), AESKEY.getKey5());
                }
                catch (InvalidKeyException ex) {
                    Logger.e("NdCommplatform", "createPaySuccess decryptNonce e = " + ex.getMessage());
                }
                catch (NoSuchAlgorithmException ex) {
                    Logger.e("NdCommplatform", "createPaySuccess decryptNonce e = " + ex.getMessage());
                }
                catch (NoSuchPaddingException ex) {
                    Logger.e("NdCommplatform", "createPaySuccess decryptNonce e = " + ex.getMessage());
                }
                catch (IllegalBlockSizeException ex) {
                    Logger.e("NdCommplatform", "createPaySuccess decryptNonce e = " + ex.getMessage());
                }
                catch (BadPaddingException ex) {
                    Logger.e("NdCommplatform", "createPaySuccess decryptNonce e = " + ex.getMessage());
                }
                // Refreshed here as on failure, so a later retry secret is built from the newest
                // nonce.
                SDKSharePreference.setNonce(this.context, decryptNonce);
            }
            // Taken from preferences, not from the response, and passed to startExtPay.
            final String provideId = SDKSharePreference.getProvideId(this.context);
            // Stays empty if thirdParam is null or fails to decrypt. An empty string makes the
            // JSONObject constructor throw, which ends on the bad-param path.
            String tradeParam = "";
            if (createPayResultModel.thirdParam != null) {
                try {
                    tradeParam = AES.aes128decrypt(AES.hexToByte(createPayResultModel.thirdParam), AESKEY.getKey5());
                }
                catch (InvalidKeyException ex) {
                    Logger.e("NdCommplatform", "createPaySuccess parser thirdParam e = " + ex.getMessage());
                }
                catch (NoSuchAlgorithmException ex) {
                    Logger.e("NdCommplatform", "createPaySuccess parser thirdParam e = " + ex.getMessage());
                }
                catch (NoSuchPaddingException ex) {
                    Logger.e("NdCommplatform", "createPaySuccess parser thirdParam e = " + ex.getMessage());
                }
                catch (IllegalBlockSizeException ex) {
                    Logger.e("NdCommplatform", "createPaySuccess parser thirdParam e = " + ex.getMessage());
                }
                catch (BadPaddingException ex) {
                    Logger.e("NdCommplatform", "createPaySuccess parser thirdParam e = " + ex.getMessage());
                }
            }
            JSONObject jsonObject;
            try {
                // The text must be a JSON object; array or other text also throws JSONException.
                jsonObject = new JSONObject(tradeParam);
            }
            catch (JSONException ex) {
                Commplatform.isPaying = false;
                Logger.e("NdCommplatform", "createPaySuccess , e = " + ex.getMessage());
                this.commplatform.insertAndSendRecord("999", this.payModel.orderID);
                PlatformTools.showToast(this.context, 3);
                this.commplatform.getActivity(this.context).runOnUiThread(new CreateOrderBadParamRunnable(this));
                return;
            }
            // A null result from parseExtPaymentData also ends the order with -18003.
            final ExtPaymentData extPaymentData = this.commplatform.parseExtPaymentData(jsonObject);
            if (extPaymentData == null) {
                Commplatform.isPaying = false;
                Logger.d("NdCommplatform", "extPaymentData = null");
                this.commplatform.insertAndSendRecord("999", this.payModel.orderID);
                PlatformTools.showToast(this.context, 3);
                this.commplatform.getActivity(this.context).runOnUiThread(new CreateOrderNoPaymentDataRunnable(this));
            }
            else {
                // orderCallback receives 0 with the consume stream and external order ID before the
                // external payment starts. When orderCallback is null, recordNumberC and
                // sendRecordDataExByOrderId are skipped too.
                if (this.orderCallback != null) {
                    // The consume stream comes from cpParam, and the pay order ID from the parsed
                    // external payment data.
                    final PayResult payResult = this.commplatform.parsePayResult(createPayResultModel.cpParam);
                    final OrderInfo info = new OrderInfo();
                    info.ConsumeStreamId = payResult.getConsumeStreamId();
                    info.PayOrderID = extPaymentData.oriderid;
                    // The external order ID is recorded against the local order ID before
                    // orderCallback sees it.
                    RecordDataExUtils.recordNumberC(Commplatform.appContext, info.PayOrderID, this.payModel.orderID);
                    this.orderCallback.callback(0, info);
                    this.commplatform.sendRecordDataExByOrderId(this.payModel.orderID);
                }
                // The decrypted tradeParam text is passed along with its parsed form.
                this.commplatform.startExtPay(this.context, this.callback, this.payProcessListener, createPayResultModel, provideId, extPaymentData, this.payModel.orderID, tradeParam);
                // Cleared as soon as startExtPay returns.
                Commplatform.isPaying = false;
            }
        }
    }
    
    @Override
    public void onCanceled(final Object tag) {
        // A cancel records "-1" instead of "999", and its runnable reports a "cancel" pay event.
        Commplatform.isPaying = false;
        PlatformTools.showToast(this.context, 3);
        this.commplatform.insertAndSendRecord("-1", this.payModel.orderID);
        this.commplatform.getActivity(this.context).runOnUiThread(new CreateOrderCancelRunnable(this));
    }
    
    @Override
    public boolean onCommonInterfaceError(final Object tag, final int code, final String message) {
        // The tag, code and message are not used; every interface error ends the order the same
        // way.
        Commplatform.isPaying = false;
        PlatformTools.showToast(this.context, 3);
        this.commplatform.insertAndSendRecord("999", this.payModel.orderID);
        this.commplatform.getActivity(this.context).runOnUiThread(new CreateOrderInterfaceErrorRunnable(this));
        return false;
    }
    
    @Override
    public void onConnectError(final Object tag, final int code) {
        // The code is not used; every connect error records "999" and ends with -18003.
        Commplatform.isPaying = false;
        PlatformTools.showToast(this.context, 3);
        this.commplatform.insertAndSendRecord("999", this.payModel.orderID);
        this.commplatform.getActivity(this.context).runOnUiThread(new CreateOrderConnectErrorRunnable(this));
    }
    
    @Override
    public void onHttpError(final Object tag, final int code) {
        // The HTTP status code is not used; every HTTP error takes the same failure path.
        Commplatform.isPaying = false;
        PlatformTools.showToast(this.context, 3);
        this.commplatform.insertAndSendRecord("999", this.payModel.orderID);
        this.commplatform.getActivity(this.context).runOnUiThread(new CreateOrderHttpErrorRunnable(this));
    }
    
    @Override
    public void onRequestTimeout(final Object tag) {
        // A timeout takes the same steps as a connect error, only through its own runnable.
        Commplatform.isPaying = false;
        PlatformTools.showToast(this.context, 3);
        this.commplatform.insertAndSendRecord("999", this.payModel.orderID);
        this.commplatform.getActivity(this.context).runOnUiThread(new CreateOrderTimeoutRunnable(this));
    }
}
