package com.pelderen;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.google.android.gms.ads.AdView;

/**
 * Adds bottom margin when the banner AdView overlaps a band of about 80dp centred vertically on
 * the base view, pushing the content clear of the banner.
 */
class AdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final AdManager owner;
    final View baseView;
    final AdView adView;
    final View extraBottomMarginView;

    AdLayoutListener(AdManager owner, View baseView, AdView adView, View extraBottomMarginView) {
        this.owner = owner;
        this.baseView = baseView;
        this.adView = adView;
        this.extraBottomMarginView = extraBottomMarginView;
    }

    @Override
    public void onGlobalLayout(){

        //get heights
        if(this.owner.online){
            int pos[] = {1,2};

            DisplayMetrics metrics = this.owner.activity.getResources().getDisplayMetrics();
            int screenHeight = metrics.heightPixels;
            //New Body Height
            int bodyHeight = baseView.getMeasuredHeight();

            //NEW AD HEIGHT
            //Default ad height from api audit 80dp
            //convert to pixels
            int adHeight = Math.round(metrics.density * 80);

            // The halves use integer division before rounding, so the values are truncated. With
            // screenHeight 1920, bodyHeight 1800 and adHeight 160: topAt = 1920 + 900 - 80 - 1800 =
            // 940, and bottomAt = 1100.
            int topAt = screenHeight + Math.round(bodyHeight/2 - adHeight/2) - bodyHeight;
            int bottomAt = screenHeight + Math.round(bodyHeight/2 + adHeight/2) - bodyHeight;


            //GET AD POSITION
            adView.getLocationOnScreen(pos);
            int bannerTop = pos[1];
            int bannerHeight = adView.getMeasuredHeight();
            int bannerBottom = bannerTop + bannerHeight;

            int obstruct = 1;

            // An overlap is counted when an edge of the ad falls strictly inside the band, or when
            // the ad covers the whole band.
            if( ((bannerTop > topAt && bannerTop < bottomAt)) || ((bannerBottom > topAt && bannerBottom < bottomAt)) || (bannerTop <= topAt && bannerBottom >= bottomAt)){
                obstruct = bannerBottom - topAt;
            }

            if(obstruct > 1){
                ViewGroup.LayoutParams extraMarginparams = extraBottomMarginView.getLayoutParams();
                // The margin grows on every layout pass that still finds an overlap, and each
                // requestLayout starts another pass.
                extraMarginparams.height = extraMarginparams.height + obstruct + 1;
                extraBottomMarginView.requestLayout();
            }
        }




    }
}
