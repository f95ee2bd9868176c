/*
 * Outcome of the confirm page; the reported flag lets at most one of the three be called per page.
 */
package com.sdk.commplatform.dynamic.android.ui;

/**
 * 订购确认页面回调
 */
public interface SubPremiumPkgConfirmCallback {

	void success();

	void failure();

	void cancel();
}
