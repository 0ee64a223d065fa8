/*
 * Asks one AdLoader for numberOfAds AdMob native ads and collects them as they arrive. Once the
 * loader reports it is no longer loading, the ads go to AdsManager and then to the listener. If
 * AdMob ends with none and fallback is true, the same number of Audience Network ads are requested
 * one at a time. A shared countdown hands over the ones that loaded after every request has
 * answered.
 */
package app.ads.nativeads

import android.content.Context
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.garvira.media.hide.picture.image.ApplicationClass
import com.garvira.media.hide.picture.image.ads.AdsManager

// Loads several native ads for a list: AdMob first, Audience Network when AdMob has none and fallback is on.
// The ads are kept under AdsConstants.adsKey until the list's screen clears them.
class NativeAdListLoader(private val context: Context, private val fbPlacementId: String, private val admobId: String) {
    /**
     * Both networks are asked for this many ads, and loadFacebookAds starts its countdown from it.
     */
    private val numberOfAds = 5

    fun loadAds(listener: AdsListener, fallback: Boolean) {
        val admobAds = ArrayList<UnifiedNativeAd>()
        // lateinit lets the callbacks below read adLoader.isLoading, which tells them whether more
        // answers are still due.
        lateinit var adLoader: AdLoader
        adLoader = AdLoader.Builder(context, admobId)
            .forUnifiedNativeAd { ad ->
                admobAds.add(ad)
                // Hands the list over only when no answers are due, so the listener gets all AdMob
                // ads in one call; with 5 requested, the earlier arrivals are only added.
                if (!adLoader.isLoading) deliverAdmobAds(listener, admobAds)
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    // A failure while others are still loading is ignored, so only the last answer
                    // decides. If ads came before it, they are delivered; if not and fallback is
                    // false, the listener hears nothing.
                    if (adLoader.isLoading) return
                    if (admobAds.isNotEmpty()) deliverAdmobAds(listener, admobAds)
                    else if (fallback) loadFacebookAds(listener)
                }
            })
            .build()
        adLoader.loadAds(AdRequest.Builder().addTestDevice(ApplicationClass.getInstance().token).build(), numberOfAds)
    }

    /**
     * Registering with AdsManager first lets clearAds(AdsConstants.adsKey) destroy these ads
     * later.
     */
    private fun deliverAdmobAds(listener: AdsListener, ads: ArrayList<UnifiedNativeAd>) {
        AdsManager.keep(AdsConstants.adsKey, ads)
        listener.insertAdmobAds(ads)
    }

    private fun loadFacebookAds(listener: AdsListener) {
        val facebookAds = ArrayList<NativeAd>()
        // Each answer, loaded or failed, counts down one. With 3 loads and 2 errors, it reaches 0
        // on the fifth answer and hands over 3 ads; if all 5 fail, nothing is delivered.
        var pending = numberOfAds
        for (i in 0 until numberOfAds) {
            val ad = NativeAd(context, fbPlacementId)
            ad.setAdListener(object : NativeAdListener {
                override fun onAdLoaded(loaded: Ad) {
                    facebookAds.add(ad)
                    answered()
                }

                override fun onError(failed: Ad, error: AdError?) = answered()
                override fun onMediaDownloaded(ad: Ad) {}
                override fun onAdClicked(ad: Ad) {}
                override fun onLoggingImpression(ad: Ad) {}

                private fun answered() {
                    pending--
                    if (pending == 0 && facebookAds.isNotEmpty()) {
                        AdsManager.keep(AdsConstants.adsKey, facebookAds)
                        listener.insertFacebookAds(facebookAds)
                    }
                }
            })
            ad.loadAd()
        }
    }

    /**
     * Implemented by the list screen, which gets either AdMob ads or, after a fallback, Audience
     * Network ads.
     */
    interface AdsListener {
        fun insertAdmobAds(adList: ArrayList<UnifiedNativeAd>)
        fun insertFacebookAds(adList: ArrayList<NativeAd>)
    }
}
