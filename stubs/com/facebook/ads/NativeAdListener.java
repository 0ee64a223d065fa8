// Stand-in for the Audience Network SDK's NativeAdListener: ad callbacks plus the media-downloaded callback.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
