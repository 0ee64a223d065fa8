/*
 * Shows a mixed list of media files and native ads in a RecyclerView. getItemViewType picks a code
 * from each element's runtime class. AdMob ads, Facebook ads and AdConstants placeholders get
 * fixed codes, and every other element gets the viewType given to the constructor.
 * onCreateViewHolder turns a code into a layout and holder, and onBindViewHolder fills that
 * holder. File rows also read their selection state from ApplicationClass, and file and
 * placeholder rows report taps to the optional ItemClickListener.
 */
package file.list

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.nativeads.AdConstants
import app.ads.nativeads.bindAdMobView
import app.crash.model.FileInfo
import com.facebook.ads.AdIconView
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.garvira.media.hide.picture.image.ApplicationClass
import com.garvira.media.hide.picture.image.R
import com.bumptech.glide.Glide

/**
 * dataList may hold FileInfo, UnifiedNativeAd, Facebook NativeAd or AdConstants elements. viewType
 * picks the layout for every file element, so one adapter shows either image rows or video rows.
 * context must be an Activity for image, video and Facebook rows, because it is cast there.
 */
class FileListAdapter(val context: Context?, var dataList: List<Any>, var viewType: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These codes are tested before the constructor's viewType in every method. A viewType of 101,
     * 102 or 103 would therefore send file rows down an ad branch.
     */
    private var unifiedAdViewType = 101
    private var facebookAdViewType = 102
    private var emptyAdViewType = 103

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * For example, a FileInfo in an adapter built with viewType 4 matches none of the three ad
     * checks and returns 4.
     */
    override fun getItemViewType(position: Int): Int {
        if (dataList[position] is UnifiedNativeAd) {
            return unifiedAdViewType
        }
        if (dataList[position] is com.facebook.ads.NativeAd) {
            return facebookAdViewType
        }
        if (dataList[position] is AdConstants) {
            return emptyAdViewType
        }

        return viewType
    }

    override fun onBindViewHolder(recholder: RecyclerView.ViewHolder, position: Int) {
        // The code is computed again from the element now at this position. Each branch below
        // casts the holder to match that element.
        val viewType = getItemViewType(position)
        // 2: image items
        if (viewType == 2) {
            val imageAtPosition: FileInfo = dataList[position] as FileInfo
            val viewHolder: ImageViewHolder = recholder as ImageViewHolder
            if (dataList != null) {
                // Glide is not started for an Activity that is finishing. A null context throws at
                // this cast.
                if (!(context as Activity).isFinishing) {
                    // thumbnail(0.15f) first shows a copy at 15% of the view's size while the full
                    // image loads. The placeholder shows until either one arrives.
                    Glide.with(context).load(imageAtPosition.path).centerCrop(
                    ).thumbnail(0.15f).placeholder(R.drawable.ic_placeholder).into(viewHolder.imageView)
                }

                // The tick and the selector overlay are set to visible or gone on every bind. A
                // recycled holder would otherwise keep the state of the row it showed before.
                if (ApplicationClass.getInstance().hasFile(imageAtPosition)) {
                    viewHolder.okTickView.visibility = View.VISIBLE
                    viewHolder.selectorLayout.visibility = View.VISIBLE
                } else {
                    viewHolder.okTickView.visibility = View.GONE
                    viewHolder.selectorLayout.visibility = View.GONE
                }
            }
        }
        // 4: video items
        if (viewType == 4) {
            val videoAtPosition: FileInfo = dataList[position] as FileInfo
            val viewHolder: VideoViewHolder = recholder as VideoViewHolder
            // A null name or size is shown as an empty string.
            viewHolder.nameView.text = if (videoAtPosition.name != null) videoAtPosition.name else ""
            viewHolder.sizeView.text = if (videoAtPosition.size != null) videoAtPosition.size else ""
            if (ApplicationClass.getInstance().hasFile(videoAtPosition)) {
                viewHolder.okTickView.visibility = View.VISIBLE
                viewHolder.selectorLayout.visibility = View.VISIBLE
            } else {
                viewHolder.okTickView.visibility = View.GONE
                viewHolder.selectorLayout.visibility = View.GONE
            }
            // Unlike image rows, no thumbnail is requested here, only the placeholder until the
            // load finishes.
            if (!(context as Activity).isFinishing) {
                Glide.with(context).load(videoAtPosition.path).centerCrop(
                ).placeholder(R.drawable.ic_placeholder).into(viewHolder.imageView)
            }

        }
        if (viewType == unifiedAdViewType) {
            val nativeAd: UnifiedNativeAd = dataList[position] as UnifiedNativeAd
            val viewHolder: AdMobViewHolder = recholder as AdMobViewHolder
            // The holder registered its asset views in AdMobViewHolder's init, so only the ad and
            // the view are passed to bindAdMobView.
            bindAdMobView(nativeAd, viewHolder.adView)
        }
        if (viewType == facebookAdViewType) {
            val nativeAd: com.facebook.ads.NativeAd = dataList[position] as com.facebook.ads.NativeAd
            // The !! throws if context is null.
            val activity: Activity = (context as Activity?)!!
            val viewHolder: FacebookAdViewHolder = recholder as FacebookAdViewHolder
            // Create native UI using the ad metadata.
            val nativeAdContainer = viewHolder.nativeAdLayout
            // The holder may be recycled from another ad. Its old children are removed, and any
            // views this ad registered before are released, before the layout is built again.
            nativeAdContainer.removeAllViews()
            nativeAd.unregisterView()

            // The layout is inflated with the application context and attachToRoot false, then
            // added to the container by hand on the next line.
            val adView: View = LayoutInflater.from(ApplicationClass.getInstance()).inflate(
                R.layout.fb_nateive_media_list_item,
                nativeAdContainer,
                false
            )
            nativeAdContainer.addView(adView)
            val adChoicesContainer = adView.findViewById<LinearLayout>(R.id.ad_choices_container)
            val nativeAdLayout = NativeAdLayout(activity)
            nativeAdContainer.addView(nativeAdLayout)
            // The container is set to full width and content height on every bind.
            nativeAdContainer.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            nativeAdContainer.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

            // The options view is built from the ad and the container. It goes in at index 0 of
            // ad_choices_container after that container is emptied, so binding again does not
            // leave two of them.
            val adOptionsView: AdOptionsView =
                AdOptionsView(ApplicationClass.getInstance(), nativeAd, nativeAdContainer)
            adOptionsView.setIconColor(Color.WHITE)
            adChoicesContainer.removeAllViews()
            adChoicesContainer.addView(adOptionsView, 0)

            val nativeAdIcon = adView.findViewById<AdIconView>(R.id.native_ad_icon)
            val nativeAdTitle = adView.findViewById<TextView>(R.id.native_ad_title)
            val nativeAdMedia = adView.findViewById<MediaView>(R.id.native_ad_media)
            val nativeAdSocialContext = adView.findViewById<TextView>(R.id.native_ad_social_context)
            val nativeAdBody = adView.findViewById<TextView>(R.id.native_ad_body)
            val sponsoredLabel = adView.findViewById<TextView>(R.id.native_ad_sponsored_label)
            val nativeAdCallToAction = adView.findViewById<TextView>(R.id.native_ad_call_to_action)

            // Set the Text.
            nativeAdTitle.text = nativeAd.advertiserName
            nativeAdBody.text = nativeAd.adBodyText
            nativeAdSocialContext.text = nativeAd.adSocialContext
            // With no call to action the button is INVISIBLE, not GONE, so it still takes up its
            // space in the row.
            nativeAdCallToAction.visibility =
                if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
            // The ad's call-to-action text is used only when the freshly inflated button has no
            // text, so text set in the layout wins.
            if (nativeAdCallToAction.text.isEmpty())
                nativeAdCallToAction.text = nativeAd.adCallToAction
            sponsoredLabel.text = nativeAd.sponsoredTranslation

            // Create a list of clickable views
            val clickableViews = ArrayList<View>()
            clickableViews.add(nativeAdTitle)
            clickableViews.add(nativeAdCallToAction)
            nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews
            )
        }
        // Placeholder rows (emptyAdViewType) also pass this test, so they get the same click
        // handlers as file rows.
        if (viewType != unifiedAdViewType && viewType != facebookAdViewType) {
            // adapterPosition is read when the click happens, not at bind time. It follows inserts
            // and removals made after the bind, and it is RecyclerView.NO_POSITION (-1) while the
            // holder is being removed.
            recholder.itemView.setOnClickListener {
                itemClickListener?.onItemClick(
                    recholder.itemView,
                    recholder.adapterPosition
                )
            }
            recholder.itemView.setOnLongClickListener {
                itemClickListener?.onLongClick(
                    recholder.itemView,
                    recholder.adapterPosition
                )
                // Returning true consumes the long press, so no click follows it.
                true
            }
        }
    }

    /**
     * The ad codes are matched first. Every other code builds a file holder, chosen from
     * this.viewType rather than from the parameter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == facebookAdViewType) {
            val itemView: View =
                LayoutInflater.from(parent.context).inflate(R.layout.item_fb_nateive_ad, parent, false)
            return FacebookAdViewHolder(itemView)
        }
        if (viewType == unifiedAdViewType) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.ad_unified_media_list_item, parent, false)
            return AdMobViewHolder(itemView)
        }
        if (viewType == emptyAdViewType) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.ad_empty, parent, false)
            return EmptyViewHolder(itemView)
        }
        // this.viewType is the constructor's value, which the parameter of the same name hides.
        return if (this.viewType == 2) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_jpg, parent, false)
            ImageViewHolder(
                itemView
            )
        } else if (this.viewType == 4) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_mp4, parent, false)
            VideoViewHolder(
                itemView
            )
        } else {
            // Any viewType other than 2 or 4 also gets the video layout and holder.
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_mp4, parent, false)
            VideoViewHolder(
                itemView
            )
        }
    }

    /**
     * An item's id is its position, so an id does not follow an item when it moves.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun setOnItemClickListener(itemClickListener: ItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    @JvmField
    var itemClickListener: ItemClickListener? = null

    /**
     * Both callbacks receive the row's itemView and its adapter position at the moment of the
     * event.
     */
    interface ItemClickListener {
        fun onItemClick(view: View?, position: Int)
        fun onLongClick(view: View?, position: Int)
    }

    /**
     * The ids are looked up once, when the holder is created. item_jpg must contain iv_shortcut,
     * iv_ok_tick and selector_icon, or creating the holder throws.
     */
    class ImageViewHolder(view: View)  : RecyclerView.ViewHolder(view) {
        var imageView: ImageView = view.findViewById(R.id.iv_shortcut)
        var okTickView: ImageView = view.findViewById(R.id.iv_ok_tick)
        var selectorLayout: RelativeLayout = view.findViewById(R.id.selector_icon)
    }

    /**
     * item_mp4 needs the same three ids as the image layout, plus tv_name and tv_size.
     */
    class VideoViewHolder(view: View)  : RecyclerView.ViewHolder(view) {
        var imageView: ImageView = view.findViewById(R.id.iv_shortcut)
        var okTickView: ImageView = view.findViewById(R.id.iv_ok_tick)
        var selectorLayout: RelativeLayout = view.findViewById(R.id.selector_icon)
        var nameView: TextView = view.findViewById(R.id.tv_name)
        var sizeView: TextView = view.findViewById(R.id.tv_size)
    }

    /**
     * The asset views are registered with the UnifiedNativeAdView once, at creation, and every
     * later bind reuses them. ad_unified_media_list_item must contain ad_view.
     */
    class AdMobViewHolder(view: View)  : RecyclerView.ViewHolder(view) {
        val adView: UnifiedNativeAdView = view.findViewById(R.id.ad_view)

        init {
            adView.mediaView = adView.findViewById(R.id.ad_media)

            // Register the view used for each individual asset.
            adView.headlineView = adView.findViewById(R.id.ad_headline)
            adView.bodyView = adView.findViewById(R.id.ad_body)
            adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
            adView.iconView = adView.findViewById(R.id.ad_app_icon)
            adView.priceView = adView.findViewById(R.id.ad_price)
            adView.starRatingView = adView.findViewById(R.id.ad_stars)
            adView.storeView = adView.findViewById(R.id.ad_store)
            adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
        }
    }

    /**
     * item_fb_nateive_ad must contain fb_native_container. Each bind empties it and fills it
     * again.
     */
    class FacebookAdViewHolder(view: View)  : RecyclerView.ViewHolder(view) {
        val nativeAdLayout: NativeAdLayout = view.findViewById(R.id.fb_native_container)
    }

    /**
     * The placeholder row shows ad_empty as inflated. Binding only attaches the click listeners to
     * it.
     */
    class EmptyViewHolder(view: View)  : RecyclerView.ViewHolder(view)
}
