package com.sdk.commplatform.dynamic.android;

import android.content.Intent;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.ui.permission.EmptyActivity;

/**
 * Opens the permission screen for an init task that lacks permissions; init continues from the
 * screen's callback.
 */
class InnerinitPermissionCheck implements Runnable {
    final MainThreadInitTask initTask;

    InnerinitPermissionCheck(MainThreadInitTask initTask) {
        this.initTask = initTask;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setClass(initTask.context, ProxyActivity.class);
        intent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.ui.permission.EmptyActivity");
        initTask.context.startActivity(intent);
        // Confirm runs innerinit with the task's values; refusal finishes init with 1.
        EmptyActivity.setCallback(new InitPermissionCallback(initTask.commplatform, initTask.initCallback,
                initTask.context, initTask.initInfo));
    }
}
