package app.media.gallery;

import android.util.Log;

import com.facebook.ads.NativeAd;

import app.ads.nativeads.NativeAdListLoader;
import e.j.b.c.a.t.j_2;

import java.util.ArrayList;

public class AdInserter implements NativeAdListLoader.AdsListener {

    public final GalleryFragment fragment;
    public final int interval;

    public AdInserter(GalleryFragment f, int offset) {
        fragment = f;
        this.interval = offset;
    }

    @Override
    public void insertAdmobAds(ArrayList<j_2> adList) {

        int insertIndex = interval;

        ArrayList<Integer> notifyEntries = new ArrayList<>();

        try {
            for (j_2 ad : adList) {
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
                fragment.adapter.e(entryPos);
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
                fragment.adapter.e(entryPos);
            }
        }
    }
}
