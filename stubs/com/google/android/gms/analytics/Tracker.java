/*
 * Stand-in for Google Play services' com.google.android.gms.analytics.Tracker (play-services-analytics,
 * 8.x API). Plain: each hit sent is the tracker's own parameters (set, setScreenName as "&cd") with the
 * hit's on top. Hits are kept in the order sent and logged under the tag "GAv4"; nothing leaves the
 * device.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private static final String TAG = "GAv4";

    private final Map<String, String> params = new HashMap<>();
    private final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker() {
    }

    public void set(String key, String value) {
        params.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    /**
     * Ignored in this stub. In the library this sets how many seconds the app may stay in the
     * background before a new session starts.
     */
    public void setSessionTimeout(long sessionTimeout) {
    }

    public void send(Map<String, String> hitParams) {
        Map<String, String> hit = new HashMap<>(params);
        hit.putAll(hitParams);
        synchronized (sentHits) {
            sentHits.add(hit);
        }
        Log.i(TAG, "hit: " + hit);
    }
}
