/*
 * Callback contract for reporting a numeric error code with its message.
 */
package com.sdk.commplatform.dynamic.android.richmobtracker;

public interface RichMobErrorListener {
    public void onErrorDetected(long errorCode, String errorMessage);
}
