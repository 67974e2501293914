// Stand-in for the Google Mobile Ads SDK (not rebuilt): the ad listener, told when an ad has
// loaded, failed to load, opened, closed, or taken the user out of the app.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
