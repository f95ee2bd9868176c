/*
 * Callback contract for a request returning the user's own bundle list, with a failure method that
 * carries no details.
 */
package com.sdk.commplatform.dynamic.java.http.pkg.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.entry.MyBundleInfo;
import com.sdk.commplatform.entry.MyBundleList;

public interface GetPkgListCallback
  extends IRequestCallBack
{
  
  public void getPkgListFail();
  
  public void getPkgListSuccess(MyBundleList<MyBundleInfo> bundleList);
}
