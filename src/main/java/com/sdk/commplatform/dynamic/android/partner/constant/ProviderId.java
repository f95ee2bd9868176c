/*
 * Channel identifiers given as providerId to PartnerSDKFacade.invokeAPI; they are compared as
 * exact strings, so each value must stay distinct.
 */
package com.sdk.commplatform.dynamic.android.partner.constant;

/**
 * 渠道编号，用来区分，不同的渠道，不同的三方代理，在PartnerSDKFacade层必须有
 */
public interface ProviderId {
    String MMBILLING                 = "ydmm";
    String MGBILLING                 = "migu";
    String UNIPAY                 = "xwkj";
    String FACEBOOK               = "facebook";
    String HWIDSDK               = "hwidsdk";
    String EDATA                     = "edata";
    String GA                     = "ga";
}
