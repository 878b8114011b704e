package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Stand-in for the analytics service's tracker: screen names and hits go nowhere.
 */
public class Tracker {

    public void setScreenName(String screenName) {
    }

    /** Sends a hit built by HitBuilders. */
    public void send(Map<String, String> hit) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }
}
