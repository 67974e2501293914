/*
 * Shows the MobileCore Stickee on the AdManager's activity once MobileCore reports that unit
 * ready.
 */
package com.pelderen;

import android.util.Log;

import com.ironsource.mobilcore.MobileCore;
import com.ironsource.mobilcore.OnReadyListener;

class StickeeReadyListener implements OnReadyListener {
    AdManager parent;

    StickeeReadyListener(final AdManager parent){
        this.parent=parent;
    }

    @Override
    public void onReady(MobileCore.AD_UNITS ad_units) {
        // The listener can be told about other ad units, and only STICKEEZ triggers the show.
        if(ad_units.equals(MobileCore.AD_UNITS.STICKEEZ)){
            MobileCore.showStickee(parent.activity);
            Log.e("Tme","stickee callback loaded");
        }
    }
}
