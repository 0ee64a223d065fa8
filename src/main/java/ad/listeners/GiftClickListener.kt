/*
 * Handles taps on the main screen's gift image by alternating between an interstitial ad and a
 * native-ad bottom sheet. It reads and writes flags held on MainActivity. canRequestPermission
 * throttles taps. isPlayAds picks which branch runs and flips on every accepted tap.
 * permissionAsked stops the sheet from being shown again until its dismiss callback clears it.
 */
package ad.listeners

import android.os.Handler
import android.view.View
import android.widget.ImageView
import ads.exit.dialog.NativeGiftSheet
import app.ads.nativeads.ActivityUtils
import app.ads.nativeads.AdsConstants
import app.crash.ViewIds
import com.garvira.media.hide.picture.image.activities.MainActivity

class GiftClickListener(val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Taps that arrive while the 2-second lock below is active are ignored.
        if (!activity.canRequestPermission) return
        // Unlocks after 2000 ms. The lock itself is set on the lines after this post, and those
        // lines run before the delayed block.
        Handler().postDelayed({
            activity.canRequestPermission = true
            activity.findViewById<ImageView>(ViewIds.imageView_gift).isClickable = true
        }, 2000)
        activity.canRequestPermission = false
        activity.findViewById<ImageView>(ViewIds.imageView_gift).isClickable = false
        // This branch only creates the sheet and does not show it, so a later tap can show it once
        // it holds an ad.
        if (activity.isPlayAds) {

            ActivityUtils.showInterstitial(AdsConstants.interstitialId)
            if (activity.sheetFragment == null) {
                activity.sheetFragment = NativeGiftSheet(activity)
                activity.sheetFragment!!.isCancelable = false
            }
            activity.isPlayAds = false
        } else {
            // The sheet is shown only if it exists and holds an AdMob or Facebook ad; otherwise an
            // interstitial is shown.
            if (activity.sheetFragment != null && (activity.sheetFragment!!.adMobAd != null || activity.sheetFragment!!.fbAd != null)) {
                try {
                    if (!activity.permissionAsked) {
                        activity.sheetFragment!!.dismissListener = object: NativeGiftSheet.DismissListener{
                            override fun onDismissed() {
                                activity.permissionAsked = false
                            }
                        }
                        activity.sheetFragment!!.show(activity.supportFragmentManager, "Bottom Sheet Dialog Fragment")
                        activity.permissionAsked = true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                ActivityUtils.showInterstitial(AdsConstants.interstitialId)
            }
            // Both branches flip isPlayAds, so taps alternate. For example, true shows an
            // interstitial and sets false, and the next tap tries the sheet and sets true.
            activity.isPlayAds = true
        }
    }
}
