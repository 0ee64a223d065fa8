// Stand-in for the Audience Network SDK's AdView: a load is answered later on the main thread with a test ad, or "no fill"; no network is reached.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private AdListener listener;

    /**
     * The placement ID and size are ignored here.
     */
    public AdView(Context context, String placementId, AdSize size) { super(context); }

    public void setAdListener(AdListener listener) { this.listener = listener; }

    @Override public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (AudienceNetworkAds.noFill) listener.onError(this, AdError.NO_FILL);
            else listener.onAdLoaded(this);
        });
    }

    @Override public void destroy() { listener = null; }
}
