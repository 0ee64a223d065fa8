// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAd: a fixed test native ad with test texts and no images or video.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import com.google.android.gms.ads.VideoController;

public class UnifiedNativeAd {
    private final VideoController videoController = new VideoController();

    public UnifiedNativeAd() {}

    public String getHeadline() { return "Test Ad: Google native ad"; }
    public String getBody() { return "This is a test ad from the stand-in."; }
    public String getCallToAction() { return "INSTALL"; }
    public Image getIcon() { return null; }
    public String getPrice() { return null; }
    public String getStore() { return null; }
    public Double getStarRating() { return null; }
    public String getAdvertiser() { return "Test advertiser"; }
    public Object getAdChoicesInfo() { return null; }
    public VideoController getVideoController() { return videoController; }

    /**
     * Does nothing in this stub; in the Google Mobile Ads SDK, destroy releases the ad's
     * resources.
     */
    public void destroy() {}

    public static class Image {
        private final Drawable drawable;

        public Image(Drawable d) { drawable = d; }

        public Drawable getDrawable() { return drawable; }
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
