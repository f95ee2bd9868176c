/*
 * Reports whether a feedback submission succeeded or failed, without carrying any data.
 */
package com.sdk.commplatform.dynamic.java.http.setting.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public interface FeedBackCallback extends IRequestCallBack {
      public void feedbackSuccess();
      public void feedbackFail();
}
