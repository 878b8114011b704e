package com.google.android.gms.location;

/**
 * Stand-in for a fused location request; the update interval is what the platform is asked for.
 */
public class LocationRequest {
    long interval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /** Priority: every enabled provider serves the request. */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    /** Interval in milliseconds. */
    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /** Fastest interval in milliseconds: the platform's updates come at the interval. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }
}
