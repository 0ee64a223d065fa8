/*
 * Fills parent with whichever native ad NativeAdLoader delivers. Each callback empties parent and
 * inflates that network's layout into it. It then hands the ad and the inflated container to the
 * matching bind function.
 */
package app.vault.secure.media.gallery.core.activities.screenlock

import android.app.Activity
import android.widget.RelativeLayout
import app.ads.nativeads.NativeAdLoader
import app.ads.nativeads.bindAdMobView
import app.ads.nativeads.bindNativeAd
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.garvira.media.hide.picture.image.R

// Shows the PIN screen's native ad in parent
open class PinAdListener(val activity: Activity, val parent: RelativeLayout) : NativeAdLoader.AdLoadListener {
    override fun onFacebookAdLoaded(ad: NativeAd) {
        // Clearing first keeps a later ad from being added next to an earlier one.
        parent.removeAllViews()
        val view = activity.layoutInflater.inflate(R.layout.item_fb_nateive_ad_preview_list, parent, true)
        bindNativeAd(ad, view.findViewById<NativeAdLayout>(R.id.fb_native_container), R.layout.ads_fb_nateive_lock_activity)
    }

    override fun onAdMobAdLoaded(ad: UnifiedNativeAd) {
        parent.removeAllViews()
        val view = activity.layoutInflater.inflate(R.layout.ads_admob_native_lock_activity, parent, true)
        bindAdMobView(ad, view.findViewById<UnifiedNativeAdView>(R.id.ad_view))
    }
}
