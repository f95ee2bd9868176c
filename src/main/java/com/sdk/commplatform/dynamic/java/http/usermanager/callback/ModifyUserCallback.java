/*
 * Reports a modify-user result; a failure carries the server's error code, or -1 for unparseable
 * XML.
 */
package com.sdk.commplatform.dynamic.java.http.usermanager.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public interface ModifyUserCallback extends IRequestCallBack
{
    public void modifyUserSuccess();
    
    public void modifyUserFailed(int errCode);
}
