/*
 * When MobileCore reports the offerwall ready, this marks MOBILECORE loaded and notifies
 * AdManager's listener. Reports for other ad units change nothing.
 */
package com.pelderen.ads;

import com.ironsource.mobilcore.MobileCore;
import com.ironsource.mobilcore.OnReadyListener;

class MobileCoreReadyListener implements OnReadyListener {
    AdManager manager;
    MobileCoreReadyListener(AdManager manager){
        this.manager=manager;
    }

    @Override
    public void onReady(com.ironsource.mobilcore.MobileCore.AD_UNITS ad_units) {
        // MobileCore is initialised with all ad units, so ready reports for other unit types are
        // filtered out here.
        if(ad_units.equals(MobileCore.AD_UNITS.OFFERWALL)){
            (manager.states.get("MOBILECORE")).state=AdState.loaded;
            // After release there is no listener left to tell.
            if(manager.listener != null){
                manager.listener.onAdReady();
            }
        }
    }
}
