package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request; no ad is loaded, so the test devices it names are not
 * kept.
 */
public class AdRequest {

    /** The id that names an emulator as a test device. */
    public static final String DEVICE_ID_EMULATOR = "EMULATOR";

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
