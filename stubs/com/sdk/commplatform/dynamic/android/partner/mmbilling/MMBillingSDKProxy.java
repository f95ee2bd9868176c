/*
 * Stand-in for the MM (provider ydmm) carrier billing SDK: see CarrierBilling.
 */
package com.sdk.commplatform.dynamic.android.partner.mmbilling;

import com.sdk.commplatform.dynamic.android.partner.constant.ResultCode;
import com.sdk.commplatform.stub.CarrierBilling;

public class MMBillingSDKProxy extends CarrierBilling {

	@Override
	protected String paidCode() {
		return ResultCode.RESULT_YDMM_ORDER_SUCCESS;
	}
}
