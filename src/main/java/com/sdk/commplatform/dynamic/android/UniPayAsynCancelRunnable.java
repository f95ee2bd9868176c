/*
 * Posted to the UI thread by UniPayAsynCallback.operationEnd when no result came; reports -18004
 * to the pay listener.
 */
package com.sdk.commplatform.dynamic.android;

class UniPayAsynCancelRunnable implements Runnable {
    final UniPayAsynCallback parent;

    UniPayAsynCancelRunnable(UniPayAsynCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.listener.finishPayProcess(-18004);
    }
}
