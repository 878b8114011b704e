package com.google.android.gms.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the analytics service, which is not rebuilt here: it hands out trackers that send
 * nothing, and its settings and activity reports have no effect.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Logger logger = new Logger();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new GoogleAnalytics();
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    public void setLocalDispatchPeriod(int seconds) {
    }

    public void setDryRun(boolean dryRun) {
    }

    public void enableAutoActivityReports(Application application) {
    }

    /** A tracker configured by an XML resource. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }

    public void reportActivityStart(Activity activity) {
    }

    public void reportActivityStop(Activity activity) {
    }

    public static class Logger {
        public void setLogLevel(int level) {
        }
    }
}
