/*
 * Receives the pay-result report's outcome, with the reply's nonce and, on failure, an error code.
 */
package com.sdk.commplatform.dynamic.java.http.rptpayresult.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public interface RptPayResultCallback extends IRequestCallBack {
      public void rptPayResultFailed(String nonce, int errorCode);
      public void rptPayResultSuccess(String nonce);
}
