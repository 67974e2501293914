package com.pelderen.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.pelderen.BasicApplication;
import com.pelderen.net.NetService;

/**
 * Simple process which implements gcm registration and token passing to the
 * server
 */
public class GcmRegistrar {

	static GoogleCloudMessaging gcmClient;
	static String registrationId;

	/**
	 * Returns 0 if the package info cannot be read.
	 */
	public static int getAppVersion() {
		int versionCode = 0;
		try {
			PackageInfo pi = BasicApplication
					.getAppContext()
					.getPackageManager()
					.getPackageInfo(
							BasicApplication.getAppContext()
									.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Registers only when Play Services is available and no id is stored for the current app
	 * version.
	 */
	public static void checkAndRegister(Activity act) {
		if (isPlayServicesAvailable(act)) {
			// Kept static so GcmRegisterTask can reuse it. The task creates its own if this is
			// still null.
			gcmClient = GoogleCloudMessaging
					.getInstance(act);
			registrationId = getStoredRegistrationId(BasicApplication
					.getAppContext());

			if (TextUtils.isEmpty(registrationId)) {
				registerInBackground();
			}
		}

	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("prefs_gcm", Context.MODE_PRIVATE);
	}

	private static String getStoredRegistrationId(Context context) {
		final SharedPreferences prefs = getPreferences(context);
		String registrationId = prefs.getString("registration_id", "");
		if (TextUtils.isEmpty(registrationId)) {
			registrationId = "";
		} else {
			// A stored id is only used for the app version it was saved with
			int registeredVersion = prefs.getInt("appVersion",
					Integer.MIN_VALUE);
			int currentVersion = getAppVersion();
			// After an upgrade the versions differ, so an empty string is returned and a new
			// registration follows.
			if (registeredVersion != currentVersion) {
				registrationId = "";
			}
		}
		return registrationId;
	}

	public static String getAndroidId() {
		String androidId = Settings.Secure.getString(
				BasicApplication.getAppContext()
						.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// Falls back to a fixed string when the platform returns null or empty.
		if (TextUtils.isEmpty(androidId))
			androidId = "THISISASTATICID";
		return androidId;
	}

	/**
	 * Called only to show the error dialog; the result is dropped.
	 */
	public static void checkPlayServices(Activity act) {
		isPlayServicesAvailable(act);
	}

	/**
	 * @param regid
	 *            The new registrationId
	 */
	static void storeRegistrationId(Context context, String regid) {
		final SharedPreferences prefs = getPreferences(context);
		int appVersion = getAppVersion();
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putString("registration_id", regid);
		editor.putInt("appVersion", appVersion);
		// commit writes synchronously. The version is saved with the id so getStoredRegistrationId
		// can discard the id after an upgrade.
		editor.commit();
	}

	/**
	 * Registers this device's GCM ID using the RestAPI
	 */
	static void registerWithServer(String registrationId) {
		// Screen size is sent as "WxH", e.g. 1080 and 1920 give "1080x1920". The outcome reaches
		// only RegisterCallback.
		NetService.getRestApi("direct").register(5631, 18,
				registrationId, getAndroidId(),
				BasicApplication.language,
				BasicApplication.simCountry,
				BasicApplication.networkOperator,
				BasicApplication.screenWidth + "x"
						+ BasicApplication.screenHeight, 5647,
				"googleplay", new RegisterCallback(registrationId));
	}

	/**
	 * Checks whether Google Play Services is available. If it is not and the
	 * problem can be resolved by the user, the error dialog is shown.
	 */
	private static boolean isPlayServicesAvailable(Activity act) {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(act);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, act,
						9000).show();
			}
			// Returns false even when the dialog is shown. Registration happens only on a later
			// checkAndRegister call.
			return false;
		}
		return true;
	}

	/**
	 * Registers the application with GCM servers asynchronously. Stores the
	 * registration ID and the app versionCode in the application's shared
	 * preferences.
	 */
	private static void registerInBackground() {
		// Calling the AsyncTask with 3 null parameters to support variable
		// arguments call.
		new GcmRegisterTask().execute(null, null, null);
	}
}
