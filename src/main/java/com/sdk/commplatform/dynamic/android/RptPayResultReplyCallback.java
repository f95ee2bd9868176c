/*
 * Handles the server's reply to a payment-result report for one order and result code, using a
 * retry counter stored on Commplatform. Both success and failure replies may carry a hex-encoded
 * encrypted nonce. It is decrypted with AESKEY.getKey5() and saved via
 * SDKSharePreference.setNonce. A failure reply with ERROR_CODE_9997 resends the same report at
 * most once. Every other ending resets the counter to zero.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.android.tools.AESKEY;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.rptpayresult.RptPayResultHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.rptpayresult.callback.RptPayResultCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

class RptPayResultReplyCallback implements RptPayResultCallback {
    
    final Commplatform commplatform;
    final Context context;
    final String orderId;
    final String payResultCode;
    
    RptPayResultReplyCallback(Commplatform commplatform, Context context, String orderId, String payResultCode) {
        this.commplatform = commplatform;
        this.context = context;
        this.orderId = orderId;
        this.payResultCode = payResultCode;
    }
    
    /**
     * Transport errors send no retry and end the cycle, so the next report starts from zero.
     */
    @Override
    public void onCanceled(Object tag) {
        commplatform.rptPayResultRetryCount = 0;
    }
    
    @Override
    public boolean onCommonInterfaceError(Object tag, int resultCode, String desc) {
        commplatform.rptPayResultRetryCount = 0;
        return false;
    }
    
    @Override
    public void onConnectError(Object tag, int code) {
        commplatform.rptPayResultRetryCount = 0;
    }
    
    @Override
    public void onHttpError(Object tag, int status) {
        commplatform.rptPayResultRetryCount = 0;
    }
    
    @Override
    public void onRequestTimeout(Object tag) {
        commplatform.rptPayResultRetryCount = 0;
    }
    
    @Override
    public void rptPayResultFailed(String nonce, int code) {
        // Incremented before the check: the first 9997 reply gives 1, which is under 2, so the
        // report is resent. A second consecutive 9997 gives 2, which resets to 0 with no further
        // retry.
        commplatform.rptPayResultRetryCount++;
        // Stays empty if decryption throws, and that empty value is still saved below.
        String decryptNonce = "";
        // A null or empty nonce leaves any previously stored nonce untouched.
        if (!StringUtil.isEmpty(nonce)) {
            try {
                decryptNonce = AES.aes128decrypt(AES.hexToByte(nonce), AESKEY.getKey5());
            } catch (InvalidKeyException e) {
                Logger.e("NdCommplatform", "createPaySuccess decryptNonce e = " + e.getMessage());
            } catch (NoSuchAlgorithmException e) {
                Logger.e("NdCommplatform", "createPaySuccess decryptNonce e = " + e.getMessage());
            } catch (NoSuchPaddingException e) {
                Logger.e("NdCommplatform", "createPaySuccess decryptNonce e = " + e.getMessage());
            } catch (IllegalBlockSizeException e) {
                Logger.e("NdCommplatform", "createPaySuccess decryptNonce e = " + e.getMessage());
            } catch (BadPaddingException e) {
                Logger.e("NdCommplatform", "createPaySuccess decryptNonce e = " + e.getMessage());
            }
            
            // Saved before the retry decision, whether decryption succeeded or not.
            SDKSharePreference.setNonce(context, decryptNonce);
        }
        
        // 9997 时重试一次上报
        if (commplatform.rptPayResultRetryCount < 2 && RptPayResultHttpAdapter.ERROR_CODE_9997 == code) {
            // Resends with the same order id, result code and context this callback was built
            // with.
            commplatform.sendRptPayResultReq(orderId, payResultCode, context);
        } else {
            commplatform.rptPayResultRetryCount = 0;
        }
    }
    
    @Override
    public void rptPayResultSuccess(String nonce) {
        // Success ends the report cycle, so the counter is reset before anything else.
        commplatform.rptPayResultRetryCount = 0;
        
        String decryptNonce = "";
        if (!StringUtil.isEmpty(nonce)) {
            try {
                // Catches every exception type, broader than the five checked exceptions listed in
                // rptPayResultFailed.
                decryptNonce = AES.aes128decrypt(AES.hexToByte(nonce), AESKEY.getKey5());
            } catch (Exception e) {
                Logger.e("NdCommplatform", "createPaySuccess decryptNonce e = " + e.getMessage());
            }
            
            SDKSharePreference.setNonce(context, decryptNonce);
        }
    }
}
