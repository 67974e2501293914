/*
 * Feeds AdMob interstitial events back into AdManager. A load marks ADMOB loaded and notifies the
 * listener, a failure marks it invalid, and closing the ad starts the next load.
 */
package com.pelderen.ads;

import com.pelderen.analytics.EventTracker;

class AdmobListener extends com.google.android.gms.ads.AdListener {
    AdManager manager;
    AdmobListener(AdManager manager){
        this.manager=manager;
    }

    @Override
    public void onAdLoaded() {
        (manager.states.get("ADMOB")).state=AdState.loaded;
        manager.listener.onAdReady();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        (manager.states.get("ADMOB")).state=AdState.invalid;
    }

    @Override
    public void onAdClosed() {
        // Reloading on close keeps an AdMob ad on the way for the next selectNetworkAndShow.
        manager.loadAdmobInterstitial();
    }

    @Override
    public void onAdLeftApplication() {
        EventTracker.trackEvent("Settings", "Interstitial-click", null);
    }

}
