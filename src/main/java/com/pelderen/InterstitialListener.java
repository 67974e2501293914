package com.pelderen;

import com.a.b.g;

/**
 * Listener for the custom interstitial, forwarding its events to the owning AdManager.
 */
class InterstitialListener implements g {
    AdManager parent;
    InterstitialListener(final AdManager p){
        parent=p;
    }
    @Override
    public void a() {
        // The state must be set before onLoadReady so the manager sees "ready" when it handles the
        // callback.
        parent.customState="ready";
        parent.onLoadReady("customInterstitial", "OK");
    }

    @Override
    public void b() {
        // Copies interstitialOnCreate from the loaded settings into otherSettings when this event
        // fires.
        BasicApplication.otherSettings.interstitialOnCreate=BasicApplication.settings.othersettings.interstitialOnCreate;
    }
}
