package com.pelderen.livewallpaper;

/**
 * Controls whether a loaded interstitial is shown at once or only kept.
 */
enum InterstitialState {
	// states of interstitial shown at start of settings activity
	
	onlyLoad, // only loads
	showWhenReady // load and show asap
}
