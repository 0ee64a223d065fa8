/*
 * Keeps one interstitial at a time in companion state that every caller shares. Constructing
 * ActivityUtils stores the application, and until then both load and showInterstitial return at
 * once. showInterstitial shows the held ad if it has loaded and otherwise starts a load. Closing
 * an ad starts the next load by itself.
 */
package app.ads.nativeads

import android.content.Context
import android.content.Intent
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.garvira.media.hide.picture.image.ApplicationClass
import com.garvira.media.hide.picture.image.ads.RemoveAdDialogActivity

// The app's interstitial: loaded once the ad settings are known, shown where a screen asks for it.
// When one is closed, the next is loaded and the remove-ads dialog is offered until "never ask".
class ActivityUtils(app: ApplicationClass) {
    init {
        application = app
    }

    companion object {
        private var application: ApplicationClass? = null
        private var interstitialAd: InterstitialAd? = null

        @JvmStatic
        fun load(type: Int) {
            val app = application ?: return
            // A purchase turns interstitials off, and type 0 asks for none. showInterstitial
            // repeats both checks, so neither path creates an ad in those cases.
            if (app.isPurchased || type == 0) return
            val ad = InterstitialAd(app)
            ad.adUnitId = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID"
            ad.adListener = object : AdListener() {
                override fun onAdClosed() {
                    // The reload keeps an ad ready for the next showInterstitial call. It captures
                    // the same type value, so a new type only takes effect through a fresh call.
                    load(type)
                    val prefs = app.getSharedPreferences("Interstial_DB", Context.MODE_PRIVATE)
                    if (prefs.getBoolean("can_show_addialog", true)) {
                        app.startActivity(Intent(app, RemoveAdDialogActivity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                }
            }
            ad.loadAd(AdRequest.Builder().addTestDevice(app.token).build())
            // Each load replaces the held ad, even before the new one has finished loading.
            interstitialAd = ad
        }

        @JvmStatic
        fun showInterstitial(type: Int) {
            val app = application ?: return
            if (app.isPurchased || type == 0) return
            val ad = interstitialAd
            if (ad != null && ad.isLoaded) ad.show() else load(type)
        }
    }
}
