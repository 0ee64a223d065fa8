// Stand-in for the Google Mobile Ads SDK's NativeAdOptions: keeps the AdChoices placement.
package com.google.android.gms.ads.formats;

public class NativeAdOptions {
    public static final int ADCHOICES_TOP_RIGHT = 1;
    private final int adChoicesPlacement;

    private NativeAdOptions(int adChoicesPlacement) { this.adChoicesPlacement = adChoicesPlacement; }

    public static final class Builder {
        private int placement = ADCHOICES_TOP_RIGHT;

        public Builder setAdChoicesPlacement(int p) { placement = p; return this; }

        public NativeAdOptions build() { return new NativeAdOptions(placement); }
    }
}
