package com.garvira.media.hide.picture.image

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import app.storage.prefs.tiny.db.TinyDB
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

// Shared steps of the tests: the app, its settings, the main looper's clock, touches and toasts
fun app() = RuntimeEnvironment.getApplication() as ApplicationClass

fun prefs() = TinyDB(app())

// The state that outlives one test in the shared class loader
fun resetStatics() {
    // The stubs' no-fill flags are static and would carry over to the next test, so every test
    // starts with ads that fill.
    MobileAds.noFill = false
    AudienceNetworkAds.noFill = false
    ApplicationClass.completionListener = null
    // the file provider keeps the folders of the first app it served, and each test's app has its own
    (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").also { it.isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}

/**
 * Moves the main looper's clock forward by millis and runs what falls due; 0 runs only what is due
 * now.
 */
fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

// Runs the main looper until cond holds, while background threads (Glide, the media scan) work
fun waitFor(cond: () -> Boolean) {
    // Each round moves the looper 10 ms and then sleeps 20 ms of real time, so background threads
    // get to run.
    val end = System.currentTimeMillis() + 20000
    while (System.currentTimeMillis() < end) {
        idle(10)
        if (cond()) return
        Thread.sleep(20)
    }
    throw AssertionError("condition not reached")
}

/**
 * setup takes the activity through create, start and resume, and makes it visible.
 */
fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app(), type)): T =
    Robolectric.buildActivity(type, intent).setup().get()

fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

fun touch(view: View, action: Int, x: Float, y: Float) {
    // Down time, event time and meta state are all 0; only the action and position matter to the
    // views.
    val event = MotionEvent.obtain(0, 0, action, x, y, 0)
    view.dispatchTouchEvent(event)
    event.recycle()
}


// Taps the PIN keys of the digits, as a person types them
fun typePin(pinView: View, digits: String) {
    // Each key is found by a tag equal to its digit, e.g. "7".
    for (digit in digits) pinView.findViewWithTag<View>(digit.toString()).performClick()
}

// Draws a pattern through the keys "key n" of a pattern view, with one continuous touch
fun drawPattern(patternView: View, vararg keys: Int) {
    val centers = keys.map { n ->
        val key = patternView.findViewWithTag<View>("key $n")
        // left and top are relative to the key's parent, so these are pattern-view coordinates
        // only when the keys sit directly in it.
        Pair(key.left + key.width / 2f, key.top + key.height / 2f)
    }
    touch(patternView, MotionEvent.ACTION_DOWN, centers[0].first, centers[0].second)
    for (c in centers.drop(1)) touch(patternView, MotionEvent.ACTION_MOVE, c.first, c.second)
    // The UP at the last key ends the gesture; a single key gives a DOWN and then an UP.
    touch(patternView, MotionEvent.ACTION_UP, centers.last().first, centers.last().second)
}

// The view whose text is the given one, in the activity's window
fun viewWithText(activity: Activity, text: String): View {
    val found = ArrayList<View>()
    activity.window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
    // first() throws when no view has the text.
    return found.first()
}

// Presses a button of an AlertDialog; its listener runs from the main looper
fun press(dialog: android.app.Dialog, which: Int) {
    // Any other kind of dialog is left unpressed, and only the looper runs.
    when (dialog) {
        is androidx.appcompat.app.AlertDialog -> dialog.getButton(which).performClick()
        is android.app.AlertDialog -> dialog.getButton(which).performClick()
    }
    idle()
}

// Lets scrolls and drawer slides of a screen run to their end: they move while the screen is drawn
fun settle(activity: Activity) {
    // Drawing into a 1x1 bitmap only drives computeScroll and the slides; nothing drawn is looked
    // at.
    val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888))
    repeat(3) {
        idle(500)
        activity.window.decorView.draw(canvas)
    }
}
