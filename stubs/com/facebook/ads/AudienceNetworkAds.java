// Stand-in for the Audience Network SDK's AudienceNetworkAds: initialization only, plus a static "no fill" test switch.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static boolean noFill;

    private AudienceNetworkAds() {}

    public static void initialize(Context context) {}
}
