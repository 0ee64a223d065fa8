/*
 * Loads one native ad from AdMob or Facebook Audience Network, chosen by a numeric type, and
 * passes the loaded ad to an AdLoadListener. loadAdForType picks the first network. loadAdMob and
 * loadFacebookAd attach fresh listeners to the builder and NativeAd that this instance keeps. On
 * failure one may call the other with its fallback flag false, so at most one fallback happens per
 * request. The listener is read only when an ad arrives, so set it before loading.
 */
package app.ads.nativeads

import android.content.Context
import android.util.Log

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd as NativeAdMob
import com.garvira.media.hide.picture.image.ApplicationClass

class NativeAdLoader(_context: Context, admob_id: String?, fbId: String) {
    private val facebookAd: NativeAd
    /**
     * One builder is reused. Each loadAdMob call sets its listeners again and builds a new
     * AdLoader from it.
     */
    private val admobLoader = AdLoader.Builder(_context, admob_id)
    /**
     * Holds the latest AdMob ad. The previous one is destroyed when a new one arrives.
     */
    var admobAd: NativeAdMob? = null
    @JvmField
    var listener: AdLoadListener? = null
    /**
     * Only the Facebook path changes this flag. It is set after loadAd and cleared in onError or
     * onAdLoaded.
     */
    var loading: Boolean = false
    val context: Context

    init {
        this.context = _context
        facebookAd = NativeAd(context, fbId)
    }

    fun setAdLoadListener(listener: AdLoadListener) {
        this.listener = listener
    }

    fun loadAdForType(type: Int) {
        // Nothing loads once the app is marked purchased or for type 0. Values outside 1 to 4
        // match no branch and also do nothing.
        if (ApplicationClass.instance!!.isPurchased || type == 0)
            return
        // 1 and 3 start with AdMob, 2 and 4 with Facebook; 3 and 4 fall back to the other network
        when (type) {
            1 -> loadAdMob(false)
            2 -> loadFacebookAd(false)
            3 -> loadAdMob(true)
            4 -> loadFacebookAd(true)
        }
    }

    private fun loadAdMob(facebook: Boolean) {
        admobLoader.forUnifiedNativeAd(object : NativeAdMob.OnUnifiedNativeAdLoadedListener {
            override fun onUnifiedNativeAdLoaded(ad: NativeAdMob) {
                Log.d("MyMessage", "ADMOB AD LOADED")
                // Destroying the ad being replaced releases it before the field takes the new one.
                admobAd?.destroy()
                admobAd = ad
                listener?.onAdMobAdLoaded(ad)

            }
        })


        admobLoader.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                Log.d("MyMessage", "ADMOB AD FAILED : " + facebook + " : " + errorCode)
                // The flag is true only for type 3. The fallback passes false, so if type 3 fails
                // on AdMob, Facebook is tried once and a Facebook error stops there.
                if(facebook)
                {
                    loadFacebookAd(false)
                }
            }
        }).withNativeAdOptions(NativeAdOptions.Builder()
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build())
        // The request registers ApplicationClass's token as a test device.
        admobLoader.build().loadAd(AdRequest.Builder().addTestDevice(ApplicationClass.instance!!.token).build())
    }

    private fun loadFacebookAd(admob: Boolean) {
        facebookAd.setAdListener(object : NativeAdListener {
            override fun onLoggingImpression(ad: Ad) {
                Log.d("MyMessage", "FACEBOOK NATIVE IMPRESSION")
            }

            override fun onAdClicked(ad: Ad) {
            }

            override fun onMediaDownloaded(ad: Ad) {
            }

            override fun onError(ad: Ad, error: AdError?) {
                Log.d("MyMessage", "FB FAILED : " + admob)
                // The flag is true only for type 4; the AdMob fallback runs with false, so it
                // cannot call back here.
                if(admob)
                {
                    loadAdMob(false)
                }
                loading = false
            }

            override fun onAdLoaded(ad: Ad) {
                // The listener gets this instance's single NativeAd, the same object on every
                // load.
                listener?.onFacebookAdLoaded(facebookAd)
                loading = false
            }
        })

        facebookAd.loadAd()
        if(!loading)
        {
            loading = true
        }
    }

    interface AdLoadListener {
        fun onFacebookAdLoaded(ad: NativeAd)
        fun onAdMobAdLoaded(ad: NativeAdMob)
    }
}
