package com.pelderen.gcm;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Registration callback; nothing is done with the result.
 * 
 */
final class RegisterCallback implements Callback<Object> {
	@Override
	public void success(Object result, Response response) {

	}

	@Override
	public void failure(RetrofitError error) {

	}
}
