/*
 * Runs a two-step rating prompt: a question panel scales in on create, and answering yes scales it
 * out and then reveals the rate panel through RevealAnimationListener. Each of the four buttons
 * logs its US-string label as a RATE NOTIFICATION action. The two no buttons finish the activity,
 * and the rate button calls AdManager.openThemeStore.
 */
package com.pelderen;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelderen.analytics.EventTracker;
import com.pelderen.utils.LocaleUtils;
import com.tmestudiosclocks.butterflylivewallpaper.R;

public class RateActivity extends TmeActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle value) {
		super.onCreate(value);
		setContentView(R.layout.rate_layout);

		Animation rollUp = AnimationUtils.loadAnimation(this,
				R.anim.scale_layout_up);
		rollUp.reset();

		LinearLayout questionLayout = (LinearLayout) findViewById(R.id.do_you_like_it);
		questionLayout.clearAnimation();
		questionLayout.startAnimation(rollUp);
		
		// cancelAll removes every notification this app has posted as soon as the prompt opens.
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();

		initButtons();
	}

	public void initButtons() {
		Button b1 = (Button) findViewById(R.id.like_yes);
		Button b2 = (Button) findViewById(R.id.like_no);
		Button b3 = (Button) findViewById(R.id.rate_go);
		Button b4 = (Button) findViewById(R.id.rate_no);

		b1.setOnClickListener(this);
		b2.setOnClickListener(this);
		b3.setOnClickListener(this);
		b4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.like_yes:
			Animation rollUp = AnimationUtils.loadAnimation(this,
					R.anim.scale_layout_up);
			rollUp.reset();

			Animation rollDown = AnimationUtils.loadAnimation(this,
					R.anim.scale_layout_down);
			rollDown.reset();

			LinearLayout questionLayout = (LinearLayout) findViewById(R.id.do_you_like_it);
			LinearLayout rateLayout = (LinearLayout) findViewById(R.id.rate_it);

			// The rate panel's scale-up is handed to the listener, so it starts only when the
			// question panel's scale-down ends, not alongside it.
			rollDown.setAnimationListener(new RevealAnimationListener(this,
							rateLayout, rollUp));

			questionLayout.startAnimation(rollDown);
			EventTracker.trackAction("RATE NOTIFICATION", LocaleUtils.getUsString(R.string.like_yes));
			break;
		case R.id.like_no:
			EventTracker.trackAction("RATE NOTIFICATION", LocaleUtils.getUsString(R.string.like_no));
			// Saying no to the question closes the screen, so the rate panel is never shown.
			finish();
			break;
		case R.id.rate_go:
			EventTracker.trackAction("RATE NOTIFICATION", LocaleUtils.getUsString(R.string.rate_go));
			// Unlike both no buttons, this case leaves the activity open.
			adHelper.openThemeStore();
			break;
		case R.id.rate_no:
			EventTracker.trackAction("RATE NOTIFICATION", LocaleUtils.getUsString(R.string.rate_no));
			finish();
			break;
		}

	}
}
