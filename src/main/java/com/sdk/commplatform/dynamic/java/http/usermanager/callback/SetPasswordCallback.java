/*
 * Reports a password-change result; a failure carries no code, so every error case looks the same.
 */
package com.sdk.commplatform.dynamic.java.http.usermanager.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public interface SetPasswordCallback extends IRequestCallBack
{
    public void setPasswordSuccess();
    
    public void setPasswordFailed();
}
