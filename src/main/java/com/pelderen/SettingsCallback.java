/*
 * Handles settings, whether fetched through Retrofit or passed directly from storage by
 * AdManager.loadSettings. On success, it caches the response in BasicApplication, saves it under a
 * key chosen by requestType when it was fetched, applies it and reports remoteSettings ready. On
 * failure, it applies whatever cached or bundled settings exist and reports a default. Both paths
 * do nothing while the owning activity is finishing.
 */
package com.pelderen;

import com.common.storage.StorageUtils;
import com.pelderen.analytics.EventTracker;
import com.pelderen.net.response.SettingsResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SettingsCallback implements Callback{

    final AdManager owner;
    SettingsCallback(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public void success(Object o, Response response) {
        onSettingsReceived((SettingsResponse) o, response);
    }

    public void onSettingsReceived(SettingsResponse res, Response response){
        if(!this.owner.activity.isFinishing()){
            BasicApplication.cachedSettings = res;
            if(this.owner.requestType != NextScreen.none){
                StorageUtils.writeObject(BasicApplication.getAppContext(), this.owner.requestType == NextScreen.settings ? "SETTINGS_SETTINGS_KEY" : "SETTINGS_UPDATE_KEY", res);
            }
            this.owner.applyRemoteSettings();

            this.owner.onLoadReady("remoteSettings", "OK");



        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
            if(!this.owner.activity.isFinishing()){
               //use default settings.
               this.owner.applyRemoteSettings();
               this.owner.onLoadReady("remoteSettings", "useDefault(ERROR:" + retrofitError.getMessage() + ")");
               EventTracker.logException(retrofitError);
            }
    }


}
