/*
 * Renders a loaded native ad into MainActivity's ad_parent_dialog_1 container using main-screen
 * layouts, with one callback for each ad network. Each callback clears the container, inflates the
 * network's layout attached to it, and hands the ad and the inflated view to the shared binding
 * helper.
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
import com.garvira.media.hide.picture.image.activities.MainActivity

class MainAdListener(val activity: MainActivity) : NativeAdLoader.AdLoadListener {
    override fun onFacebookAdLoaded(nativeAd: NativeAd) {
        // Clearing first keeps a single ad in the container if loads complete more than once.
        activity.findViewById<RelativeLayout>(ViewIds.ad_parent_dialog_1).removeAllViews()
        val view = activity.layoutInflater.inflate(R.layout.item_fb_nateive_ad_preview_list, activity.findViewById<RelativeLayout>(ViewIds.ad_parent_dialog_1), true)
        val parent = view.findViewById<NativeAdLayout>(R.id.fb_native_container)
        bindNativeAd(nativeAd, parent, R.layout.ads_fb_native_main_activity)
    }

    override fun onAdMobAdLoaded(mAdmobNativeAd: UnifiedNativeAd) {
        // inflate with attachToRoot true returns the container, so ad_view is looked up within the
        // newly added layout.
        activity.findViewById<RelativeLayout>(ViewIds.ad_parent_dialog_1).removeAllViews()
        val adView = activity.layoutInflater.inflate(R.layout.ads_admob_native_main_activity, activity.findViewById<RelativeLayout>(ViewIds.ad_parent_dialog_1), true).findViewById<UnifiedNativeAdView>(R.id.ad_view)
        bindAdMobView(mAdmobNativeAd, adView)
    }
}
