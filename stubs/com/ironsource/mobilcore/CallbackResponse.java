// Stand-in for the MobileCore ad SDK (not rebuilt): told when the offerwall is done.
package com.ironsource.mobilcore;

public interface CallbackResponse {
    enum TYPE {
        OFFERWALL_CLOSED
    }

    void onConfirmation(TYPE type);
}
