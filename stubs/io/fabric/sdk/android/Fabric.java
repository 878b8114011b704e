package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the crash-report service's kit loader, which is not rebuilt here: it starts
 * nothing.
 */
public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
