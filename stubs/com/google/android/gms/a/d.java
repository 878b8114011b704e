package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics service's hit builders: each builds the hit's fields as a map.
 */
public class d {

    /** Screen view hit. */
    public static class a_2 {
        public Map<String, String> a() {
            Map<String, String> hit = new HashMap<String, String>();
            hit.put("type", "screenview");
            return hit;
        }
    }

    /** Event hit: category, action and label. */
    public static class b_2 {
        private final Map<String, String> hit = new HashMap<String, String>();

        public b_2() {
            hit.put("type", "event");
        }

        public b_2 a(String category) {
            hit.put("category", category);
            return this;
        }

        public b_2 b(String action) {
            hit.put("action", action);
            return this;
        }

        public b_2 c(String label) {
            hit.put("label", label);
            return this;
        }

        public Map<String, String> a() {
            return new HashMap<String, String>(hit);
        }
    }
}
