/*
 * Posted by the search callback's failure path so that the listener gets -1 with no data on the
 * Activity's UI thread.
 */
package com.sdk.commplatform.dynamic.android;

class SearchPayResultFailRunnable implements Runnable {
    final SearchPayResultCallback parent;

    SearchPayResultFailRunnable(SearchPayResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.operation.callback(-1, null);
    }
}
