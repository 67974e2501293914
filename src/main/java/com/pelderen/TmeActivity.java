/*
 * Is the base activity: it creates an AdManager for each instance and keeps two values across
 * recreation. The save time becomes the elapsed time that isSessionExpired tests, and the pending
 * interstitial action is restored and replayed on create. On resume, the pending button id goes to
 * BackPressRouter and is then cleared. On destroy, the AdManager is released unless an
 * interstitial is showing.
 */
package com.pelderen;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.b.a.c;
import com.google.analytics.tracking.android.EasyTracker;

public class TmeActivity extends Activity {

	public AdManager adHelper;
	private long timeSinceLastUse;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adHelper = new AdManager(this);
		timeSinceLastUse = 0;
		
		// Without saved state the elapsed time stays 0, which isSessionExpired counts as expired.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("LAST_USED_TIME")) {
				timeSinceLastUse = System.currentTimeMillis()
						- savedInstanceState.getLong("LAST_USED_TIME");
			}
			if (savedInstanceState.containsKey("INTERSTITITAL_CALLER_KEY")) {
				adHelper.pendingAction = savedInstanceState
						.getString("INTERSTITITAL_CALLER_KEY");
				adHelper.onButtonPressed(
						savedInstanceState
								.getString("INTERSTITITAL_CALLER_KEY"),false);
			}
		}
	}
	
	/**
	 * Dispatches the pending button action and clears it.
	 */
	private void consumePendingCaller() {
		BackPressRouter.dispatchBackPress(this, adHelper.pendingButtonId);
		adHelper.pendingButtonId = "";
	}

	public void buttonClick(View v) {
		String viewname = getResources().getResourceEntryName(
				v.getId());
		adHelper.onButtonClick(viewname, v);
	}
	public void defaultBackPress() {
		super.onBackPressed();
	}

	protected boolean isSessionExpired() {
		// Returns fresh only for 1 to 9999 ms since the save. For example, 4000 is fresh, while 0
		// (nothing saved) or a negative value counts as expired.
		return (timeSinceLastUse >= 10000 || timeSinceLastUse <= 0);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A configuration change relaunches the same intent with no transition animations, giving
		// a new instance without saved state.
		Intent intent = getIntent();
		overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();

		overridePendingTransition(0, 0);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		if (!adHelper.interstitialShowing) {
			adHelper.release();
		} else {
			// While an interstitial shows, release is skipped and pendingCleanup is set instead.
			adHelper.pendingCleanup = true;
		}
		c.a(this, getWindow().getDecorView().getRootView());
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		consumePendingCaller();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The pending action is saved only when no interstitial is showing, so onCreate replays it
		// only in that case.
		if (!adHelper.interstitialShowing) {
			outState.putString("INTERSTITITAL_CALLER_KEY", adHelper.pendingAction);
		}
		outState.putLong("LAST_USED_TIME", System.currentTimeMillis());
	}

	@Override
	public void onStart() {
		super.onStart();

		// Report the activity start to Google Analytics
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		// Stop the analytics event tracker (Google Analytics)
		EasyTracker.getInstance(this).activityStop(this);
	}
}
