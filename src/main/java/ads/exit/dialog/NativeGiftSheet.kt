/*
 * Shows a native ad in a bottom sheet, using the same deferred flow as the exit sheet. Loading
 * starts in init, and callbacks store their ad and render only after onResume has set resumed,
 * with AdMob preferred on resume. When shown, the sheet is stretched to the display height, fully
 * expanded, and adLayout slides in with an animation. Tapping the tab area only dismisses the
 * sheet, and cancelling or dismissing notifies the optional DismissListener. The show methods have
 * no try/catch, so their exceptions reach the caller.
 */
package ads.exit.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads.nativeads.AdsConstants
import app.ads.nativeads.NativeAdLoader
import app.ads.nativeads.bindAdMobView
import app.ads.nativeads.bindNativeAd
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.garvira.media.hide.picture.image.ApplicationClass
import com.garvira.media.hide.picture.image.R

class NativeGiftSheet(private val activity: Activity) : BottomSheetDialogFragment() {
    internal var fbAd: NativeAd? = null
    internal var adMobAd: UnifiedNativeAd? = null
    private var exitTabLayout: RelativeLayout? = null
    private var resumed: Boolean = false
    internal var adContainer: RelativeLayout? = null
    /**
     * Assigned in setupDialog and used as the animation target when the dialog is shown.
     */
    var adLayout: ConstraintLayout? = null
    private var admobShown: Boolean = false
    private var fbShown: Boolean = false
    /**
     * Optional and public, so the owner can react when the sheet closes by any route handled
     * below.
     */
    var dismissListener: DismissListener? = null

    init {
        val applicationClass = ApplicationClass.getInstance()!!
        // Purchased users get no loader, so both ad fields stay null and onResume hides the ad
        // container.
        if (!applicationClass.isPurchased) {
            val adLoader = NativeAdLoader(activity,
                AdsConstants.admob_native, AdsConstants.fb_native)
            adLoader.listener = object : NativeAdLoader.AdLoadListener {
                override fun onFacebookAdLoaded(_fbNativeAd: NativeAd) {
                    fbAd = _fbNativeAd
                    Log.e("MyMessage", "EXIT DIALOG FACEBOOK LOADED")
                    if (!fbShown) {
                        showFacebookAd()
                    }
                }

                override fun onAdMobAdLoaded(_adMobNativeAd: UnifiedNativeAd) {
                    adMobAd = _adMobNativeAd
                    Log.e("MyMessage", "EXIT DIALOG AMDOB LOADED")
                    if (!admobShown) {
                        showAdMobAd()
                    }
                }
            }
            adLoader.loadAdForType(AdsConstants.native_ad_type)
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true

        // Unlike a back press, this dismiss routes through onDismiss, so dismissListener fires.
        exitTabLayout!!.setOnClickListener { dialog!!.dismiss() }

        val applicationClass = ApplicationClass.getInstance()!!
        if (applicationClass.isPurchased)
            adContainer!!.visibility = View.GONE
        else {
            Log.e("MyMessage", "CHECK ADMOB " + (adMobAd != null).toString())
            // Example: if both networks loaded before resume, AdMob is rendered and fbShown stays
            // false until another Facebook callback arrives.
            if (adMobAd != null) {
                showAdMobAd()
            } else {
                Log.e("MyMessage", "CHECK FACEBOOK " + (fbAd != null).toString())
                if (fbAd != null) {
                    showFacebookAd()
                }
            }
        }

    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        val contentView = View.inflate(context, R.layout.native_gift_bottom_sheet, null)
        dialog.setContentView(contentView)
        (contentView.parent as View).setBackgroundColor(resources.getColor(android.R.color.transparent))

        exitTabLayout = contentView.findViewById(R.id.relativeLayout_tabtoexit)
        adContainer = contentView.findViewById(R.id.ad_parent_dialog_exit)
        adLayout = contentView.findViewById(R.id.ad_layout)

        // This runs once the window is shown, when the Material container with id
        // design_bottom_sheet exists, so its size and state can be changed.
        dialog.setOnShowListener {
            val dialog = it as BottomSheetDialog
            val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            val behavior = BottomSheetBehavior.from(bottomSheet)
            val layoutParams = bottomSheet.layoutParams
            val windowHeight = getWindowHeight()
            if (layoutParams != null) {
                // Setting the height to the full display height in pixels and forcing
                // STATE_EXPANDED skips the collapsed peek state, so the sheet fills the screen at
                // once.
                layoutParams.height = windowHeight
            }
            bottomSheet.layoutParams = layoutParams
            behavior.state = BottomSheetBehavior.STATE_EXPANDED

            // Runs each time the dialog is shown, animating adLayout for 1000 ms.
            YoYo.with(Techniques.SlideInDown)
                    .pivotX(Float.MAX_VALUE)
                    .pivotY(Float.MAX_VALUE)
                    .duration(1000)
                    .playOn(adLayout)
        }

    }

    /**
     * Casts the fragment's context to Activity; the !! throws if the fragment is detached and that
     * context is null.
     */
    private fun getWindowHeight(): Int {
        // Calculate window height for fullscreen use
        val displayMetrics = DisplayMetrics()
        (context as Activity?)!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    fun showAdMobAd() {
        Log.e("MyMessage", "CHECK ADMOB CREATE $resumed")
        // resumed stays true after the first resume, so later callbacks render immediately.
        if (!resumed)
            return
        // Only one ad is kept: clearing first lets a later ad from either network replace the
        // current view.
        adContainer!!.removeAllViews()
        val itemView =
            activity.layoutInflater.inflate(R.layout.ad_unified_media_list_item, adContainer, true)
        // A null adMobAd or a missing ad_view throws here, and the exception propagates to the
        // caller.
        bindAdMobView(adMobAd!!, itemView.findViewById<UnifiedNativeAdView>(R.id.ad_view))
        admobShown = true

    }

    fun showFacebookAd() {
        Log.e("MyMessage", "CHECK FACEBOOK CREATE $resumed")
        if (!resumed)
            return
        adContainer!!.removeAllViews()
        val itemView = activity.layoutInflater.inflate(
            R.layout.item_fb_nateive_ad_preview_list,
            adContainer,
            true
        )
        // Binds the stored Facebook ad into the inflated container; any exception propagates, and
        // fbShown then stays false.
        bindNativeAd(fbAd!!,
            itemView.findViewById<NativeAdLayout>(R.id.fb_native_container),
            R.layout.fb_nateive_media_list_item
        )
        fbShown = true
    }

    /**
     * Cancelling a dialog also dismisses it, so the listener can be called here and again from
     * onDismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        if (dismissListener != null) {
            dismissListener?.onDismissed()
        }
    }

    /**
     * Covers dismissals that are not cancels, such as the tap on the tab area.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (dismissListener != null) {
            dismissListener?.onDismissed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Implemented by the owner to learn when the sheet closes; onDismissed carries no reason.
     */
    interface DismissListener {
        fun onDismissed()
    }
}
