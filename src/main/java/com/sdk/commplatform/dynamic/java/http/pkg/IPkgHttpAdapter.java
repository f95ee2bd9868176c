package com.sdk.commplatform.dynamic.java.http.pkg;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pkg.data.SubPremiumPkgModel;

/**
 * Package and subscription calls. Each one reports its result only through the callback passed in.
 */
public interface IPkgHttpAdapter {

    void getPkgList(String token, String appId, IRequestCallBack callback);

    void getPkgInfo(String token, String entitleId, IRequestCallBack connectListener);

    void subscribePkg(SubPremiumPkgModel model, IRequestCallBack callback);

    void getMyGift(String token, IRequestCallBack callback);

    /**
     * Unlike the other methods, token comes last here, after premium and appId.
     */
    void querySubscription(int premium, String appId, String token,IRequestCallBack callback);

    void getTransactionStates(String token, IRequestCallBack connectListener);

}
