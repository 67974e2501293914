/*
 * Robolectric tests of the start screen, splashactivity, and the AdManager behind it. Each test
 * begins from Host.server(), which restores the shipped settings.json and updates.json and clears
 * hits; a test changes the server's answer with Host.edit before building the screen. start()
 * builds the screen, optionally from a saved state, then steps until adHelper.appReady or 500
 * steps pass. click() presses a view and returns the next started activity. Interstitial events
 * are labelled "splashactivity-inter." plus the caller's name.
 */
package com.pelderen;

import android.app.Application;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.common.storage.StorageUtils;
import com.pelderen.livewallpaper.WallpaperSettingsActivity;
import com.pelderen.net.response.SettingsResponse;
import com.pelderen.wallpapers.WallpaperService;
import com.tmestudiosclocks.butterflylivewallpaper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		Host.server();
		app = RuntimeEnvironment.getApplication();
	}

	private ActivityController<splashactivity> start(Bundle saved) throws InterruptedException {
		ActivityController<splashactivity> controller = Robolectric.buildActivity(splashactivity.class);
		// A null bundle starts fresh; otherwise the screen is built as if restored from that
		// state.
		if (saved == null)
			controller.setup();
		else
			controller.setup(saved);
		Host.until(() -> controller.get().adHelper.appReady);
		return controller;
	}

	private static int visibility(splashactivity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	private static Intent click(splashactivity activity, int id) throws InterruptedException {
		activity.findViewById(id).performClick();
		// A start can follow an interstitial or other looper work, so this steps until one is
		// recorded. If none comes within 500 steps, getNextStartedActivity returns null and the
		// caller fails on it.
		Host.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private void goOffline() {
		// With no active network info, StorageUtils.isNetworkAvailable returns false.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	// Settings from the server, ads loaded, then the buttons, remote buttons and banner.
	@Test
	public void startScreenShowsTheServersButtonsWhenReady() throws Exception {
		splashactivity activity = start(null).get();

		assertTrue(activity.adHelper.appReady);
		assertEquals(View.GONE, visibility(activity, R.id.loading_id));
		// btn1, btn2 and the banner are filled from the server, so seeing them shows the remote
		// settings arrived; btn3 must stay gone with the shipped data.
		for (int id : new int[] {R.id.set_theme_go, R.id.set_settings, R.id.store_view_theme, R.id.store_view_developer, R.id.btn1, R.id.btn2, R.id.remote_banner})
			assertEquals(View.VISIBLE, visibility(activity, id));
		assertEquals(View.GONE, visibility(activity, R.id.btn3));
		assertEquals("Clock themes", ((TextView) activity.findViewById(R.id.btn2)).getText().toString());
		// The settings are also cached through StorageUtils under SETTINGS_SETTINGS_KEY and read
		// back here as their own class.
		SettingsResponse cached = StorageUtils.readObject(app, "SETTINGS_SETTINGS_KEY");
		assertEquals("More wallpapers", cached.buttons.get(0).label);
	}

	@Test
	public void offlineStartIsReadyAtOnceOnTheBundledDefaults() {
		goOffline();
		// Offline, setup alone must leave the screen ready, with no stepping, showing the fixed
		// buttons and none of the remote ones.
		splashactivity activity = Robolectric.buildActivity(splashactivity.class).setup().get();

		assertTrue(activity.adHelper.appReady);
		assertEquals(View.VISIBLE, visibility(activity, R.id.set_theme_go));
		assertEquals(View.GONE, visibility(activity, R.id.btn1));
	}

	@Test
	public void screenIsForcedReadyAfterTwentySeconds() throws Exception {
		// The custom interstitial's image is missing, so the on-create network never reports in.
		Host.edit("settings.json", "img/interstitial.png", "img/missing.png");
		splashactivity activity = Robolectric.buildActivity(splashactivity.class).setup().get();
		// Waits until the settings are applied and the on-create network has fallen back to its
		// default; the screen must still not be ready then.
		Host.until(() -> BasicApplication.otherSettings != null && "mobilecore".equals(BasicApplication.otherSettings.interstitialOnCreate));
		assertFalse(activity.adHelper.appReady);

		// Twenty seconds of looper time reach the forced-ready timeout with no network reporting,
		// and the remote buttons then show.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertTrue(activity.adHelper.appReady);
		assertEquals(View.VISIBLE, visibility(activity, R.id.btn1));
	}

	// An interstitial, then the live wallpaper chooser; the rate notification is posted.
	@Test
	public void setLiveWallpaperShowsAnAdThenTheChooserAndTheRateNotification() throws Exception {
		splashactivity activity = start(null).get();
		Intent chooser = click(activity, R.id.set_theme_go);

		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
		ComponentName wallpaper = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		assertEquals(WallpaperService.class.getName(), wallpaper.getClassName());
		// Exactly one show is recorded for this caller, using the first network of the shipped
		// order.
		assertEquals(Arrays.asList("show-admob"), Host.labels("splashactivity-inter.set_theme_go"));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The rate notification has id 1, and its pending intent must lead to RateActivity.
		Intent rate = shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent();
		assertEquals(RateActivity.class.getName(), rate.getComponent().getClassName());
	}

	@Test
	public void setLiveWallpaperFallsBackToThePlainChooserWithAToast() throws Exception {
		splashactivity activity = start(null).get();
		ResolveInfo chooser = new ResolveInfo();
		chooser.activityInfo = new ActivityInfo();
		chooser.activityInfo.packageName = "android";
		chooser.activityInfo.name = "LiveWallpaperChooser";
		// The plain chooser is made resolvable and activity checks are turned on, so the direct
		// live wallpaper intent cannot start. The screen must then fall back to
		// ACTION_LIVE_WALLPAPER_CHOOSER and show the toast.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), chooser);
		shadowOf(app).checkActivities(true);

		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, click(activity, R.id.set_theme_go).getAction());
		assertEquals("Select [name] in the list", ShadowToast.getTextOfLatestToast());
	}

	// The settings screen and the store pages.
	@Test
	public void settingsAndStoreButtonsOpenTheirScreens() throws Exception {
		splashactivity activity = start(null).get();

		assertEquals(WallpaperSettingsActivity.class.getName(), click(activity, R.id.set_settings).getComponent().getClassName());
		assertEquals(activity.getString(R.string.googleplay_theme_url), click(activity, R.id.store_view_theme).getDataString());
		assertEquals(activity.getString(R.string.googleplay_developer_url_clocks), click(activity, R.id.store_view_developer).getDataString());
	}

	// Remote buttons, the banner and the custom interstitial.
	@Test
	public void remoteButtonsBannerAndCustomInterstitialOpenTheirUrls() throws Exception {
		// Only the custom interstitial is left in the order, so the store click shows the screen's
		// own ad view.
		Host.edit("settings.json", "[\"admob\", \"mobilecore\", \"custom\"]", "[\"custom\"]");
		splashactivity activity = start(null).get();

		assertEquals("https://example.com/more-wallpapers", click(activity, R.id.btn1).getDataString());
		assertEquals("https://example.com/banner", click(activity, R.id.remote_banner).getDataString());
		assertEquals(Arrays.asList("more-https://example.com/more-wallpapers", "banner-https://example.com/banner"), Host.labels("REMOTE_BUTTON_CLICK"));

		// This first store click is held by the custom interstitial. Clicking its image opens the
		// offer url, and closing it runs the held store action and hides the view.
		activity.findViewById(R.id.store_view_theme).performClick();
		assertEquals(View.VISIBLE, visibility(activity, R.id.interstitial_custom));
		assertEquals("https://example.com/offer", click(activity, R.id.interstitial_image).getDataString());
		assertEquals(activity.getString(R.string.googleplay_theme_url), click(activity, R.id.interstitial_close).getDataString());
		assertEquals(View.GONE, visibility(activity, R.id.interstitial_custom));
	}

	// An ad before an action until its third click; none offline.
	@Test
	public void interstitialsPrecedeActionsUntilTheThirdClick() throws Exception {
		splashactivity activity = start(null).get();
		// Three clicks on the same button record two shows: the third click goes straight through.
		for (int i = 0; i < 3; i++)
			assertEquals(activity.getString(R.string.googleplay_developer_url_clocks), click(activity, R.id.store_view_developer).getDataString());

		assertEquals(Arrays.asList("show-admob", "show-admob"), Host.labels("splashactivity-inter.store_view_developer"));
	}

	@Test
	public void noInterstitialOffline() throws Exception {
		goOffline();
		splashactivity activity = Robolectric.buildActivity(splashactivity.class).setup().get();
		activity.findViewById(R.id.store_view_theme).performClick();

		// Offline, the click itself starts the store page, with no stepping and no interstitial
		// event.
		assertEquals(activity.getString(R.string.googleplay_theme_url), shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(Host.labels("splashactivity-inter.store_view_theme").isEmpty());
	}

	@Test
	public void showInterstitialSkipsNetworksThatAreNotReady() throws Exception {
		splashactivity activity = start(null).get();
		AdManager ads = activity.adHelper;

		// The first network, marked none, is skipped for the next one in the order, and the call
		// sets it back to loading.
		ads.admobState = "none";
		ads.showInterstitial("store_view_theme", false);
		assertEquals(Arrays.asList("show-mobilecore"), Host.labels("splashactivity-inter.store_view_theme"));
		assertEquals("loading", ads.admobState);
		// The next show must start with no interstitial on screen.
		Host.until(() -> !ads.interstitialShowing);

		BasicApplication.otherSettings.interstitialOrder = new String[] {"admob", "custom"};
		ads.admobState = "loading";
		ads.customState = "loading";
		// With every network in the order still loading, the event is show-noneReady and nothing
		// is shown.
		ads.showInterstitial("store_view_developer", false);
		assertEquals(Arrays.asList("show-noneReady"), Host.labels("splashactivity-inter.store_view_developer"));
		assertFalse(ads.interstitialShowing);
	}

	// Back before ready, back through an interstitial, back with one showing.
	@Test
	public void backBeforeReadyToastsAndForcesReady() throws Exception {
		Host.edit("settings.json", "img/interstitial.png", "img/missing.png");
		splashactivity activity = Robolectric.buildActivity(splashactivity.class).setup().get();
		assertFalse(activity.adHelper.appReady);
		// Back before ready forces readiness at once. The step lets the toast appear, and the
		// screen stays open waiting for a second back.
		activity.onBackPressed();
		assertTrue(activity.adHelper.appReady);
		Host.step();

		assertEquals(activity.getString(R.string.double_back_to_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void backShowsAnInterstitialThenClosesTheScreen() throws Exception {
		ActivityController<splashactivity> controller = start(null);
		splashactivity activity = controller.get();
		// Back on a ready screen shows an interstitial under the caller
		// splashactivityonBackPressed. The screen finishes only after the pause and resume around
		// the ad.
		activity.onBackPressed();
		assertEquals(Arrays.asList("show-admob"), Host.labels("splashactivity-inter.splashactivityonBackPressed"));
		Host.until(() -> !activity.adHelper.interstitialShowing);
		assertFalse(activity.isFinishing());

		// The ad covered the screen: it pauses and resumes around it.
		controller.pause().resume();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backWithAnInterstitialShowingClosesIt() throws Exception {
		Host.edit("settings.json", "[\"admob\", \"mobilecore\", \"custom\"]", "[\"custom\"]");
		splashactivity activity = start(null).get();
		activity.findViewById(R.id.store_view_theme).performClick();
		// Back with the custom ad showing hides it and still runs the held store action.
		activity.onBackPressed();

		assertEquals(View.GONE, visibility(activity, R.id.interstitial_custom));
		assertEquals(activity.getString(R.string.googleplay_theme_url), shadowOf(activity).getNextStartedActivity().getDataString());
	}

	// Restore within ten seconds, a pending action, a configuration change.
	@Test
	public void restoreWithinTenSecondsSkipsLoadingAndUsesTheCache() throws Exception {
		Bundle saved = new Bundle();
		// State is saved from a ready screen. Then the server's text changes and the clock moves 3
		// seconds on; inside the ten-second window, the restored screen must keep the cached
		// "Clock themes".
		start(null).saveInstanceState(saved);
		Host.edit("settings.json", "Clock themes", "Changed on the server");
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 3000);

		splashactivity restored = start(saved).get();
		assertEquals("Clock themes", ((TextView) restored.findViewById(R.id.btn2)).getText().toString());
	}

	@Test
	public void sessionExpiresAfterTenSecondsOrWhenTheClockWentBack() {
		// Ages of 3 s, 12 s and -5 s, the last being a saved time in the future: only 3 s lies
		// inside the ten-second window.
		for (long age : new long[] {3000, 12000, -5000}) {
			Bundle saved = new Bundle();
			saved.putBoolean(EntryActivity.LOADED_KEY, true);
			saved.putLong("LAST_USED_TIME", System.currentTimeMillis() - age);
			splashactivity activity = Robolectric.buildActivity(splashactivity.class).setup(saved).get();
			assertEquals("age " + age, age != 3000, activity.isSessionExpired());
		}
	}

	@Test
	public void pendingActionSavedWithTheStateIsReplayed() {
		Bundle saved = new Bundle();
		// A caller key in the saved state replays its action on restore, so set_settings opens the
		// settings screen without any click.
		saved.putString("INTERSTITITAL_CALLER_KEY", "set_settings");
		splashactivity activity = Robolectric.buildActivity(splashactivity.class).setup(saved).get();

		assertEquals(WallpaperSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void configurationChangeRestartsTheScreen() throws Exception {
		ActivityController<splashactivity> controller = start(null);
		Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		splashactivity old = controller.get();
		// The change must finish the old instance and start a new splashactivity.
		controller.configurationChange(landscape);

		assertTrue(old.isFinishing());
		assertEquals(splashactivity.class.getName(), shadowOf(old).getNextStartedActivity().getComponent().getClassName());
	}

	// Screen starts and stops, timings and exceptions reach the tracker.
	@Test
	public void analyticsReceiveScreensTimingsAndExceptions() throws Exception {
		// Replacing the first brace with a bracket makes the settings unreadable, so the request
		// fails. The tracker must then get an exception hit starting with RetrofitError, and still
		// get the remoteSettings timing.
		Host.edit("settings.json", "{", "[");
		ActivityController<splashactivity> controller = start(null);
		controller.pause().stop();

		assertEquals("activityStart", Host.hits().get(0).get("type"));
		assertEquals("activityStop", Host.hits().get(Host.hits().size() - 1).get("type"));
		boolean timing = false, exception = false;
		for (java.util.Map<String, String> hit : Host.hits()) {
			// The label is read only for LoadReadyTimers hits; it is split at "-", and its first
			// part must name the loader.
			timing |= "LoadReadyTimers".equals(hit.get("name")) && "remoteSettings".equals(hit.get("label").split("-")[0]);
			exception |= "exception".equals(hit.get("type")) && hit.get("description").startsWith("RetrofitError");
		}
		assertTrue(timing);
		assertTrue(exception);
	}

	// The rules the start screen rests on.
	@Test
	public void acceptingTheEulaKeepsTheDecision() throws Exception {
		// Accepting stores eulaDecision 1 in the default preferences; the 0 below is only the
		// fallback when nothing was stored.
		start(null).get().adHelper.onButtonClick("eula_yes", null);

		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("eulaDecision", 0));
	}

	@Test
	public void missingRemoteSettingsFallBackToTheDefaults() throws Exception {
		// interstitialOnBack is removed, and the on-create network and the order are emptied. The
		// defaults must then apply: false for back, the default on-create network, and a
		// two-network order without custom.
		Host.edit("settings.json", "\"interstitialOnBack\": true,\n    \"interstitialOnCreate\": \"custom\",\n    \"interstitialOrder\": [\"admob\", \"mobilecore\", \"custom\"]",
				"\"interstitialOnCreate\": \"\",\n    \"interstitialOrder\": []");
		start(null);

		assertEquals("mobilecore", BasicApplication.otherSettings.interstitialOnCreate);
		assertFalse(BasicApplication.otherSettings.interstitialOnBack);
		assertArrayEquals(new String[] {"admob", "mobilecore"}, BasicApplication.otherSettings.interstitialOrder);
	}

	@Test
	public void customOnCreateWithoutItsImageFallsBackToTheDefault() throws Exception {
		// With the custom interstitial's entry gone, the shipped on-create value custom cannot be
		// used and falls back to the default.
		Host.edit("settings.json", "\"customInterstitial\": {\"id\": \"custom\", \"src\": \"${server}/img/interstitial.png\", \"url\": \"https://example.com/offer\"},", "");
		start(null);

		assertEquals("mobilecore", BasicApplication.otherSettings.interstitialOnCreate);
	}

	@Test
	public void screenIsReadyWhenSettingsAndTheOnCreateNetworkReportIn() {
		// Only create runs, so nothing is fetched: the bundled settings are copied into the cache,
		// applied, and the load reports are fed by hand.
		splashactivity activity = Robolectric.buildActivity(splashactivity.class).create().get();
		AdManager ads = activity.adHelper;
		BasicApplication.cachedSettings = BasicApplication.settings;
		ads.applyRemoteSettings();
		BasicApplication.otherSettings.interstitialOnCreate = "admob";

		// Reports from the settings and from a network that is not the on-create one do not make
		// the screen ready; the on-create network's report does.
		ads.onLoadReady("remoteSettings", "OK");
		ads.onLoadReady("mobilecore", "OK");
		assertFalse(ads.appReady);
		ads.onLoadReady("admob", "OK");
		assertTrue(ads.appReady);

		// A fresh manager with on-create set to none needs only the settings report.
		ads = new AdManager(activity);
		BasicApplication.otherSettings.interstitialOnCreate = "none";
		ads.onLoadReady("remoteSettings", "OK");
		assertTrue(ads.appReady);
	}

	// On a short screen the layout passes push the banner clear of the middle band.
	@Test
	@Config(qualifiers = "w320dp-h200dp")
	public void shortScreenPushesTheBannerClearOfTheMiddleBand() throws Exception {
		// On a 200dp-high screen the start screen adds a bottom margin; a second layout pass must
		// keep that margin rather than add to it.
		splashactivity activity = start(null).get();
		View base = activity.findViewById(R.id.baseView);
		View banner = activity.findViewById(R.id.adView);
		View extra = activity.findViewById(R.id.extraBottomMargin);
		int margin = extra.getLayoutParams().height;
		assertTrue(margin > 0);

		base.requestLayout();
		Host.step();
		assertEquals(margin, extra.getLayoutParams().height);

		// The band of 80dp around the middle of the base view.
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		int[] at = new int[2];
		base.getLocationOnScreen(at);
		// middle is the base view's vertical centre on screen and half is 40dp in pixels, so the
		// band spans 80dp; neither banner edge may lie strictly inside it.
		int middle = at[1] + base.getMeasuredHeight() / 2, half = Math.round(metrics.density * 40);
		banner.getLocationOnScreen(at);
		for (int edge : new int[] {at[1], at[1] + banner.getMeasuredHeight()})
			assertFalse("edge " + edge, edge > middle - half && edge < middle + half);
	}
}
