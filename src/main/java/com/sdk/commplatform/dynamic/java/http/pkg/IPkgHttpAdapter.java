/*
 * Declares the HTTP operations for packages: listing, details, subscribing, gifts, subscription
 * lookup and transaction states. Every method returns void and reports its outcome through the
 * IRequestCallBack it is given.
 */
package com.sdk.commplatform.dynamic.java.http.pkg;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pkg.data.SubPremiumPkgModel;

public interface IPkgHttpAdapter {

    void getPkgList(String token, String contentCode, IRequestCallBack callback);

    void getPkgInfo(String token, String contentCode, IRequestCallBack callback);

    void subscribePkg(SubPremiumPkgModel model, IRequestCallBack callback);

    void getMyGift(String token, IRequestCallBack callback);

    /**
     * Unlike the other methods, token is not first here; it comes after type.
     */
    void querySubscription(int type, String token, String msisdn,IRequestCallBack callback);

    void getTransactionStates(String transactionID, IRequestCallBack callback);

}
