package com.garvira.media.hide.picture.image

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.RemoteException
import android.util.Log
import app.crash.CrashFailureListener
import app.crash.CrashHandler
import app.vault.media.core.base.common.model.FileInfo
import com.facebook.ads.AudienceNetworkAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.garvira.media.hide.picture.image.activities.CrashActivity
import e.d.a.a.a.c
import e.d.a.a.a.g_2
import e.j.b.c.g.a.el2
import e.j.b.c.g.a.jk2
import e.j.b.c.g.a.kk2
import e.j.b.c.g.a.lk2
import e.j.b.c.g.a.oa
import e.j.b.c.g.a.s
import e.j.b.c.g.a.ta
import e.j.b.c.g.a.yh2
import e.j.b.c.k.f0
import e.j.c.d
import e.j.c.v.j_2
import e.j.c.x.e_2
import e.j.c.x.f
import e.j.c.x.k_2
import e.j.c.x.n
import java.io.IOException
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class ApplicationClass : Application() {

    var fileInfos: MutableMap<String, FileInfo>? = HashMap<String, FileInfo>()
    var typeTwoCount = 0
    var typeFourCount = 0
    var typeFiveCount = 0
    var remoteConfig: f? = null
    lateinit var analytics: FirebaseAnalytics
    var ready = false
    var purchaseManager: c? = null
    var purchaseListener: PurchaseListener? = null
    var token = "YOUR_TEST_DEVICE_ID"

    companion object {
        @JvmField
        var instance: ApplicationClass? = null
        var completionListener: CompletionListener? = null
        var executor: Executor = Executors.newFixedThreadPool(5)

        fun getInstance(): ApplicationClass {
            return instance!!
        }


        fun launchCrashActivity(app: ApplicationClass, stackTrace: String) {
            val intent = Intent(app, CrashActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("stacktrace", stackTrace)
            app.startActivity(intent)
            System.exit(1)
        }
    }

    fun addFile(fileInfo: FileInfo) {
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

    fun clearFiles() {
        fileInfos!!.clear()
        typeTwoCount = 0
        typeFourCount = 0
        typeFiveCount = 0
    }

    fun removeFile(fileInfo: FileInfo) {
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
        return if (fileInfos == null) false else fileInfos!!.containsKey(fileInfo.getoriginalfilepath())
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(this))
        analytics = FirebaseAnalytics.getInstance(this)
        // Mobile ads SDK initialization
        val adsContext = instance
        val mobileAds = kk2.c()
        synchronized(mobileAds.a) {
            if (!mobileAds.c) {
                if (adsContext == null) {
                    throw IllegalArgumentException("Context cannot be null.")
                }
                try {
                    if (oa.b == null) {
                        oa.b = oa()
                    }
                    oa.b.b(adsContext, null)
                    mobileAds.b(adsContext)
                    mobileAds.c = true
                    mobileAds.b.c2(ta())
                    mobileAds.b.initialize()
                    mobileAds.b.y7(null, e.j.b.c.e.b(jk2(mobileAds, adsContext)))
                    if (mobileAds.e_3.a != -1 || mobileAds.e_3.b != -1) {
                        val requestConfiguration = mobileAds.e_3
                        try {
                            mobileAds.b.b7(el2(requestConfiguration))
                        } catch (ex: RemoteException) {
                            e.j.b.c.d.r.f.l3("Unable to set request configuration parcel.", ex)
                        }
                    }
                    s.a(adsContext)
                    if (!yh2.j.f.a(s.v2) && !mobileAds.a().endsWith("0")) {
                        e.j.b.c.d.r.f.K3("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.")
                        mobileAds.f_3 = lk2(mobileAds)
                    }
                } catch (ex: RemoteException) {
                    e.j.b.c.d.r.f.r3("MobileAdsSettingManager initialization failed", ex)
                }
            }
        }
        AudienceNetworkAds.initialize(instance)
        try {
            val topic = packageManager.getPackageInfo(packageName, 0).packageName
            val subscribeTask = FirebaseMessaging.getInstance().c.k(j_2(topic))
            (subscribeTask as f0).d(e.j.b.c.k.j_2.a, RemoteConfigListener(0, topic))
        } catch (ex: PackageManager.NameNotFoundException) {
            Log.d("MyMessage", "ERRROR IN SUBSCRIBED")
        }
        val firebaseApp = d.c()
        firebaseApp.a()
        remoteConfig = firebaseApp.d_3.a(n::class.java).c()
        val settingsBuilder = k_2.b()
        settingsBuilder.c = 30L
        val settings = k_2(settingsBuilder, null)
        val configForSettings = remoteConfig!!
        e.j.b.c.d.r.f.d(configForSettings.c, e_2(configForSettings, settings))
        // Load remote config defaults from the XML resource
        val configForDefaults = remoteConfig!!
        val configContext = configForDefaults.a
        val defaults = HashMap<String, String>()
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
                            key = null
                            value = null
                        }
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
            }
        } catch (ex: XmlPullParserException) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", ex)
        } catch (ex: IOException) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", ex)
        }
        val defaultsConfig = try {
            val builder = e.j.c.x.p.f.b()
            builder.a = JSONObject(defaults)
            builder.a()
        } catch (ex: JSONException) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", ex)
            e.j.b.c.d.r.f.t(null)
            null
        }
        if (defaultsConfig != null) {
            configForDefaults.f.e(defaultsConfig).k(e.j.c.x.a.a)
        }
        // Fetch and activate remote config values
        val fetchHandler = remoteConfig!!.g
        val minimumFetchInterval = fetchHandler.h.a.getLong("minimum_fetch_interval_in_seconds", e.j.c.x.p.k_2.j)
        val fetchInterval = if (fetchHandler.h.a.getBoolean("is_developer_mode_enabled", false)) 0L else minimumFetchInterval
        val fetchTask = fetchHandler.f_3.b()
            .f(fetchHandler.c) { task -> e.j.c.x.p.k_2.b(fetchHandler, fetchInterval, task) }
            .k(e.j.c.x.d.a)
        val activateTask = fetchTask as f0
        activateTask.d(e.j.b.c.k.j_2.a, RemoteConfigListener(1, this))
        activateTask.c(e.j.b.c.k.j_2.a, CrashFailureListener(this))
        token = ""
    }

    fun initBilling() {
        purchaseManager = c(
            this,
            "YOUR_BASE64_LICENSE_KEY",
            object : c.c_2 {
                override fun b(i: Int, e: Throwable?) {
                    if (completionListener != null) {
                        completionListener!!.onComplete()
                    }
                }

                override fun a() {

                }

                override fun c() {
                    if (completionListener != null) {
                        completionListener!!.onComplete()
                    }
                }

                override fun d(productId: String, state: g_2?) {
                    if (productId == getString(R.string.purchase_product_id)) {
                        purchaseListener?.onPurchased()
                    }
                }


            })
        purchaseManager!!.f()
    }

    val isPurchased: Boolean
        get() {
            val manager = purchaseManager ?: return false
            val productId = getString(R.string.purchase_product_id)
            val cache = manager.d
            cache.h()
            return cache.b.containsKey(productId)
        }


    interface CompletionListener {
        fun onComplete()
    }

    interface PurchaseListener {
        fun onPurchased()
    }
}
