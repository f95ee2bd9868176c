/*
 * Sends tracking calls to Google Analytics through one Tracker, built from an app key that is
 * either passed in or read from manifest meta-data. Every send first passes checkStatistics, which
 * needs the inherited statistics flag on and analytics present. Hits are therefore dropped until
 * setStatisticsEnabled is called with true. Enabling crash reporting installs an inner handler as
 * the process-wide default uncaught-exception handler. That handler sends a fatal hit, then chains
 * to the handler it replaced; disabling crash reporting puts that earlier handler back.
 */
package com.sdk.commplatform.dynamic.android.richmobtracker.mobadapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.sdk.commplatform.dynamic.android.richmobtracker.util.RichMobLogger;

import java.io.PrintWriter;
import java.io.StringWriter;

public class GoogleTracker extends SimpleRichMobTracker {

    /**
     * Installed crash handler, or null while crash reporting is off; it is only changed inside
     * synchronized(this) in setCrashReportEnabled.
     */
    GAErrorHandler errorHandler;

    private GoogleAnalytics analytics;

    private Tracker tracker;

    /**
     * Builds descriptions of caught exceptions, created on first use.
     */
    private StandardExceptionParser exceptionParser;

    public GoogleTracker(Context context) {
        analytics = GoogleAnalytics.getInstance(context);
        // getAppKey returns null when the meta-data is missing, and that null is passed to
        // newTracker unchanged.
        tracker = analytics.newTracker(getAppKey(context));
        // Sets the "useSecure" field to "1" on this tracker, so it goes out with the hits it
        // sends.
        tracker.set("useSecure", "1");
        tracker.enableAdvertisingIdCollection(true);

        // A 15-second local dispatch period, set on the shared GoogleAnalytics instance, so it
        // applies beyond this tracker.
        GoogleAnalytics.getInstance(context).setLocalDispatchPeriod(15);
    }

    public GoogleTracker(Context context, String appKey) {
        analytics = GoogleAnalytics.getInstance(context);
        // An explicit null key falls back to the manifest value, so both constructors pick the
        // same key when none is given.
        tracker = analytics.newTracker(appKey == null ? getAppKey(context) : appKey);
        tracker.set("useSecure", "1");
        tracker.enableAdvertisingIdCollection(true);

        GoogleAnalytics.getInstance(context).setLocalDispatchPeriod(15);
    }

    /**
     * Reads the "GOOGLE_APPKEY" string from the application's manifest meta-data. It returns null,
     * logging at debug level, when the package lookup fails, the meta-data bundle is absent or the
     * key is missing.
     */
    private static String getAppKey(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (ai != null) {
                // metaData is null when the manifest declares no meta-data at all, so it is
                // checked before reading.
                String key = ai.metaData != null ? ai.metaData.getString("GOOGLE_APPKEY") : null;
                if (key != null) {
                    return key;
                } else {
                    RichMobLogger.getInstance().d("Could not read APPKEY meta-data from AndroidManifest.xml.");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            RichMobLogger.getInstance().d("Could not read APPKEY meta-data from AndroidManifest.xml.");
        }
        return null;
    }

    @Override
    protected boolean checkStatistics() {
        // The inherited check runs first and logs when statistics are off; the added null check
        // keeps sends from running without an Analytics instance.
        return super.checkStatistics() && analytics != null;
    }

    @Override
    public void setAppVersion(String appVersion) {

        // A null or empty version is ignored, so any "&av" value set earlier stays in place.
        if (checkStatistics() && appVersion != null && appVersion.length() != 0) {

            tracker.set("&av", appVersion);
        }
    }

    @Override
    public void setCrashReportEnabled(Context context, boolean exceptionReportingEnable) {
        // Locking on this tracker keeps two callers from both installing a handler. A second
        // install would chain to the first.
        synchronized (this) {

            if (exceptionReportingEnable) {

                // Enabling while already enabled keeps the existing handler.
                if (errorHandler == null) {
                    errorHandler = new GAErrorHandler(context);
                }
            } else {

                if (errorHandler != null) {
                    // Restores the handler saved at install time, then drops the reference.
                    errorHandler.resetErrorHandler();
                    errorHandler = null;
                }
            }
        }
    }

    @Override
    public void setCustomDimension(int dimensionIdentifier, String dimension) {

        // Identifiers must be positive; 0 or a negative value sends nothing. The dimension goes
        // out attached to a screen-view hit.
        if (checkStatistics() && dimensionIdentifier > 0) {

            tracker.send(new HitBuilders.ScreenViewBuilder()
                    .setCustomDimension(dimensionIdentifier, dimension)
                    .build()
            );
        }
    }

    @Override
    public void setCustomMetric(int metricIdentifier, String metric) {

        if (checkStatistics() && metricIdentifier > 0) {

            // The metric string is parsed as a float: "2.5" becomes 2.5f. A null value throws
            // NullPointerException and a non-numeric one throws NumberFormatException.
            tracker.send(new HitBuilders.ScreenViewBuilder()
                    .setCustomMetric(metricIdentifier, Float.parseFloat(metric))
                    .build()
            );
        }
    }

    @Override
    public void setLogEnabled(boolean enabled) {
        // Keeps the shared logger flag in step before changing the Analytics log level.
        super.setLogEnabled(enabled);

        if (analytics != null) {

            if (enabled) {
                // Verbose Analytics logging when on; when off, only errors are logged.
                analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
            } else {
                analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);
            }
        }
    }

    @Override
    public void setUserId(String userId) {

        // A null or empty id is ignored, so a previously set "&uid" stays on later hits.
        if (checkStatistics() && userId != null && userId.length() != 0) {

            tracker.set("&uid", userId);
        }
    }

    @Override
    public void tagCaughtException(Context context, Exception ex, Boolean fatal) {

        if (checkStatistics()) {

            // Created lazily with the first context passed in and reused afterwards; null is given
            // as the list of extra package names.
            if (exceptionParser == null) {
                exceptionParser = new StandardExceptionParser(context, null);
            }

            // The description uses the calling thread's name. setFatal takes a primitive, so a
            // null fatal flag fails on unboxing.
            tracker.send(new HitBuilders.ExceptionBuilder()
                    .setDescription(
                            exceptionParser.getDescription(Thread.currentThread().getName(), ex)
                    )
                    .setFatal(fatal)
                    .build()
            );
        }
    }

    @Override
    public void tagEvent(String category, String action, String label, Long value) {

        if (checkStatistics()) {

            // A null value is sent as 0, since the builder takes a primitive long.
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(value == null ? 0L : value)
                    .build()
            );
        }
    }

    @Override
    public void tagScreen(String screenName) {

        if (checkStatistics()) {

            // The screen view carries this name. Clearing "&cd" afterwards keeps later hits from
            // reporting this screen.
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());

            tracker.set("&cd", null);
        }
    }

    @Override
    public void tagTiming(String category, Long value, String name, String label) {

        if (checkStatistics()) {

            // setValue takes a primitive long, so a null value fails on unboxing. The name is sent
            // as the timing variable.
            tracker.send(new HitBuilders.TimingBuilder()
                    .setCategory(category)
                    .setValue(value)
                    .setVariable(name)
                    .setLabel(label)
                    .build()
            );
        }
    }

    @Override
    public void tagTransaction(String id, String name, String category, String brand, String variant, Double price,
                               Integer quantity, String transactionId, String checkoutOptions) {

        if (checkStatistics()) {

            // setPrice and setQuantity take primitives, so a null price or quantity fails on
            // unboxing.
            Product product = new Product()
                    .setId(id)
                    .setName(name)
                    .setCategory(category)
                    .setBrand(brand)
                    .setVariant(variant)
                    .setPrice(price)
                    .setQuantity(quantity);

            // The product and a checkout action travel on one screen-view hit; no separate
            // transaction hit is sent.
            ProductAction action = new ProductAction("checkout")
                    .setTransactionId(transactionId)
                    .setCheckoutOptions(checkoutOptions);

            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                    .addProduct(product)
                    .setProductAction(action);

            tracker.send(builder.build());
        }
    }

    /**
     * Reports an uncaught exception to Analytics as a fatal hit while statistics are on, then passes
     * it on to the handler that was installed before, so the normal crash handling still follows.
     */
    private class GAErrorHandler implements Thread.UncaughtExceptionHandler {
        private Context context;
        private Thread.UncaughtExceptionHandler defaultHandler;

        public GAErrorHandler(Context context) {
            // Keeps the application context so the handler does not hold on to a shorter-lived
            // context.
            this.context = context.getApplicationContext();
            // Saves the handler in place before replacing it. If it is null, uncaught exceptions
            // are only reported and not passed on.
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }

        private void reportException(Throwable ex) {
            if (ex == null) {
                RichMobLogger.getInstance().e("Exception is null in handleException");
            } else if (context == null) {
                RichMobLogger.getInstance().e("context is null in handleException");
            } else if (checkStatistics()) {
                StringWriter stackTrace = new StringWriter();
                PrintWriter writer = new PrintWriter(stackTrace);
                ex.printStackTrace(writer);
                // Prints each cause in turn after the top-level trace, into the same writer.
                for (Throwable t = ex.getCause(); t != null; t = t.getCause()) {
                    t.printStackTrace(writer);
                }
                String report = stackTrace.toString();
                writer.close();

                // Always sent as fatal, unlike tagCaughtException, which takes the flag from its
                // caller.
                tracker.send(new HitBuilders.ExceptionBuilder()
                        .setDescription(report)
                        .setFatal(true)
                        .build()
                );
            }
        }

        public void resetErrorHandler() {
            // Does nothing when no earlier handler existed, so this handler then stays installed.
            if (defaultHandler != null) {
                Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
            }
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // Reporting comes first so the hit is queued before the earlier handler runs.
            reportException(ex);

            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        }
    }
}
