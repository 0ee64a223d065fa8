/*
 * Runs the ad, purchase and remove-ads flows of the app's screens under Robolectric. Each test
 * starts from resetStatics with a stored PIN, so the PIN screen opens to unlock. The ad SDK
 * classes used here expose a noFill switch that makes one network return no ad. AdsConstants
 * fields are set directly to choose a network order per placement. Billing is answered by the
 * nested Store, bound in place of the store's billing service, so products can be reported as
 * owned and purchase starts can be recorded.
 */
package com.garvira.media.hide.picture.image

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ads.nativeads.AdsConstants
import ads.exit.dialog.ExitAdFragment
import ads.exit.dialog.NativeGiftSheet
import app.crash.model.FileInfo
import com.android.vending.billing.IInAppBillingService
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.NativeAd
import com.garvira.media.hide.picture.image.activities.MainActivity
import com.garvira.media.hide.picture.image.activities.MediaLockActivity
import com.garvira.media.hide.picture.image.activities.PreviewActivity
import com.garvira.media.hide.picture.image.activities.SplashActivity
import com.garvira.media.hide.picture.image.activities.screenlockactivities.PinViewActivity
import com.garvira.media.hide.picture.image.ads.RemoveAdDialogActivity
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.formats.UnifiedNativeAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    // The test's own billing service: it reports the products it owns and records what is bought
    private class Store(private val owned: List<String>) : IInAppBillingService.Stub() {
        val bought = ArrayList<String>()
        /**
         * 0 is the billing API's OK response code, so billing counts as supported.
         */
        override fun isBillingSupported(apiVersion: Int, packageName: String?, type: String?) = 0
        override fun getPurchases(apiVersion: Int, packageName: String?, type: String?, token: String?) = Bundle().apply {
            putInt("RESPONSE_CODE", 0)
            // Only inapp queries list the owned products, each as purchase JSON with its
            // productId. The signature list gets one entry per purchase, so both lists stay the
            // same length.
            val list = if (type == "inapp") owned.map { "{\"productId\":\"$it\",\"purchaseToken\":\"t\"}" } else emptyList()
            putStringArrayList("INAPP_PURCHASE_DATA_LIST", ArrayList(list))
            putStringArrayList("INAPP_DATA_SIGNATURE_LIST", ArrayList(list.map { "" }))
        }
        /**
         * Each purchase start is recorded by product id. Response code 1 is the billing API's
         * user-cancelled code, so no buy screen opens and nothing becomes owned.
         */
        override fun getBuyIntent(apiVersion: Int, packageName: String?, sku: String, type: String?, payload: String?): Bundle {
            bought.add(sku)
            return Bundle().apply { putInt("RESPONSE_CODE", 1) }
        }
        override fun getSkuDetails(apiVersion: Int, packageName: String?, type: String?, skus: Bundle?) = Bundle()
        override fun consumePurchase(apiVersion: Int, packageName: String?, token: String?) = 0
        override fun stub(apiVersion: Int, packageName: String?, type: String?) = 0
        override fun getBuyIntentToReplaceSkus(apiVersion: Int, packageName: String?, old: MutableList<String>?, sku: String?, type: String?, payload: String?) = Bundle()
        /**
         * The extra-params variant goes through getBuyIntent, so either entry records a purchase
         * start exactly once.
         */
        override fun getBuyIntentExtraParams(apiVersion: Int, packageName: String?, sku: String?, type: String?, payload: String?, extra: Bundle?) = getBuyIntent(apiVersion, packageName, sku!!, type, payload)
        override fun getPurchaseHistory(apiVersion: Int, packageName: String?, type: String?, token: String?, extra: Bundle?) = Bundle()
        override fun isBillingSupportedExtraParams(apiVersion: Int, packageName: String?, type: String?, extra: Bundle?) = 0
    }

    private fun bindStore(vararg owned: String): Store {
        val store = Store(owned.toList())
        val bind = Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending")
        // Robolectric hands the Store to any bindService call that uses this action and package.
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind, ComponentName("com.android.vending", "Billing"), store)
        return store
    }

    private fun openStore(vararg owned: String): Store {
        val store = bindStore(*owned)
        // Waits until the app's purchase manager has initialized against the bound Store, so
        // ownership is known before any screen starts.
        waitFor { app().purchaseManager?.isInitialized == true }
        return store
    }

    @Before
    fun setUp() {
        resetStatics()
        prefs().putString("correctpain", "1_2_3_4")
    }

    // The text of the stand-in ad bound in the container, or null when none is
    private fun adIn(container: View): String? {
        val found = ArrayList<View>()
        container.findViewsWithText(found, "Test Ad", View.FIND_VIEWS_WITH_TEXT)
        // Only the first matching view counts. A null result is how the tests tell that no ad was
        // bound.
        return (found.firstOrNull() as TextView?)?.text?.toString()
    }

    private val admob = "Test Ad: Google native ad"
    private val facebook = "Test Ad: Audience Network"

    // The ad settings arrive from the remote config once the main looper runs after the start
    private fun main(): MainActivity {
        idle()
        return start(MainActivity::class.java).also { settle(it) }
    }

    private fun banner(main: MainActivity): View = main.findViewById<ViewGroup>(R.id.bannerView)

    @Test
    fun J13_ads_load_on_the_screens_through_the_stand_ins() {
        val splash = start(SplashActivity::class.java)
        // With the remote settings in place, AdMob's ad appears in turn on the splash screen, the
        // main screen, the exit sheet opened by back, and the PIN screen.
        assertEquals(admob, adIn(splash.findViewById(R.id.ad_parent_dialog)))
        val main = main()
        assertTrue((banner(main) as ViewGroup).getChildAt(0) is AdView)
        assertEquals(View.VISIBLE, banner(main).visibility)
        assertEquals(admob, adIn(main.findViewById(R.id.ad_parent_dialog_1)))
        // Back on the main screen opens the exit sheet rather than finishing. Its ad is read from
        // the sheet's dialog after settling.
        main.onBackPressed()
        settle(main)
        assertEquals(admob, adIn(main.bottomSheetDialog!!.dialog!!.findViewById(R.id.ad_parent_dialog_exit)))

        val pin = start(PinViewActivity::class.java)
        idle()
        assertEquals(admob, adIn(pin.findViewById(R.id.ad_parent_dialog_1)))
    }

    @Test
    fun the_splash_ad_loads_on_a_later_start_too() {
        // the billing library saved on the first start that the purchase history is restored
        android.preference.PreferenceManager.getDefaultSharedPreferences(app()).edit()
            .putBoolean("${app().packageName}_preferences.products.restored.v2_6", true).commit()
        bindStore()
        val splash = start(SplashActivity::class.java)
        // On this start the splash ad may bind after the first layout, so the test polls for it
        // instead of checking once.
        waitFor { adIn(splash.findViewById(R.id.ad_parent_dialog)) != null }
        assertEquals(admob, adIn(splash.findViewById(R.id.ad_parent_dialog)))
    }

    @Test
    fun banner_types_fall_back_to_the_other_network_or_hide() {
        MobileAds.noFill = true
        // With AdMob empty, the remote banner type falls back to an Audience Network AdView. Type
        // 1 has no fallback, so the banner is hidden.
        assertTrue((banner(main()) as ViewGroup).getChildAt(0) is com.facebook.ads.AdView)
        AdsConstants.bannerAdType = 1
        assertEquals(View.GONE, banner(main()).visibility)
        MobileAds.noFill = false
        AudienceNetworkAds.noFill = true
        // Type 4 tries Audience Network first, which is now empty, so AdMob's AdView appears. Type
        // 2 has no AdMob fallback and hides.
        AdsConstants.bannerAdType = 4
        assertTrue((banner(main()) as ViewGroup).getChildAt(0) is AdView)
        AdsConstants.bannerAdType = 2
        assertEquals(View.GONE, banner(main()).visibility)
        AdsConstants.bannerAdType = 0
        // Type 0 asks for no banner, and the container's height is 0.
        assertEquals(0, banner(main()).layoutParams.height)
    }

    @Test
    fun native_types_fall_back_to_the_other_network() {
        MobileAds.noFill = true
        // Native placements follow the same rules: fall back when AdMob is empty, nothing for type
        // 1, AdMob after an empty Audience Network for type 4.
        assertEquals(facebook, adIn(main().findViewById(R.id.ad_parent_dialog_1)))
        AdsConstants.nativeAdType = 1
        assertNull(adIn(main().findViewById(R.id.ad_parent_dialog_1)))
        MobileAds.noFill = false
        AudienceNetworkAds.noFill = true
        AdsConstants.nativeAdType = 4
        assertEquals(admob, adIn(main().findViewById(R.id.ad_parent_dialog_1)))
        AudienceNetworkAds.noFill = false
        AdsConstants.nativeAdType = 0
        // Type 0 binds no native ad even when both networks would fill.
        assertNull(adIn(main().findViewById(R.id.ad_parent_dialog_1)))
    }

    /**
     * Seeds DCIM with the given number of 10-byte photos and one video, and clears canshowhelp. It
     * returns only once both grids have adapters.
     */
    private fun media(photos: Int): MediaLockActivity {
        val dir = File(Environment.getExternalStorageDirectory(), "DCIM")
        dir.mkdirs()
        for (i in 1..photos) File(dir, "p$i.jpg").writeBytes(ByteArray(10))
        File(dir, "v.mp4").writeBytes(ByteArray(10))
        prefs().putBoolean("canshowhelp", false)
        idle()
        val viewer = start(MediaLockActivity::class.java)
        waitFor { viewer.photosGrid!!.adapter != null && viewer.videosGrid!!.adapter != null }
        idle()
        return viewer
    }

    @Test
    fun ad_rows_every_12_photos_and_at_the_top_of_the_videos_and_pages_3_and_7_in_the_preview() {
        val viewer = media(25)
        val photos = viewer.photosGrid!!.items
        // With 25 photos, an ad row follows every 12 items. The first is at index 12, and the next
        // at 25 because the first ad shifts the rest, giving 27 rows.
        assertEquals(listOf(12, 25), photos.indices.filter { photos[it] is UnifiedNativeAd })
        assertTrue(viewer.videosGrid!!.items[0] is UnifiedNativeAd)
        assertEquals(admob, adIn(viewer.findViewById(R.id.ad_parent_dialog_1)))

        // Eight photos are queued with addFile before restore opens the preview for result.
        // Robolectric doesn't start it, so the test builds it from that intent.
        viewer.photosGrid!!.items.filterIsInstance<FileInfo>().take(8).forEach { app().addFile(it) }
        viewer.findViewById<View>(R.id.restore_button_1).performClick()
        val previewController = Robolectric.buildActivity(PreviewActivity::class.java, shadowOf(viewer).nextStartedActivityForResult.intent).setup()
        val preview = previewController.get()
        idle(300)
        idle()
        val pages = PreviewActivity.mediaList!!
        assertEquals(10, pages.size)
        // The eight photos plus ads at pages 3 and 7 make 10 pages, and an ad from either network
        // counts.
        assertEquals(listOf(3, 7), pages.indices.filter { pages[it] is UnifiedNativeAd || pages[it] is NativeAd })
        assertEquals(admob, adIn(preview.findViewById(R.id.ad_parent_dialog_preview_Activity)))
        // a recreated preview keeps its pages
        previewController.recreate()
        idle(300)
        // Recreating the preview must not insert the ads again, so the count stays 10.
        assertEquals(10, PreviewActivity.mediaList!!.size)
    }

    @Test
    fun list_ads_fall_back_to_audience_network_when_admob_has_none() {
        MobileAds.noFill = true
        val photos = media(13).photosGrid!!.items
        // With AdMob empty, the single ad row among 13 photos, at index 12, is an Audience Network
        // ad.
        assertEquals(listOf(12), photos.indices.filter { photos[it] is NativeAd })
    }

    @Test
    fun an_interstitial_shows_on_lock_type_change_and_offers_to_remove_ads() {
        val main = main()
        main.findViewById<View>(R.id.view_change_lock_type).performClick()
        // Confirming the lock-type dialog starts a screen for result. Returning RESULT_OK brings
        // back main, after which RemoveAdDialogActivity is started from the application, as
        // ActivityUtils does when an interstitial closes.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE)
        val request = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(request.intent, android.app.Activity.RESULT_OK, null)
        idle()
        assertEquals(RemoveAdDialogActivity::class.java.name, shadowOf(app()).nextStartedActivity.component!!.className)
    }

    @Test
    fun nothing_loads_once_purchased() {
        // The Store reports the purchase product as owned, so once initialized the app counts as
        // purchased.
        openStore(app().getString(R.string.purchase_product_id))
        waitFor { app().isPurchased }
        val main = main()
        assertEquals(View.GONE, banner(main).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.ad_parent_dialog_1).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.view_remove_Ads).visibility)
        assertEquals(View.GONE, start(PinViewActivity::class.java).findViewById<View>(R.id.ad_parent_dialog_1).visibility)
        // Without ads, the photo grid holds only files and no ad rows.
        assertTrue(media(13).photosGrid!!.items.all { it is FileInfo })
    }

    @Test
    fun J14_remove_ads_starts_the_purchase_and_a_purchase_asks_for_a_restart() {
        val store = openStore()
        val main = main()
        main.findViewById<View>(R.id.view_remove_Ads).performClick()
        // One tap starts one purchase of remove_ads. The Store answers user-cancelled, so the app
        // is still not purchased.
        assertEquals(listOf("remove_ads"), store.bought)
        assertFalse(app().isPurchased)
        // The button is disabled right after the tap and enabled again after 2000 ms of idling.
        assertFalse(main.findViewById<View>(R.id.view_remove_Ads).isEnabled)
        idle(2000)
        assertTrue(main.findViewById<View>(R.id.view_remove_Ads).isEnabled)

        val dialog = start(RemoveAdDialogActivity::class.java)
        dialog.findViewById<View>(R.id.ok).performClick()
        // The dialog's ok button starts the same purchase again, and it is recorded a second time.
        assertEquals(listOf("remove_ads", "remove_ads"), store.bought)
        // the store's answer, as the billing library hands a verified purchase to the app's handler
        val handler = com.anjlab.android.iab.v3.BillingProcessor::class.java.getDeclaredField("eventHandler")
        // eventHandler is a private field, so it is read reflectively from the app's purchase
        // manager.
        handler.isAccessible = true
        (handler.get(app().purchaseManager) as com.anjlab.android.iab.v3.BillingProcessor.IBillingHandler)
            .onProductPurchased("remove_ads", null)
        // A successful purchase shows an AlertDialog saying the app will restart, with a restart
        // button.
        val restart = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(restart.isShowing)
        assertEquals(app().getString(R.string.appwillrestartwithnresettings),
            restart.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertTrue(restart.getButton(DialogInterface.BUTTON_POSITIVE).text.toString() == app().getString(R.string.restart))
    }

    @Test
    fun never_ask_stores_that_the_premium_dialog_is_not_offered_again() {
        val dialog = start(RemoveAdDialogActivity::class.java)
        idle(2000)
        // After 2000 ms of idling, the cancel view is visible.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.cancel).visibility)
        dialog.findViewById<View>(R.id.neverask).performClick()
        // Never ask stores false under the same flag that ActivityUtils reads, and it finishes the
        // dialog.
        assertFalse(app().getSharedPreferences("Interstial_DB", 0).getBoolean("can_show_addialog", true))
        assertTrue(dialog.isFinishing)
        main().findViewById<View>(R.id.imageView_gift).performClick()
        idle()
        // With the flag false, the gift tap's interstitial path starts nothing, where J15 shows it
        // otherwise starts the dialog.
        assertNull(shadowOf(app()).nextStartedActivity)
    }

    @Test
    fun the_gift_and_exit_sheets_come_back_after_a_configuration_change() {
        idle()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val gift = controller.get().findViewById<View>(R.id.imageView_gift)
        gift.performClick()
        idle(2000)
        // The first tap takes the interstitial path. The second, after 2000 ms, opens the gift
        // sheet.
        gift.performClick()
        settle(controller.get())
        controller.recreate()
        settle(controller.get())
        // After recreation exactly one NativeGiftSheet fragment is restored, and its dialog is
        // showing with its ad bound again.
        val giftSheet = controller.get().supportFragmentManager.fragments.filterIsInstance<NativeGiftSheet>().single().dialog!!
        assertTrue(giftSheet.isShowing)
        assertEquals(admob, adIn(giftSheet.findViewById(R.id.ad_parent_dialog_exit)))
        giftSheet.findViewById<View>(R.id.relativeLayout_tabtoexit).performClick()
        // Tab-to-exit on the gift sheet only closes that sheet. Back then opens the exit sheet,
        // which also survives recreation.
        controller.get().onBackPressed()
        settle(controller.get())
        controller.recreate()
        settle(controller.get())
        val exitSheet = controller.get().supportFragmentManager.fragments.filterIsInstance<ExitAdFragment>().single().dialog!!
        assertEquals(admob, adIn(exitSheet.findViewById(R.id.ad_parent_dialog_exit)))
        exitSheet.findViewById<View>(R.id.relativeLayout_tabtoexit).performClick()
        // On the exit sheet, tab-to-exit finishes the activity.
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun J15_gift_alternates_interstitial_and_gift_sheet_and_ignores_quick_taps() {
        val main = main()
        val gift = main.findViewById<View>(R.id.imageView_gift)
        gift.performClick()
        idle()
        // The first tap shows the interstitial, and its close starts the remove-ads dialog.
        assertEquals(RemoveAdDialogActivity::class.java.name, shadowOf(app()).nextStartedActivity.component!!.className)
        gift.performClick()
        // A tap right after is ignored: no sheet dialog exists yet.
        assertNull(main.sheetFragment!!.dialog)
        idle(2000)
        gift.performClick()
        settle(main)
        val sheet = main.sheetFragment!!.dialog!!
        assertTrue(sheet.isShowing)
        assertEquals(admob, adIn(sheet.findViewById(R.id.ad_parent_dialog_exit)))
        sheet.findViewById<View>(R.id.relativeLayout_tabtoexit).performClick()
        idle(2000)
        // Closing the gift sheet with tab-to-exit keeps main open, and the next tap takes the
        // interstitial path again.
        assertFalse(main.isFinishing)
        gift.performClick()
        idle()
        assertEquals(RemoveAdDialogActivity::class.java.name, shadowOf(app()).nextStartedActivity.component!!.className)
    }
}
