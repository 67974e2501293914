package com.pelderen.utils;

import com.google.android.gms.ads.AdListener;

/**
 * Reaches into the preference's layout and adView, which are set before the ad request starts.
 */
class AdPreferenceListener extends AdListener {

		final AdPreference preference;

		AdPreferenceListener(AdPreference preference) {
			this.preference = preference;
		}

		// Called once the ad has loaded; the banner view is attached then.
		@Override public void onAdLoaded() {
			super.onAdLoaded();

			preference.addViewIfEmpty(preference.layout, preference.adView);
		}

		/**
		 * A failed load detaches the banner so no empty slot stays visible.
		 */
		@Override public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);

			preference.removeViewIfPresent(preference.layout, preference.adView);
		}
}
