/*
 * Abstract pair of callbacks reporting whether an internal initialization succeeded or failed.
 */
package com.sdk.commplatform.dynamic.android;

public abstract class InnerInitCallback {
    /**
     * 初始化成功回调
     */
    public abstract void innerInitSuccess();

    /**
     * 初始化失败回调
     */
    public abstract void innerInitFailure();
}
