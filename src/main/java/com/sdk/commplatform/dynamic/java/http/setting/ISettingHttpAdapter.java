package com.sdk.commplatform.dynamic.java.http.setting;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * Null or empty token and contact leave their elements out of the request.
 */
public interface ISettingHttpAdapter {
      public void feedback(String token, String content, String contact, IRequestCallBack callback);
}
