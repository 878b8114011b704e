package com.google.android.gms.location;

/**
 * Stand-in for a fused location request: priority and update intervals.
 */
public class LocationRequest {
    int priority;
    long interval;
    long fastestInterval;

    public static LocationRequest a() {
        return new LocationRequest();
    }

    /** Priority. */
    public LocationRequest a(int priority) {
        this.priority = priority;
        return this;
    }

    /** Interval in milliseconds. */
    public LocationRequest a(long millis) {
        interval = millis;
        return this;
    }

    /** Fastest interval in milliseconds. */
    public LocationRequest b(long millis) {
        fastestInterval = millis;
        return this;
    }
}
