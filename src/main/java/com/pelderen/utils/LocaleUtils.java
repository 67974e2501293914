/*
 * Reads string resources as they appear in the US English locale by briefly switching the app's
 * resource configuration to Locale.US and then back. The previous locale is kept in the shared
 * static savedLocale, so each switch must be followed by its restore. Also restarts an activity so
 * that a changed locale takes effect.
 */
package com.pelderen.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.pelderen.BasicApplication;

import java.util.Locale;

public class LocaleUtils {
	private static Locale savedLocale;

	private static Resources switchToUsLocale() {
		Resources res = BasicApplication.getAppContext().getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = new Configuration(res.getConfiguration());

		savedLocale = conf.locale;
		conf.locale = Locale.US;
		res.updateConfiguration(conf, dm);
		return res;
	}

	private static void restoreLocale(Resources res) {
		Configuration conf = new Configuration(res.getConfiguration());
		DisplayMetrics dm = res.getDisplayMetrics();
		conf.locale = savedLocale;
		res.updateConfiguration(conf, dm);
	}

	public static String getUsString(int resource) {
		Resources res = switchToUsLocale();
		String ret = res.getString(resource);
		restoreLocale(res);

		return ret;
	}

	/**
	 * Finds value in the localized array and returns the US entry at the same index; for example,
	 * a match at index 2 returns the US array's item 2. Both arrays must list the same items in
	 * the same order, and null is returned when nothing matches.
	 */
	public static String translateArrayValue(String value, int localizedArray, int usArray) {
		String[] localizedArrayValues = BasicApplication.getAppContext().getResources().getStringArray(localizedArray);
		Resources usRes = switchToUsLocale();
		String[] usArrayValues = usRes.getStringArray(usArray);
		restoreLocale(usRes);

		for (int i = 0; i < localizedArrayValues.length; ++i) {
			if (localizedArrayValues[i].equals(value)) {
				return usArrayValues[i];
			}
		}

		return null;
	}

	@SuppressLint("NewApi")
	public static void restartActivity(Activity activity) {
		// Older versions lack recreate, so the activity is finished and its intent is restarted
		// with transitions suppressed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			activity.recreate();
		} else {
			Intent intent = activity.getIntent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			activity.finish();
			activity.overridePendingTransition(0, 0);
			activity.startActivity(intent);
			activity.overridePendingTransition(0, 0);
		}

	}
}
