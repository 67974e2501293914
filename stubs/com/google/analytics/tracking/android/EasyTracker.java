// Stand-in for the Google Analytics v3 SDK (not rebuilt): keeps every hit it is sent, in order,
// where the start command can print them and the tests can read them.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EasyTracker {
    private static final EasyTracker instance = new EasyTracker();

    public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    public static EasyTracker getInstance(Context context) {
        return instance;
    }

    /**
     * Hits are only kept in this list, never dispatched as the real tracker does.
     */
    public synchronized void send(Map<String, String> hit) {
        hits.add(hit);
    }

    public void activityStart(Activity activity) {
        send(screenHit("activityStart", activity));
    }

    public void activityStop(Activity activity) {
        send(screenHit("activityStop", activity));
    }

    private static Map<String, String> screenHit(String type, Activity activity) {
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("type", type);
        hit.put("screen", activity.getClass().getName());
        return hit;
    }
}
