/*
 * When MobileCore confirms, this tells AdManager that an interstitial closed, passing false
 * whatever the confirmation type is.
 */
package com.pelderen;

import com.ironsource.mobilcore.CallbackResponse;

class ConfirmCallback implements CallbackResponse {
    AdManager parent;
    ConfirmCallback(final AdManager parent){
        this.parent=parent;
    }
    @Override
    public void onConfirmation(CallbackResponse.TYPE arg0) {
        parent.onInterstitialClosed(false);
    }
}
