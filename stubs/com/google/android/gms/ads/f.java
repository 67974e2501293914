// Stand-in for the Google Mobile Ads SDK (not rebuilt): the interstitial under its short name.
package com.google.android.gms.ads;

import android.content.Context;

public class f extends InterstitialAd {
    public f(Context context) {
        super(context);
    }

    public void a(String adUnitId) {
        setAdUnitId(adUnitId);
    }

    public void a(a_2 listener) {
        setAdListener(listener);
    }

    public void a(b_2 request) {
        loadAd(request);
    }

    public void a() {
        show();
    }
}
