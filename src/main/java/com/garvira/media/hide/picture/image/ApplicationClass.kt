/*
 * Application subclass that, at process start, wires up crash handling, analytics, two ad SDKs, a
 * messaging topic subscription and Firebase Remote Config, then starts billing once
 * onConfigActivated is called. It also keeps a process-wide set of FileInfo objects keyed by
 * original file path, with running counts for types 2, 4 and 5. The static instance is assigned in
 * onCreate, so getInstance only works after that. Billing depends on onConfigActivated, and until
 * it runs isPurchased reports false.
 */
package com.garvira.media.hide.picture.image

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.RemoteException
import android.util.Log
import app.crash.CrashFailureListener
import app.crash.CrashHandler
import app.crash.model.FileInfo
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.TransactionDetails
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.garvira.media.hide.picture.image.activities.CrashActivity
import java.io.IOException
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import unnamed.RemoteConfigListener

class ApplicationClass : Application() {

    /**
     * Keyed by getoriginalfilepath(). The three counters below track how many stored entries have
     * type 2, 4 or 5. Entries of other types are stored but not counted.
     */
    var fileInfos: MutableMap<String, FileInfo>? = HashMap<String, FileInfo>()
    var typeTwoCount = 0
    var typeFourCount = 0
    var typeFiveCount = 0
    @JvmField
    var remoteConfig: FirebaseRemoteConfig? = null
    lateinit var analytics: FirebaseAnalytics
    @JvmField
    var ready = false
    var purchaseManager: BillingProcessor? = null
    var purchaseListener: PurchaseListener? = null
    var token = "YOUR_TEST_DEVICE_ID"

    companion object {
        @JvmField
        var instance: ApplicationClass? = null
        var completionListener: CompletionListener? = null
        @JvmField
        var executor: Executor = Executors.newFixedThreadPool(5)

        @JvmStatic
        fun getInstance(): ApplicationClass {
            // Throws NullPointerException if called before onCreate has set instance.
            return instance!!
        }


        fun launchCrashActivity(app: ApplicationClass, stackTrace: String) {
            val intent = Intent(app, CrashActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from an
            // application context rather than from an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("stacktrace", stackTrace)
            app.startActivity(intent)
            // Ends the process with status 1 right after asking for the crash screen.
            System.exit(1)
        }
    }

    fun addFile(fileInfo: FileInfo) {
        // Duplicate paths are ignored, so each path counts once. Adding two type-4 files with the
        // same path leaves typeFourCount at 1.
        if (!fileInfos!!.containsKey(fileInfo.getoriginalfilepath())) {
            fileInfos!![fileInfo.getoriginalfilepath()] = fileInfo
            if (fileInfo.type == 2) {
                typeTwoCount++
            }
            if (fileInfo.type == 4) {
                typeFourCount++
            }
            if (fileInfo.type == 5) {
                typeFiveCount++
            }
        }
    }

    /**
     * Resets the map and all counters together so the counts keep matching the map contents.
     */
    fun clearFiles() {
        fileInfos!!.clear()
        typeTwoCount = 0
        typeFourCount = 0
        typeFiveCount = 0
    }

    fun removeFile(fileInfo: FileInfo) {
        // Does nothing when the path is absent. The counter that changes is chosen by the type of
        // the argument passed in.
        if (fileInfos!!.containsKey(fileInfo.getoriginalfilepath())) {
            fileInfos!!.remove(fileInfo.getoriginalfilepath())
            if (fileInfo.type == 2) {
                typeTwoCount--
            }
            if (fileInfo.type == 4) {
                typeFourCount--
            }
            if (fileInfo.type == 5) {
                typeFiveCount--
            }
        }
    }

    fun hasFile(fileInfo: FileInfo): Boolean {
        // Returns false rather than throwing when the map has been set to null.
        return if (fileInfos == null) false else fileInfos!!.containsKey(fileInfo.getoriginalfilepath())
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before anything else so the crash handler and later callbacks can reach
        // getInstance.
        instance = this
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(this))
        analytics = FirebaseAnalytics.getInstance(this)
        // Mobile ads SDK initialization
        MobileAds.initialize(this)
        AudienceNetworkAds.initialize(instance)
        try {
            // The topic name is this app's own package name. If package info lookup fails, the
            // subscription is skipped and only a log line is written.
            val topic = packageManager.getPackageInfo(packageName, 0).packageName
            val subscribeTask = FirebaseMessaging.getInstance().subscribeToTopic(topic)
            subscribeTask.addOnSuccessListener(RemoteConfigListener<Void>(0, topic))
        } catch (ex: PackageManager.NameNotFoundException) {
            Log.d("MyMessage", "ERRROR IN SUBSCRIBED")
        }
        remoteConfig = FirebaseRemoteConfig.getInstance()
        val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
        // Config values may be fetched again as often as every 30 seconds.
        settingsBuilder.setMinimumFetchIntervalInSeconds(30L)
        val settings = settingsBuilder.build()
        remoteConfig!!.setConfigSettingsAsync(settings)
        // Load remote config defaults from the XML resource
        val configForDefaults = remoteConfig!!
        val configContext = applicationContext
        // Collects key/value pairs from the remote_config XML. Each entry element holds key and
        // value child elements whose text becomes one default.
        val defaults = HashMap<String, Any>()
        try {
            val resources = configContext.resources
            if (resources == null) {
                Log.e("FirebaseRemoteConfig",
                    "Could not find the resources of the current context while trying to set defaults from an XML.")
            } else {
                val xml = resources.getXml(R.xml.remote_config)
                var eventType = xml.eventType
                var tagName: String? = null
                var key: String? = null
                var value: String? = null
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    // START_TAG remembers the element name, and the TEXT that follows fills key or
                    // value. The pair is stored only at the END_TAG of entry. For example, an
                    // entry whose key text is k1 and whose value text is 10 yields defaults["k1"]
                    // = "10" as a String.
                    if (eventType == XmlPullParser.START_TAG) {
                        tagName = xml.name
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (xml.name == "entry") {
                            if (key != null && value != null) {
                                defaults[key] = value
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                    "An entry in the defaults XML has an invalid key and/or value tag.")
                            }
                            // Cleared after every entry so a missing tag in the next entry cannot
                            // reuse stale text.
                            key = null
                            value = null
                        }
                        // Cleared on every end tag so whitespace text between elements is not
                        // treated as key or value text.
                        tagName = null
                    } else if (eventType == XmlPullParser.TEXT && tagName != null) {
                        when (tagName) {
                            "key" -> key = xml.text
                            "value" -> value = xml.text
                            else -> Log.w("FirebaseRemoteConfig",
                                "Encountered an unexpected tag while parsing the defaults XML.")
                        }
                    }
                    eventType = xml.next()
                }
                xml.close()
            }
        } catch (ex: XmlPullParserException) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", ex)
        } catch (ex: IOException) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", ex)
        }
        // Runs even after a parse error. In that case the map holds only the entries parsed before
        // the failure, or none.
        configForDefaults.setDefaultsAsync(defaults)
        // Fetch and activate remote config values
        val fetchTask = remoteConfig!!.fetch()
        // Code 1 and this Application are passed to the success listener. Failures go to
        // CrashFailureListener.
        fetchTask.addOnSuccessListener(RemoteConfigListener<Void>(1, this))
        fetchTask.addOnFailureListener(CrashFailureListener(this))
        token = ""
    }

    /**
     * Starts billing; it is the only place in this class that calls initBilling.
     */
    fun onConfigActivated() {
        initBilling()
    }

    fun initBilling() {
        purchaseManager = BillingProcessor(
            this,
            "YOUR_BASE64_LICENSE_KEY",
            object : BillingProcessor.IBillingHandler {
                // Both the error path and the initialized path notify completionListener, so
                // whoever is waiting proceeds either way.
                override fun onBillingError(i: Int, e: Throwable?) {
                    if (completionListener != null) {
                        completionListener!!.onComplete()
                    }
                }

                override fun onPurchaseHistoryRestored() {

                }

                override fun onBillingInitialized() {
                    if (completionListener != null) {
                        completionListener!!.onComplete()
                    }
                }

                override fun onProductPurchased(productId: String, state: TransactionDetails?) {
                    // Only the product id from the purchase_product_id string resource triggers
                    // purchaseListener.
                    if (productId == getString(R.string.purchase_product_id)) {
                        purchaseListener?.onPurchased()
                    }
                }


            })
        purchaseManager!!.initialize()
    }

    val isPurchased: Boolean
        get() {
            // Returns false when billing has not been set up yet.
            val manager = purchaseManager ?: return false
            val productId = getString(R.string.purchase_product_id)
            return manager.isPurchased(productId)
        }


    interface CompletionListener {
        fun onComplete()
    }

    interface PurchaseListener {
        fun onPurchased()
    }
}
