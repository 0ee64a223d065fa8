/*
 * Robolectric tests that start the splash screen and check how it sets up the app and which lock
 * screen it opens next. Each test builds the activity through setup with start, then reads the
 * next started intent with nextStarted.
 */
package com.garvira.media.hide.picture.image

import android.widget.ProgressBar
import app.ads.nativeads.AdsConstants
import app.crash.CrashHandler
import com.garvira.media.hide.picture.image.activities.SplashActivity
import com.garvira.media.hide.picture.image.activities.screenlockactivities.PatternViewActivity
import com.garvira.media.hide.picture.image.activities.screenlockactivities.PinViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Statics such as the ad no-fill switches outlive a test in the shared class loader, so they
     * are reset before each one.
     */
    @Before
    fun setUp() = resetStatics()

    // (The host's animators run to their end at the first frame, so the progress is seen complete.)
    @Test
    fun J1_start_sets_up_the_app_shows_progress_and_opens_the_pin_screen() {
        val splash = start(SplashActivity::class.java)
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is CrashHandler)
        assertEquals(1, AdsConstants.splash_native_type)
        assertFalse(app().isPurchased)
        assertEquals(100, splash.findViewById<ProgressBar>(R.id.my_progressBar).progress)
        // With no lock type saved, the PIN screen is the one chosen.
        assertEquals(PinViewActivity::class.java.name, nextStarted(splash)!!.component!!.className)
    }

    @Test
    fun saved_pattern_lock_type_opens_the_pattern_screen() {
        // The setting is written before start, because the lock screen is already chosen by the
        // time setup returns.
        prefs().putInt("selectedlocktype", 1)
        val splash = start(SplashActivity::class.java)
        assertEquals(PatternViewActivity::class.java.name, nextStarted(splash)!!.component!!.className)
    }
}
