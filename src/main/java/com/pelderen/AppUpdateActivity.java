/*
 * Shows the update screen by passing its layout to EntryActivity's start-up with tabs off; it sets
 * up no views of its own.
 */
package com.pelderen;

import android.os.Bundle;

import com.tmestudiosclocks.butterflylivewallpaper.R;

public class AppUpdateActivity extends EntryActivity {
	@Override
	void setupViews() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.startWithLayout(savedInstanceState, R.layout.appupdate_layout,
				false);
	}

	
}
