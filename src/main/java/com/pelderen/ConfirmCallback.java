package com.pelderen;

import com.ironsource.mobilcore.CallbackResponse;

class ConfirmCallback implements CallbackResponse {
    AdManager p;
    ConfirmCallback(final AdManager parent){
        p=parent;
    }
    @Override
    public void onConfirmation(CallbackResponse.TYPE arg0) {
        p.onInterstitialClosed(false);
    }
}
