// Stand-in for the Google Mobile Ads SDK (not rebuilt): the ad request under its short name.
package com.google.android.gms.ads;

public class b_2 extends AdRequest {
}
