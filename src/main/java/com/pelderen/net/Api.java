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

    @GET("/api/theme/settings")
    @Headers("Cache-Control: no-store, no-cache")
    void getSettings(@Query("t") int unixTime,
                     @Query("l") String locale,
                     @Query("c") String contentId,
                     @Query("cr") String contentRev,
                     @Query("e") int extraPackageVersion,
                     @Query("ds") String deviceToken,
                     @Query("s") String s,
                     Callback<SettingsResponse> callback);

    @GET("/api/theme/updates")
    void getUpdates(@Query("t") int unixTime,
                    @Query("l") String locale,
                    @Query("c") String contentId,
                    @Query("cr") String contentRev,
                    @Query("e") int extraPackageVersion,
                    @Query("ds") String deviceToken,
                    @Query("s") String s,
                    Callback<SettingsResponse> callback);

    @FormUrlEncoded
    @POST("/api/theme/register")
    void register(@Field("t") int unixTime,
                  @Field("d") int diff,
                  @Field("r") String r,
                  @Field("u") String u,
                  @Field("l") String locale,
                  @Field("c") String contentId,
                  @Field("cr") String contentRev,
                  @Field("ds") String deviceToken,
                  @Field("e") int extraPackageVersion,
                  @Field("s") String s,
                  Callback<Object> callback
    );
}
