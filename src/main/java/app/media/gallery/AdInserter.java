/*
 * Splices a batch of loaded native ads, from either ad network, into the gallery's shared item
 * list at a fixed stride. Each callback first inserts all ads while recording their positions,
 * then notifies the adapter of each recorded position.
 */
package app.media.gallery;

import android.util.Log;

import com.facebook.ads.NativeAd;

import app.ads.nativeads.NativeAdListLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;

public class AdInserter implements NativeAdListLoader.AdsListener {

    public final GalleryFragment fragment;
    /**
     * Number of items left before the first ad and between ads; GalleryFragment passes 12.
     */
    public final int interval;

    public AdInserter(GalleryFragment f, int offset) {
        fragment = f;
        this.interval = offset;
    }

    @Override
    public void insertAdmobAds(ArrayList<UnifiedNativeAd> adList) {

        int insertIndex = interval;

        ArrayList<Integer> notifyEntries = new ArrayList<>();

        try {
            for (UnifiedNativeAd ad : adList) {
                if (insertIndex < fragment.items.size()) {
                    notifyEntries.add(insertIndex);
                    fragment.items.add(insertIndex, ad);
                    // Stepping by interval + 1 accounts for the ad just added: with interval 12,
                    // ads land at 12 and 25, with twelve items before each. An index at or past
                    // the list size is never appended, and because the index then stops advancing,
                    // all remaining ads are skipped.
                    insertIndex += interval + 1;
                }
            }
        }catch (Exception e){
            Log.e("MyMessage"," INSERT AD EXCEPTION "+e.getMessage());
        }

        // Later inserts always sit above earlier ones, so the recorded positions are still correct
        // here; after an exception, only the ads inserted before it are notified.
        for (Integer entryPos :
                notifyEntries) {
            if (entryPos < fragment.items.size()) {
                fragment.adapter.notifyItemInserted(entryPos);
            }
        }
    }
    @Override
    public void insertFacebookAds(ArrayList<NativeAd> adList) {


        int insertIndex = interval;

        ArrayList<Integer> notifyEntries = new ArrayList<>();

        try {
            for (NativeAd ad : adList) {
                if (insertIndex < fragment.items.size()) {
                    notifyEntries.add(insertIndex);
                    fragment.items.add(insertIndex, ad);
                    insertIndex += interval + 1;
                }
            }
        }catch (Exception e){
            Log.e("MyMessage"," INSERT AD EXCEPTION "+e.getMessage());
        }

        for (Integer entryPos :
                notifyEntries) {
            if (entryPos < fragment.items.size()) {
                fragment.adapter.notifyItemInserted(entryPos);
            }
        }
    }
}
