/*
 * Sends analytics hits through EasyTracker using the application context, filing every event and
 * timing under the "LiveWallpaper" category. Exceptions are reported with a description built from
 * the calling thread's name and are marked non-fatal.
 */
package com.pelderen.analytics;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;
import com.pelderen.BasicApplication;

public class EventTracker {

	public static void logException(Exception e) {
		EasyTracker.getInstance(BasicApplication.getAppContext())
				.send(MapBuilder.createException(
					new StandardExceptionParser(BasicApplication.getAppContext(), null)
							.getDescription(
								Thread.currentThread().getName(), e), false)
										.build());
	}

	/**
	 * The label joins the level id and name with a dash, so level "3" named "Forest" gives
	 * "3-Forest".
	 */
	public static void trackTiming(final String action, final Long time, String levelId, String levelName) {
		EasyTracker.getInstance(BasicApplication.getAppContext())
				.send(MapBuilder.createTiming("LiveWallpaper", time, action, levelId + "-" + levelName)
						.build());
	}
	
	public static void trackAction(final String category, final String action) {
		EasyTracker.getInstance(BasicApplication.getAppContext())
				.send(MapBuilder.createEvent("LiveWallpaper", category, action, null)
						.build());
	}

	public static void trackEvent(final String category, final String action, Long value) {
		EasyTracker.getInstance(BasicApplication.getAppContext())
				.send(MapBuilder.createEvent("LiveWallpaper", category, action, value)
						.build());
	}
	
	public static void trackSetting(final String setting, final String value) {
		// The setting and its value become one action string, so "speed" and "fast" give
		// "speed-fast", and the event value is fixed at 0.
		EasyTracker.getInstance(BasicApplication.getAppContext())
				.send(MapBuilder.createEvent("LiveWallpaper", "Settings", setting + "-" + value, 0L)
						.build());
	}
}
