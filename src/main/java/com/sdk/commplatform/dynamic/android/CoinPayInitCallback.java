package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * 初始化完成后继续游戏币支付
 *
 * Holds the coin payment arguments until init finishes. On success it passes them unchanged to
 * openCoinPayLoginPage.
 */
class CoinPayInitCallback implements InitSimpleCallBack {
    final Commplatform platform;
    final String description;
    final int fee;
    final String orderId;
    final Context context;

    CoinPayInitCallback(Commplatform platform, String orderId, int fee, String description, Context context) {
        this.platform = platform;
        this.orderId = orderId;
        this.fee = fee;
        this.description = description;
        this.context = context;
    }

    @Override
    public void InitSimpleFailed() {
        // On failure the shared lock is cleared here. The success path leaves it as it is for
        // openCoinPayLoginPage.
        Commplatform.operationLocked = false;
        Logger.d("NdCommplatform", "subscribeBundle operationUnLock");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "uniPayForCoin", "fail", 0l);
    }

    @Override
    public void InitSimpleSuccess() {
        this.platform.openCoinPayLoginPage(orderId, fee, description, context);
    }
}
