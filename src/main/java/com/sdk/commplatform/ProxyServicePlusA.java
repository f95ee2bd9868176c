package com.sdk.commplatform;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sdk.commplatform.dynamic.android.service.BaseService;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Host service for the SDK's services. Each start or bind names a BaseService subclass by its full
 * class name in the "extra.class" extra; the first one creates it, hands it this service and the
 * application context and calls its onCreate. One host runs them all, so a stopSelf from any of
 * them destroys every one.
 */
public class ProxyServicePlusA extends Service {
	private static final String TAG = "ProxyServicePlusA";
	private static final String EXTRA_CLASS = "extra.class";
	private final Map<String, BaseService> mServices = new HashMap<String, BaseService>();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		BaseService service = getService(intent);
		if (service == null) {
			return START_NOT_STICKY;
		}
		return service.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		BaseService service = getService(intent);
		return service == null ? null : service.onBind(intent);
	}

	@Override
	public void onDestroy() {
		for (BaseService service : mServices.values()) {
			service.onDestroy();
		}
		mServices.clear();
		super.onDestroy();
	}

	/**
	 * Returns null when the intent names no BaseService with a no-arg constructor.
	 */
	private BaseService getService(Intent intent) {
		String className = intent == null ? null : intent.getStringExtra(EXTRA_CLASS);
		Logger.d(TAG, "getService: " + className);
		if (className == null) {
			return null;
		}
		BaseService service = mServices.get(className);
		if (service == null) {
			try {
				service = Class.forName(className, true, getClassLoader()).asSubclass(BaseService.class)
						.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException | ClassCastException e) {
				Logger.e(TAG, "cannot create " + className, e);
				return null;
			}
			service.setService(this, getPackageCodePath());
			service.setDynamicContext(getApplicationContext());
			service.onCreate();
			mServices.put(className, service);
		}
		return service;
	}
}
