// Stand-in for the Google Mobile Ads SDK's MobileAds: initialization only, plus a static "no fill" test switch.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static boolean noFill;

    private MobileAds() {}

    public static void initialize(Context context) {}
}
