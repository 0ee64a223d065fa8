/*
 * Handles a successful task result in one of two modes chosen by kind. Mode 0 treats app as a
 * String and logs a subscription message. Mode 1 treats app as the ApplicationClass and copies
 * remote config values into static AdsConstants fields, then calls activate, onConfigActivated and
 * ActivityUtils.load(1) in that order.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.garvira.media.hide.picture.image.ApplicationClass;
import app.ads.nativeads.ActivityUtils;
import app.ads.nativeads.AdsConstants;

import kotlin.jvm.internal.Intrinsics;

/**
 * The task's result object is ignored in both modes, and only the two fields set at construction
 * are used.
 */
public final class RemoteConfigListener<TResult> implements OnSuccessListener {
    public final int kind;
    public final Object app;

    public final void onSuccess(Object obj) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                Log.d("MyMessage", "REMOTE CONFIG SUCCESS");
                if (((ApplicationClass) this.app).remoteConfig != null) {
                    ((ApplicationClass) this.app).remoteConfig.getLong("banner_media_lockactivity_remote");
                    // Each long is narrowed by an int cast, which keeps only the low 32 bits: a
                    // value of 2 stays 2, while 4294967298 also becomes 2.
                    AdsConstants.bannerAdType = (int) ((ApplicationClass) this.app).remoteConfig.getLong("banner_lockactivity_remote");
                    AdsConstants.interstitialSecureMediaBack = (int) ((ApplicationClass) this.app).remoteConfig.getLong("int_securemediaactivity_back");
                    AdsConstants.interstitialId = (int) ((ApplicationClass) this.app).remoteConfig.getLong("int_mainactivity_gift");
                    AdsConstants.preview_back_type = (int) ((ApplicationClass) this.app).remoteConfig.getLong("int_previewactivity_back");
                    AdsConstants.interstitialAdType = (int) ((ApplicationClass) this.app).remoteConfig.getLong("int_locktyoe_change");
                    AdsConstants.splash_native_type = (int) ((ApplicationClass) this.app).remoteConfig.getLong("native_splash");
                    AdsConstants.preview_native_type_3 = (int) ((ApplicationClass) this.app).remoteConfig.getLong("native_secure_media_preview_first");
                    AdsConstants.preview_native_type_7 = (int) ((ApplicationClass) this.app).remoteConfig.getLong("native_secure_media_preview_second");
                    ((ApplicationClass) this.app).remoteConfig.getLong("native_medialockactvity_first");
                    ((ApplicationClass) this.app).remoteConfig.getLong("native_medialockactvity_second");
                    AdsConstants.nativeAdType = (int) ((ApplicationClass) this.app).remoteConfig.getLong("native_mainactivity");
                    AdsConstants.nativeLockActivity = (int) ((ApplicationClass) this.app).remoteConfig.getLong("native_lockactivity");
                    AdsConstants.native_ad_type = (int) ((ApplicationClass) this.app).remoteConfig.getLong("native_exit");
                    AdsConstants.preview_native_type = (int) ((ApplicationClass) this.app).remoteConfig.getLong("native_secure_preview");
                    String nativeAdId = ((ApplicationClass) this.app).remoteConfig.getString("facbook_nativeAd");
                    // When the application's ready flag is set, the native and interstitial ids
                    // both take the fixed literal. Otherwise the interstitial id comes from
                    // "facbook_interstitle" and the native id keeps the "facbook_nativeAd" value
                    // read above.
                    if (((ApplicationClass) this.app).ready) {
                        AdsConstants.facebookInterstitialId = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
                        nativeAdId = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
                    } else {
                        ((ApplicationClass) this.app).remoteConfig.getString("facbook_banner");
                        AdsConstants.facebookInterstitialId = ((ApplicationClass) this.app).remoteConfig.getString("facbook_interstitle");
                    }
                    AdsConstants.fb_native = nativeAdId;
                    ((ApplicationClass) this.app).remoteConfig.activate();
                    ((ApplicationClass) this.app).onConfigActivated();
                    new ActivityUtils((ApplicationClass) this.app);
                    ActivityUtils.load(1);
                } else {
                    // A null remoteConfig leaves every AdsConstants field untouched and throws a
                    // NullPointerException.
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                throw null;
            }
        } else {
            // In mode 0 the app argument must be a String, or the cast throws ClassCastException.
            Log.d("MyMessage", "SUBSCRIBED TO : " + ((String) this.app));
        }
    }

    public RemoteConfigListener(int i, Object obj) {
        this.kind = i;
        this.app = obj;
    }
}
