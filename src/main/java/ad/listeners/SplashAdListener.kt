/*
 * Ad listener for the splash screen: closing the ad finishes SplashActivity, and every other event
 * is ignored.
 */
package ad.listeners

import com.google.android.gms.ads.AdListener
import com.garvira.media.hide.picture.image.activities.SplashActivity

class SplashAdListener(val activity: SplashActivity) : AdListener() {
    override fun onAdClosed() {
        activity.finish()
    }

    override fun onAdFailedToLoad(errorCode: Int) {

    }

    override fun onAdLeftApplication() {

    }

    override fun onAdLoaded() {

    }

    override fun onAdOpened() {

    }

    override fun onAdClicked() {

    }
}
