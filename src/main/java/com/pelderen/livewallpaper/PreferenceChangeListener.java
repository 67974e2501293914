/*
 * Reacts to one changed setting by pushing the new value into the native wallpaper and logging it.
 * Each recognised key maps to one WallpaperUtils apply method. That method reads the stored value,
 * forwards it to Native and returns a display string. The string is tracked under the English
 * title of the setting, so analytics are not split by locale. Keys that match no branch are
 * ignored.
 */
package com.pelderen.livewallpaper;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelderen.analytics.EventTracker;
import com.pelderen.utils.LocaleUtils;
import com.tmestudiosclocks.butterflylivewallpaper.R;

class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final WallpaperSettingsActivity activity;
	
	PreferenceChangeListener(WallpaperSettingsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Fetched once per change and passed to whichever branch matches.
		Context applicationContext = activity.getApplicationContext();
		
		// Keys are read from string resources on each call, so the comparisons follow the same
		// resources the preference XML uses; only the first matching branch runs.
		if (key.equals(activity.getResources().getString(R.string.key_scrollable))) {
			String scrollable = WallpaperUtils.applyScrollPref(prefs, applicationContext);
			EventTracker.trackSetting(LocaleUtils.getUsString(R.string.scrollable_cb_title), scrollable);
		} else if (key.equals(activity.getResources().getString(R.string.key_size))) {
			String size = WallpaperUtils.applySizePref(prefs, applicationContext);
			EventTracker.trackSetting(LocaleUtils.getUsString(R.string.size_list_title), size);
		} else if (key.equals(activity.getResources().getString(R.string.key_nr))) {
			String nr = WallpaperUtils.applyNrPref(prefs, applicationContext);
			EventTracker.trackSetting(LocaleUtils.getUsString(R.string.nr_list_title), nr);
		} else if (key.equals(activity.getResources().getString(R.string.key_speed))) {
			String speed = WallpaperUtils.applySpeedPref(prefs, applicationContext);
			EventTracker.trackSetting(LocaleUtils.getUsString(R.string.speed_list_title), speed);
		} else if (key.equals(activity.getResources().getString(R.string.key_fps))) {
			// applyFpsPref parses the stored text as an integer before returning its translated
			// label.
			String fps = WallpaperUtils.applyFpsPref(prefs, applicationContext);
			EventTracker.trackSetting(LocaleUtils.getUsString(R.string.fps_list_title), fps);
		} else if (key.equals(activity.getResources().getString(R.string.key_touch))) {
			// Touch is a boolean, so its tracked value is the text true or false rather than a
			// translated list entry.
			String touch = WallpaperUtils.applyTouchPref(prefs, applicationContext);
			EventTracker.trackSetting(LocaleUtils.getUsString(R.string.touch_cb_title), touch);
		} else if (key.equals(activity.getResources().getString(R.string.key_hue))) {
			// The hue value is parsed as an integer inside applyHuePref, as FPS is.
			String hue = WallpaperUtils.applyHuePref(prefs, applicationContext);
			EventTracker.trackSetting(LocaleUtils.getUsString(R.string.hue_list_title), hue);
		}
	}
}
