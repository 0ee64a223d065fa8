/*
 * Shows an exit-confirmation bottom sheet and fills its ad slot with a native ad unless the app is
 * purchased. Loading starts in init as soon as the fragment is built. Each loader callback stores
 * its ad and tries to render it, but rendering is deferred until onResume sets resumed. onResume
 * then renders the stored AdMob ad, or else the stored Facebook ad. setupDialog must run before
 * onResume or either show method, because it captures the views they dereference with !!.
 */
package ads.exit.dialog

import android.app.Activity
import android.app.Dialog
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import app.ads.nativeads.AdsConstants
import app.ads.nativeads.NativeAdLoader
import app.ads.nativeads.bindAdMobView
import app.ads.nativeads.bindNativeAd
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.garvira.media.hide.picture.image.ApplicationClass
import com.garvira.media.hide.picture.image.R

/**
 * The constructor's Activity is used for ad loading, inflating ad layouts and finishing the app;
 * the fragment's own context only inflates the sheet.
 */
class ExitAdFragment(private val activity: Activity) : BottomSheetDialogFragment() {
    internal var fbAd: NativeAd? = null
    internal var adMobAd: UnifiedNativeAd? = null
    private var exitTabLayout: RelativeLayout? = null
    private var resumed: Boolean = false
    internal var adContainer: RelativeLayout? = null
    /**
     * These flags become true only after a render completes without throwing. A later callback
     * from the same network then skips re-rendering, while an ad that arrived before resume stays
     * eligible.
     */
    private var admobShown: Boolean = false
    private var fbShown: Boolean = false

    init {
        val applicationClass = ApplicationClass.getInstance()!!
        // When purchased, nothing is loaded, so both ad fields stay null and onResume hides the
        // container instead.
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

        // finishAffinity closes this activity and those below it in its task that share its
        // affinity, so tapping here exits rather than just closing the sheet.
        exitTabLayout!!.setOnClickListener { activity.finishAffinity() }

        val applicationClass = ApplicationClass.getInstance()!!
        if (applicationClass.isPurchased)
            adContainer!!.visibility = View.GONE
        else {
            Log.e("MyMessage", "CHECK ADMOB " + (adMobAd != null).toString())
            // AdMob wins when both ads are stored. If both loaded before resume, only the AdMob
            // view is rendered here, and the Facebook ad waits for a fresh callback.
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
        val contentView = View.inflate(context, R.layout.exit_bottom_sheet, null)
        dialog.setContentView(contentView)
        (contentView.parent as View).setBackgroundColor(resources.getColor(android.R.color.transparent))

        exitTabLayout = contentView.findViewById(R.id.relativeLayout_tabtoexit)
        adContainer = contentView.findViewById(R.id.ad_parent_dialog_exit)

        // Consuming the back key makes it exit the app, as the tap area does, instead of merely
        // closing the sheet.
        dialog.setOnKeyListener { dialog, keycode, event ->
            if (keycode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()
                activity.finishAffinity()
                true
            } else {
                false
            }
        }
    }

    fun showAdMobAd() {
        try {
            Log.e("MyMessage", "CHECK ADMOB CREATE $resumed")
            // resumed is never reset to false, so after the first resume any later callback
            // renders at once.
            if (!resumed)
                return
            // Clearing first keeps one ad in the slot; a later ad from the other network replaces
            // the earlier one.
            adContainer!!.removeAllViews()
            val itemView =
                activity.layoutInflater.inflate(R.layout.ad_unified_media_list_item, adContainer, true)
            bindAdMobView(adMobAd!!, itemView.findViewById<UnifiedNativeAdView>(R.id.ad_view))
            admobShown = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun showFacebookAd() {
        try {
            Log.e("MyMessage", "CHECK FACEBOOK CREATE $resumed")
            if (!resumed)
                return
            adContainer!!.removeAllViews()
            val itemView = activity.layoutInflater.inflate(
                R.layout.item_fb_nateive_ad_preview_list,
                adContainer,
                true
            )
            bindNativeAd(fbAd!!,
                itemView.findViewById<NativeAdLayout>(R.id.fb_native_container),
                R.layout.fb_nateive_media_list_item
            )
            fbShown = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
