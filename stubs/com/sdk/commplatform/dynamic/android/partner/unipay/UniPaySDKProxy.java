/*
 * Stand-in for the WO (provider xwkj) carrier billing SDK: see CarrierBilling.
 */
package com.sdk.commplatform.dynamic.android.partner.unipay;

import com.sdk.commplatform.stub.CarrierBilling;

public class UniPaySDKProxy extends CarrierBilling {
}
