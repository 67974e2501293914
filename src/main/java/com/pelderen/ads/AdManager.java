/*
 * Manages interstitial ads from two networks, AdMob and MobileCore, and tracks each in an
 * AdNetworkState map keyed "ADMOB" and "MOBILECORE". init must run before any load or show,
 * because it creates the AdMob InterstitialAd and initialises MobileCore. The ready listeners then
 * set a network to loaded and call the AdListener. selectNetworkAndShow shows the loaded network
 * with the fewest uses and requests another load for it. release drops the listener and the
 * activity.
 */
package com.pelderen.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mobilcore.MobileCore;
import com.pelderen.BasicApplication;
import com.pelderen.analytics.EventTracker;
import com.tmestudiosclocks.butterflylivewallpaper.R;

import java.util.HashMap;

public class AdManager {
    private Activity activity;
    /**
     * A single instance per manager; setupAdMob and setAdListener both attach this same object.
     */
    private com.google.android.gms.ads.AdListener adListener = new AdmobListener(this);
    private InterstitialAd interstitial;
    HashMap<String,AdNetworkState> states;

    AdListener listener;

    public AdManager(AdListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
        states=new HashMap<String, AdNetworkState>();
        // Both networks start invalid with zero uses, so hasLoadedAd is false until a ready
        // callback arrives.
        states.put("ADMOB",new AdNetworkState(this,AdState.invalid,0));
        states.put("MOBILECORE",new AdNetworkState(this,AdState.invalid,0));
    }

    /**
     * Maps a network key to its loader. Any other key throws UnknownAdNetworkException, which
     * selectNetworkAndShow logs.
     */
    private void loadNetwork(String network) throws UnknownAdNetworkException {
        if(network.equals("ADMOB")){
            loadAdmobInterstitial();
        }else if(network.equals("MOBILECORE")){
            loadMobileCore();
        }else{
            throw new UnknownAdNetworkException(network);
        }
    }

    private void showNetwork(String network ) throws UnknownAdNetworkException {
        if(network.equals("ADMOB")){
            showAdmobInterstitial();
        }else if(network.equals("MOBILECORE")){
            showMobileCoreOfferwall();
        }else{
            throw new UnknownAdNetworkException(network);
        }
    }

    private void setupAdMob() {
        final Context context = BasicApplication.getAppContext();
        interstitial = new InterstitialAd(context);
        // The unit id comes from a string resource. The listener is attached here, before any
        // loadAd call.
        interstitial.setAdUnitId(context.getString(R.string.admob_interstitial_id));
        interstitial.setAdListener(adListener);
    }
    private void setupMobileCore(){
        final Context context = BasicApplication.getAppContext();
        try {
            // Initialises all ad units with the developer hash from resources. An exception here
            // is swallowed, and MOBILECORE stays invalid.
            MobileCore.init(context, context.getString(R.string.mobilecore_dev_hash),
                    MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.ALL_UNITS);
            MobileCore.setOfferwallReadyListener(new MobileCoreReadyListener(this));
        }catch (Exception e){
        }
    }
    final void loadAdmobInterstitial() {
        // Set to loading before the request, so the state no longer reads invalid while the
        // request is in flight.
        states.get("ADMOB").state=AdState.loading;
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);
    }

    private void loadMobileCore() {

    }

    private void showAdmobInterstitial(){
        interstitial.show();
    }

    private void showMobileCoreOfferwall(){
        MobileCore.showOfferWall(activity,new OfferwallCallback(this));
    }

/*-------------------------------------------------------------Public functions------------------------------------------------------*/

    public void init() {
        setupAdMob();
        setupMobileCore();
    }

    public void setAdListener() {
        // Reattaches the shared AdMob listener; init must have run first, or interstitial is null.
        interstitial.setAdListener(adListener);
    }


    public void onResume() {
    }

    public void onPause() {
    }

    public void release() {
        // Clears the activity and listener references; MobileCoreReadyListener checks listener for
        // null after this.
        interstitial.setAdListener(null);
        listener = null;
        activity = null;
    }

    public boolean hasLoadedAd() {
        boolean hasLoaded=false;
        // Stops at the first loaded network. HashMap order is unspecified but does not affect this
        // yes/no answer.
        for(String network : states.keySet()){
            if(states.get(network).state==AdState.loaded){
                hasLoaded=true;
                break;
            }
        }
        return hasLoaded;
    }

    public void preloadAds() {
        loadAdmobInterstitial();
        loadMobileCore();
    }

    public String selectNetworkAndShow() {
        // The least-used loaded network wins, and a tie goes to the one iterated first because the
        // comparison is strict. With ADMOB loaded at 2 uses and MOBILECORE loaded at 1, MOBILECORE
        // is picked.
        int minimumWeight=Integer.MAX_VALUE;
        String selected="";
        for(String network : states.keySet()){
            AdNetworkState state=states.get(network);
            if((state.state==AdState.loaded)&&(minimumWeight>state.usageCount)){
                minimumWeight=state.usageCount;
                selected=network;
            }
        }
        // If nothing is loaded, selected stays empty and this lookup finds no entry, so callers
        // should check hasLoadedAd first.
        states.get(selected).usageCount++;
        try {
            showNetwork(selected);
            // Loading straight after showing prepares this network's next ad; for ADMOB it also
            // sets the state to loading.
            loadNetwork(selected);
        } catch (UnknownAdNetworkException e) {
            EventTracker.logException(e);
        }
        // A failed AdMob load leaves ADMOB invalid, and this retries it whichever network was just
        // shown.
        if(states.get("ADMOB").state==AdState.invalid){
            loadAdmobInterstitial();
        }
        return selected;
    }
}
