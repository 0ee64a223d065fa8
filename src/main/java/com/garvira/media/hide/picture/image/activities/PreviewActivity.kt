/*
 * Shows media items as full-screen swipeable pages over a blurred copy of the current image, and
 * mixes in native ad pages. Callers must fill the companion's mediaList before launching; onCreate
 * waits 300 ms, then calls setupPager, which can insert ad markers into that same list, builds the
 * adapter and kicks off the slot ad loads. Ad pages and the bottom native ad are used only when
 * the app is not purchased, and ad pages also need a network. pagerAdapter, backListener and
 * mediaList live in the companion, so they outlast this instance.
 */
package com.garvira.media.hide.picture.image.activities

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import com.garvira.media.hide.picture.image.ApplicationClass
import app.crash.model.FileInfo
import com.garvira.media.hide.picture.image.R
import file.list.FileInfoPagerAdapter
import app.ads.nativeads.ActivityUtils
import app.ads.nativeads.AdConstants
import app.ads.nativeads.AdsConstants
import app.ads.nativeads.NativeAdLoader
import com.garvira.media.hide.picture.image.customviews.HackViewPager
import ad.listeners.PreviewAd3Listener
import ad.listeners.PreviewAd7Listener
import ad.listeners.PreviewNativeAdListener
import com.garvira.media.hide.picture.image.transformations.BlurTransformation

import transitions.ActivityTransitions

class PreviewActivity : AppCompatActivity() {
    /**
     * The back callback runs before the interstitial and slide transition, so a listener sees the
     * press while this screen is still showing.
     */
    override fun onBackPressed() {
        if(backListener!=null){
            backListener!!.onBack()
        }
        ActivityUtils.showInterstitial(AdsConstants.preview_back_type)
        ActivityTransitions.slideRight(this)
        onBackPressedDispatcher.onBackPressed()
    }
    companion object{
        var mediaList: ArrayList<Any>?=null
        var hostActivity: Activity?=null
        private lateinit var pagerAdapter: FileInfoPagerAdapter
        var backListener:BackCallback?=null


        /**
         * The lateinit adapter is set only in setupPager; calling this earlier throws
         * UninitializedPropertyAccessException.
         */
        public fun  getPagerAdapter():FileInfoPagerAdapter{
            return pagerAdapter
        }

        /**
         * Returns true only when there is an active network and it reports connected; no active
         * network gives false.
         */
        fun isNetworkAvailable(activity:PreviewActivity):Boolean {
            val context: Context = activity
            val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork: NetworkInfo? = connectivityManager!!.activeNetworkInfo
            return activeNetwork != null && activeNetwork.isConnected
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_play_test)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        val h = Handler()
        h.postDelayed({
            // The delayed block can run after the activity is gone, so it returns early rather
            // than touch views of a destroyed screen.
            if (isDestroyed) return@postDelayed

            val activity = this

            // Ad pages go in only when both a network is up and the app is not purchased; every
            // other case gets a plain pager.
            if(isNetworkAvailable(this)){
                if (!ApplicationClass.getInstance().isPurchased) {
                    setupPager(true)
                }else{
                    setupPager(false)
                }
            }else{
                setupPager(false)
            }

            // Purchased users get the bottom ad container hidden; others get a native ad loaded
            // into it.
            if(ApplicationClass.getInstance().isPurchased){
                val layout = findViewById<RelativeLayout>(R.id.ad_parent_dialog_preview_Activity)
                layout.visibility= View.GONE
            }else{
                val adPlacementId = AdsConstants.fb_native
                val adLoader = NativeAdLoader(
                    activity,
                    AdsConstants.admob_native,
                    adPlacementId
                )
                adLoader.listener = PreviewNativeAdListener(activity)
                adLoader.loadAdForType(AdsConstants.preview_native_type)
            }
        }, 300)

    }

    /**
     * The list must be non-null and hold at least one item, since index 0 is read below.
     */
    fun setupPager(isNetworkAvailable:Boolean){
        if(isNetworkAvailable){
            Log.d("MyMessage", "LIST ZIE : ${mediaList!!.size}")
            // reserve pages 3 and 7 for native ads, once: a recreated screen finds them there
            if(mediaList!!.size>3 && mediaList!![3] is FileInfo){
                mediaList!!.add(3,AdConstants())
            }
            if(mediaList!!.size>7 && mediaList!![7] is FileInfo){
                mediaList!!.add(7,AdConstants())
            }
            Log.d("MyMessage", "LIST ZIE : ${mediaList!!.size}")
        }

        // The adapter is built over the same list object, so the inserted markers become pages.
        pagerAdapter = FileInfoPagerAdapter(supportFragmentManager, mediaList!!)
        findViewById<HackViewPager>(R.id.preview_viewpager).adapter = pagerAdapter
        findViewById<HackViewPager>(R.id.preview_viewpager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, v: Float, i2: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            // Ad-marker pages leave the background showing the last file's blur, but the progress
            // bar is hidden on any page.
            override fun onPageSelected(position: Int) {
                if(mediaList!![position] is FileInfo){
                    val file = mediaList!![position] as FileInfo
                    val requestChain =  Glide.with(this@PreviewActivity).load(file.path)
                        .apply(RequestOptions().transform(BlurTransformation(25,3)))
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                    requestChain.into(findViewById<ImageView>(R.id.imageView_bg))
                }
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            }

        })

        // The listener is not fired for the page shown first, so the first item's blurred
        // background is set here.
        if(mediaList!![0] is FileInfo){
            val file = mediaList!![0] as FileInfo
            val requestChain =  Glide.with(this@PreviewActivity).load(file.path)
                .apply(RequestOptions().transform(BlurTransformation(25,3)))
                .placeholder(R.drawable.ic_placeholder)
            requestChain.into(findViewById<ImageView>(R.id.imageView_bg))
        }

        // The slot ads are requested only when the list is long enough to have reached those
        // indexes.
        if(isNetworkAvailable){
            if(mediaList!!.size>3){
                val adPlacementId = AdsConstants.fb_native
                val adLoader = NativeAdLoader(this,AdsConstants.admob_native,adPlacementId)
                adLoader.listener = PreviewAd3Listener()
                adLoader.loadAdForType(AdsConstants.preview_native_type_3)
            }
            if(mediaList!!.size>7){
                val adPlacementId = AdsConstants.fb_native
                val adLoader = NativeAdLoader(this,AdsConstants.admob_native,adPlacementId)
                adLoader.listener = PreviewAd7Listener()
                adLoader.loadAdForType(AdsConstants.preview_native_type_7)
            }
        }

    }

    /**
     * Lets code that holds this activity look up its views.
     */
    fun getViewById(id: Int): View = findViewById(id)

    /**
     * Set through the companion's backListener and called first in onBackPressed.
     */
    interface BackCallback{
        public fun onBack()
    }

}
