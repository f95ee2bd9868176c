package com.sdk.commplatform.dynamic.android.richmobtracker.mobadapter;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.richmobtracker.IRichMobTrack;
import com.sdk.commplatform.dynamic.android.richmobtracker.RichMobErrorListener;
import com.sdk.commplatform.dynamic.android.richmobtracker.util.RichMobLogger;

/**
 * No-op base for back ends. Subclasses override the calls they support and gate sending on
 * checkStatistics.
 */
public class SimpleRichMobTracker implements IRichMobTrack {

    /**
     * Off by default. Only setStatisticsEnabled changes it.
     */
    protected boolean mStatisticsEnable = false;

    /**
     * Returns the statistics flag and logs a debug line each time a call is skipped because the
     * flag is off.
     */
    protected boolean checkStatistics() {

        if (!mStatisticsEnable) {
            RichMobLogger.getInstance().d("page or event is ignored since statistics funtion is off !");
        }
        return mStatisticsEnable;
    }

    @Override
    public void handleErorLog(Context context, Long errorCode, boolean value) {

    }

    /**
     * Sets the version number to track.
     *
     * @param appVersion
     */
    @Override
    public void setAppVersion(String appVersion) {
    }

    /**
     * Enable automatic exception tracking.
     */
    @Override
    public void setCrashReportEnabled(Context context, boolean exceptionReportingEnable) {
    }

    /**
     * Set a custom User defined dimension.
     */
    @Override
    public void setCustomDimension(int dimensionIdentifier, String dimension) {
    }

    /**
     * Set a custom users defined metric.
     */
    @Override
    public void setCustomMetric(int metricIdentifier, String metric) {
    }

    @Override
    public void setErrorCallback(RichMobErrorListener richMobErrorListener) {
    }

    /**
     * Sets the logging enabled flag.
     */
    @Override
    public void setLogEnabled(boolean enabled) {
        // Only the shared logger's flag changes here. Subclasses add their own logging level on
        // top of it.
        RichMobLogger.getInstance().setLogEnable(enabled);
    }

    @Override
    public void setServerAddress(String serverAddress) {
    }

    @Override
    public void setStatisticsEnabled(Context context, boolean enable) {
        mStatisticsEnable = enable;
    }

    @Override
    public void setUserId(String userId) {
    }

    @Override
    public void tagCaughtException(Context context, Exception e, Boolean fatalError) {
    }

    /**
     * Tracks user interaction events for an application.
     *
     * @param category -Category name for the event, e.g. BUTTON_INTERACTION
     * @param action   - Action name for the event, e.g. SIGNIN_PRESSED
     * @param label    - Label name for the event, e.g. REGISTRATION_SCREEN
     * @param value    - Additional value information for the event
     */
    @Override
    public void tagEvent(String category, String action, String label, Long value) {

    }

    /**
     * Tracks a screen view for the application.
     */
    @Override
    public void tagScreen(String screenName) {
    }

    @Override
    public void tagTiming(String category, Long value, String name, String label) {
    }

    /**
     * Tracks a product checkout.
     */
    @Override
    public void tagTransaction(String id, String name, String category, String brand, String variant, Double price,
                               Integer quantity, String transactionId, String checkoutOptions) {
    }
}
