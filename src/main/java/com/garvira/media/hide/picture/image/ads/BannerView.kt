/*
 * Shows one banner ad inside a RelativeLayout, loading it from AdMob or from Facebook Audience
 * Network and putting the loaded ad view in as the only child. A caller starts with
 * loadAdmobBanner or loadFacebookBanner, and the adType passed along decides what happens on
 * failure: with 3 an AdMob failure moves on to Facebook, and with 4 a Facebook failure moves on to
 * AdMob. Any other failure hides viewToHide. Both load paths end in updateVisibility, which shows
 * or hides the caller-supplied viewToHide. The size setters only take effect if called before the
 * first load, because each size is read only when its ad view is first set up.
 */
package com.garvira.media.hide.picture.image.ads

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.RemoteException
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.garvira.media.hide.picture.image.ApplicationClass
import com.garvira.media.hide.picture.image.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

// Custom class for banner view acting as wrapper around banner views of facebook and admob
class BannerView : RelativeLayout {

    /**
     * View shown or hidden with the load result; when null, updateVisibility only logs.
     */
    var viewToHide: View? = null
    var admobAdView: AdView? = null
    var ispremium: Boolean = false
    var fbBannerSize: com.facebook.ads.AdSize? = com.facebook.ads.AdSize.BANNER_HEIGHT_50
    var facebookAdview: com.facebook.ads.AdView? = null
    /**
     * Set true just before a Facebook request and cleared in both the error and loaded callbacks,
     * so a repeated call during a request returns at once.
     */
    var facebookAdviewIsLoading: Boolean = false
    var admobBannerSize: AdSize? = AdSize.SMART_BANNER

    /**
     * When true, hiding also sets viewToHide's height to 0 so it stops taking space in its parent.
     */
    var fromAdapter: Boolean = false

    /**
     * The inflated placeholder stays centred until an ad loads, when removeAllViews replaces it.
     */
    constructor(context: Context, attr: AttributeSet?) : super(context, attr, 0) {
        val childView = View.inflate(context, R.layout.banner_ad_view, null)
        addView(childView)
        val layoutParams = childView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
    }

    /**
     * Anchored adaptive size for the full screen width in dp, for example 1080 px at density 3.0
     * gives 360 dp. The cast means the context must be an Activity.
     */
    private val adSize: AdSize
        get() {
            val display = (context as Activity).windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)

            val density = outMetrics.density

            var adWidthPixels = outMetrics.widthPixels.toFloat()
            var adWidth = (adWidthPixels / density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
        }

    fun updateVisibility(visibility: Int) {
        Log.wtf("MyMessage", "CHANGE ViSibiliTY  : " +visibility)
        viewToHide?.apply {
           this.visibility =  visibility
            Log.wtf("MyMessage", "CHANGE ViSibiliTY 1 : " + this.visibility)
        }

        // The height is only changed when hiding, never when showing.
        if (fromAdapter && visibility == GONE)
        viewToHide?.run { layoutParams.height = 0 }
    }

    fun loadAdmobBanner(adType: Int, admobId: String, facebookId: String) {
        Log.d("MyMessage", "LOAD ADMOB BANNER FUNCTION")
        if (admobAdView == null) {
            admobAdView = AdView(context)
        }
        // Skip while the ad view still has a request in flight
        val isLoading = admobAdView!!.isLoading
        if (isLoading) {
            return
        }

        // the size and the unit id may be set only once on an ad view
        if (admobAdView!!.adUnitId == null) {
        // Medium rectangle and large banner are fixed sizes used as given. Any other value,
        // including the default SMART_BANNER, is replaced by the adaptive adSize.
        if (admobBannerSize == AdSize.MEDIUM_RECTANGLE || admobBannerSize == AdSize.LARGE_BANNER) {
            admobAdView!!.setAdSize(admobBannerSize)
        }
        else
        admobAdView!!.setAdSize(adSize)

        admobAdView!!.setAdUnitId(admobId)
        }
        val builder = AdRequest.Builder()
        val devloperToken = ApplicationClass.getInstance()!!.token
        // Registers the application's token as a test device on every request.
        builder.addTestDevice(devloperToken)
        val adRequest: AdRequest = builder.build()

        admobAdView!!.loadAd(adRequest)
        val adListener = object : com.google.android.gms.ads.AdListener() {

            override fun onAdFailedToLoad(errorCode: Int) {
                Log.e("MyMessage", "Admob banner fAILED TO LOAD : $errorCode : $tag")
                // Example with adType 3: AdMob fails, so Facebook is tried. If Facebook also
                // fails, adType is not 4, so the banner is hidden and no loop forms.
                if (adType == 3)
                    loadFacebookBanner(adType, admobId, facebookId)
                else
                    updateVisibility(GONE)
            }

            override fun onAdLoaded() {
                Log.d("MyMessage", "ADMOB banner LOADED")
                removeAllViews() // e.g. the FbAdView
                // The ad view is added only after a successful load, so a failed request never
                // replaces the current child.
                addView(admobAdView)
                admobAdView!!.setBackgroundColor(Color.parseColor("#000000"))
                (admobAdView!!.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                (admobAdView!!.layoutParams as RelativeLayout.LayoutParams).setMargins(3, 3, 3, 3)
                updateVisibility(VISIBLE)
            }

            override fun onAdClosed() {
            }

            override fun onAdLeftApplication() {
            }

            override fun onAdOpened() {
            }

            override fun onAdClicked() {
            }
        }
        admobAdView!!.setAdListener(adListener)

    }

    /**
     * Builds the Facebook view once with fbBannerSize and facebookId. Later calls reuse it, so a
     * changed id or size has no effect.
     */
    fun loadFacebookBanner(adType: Int, admobId: String, facebookId: String) {
        if (facebookAdview == null) {
            facebookAdview = com.facebook.ads.AdView(context, facebookId, fbBannerSize)
        }
        if (facebookAdviewIsLoading) {
            return
        }
        val adListener = object : AdListener {
            override fun onError(ad: Ad?, adError: AdError) {
                Log.e("MyMessage", "FB banner fAILED TO LOAD : ${adError.errorCode} : ${adError.errorMessage}")
                facebookAdviewIsLoading = false
                // With adType 4, a Facebook failure falls back to AdMob, whose own failure then
                // hides the banner because 4 is not 3.
                if (adType == 4) {
                    Log.d("MyMessage", "LOAD ADMOB BANNER FB FAILED 1")
                    loadAdmobBanner(adType, admobId, facebookId)
                } else updateVisibility(GONE)
            }

            override fun onAdLoaded(ad: Ad?) {
                Log.d("MyMessage", "FB banner LOADED")
                facebookAdviewIsLoading = false
                removeAllViews() // e.g. the FbAdView
                addView(facebookAdview)

                (facebookAdview!!.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                (facebookAdview!!.layoutParams as RelativeLayout.LayoutParams).setMargins(3, 3, 3, 3)
                updateVisibility(VISIBLE)
            }

            override fun onAdClicked(ad: Ad?) {
            }

            override fun onLoggingImpression(ad: Ad?) {
            }

        }
        // Marked before the listener is attached and the request starts, so a second call made
        // meanwhile is ignored.
        facebookAdviewIsLoading = true
        facebookAdview!!.setAdListener(adListener)
        // Request an ad
        facebookAdview!!.loadAd()
    }

    /**
     * Read only while the AdMob view has no unit id yet, so it must be called before the first
     * loadAdmobBanner.
     */
    fun setAdmobBannerAdSize(_admobBannerSize: AdSize) {
        admobBannerSize = _admobBannerSize
    }

    /**
     * Read only when the Facebook view is first created.
     */
    fun setFbBannerAdSize(_fbBannerSize: com.facebook.ads.AdSize) {
        fbBannerSize = _fbBannerSize
    }
}
