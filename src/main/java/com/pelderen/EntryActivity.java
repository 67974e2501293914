/*
 * Is the base for screens whose views are set up only after a start-up step run through the e
 * instance. A subclass's onCreate must call startWithLayout, which inflates the layout through
 * AdManager. It then either deletes the stored settings and calls a() on the e instance, or calls
 * d() and loads settings at once. When the interface callback a() fires, onLoadComplete calls b()
 * on the e instance, then the subclass's setupViews, then loadSettings.
 */
package com.pelderen;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.c.b;
import com.c.d;
import com.c.e;
import com.common.storage.StorageUtils;
import com.pelderen.utils.LocaleUtils;
import com.tmestudiosclocks.butterflylivewallpaper.R;

public abstract class EntryActivity extends TmeActivity implements
		b, d {

	public static String LOADED_KEY = "BOEING_LOADED_KEY";
	
	
	private e loadingScreen;

	private void onLoadComplete() {
		loadingScreen.b();
		setupViews();
		adHelper.loadSettings();
	}

	abstract void setupViews();

	@Override
	public void a() {
		onLoadComplete();
	}

	public void startWithLayout(Bundle savedInstanceState, int layout,
			boolean useTabs) {

		super.onCreate(savedInstanceState);

		adHelper.setContentViewWithAds(layout, useTabs);

		loadingScreen = new e(this, R.id.loading_id, true);
		// The reload branch needs a network and one of these: a fresh start, a saved state not
		// flagged loaded, or an expired session. For example, state saved 3000 ms earlier with
		// LOADED_KEY true takes the else branch.
		if (StorageUtils.isNetworkAvailable(this)
				&& (savedInstanceState == null
						|| !savedInstanceState.getBoolean(LOADED_KEY)
						|| isSessionExpired())) {
			StorageUtils.deleteObject(
					BasicApplication.getAppContext(),
					"SETTINGS_SETTINGS_KEY");
			loadingScreen.a();
		} else {
			loadingScreen.d();
			adHelper.loadSettings();
		}
	}

	@Override
	public e b() {
		return loadingScreen;
	}

	@Override
	public void buttonClick(View v) {
		super.buttonClick(v);

	}

	@Override
	public void onBackPressed() {
		if(adHelper.interstitialShowing)
			adHelper.closeCustomInterstitial();
		else{
			adHelper.onButtonClick(this.getClass().getSimpleName()+"onBackPressed",null);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		LocaleUtils.restartActivity(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		adHelper.onPause();
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
		// Stores the negated e() result, which startWithLayout reads back under LOADED_KEY when
		// the activity is recreated.
		outState.putBoolean(LOADED_KEY, !loadingScreen.e());
		Log.d("Tme", "onSaveInstanceState");
    }
	
}
