/*
 * Ad callback for the settings screen: when an ad finishes loading, it is shown only if the
 * activity asked for one.
 */
package com.pelderen.livewallpaper;

import com.pelderen.ads.AdListener;
import com.pelderen.analytics.EventTracker;

class InterstitialListener implements AdListener {
	final WallpaperSettingsActivity activity;

	InterstitialListener(WallpaperSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdReady() {
		// Switching back to onlyLoad means later loads just cache ads until a click asks for one
		// again.
		if (activity.interstitialState == InterstitialState.showWhenReady) {
			activity.interstitialState = InterstitialState.onlyLoad;
			EventTracker.trackEvent("Settings", "Interstitial-" + activity.adManager.selectNetworkAndShow().toLowerCase(), null);
		}
	}
}
