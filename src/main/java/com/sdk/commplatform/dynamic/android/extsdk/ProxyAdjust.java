package com.sdk.commplatform.dynamic.android.extsdk;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.lang.reflect.InvocationTargetException;

/**
 * Reaches the Adjust tracking SDK only through reflection on a ClassLoader the caller supplies, so
 * this class compiles and runs without that SDK. A null loader, an empty event id or a missing SDK
 * makes the call a logged no-op.
 */
public class ProxyAdjust {
    private static final String TAG = "ProxyAdjust";

    private static final String ADJUST_CLASS_NAME = "com.adjust.sdk.Adjust";
    private static final String ADJUST_EVENT_CLASS_NAME = "com.adjust.sdk.AdjustEvent";

    // 通过反射上报一次带收入的事件
    public static void trackEvent(ClassLoader classLoader, String eventId, double revenue, String currency) {
        Logger.d(TAG, "trackEvent");
        if (classLoader == null || eventId == null || eventId.length() == 0) {
            Logger.d(TAG, "loader==null or no event id");
            return;
        }
        try {
            Class eventClazz = classLoader.loadClass(ADJUST_EVENT_CLASS_NAME);
            Object event = eventClazz.getConstructor(String.class).newInstance(eventId);
            eventClazz.getMethod("setRevenue", double.class, String.class).invoke(event, revenue, currency);
            classLoader.loadClass(ADJUST_CLASS_NAME).getMethod("trackEvent", eventClazz).invoke(null, event);
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "trackEvent e = " + e.getMessage());
        } catch (NoSuchMethodException e) {
            Logger.e(TAG, "trackEvent e = " + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "trackEvent e = " + e.getMessage());
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "trackEvent e = " + e.getMessage());
        } catch (InstantiationException e) {
            Logger.e(TAG, "trackEvent e = " + e.getMessage());
        }
    }
}
