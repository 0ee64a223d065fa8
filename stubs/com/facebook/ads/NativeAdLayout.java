// Stand-in for the Audience Network SDK's NativeAdLayout: an empty container standing for the native ad's layout.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) { super(context); }
    public NativeAdLayout(Context context, AttributeSet attrs) { super(context, attrs); }
}
