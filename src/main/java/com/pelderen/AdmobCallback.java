/*
 * Relays AdMob interstitial events to this package's AdManager by writing its admobState and
 * placeholderState strings and calling back into it. A pending show request, marked by
 * placeholderState "show", is carried out as soon as a load either succeeds or fails.
 */
package com.pelderen;

import com.pelderen.analytics.EventTracker;

class AdmobCallback extends com.google.android.gms.ads.AdListener {
    AdManager parent;
    AdmobCallback(final AdManager parent){
        this.parent=parent;
    }
    @Override
    public void onAdLoaded() {
        parent.admobState="ready";
        parent.onLoadReady("admob","OK");
        if((parent.placeholderState!=null)&&(parent.placeholderState.equals("show"))){
            // Passing the stored pendingAction replays the show that was requested before the ad
            // had loaded.
            parent.showInterstitial(parent.pendingAction, null);
        }
        // Clearing the marker stops a later load from showing again. The failure path below leaves
        // the marker set.
        parent.placeholderState="";
    }
    @Override
    public void onAdFailedToLoad(int errorCode) {
        parent.admobState="none";
        parent.onLoadReady("admob", "none");
        if((parent.placeholderState!=null)&&(parent.placeholderState.equals("show"))){
            parent.showInterstitial(parent.pendingAction, null);
        }
    }
    @Override
    public void onAdOpened() {

    }
    @Override
    public void onAdClosed() {
        if(parent.admobState!="none"){
            parent.loadAdmob();
        }
        parent.onInterstitialClosed(true);
    }
    @Override
    public void onAdLeftApplication() {
        // The event category is built from the activity name and the pending action: an
        // activityName of "main" with action "exit" gives "main-inter.exit".
        EventTracker.trackEvent(parent.activityName + "-inter." + parent.pendingAction, "click-admobInterstitial", null);
    }
}
