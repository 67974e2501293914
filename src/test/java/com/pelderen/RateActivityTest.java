/*
 * Robolectric tests of the rate prompt. Opening it clears posted notifications, yes reveals the
 * rate panel, and rate opens the store page given by the theme url string. Each no button finishes
 * the screen. Every click in the first test is recorded as a RATE NOTIFICATION event whose label
 * names the click.
 */
package com.pelderen;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.tmestudiosclocks.butterflylivewallpaper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RateActivityTest {
	@Before
	public void setUp() throws Exception {
		Host.server();
	}

	// The rate prompt clears the notifications; yes, rate and no.
	@Test
	public void ratePromptRevealsTheRatePanelAndOpensTheStore() {
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting notification 1 first makes its removal on creation visible.
		notifications.notify(1, new android.app.Notification());
		RateActivity activity = Robolectric.buildActivity(RateActivity.class).setup().get();
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

		activity.findViewById(R.id.like_yes).performClick();
		// The rate panel appears only after delayed work, so one second of looper time passes
		// before it is checked.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rate_it).getVisibility());

		activity.findViewById(R.id.rate_go).performClick();
		assertEquals(activity.getString(R.string.googleplay_theme_url), shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.rate_no).performClick();
		assertTrue(activity.isFinishing());
		// The list must match exactly, so each of the three clicks reports once and in click
		// order.
		assertEquals(Arrays.asList("Yes", "Rate it", "Not now"), Host.labels("RATE NOTIFICATION"));
	}

	@Test
	public void noClosesTheRatePrompt() {
		RateActivity activity = Robolectric.buildActivity(RateActivity.class).setup().get();
		activity.findViewById(R.id.like_no).performClick();
		assertTrue(activity.isFinishing());
	}
}
