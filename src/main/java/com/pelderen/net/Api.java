/*
 * Declares the asynchronous Retrofit endpoints the app calls: two GET requests that fetch theme
 * settings and updates, both parsed into SettingsResponse, and a form-encoded POST that registers
 * the device. Each method returns nothing and reports its result through the supplied Callback.
 * Every request carries the same client context (time, locale, country, carrier, extra package
 * version, screen size, store) under short parameter keys.
 */
package com.pelderen.net;

import com.pelderen.net.response.SettingsResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;

public interface Api {

    /**
     * The Cache-Control header asks caches not to store this response, unlike getUpdates, so
     * settings are fetched fresh on each call.
     */
    @GET("/api/theme/settings")
    @Headers("Cache-Control: no-store, no-cache")
    void getSettings(@Query("t") int unixTime,
                     @Query("l") String locale,
                     @Query("c") String country,
                     @Query("cr") String carrier,
                     @Query("e") int extraPackageVersion,
                     @Query("ds") String screenSize,
                     @Query("s") String store,
                     Callback<SettingsResponse> callback);

    @GET("/api/theme/updates")
    void getUpdates(@Query("t") int unixTime,
                    @Query("l") String locale,
                    @Query("c") String country,
                    @Query("cr") String carrier,
                    @Query("e") int extraPackageVersion,
                    @Query("ds") String screenSize,
                    @Query("s") String store,
                    Callback<SettingsResponse> callback);

    @FormUrlEncoded
    @POST("/api/theme/register")
    void register(@Field("t") int unixTime,
                  @Field("d") int diff,
                  @Field("r") String registrationId,
                  @Field("u") String androidId,
                  @Field("l") String locale,
                  @Field("c") String country,
                  @Field("cr") String carrier,
                  @Field("ds") String screenSize,
                  @Field("e") int extraPackageVersion,
                  @Field("s") String store,
                  Callback<Object> callback
    );
}
