package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

/**
 * Stand-in for a Play-services connection result: there is no host to resolve a failure.
 */
public class a_2 {
    private final int errorCode;

    public a_2(int errorCode) {
        this.errorCode = errorCode;
    }

    /** Whether a resolution exists. */
    public boolean a() {
        return false;
    }

    /** Starts the resolution. */
    public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("No resolution for error " + errorCode);
    }

    /** The error code. */
    public int c() {
        return errorCode;
    }
}
