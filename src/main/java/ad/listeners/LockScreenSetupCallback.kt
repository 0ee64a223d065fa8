/*
 * Restores MediaLockActivity's lock screen when the preview screen reports a back action. onBack
 * rebuilds the lock views, shows the preview parent and the password area, and hides the preview
 * pager. It then picks PIN or pattern input from the stored lock type. Finally it either hides the
 * ad container for purchased users or starts a native ad load, and LockViewAdListener places the
 * result into the lock view's ad slot.
 */
package ad.listeners

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads.nativeads.AdsConstants
import app.ads.nativeads.NativeAdLoader
import app.crash.ViewIds
import com.garvira.media.hide.picture.image.ApplicationClass
import com.garvira.media.hide.picture.image.activities.MediaLockActivity
import com.garvira.media.hide.picture.image.activities.PreviewActivity
import com.garvira.media.hide.picture.image.customviews.MyPinView
import com.garvira.media.hide.picture.image.customviews.PatternView
import com.garvira.media.hide.picture.image.customviews.viewpager.Deck

class LockScreenSetupCallback(val activity: MediaLockActivity) : PreviewActivity.BackCallback {
    override fun onBack() {
        activity.setupLockViews()
        activity.findViewById<RelativeLayout>(ViewIds.relativeLayout_preview_parent).visibility = View.VISIBLE


        // A click listener, even a no-op one, makes the overlay consume taps so they do not reach
        // the views beneath it.
        activity.findViewById<RelativeLayout>(ViewIds.relativeLayout_preview_parent).setOnClickListener(EmptyClickListener)


        activity.findViewById<ConstraintLayout>(ViewIds.pass_parent).visibility = View.VISIBLE


        activity.findViewById<Deck>(ViewIds.preview_view_pager).visibility = View.GONE


        // Reads the preferences file directly. Type 0 shows the PIN view, 1 shows the pattern
        // view, and any other value falls back to PIN.
        val sharedPreferences = activity.applicationContext.getSharedPreferences("TinyDBPreferences", Context.MODE_PRIVATE)
        val type = sharedPreferences.getInt("selectedlocktype", 0)
        when (type) {
            0 -> {
                activity.findViewById<MyPinView>(ViewIds.pin_view).visibility = View.VISIBLE
                activity.findViewById<PatternView>(ViewIds.pattern_view).visibility = View.GONE
            }
            1 -> {
                activity.findViewById<MyPinView>(ViewIds.pin_view).visibility = View.GONE
                activity.findViewById<PatternView>(ViewIds.pattern_view).visibility = View.VISIBLE
            }
            else -> {
                activity.findViewById<MyPinView>(ViewIds.pin_view).visibility = View.VISIBLE
                activity.findViewById<PatternView>(ViewIds.pattern_view).visibility = View.GONE
            }
        }

        // Purchased users skip the ad load entirely, and the ad container is hidden instead.
        if (ApplicationClass.getInstance()!!.isPurchased) {
            activity.findViewById<RelativeLayout>(ViewIds.ad_parent_dialog_1).visibility = View.GONE
        } else {


            val fbNativeId = AdsConstants.fb_native
            // The loader reports to LockViewAdListener, which fills ad_parent_dialog_lockview
            // rather than ad_parent_dialog_1.
            val lockViewAdListener = NativeAdLoader(activity, AdsConstants.admob_native, fbNativeId)
            lockViewAdListener.listener = LockViewAdListener(activity)
            lockViewAdListener.loadAdForType(AdsConstants.nativeAdType)
        }
    }
}
