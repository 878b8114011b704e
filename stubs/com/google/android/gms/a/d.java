package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics service's hit builders; the tracker sends nothing, so a hit keeps
 * no fields.
 */
public class d {

    /** Screen view hit. */
    public static class a_2 {
        public Map<String, String> a() {
            return new HashMap<String, String>();
        }
    }

    /** Event hit: category, action and label. */
    public static class b_2 {

        public b_2 a(String category) {
            return this;
        }

        public b_2 b(String action) {
            return this;
        }

        public b_2 c(String label) {
            return this;
        }

        public Map<String, String> a() {
            return new HashMap<String, String>();
        }
    }
}
