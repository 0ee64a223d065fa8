// Stand-in for the Audience Network SDK's AdIconView: an empty container standing for the ad icon view.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdIconView extends FrameLayout {
    public AdIconView(Context context) { super(context); }
    public AdIconView(Context context, AttributeSet attrs) { super(context, attrs); }
}
