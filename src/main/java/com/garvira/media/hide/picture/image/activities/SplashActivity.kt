/*
 * Runs the splash screen: an 8-second progress bar and a spinning image, after which the user is
 * sent to a lock screen. When the application fires its completion listener, non-purchased users
 * get a native ad and an interstitial loaded into the shared interstitialAd field. When the
 * animation ends, the lock screen starts first, then the interstitial is shown if it loaded and
 * the app is not purchased; otherwise the splash finishes. If completion comes only after the
 * animation ends, the field is still null then and the splash simply finishes.
 */
package com.garvira.media.hide.picture.image.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

import app.storage.prefs.tiny.db.TinyDB

import com.garvira.media.hide.picture.image.ApplicationClass
import com.garvira.media.hide.picture.image.R
import com.garvira.media.hide.picture.image.activities.screenlockactivities.PatternViewActivity
import com.garvira.media.hide.picture.image.activities.screenlockactivities.PinViewActivity
import app.ads.nativeads.AdsConstants
import app.ads.nativeads.NativeAdLoader
import ad.listeners.SplashAdListener
import ad.listeners.SplashNativeAdListener

import transitions.ActivityTransitions

class SplashActivity : AppCompatActivity() {
    /**
     * Stays null until the completion callback creates it; the animation-end handler reads it.
     */
    private var interstitialAd: InterstitialAd? = null
    private lateinit var tinyDB:TinyDB
    private lateinit var valueanimator: ValueAnimator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tinyDB = TinyDB(this)
        setContentView(R.layout.activity_splash)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // Animates 0 to 100 over 8000 ms after a 100 ms delay, so the whole bar takes about 8.1 s.
        valueanimator =  ValueAnimator.ofFloat(0.0f, 100.0f)
        valueanimator.duration = 8000
        valueanimator.startDelay = 100
        valueanimator.addUpdateListener(object: ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                    val number = animation.animatedValue as Float
                    // The float is cut to an int for the bar; halfway through, 50.0 gives progress
                    // 50.
                    val progressValue = number.toInt()
                    findViewById<ProgressBar>(R.id.my_progressBar).progress = progressValue
            }

        });
        valueanimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                try {
                    // The lock screen opens before any ad decision, so it appears whether or not
                    // an ad is shown.
                    launchLockScreen()
                    if (interstitialAd == null) {
                        finish()
                    } else {
                        if (interstitialAd!!.isLoaded) {
                            if (ApplicationClass.getInstance() != null && !ApplicationClass.getInstance()
                                    .isPurchased
                            ) {
                                // On this path the splash is not finished here.
                                interstitialAd!!.show()
                            } else {
                                finish()
                            }
                        } else {
                            finish()
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        });
        valueanimator.start()

        var rotate = RotateAnimation(
            0f, 360f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotate.duration = 900
        rotate.repeatCount = Animation.INFINITE
        rotate.interpolator = LinearInterpolator()

        findViewById<ImageView>(R.id.imageView_animation).startAnimation(rotate)

        // This replaces any earlier listener. It is set after the animation starts, so the ads
        // race against the 8-second timer.
        ApplicationClass.completionListener = object: ApplicationClass.CompletionListener{
            override fun onComplete() {
                val activity = this@SplashActivity
                if(ApplicationClass.getInstance().isPurchased){
                    Log.d("MyMessage", "LOAD SPLASH AD APPLICATION IS NULL OR IS PREMIUM")
                }else{
                    // A zero type means no splash native ad, and its container is hidden. Any
                    // other value loads the ad with type 3.
                    if(AdsConstants.splash_native_type!=0){
                        val adPlacementId = AdsConstants.fb_native
                        val adLoader = NativeAdLoader(activity,AdsConstants.admob_native,adPlacementId)
                        adLoader.listener = SplashNativeAdListener(activity)
                        adLoader.loadAdForType(3)
                    }else{
                        val layout = findViewById<RelativeLayout>(R.id.ad_parent_dialog)
                        layout.visibility = View.GONE
                    }
                    Log.d("MyMessage", "LOAD SPLASH AD")
                    interstitialAd = InterstitialAd(activity)
                    interstitialAd!!.adUnitId = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID"


                    val adRequestBuilder = AdRequest.Builder()
                    // The application's token is registered as a test device on this request.
                    adRequestBuilder.addTestDevice(ApplicationClass.getInstance().token)
                    interstitialAd!!.loadAd(adRequestBuilder.build())
                    interstitialAd!!.adListener = SplashAdListener(activity)

                }
            }

        }
    }



    /**
     * A stored value of 0 opens the PIN screen; 1 and any other value open the pattern screen.
     */
    fun launchLockScreen() {
        val lockType = tinyDB.getInt("selectedlocktype")
        when(lockType){
            0 -> {
                startActivity(Intent(this@SplashActivity, PinViewActivity::class.java))
                ActivityTransitions.slideLeft(this@SplashActivity)
            }

            1 -> {
                startActivity(Intent(this@SplashActivity, PatternViewActivity::class.java))
                ActivityTransitions.slideLeft(this@SplashActivity)
            }

            else -> {
                startActivity(Intent(this@SplashActivity, PatternViewActivity::class.java))
                ActivityTransitions.slideLeft(this@SplashActivity)
            }
        }

    }

    /**
     * Back does nothing, so the user can't leave the splash before it hands off.
     */
    override fun onBackPressed() {
        return
    }

    override fun onDestroy() {
        // cancel() would call onAnimationEnd on its listeners, so they are removed first;
        // otherwise destroying the splash would still launch the lock screen.
        valueanimator.removeAllListeners()
        valueanimator.cancel()
        super.onDestroy()
    }

    /**
     * Lets code that holds this activity look up its views.
     */
    fun getViewById(id: Int): View = findViewById(id)

}
