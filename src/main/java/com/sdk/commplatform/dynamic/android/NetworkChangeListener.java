/*
 * On each network change, passes the new network type to DataReportUtils. Only when the channel
 * config's app type is 1 does it also call owner.onNetworkChanged.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.receiver.NetworkChangeCallback;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class NetworkChangeListener implements NetworkChangeCallback {
    final Commplatform owner;

    NetworkChangeListener(Commplatform owner) {
        this.owner = owner;
    }

    @Override
    public void onNetworkChange(String netType) {
        Logger.d("NdCommplatform", "mNetworkChangeReceiver | onNetworkChange");
        DataReportUtils.setNetworkType(netType);
        if (SDKChannelConfig.getInstance().getAppType() == 1) {
            owner.onNetworkChanged();
        }
    }
}
