/*
 * Delivers the failure result, -1 with null, to the listener of the parent VirtualBalanceCallback,
 * for posting to the UI thread.
 */
package com.sdk.commplatform.dynamic.android;

class VirtualBalanceFailRunnable implements Runnable {
    final VirtualBalanceCallback parent;

    VirtualBalanceFailRunnable(VirtualBalanceCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.operation.callback(-1, null);
    }
}
