// Stand-in for the Google Mobile Ads SDK's AdChoicesView: an empty container standing for the AdChoices view.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context) { super(context); }
    public AdChoicesView(Context context, AttributeSet attrs) { super(context, attrs); }
}
