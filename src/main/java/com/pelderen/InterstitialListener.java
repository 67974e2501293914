/*
 * Picasso callback for the custom interstitial image. On success it marks customState ready and
 * reports the load to AdManager.
 */
package com.pelderen;

import com.squareup.picasso.Callback;

class InterstitialListener implements Callback {
    AdManager parent;
    InterstitialListener(final AdManager parent){
        this.parent=parent;
    }
    @Override
    public void onSuccess() {
        parent.customState="ready";
        parent.onLoadReady("customInterstitial", "OK");
    }

    @Override
    public void onError() {
        // On failure no load is reported; interstitialOnCreate is restored from the stored
        // settings.
        BasicApplication.otherSettings.interstitialOnCreate=BasicApplication.settings.othersettings.interstitialOnCreate;
    }
}
