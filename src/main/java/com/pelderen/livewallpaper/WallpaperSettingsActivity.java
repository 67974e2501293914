/*
 * Settings screen for the wallpaper. Clicks on link-like entries open external screens, and every
 * third click on the other listed entries tries to show an interstitial ad. Stored preference
 * changes go through PreferenceChangeListener, registered only between onResume and onPause. Ad
 * display is coordinated with InterstitialListener through interstitialState: showWhenReady makes
 * the next loaded ad appear, while onlyLoad just caches it.
 */
package com.pelderen.livewallpaper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;

import com.pelderen.ads.AdManager;
import com.pelderen.analytics.EventTracker;
import com.pelderen.utils.LocaleUtils;
import com.tmestudiosclocks.butterflylivewallpaper.R;

public class WallpaperSettingsActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {
	/**
	 * Read and reset by InterstitialListener; set to showWhenReady at creation, so the first ad
	 * that loads is shown.
	 */
	InterstitialState interstitialState;
	private int clickCount;
	public SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener = new PreferenceChangeListener(this);
	/**
	 * Each key here gets this activity as click handler; a key missing from the preference XML
	 * would make findPreference return null and onCreate fail.
	 */
	private int[] keyIds = new int[]{
		R.string.key_recommended,
		R.string.key_more_lvp,
		R.string.key_settime,
		R.string.key_scrollable,
		R.string.key_fps,
		R.string.key_hue,
		R.string.key_touch
	};
	AdManager adManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before addPreferencesFromResource, so the screen reads and writes the same
		// file that WallpaperUtils.getPrefs opens.
		getPreferenceManager().setSharedPreferencesName("wallpaper_settings");
		addPreferencesFromResource(R.xml.wallpaper_settings);
		setContentView(R.layout.wide_prefs_layout);
		for (int keyId : keyIds)
			findPreference(getResources().getString(keyId)).setOnPreferenceClickListener(this);
		
		interstitialState = InterstitialState.showWhenReady;
		adManager = new AdManager(new InterstitialListener(this), this);
		adManager.init();
		
		adManager.preloadAds();
		clickCount = 0;
	}

	@Override
	protected void onDestroy() {
		adManager.release();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// Paired with the registration in onResume, so setting changes are applied only while this
		// screen is in front.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(prefChangeListener);
		adManager.onPause();
		super.onPause();
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();
		if (key.equals(getString(R.string.key_recommended))) {
			EventTracker.trackSetting(LocaleUtils.getUsString(R.string.title_recommended), null);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(getString(R.string.googleplay_developer_url_clocks)));
			startActivity(intent);
		} else if (key.equals(getString(R.string.key_more_lvp))) {
			EventTracker.trackSetting(LocaleUtils.getUsString(R.string.more_lvp), null);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(getString(R.string.googleplay_developer_url)));
			startActivity(intent);
		} else if (key.equals(getString(R.string.key_settime))) {
			EventTracker.trackSetting(LocaleUtils.getUsString(R.string.settime_p_title), null);
			startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
		} else {
			// Counts clicks on scrollable, FPS, hue and touch only; the third, sixth, ninth and
			// later multiples of three each try to show an ad.
			clickCount++;
			if (clickCount % 3 == 0) {
				if (adManager.hasLoadedAd()) {
					EventTracker.trackEvent("Settings", "Interstitial-" + adManager.selectNetworkAndShow().toLowerCase(), null);
				} else {
					// No ad is loaded yet, so InterstitialListener shows the next one as soon as
					// it is ready.
					interstitialState = InterstitialState.showWhenReady;
				}
			}
		}
		// True marks the click as handled.
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(prefChangeListener);
		adManager.setAdListener();
	}
}
