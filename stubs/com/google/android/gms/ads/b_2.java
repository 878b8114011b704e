package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad service's request: the test devices it names.
 */
public class b_2 {

    /** The id that names an emulator as a test device. */
    public static final String a = "EMULATOR";

    final List<String> testDevices;

    b_2(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    /** Builder. */
    public static class a_2 {
        private final List<String> testDevices = new ArrayList<String>();

        /** Adds a test device. */
        public a_2 b(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public b_2 a() {
            return new b_2(testDevices);
        }
    }
}
