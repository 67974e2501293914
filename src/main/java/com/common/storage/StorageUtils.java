/*
 * Checks for a connected network and caches objects as Jackson JSON in a private SharedPreferences
 * file. writeObject stores two entries per key: the JSON under the key, and the runtime class name
 * under the key plus ".class". readObject needs both entries to rebuild the object by reflection,
 * and deleteObject removes both together. Unknown JSON properties are ignored on read, so stored
 * data with extra fields still loads.
 */
package com.common.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Network check and a small object cache. Objects are kept as JSON with their class name, so
 * they need not be Serializable.
 */
public class StorageUtils {
    private static final String PREFS_NAME = "storage_utils";
    private static final String CLASS_SUFFIX = ".class";
    private static final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when nothing is stored under the key, or when it can no longer be read.
     */
    @SuppressWarnings("unchecked")
    public static <T> T readObject(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        String json = prefs.getString(key, null);
        String className = prefs.getString(key + CLASS_SUFFIX, null);
        // A key that has only one of the two entries reads as null.
        if (json == null || className == null)
            return null;
        try {
            // The cast is unchecked: if the stored class differs from the caller's T, the failure
            // surfaces at the caller, not in this catch.
            return (T) mapper.readValue(json, Class.forName(className));
        } catch (Exception e) {
            // A class that no longer exists, or JSON that no longer fits it, also gives null.
            return null;
        }
    }

    public static void writeObject(Context context, String key, Object object) {
        try {
            getPrefs(context).edit()
                    .putString(key, mapper.writeValueAsString(object))
                    .putString(key + CLASS_SUFFIX, object.getClass().getName())
                    .commit();
        } catch (Exception e) {
            // Any failure, including a null object reaching getClass, removes both entries, so a
            // later read returns null rather than an older value.
            deleteObject(context, key);
        }
    }

    public static void deleteObject(Context context, String key) {
        getPrefs(context).edit().remove(key).remove(key + CLASS_SUFFIX).commit();
    }
}
