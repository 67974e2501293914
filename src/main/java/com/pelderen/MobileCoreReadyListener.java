/*
 * Handles MobileCore readiness only for the offerwall unit: it marks the owner's mobileCoreState
 * "ready" and reports "mobilecore" to onLoadReady, which may complete loading.
 */
package com.pelderen;

import com.ironsource.mobilcore.MobileCore;
import com.ironsource.mobilcore.OnReadyListener;

class MobileCoreReadyListener implements OnReadyListener {

    final AdManager owner;
    MobileCoreReadyListener(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onReady(MobileCore.AD_UNITS adUnit) {
        // adUnit = The AD_UNIT you set to listen to.

        if(adUnit.equals(MobileCore.AD_UNITS.OFFERWALL)){
            owner.mobileCoreState = "ready";
            this.owner.onLoadReady("mobilecore", "OK");
        }
    }
}
