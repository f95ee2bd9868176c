/*
 * Initialises the partner billing SDKs described in the platform's extSdkInfoList, first loading
 * that list from local storage when it is empty. Each entry is matched by providerId and started
 * through the facade's INIT call with its own listener, but only when the channel config's
 * provider list allows it. Entries with unknown providers, or with providers the list does not
 * allow, are skipped without any log.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.database.ExtSDKDataAdapter;
import com.sdk.commplatform.dynamic.android.partner.constant.ApiType;
import com.sdk.commplatform.dynamic.android.partner.constant.ParamKey;
import com.sdk.commplatform.dynamic.android.partner.constant.ProviderId;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.login.data.ExtSDKInfo;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import java.util.ArrayList;
import java.util.HashMap;

class ExtSdkInitRunnable implements Runnable {
    final Commplatform platform;

    ExtSdkInitRunnable(Commplatform commplatform) {
        this.platform = commplatform;
    }

    @Override
    public void run() {
        Logger.d("NdCommplatform", "finishInitProcess ProviderList=" + SDKChannelConfig.getInstance().getProviderList() + ", FeatureList=" + SDKChannelConfig.getInstance().getFeatureList());
        // Stored entries are loaded only when the in-memory list is empty, so this run never adds
        // duplicates to it. A null query result leaves the list empty, and the loop below then
        // does nothing.
        if (this.platform.extSdkInfoList.size() == 0) {
            Logger.d("NdCommplatform", "ExtSDKDataAdapter.query");
            ArrayList<ExtSDKInfo> stored = ExtSDKDataAdapter.query(Commplatform.gameActivity);
            if (stored != null) {
                this.platform.extSdkInfoList.addAll(stored);
            }
        }
        for (ExtSDKInfo extSDKInfo : this.platform.extSdkInfoList) {
            // The secret is masked as *** here; only the provider id, pid and appid are printed.
            SafeLog.printSafeLog("NdCommplatform", "init third sdk providerID = " + extSDKInfo.providerId + ", sdk.pid = " + extSDKInfo.pid + ", sdk.appid = " + extSDKInfo.appid + ", sdk.appSecret=***", FilterMode.STRING);
            // Provider 100000 is also initialised when the provider list is empty. Providers
            // 100083 and 100060 need an explicit entry in the list. Only this branch forwards the
            // entry's pid, appid and appSecret.
            if ("100000".equals(extSDKInfo.providerId) && (SDKChannelConfig.getInstance().getProviderList().contains("100000") || StringUtil.isEmpty(SDKChannelConfig.getInstance().getProviderList()))) {
                SafeLog.printSafeLog("NdCommplatform", "sdk.pid = " + extSDKInfo.pid + ", sdk.appid = " + extSDKInfo.appid + ", sdk.secret= ***", FilterMode.STRING);
                HashMap params = new HashMap();
                params.put(ParamKey.GAMESDK_ACTIVITY, Commplatform.gameActivity);
                params.put(ParamKey.SOUTH_PROVIDER_ID, extSDKInfo.pid);
                params.put(ParamKey.SOUTH_APP_ID, extSDKInfo.appid);
                params.put(ParamKey.SOUTH_APP_SECRET, extSDKInfo.appSecret);
                // Each invokeAPI uses ApiType.INIT on the facade built from gameActivity. The
                // results are only logged.
                this.platform.getfacadeSdk(Commplatform.gameActivity).invokeAPI(ApiType.INIT, ProviderId.MMBILLING, params, new YdmmInitListener(this));
            } else if ("100083".equals(extSDKInfo.providerId) && SDKChannelConfig.getInstance().getProviderList().contains("100083")) {
                Logger.d("NdCommplatform", "init migu SDK");
                HashMap params = new HashMap();
                params.put(ParamKey.GAMESDK_ACTIVITY, Commplatform.topActivity);
                Logger.i("NdCommplatform", "PartnerSDK init start.");
                this.platform.getfacadeSdk(Commplatform.gameActivity).invokeAPI(ApiType.INIT, ProviderId.MGBILLING, params, new MiguInitListener(this));
            } else if ("100060".equals(extSDKInfo.providerId) && SDKChannelConfig.getInstance().getProviderList().contains("100060")) {
                HashMap params = new HashMap();
                params.put(ParamKey.GAMESDK_ACTIVITY, Commplatform.gameActivity);
                Logger.i("NdCommplatform", "PartnerSDK init start.");
                this.platform.getfacadeSdk(Commplatform.gameActivity).invokeAPI(ApiType.INIT, ProviderId.UNIPAY, params, new XwkjInitListener(this));
            }
        }
    }
}
