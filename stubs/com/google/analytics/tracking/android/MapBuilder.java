// Stand-in for the Google Analytics v3 SDK (not rebuilt): builds one hit as a map of its fields.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
    private final Map<String, String> hit = new HashMap<String, String>();

    private MapBuilder set(String field, Object value) {
        if (value != null)
            hit.put(field, String.valueOf(value));
        return this;
    }

    /**
     * Keys here are plain names such as category, unlike the Analytics v3 SDK, which uses its
     * &-prefixed parameter keys.
     */
    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        return new MapBuilder().set("type", "event").set("category", category).set("action", action)
                .set("label", label).set("value", value);
    }

    public static MapBuilder createTiming(String category, Long interval, String name, String label) {
        return new MapBuilder().set("type", "timing").set("category", category).set("interval", interval)
                .set("name", name).set("label", label);
    }

    public static MapBuilder createException(String description, Boolean fatal) {
        return new MapBuilder().set("type", "exception").set("description", description).set("fatal", fatal);
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(hit);
    }
}
