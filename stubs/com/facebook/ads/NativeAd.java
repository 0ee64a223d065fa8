// Stand-in for the Audience Network SDK's NativeAd: a load is answered later on the main thread with a test ad
// (fixed test texts), or "no fill"; no network is reached.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {
    private NativeAdListener listener;
    private final List<View> clickViews = new ArrayList<>();

    /**
     * The placement ID is ignored in this stub; the Audience Network SDK requests the ad for that
     * placement.
     */
    public NativeAd(Context context, String placementId) {}

    public void setAdListener(NativeAdListener listener) { this.listener = listener; }

    @Override public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AudienceNetworkAds.noFill) {
                if (listener != null) listener.onError(this, AdError.NO_FILL);
            } else {
                if (listener != null) {
                    listener.onMediaDownloaded(this);
                    listener.onAdLoaded(this);
                }
            }
        });
    }

    @Override public void destroy() { unregisterView(); listener = null; }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView, List<View> clickViews) {
        unregisterView();
        if (clickViews == null) return;
        for (View v : clickViews) {
            v.setOnClickListener(x -> { if (listener != null) listener.onAdClicked(this); });
            this.clickViews.add(v);
        }
    }

    public void unregisterView() {
        for (View v : clickViews) v.setOnClickListener(null);
        clickViews.clear();
    }

    public String getAdvertiserName() { return "Test Ad: Audience Network"; }
    public String getAdBodyText() { return "This is a test ad from the stand-in."; }
    public String getAdSocialContext() { return "Test social context"; }
    public boolean hasCallToAction() { return true; }
    public String getAdCallToAction() { return "INSTALL NOW"; }
    public String getSponsoredTranslation() { return "Sponsored"; }
}
