package app.ads.nativeads

// The ad settings: RemoteConfigListener copies the remote values in, the screens read them.
// A type is 0 (no ad), 1 AdMob, 2 Audience Network, 3 AdMob then Audience Network, 4 the reverse.
object AdsConstants {
    const val ADMOB = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID"
    const val LARGENATIVE = 3
    const val admob_native = "YOUR_ADMOB_NATIVE_AD_UNIT_ID"
    const val adsKey = "media_lock_ads"
    @JvmField var fb_native = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID"
    @JvmField var facebookInterstitialId = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID"
    @JvmField var splash_native_type = 0
    @JvmField var bannerAdType = 0
    @JvmField var nativeAdType = 0
    @JvmField var native_ad_type = 0
    @JvmField var nativeLockActivity = 0
    @JvmField var preview_native_type = 0
    @JvmField var preview_native_type_3 = 0
    @JvmField var preview_native_type_7 = 0
    @JvmField var interstitialAdType = 0
    @JvmField var interstitialId = 0
    @JvmField var preview_back_type = 0
    @JvmField var interstitialSecureMediaBack = 0
}
