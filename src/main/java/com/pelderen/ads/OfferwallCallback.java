/*
 * Confirmation handler passed to each offerwall show; it receives the confirmation type and takes
 * no action.
 */
package com.pelderen.ads;

import com.ironsource.mobilcore.CallbackResponse;

class OfferwallCallback implements CallbackResponse {
    AdManager manager;
    OfferwallCallback(AdManager manager){
        this.manager=manager;
    }
    @Override
    public void onConfirmation(TYPE argTyp) {
    }
}
