/*
 * Receives the outcome of a package-info request: PkgInfoResultParser calls getPkgInfoFail on
 * every error path and getPkgInfoSuccess with the parsed bundles.
 */
package com.sdk.commplatform.dynamic.java.http.pkg.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.entry.BundleInfo;
import com.sdk.commplatform.entry.BundleList;

public interface GetPkgInfoCallback
  extends IRequestCallBack
{
  
  public void getPkgInfoFail();
  
  public void getPkgInfoSuccess(BundleList<BundleInfo> bundleList);
}
