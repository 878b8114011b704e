package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the crash-report service, which is not rebuilt here: nothing is reported, and
 * log writes to android.util.Log.
 */
public class Crashlytics {

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
