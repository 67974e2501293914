package com.pelderen.gcm;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.pelderen.BasicApplication;

import java.io.IOException;

/**
 * Generic AsyncTask used to perform the registration in the GCM servers
 * 
 */
final class GcmRegisterTask extends AsyncTask<Void, Void, String> {

	protected String registerDevice(Void... params) {
		try {
			if (GcmRegistrar.gcmClient == null) {
				GcmRegistrar.gcmClient = GoogleCloudMessaging
						.getInstance(BasicApplication.getAppContext()
								);
			}

			// A blocking network call, so it must stay off the main thread, as doInBackground
			// keeps it.
			GcmRegistrar.registrationId = GcmRegistrar.gcmClient
					.register("YOUR_GCM_SENDER_ID"
							);
			String msg = "Device registered";

			// The id is stored by RegisterCallback once the server has taken it.
			GcmRegistrar.registerWithServer(GcmRegistrar.registrationId);
			return msg;
		} catch (IOException ex) {
			// On failure nothing is stored, so the next checkAndRegister tries again.
			return "Error :" + ex.getMessage();
		}
	}

	protected void logResult(String msg) {
		Log.d("Tme", "Final gcm message: " + msg);
	}

	@Override
	protected String doInBackground(Void... params) {
		return registerDevice(params);
	}

	@Override
	protected void onPostExecute(String msg) {
		logResult(msg);
	}
}
