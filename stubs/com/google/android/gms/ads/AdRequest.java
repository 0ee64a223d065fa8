// Stand-in for the Google Mobile Ads SDK's AdRequest: a request built from a list of test devices.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
    private final List<String> testDevices;

    private AdRequest(List<String> testDevices) { this.testDevices = testDevices; }

    public static final class Builder {
        private final List<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String deviceId) { testDevices.add(deviceId); return this; }

        public AdRequest build() { return new AdRequest(new ArrayList<>(testDevices)); }
    }
}
