package app.media.gallery;

import com.facebook.ads.NativeAd;

import app.ads.nativeads.NativeAdLoader;
import e.j.b.c.a.t.j_2;

public class FirstAdListener implements NativeAdLoader.AdLoadListener {

    public final GalleryFragment fragment;

    public FirstAdListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    // Replaces the placeholder at the top of the list with the loaded ad
    @Override
    public void onFacebookAdLoaded(NativeAd facebookNative) {
        fragment.items.remove(0);
        fragment.items.add(0, facebookNative);
        fragment.adapter.e(0);
    }

    @Override
    public void onAdMobAdLoaded(j_2 ad) {
        fragment.items.remove(0);
        fragment.items.add(0, ad);
        fragment.adapter.e(0);
    }
}
