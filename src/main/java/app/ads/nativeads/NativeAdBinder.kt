/*
 * Fills a native ad layout with one of two kinds of ad: a Facebook Audience Network NativeAd or a
 * Google Mobile Ads UnifiedNativeAd. The two functions share no state. bindNativeAd builds its own
 * view tree inside the given NativeAdLayout. bindAdMobView fills a UnifiedNativeAdView that the
 * caller has already inflated. Both copy the ad's text into views found by resource id and set
 * call-to-action text only when the layout left that text empty. Both register the views with the
 * SDK as the last step.
 */
package app.ads.nativeads

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import app.util.capitalizeUnicodeCharacters

import com.facebook.ads.AdIconView
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.google.android.gms.ads.formats.AdChoicesView
import com.google.android.gms.ads.formats.UnifiedNativeAd as NativeAdMob
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.garvira.media.hide.picture.image.ApplicationClass
import com.garvira.media.hide.picture.image.R

/**
 * The layout behind layoutRes must contain every id looked up below. A missing id gives a null
 * platform-typed view, and the first use of that view throws.
 */
fun bindNativeAd(nativeAd: NativeAd, nativeAdLayout: NativeAdLayout, layoutRes: Int) {

    // Clearing old children and unregistering the ad first lets the same container and ad be bound
    // again without keeping views from an earlier bind.
    nativeAdLayout.removeAllViews()
    nativeAd.unregisterView()

    val inflater = LayoutInflater.from(ApplicationClass.instance)
    // The view is inflated with attachToRoot false so it gets layout params from nativeAdLayout,
    // then added once, explicitly.
    val adView = inflater.inflate(layoutRes, nativeAdLayout, false)
    nativeAdLayout.addView(adView)

    val adChoicesContainer = adView.findViewById<LinearLayout>(R.id.ad_choices_container)
    val adOptionsLayout = NativeAdLayout(ApplicationClass.instance)
    nativeAdLayout.addView(adOptionsLayout)
    // This assumes nativeAdLayout already has layout params, meaning it is attached to or was
    // inflated into a parent. Otherwise layoutParams is null here.
    nativeAdLayout.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
    nativeAdLayout.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

    // The options view is placed at index 0 of an emptied container, so only one ad options icon
    // shows there.
    val adOptionsView = AdOptionsView(ApplicationClass.instance, nativeAd, nativeAdLayout)
    adOptionsView.setIconColor(Color.WHITE)
    adChoicesContainer.removeAllViews()
    adChoicesContainer.addView(adOptionsView, 0)

    // Create native UI using the ad metadata.
    val adIcon = adView.findViewById<AdIconView>(R.id.native_ad_icon)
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
    // INVISIBLE keeps the button's space in the layout, so the rest of the ad does not shift when
    // there is no call to action.
    nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
    // Text set in the layout XML wins. Only an empty button gets the ad's call to action,
    // lowercased and then passed through capitalizeUnicodeCharacters. The safe calls leave the
    // text null if the ad has none.
    if (nativeAdCallToAction.text.isEmpty()) {
        nativeAdCallToAction.text = nativeAd.adCallToAction?.toLowerCase()?.capitalizeUnicodeCharacters
    }
    sponsoredLabel.text = nativeAd.sponsoredTranslation

    // Create a list of clickable views
    val clickableViews: MutableList<View> = ArrayList()
    clickableViews.add(nativeAdTitle)
    clickableViews.add(nativeAdCallToAction)
    clickableViews.add(adIcon)
    clickableViews.add(nativeAdBody)
    clickableViews.add(sponsoredLabel)
    // Register the clickable views to listen for clicks.
    nativeAd.registerViewForInteraction(adView, nativeAdMedia, adIcon, clickableViews)
}

/**
 * adView must already hold the layout with these ids. Any exception is caught and printed, for
 * example a view of the wrong type or a missing id. The view then stays partly bound and
 * setNativeAd may never run.
 */
fun bindAdMobView(nativeAdMob: NativeAdMob, adView: UnifiedNativeAdView) {
    try {

        // Each asset view is looked up only while still unset. Views the caller assigned keep
        // their value, and later binds on the same adView skip the lookups.
        if (adView.mediaView == null) {
            adView.mediaView = adView.findViewById(R.id.ad_media)
        }

        // Set other ad assets.
        if (adView.headlineView == null) {
            adView.headlineView = adView.findViewById(R.id.ad_headline)
        }
        if (adView.bodyView == null) {
            adView.bodyView = adView.findViewById(R.id.ad_body)
        }
        if (adView.callToActionView == null) {
            adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        }
        if (adView.iconView == null) {
            adView.iconView = adView.findViewById(R.id.ad_app_icon)
        }
        if (adView.priceView == null) {
            adView.priceView = adView.findViewById(R.id.ad_price)
        }
        if (adView.starRatingView == null) {
            adView.starRatingView = adView.findViewById(R.id.ad_stars)
        }
        if (adView.storeView == null) {
            adView.storeView = adView.findViewById(R.id.ad_store)
        }
        if (adView.advertiserView == null) {
            adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
        }

        (adView.headlineView as TextView).text = nativeAdMob.headline

        // A missing asset hides its view with INVISIBLE, which keeps its space. Only the icon uses
        // GONE and collapses.
        if (nativeAdMob.body == null) {
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAdMob.body
        }

        if (nativeAdMob.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            val callToactionView = (adView.callToActionView as TextView)
            // Same rule as the Facebook binder: text already present in the button is kept, and
            // only an empty button gets the formatted call to action.
            if (callToactionView.text.isEmpty()) {
                (adView.callToActionView as TextView).text = nativeAdMob.callToAction.toLowerCase().capitalizeUnicodeCharacters
            }
        }

        if (nativeAdMob.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAdMob.icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }

        if (nativeAdMob.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE;
            (adView.priceView as TextView).text = nativeAdMob.price
        }

        if (nativeAdMob.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE;
            (adView.storeView as TextView).text = nativeAdMob.store
        }

        // starRating is a Double and RatingBar takes a Float, so 4.5 becomes 4.5f.
        if (nativeAdMob.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAdMob.starRating!!.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }

        if (nativeAdMob.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAdMob.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }

        // A new AdChoicesView is made only when the ad carries AdChoices info. Otherwise any view
        // assigned earlier stays.
        if (nativeAdMob.adChoicesInfo != null) {
            val adChoicesView = AdChoicesView(adView.context)
            adView.adChoicesView = adChoicesView
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAdMob)

        // Get the video controller for the ad.
        val vc = nativeAdMob.videoController

        // VideoLifecycleListener overrides no callbacks, so video events reach empty default
        // handlers.
        if (vc.hasVideoContent()) {
            // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
            // VideoController will call methods on this object when events occur in the video
            // lifecycle.
            vc.videoLifecycleCallbacks = VideoLifecycleListener()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
