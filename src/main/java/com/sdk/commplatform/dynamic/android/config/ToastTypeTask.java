/*
 * Turns a numeric toast type into a string from the SDK's resources and, when run, passes it with
 * the task's context to PlatformTools.showToast.
 */
package com.sdk.commplatform.dynamic.android.config;

import android.content.Context;
import android.content.res.Resources;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.java.log.Logger;

final class ToastTypeTask implements Runnable {
	/**
	 * Read only in run, where it selects which string resource is shown.
	 */
	final int toastType;
	final Context context;

	ToastTypeTask(int toastType, Context context) {
		this.toastType = toastType;
		this.context = context;
	}

	@Override
	public void run() {
		// getString throws Resources.NotFoundException for an id with no string; the catch logs it
		// instead of letting it escape run.
		try {
			// Only types 1, 2 and 3 show a toast; any other value is only logged.
			switch (toastType) {
			case 1:
				PlatformTools.showToast(context, Commplatform.getInstance().getSdkResources().getResources().getString(
						R.string.toast_no_network));
				break;

			case 2:
				PlatformTools.showToast(context, Commplatform.getInstance().getSdkResources().getResources().getString(
						R.string.toast_not_login));
				break;

			case 3:
				PlatformTools.showToast(context, Commplatform.getInstance().getSdkResources().getResources().getString(
						R.string.unipay_result_failed));
				break;

			default:
				Logger.d("PlatformTools", "runOnUiThread, default case.");
				break;
			}
		} catch (Resources.NotFoundException e) {
			Logger.e("PlatformTools", "e = " + e.getMessage());
		}
	}
}
