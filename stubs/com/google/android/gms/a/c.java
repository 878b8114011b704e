package com.google.android.gms.a;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the analytics service, which is not rebuilt here: it hands out trackers that send
 * nothing, and its settings and activity reports have no effect.
 */
public class c {
    private static c instance;
    private final Logger logger = new Logger();

    /** The one instance. */
    public static synchronized c a(Context context) {
        if (instance == null)
            instance = new c();
        return instance;
    }

    public Logger d() {
        return logger;
    }

    /** Dispatch period in seconds. */
    public void b(int seconds) {
    }

    /** Dry run. */
    public void a(boolean dryRun) {
    }

    /** A tracker configured by an XML resource. */
    public g a(int configResId) {
        return new g();
    }

    /** A tracker for a tracking id. */
    public g a(String trackingId) {
        return new g();
    }

    /** Reports an activity start. */
    public void a(Activity activity) {
    }

    /** Reports an activity stop. */
    public void c(Activity activity) {
    }

    public static class Logger {
        /** Log level. */
        public void a(int level) {
        }
    }
}
