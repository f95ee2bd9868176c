/*
 * Receives a query-user result: the filled profile on success, otherwise the server's error code,
 * or -1 for unparseable XML.
 */
package com.sdk.commplatform.dynamic.java.http.usermanager.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.usermanager.UserProfile;

public interface QueryUserCallback extends IRequestCallBack
{
    
    public void queryUserSuccess(UserProfile profile);
    
    public void queryUserFailed(int errCode);
}
