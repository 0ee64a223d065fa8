/*
 * Shows a loaded native ad in the preview screen's ad container. Each callback handles one ad
 * source, Facebook or AdMob: it empties the container found by
 * ViewIds.ad_parent_dialog_preview_Activity, inflates a layout for that source into it, finds the
 * ad view inside and passes the ad on to the shared bind function.
 */
package ad.listeners

import android.widget.RelativeLayout
import app.ads.nativeads.NativeAdLoader
import app.ads.nativeads.bindAdMobView
import app.ads.nativeads.bindNativeAd
import app.crash.ViewIds
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.garvira.media.hide.picture.image.R
import com.garvira.media.hide.picture.image.activities.PreviewActivity

class PreviewNativeAdListener(val activity: PreviewActivity) : NativeAdLoader.AdLoadListener {
    override fun onFacebookAdLoaded(fbNativeAd: NativeAd) {
        (activity.getViewById(ViewIds.ad_parent_dialog_preview_Activity) as RelativeLayout).removeAllViews()
        // With attachToRoot true, inflate returns the container itself, so findViewById searches
        // it and finds fb_native_container inside the layout just added.
        val nativeAdContainer: NativeAdLayout = activity.layoutInflater.inflate(R.layout.item_fb_nateive_ad_preview_list, activity.getViewById(
            ViewIds.ad_parent_dialog_preview_Activity) as RelativeLayout, true).findViewById<NativeAdLayout>(R.id.fb_native_container)
        // The layout passed here is a separate resource for bindNativeAd, not the wrapper inflated
        // above.
        bindNativeAd(fbNativeAd, nativeAdContainer, R.layout.ads_fb_nateive_lock_activity);

    }

    override fun onAdMobAdLoaded(adMobNativeAd: UnifiedNativeAd) {
        (activity.getViewById(ViewIds.ad_parent_dialog_preview_Activity) as RelativeLayout).removeAllViews()
        val nativeAdView: UnifiedNativeAdView = activity.layoutInflater.inflate(
            R.layout.ads_admob_native_lock_activity, activity.getViewById(
                ViewIds.ad_parent_dialog_preview_Activity
            ) as RelativeLayout, true).findViewById<UnifiedNativeAdView>(R.id.ad_view)
        bindAdMobView(adMobNativeAd, nativeAdView)
    }
}
