package com.pelderen.ads;

import com.pelderen.analytics.EventTracker;

class AdmobListener extends com.google.android.gms.ads.a_2 {
    AdManager manager;
    AdmobListener(AdManager manager){
        this.manager=manager;
    }

    @Override
    public void a() {
        (manager.states.get("ADMOB")).state=AdState.loaded;
        manager.listener.onAdReady();
    }

    /**
     * A failed load marks the network invalid; AdManager retries it later.
     */
    @Override
    public void a(int arg0) {
        (manager.states.get("ADMOB")).state=AdState.invalid;
    }

    @Override
    public void c() {
        // Closing the ad starts the next load right away.
        manager.loadAdmobInterstitial();
    }

    @Override
    public void d() {
        EventTracker.trackEvent("Settings", "Interstitial-click", null);
    }

}
