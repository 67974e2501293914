/*
 * Robolectric tests of push messaging: registration with the settings server when the start screen
 * opens, and what a delivered GCM message shows. startScreen opens splashactivity and waits
 * through Host until the ad helper reports the app ready and the server holds enough
 * registrations. deliver sends a receive broadcast, runs the service the receiver started, and
 * returns the posted notifications. The assertions read the registration id and app version kept
 * in the prefs_gcm preferences, and the fields the server recorded.
 */
package com.pelderen.gcm;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pelderen.AppUpdateActivity;
import com.pelderen.Host;
import com.pelderen.net.NetService;
import com.pelderen.splashactivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import settingsserver.SettingsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * Each test takes it from Host.server(); its registrations list holds one map of sent fields
	 * per registration, read here by the keys r and s.
	 */
	private SettingsServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = Host.server();
		app = RuntimeEnvironment.getApplication();
	}

	private SharedPreferences gcmPrefs() {
		return app.getSharedPreferences("prefs_gcm", 0);
	}

	/** The start screen, until it is ready and the server has this many registrations. */
	private void startScreen(int registrations) throws InterruptedException {
		splashactivity activity = Robolectric.buildActivity(splashactivity.class).setup().get();
		Host.until(() -> activity.adHelper.appReady && server.registrations.size() >= registrations);
		// Twenty more steps after the condition holds give a second, unwanted registration room to
		// appear before the count is asserted.
		for (int i = 0; i < 20; i++)
			Host.step();
	}

	/** A GCM message as the system delivers it: to the receiver, which starts the service. */
	private List<Notification> deliver(String... extras) {
		// Extras come as key, value pairs; an odd count makes extras[i + 1] run past the array and
		// throw.
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
		for (int i = 0; i < extras.length; i += 2)
			message.putExtra(extras[i], extras[i + 1]);
		app.sendOrderedBroadcast(message, null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		// onHandleIntent is called directly on this thread, so every notification it posts is
		// there when the next line reads them.
		Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	// The start screen registers once per app version; an update message notifies.
	@Test
	public void startScreenRegistersOncePerAppVersion() throws Exception {
		startScreen(1);
		assertEquals(1, server.registrations.size());
		Map<String, String> registration = server.registrations.get(0);
		assertEquals(registration.get("r"), gcmPrefs().getString("registration_id", null));
		assertEquals(1, gcmPrefs().getInt("appVersion", 0));
		assertEquals("googleplay", registration.get("s"));

		startScreen(1);
		assertEquals(1, server.registrations.size());

		// Putting appVersion back to 0 makes the stored version differ from the app's, so the next
		// start registers again and stores a new id.
		gcmPrefs().edit().putInt("appVersion", 0).commit();
		startScreen(2);
		assertEquals(2, server.registrations.size());
		assertNotEquals(registration.get("r"), gcmPrefs().getString("registration_id", null));
	}

	@Test
	public void aRegistrationTheServerRejectsIsMadeAgainOnTheNextStart() throws Exception {
		NetService.directServer = server.address() + "/rejected";
		ReflectionHelpers.setStaticField(NetService.class, "directApi", null);
		// Zero, because the rejected registration adds nothing to the server's list.
		startScreen(0);
		NetService.directServer = server.address();
		ReflectionHelpers.setStaticField(NetService.class, "directApi", null);
		// No id was stored after the rejection, so the next start registers again.
		assertEquals("", gcmPrefs().getString("registration_id", ""));

		startScreen(1);
		assertEquals(1, server.registrations.size());
		assertEquals(server.registrations.get(0).get("r"), gcmPrefs().getString("registration_id", null));
	}

	@Test
	public void updateMessageShowsANotificationThatOpensTheUpdateScreen() {
		// With vibrate 1 and sound 0, the defaults come out as DEFAULT_VIBRATE alone.
		List<Notification> shown = deliver("type", "update", "title", "New wallpapers", "text", "Two new ones", "vibrate", "1", "sound", "0");

		assertEquals(1, shown.size());
		assertEquals("New wallpapers", shadowOf(shown.get(0)).getContentTitle().toString());
		assertEquals(Notification.DEFAULT_VIBRATE, shown.get(0).defaults);
		Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals(AppUpdateActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void onlyUpdateMessagesNotifyAndFlagsAreNonZeroNumbers() {
		// The message types deleted_messages and send_error notify nothing even with type update,
		// and a type other than update notifies nothing.
		assertTrue(deliver("message_type", "deleted_messages", "type", "update").isEmpty());
		assertTrue(deliver("message_type", "send_error", "type", "update").isEmpty());
		assertTrue(deliver("type", "promo", "title", "Sale").isEmpty());

		// UPDATE in capitals still notifies; vibrate yes is not a number and adds nothing, while
		// sound 2, being non-zero, sets DEFAULT_SOUND.
		List<Notification> shown = deliver("type", "UPDATE", "vibrate", "yes", "sound", "2");
		assertEquals(Notification.DEFAULT_SOUND, shown.get(0).defaults);
	}
}
