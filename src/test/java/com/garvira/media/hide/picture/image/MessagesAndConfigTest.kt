/*
 * Robolectric tests for the push-message service, the remote-config defaults and their copies in
 * AdsConstants and the splash ad area, and a defaults-XML parse with a broken entry. They also
 * check that every ViewIds name used in the main sources has the same number as the R.id field.
 * Messages are built as a RemoteMessage from a data map and handed to MyFirebaseMessagingService,
 * and the tests wait with waitFor because the notification is posted after the images load. The
 * XML test attaches a second ApplicationClass to a wrapping Context, then sets
 * ApplicationClass.instance back to app() so later code sees the test application.
 */
package com.garvira.media.hide.picture.image

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.Xml
import android.view.View
import app.ads.nativeads.AdsConstants
import app.crash.ViewIds
import com.garvira.media.hide.picture.image.activities.SplashActivity
import com.garvira.media.hide.picture.image.fcm.MyFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.xmlpull.v1.XmlPullParser
import java.io.File
import java.io.StringReader

@RunWith(RobolectricTestRunner::class)
class MessagesAndConfigTest {
    @Before
    fun setUp() = resetStatics()

    /**
     * Writes a 16x16 PNG into the cache directory and returns its absolute path, which the message
     * carries as data.
     */
    private fun image(name: String): String {
        val file = File(app().cacheDir, name)
        file.outputStream().use { Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    @Test
    fun J16_a_push_message_loads_both_images_then_posts_one_notification() {
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        // The icon path becomes the large icon and the feature path becomes the big picture
        // (EXTRA_PICTURE); tapping the notification opens SplashActivity.
        service.onMessageReceived(RemoteMessage(mapOf("title" to "New feature", "text" to "Hide your videos too",
            "icon" to image("icon.png"), "feature" to image("feature.png"))))
        val manager = shadowOf(app().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        waitFor { manager.size() == 1 }
        val notification = manager.allNotifications[0]
        assertEquals("New feature", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Hide your videos too", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertNotNull(notification.getLargeIcon())
        @Suppress("DEPRECATION")
        assertNotNull(notification.extras.getParcelable<Bitmap>(Notification.EXTRA_PICTURE))
        assertEquals(SplashActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun a_message_whose_images_fail_to_load_still_posts_its_notification() {
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        // Both paths point to files that do not exist, yet exactly one notification with the title
        // still appears.
        service.onMessageReceived(RemoteMessage(mapOf("title" to "New feature", "text" to "Hide your videos too",
            "icon" to File(app().cacheDir, "gone.png").path, "feature" to File(app().cacheDir, "gone too.png").path)))
        val manager = shadowOf(app().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        waitFor { manager.size() == 1 }
        assertEquals("New feature", manager.allNotifications[0].extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun J17_the_remote_config_defaults_reach_the_ad_settings_and_the_screens() {
        // After idle, AdsConstants holds the values taken from the remote-config defaults.
        idle()
        assertEquals(1, AdsConstants.splash_native_type)
        assertEquals(3, AdsConstants.bannerAdType)
        assertEquals(3, AdsConstants.nativeAdType)
        assertEquals(1, AdsConstants.interstitialId)
        assertEquals("IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID", AdsConstants.fb_native)
        assertNotNull(app().purchaseManager)
    }

    @Test
    fun native_splash_0_hides_the_splash_ad_area() {
        // Setting native_splash to "0" before the splash starts makes splash_native_type 0, which
        // hides ad_parent_dialog.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("native_splash" to "0"))
        val splash = start(SplashActivity::class.java)
        assertEquals(0, AdsConstants.splash_native_type)
        assertEquals(View.GONE, splash.findViewById<View>(R.id.ad_parent_dialog).visibility)
    }

    // A defaults XML read from a string, as the app's resources would hand it over
    private class StringXml(private val p: XmlPullParser) : XmlResourceParser, XmlPullParser by p, AttributeSet by Xml.asAttributeSet(p) {
        /**
         * The string-backed parser has nothing to release, so close does nothing.
         */
        override fun close() {}
        /**
         * Both XmlPullParser and AttributeSet declare these members, so Kotlin requires explicit
         * overrides; they all read from the parser p.
         */
        override fun getAttributeCount() = p.attributeCount
        override fun getAttributeName(index: Int): String = p.getAttributeName(index)
        override fun getAttributeValue(index: Int): String = p.getAttributeValue(index)
        override fun getAttributeValue(namespace: String?, name: String?): String? = p.getAttributeValue(namespace, name)
        override fun getAttributeNamespace(index: Int): String = p.getAttributeNamespace(index)
        override fun getPositionDescription(): String = p.positionDescription
    }

    @Test
    fun an_xml_entry_without_its_value_is_logged_and_skipped() {
        // The first entry has a key and no value; the second is complete.
        val xml = "<defaultsMap><entry><key>native_exit</key></entry><entry><key>native_splash</key><value>4</value></entry></defaultsMap>"
        val parser = Xml.newPullParser().also { it.setInput(StringReader(xml)) }
        // The Resources' getXml ignores the id and returns the string parser, and
        // getApplicationContext returns the wrapper itself, so lookups through the application
        // context reach the same XML.
        val base = object : ContextWrapper(app()) {
            override fun getResources(): Resources = object : Resources(app().assets, app().resources.displayMetrics, app().resources.configuration) {
                override fun getXml(id: Int): XmlResourceParser = StringXml(parser)
            }
            override fun getApplicationContext(): Context = this
        }
        val second = ApplicationClass()
        // attachBaseContext is protected, so it is called through reflection to attach the wrapper
        // before onCreate, in the order the system would use.
        ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java).also { it.isAccessible = true }.invoke(second, base)
        second.onCreate()
        ApplicationClass.instance = app()
        // The broken entry is logged under the FirebaseRemoteConfig tag, native_exit reads back as
        // an empty string, and native_splash parses as 4.
        assertTrue(ShadowLog.getLogsForTag("FirebaseRemoteConfig").any { it.msg.contains("invalid key and/or value") })
        assertEquals("", FirebaseRemoteConfig.getInstance().getString("native_exit"))
        assertEquals(4L, FirebaseRemoteConfig.getInstance().getLong("native_splash"))
    }

    @Test
    fun every_view_id_the_code_reads_by_number_is_the_resource_id() {
        // Scans the main source text for ViewIds.<name> references; the path is relative to the
        // working directory, and requiring more than 10 names stops the test from passing on an
        // empty scan.
        val names = File("src/main/java").walk().filter { it.isFile }
            .flatMap { Regex("ViewIds\\.(\\w+)").findAll(it.readText()).map { m -> m.groupValues[1] } }.toSet()
        assertTrue(names.size > 10)
        for (name in names) {
            // getField throws if either class lacks the name; otherwise the two static int values
            // must be equal.
            assertEquals(name, ViewIds::class.java.getField(name).getInt(null), R.id::class.java.getField(name).getInt(null))
        }
    }
}
