/*
 * Stand-in for the Migu (provider migu) carrier billing SDK: see CarrierBilling.
 */
package com.sdk.commplatform.dynamic.android.partner.migubilling;

import com.sdk.commplatform.stub.CarrierBilling;

public class MiguBillingSDKProxy extends CarrierBilling {
}
