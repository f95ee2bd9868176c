/*
 * Maps a provider id string to a lazily created, process-wide PartnerSDK proxy, or to null when
 * none is available. Each supported id has its own static slot. On the first request the proxy
 * class is loaded by name, created with its no-arg constructor and kept only if its isFound check
 * passes. A load failure or a failed check stores the NotFoundPartnerSDK instance instead, so the
 * slot counts as tried, while callers still receive null for it. The method is synchronized on the
 * class, so concurrent first calls cannot create two proxies for one slot.
 */
package com.sdk.commplatform.dynamic.android.partner.factory;

import com.sdk.commplatform.dynamic.android.partner.NotFoundPartnerSDK;
import com.sdk.commplatform.dynamic.android.partner.PartnerSDK;
import com.sdk.commplatform.dynamic.java.log.Logger;

public class PartnerSDKFactory {
    private static final String TAG = "PartnerSDKFactory";
    /**
     * Each slot has three states: null means not yet tried, the NotFoundPartnerSDK instance means
     * tried and unavailable, and any other value is the working proxy.
     */
    private static PartnerSDK uniPaySdk = null;
    private static PartnerSDK mmBillingSdk = null;
    private static PartnerSDK miguBillingSdk = null;
    private static PartnerSDK facebookSdk = null;
    private static PartnerSDK hwidSdk = null;
    private static PartnerSDK gaSdk = null;
    private static PartnerSDK eDataSdk = null;

    /**
     * Returns null for an unrecognised id and for a null id, since equals is called on the
     * literal. It also returns null for a provider whose proxy failed to load or reported not
     * found. For example, the first "facebook" call loads FaceBookSDKProxy, which checks for the
     * Facebook SDK classes; if they are missing, facebookSdk holds the not-found instance and this
     * and later "facebook" calls return null without retrying reflection.
     */
    public static synchronized PartnerSDK getSDKByProviderId(String providerId) {
        Logger.d(TAG, "getSDKByProviderId providerId=" + providerId);
        PartnerSDK result = null;
        // Every branch follows the same steps: create the proxy only while its slot is null, fall
        // back to the not-found instance, then return the slot unless it holds that instance.
        if ("xwkj".equals(providerId)) {
            if (uniPaySdk == null) {
                try {
                    // Loading by name means a proxy class absent at run time surfaces as a caught
                    // ClassNotFoundException rather than a link error in this class.
                    Class cls = Class.forName("com.sdk.commplatform.dynamic.android.partner.unipay.UniPaySDKProxy");
                    // Class.newInstance needs an accessible no-arg constructor; an abstract class
                    // raises InstantiationException and an inaccessible constructor raises
                    // IllegalAccessException, and both are caught below.
                    uniPaySdk = (PartnerSDK) cls.newInstance();
                    // A proxy that loads but cannot find its own third-party library is replaced
                    // by the not-found instance.
                    if (!uniPaySdk.isFound()) {
                        Logger.w(TAG, "unipaysdk is not found");
                        uniPaySdk = NotFoundPartnerSDK.getInstance();
                    }
                } catch (ClassNotFoundException e) {
                    uniPaySdk = NotFoundPartnerSDK.getInstance();
                    Logger.e(TAG, "uniPaySdk e = " + e.getMessage());
                } catch (InstantiationException e) {
                    uniPaySdk = NotFoundPartnerSDK.getInstance();
                    Logger.e(TAG, "uniPaySdk e = " + e.getMessage());
                } catch (IllegalAccessException e) {
                    uniPaySdk = NotFoundPartnerSDK.getInstance();
                    Logger.e(TAG, "uniPaySdk e = " + e.getMessage());
                }
            }

            // Identity comparison with the not-found instance decides between handing out the
            // proxy and leaving result null.
            if (uniPaySdk != NotFoundPartnerSDK.getInstance()) {
                result = uniPaySdk;
            }
        } else if ("ydmm".equals(providerId)) {
            // Same lazy pattern for MMBillingSDKProxy; unlike the branch above, a false isFound is
            // not logged here.
            if (mmBillingSdk == null) {
                try {
                    Class cls = Class.forName("com.sdk.commplatform.dynamic.android.partner.mmbilling.MMBillingSDKProxy");
                    mmBillingSdk = (PartnerSDK) cls.newInstance();
                    if (!mmBillingSdk.isFound()) {
                        mmBillingSdk = NotFoundPartnerSDK.getInstance();
                    }
                } catch (ClassNotFoundException e) {
                    Logger.e(TAG, "mmBillingSdk e = " + e.getMessage());
                    mmBillingSdk = NotFoundPartnerSDK.getInstance();
                } catch (InstantiationException e) {
                    Logger.e(TAG, "mmBillingSdk e = " + e.getMessage());
                    mmBillingSdk = NotFoundPartnerSDK.getInstance();
                } catch (IllegalAccessException e) {
                    Logger.e(TAG, "mmBillingSdk e = " + e.getMessage());
                    mmBillingSdk = NotFoundPartnerSDK.getInstance();
                }

            }
            if (mmBillingSdk != NotFoundPartnerSDK.getInstance()) {
                result = mmBillingSdk;
            }
        } else if ("migu".equals(providerId)) {
            // Same lazy pattern for MiguBillingSDKProxy.
            if (miguBillingSdk == null) {
                try {
                    Class cls = Class.forName("com.sdk.commplatform.dynamic.android.partner.migubilling.MiguBillingSDKProxy");
                    miguBillingSdk = (PartnerSDK) cls.newInstance();
                    if (!miguBillingSdk.isFound()) {
                        miguBillingSdk = NotFoundPartnerSDK.getInstance();
                    }
                } catch (ClassNotFoundException e) {
                    Logger.e(TAG, "mgBillingSdk e = " + e.getMessage());
                    miguBillingSdk = NotFoundPartnerSDK.getInstance();
                } catch (InstantiationException e) {
                    Logger.e(TAG, "mgBillingSdk e = " + e.getMessage());
                    miguBillingSdk = NotFoundPartnerSDK.getInstance();
                } catch (IllegalAccessException e) {
                    Logger.e(TAG, "mgBillingSdk e = " + e.getMessage());
                    miguBillingSdk = NotFoundPartnerSDK.getInstance();
                }

            }
            if (miguBillingSdk != NotFoundPartnerSDK.getInstance()) {
                result = miguBillingSdk;
            }
        } else if ("facebook".equals(providerId)) {
            // Same lazy pattern for FaceBookSDKProxy, whose isFound checks for the Facebook SDK
            // entry class.
            if (facebookSdk == null) {
                try {
                    Class cls = Class.forName("com.sdk.commplatform.dynamic.android.partner.facebook.FaceBookSDKProxy");
                    facebookSdk = (PartnerSDK) cls.newInstance();
                    if (!facebookSdk.isFound()) {
                        facebookSdk = NotFoundPartnerSDK.getInstance();
                    }
                } catch (ClassNotFoundException e) {
                    Logger.e(TAG, "facebookSDK e = " + e.getMessage());
                    facebookSdk = NotFoundPartnerSDK.getInstance();
                } catch (InstantiationException e) {
                    Logger.e(TAG, "facebookSDK e = " + e.getMessage());
                    facebookSdk = NotFoundPartnerSDK.getInstance();
                } catch (IllegalAccessException e) {
                    Logger.e(TAG, "facebookSDK e = " + e.getMessage());
                    facebookSdk = NotFoundPartnerSDK.getInstance();
                }
            }
            if (facebookSdk != NotFoundPartnerSDK.getInstance()) {
                result = facebookSdk;
            }
        } else if ("hwidsdk".equals(providerId)) {
            // Same lazy pattern for HwidSDKProxy.
            if (hwidSdk == null) {
                try {
                    Class cls = Class.forName("com.sdk.commplatform.dynamic.android.partner.hwidsdk.HwidSDKProxy");
                    hwidSdk = (PartnerSDK) cls.newInstance();
                    if (!hwidSdk.isFound()) {
                        hwidSdk = NotFoundPartnerSDK.getInstance();
                    }
                } catch (ClassNotFoundException e) {
                    Logger.e(TAG, "HWIDSDK e = " + e.getMessage());
                    hwidSdk = NotFoundPartnerSDK.getInstance();
                } catch (InstantiationException e) {
                    Logger.e(TAG, "HWIDSDK e = " + e.getMessage());
                    hwidSdk = NotFoundPartnerSDK.getInstance();
                } catch (IllegalAccessException e) {
                    Logger.e(TAG, "HWIDSDK e = " + e.getMessage());
                    hwidSdk = NotFoundPartnerSDK.getInstance();
                }
            }
            if (hwidSdk != NotFoundPartnerSDK.getInstance()) {
                result = hwidSdk;
            }
        } else if ("ga".equals(providerId)) {
            // Same lazy pattern for GASubmitProxy.
            if (gaSdk == null) {
                try {
                    Class cls = Class.forName("com.sdk.commplatform.dynamic.android.partner.ga.GASubmitProxy");
                    gaSdk = (PartnerSDK) cls.newInstance();
                    if (!gaSdk.isFound()) {
                        gaSdk = NotFoundPartnerSDK.getInstance();
                    }
                } catch (ClassNotFoundException e) {
                    Logger.e(TAG, "GASubmitProxy e = " + e.getMessage());
                    gaSdk = NotFoundPartnerSDK.getInstance();
                } catch (InstantiationException e) {
                    Logger.e(TAG, "GASubmitProxy e = " + e.getMessage());
                    gaSdk = NotFoundPartnerSDK.getInstance();
                } catch (IllegalAccessException e) {
                    Logger.e(TAG, "GASubmitProxy e = " + e.getMessage());
                    gaSdk = NotFoundPartnerSDK.getInstance();
                }
            }
            if (gaSdk != NotFoundPartnerSDK.getInstance()) {
                result = gaSdk;
            }
        } else if ("edata".equals(providerId)) {
            // Same lazy pattern for EDataSdkProxy, the last id recognised; any other id falls
            // through with result still null.
            if (eDataSdk == null) {
                try {
                    Class cls = Class.forName("com.sdk.commplatform.dynamic.android.partner.edata.EDataSdkProxy");
                    eDataSdk = (PartnerSDK) cls.newInstance();
                    if (!eDataSdk.isFound()) {
                        eDataSdk = NotFoundPartnerSDK.getInstance();
                    }
                } catch (ClassNotFoundException e) {
                    Logger.e(TAG, "EDataSdkProxy e = " + e.getMessage());
                    eDataSdk = NotFoundPartnerSDK.getInstance();
                } catch (InstantiationException e) {
                    Logger.e(TAG, "EDataSdkProxy e = " + e.getMessage());
                    eDataSdk = NotFoundPartnerSDK.getInstance();
                } catch (IllegalAccessException e) {
                    Logger.e(TAG, "EDataSdkProxy e = " + e.getMessage());
                    eDataSdk = NotFoundPartnerSDK.getInstance();
                }
            }
            if (eDataSdk != NotFoundPartnerSDK.getInstance()) {
                result = eDataSdk;
            }
        }

        // Null here means no branch matched or the chosen slot holds the not-found instance;
        // callers must check for it before use.
        return result;
    }
}
