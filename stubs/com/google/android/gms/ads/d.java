// Stand-in for the Google Mobile Ads SDK (not rebuilt): the request builder under its short name.
package com.google.android.gms.ads;

public class d {
    public b_2 a() {
        return new b_2();
    }
}
