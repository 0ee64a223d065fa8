/*
 * Swaps a loaded native ad into slot 7 of PreviewActivity's shared media list and tells the pager
 * adapter to redraw. Each callback requires the list to be non-null with an entry at index 7. It
 * removes that entry before inserting the ad, so the list length is unchanged.
 */
package ad.listeners

import android.util.Log
import app.ads.nativeads.NativeAdLoader
import com.facebook.ads.NativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.garvira.media.hide.picture.image.activities.PreviewActivity

class PreviewAd7Listener : NativeAdLoader.AdLoadListener {
    override fun onFacebookAdLoaded(nativeAd: NativeAd) {
        Log.d("MyMessage", "PREVIEW LIST FACEBBOk LOADED 2")
        PreviewActivity.mediaList!!.removeAt(7)
        PreviewActivity.mediaList!!.add(7, nativeAd)
        PreviewActivity.getPagerAdapter().notifyDataSetChanged()
    }

    override fun onAdMobAdLoaded(mAdmobNativeAd: UnifiedNativeAd) {
        Log.d("MyMessage", "PREVIEW LIST ADMOB LOADED 2")
        PreviewActivity.mediaList!!.removeAt(7)
        PreviewActivity.mediaList!!.add(7, mAdmobNativeAd)
        PreviewActivity.getPagerAdapter().notifyDataSetChanged()
    }
}
