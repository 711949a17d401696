/*
 * Stand-in for Google Play services' com.google.android.gms.analytics.HitBuilders
 * (play-services-analytics, 8.x API): builders of hit parameter maps for Tracker.send, keyed like the
 * measurement protocol ("&t" hit type, "&sc" session control, "&ec"/"&ea"/"&el" event fields).
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    protected static class HitBuilder<T extends HitBuilder> {
        private final Map<String, String> map = new HashMap<>();

        @SuppressWarnings("unchecked")
        public final T set(String paramName, String paramValue) {
            map.put(paramName, paramValue);
            return (T) this;
        }

        public T setNewSession() {
            return set("&sc", "start");
        }

        public Map<String, String> build() {
            return new HashMap<>(map);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {

        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {

        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }
    }
}
