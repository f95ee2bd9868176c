package com.sdk.commplatform.dynamic.android.richmobtracker;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.richmobtracker.util.RichMobLogger;

/**
 * Static front for one process-wide back end. Every call is a no-op until
 * setRichMobTrackerPlatform creates the back end, and all access to it is serialized on lock.
 */
public class RichMobTracker {

    private static Context appContext = null;
    private static IRichMobTrack tracker;
    private static final Object lock = new Object();

    public static void handleErorLog(Context context, Long errorCode, boolean value) {

        synchronized (lock) {

            if (tracker != null) {
                tracker.handleErorLog(context, errorCode, value);
            }
        }
    }

    /**
     * Sets the version number to track.
     *
     * @param appVersion
     */
    public static void setAppVersion(String appVersion) {

        synchronized (lock) {

            if (tracker != null) {
                tracker.setAppVersion(appVersion);
            }
        }
    }

    /**
     * Enable automatic exception tracking. When enabled any uncaught exceptions (fatal errors) will automatically be tracked for the application
     */
    public static void setCrashReportEnabled(Context context, boolean exceptionReportingEnable) {

        synchronized (lock) {

            if (tracker != null) {
                tracker.setCrashReportEnabled(context, exceptionReportingEnable);
            }
        }
    }

    /**
     * Set a custom User defined dimension.
     */
    public static void setCustomDimension(int index, String dimension) {

        synchronized (lock) {

            if (tracker != null) {
                tracker.setCustomDimension(index, dimension);
            }
        }
    }

    /**
     * Set a custom users defined metric.
     */
    public static void setCustomMetric(int index, String metric) {

        synchronized (lock) {

            if (tracker != null) {
                tracker.setCustomMetric(index, metric);
            }
        }
    }

    public static void setErrorCallback(RichMobErrorListener richMobErrorListener) {

        synchronized (lock) {

            if (tracker != null) {
                tracker.setErrorCallback(richMobErrorListener);
            }
        }
    }

    /**
     * Sets the logging enabled flag.
     */
    public static void setLogEnabled(boolean value) {
        // The global logger flag is set even when no back end exists yet, so a back end created
        // later picks it up at creation.
        RichMobLogger.getInstance().setLogEnable(value);

        synchronized (lock) {

            if (tracker != null) {
                tracker.setLogEnabled(value);
            }
        }
    }

    public static void setRichMobTrackerPlatform(Context context, RichMobPlatform platform, String appKey) {
        // appContext is refreshed on every call, even when the back end already exists. It serves
        // tagCaughtException when that method gets no context.
        appContext = context.getApplicationContext();

        synchronized (lock) {

            // The back end is created only once. Later calls with another platform or key are
            // ignored.
            if (tracker == null) {
                tracker = RichMobFactory.geTrack(appContext, platform, appKey);
                // A platform with no back end in RichMobFactory leaves the tracker unset.
                if (tracker == null) {
                    return;
                }

                tracker.setLogEnabled(RichMobLogger.getInstance().isLogEnable());
                // A new back end starts with crash reporting and statistics off, so nothing is
                // sent until setStatisticsEnabled(context, true) is called.
                tracker.setCrashReportEnabled(appContext, false);
                tracker.setStatisticsEnabled(appContext, false);
            }
        }
    }

    public static void setServerAddress(String serverAddress) {

        synchronized (lock) {

            if (tracker != null) {
                tracker.setServerAddress(serverAddress);
            }
        }
    }

    public static void setStatisticsEnabled(Context context, boolean value) {

        synchronized (lock) {

            if (tracker != null) {
                tracker.setStatisticsEnabled(context, value);
            }
        }
    }

    public static void setUserId(String userId) {

        synchronized (lock) {

            if (tracker != null) {
                tracker.setUserId(userId);
            }
        }
    }

    public static void tagCaughtException(Context context, Exception e, Boolean fatalError) {

        // A null context falls back to the application context saved by setRichMobTrackerPlatform.
        if (context == null) {
            context = appContext;
        }

        synchronized (lock) {

            if (tracker != null) {
                tracker.tagCaughtException(context, e, fatalError);
            }
        }
    }

    /**
     * Tracks user interaction events for an application.
     *
     * @param category -Category name for the event, e.g. BUTTON_INTERACTION
     * @param action   - Action name for the event, e.g. SIGNIN_PRESSED
     * @param label    - Label name for the event, e.g. REGISTRATION_SCREEN
     * @param value    - Additional value information for the event
     */
    public static void tagEvent(String category, String action, String label, Long value) {

        synchronized (lock) {

            if (tracker != null) {
                tracker.tagEvent(category, action, label, value);
            }
        }
    }

    /**
     * Tracks a screen view for the application.
     */
    public static void tagScreen(String screenName) {

        synchronized (lock) {

            if (tracker != null) {
                tracker.tagScreen(screenName);
            }
        }
    }

    public static void tagTiming(String category, Long value, String name, String label) {

        synchronized (lock) {

            if (tracker != null) {
                tracker.tagTiming(category, value, name, label);
            }
        }
    }

    /**
     * Tracks a product checkout.
     */
    public static void tagTransaction(String id, String name, String category, String brand, String variant, Double price,
                                      Integer quantity, String transactionId, String checkoutOptions) {

        synchronized (lock) {

            if (tracker != null) {
                tracker.tagTransaction(id, name, category, brand, variant, price, quantity, transactionId, checkoutOptions);
            }
        }
    }
}
