/*
 * Main screen: it shows a banner and a native ad unless the app is purchased, lets the user switch
 * between PIN and pattern locks, and gates entry into MediaLockActivity behind the storage
 * permission. The chosen lock type lives in TinyDB under "selectedlocktype" (0 PIN, 1 pattern) and
 * is rendered by updateLockTypeViews. Switching type goes through showCreateLockDialog, which
 * starts the PIN or pattern screen for result; onActivityResult then stores the new type,
 * refreshes the views and shows an interstitial. checkStoragePermissions requests what is missing,
 * and onRequestPermissionsResult opens the media screen or asks again.
 */
package com.garvira.media.hide.picture.image.activities

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.storage.prefs.tiny.db.TinyDB
import com.facebook.ads.AdSize
import com.garvira.media.hide.picture.image.ApplicationClass
import com.garvira.media.hide.picture.image.R
import com.garvira.media.hide.picture.image.activities.screenlockactivities.PatternViewActivity
import com.garvira.media.hide.picture.image.activities.screenlockactivities.PinViewActivity
import app.ads.nativeads.ActivityUtils
import app.ads.nativeads.AdsConstants
import app.ads.nativeads.NativeAdLoader
import ads.exit.dialog.ExitAdFragment
import ads.exit.dialog.NativeGiftSheet
import ad.listeners.GiftClickListener
import ad.listeners.InvisiblePatternListener
import ad.listeners.MainAdListener
import ad.listeners.RemoveAdsClickListener
import transitions.ActivityTransitions
import kotlinx.android.synthetic.main.activity_main.*
import unnamed.MainClickListener

class MainActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before updateLockTypeViews first reads it; any use before that throws.
     */
    lateinit var tinyDB: TinyDB
    /**
     * Exit sheet shown by onBackPressed once the drawer and help overlay are closed; null until
     * onCreate runs.
     */
    var bottomSheetDialog: ExitAdFragment? = null
    var sheetFragment: NativeGiftSheet? = null
    var isPlayAds = true
    var permissionAsked = false
    /**
     * showCreateLockDialog derives the request code as pinRequestCode + lockType, so
     * patternRequestCode must stay one above it: lockType 1 gives 101, which onActivityResult maps
     * back to the pattern lock.
     */
    val pinRequestCode = 100
    val patternRequestCode = 101
    var adsEnabled = true
    var canRequestPermission = true
    /**
     * Only write access is requested; checkStoragePermissions walks this array, so adding entries
     * adds them to the request.
     */
    val storagePermissions =
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val storageRequestCode = 110

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result changes the stored type; a cancelled lock screen leaves the
        // previous lock in place.
        if (resultCode == Activity.RESULT_OK) {
            // Code 100 comes from the PIN screen, so 0 is stored; code 101 from the pattern screen
            // stores 1.
            if (requestCode == pinRequestCode) {
                //change lock type
                tinyDB.putInt("selectedlocktype", 0)
                showToast(getString(R.string.changedtopin))
                updateLockTypeViews()
                ActivityUtils.showInterstitial(AdsConstants.interstitialAdType)
            } else if (requestCode == patternRequestCode) {
                //change lock type
                tinyDB.putInt("selectedlocktype", 1)
                showToast(getString(R.string.changedtopattern))
                updateLockTypeViews()
                ActivityUtils.showInterstitial(AdsConstants.interstitialAdType)
            }
        }
    }

    /**
     * Back closes the drawer first, then the help overlay, and only then shows the exit sheet;
     * super is never called, so back does not finish the activity from here.
     */
    override fun onBackPressed() {
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else if (help_parent.visibility == View.VISIBLE) {
            help_parent.visibility = View.GONE
        } else {
            bottomSheetDialog?.show(supportFragmentManager, "Bottom Sheet Dialog Fragment")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The sheets take their activity: a sheet that the system shows again after a configuration change is made with this one
        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment = when (className) {
                ExitAdFragment::class.java.name -> ExitAdFragment(this@MainActivity)
                NativeGiftSheet::class.java.name -> NativeGiftSheet(this@MainActivity)
                else -> super.instantiate(classLoader, className)
            }
        }
        // super.onCreate comes after the factory is set because the fragment manager restores
        // saved fragments during it; moving it earlier would rebuild the sheets without this
        // activity.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tinyDB = TinyDB(this)


        // A new exit sheet is built on every create, so it always holds the current activity.
        bottomSheetDialog = ExitAdFragment(this)
bannerView.setFbBannerAdSize(AdSize.BANNER_HEIGHT_50)
        bannerView.setAdmobBannerAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER)
        bannerView.viewToHide = bannerView
        bannerView.fromAdapter = false

        // 0 means no banner and collapses the view; 1 and 3 load AdMob, 2 and 4 load Facebook, and
        // any other value falls back to AdMob.
        val bn_type = AdsConstants.bannerAdType


        Log.wtf("MyMessage", "BANNER LOAD AD")

        bannerView.ispremium = ApplicationClass.getInstance().isPurchased
        Log.wtf("MyMessage", "BANNER IS PREMIUM : "+bannerView.ispremium)

        // For a purchased app the banner is hidden and its size zeroed so it takes no room in the
        // layout.
        if ( bannerView.ispremium) {
            bannerView.updateVisibility(View.GONE)
            // Both checks are made because the banner may sit in either parent type; params of any
            // other type are left unchanged.
            if (bannerView.layoutParams is ConstraintLayout.LayoutParams) {
                (bannerView.layoutParams as ConstraintLayout.LayoutParams).width = 0
                (bannerView.layoutParams as ConstraintLayout.LayoutParams).height = 0
            }
            if (bannerView.layoutParams is RelativeLayout.LayoutParams) {
                (bannerView.layoutParams as RelativeLayout.LayoutParams).width = 0
                (bannerView.layoutParams as RelativeLayout.LayoutParams).height = 0
            }
        } else {

            if (bn_type != 0) {
                when (bn_type) {
                    1,3 -> {





                            Log.d("MyMessage", "LOAD ADMOB BANNER LOADAD FUNCTION 1")
                            bannerView.loadAdmobBanner(
                                AdsConstants.bannerAdType,
                                "YOUR_ADMOB_BANNER_UNIT_ID",
                                "YOUR_ADMOB_BANNER_UNIT_ID"
                            )

                    }
                    2, 4 -> bannerView.loadFacebookBanner(
                        AdsConstants.bannerAdType,
                        "YOUR_ADMOB_BANNER_UNIT_ID",
                        "YOUR_ADMOB_BANNER_UNIT_ID"
                    )
                    else -> {
                        Log.d("MyMessage", "LOAD ADMOB BANNER LOADAD FUNCTION 2")
                        bannerView.loadAdmobBanner(
                            AdsConstants.bannerAdType,
                            "YOUR_ADMOB_BANNER_UNIT_ID",
                            "YOUR_ADMOB_BANNER_UNIT_ID"
                        )
                    }
                }
            } else {
                // Type 0 only zeroes the size here, without calling updateVisibility as the
                // purchased branch does.
                if (bannerView.layoutParams is ConstraintLayout.LayoutParams) {
                    (bannerView.layoutParams as ConstraintLayout.LayoutParams).width = 0
                    (bannerView.layoutParams as ConstraintLayout.LayoutParams).height = 0
                }
                if (bannerView.layoutParams is RelativeLayout.LayoutParams) {
                    (bannerView.layoutParams as RelativeLayout.LayoutParams).width = 0
                    (bannerView.layoutParams as RelativeLayout.LayoutParams).height = 0
                }
            }
        }



        // The native ad is skipped entirely for purchased users; otherwise MainAdListener receives
        // the load result for the configured native type.
        if (ApplicationClass.getInstance().isPurchased) {
            ad_parent_dialog_1.visibility = View.GONE

        } else {
            var loader = NativeAdLoader(this, "YOUR_ADMOB_NATIVE_UNIT_ID", AdsConstants.fb_native)
            loader.listener = MainAdListener(this)
            loader.loadAdForType(AdsConstants.nativeAdType)


        }

        // Called before the listeners are wired so the views already match the stored lock type
        // when the screen appears.
        updateLockTypeViews()
        relativeLayout_drawer.setOnClickListener(MainClickListener(0, this))
        view_change_lock_type.setOnClickListener((MainClickListener(1, this)))
        checkbox_invisiblepattern.setOnCheckedChangeListener(InvisiblePatternListener(this))
        view_moreapps.setOnClickListener(MainClickListener(2, this))
        view_privacypolicy.setOnClickListener(MainClickListener(3, this))
        view_rateus.setOnClickListener(MainClickListener(4, this))
        view_help.setOnClickListener(MainClickListener(5, this))
        // The remove-ads entry is hidden once purchased, so its listener is attached only for free
        // users.
        if (ApplicationClass.getInstance().isPurchased) {
            view_remove_Ads.visibility = View.GONE
        } else {
            view_remove_Ads.setOnClickListener(RemoveAdsClickListener(this))
        }

        cardview_select_media.setOnClickListener(MainClickListener(6, this))
        imageView_gift.setOnClickListener(GiftClickListener(this))
    }

    /**
     * lockType 0 selects the PIN texts and any other value the pattern texts. Example: lockType 1
     * shows the pattern texts, starts PatternViewActivity with createlock=true and request code
     * 101, and a successful result then stores 1.
     */
    fun showCreateLockDialog(lockType: Int) {
        //we have to create a lock first
        val createString: String
        val alertString: String
        if (lockType == 0) {
            createString = getString(R.string.createpin)
            alertString = getString(R.string.nopincreatecreatefirst)
        } else {
            createString = getString(R.string.create_pattern)
            alertString = getString(R.string.nopatterncreatefirst)
        }
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setCancelable(false)
        alertDialog.setMessage(alertString)
        alertDialog.setPositiveButton(getString(R.string.create), object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                var intent =
                    Intent(this@MainActivity, PinViewActivity::class.java)
                // Only lockType 1 switches to the pattern screen; every other value keeps the PIN
                // screen.
                if (lockType == 1)
                    intent = Intent(
                        this@MainActivity,
                        PatternViewActivity::class.java
                    )
                intent?.putExtra("createlock", true)
                this@MainActivity.startActivityForResult(intent, pinRequestCode + lockType)
                di.dismiss()
            }
        })
        alertDialog.setNegativeButton(getString(R.string.dialog_cancel), CancelClickListener)
        val alert = alertDialog.create()
        alert.setTitle(createString)
        // This call on the built dialog comes after the builder's setCancelable(false), so the
        // dialog shown is cancelable.
        alert.setCancelable(true)
        alert.show()
    }

    /**
     * Looks the view up again on each call; nothing is cached here.
     */
    fun findCachedView(id: Int): View? = findViewById(id)

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * When PIN is stored, the theme row and invisible-pattern checkbox are hidden and the lock
     * image shows the pattern icon; pattern does the reverse. Any other stored value leaves the
     * views unchanged.
     */
    fun updateLockTypeViews() {
        if (tinyDB!!.getInt("selectedlocktype") == 0) {
            //pin selected
            imageView_theme_icon.visibility = View.GONE
            textView_theme.visibility = View.GONE
            checkbox_invisiblepattern.visibility = View.GONE
            imageView_selected_lock.setImageResource(R.drawable.ic_pattern)
        } else if (tinyDB!!.getInt("selectedlocktype") == 1) {
            //pattern selected
            imageView_theme_icon.visibility = View.VISIBLE
            textView_theme.visibility = View.VISIBLE
            checkbox_invisiblepattern.visibility = View.VISIBLE
            imageView_selected_lock.setImageResource(R.drawable.ic_pin)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        var allOK = true
        for (result in grantResults) {
            if (allOK && result != PackageManager.PERMISSION_GRANTED) {
                allOK = false
            }
        }
        // Only the first result is checked, and it matches the single entry in storagePermissions.
        // When denied, the request is repeated only while the system would still show the dialog;
        // after a permanent denial nothing further happens.
        if (requestCode == storageRequestCode) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //permission granted
                startActivity(Intent(this, MediaLockActivity::class.java))
                ActivityTransitions.slideLeft(this)
            } else if (permissions.any { shouldShowRequestPermissionRationale(it) }) {
                // asked again only while the system still shows the request
                checkStoragePermissions()
            }
        }
    }

    /**
     * Collects only the permissions not yet granted; if none are missing, the media screen opens
     * at once, otherwise the result arrives in onRequestPermissionsResult with storageRequestCode.
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun checkStoragePermissions() {
        val permissionsNeeded: MutableList<String> =
            ArrayList()
        for (i in storagePermissions.indices) {
            val result = ContextCompat.checkSelfPermission(applicationContext, storagePermissions[i])
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(storagePermissions[i])
            }
        }
        if (permissionsNeeded.isEmpty()) {
            //permission granted
            startActivity(Intent(this, MediaLockActivity::class.java))
            ActivityTransitions.slideLeft(this)
        } else {
            //ask permissions
            requestPermissions(permissionsNeeded.toTypedArray(), storageRequestCode)
        }
    }

    companion object {
        /**
         * Static entry point so callers holding a MainActivity, including Java code, can start the
         * permission check.
         */
        @JvmStatic
        fun runPermissionCheck(activity: MainActivity) {
            activity.checkStoragePermissions()
        }
    }
}
