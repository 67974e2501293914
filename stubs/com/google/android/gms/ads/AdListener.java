// Stand-in for the Google Mobile Ads SDK (not rebuilt): the same listener as a_2, under the name
// banner code uses; a failed load reaches onAdFailedToLoad.
package com.google.android.gms.ads;

public class AdListener extends a_2 {
    @Override
    public void a(int errorCode) {
        onAdFailedToLoad(errorCode);
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
