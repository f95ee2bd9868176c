/*
 * Receives the new network type name each time the receiver sees it change.
 */
package com.sdk.commplatform.dynamic.android.receiver;

public interface NetworkChangeCallback {
    void onNetworkChange(String currentTypeName);
}
