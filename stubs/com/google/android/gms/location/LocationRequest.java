package com.google.android.gms.location;

/**
 * Stand-in for a fused location request; the update interval is what the platform is asked for.
 */
public class LocationRequest {
    long interval;

    public static LocationRequest a() {
        return new LocationRequest();
    }

    /** Priority: every enabled provider serves the request. */
    public LocationRequest a(int priority) {
        return this;
    }

    /** Interval in milliseconds. */
    public LocationRequest a(long millis) {
        interval = millis;
        return this;
    }

    /** Fastest interval in milliseconds: the platform's updates come at the interval. */
    public LocationRequest b(long millis) {
        return this;
    }
}
