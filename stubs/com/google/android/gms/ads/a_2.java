// Stand-in for the Google Mobile Ads SDK (not rebuilt): the ad listener under its short name.
// a() loaded, a(int) failed, b() opened, c() closed, d() clicked.
package com.google.android.gms.ads;

public class a_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
