package com.pelderen;

import com.pelderen.analytics.EventTracker;

class AdmobCallback extends com.google.android.gms.ads.AdListener {
    AdManager p;
    AdmobCallback(final AdManager parent){
        p=parent;
    }
    @Override
    public void onAdLoaded() {
        p.admobState="ready";
        p.onLoadReady("admob","OK");
        // A show that was requested before the ad loaded is carried out now.
        if((p.placeholderState!=null)&&(p.placeholderState.equals("show"))){
            p.showInterstitial(p.pendingAction, (Boolean)null);
        }
        // The pending request is cleared only on a successful load; a failed load leaves it set.
        p.placeholderState="";
    }
    @Override
    public void onAdFailedToLoad(int errorCode) {
        // "none" marks a failed load, so closing this ad will not trigger another load.
        p.admobState="none";
        p.onLoadReady("admob", "none");
        if((p.placeholderState!=null)&&(p.placeholderState.equals("show"))){
            p.showInterstitial(p.pendingAction, (Boolean)null);
        }
    }
    @Override
    public void onAdOpened() {

    }
    @Override
    public void onAdClosed() {
        if(p.admobState!="none"){
            p.loadAdmob();
        }
        // The parent is told the interstitial closed after any reload has been queued.
        p.onInterstitialClosed(true);
    }
    @Override
    public void onAdLeftApplication() {
        // The event name combines the activity and the pending action, for example
        // "wallpaper-inter.settings".
        EventTracker.trackEvent(p.activityName + "-inter." + p.pendingAction, "click-admobInterstitial", null);
    }
}
