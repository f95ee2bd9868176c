/*
 * Posted to the UI thread by UniPayAsynCallback for any status other than 0, 20504 or 20505;
 * reports -18003.
 */
package com.sdk.commplatform.dynamic.android;

class UniPayAsynFailRunnable implements Runnable {
    final UniPayAsynCallback parent;

    UniPayAsynFailRunnable(UniPayAsynCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.listener.finishPayProcess(-18003);
    }
}
