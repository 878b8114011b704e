package com.google.android.gms.a;

import java.util.Map;

/**
 * Stand-in for the analytics service's tracker: screen names and hits go nowhere.
 */
public class g {

    /** Screen name. */
    public void a(String screenName) {
    }

    /** Sends a hit built by d.a_2 or d.b_2. */
    public void a(Map<String, String> hit) {
    }

    /** Automatic activity tracking. */
    public void c(boolean enabled) {
    }
}
