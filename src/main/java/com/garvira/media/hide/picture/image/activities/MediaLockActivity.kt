/*
 * Shows the user's hidden media as two gallery grids (photos and videos) in a tabbed ViewPager,
 * with a help deck, a PIN or pattern lock overlay and a native ad slot. Both grids and this
 * activity share one selection map held on ApplicationClass (fileInfos): the grids set their
 * selectionState, the activity reads the map to label the restore button and empties it with
 * clearFiles. The restore button copies the selection into static fields on PreviewActivity before
 * starting it. Back presses close the preview behind the lock overlay, leave selection mode or
 * finish, in that order of priority. onCreate must build both grids before the pager adapter,
 * because the adapter hands out those same instances.
 */
package com.garvira.media.hide.picture.image.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.garvira.media.hide.picture.image.ApplicationClass
import com.garvira.media.hide.picture.image.R
import app.ads.nativeads.AdsConstants
import com.garvira.media.hide.picture.image.ads.AdsManager
import app.ads.nativeads.NativeAdLoader
import com.garvira.media.hide.picture.image.customviews.MyPinView
import com.garvira.media.hide.picture.image.customviews.PatternView
import com.garvira.media.hide.picture.image.customviews.viewpager.Deck
import app.media.gallery.GalleryFragment
import ad.listeners.LockActivityAdListener
import ad.listeners.LockScreenSetupCallback
import ad.listeners.MediaLockPageListener
import app.crash.model.FileInfo
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator
import app.storage.prefs.tiny.db.TinyDB
import transitions.ActivityTransitions
import unnamed.HelpClickListener
import unnamed.MediaLockClickListener

/**
 * A grid is in selection mode when its selectionState is 1, and setting it to 0 leaves that mode;
 * every method below that checks selection looks at both grids.
 */
class MediaLockActivity : AppCompatActivity() {
    /**
     * Both grids, and prefs below, are created in onCreate; most methods dereference them with !!,
     * so calling them before onCreate throws.
     */
    var photosGrid: GalleryFragment? = null
    var videosGrid: GalleryFragment? = null
    /**
     * onCreate assigns photosGrid and then videosGrid here, so after onCreate this holds
     * videosGrid.
     */
    var activeGrid: GalleryFragment? = null
    var pagerAdapter: TitlesPagerAdapter? = null
    @JvmField
    var prefs: TinyDB? = null
    /**
     * Calls findViewById on every call; nothing is stored between calls.
     */
    fun findCachedView(id: Int): View? = findViewById(id)

    // Cancel: the selection is cleared
    fun handleActionClick() {
        clearSelection()
    }

    /**
     * Only restore_button_1 is handled; clicks from any other view id fall through the when and
     * are ignored.
     */
    fun OnViewClick(view: View) {
        when (view.id) {
            R.id.restore_button_1 -> {
                val appReference = ApplicationClass.getInstance()
                // Gathers the values of the shared selection map into a new list, in the map's
                // iteration order; the first entry's path is sent as the "videopath" extra.
                val map = appReference!!.fileInfos
                val selectedImages = mutableListOf<FileInfo>()
                for ((_, file) in map!!) {
                    selectedImages.add(file)
                }
                // With an empty selection nothing is launched and the selection is left as it is.
                if (selectedImages.size > 0) {
                    val listener = LockScreenSetupCallback(this)
                    // PreviewActivity reads its input from these static fields, so they must be
                    // set before startActivityForResult; the list is wrapped in a new ArrayList.
                    PreviewActivity.mediaList = ArrayList(selectedImages)
                    PreviewActivity.hostActivity = this
                    PreviewActivity.backListener = listener
                    val previewIntent = Intent(this, PreviewActivity::class.java)
                    previewIntent.putExtra("videopath", selectedImages[0].path)
                    ActivityTransitions.slideLeft(this)
                    startActivityForResult(previewIntent, 1001)

                    // Reset the state of the selected images
                    clearSelection()
                }
            }
        }
    }

    /**
     * Handles three cases in order: an open preview deck brings back the lock overlay, selection
     * mode is left, and only otherwise are the ads released and the activity finished.
     */
    override fun onBackPressed() {
        // Visibility is read from the preview pager's parent container, which is the same view
        // hideLockViews hides.
        val deckLayout = findViewById<ViewPager>(R.id.preview_view_pager).parent as ViewGroup
        if (deckLayout.visibility == View.VISIBLE) {
            // setupLockViews already picks PIN or pattern from prefs, but the block below sets
            // them again from the "TinyDBPreferences" file and wins: 0 gives the PIN, 1 the
            // pattern, and any other value (for example 2) the PIN, whereas setupLockViews would
            // show the pattern for 2.
            setupLockViews()
            findViewById<ConstraintLayout>(R.id.pass_parent).visibility = View.VISIBLE
            val sharedPref =
                applicationContext.getSharedPreferences("TinyDBPreferences", Context.MODE_PRIVATE)
            val selectedlocktype: Int = sharedPref.getInt("selectedlocktype", 0)
            when (selectedlocktype) {
                0 -> {
                    findViewById<MyPinView>(R.id.pin_view).visibility = View.VISIBLE
                    findViewById<PatternView>(R.id.pattern_view).visibility = View.GONE
                }
                1 -> {
                    findViewById<MyPinView>(R.id.pin_view).visibility = View.GONE
                    findViewById<PatternView>(R.id.pattern_view).visibility = View.VISIBLE
                }
                else -> {
                    findViewById<MyPinView>(R.id.pin_view).visibility = View.VISIBLE
                    findViewById<PatternView>(R.id.pattern_view).visibility = View.GONE
                }
            }
        } else {
            // With either grid selecting, this press only clears the shared selection in both
            // grids and hides the select-all bar; a further press with nothing selected finishes
            // the activity.
            val photos: Boolean = photosGrid!!.selectionState == 1
            val videos: Boolean = videosGrid!!.selectionState == 1
            if (photos || videos) {
                Log.d("MyMessage", "IN SELECTION STATE")
                Log.d("MyMessage", "" + photosGrid!!.selectionState + " : " + videosGrid!!.selectionState)
                ApplicationClass.getInstance()!!.clearFiles()
                photosGrid!!.selectionState = 0
                videosGrid!!.selectionState = 0
                photosGrid!!.notifyAdapterChanged()
                videosGrid!!.notifyAdapterChanged()
                updateRestoreButton(1)
                val selectAllLayout = findViewById<ConstraintLayout>(R.id.selectall_layout)
                if (selectAllLayout.visibility == View.VISIBLE) {
                    selectAllLayout.visibility = View.GONE
                }
            } else {
                photosGrid!!.destroyAds()
                videosGrid?.destroyAds()
                // The cached ads are cleared under AdsConstants.adsKey before finish.
                AdsManager.clearAds(AdsConstants.adsKey)
                ActivityTransitions.slideRight(this)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media_lock)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        val appReference = ApplicationClass.getInstance()
        appReference!!.analytics!!.setCurrentScreen(this, MediaLockActivity::class.java.simpleName, null)
        prefs = TinyDB(applicationContext)

        val secureMediaTitle = getString(R.string.secure_media_viewer)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val pagerTitles = arrayOf(getString(R.string.photos) ,getString(R.string.videos))
        toolbar.title = secureMediaTitle
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        Log.wtf("MyMessage", "ACTivITY INIT DaTA ")
        // The grids must exist before the pager adapter is attached, since its getItem returns
        // these exact instances.
        photosGrid = GalleryFragment(2, "Photos")
        activeGrid = photosGrid
        videosGrid = GalleryFragment(4, "Videos")
        activeGrid = videosGrid

        findViewById<ViewPager>(R.id.activity_media_lock_view_pager).run {
            // There are only two pages, so a limit of 2 keeps both grid fragments alive whichever
            // tab is shown.
            offscreenPageLimit = 2
            pagerAdapter = TitlesPagerAdapter(supportFragmentManager, pagerTitles)
            adapter = pagerAdapter
        }

        findViewById<TabLayout>(R.id.tab_layout).run {
            setupWithViewPager(this@MediaLockActivity.findViewById<ViewPager>(R.id.activity_media_lock_view_pager))
            findViewById<TabLayout>(R.id.tab_layout).run {
                // The adapter reports two pages, so getTabAt(0) and getTabAt(1) are non-null here;
                // the titles are set again from pagerTitles after setupWithViewPager.
                getTabAt(0).run {
                    this!!.text = pagerTitles[0]
                }
                getTabAt(1).run {
                    this!!.text = pagerTitles[1]
                }
            }
        }
        val viewPagerContainer = findViewById<ViewPager>(R.id.activity_media_lock_view_pager)
        viewPagerContainer.addOnPageChangeListener(MediaLockPageListener(this))
        // The close and cancel views share one listener class, told apart by the index passed in.
        findViewById<ImageView>(R.id.imageView_close_preview).setOnClickListener(MediaLockClickListener(0,this))
        findViewById<TextView>(R.id.textview_cancel).setOnClickListener(MediaLockClickListener(1,this))
        val pref = prefs!!
        // The help deck is shown while "canshowhelp" is true, and also when the key has never been
        // written, since true is the default.
        val showHelp = pref.preferences.getBoolean("canshowhelp",true)

        if(showHelp) {

            findViewById<ConstraintLayout>(R.id.help_parent).visibility = View.VISIBLE
            findViewById<Deck>(R.id.helper_viewpager).adapter = HelpPagerAdapter(this)

            findViewById<SpringDotsIndicator>(R.id.dots).setViewPager(findViewById<Deck>(R.id.helper_viewpager))
            // The close card starts enabled, visible and coloured, with the forward arrow hidden;
            // the three help controls share HelpClickListener, told apart by the indexes 0, 1 and
            // 2.
            findViewById<CardView>(R.id.close_help).setCardBackgroundColor(Color.parseColor("#0147BA"))
            findViewById<CardView>(R.id.close_help).isEnabled = true
            findViewById<CardView>(R.id.close_help).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imageView_forward).visibility = View.GONE
            findViewById<CardView>(R.id.close_help).setOnClickListener(HelpClickListener(0,this))
            findViewById<TextView>(R.id.textView_skip).setOnClickListener(HelpClickListener(1,this))
            findViewById<ImageView>(R.id.imageView_forward).setOnClickListener(HelpClickListener(2,this))
        }
        // Purchased users get the ad container hidden and no ad request; otherwise the native ad
        // listener receives this activity.
        if(ApplicationClass.getInstance().isPurchased){
            findViewById<RelativeLayout>(R.id.ad_parent_dialog_1).visibility = View.GONE
        }
        else
        {
            val adLoader = NativeAdLoader(this, AdsConstants.admob_native, AdsConstants.fb_native)
            adLoader.listener = LockActivityAdListener(this)
            adLoader.loadAdForType(AdsConstants.nativeAdType)
        }
    }

    override fun onDestroy() {
        // Empties the shared selection map so it does not outlive this screen.
        ApplicationClass.getInstance()!!.clearFiles()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar's up arrow goes through onBackPressed and so gets the same three-way
        // handling.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    inner class TitlesPagerAdapter(
        fm: FragmentManager,
        var titles: Array<String>?
    ) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            // Position 0 returns the photo grid and every other position the video grid.
            return if (position == 0) photosGrid!! else videosGrid!!
        }

        override fun getCount(): Int {
            // The page count comes from the titles, which is 2 as set up in onCreate; a null array
            // throws here.
            return titles!!.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles!![position]
        }
    }



    /**
     * Does the same reset as the selection branch of onBackPressed, but hides the select-all bar
     * unconditionally.
     */
    fun clearSelection() {
        if (photosGrid!!.selectionState == 1 || videosGrid!!.selectionState == 1) {
            ApplicationClass.getInstance()!!.clearFiles()
            photosGrid!!.selectionState = 0
            videosGrid!!.selectionState = 0

            photosGrid!!.notifyAdapterChanged()
            videosGrid!!.notifyAdapterChanged()
            updateRestoreButton(1)
            findViewById<ConstraintLayout>(R.id.selectall_layout).visibility = View.GONE
        }
    }
    fun hideLockViews(){
        // Runs when the PIN or pattern matches: the preview deck container and the whole lock
        // overlay are hidden together.
        val parentDeck = findViewById<Deck>(R.id.preview_view_pager).parent as ViewGroup
        parentDeck.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.pass_parent).visibility = View.GONE
        findViewById<MyPinView>(R.id.pin_view).visibility = View.GONE
        findViewById<PatternView>(R.id.pattern_view).visibility = View.GONE
    }
    /**
     * A stored lock type of 0 shows the PIN view and any other value the pattern view; both views
     * get listeners whose only action is hideLockViews on a match.
     */
    fun setupLockViews(){
        if (prefs!!.getInt("selectedlocktype") == 0) {
            findViewById<MyPinView>(R.id.pin_view).visibility = View.VISIBLE
            findViewById<PatternView>(R.id.pattern_view).visibility = View.GONE
        } else {
            findViewById<MyPinView>(R.id.pin_view).visibility = View.GONE
            findViewById<PatternView>(R.id.pattern_view).visibility = View.VISIBLE
        }
        findViewById<MyPinView>(R.id.pin_view).setOnAuthenticationListner(object :
            MyPinView.OnAuthenticationListener {
            override fun onPinMatched() {
                hideLockViews()
            }

            override fun onPinCreated() {

            }

            // A failed PIN, like a failed pattern below, does nothing, so the overlay stays until
            // a match.
            override fun onPinFailed() {

            }

        })

        findViewById<PatternView>(R.id.pattern_view).setOnAuthenticationListner(object :
            PatternView.PatternListener {
            override fun onPatternMatched() {
                hideLockViews()
            }

            override fun onPatternFailed() {

            }

            override fun onPatternCreated() {

            }

        })
    }
     /**
      * Only state 1 does anything. With 3 selected files the restore label reads the lockpreview
      * string plus " (3)" and the restore button and select-all bar are shown; with 0 both are
      * hidden.
      */
     fun updateRestoreButton(state: Int) {
        if (state == 1) {
            val selectedImages = ApplicationClass.getInstance()!!.fileInfos
            val count = selectedImages!!.size
            if (count > 0) {

                findViewById<TextView>(R.id.restore_textview).text = ("${getString(R.string.lockpreview)} (${count.toString()})")
                findViewById<CardView>(R.id.restore_button_1).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.selectall_layout).visibility = View.VISIBLE
            } else {

                findViewById<CardView>(R.id.restore_button_1).visibility = View.GONE
                findViewById<TextView>(R.id.restore_textview).text = (getString(R.string.lockpreview))
                findViewById<ConstraintLayout>(R.id.selectall_layout).visibility = View.GONE
            }
            // This runs after either branch and rewrites the restore label with the count, so with
            // 0 selected the label ends as the lockpreview string plus " (0)" while the button is
            // hidden.
            updateSelectionText()
        }
    }
    fun updateSelectionText(){
        val selectedImages = ApplicationClass.getInstance()!!.fileInfos
        val count = selectedImages!!.size
        // Both labels use the size of the shared map, so they count photos and videos together.
        findViewById<TextView>(R.id.textView_selectednumber).text = (getString(R.string.selected) + " (" + count.toString() + ")")
        findViewById<TextView>(R.id.restore_textview).text = (getString(R.string.lockpreview) + " (" + count.toString() + ")")
    }
    /**
     * Builds the help deck's pages: page n shows top image n, bottom image n and heading n from
     * HelpResourceList.
     */
    class HelpPagerAdapter(context: Context) : PagerAdapter() {

        private val context = context
        /**
         * lazy accepts the HelpResourceList instance as its initializer because the class is a ()
         * -> List<Int>, so each list is built on first use.
         */
        private val topImageIds by lazy(HelpResourceList.helpImageIds)
        private val bottomImageIds by lazy(HelpResourceList.secureImageIds)
        private val headingIds by lazy(HelpResourceList.headingTextIds)
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // The cast assumes the root of secure_media_help_images is a ConstraintLayout, as the
            // object returned by instantiateItem is that root view.
            container.removeView(obj as ConstraintLayout)
        }

        override fun getCount(): Int {
            // All three lists hold three entries, so positions 0 to 2 index every list.
            return topImageIds.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The page is inflated without a parent and then added at index 0 of the pager.
            val resultView = LayoutInflater.from(context).inflate(R.layout.secure_media_help_images,null)
            container.addView(resultView,0)
            Glide.with(context).load(topImageIds[position]).into(resultView.findViewById<ImageView>(R.id.image_help_top))

            Glide.with(context).load(bottomImageIds[position]).into(resultView.findViewById<ImageView>(R.id.image_help_bottom))

            resultView.findViewById<TextView>(R.id.help_heading).setText(headingIds[position])

            return resultView
        }

        override fun isViewFromObject(view: View, any: Any): Boolean {
            // The page view itself serves as the key object, so matching is by identity.
            return view == any
        }

        /**
         * listType 0 gives heading strings, 1 the top help drawables and 2 the bottom drawables;
         * any other value throws NullPointerException.
         */
        private class HelpResourceList(private val listType:Int) : () -> List<Int>{
            override fun invoke(): List<Int> {
                when(listType){
                    0 -> {
                        return listOf(R.string.secure_media_help_1,R.string.secure_media_help_2,
                            R.string.secure_media_help_3)
                    }
                    1 -> {
                        return listOf(R.drawable.help_1,R.drawable.help_2,R.drawable.help_3)
                    }
                    2 -> {
                        return listOf(R.drawable.ic_securemedia_1,R.drawable.ic_securemedia_2,
                            R.drawable.ic_securemedia_3)
                    }
                    else -> throw NullPointerException()
                }
            }
            companion object{
                /**
                 * These three shared instances are the initializers used by every
                 * HelpPagerAdapter's lazy fields.
                 */
                val headingTextIds = HelpResourceList(0)
                val helpImageIds = HelpResourceList(1)
                val secureImageIds = HelpResourceList(2)
            }
        }

    }

}
