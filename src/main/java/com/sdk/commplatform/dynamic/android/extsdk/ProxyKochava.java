/*
 * Drives a tracking library that is reached only through a caller-supplied class loader, finding
 * its classes, constructors, fields and methods by reflection. Every public method returns at once
 * when that loader is null. newFeature builds one shared Feature object that event later calls on,
 * so events sent before a successful newFeature are dropped; onReceive, setErrorDebug and
 * enableDebug need no shared object. The checked reflection exceptions listed in each method,
 * including failures thrown inside the library and wrapped by invoke, are caught and only logged,
 * so these calls report no outcome to the caller.
 */
package com.sdk.commplatform.dynamic.android.extsdk;

import android.content.Context;
import android.content.Intent;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ProxyKochava {
    // Kochava,多渠道统计平台
    private static final String TAG = "ProxyKochava";

    private static final String FEATURE_CLASS_NAME = "com.kochava.android.tracker.Feature";
    private static final String REFERRAL_CAPTURE_CLASS_NAME = "com.kochava.android.tracker.ReferralCapture";
    /**
     * Binary name of a nested type: loadClass needs the '$' separator, not a dot, to find a class
     * declared inside Feature.
     */
    private static final String INPUT_ITEMS_CLASS_NAME = "com.kochava.android.tracker.Feature$INPUTITEMS";

    /**
     * The single Feature instance shared by newFeature and event; it stays null until construction
     * succeeds, so a failed newFeature can be retried by calling it again.
     */
    private static Object feature = null;

    // 通过反射初始化Feature，只创建一次
    // kochavaAppId的key值是三方sdk中的内容。
    public static synchronized void newFeature(ClassLoader classLoader, Context context, String kochavaAppId) {
        Logger.d(TAG, "newFeature");
        if(classLoader == null){
            Logger.d(TAG, "loader==null");
            return;
        }
        // Only the first successful call builds the object; later calls, even with another context
        // or app id, change nothing.
        if(feature == null){
            try {
                Class featureClazz = classLoader.loadClass(FEATURE_CLASS_NAME);
                // getConstructor finds only a public constructor whose parameters are exactly
                // Context and HashMap; one declared with Map would not match.
                Constructor constructor = featureClazz.getConstructor(Context.class, HashMap.class);

                Class inputItemsClazz = classLoader.loadClass(INPUT_ITEMS_CLASS_NAME);
                // The map key for the app id is read from the library's own static field rather
                // than written here; getDeclaredField with setAccessible reads it even when it is
                // not public, and get(null) works because the field is static.
                Field appIdKeyField = inputItemsClazz.getDeclaredField("KOCHAVA_APP_ID");
                appIdKeyField.setAccessible(true);
                String appIdKey = appIdKeyField.get(null).toString();
                Logger.d(TAG, "kochavaAppIDStr = " + appIdKey);
                HashMap inputItems = new HashMap();
                // The input map handed to the constructor holds just this one entry: the library's
                // key mapped to the given app id.
                inputItems.put(appIdKey,kochavaAppId);
                Logger.d(TAG, "do newFeature");
                // If any step above throws a caught exception, this assignment is skipped and
                // feature stays null.
                feature = constructor.newInstance(context, inputItems);
                Logger.d(TAG, "newFeature | feature = " + feature);
            } catch (ClassNotFoundException e) {
                Logger.e(TAG, "newFeature e = "+e.getMessage());
            } catch (NoSuchMethodException e) {
                Logger.e(TAG, "newFeature e = "+e.getMessage());
            } catch (IllegalAccessException e) {
                Logger.e(TAG, "newFeature e = "+e.getMessage());
            } catch (IllegalArgumentException e) {
                Logger.e(TAG, "newFeature e = "+e.getMessage());
            } catch (InvocationTargetException e) {
                Logger.e(TAG, "newFeature e = "+e.getMessage());
            } catch (InstantiationException e) {
                Logger.e(TAG, "newFeature e = "+e.getMessage());
            } catch (NoSuchFieldException e) {
                Logger.e(TAG, "newFeature e = "+e.getMessage());
            }

        }
    }

    // 将收到的广播转交给ReferralCapture处理
    public static void onReceive(ClassLoader classLoader,Context context, Intent intent) {
        Logger.d(TAG, "onReceive");
        if(classLoader == null){
            Logger.d(TAG, "loader==null");
            return;
        }
        try {
            // A new ReferralCapture object is created on every call, so nothing is kept between
            // broadcasts; it needs a public no-argument constructor.
            Class receiverClazz = classLoader.loadClass(REFERRAL_CAPTURE_CLASS_NAME);
            Constructor constructor = receiverClazz.getConstructor();
            Object receiver = constructor.newInstance();

            final Method onReceive = receiverClazz.getMethod("onReceive", Context.class, Intent.class);
            onReceive.setAccessible(true);
            Logger.d(TAG, "do onReceive");
            // The intent is passed through unchanged; an exception thrown inside the library's
            // handler arrives wrapped in InvocationTargetException and is only logged.
            onReceive.invoke(receiver, context, intent);
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "onReceive e = "+e.getMessage());
        } catch (NoSuchMethodException e) {
            Logger.e(TAG, "onReceive e = "+e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "onReceive e = "+e.getMessage());
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "onReceive e = "+e.getMessage());
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "onReceive e = "+e.getMessage());
        } catch (InstantiationException e) {
            Logger.e(TAG, "onReceive e = "+e.getMessage());
        }
    }

    // 发送事件，需要先调用newFeature
    public static void event(ClassLoader classLoader,String eventName, String eventValue) {
        Logger.d(TAG, "event");
        if(classLoader == null){
            Logger.d(TAG, "loader==null");
            return;
        }
        // Without a prior successful newFeature the event is dropped with only a debug log, never
        // queued.
        if(feature == null){
            Logger.d(TAG, "event | feature not init");
            return;
        }
        try {
            // Feature is looked up again through the loader passed here; if that loader yields a
            // different class than the one used in newFeature, invoke rejects the stored object
            // with IllegalArgumentException, which is caught and logged.
            Class featureClazz = classLoader.loadClass(FEATURE_CLASS_NAME);
            final Method event = featureClazz.getMethod("event", String.class,String.class);
            event.setAccessible(true);
            Logger.d(TAG, "do event");
            event.invoke(feature,eventName, eventValue);
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "event e = "+e.getMessage());
        } catch (NoSuchMethodException e) {
            Logger.e(TAG, "event e = "+e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "event e = "+e.getMessage());
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "event e = "+e.getMessage());
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "event e = "+e.getMessage());
        }
    }

    // 调用Feature的静态方法setErrorDebug
    public static void setErrorDebug(ClassLoader classLoader, boolean errorDebug) {
        Logger.d(TAG, "setErrorDebug");
        if(classLoader == null){
            Logger.d(TAG, "loader==null");
            return;
        }
        try {
            Class featureClazz = classLoader.loadClass(FEATURE_CLASS_NAME);
            final Method setErrorDebug = featureClazz.getMethod("setErrorDebug", boolean.class);
            setErrorDebug.setAccessible(true);
            Logger.d(TAG, "do setErrorDebug");
            // A null target means setErrorDebug must be static on Feature, so this works before
            // newFeature; the boolean is boxed for invoke.
            setErrorDebug.invoke(null, errorDebug);
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "setErrorDebug e = "+e.getMessage());
        } catch (NoSuchMethodException e) {
            Logger.e(TAG, "setErrorDebug e = "+e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "setErrorDebug e = "+e.getMessage());
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "setErrorDebug e = "+e.getMessage());
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "setErrorDebug e = "+e.getMessage());
        }
    }

    // 调用Feature的静态方法enableDebug
    public static void enableDebug(ClassLoader classLoader,boolean enabled) {
        Logger.d(TAG, "enableDebug");
        if(classLoader == null){
            Logger.d(TAG, "loader==null");
            return;
        }
        try {
            Class featureClazz = classLoader.loadClass(FEATURE_CLASS_NAME);
            final Method enableDebug = featureClazz.getMethod("enableDebug", boolean.class);
            enableDebug.setAccessible(true);
            Logger.d(TAG, "do enableDebug");
            // Also static, so no Feature object is needed; the flag is boxed and passed as the
            // only argument.
            enableDebug.invoke(null, enabled);
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "enableDebug e = "+e.getMessage());
        } catch (NoSuchMethodException e) {
            Logger.e(TAG, "enableDebug e = "+e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "enableDebug e = "+e.getMessage());
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "enableDebug e = "+e.getMessage());
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "enableDebug e = "+e.getMessage());
        }
    }
}
