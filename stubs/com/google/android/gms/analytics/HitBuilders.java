/*
 * Stand-in for the Google Analytics hit builders: each hit is a map of its fields.
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    private static class HitBuilder {

        /**
         * Keys are plain names such as "type", unlike the library's builders, which use protocol
         * keys such as "&t".
         */
        final Map<String, String> fields = new LinkedHashMap<>();

        HitBuilder(String type) {
            fields.put("type", type);
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(fields);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder {

        public ScreenViewBuilder() {
            super("screenview");
        }
    }

    public static class EventBuilder extends HitBuilder {

        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            fields.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            fields.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            fields.put("label", label);
            return this;
        }
    }
}
