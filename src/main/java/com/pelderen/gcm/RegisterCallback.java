package com.pelderen.gcm;

import com.pelderen.BasicApplication;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Registration callback; the id is stored only once the server has taken it, so a failed
 * registration is made again on the next checkAndRegister.
 * 
 */
final class RegisterCallback implements Callback<Object> {
	private final String registrationId;

	RegisterCallback(String registrationId) {
		this.registrationId = registrationId;
	}

	@Override
	public void success(Object result, Response response) {
		// Persist the regID - no need to register again.
		GcmRegistrar.storeRegistrationId(BasicApplication.getAppContext(), registrationId);
	}

	@Override
	public void failure(RetrofitError error) {

	}
}
