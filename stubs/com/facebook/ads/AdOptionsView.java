// Stand-in for the Audience Network SDK's AdOptionsView: an empty view for the ad-options icon.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeAd ad, NativeAdLayout layout) { super(context); }

    public void setIconColor(int color) {}
}
