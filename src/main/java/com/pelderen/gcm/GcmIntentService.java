/*
 * Handles GCM intents on the IntentService worker thread. Send-error and deleted notices are
 * dropped, and a data message whose "type" extra is "update" becomes a notification that opens
 * AppUpdateActivity. The "vibrate" and "sound" extras are parsed as integers to pick the
 * notification defaults. The wake lock taken for the intent is released at the end whether or not
 * anything was shown.
 */
package com.pelderen.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.pelderen.AppUpdateActivity;
import com.tmestudiosclocks.butterflylivewallpaper.R;

import java.util.Random;

/**
 * This {@code IntentService} handles incoming GCM messages and shows a
 * notification for "update" messages.
 */
public class GcmIntentService extends IntentService {
	/**
	 * Shared by every instance and used only to pick notification ids.
	 */
	private static Random random = new Random();

	private NotificationManager notificationManager;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	private void showNotification(String title, String body,
			boolean vibrate, boolean sound, PendingIntent contentIntent) {
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder =
		        new NotificationCompat.Builder(this)
		        .setSmallIcon(R.drawable.icon)
		        .setContentTitle(title)
		        .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
		        .setContentText(body)
		        .setAutoCancel(true)
		        .setDefaults((vibrate?Notification.DEFAULT_VIBRATE:0) | (sound?Notification.DEFAULT_SOUND:0));
		mBuilder.setContentIntent(contentIntent);
		// A random id posts each update notification separately instead of replacing the previous
		// one.
		int notificationId = random.nextInt();
		notificationManager.notify(notificationId, mBuilder.build());

	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging
				.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		// An intent with no extras skips all handling but still reaches the wake lock release.
		if (!extras.isEmpty()) {
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType) ||
					GoogleCloudMessaging.MESSAGE_TYPE_DELETED
							.equals(messageType)) {
				// send errors and deleted-message notices are ignored
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				// The comparison ignores case, so "Update" also matches; a missing type gives
				// null, which never matches.
				if ("update".equalsIgnoreCase(extras.getString("type"))) {
					String text = extras.getString("text");
					String title = extras.getString("title");
					boolean vibrate = false;
					boolean sound = false;
					// Any non-zero integer turns the option on, such as "1" or "2". A missing or
					// non-numeric value throws NumberFormatException and leaves the option off.
					try {
						vibrate = Integer.parseInt(extras
								.getString("vibrate")) != 0;
					} catch (NumberFormatException e) {

						e.printStackTrace();
					}
					try {
						sound = Integer.parseInt(extras.getString("sound")) != 0;
					} catch (NumberFormatException e) {

						e.printStackTrace();
					}
					Intent contentIntent = new Intent(this, AppUpdateActivity.class);
					contentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);

					// Request code 0 with FLAG_UPDATE_CURRENT makes all of these notifications
					// share one PendingIntent.
					PendingIntent pContentIntent = PendingIntent.getActivity(
							this, 0, contentIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					showNotification(title, text, vibrate, sound,
							pContentIntent);

				}

			}

		}
		// Release the wake lock held for this intent.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}
