/*
 * Robolectric tests that drive the main screen through its drawer, help pages, lock-type switch,
 * outside links and exit sheet. They check the results through stored preferences, toasts, view
 * visibility and the intents the activity starts. Each test starts with resetStatics, and main()
 * saves a PIN value before MainActivity starts, so the screen begins with a lock already in place.
 * Lock creation spans two activities: the intent the main screen starts for a result is launched
 * as PatternViewActivity, and that activity's result is handed back to the main screen by hand
 * with receiveResult.
 */
package com.garvira.media.hide.picture.image

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.ImageView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import app.dialog.RatingDialog
import com.garvira.media.hide.picture.image.activities.MainActivity
import com.garvira.media.hide.picture.image.activities.MediaLockActivity
import com.garvira.media.hide.picture.image.activities.PrivacyPolicyActivity
import com.garvira.media.hide.picture.image.activities.screenlockactivities.PatternViewActivity
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Before
    fun setUp() = resetStatics()

    /**
     * Writes "correctpain" before the activity starts, so it begins with a PIN saved; a test that
     * also needs a pattern stores "correctpattern" before calling this.
     */
    private fun main(): MainActivity {
        prefs().putString("correctpain", "1_2_3_4")
        return start(MainActivity::class.java)
    }

    /**
     * Each click is followed by settle on the same activity, so drawer slides and other deferred
     * view changes are done before the test reads any view.
     */
    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        settle(activity)
    }

    /**
     * Only the START edge is checked, because that is the edge the drawer-handle clicks in these
     * tests open and close.
     */
    private fun drawerOpen(main: MainActivity) = main.findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)

    @Test
    fun J6_drawer_lock_type_and_invisible_pattern() {
        // With both a PIN and a pattern saved, the lock-type click switches at once with no
        // creation dialog, unlike the next test where only a PIN exists.
        prefs().putString("correctpattern", "0,0_0,1")
        val main = main()
        click(main, R.id.relativeLayout_drawer)
        assertTrue(drawerOpen(main))
        // The invisible-pattern checkbox stays hidden while type 0 is selected and becomes visible
        // once type 1 is saved.
        assertEquals(View.GONE, main.findViewById<View>(R.id.checkbox_invisiblepattern).visibility)
        click(main, R.id.view_change_lock_type)
        assertEquals(1, prefs().getInt("selectedlocktype"))
        assertEquals(main.getString(R.string.changedtopattern), lastToast())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.checkbox_invisiblepattern).visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.textView_theme).visibility)
        // While the saved type is 1, the selected-lock icon is ic_pin, so this icon does not show
        // the same type as the saved preference.
        assertEquals(R.drawable.ic_pin, shadowOf(main.findViewById<ImageView>(R.id.imageView_selected_lock).drawable).createdFromResId)
        // A second tap goes back to 0 with the PIN toast, so the control flips between the two
        // types.
        click(main, R.id.view_change_lock_type)
        assertEquals(0, prefs().getInt("selectedlocktype"))
        assertEquals(main.getString(R.string.changedtopin), lastToast())
        // The checkbox is clicked without settle because the test reads its preference write
        // straight away.
        main.findViewById<CheckBox>(R.id.checkbox_invisiblepattern).performClick()
        assertTrue(prefs().getBoolean("invisiblepattern", false))
        // Tapping the drawer handle again closes the drawer it opened.
        click(main, R.id.relativeLayout_drawer)
        assertFalse(drawerOpen(main))
    }

    @Test
    fun changing_to_a_lock_that_does_not_exist_creates_it_first() {
        // Only a PIN is saved here, so the switch first asks through an AlertDialog and the type
        // stays 0 while that dialog is open.
        val main = main()
        click(main, R.id.view_change_lock_type)
        assertEquals(0, prefs().getInt("selectedlocktype"))
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        press(dialog, DialogInterface.BUTTON_POSITIVE)
        // Pressing the positive button starts PatternViewActivity for a result, with the
        // createlock extra set to true.
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(PatternViewActivity::class.java.name, request.intent.component!!.className)
        assertTrue(request.intent.getBooleanExtra("createlock", false))

        // The creation screen is started from the request's own intent, so it receives createlock;
        // after the same pattern is drawn twice it finishes with RESULT_OK.
        val create = start(PatternViewActivity::class.java, request.intent)
        drawPattern(create.patternView, 1, 5, 9)
        drawPattern(create.patternView, 1, 5, 9)
        assertTrue(create.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(create).resultCode)
        // Robolectric does not pass results between activities by itself, so the result is handed
        // to the main screen with the original request intent.
        shadowOf(main).receiveResult(request.intent, shadowOf(create).resultCode, null)
        assertEquals(1, prefs().getInt("selectedlocktype"))
        assertEquals(main.getString(R.string.changedtopattern), lastToast())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.checkbox_invisiblepattern).visibility)
    }

    @Test
    fun a_cancelled_creation_keeps_the_lock_type() {
        val main = main()
        click(main, R.id.view_change_lock_type)
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE)
        val request = shadowOf(main).nextStartedActivityForResult
        // A cancelled reply leaves the type at 0 and the checkbox hidden, so the switch only takes
        // effect on RESULT_OK.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        assertEquals(0, prefs().getInt("selectedlocktype"))
        assertEquals(View.GONE, main.findViewById<View>(R.id.checkbox_invisiblepattern).visibility)
    }

    @Test
    fun J7_help_pages_on_the_main_screen_and_in_the_media_viewer() {
        val main = main()
        // The help overlay's pager has 3 pages, and the dots indicator's first child holds one dot
        // per page, so its child count matches the adapter count.
        click(main, R.id.view_help)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.help_parent).visibility)
        assertEquals(3, main.findViewById<ViewPager>(R.id.helper_viewpager).adapter!!.count)
        assertEquals(3, (main.findViewById<SpringDotsIndicator>(R.id.dots).getChildAt(0) as ViewGroup).childCount)
        // close_help and textView_skip both dismiss the overlay; help is reopened between the two
        // checks.
        click(main, R.id.close_help)
        assertEquals(View.GONE, main.findViewById<View>(R.id.help_parent).visibility)
        click(main, R.id.view_help)
        click(main, R.id.textView_skip)
        assertEquals(View.GONE, main.findViewById<View>(R.id.help_parent).visibility)

        // Nothing has stored "canshowhelp" yet, and the media viewer opens with its help overlay
        // already showing.
        val viewer = start(MediaLockActivity::class.java)
        assertEquals(View.VISIBLE, viewer.findViewById<View>(R.id.help_parent).visibility)
        // The first forward moves to page 1, the second hides help and writes canshowhelp false,
        // so a newly started viewer opens with help hidden.
        click(viewer, R.id.imageView_forward)
        assertEquals(1, viewer.findViewById<ViewPager>(R.id.helper_viewpager).currentItem)
        click(viewer, R.id.imageView_forward)
        assertEquals(View.GONE, viewer.findViewById<View>(R.id.help_parent).visibility)
        assertFalse(prefs().getBoolean("canshowhelp", true))
        assertEquals(View.GONE, start(MediaLockActivity::class.java).findViewById<View>(R.id.help_parent).visibility)
    }

    @Test
    fun closing_the_media_viewer_help_stores_it() {
        // Closing help early writes the same false flag as paging through to the end.
        val viewer = start(MediaLockActivity::class.java)
        click(viewer, R.id.close_help)
        assertEquals(View.GONE, viewer.findViewById<View>(R.id.help_parent).visibility)
        assertFalse(prefs().getBoolean("canshowhelp", true))
    }

    @Test
    fun J8_privacy_policy_more_apps_and_rate_us() {
        val main = main()
        // The privacy policy is a separate activity; the test launches it from the captured
        // intent, checks the URL its WebView last loaded, and expects back to finish it.
        click(main, R.id.view_privacypolicy)
        val privacyIntent = nextStarted(main)!!
        assertEquals(PrivacyPolicyActivity::class.java.name, privacyIntent.component!!.className)
        val privacy = start(PrivacyPolicyActivity::class.java, privacyIntent)
        assertEquals("https://privacy-policy.example/home",
            shadowOf(privacy.findViewById<WebView>(R.id.privacy_policy_webview)).lastLoadedUrl)
        privacy.onBackPressed()
        assertTrue(privacy.isFinishing)

        // A store ResolveInfo is registered for the store-search intent, and checkActivities(true)
        // makes any start with no resolving activity fail, so the click has to produce an intent
        // that resolves.
        val store = ResolveInfo()
        store.activityInfo = ActivityInfo()
        store.activityInfo.packageName = "com.android.vending"
        store.activityInfo.name = "Store"
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+App+House"))
        shadowOf(app().packageManager).addResolveInfoForIntent(market, store)
        shadowOf(app()).checkActivities(true)
        click(main, R.id.view_moreapps)
        // Only the data scheme of the started intent is checked.
        assertEquals("market", shadowOf(main).nextStartedActivityForResult.intent.data!!.scheme)

        // Rate us opens a RatingDialog that is already showing.
        click(main, R.id.view_rateus)
        assertTrue(ShadowDialog.getLatestDialog() is RatingDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun more_apps_without_a_store_opens_the_web_page() {
        val main = main()
        shadowOf(app()).checkActivities(true)
        val web = ResolveInfo()
        web.activityInfo = ActivityInfo()
        web.activityInfo.packageName = "com.android.browser"
        web.activityInfo.name = "Browser"
        shadowOf(app().packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+App+House")), web)
        click(main, R.id.view_moreapps)
        assertEquals("https", shadowOf(main).nextStartedActivityForResult.intent.data!!.scheme)
    }

    /**
     * The sheet is checked only after idle(1000), and the helper returns its tap-to-exit area so
     * callers can click it.
     */
    private fun showExitSheet(main: MainActivity): View {
        main.onBackPressed()
        idle(1000)
        assertTrue(main.bottomSheetDialog!!.dialog!!.isShowing)
        return main.bottomSheetDialog!!.dialog!!.findViewById(R.id.relativeLayout_tabtoexit)
    }

    @Test
    fun J9_back_opens_the_exit_sheet_whose_tap_ends_the_app() {
        // Back is used up in stages: first it closes the open drawer, then it hides the help
        // overlay, and only when neither is open does it show the exit sheet, whose tap finishes
        // the activity.
        val main = main()
        click(main, R.id.relativeLayout_drawer)
        main.onBackPressed()
        settle(main)
        assertFalse(drawerOpen(main))
        click(main, R.id.view_help)
        main.onBackPressed()
        assertEquals(View.GONE, main.findViewById<View>(R.id.help_parent).visibility)
        assertFalse(main.isFinishing)
        showExitSheet(main).performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun back_on_the_exit_sheet_ends_the_app() {
        val main = main()
        showExitSheet(main)
        // A BACK key sent to the sheet's dialog also finishes the activity, rather than only
        // dismissing the sheet.
        main.bottomSheetDialog!!.dialog!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(main.isFinishing)
    }
}
