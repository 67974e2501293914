/*
 * Robolectric tests of the update screen and the wallpaper gallery. WallpaperManagerShadow records
 * what the gallery sets as the system wallpaper. Each test starts from Host.server(), which
 * restores the shipped settings and update files and clears recorded hits and registrations. The
 * gallery is built either on bundled drawables or, with use_wp_from_net and a wp_urls array, on
 * images fetched from the local server. The update screen's see_wallpapers button builds that
 * second kind of intent.
 */
package com.pelderen;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.tmestudiosclocks.butterflylivewallpaper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperManagerShadow.class)
public class GalleryTest {
	@Before
	public void setUp() throws Exception {
		// Resets the server data before every test; the server itself is created once and shared
		// by all tests.
		Host.server();
	}

	/** The update screen, as the push notification opens it, once it is ready. */
	private static AppUpdateActivity updateScreen() throws InterruptedException {
		// Waits up to 500 steps for readiness and does not fail if it never comes; tests that
		// depend on readiness assert it themselves.
		AppUpdateActivity activity = Robolectric.buildActivity(AppUpdateActivity.class).setup().get();
		Host.until(() -> activity.adHelper.appReady);
		return activity;
	}

	private static wallpaper gallery(Intent intent) throws InterruptedException {
		wallpaper gallery = Robolectric.buildActivity(wallpaper.class, intent).setup().get();
		Host.step();
		return gallery;
	}

	/**
	 * Reads back what the gallery handed to the system wallpaper manager: a drawable resource or a
	 * bitmap.
	 */
	private static WallpaperManagerShadow system(wallpaper gallery) {
		return Shadow.extract(WallpaperManager.getInstance(gallery));
	}

	// The update screen fetches updates and opens the gallery on the new wallpapers.
	@Test
	public void updateScreenOpensTheGalleryOnTheNewWallpapers() throws Exception {
		AppUpdateActivity activity = updateScreen();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.see_wallpapers).getVisibility());
		activity.findViewById(R.id.see_wallpapers).performClick();
		// The gallery is started only after work on the looper, so the test steps until a start is
		// recorded; peek leaves that start in place for getNextStartedActivity.
		Host.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(wallpaper.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("use_wp_from_net", false));
		String server = Host.server().address();
		// The urls must be the server address plus each image path, in this order.
		assertArrayEquals(new String[] {server + "/img/wallpaper1.png", server + "/img/wallpaper2.png"}, intent.getStringArrayExtra("wp_urls"));
	}

	@Test
	public void updateScreenWithoutButtonsAfterTheStartScreenShowsNone() throws Exception {
		splashactivity start = Robolectric.buildActivity(splashactivity.class).setup().get();
		Host.until(() -> start.adHelper.appReady);
		// The start screen has already run on the full data. The update screen then fetches
		// updates.json with the buttons field renamed, and btn1 must stay gone.
		Host.edit("updates.json", "\"buttons\"", "\"noButtons\"");

		AppUpdateActivity activity = updateScreen();
		assertTrue(activity.adHelper.appReady);
		assertEquals(View.GONE, activity.findViewById(R.id.btn1).getVisibility());
	}

	// The gallery pages and sets the current one as the system wallpaper.
	@Test
	public void galleryOfBundledWallpapersSetsTheCurrentPage() throws Exception {
		updateScreen();
		wallpaper gallery = gallery(new Intent(RuntimeEnvironment.getApplication(), wallpaper.class));
		assertEquals(2, gallery.pager.getAdapter().getCount());
		assertNotNull(((ImageView) gallery.pager.getChildAt(0)).getDrawable());

		gallery.findViewById(R.id.set_wallpaper_button).performClick();
		Host.step();
		// Page 0 is current after creation, so its drawable, wp_1, must be what reaches the
		// system, followed by the success toast.
		assertEquals(R.drawable.wp_1, system(gallery).resource);
		assertEquals("Wallpaper set ok!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void galleryOfNewWallpapersSetsTheDownloadedImage() throws Exception {
		String server = Host.server().address();
		updateScreen();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), wallpaper.class);
		intent.putExtra("use_wp_from_net", true);
		intent.putExtra("wp_urls", new String[] {server + "/img/wallpaper1.png", server + "/img/wallpaper2.png"});
		wallpaper gallery = gallery(intent);
		assertEquals(2, gallery.pager.getAdapter().getCount());

		gallery.findViewById(R.id.set_wallpaper_button).performClick();
		// Setting a downloaded image takes real time, so the test waits for the toast instead of
		// taking a single step. The bitmap handed to the system must be 256 pixels wide.
		Host.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Wallpaper set ok!", ShadowToast.getTextOfLatestToast());
		assertEquals(256, system(gallery).bitmap.getWidth());
	}

	@Test
	public void sampleSizeIsTheSmallerRatioWhenTheImageIsTooLarge() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = 2000;
		options.outHeight = 1000;
		assertEquals(2, wallpaper.calculateInSampleSize(options, 500, 500));
		assertEquals(1, wallpaper.calculateInSampleSize(options, 2000, 1000));
		options.outHeight = 3000;
		assertEquals(3, wallpaper.calculateInSampleSize(options, 500, 1000));
	}

	@Test
	public void backPressRouterFinishesTheScreenItNamesOnly() throws Exception {
		updateScreen();
		wallpaper gallery = gallery(new Intent(RuntimeEnvironment.getApplication(), wallpaper.class));
		// Unknown and null names are ignored; only the screen's class name joined to
		// "onBackPressed" finishes it.
		BackPressRouter.dispatchBackPress(gallery, "unknown");
		BackPressRouter.dispatchBackPress(gallery, null);
		assertFalse(gallery.isFinishing());

		BackPressRouter.dispatchBackPress(gallery, "wallpaperonBackPressed");
		assertTrue(gallery.isFinishing());
	}
}
