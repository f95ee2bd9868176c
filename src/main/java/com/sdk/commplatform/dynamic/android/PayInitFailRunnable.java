/*
 * Handles a failed pay init on the UI thread by recording code 999 for the order serial and ending
 * the pay process with -18003.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;

class PayInitFailRunnable implements Runnable {
    final PayInitCallback parent;

    PayInitFailRunnable(PayInitCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Type 0 reports UniPay and type 1 reports uniPayAsyn; any other type sends no event, but
        // the record and the listener call still run.
        if (this.parent.payType == 0) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "UniPay", "fail", 0L);
        } else if (this.parent.payType == 1) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "uniPayAsyn", "fail", 0L);
        }
        this.parent.platform.insertAndSendRecord("999", this.parent.buyInfo.getSerial());
        this.parent.listener.finishPayProcess(-18003);
    }
}
