/*
 * Robolectric tests of the wallpaper settings screen. A changed preference reaches Native and the
 * Settings labels that Host records, and page preferences start their activities. Interstitials
 * follow setting taps, the first row holds a banner, and LocaleUtils maps list values to entries.
 * Each test opens the screen through setup(), that is create, start and resume, and then takes one
 * Host step. click taps a preference's row and returns the next started activity's intent, or null
 * if none was started.
 */
package com.pelderen.livewallpaper;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.pelderen.Host;
import com.pelderen.utils.LocaleUtils;
import com.tmestudiosclocks.butterflylivewallpaper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest {
	private WallpaperSettingsActivity activity;

	@Before
	public void setUp() throws Exception {
		Host.server();
		activity = Robolectric.buildActivity(WallpaperSettingsActivity.class).setup().get();
		Host.step();
	}

	/** A tap on the preference's row in the list. */
	private Intent click(int keyId) throws InterruptedException {
		ListView list = activity.getListView();
		Preference preference = activity.findPreference(activity.getString(keyId));
		// Rows are matched to the preference by identity; a preference that is absent from the
		// list is never clicked.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) == preference)
				list.performItemClick(null, i, i);
		Host.step();
		return shadowOf(activity).getNextStartedActivity();
	}

	// A changed setting reaches the renderer and the tracker; pages open; ads show.
	@Test
	public void changedSettingReachesTheRendererAndIsTrackedInEnglish() {
		((ListPreference) activity.findPreference(activity.getString(R.string.key_fps))).setValue("30");

		assertEquals(30, Native.fps);
		// The recorded label joins the preference title and the chosen entry with a hyphen.
		assertTrue(Host.labels("Settings").contains("Frames per second-30 fps"));
	}

	@Test
	public void pagePreferencesOpenTheirPages() throws Exception {
		assertEquals(activity.getString(R.string.googleplay_developer_url_clocks), click(R.string.key_recommended).getDataString());
		assertEquals(activity.getString(R.string.googleplay_developer_url), click(R.string.key_more_lvp).getDataString());
		assertEquals(Settings.ACTION_DATE_SETTINGS, click(R.string.key_settime).getAction());
	}

	@Test
	public void everyThirdSettingClickShowsTheLeastUsedLoadedAd() throws Exception {
		// The screen opens with the first ad that loads.
		assertEquals(Arrays.asList("Interstitial-mobilecore"), Host.labels("Settings"));
		// Six taps alternate hue and fps, three of each.
		for (int i = 0; i < 6; i++)
			click(i % 2 == 0 ? R.string.key_hue : R.string.key_fps);

		// Both were shown once by the third ad: which one comes then is not fixed.
		assertEquals(3, Host.labels("Settings").size());
		assertEquals(Arrays.asList("Interstitial-mobilecore", "Interstitial-admob"), Host.labels("Settings").subList(0, 2));
	}

	@Test
	public void screenClosedBeforeTheOfferwallIsReadyIgnoresItsReport() throws Exception {
		// The screen is created and destroyed without being resumed; the test passes as long as
		// the following step throws nothing.
		Robolectric.buildActivity(WallpaperSettingsActivity.class).create().destroy();
		Host.step();
	}

	@Test
	public void bannerPreferenceShowsItsLoadedAd() {
		ViewGroup row = (ViewGroup) activity.getListView().getChildAt(0);
		assertEquals(1, row.getChildCount());
		assertTrue(row.getChildAt(0) instanceof AdView);
		assertEquals(View.VISIBLE, row.getChildAt(0).getVisibility());
	}

	@Test
	public void arrayValuesTranslateToTheEntryAtTheSameIndex() {
		assertEquals("Blue", LocaleUtils.translateArrayValue("2", R.array.list_hue_values, R.array.list_hue_entries));
		assertEquals("Fast", LocaleUtils.translateArrayValue("3", R.array.list_speed_values, R.array.list_speed_entries));
		// 7 is not among the hue values, so there is no entry to return.
		assertNull(LocaleUtils.translateArrayValue("7", R.array.list_hue_values, R.array.list_hue_entries));
	}
}
