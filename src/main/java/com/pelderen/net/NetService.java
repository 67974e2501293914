/*
 * Builds lazily created, process-wide network clients and hands them out: one Picasso image loader
 * and two Retrofit Api instances, one aimed at cdnServer and one at directServer. Both Api
 * instances are built the same way, with Jackson parsing that ignores unknown JSON fields, fixed
 * timeouts and a separate on-disk HTTP cache for each. Each instance is then reused on every later
 * call.
 */
package com.pelderen.net;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.Picasso;
import com.pelderen.BasicApplication;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.JacksonConverter;

public class NetService {
    private final static String RETROFIT_CACHE_DIR = "retrofit-cache";
    private final static int RETROFIT_CACHE_SIZE = 5 * 1024 * 1024; // 5MiB
    /**
     * Connect and read limits of 9000 ms and 5000 ms apply to both Api clients.
     */
    private static final int CONNECT_TIMEOUT_MILLIS = 9 * 1000;
    private static final int READ_TIMEOUT_MILLIS = 5 * 1000;

    /** The two servers' addresses; the start command and the tests point them at a local server. */
    public static String cdnServer = "http://static.app.example";
    public static String directServer = "http://api.app.example/";

    /**
     * Each of these stays null until its getter first runs and is then kept for the life of the
     * process.
     */
    private static Picasso sPicasso;
    private static Cache cdnRetrofitCache;
    private static Cache directRetrofitCache;

    private static Api cdnApi;
    private static Api directApi;

    /**
     * Builds the Picasso instance from the application context on the first call, with its debug
     * indicators off, and returns the same instance afterwards.
     */
    public static Picasso getPicasso() {
        if (sPicasso == null) {
            sPicasso = new Picasso.Builder(BasicApplication.getAppContext())
                    .indicatorsEnabled(false)
                    .build();
        }
        return sPicasso;
    }

    /**
     * Returns the CDN client when server is exactly "cdn" and the direct client for any other
     * value; a null argument throws NullPointerException. The server address is read only when a
     * client is first built, so changing cdnServer or directServer later does not affect a client
     * already created.
     */
    public static Api getRestApi(String server) {
        if (server.equals("cdn")) {
            if (cdnApi == null) {
                ObjectMapper objectMapper = new ObjectMapper();
                // Unknown properties in a response are skipped instead of failing the parse, so
                // extra server fields don't break deserialization.
                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                OkHttpClient httpClient = new OkHttpClient();
                httpClient.setConnectTimeout(CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
                httpClient.setReadTimeout(READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);

                // If the cache cannot be created, the exception is printed and the client is still
                // built, but without a disk cache.
                try {
                    File cacheDir = new File(BasicApplication.getAppContext().getCacheDir(), RETROFIT_CACHE_DIR);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    cdnRetrofitCache = new Cache(cacheDir, RETROFIT_CACHE_SIZE);
                    httpClient.setCache(cdnRetrofitCache);
                } catch (IOException e) {
                	e.printStackTrace();
                }

                OkClient okClient = new OkClient(httpClient);

                RestAdapter restAdapter = new RestAdapter.Builder()
                        .setServer(cdnServer)
                        .setConverter(new JacksonConverter(objectMapper))
                        .setClient(okClient)
                        .build();

                restAdapter.setLogLevel(RestAdapter.LogLevel.NONE);

                cdnApi = restAdapter.create(Api.class);
            }
            return cdnApi;
        } else {
            if (directApi == null) {
                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                OkHttpClient httpClient = new OkHttpClient();
                httpClient.setConnectTimeout(CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
                httpClient.setReadTimeout(READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);

                try {
                    // The "-direct" suffix gives the direct client its own cache directory, so the
                    // two clients never share cached responses.
                    File cacheDir = new File(BasicApplication.getAppContext().getCacheDir(), RETROFIT_CACHE_DIR + "-direct");
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    directRetrofitCache = new Cache(cacheDir, RETROFIT_CACHE_SIZE);
                    httpClient.setCache(directRetrofitCache);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                OkClient okClient = new OkClient(httpClient);

                RestAdapter restAdapter = new RestAdapter.Builder()
                        .setServer(directServer)
                        .setConverter(new JacksonConverter(objectMapper))
                        .setClient(okClient)
                        .build();

                restAdapter.setLogLevel(RestAdapter.LogLevel.NONE);

                directApi = restAdapter.create(Api.class);
            }
            return directApi;
        }
    }
}
