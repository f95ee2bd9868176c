/*
 * Platform choices for the tracker factory; only the first has a back end.
 */
package com.sdk.commplatform.dynamic.android.richmobtracker;

public enum RichMobPlatform {
    RichMobPlatFormGoogle, RichMobPlatFormUMeng, RichMobPlatFormMobileAgent,
}
