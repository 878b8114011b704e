package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request; no ad is loaded, so the test devices it names are not
 * kept.
 */
public class b_2 {

    /** The id that names an emulator as a test device. */
    public static final String a = "EMULATOR";

    /** Builder. */
    public static class a_2 {

        /** Adds a test device. */
        public a_2 b(String deviceId) {
            return this;
        }

        public b_2 a() {
            return new b_2();
        }
    }
}
