/*
 * Opens the payment record page for an MM payment by starting ProxyActivity with the
 * WebviewActivity class name in extra.class. A bundle carries the page parameters. The URL is the
 * ServerUrl portal address plus /tpf/loadPage.html. The bundle also holds the raw MM pay result,
 * the order ID, the project ID from SDKConfig and the app ID saved in preferences.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;

class MmPayRecordRunnable implements Runnable {
    final Commplatform commplatform;
    final String mmPayResult;
    final String orderId;
    final Context context;

    MmPayRecordRunnable(final Commplatform commplatform, final String mmPayResult, final String orderId, final Context context) {
        this.commplatform = commplatform;
        this.mmPayResult = mmPayResult;
        this.orderId = orderId;
        this.context = context;
    }
    
    @Override
    public void run() {
        final Intent intent = new Intent();
        intent.setClass(Commplatform.appContext, ProxyActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-activity
        // context; without it startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.ui.WebviewActivity");
        final Bundle extras = new Bundle();
        extras.putString("url", ServerUrl.getPortalONEHttpAddr() + "/tpf/loadPage.html");
        extras.putBoolean("isPay", true);
        // mmPayResult and orderId go in as given, so a null value is stored as a null extra.
        extras.putString("mmpayresult", this.mmPayResult);
        extras.putString("orderid", this.orderId);
        extras.putString("projectid", SDKConfig.getInstance().getProjectID());
        extras.putString("appid", SDKSharePreference.getInitAppID(this.context));
        // paystatus is always 1 and ispayrecord always true, whatever mmPayResult holds.
        extras.putInt("paystatus", 1);
        extras.putBoolean("ispayrecord", true);
        intent.putExtras(extras);
        // Started from the application context, so in a new task. context is used only to read the
        // app ID.
        Commplatform.appContext.startActivity(intent);
    }
}
