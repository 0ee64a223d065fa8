// Stand-in for the Google Mobile Ads SDK's NativeAdOptions: the stand-in's test ads show no AdChoices icon.
package com.google.android.gms.ads.formats;

public class NativeAdOptions {
    public static final int ADCHOICES_TOP_RIGHT = 1;

    private NativeAdOptions() {}

    public static final class Builder {
        public Builder setAdChoicesPlacement(int p) { return this; }

        public NativeAdOptions build() { return new NativeAdOptions(); }
    }
}
