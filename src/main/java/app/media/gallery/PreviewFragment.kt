/*
 * Shows one item chosen by the caller through `item`: a FileInfo of type 2 is drawn into a
 * zoomable PhotoView with Glide, a FileInfo of type 4 is played by an ExoPlayer bound to the
 * PlayerView, and an AdMob or Facebook native ad is inflated into the ad container. onCreateView
 * stores the inflater's context in mContext, which onViewCreated and onResume then dereference
 * with !!. onViewCreated picks which view is visible and binds the content. The player is built in
 * each onResume and released in onPause and onDestroy, so every visible period gets a fresh
 * player.
 */
package app.media.gallery

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import app.crash.model.FileInfo
import com.garvira.media.hide.picture.image.R
import app.ads.nativeads.AdConstants
import app.ads.nativeads.bindAdMobView
import app.ads.nativeads.bindNativeAd

import java.io.File

class PreviewFragment : Fragment() { 
    /**
     * Defaults to -1 until the owner assigns it; in this class it is only read in log lines.
     */
    var position = -1
    /**
     * Expected to be a FileInfo, UnifiedNativeAd, NativeAd or AdConstants; any other value, or
     * null, leaves every view in its layout's initial visibility.
     */
    var item: Any? = null
    var playerView: PlayerView? = null
    /**
     * Assigned only in onResume for type 4 files; releasePlayer reaches the player through
     * playerView.player instead, so it never reads this field before assignment.
     */
    lateinit var exoPlayer: SimpleExoPlayer
    var mContext: Context? = null
    var rootView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must run before onViewCreated and onResume, which both use mContext with !!.
        mContext = inflater.context
        return inflater.inflate(R.layout.fragment_preview, container, false)

    }

    override fun onDestroy() {
        Log.d("MyMessage","FRAGMENT CREATED ON DESTORY")
        // Does nothing if onPause already released the player, because releasePlayer sets
        // playerView.player to null.
        releasePlayer()
        super.onDestroy()
    }

    override fun onPause() {
        Log.d("MyMessage","FRAGMENT CREATED ON PAUSE")
        // Pairs with onResume building a new player, so no player stays alive while the fragment
        // is paused.
        releasePlayer()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        Log.d("MyMessage","FRAGMENT CREATED ONRESUME")
            // Only type 4 files get a player; playerView was set in onViewCreated, which runs
            // before the first onResume.
            if (item is FileInfo){
                val info = item as FileInfo?

                if (info!!.type==4){
                    playerView!!.visibility =View.VISIBLE
                    val videoPath = info.path
                    val sourcefile = File(videoPath)
                    // A new instance each time, because onPause stopped, released and detached the
                    // previous one.
                    exoPlayer = SimpleExoPlayer.Builder(mContext!!).build()
                    val userAgent = Util.getUserAgent(context!!, "ExoPlayerInfo")
                    val dfs: DataSource.Factory = DefaultDataSourceFactory(context!!, userAgent)
                    // This is the MediaSource representing the media to be played.
                    val videoSource: MediaSource =
                        ProgressiveMediaSource.Factory(dfs)
                            .createMediaSource(Uri.fromFile(sourcefile))
                    // Prepare the player with the source.
                    exoPlayer.prepare(videoSource)
                    // Attaching it here is how releasePlayer later finds and frees this instance.
                    playerView!!.player = exoPlayer
                }
            }
    }

    override fun onStop() {

        Log.d("MyMessage","FRAGMENT CREATED ON STOP")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        rootView = view

        val  context = mContext
        val vaultName = Util.getUserAgent(
            context!!, context.getString(R.string.app_name)
        )
        // An empty user agent is rejected.
        if (TextUtils.isEmpty(vaultName)) {
            throw IllegalArgumentException()
        }

            val applicationContext = context.applicationContext
            val andImageView = view.findViewById<PhotoView>(R.id.andImageView)
            playerView = view.findViewById(R.id.andVideoView)
            val adParentDialog1 = view.findViewById<RelativeLayout>(R.id.ad_parent_dialog_1)
            val prefs = context.getSharedPreferences(
                "TinyDBPreferences", Context.MODE_PRIVATE
            )

            val mediaController = MediaController(context)
            if (item is FileInfo) {  //check if object is instance of the file info class or not.
                val info = item as FileInfo?
                val fileType = info!!.type
                // Hides the player and ad container and loads the file into the PhotoView, with
                // the placeholder shown until Glide finishes.
                if (fileType == 2) {
                    Log.d("MyMessage","FRAGMENT CREATED : $position IS PHOTO")
                    andImageView.visibility = View.VISIBLE
                    playerView!!.visibility = View.GONE
                    adParentDialog1.visibility = View.GONE
                    val filePath = info.path
                    val file = File(filePath)
                    Glide.with(requireContext())
                        .load(file)
                        .placeholder(R.drawable.ic_placeholder)
                        .into(andImageView)
                } else if (fileType == 4) {
                    // Only reveals the player view; the player itself is created in onResume.
                    Log.d("MyMessage","FRAGMENT CREATED : $position IS VIDEO")
                    andImageView.visibility = View.GONE
                    adParentDialog1.visibility = View.GONE
                    playerView!!.visibility = View.VISIBLE
                }
            }else if (item is UnifiedNativeAd){
                Log.d("MyMessage","FRAGMENT CREATED : $position IS ADMOB NATIVE AD ")
                andImageView.visibility = View.GONE
                playerView!!.visibility = View.GONE
                adParentDialog1.visibility = View.VISIBLE
                // Cleared first so a second onViewCreated does not stack another ad layout inside
                // the container.
                adParentDialog1.removeAllViews()
                val native_ad = item as UnifiedNativeAd?
                val inflater = layoutInflater
                // With attachToRoot true, inflate returns adParentDialog1 itself, so the following
                // findViewById searches the whole container.
                val itemView = inflater.inflate(R.layout.ad_unified_preview_list_item, adParentDialog1, true)
                val adViewgroup = itemView.findViewById<UnifiedNativeAdView>(R.id.ad_view)
                bindAdMobView(native_ad!!, adViewgroup)

            }else if (item is NativeAd){
                Log.d("MyMessage","FRAGMENT CREATED : $position IS FB NATIVE AD ")
                andImageView.visibility = View.GONE
                playerView!!.visibility = View.GONE
                adParentDialog1.visibility = View.VISIBLE
                adParentDialog1.removeAllViews()
                // Same pattern as the AdMob branch, but bound through a NativeAdLayout and an
                // extra layout resource.
                val native_ad = item as NativeAd?
                val inflater = layoutInflater
                val itemView = inflater.inflate(R.layout.item_fb_nateive_ad_preview_list, adParentDialog1, true)
                val adViewgroup = itemView.findViewById<NativeAdLayout>(R.id.fb_native_container)
                bindNativeAd(native_ad!!, adViewgroup,R.layout.fb_nateive_preview_list_item)
            }else if (item is AdConstants){
                // Shows the ad container as it stands, without clearing it or inflating anything
                // into it.
                Log.d("MyMessage","FRAGMENT CREATED : $position IS EMPTY ")
                andImageView.visibility = View.GONE
                playerView!!.visibility = View.GONE
                adParentDialog1.visibility = View.VISIBLE

            }


            Log.d("MyMessage","FRAGMENT CREATED")

    }


    /**
     * Stops, releases and detaches the player held by playerView; a second call finds no player
     * and returns without doing anything.
     */
    fun releasePlayer() {
        if (playerView != null) {
            if (playerView!!.player != null) {
                playerView!!.player!!.stop()
                playerView!!.player!!.release()
                playerView!!.player = null
            }
        }
    }
}
