/*
 * Stand-in for Google Analytics' GoogleAnalytics (com.google.android.gms.analytics), which no
 * package registry here serves: the members the SDK's GoogleTracker calls. Nothing is sent
 * anywhere; every hit its trackers send is kept in order, for getHits.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;

	final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private int dispatchPeriod = 1800;
	private final Logger logger = new Logger() {
		@Override
		public void setLogLevel(int level) {
			logLevel = level;
		}
	};
	int logLevel = Logger.LogLevel.ERROR;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(this, trackingId);
	}

	/** Kept only: the stand-in sends nothing. */
	public void setLocalDispatchPeriod(int seconds) {
		dispatchPeriod = seconds;
	}

	public Logger getLogger() {
		return logger;
	}

	/** Every hit sent so far, each with its tracker's fields ("&tid", "&uid", ...) merged in. */
	public List<Map<String, String>> getHits() {
		synchronized (hits) {
			return new ArrayList<Map<String, String>>(hits);
		}
	}
}
