/*
 * Serves as the application class. On start it initialises Crashlytics through Fabric and keeps
 * the application context in a static field, which other classes read for resources and views. It
 * also builds Google Analytics trackers lazily, one per TrackerId, and caches them so later
 * requests for the same id return the same instance.
 */
package com.privavel.efemeridesastropampa;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import io.fabric.sdk.android.Fabric;

public class appContext extends Application {
    /**
     * Null until onCreate runs, so getContext returns null if it is called earlier.
     */
    private static Context appContext;
    HashMap<TrackerId, Tracker> trackers = new HashMap<TrackerId, Tracker>();

    /**
     * Synchronized so that concurrent first requests cannot both build a tracker for the same id.
     */
    synchronized Tracker getTracker(TrackerId trackerId) {
        if (!trackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.getLogger().setLogLevel(0);
            analytics.setLocalDispatchPeriod(20);
            analytics.enableAutoActivityReports(this);
            analytics.setDryRun(false);
            Tracker t;
            // The app tracker comes from an XML config, the global tracker from a property id
            // string, and any other id from the global XML config.
            if (trackerId == TrackerId.APP_TRACKER) {
                t = analytics.newTracker(R.xml.app_tracker);
            } else if (trackerId == TrackerId.GLOBAL_TRACKER) {
                t = analytics.newTracker("UA-00000000-0");
            } else {
                t = analytics.newTracker(R.xml.global_tracker);
            }
            // Auto activity tracking is enabled only on a non-null tracker. A null is still
            // cached, so later calls return null without retrying.
            if (null!=t)
                t.enableAutoActivityTracking(true);
            trackers.put(trackerId, t);

        }
        return trackers.get(trackerId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        appContext=getApplicationContext();
    }

    public static Context getContext(){
        return appContext;
    }
}
