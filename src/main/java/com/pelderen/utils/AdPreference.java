/*
 * Shows a banner ad as a settings preference row. The row view is built once and cached, and
 * building it starts an ad load. Its AdPreferenceListener attaches the banner to that row when the
 * ad arrives and removes it if loading fails.
 */
package com.pelderen.utils;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelderen.BasicApplication;
import com.tmestudiosclocks.butterflylivewallpaper.R;

public class AdPreference extends Preference {

	RelativeLayout layout;
	AdView adView;

    public AdPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clearViews();
    }

    public AdPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearViews();
    }

    public AdPreference(Context context) {
        super(context);
        clearViews();
    }
    
    private void clearViews() {
    	layout = null;
        adView = null;
    }
    
    /**
     * Adds v only when parent has no children at all, so a repeated load callback can't add the
     * banner twice.
     */
    final void addViewIfEmpty(RelativeLayout parent, View v) {
        if (parent.getChildCount() == 0) {
            parent.addView(v);
        }
    }
    
    final void removeViewIfPresent(RelativeLayout parent, View v) {
        if (parent.getChildCount() > 0) {
            parent.removeView(v);
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
    	// Returning the cached layout keeps one ad view per preference instead of starting a new
    	// ad request each time the list rebinds.
    	if (layout != null){
    		 return layout;
    	}

    	// The cast requires the preference's layout to have a RelativeLayout root.
    	layout = (RelativeLayout) super.onCreateView(parent);
    	
        Context appContext = BasicApplication.getAppContext();
        adView = new AdView(appContext);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(appContext.getString(R.string.admob_banner_id));
        
        adView.setAdListener(new AdPreferenceListener(this));
        
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }catch (Exception e) {
            removeViewIfPresent(layout, adView);
        }

        return layout;
    }


}
