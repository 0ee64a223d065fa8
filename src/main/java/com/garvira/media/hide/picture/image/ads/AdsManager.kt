package com.garvira.media.hide.picture.image.ads

import com.facebook.ads.NativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAd

// Keeps the native ads of a screen under a key, and destroys them when the screen clears them
object AdsManager {
    private val ads = HashMap<String, ArrayList<Any>>()

    fun keep(key: String, loaded: List<Any>) {
        ads.getOrPut(key) { ArrayList() }.addAll(loaded)
    }

    @JvmStatic
    fun clearAds(key: String) {
        for (ad in ads.remove(key) ?: return) {
            if (ad is UnifiedNativeAd) ad.destroy()
            if (ad is NativeAd) ad.destroy()
        }
    }
}
