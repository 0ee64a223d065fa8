/*
 * Receives the single ad loaded for the video grid and puts it into the slot that LoadMediaTask
 * reserved at position 0.
 */
package app.media.gallery;

import com.facebook.ads.NativeAd;

import app.ads.nativeads.NativeAdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class FirstAdListener implements NativeAdLoader.AdLoadListener {

    public final GalleryFragment fragment;

    public FirstAdListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    // Replaces the placeholder at the top of the list with the loaded ad
    @Override
    public void onFacebookAdLoaded(NativeAd facebookNative) {
        // Removing and then adding keeps the item count unchanged, so a change notification fits
        // rather than an insert.
        fragment.items.remove(0);
        fragment.items.add(0, facebookNative);
        fragment.adapter.notifyItemChanged(0);
    }

    @Override
    public void onAdMobAdLoaded(UnifiedNativeAd ad) {
        fragment.items.remove(0);
        fragment.items.add(0, ad);
        fragment.adapter.notifyItemChanged(0);
    }
}
