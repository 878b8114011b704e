package com.privavel.efemeridesastropampa;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.a.c;

import java.util.HashMap;

import io.fabric.sdk.android.Fabric;

public class appContext extends Application {
    private static Context appContext;
    HashMap<TrackerId, com.google.android.gms.a.g> trackers = new HashMap<TrackerId, com.google.android.gms.a.g>();

    /**
     * Creates one tracker per id and caches it. synchronized keeps concurrent first calls for the
     * same id from building two. A null result is stored too, and containsKey then returns it on
     * every later call.
     */
    synchronized com.google.android.gms.a.g getTracker(TrackerId trackerId) {
        if (!trackers.containsKey(trackerId)) {
            c analytics = c.a(this);
            analytics.d().a(0);
            analytics.b(20);
            analytics.a(this);
            analytics.a(false);
            com.google.android.gms.a.g t;
            if (trackerId == TrackerId.APP_TRACKER) {
                t = analytics.a(R.xml.app_tracker);
            } else if (trackerId == TrackerId.GLOBAL_TRACKER) {
                t = analytics.a("UA-00000000-0");
            } else {
                t = analytics.a(R.xml.global_tracker);
            }
            if (null!=t)
                t.c(true);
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

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext(){
        return appContext;
    }
}
