package com.sdk.commplatform.dynamic.android.richmobtracker;

import android.content.Context;

/**
 * Back end that RichMobTracker forwards every call to. SimpleRichMobTracker implements all of
 * these methods as no-ops.
 */
public interface IRichMobTrack {
    void handleErorLog(Context context, Long errorCode, boolean value);

    /**
     * Sets the version number to track.
     *
     * @param appVersion
     */
    void setAppVersion(String appVersion);

    /**
     * Enable automatic exception tracking. When enabled any uncaught exceptions (fatal errors) will automatically be tracked for the application
     */
    void setCrashReportEnabled(Context context, boolean enabled);

    /**
     * Set a custom User defined dimension.
     */
    void setCustomDimension(int index, String value);

    /**
     * Set a custom users defined metric.
     */
    void setCustomMetric(int index, String value);

    /**
     * Listener for errors the back end detects. Implementations may ignore it.
     */
    void setErrorCallback(RichMobErrorListener listener);

    void setServerAddress(String serverAddress);

    /**
     * Sets the logging enabled flag.
     */
    void setLogEnabled(boolean enabled);

    /**
     * Hits are only sent while statistics are enabled. RichMobTracker turns them off when it
     * creates a back end.
     */
    void setStatisticsEnabled(Context context, boolean enabled);

    void setUserId(String userId);

    void tagCaughtException(Context context, Exception exception, Boolean isFatal);

    /**
     * Tracks user interaction events for an application.
     *
     * @param category -Category name for the event, e.g. BUTTON_INTERACTION
     * @param action   - Action name for the event, e.g. SIGNIN_PRESSED
     * @param label    - Label name for the event, e.g. REGISTRATION_SCREEN
     * @param value    - Additional value information for the event
     */
    void tagEvent(String category, String action, String label, Long value);

    /**
     * Tracks a screen view for the application.
     */
    void tagScreen(String screenName);

    /**
     * value is the measured time, and variable names what was timed (the hit's timing variable).
     */
    void tagTiming(String category, Long value, String variable, String label);

    /**
     * Tracks a product checkout.
     */
    void tagTransaction(String id, String name, String category, String brand, String variant, Double price, Integer quantity, String transactionId, String checkoutOptions);
}
