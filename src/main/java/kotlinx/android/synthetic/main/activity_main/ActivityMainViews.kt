/*
 * Each property calls MainActivity.findCachedView with the id of the same name and casts the
 * result to the widget type. MainActivity code can then use drawer_layout where it would otherwise
 * call findViewById. Every read calls findCachedView again. A view of another type at that id
 * makes the cast throw, and so does a null result, since each target type is non-null.
 */
package kotlinx.android.synthetic.main.activity_main

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import com.garvira.media.hide.picture.image.R
import com.garvira.media.hide.picture.image.activities.MainActivity
import com.garvira.media.hide.picture.image.ads.BannerView

// The views of activity_main as properties of MainActivity (what Kotlin's Android extensions generated)
val MainActivity.drawer_layout get() = findCachedView(R.id.drawer_layout) as DrawerLayout
val MainActivity.help_parent get() = findCachedView(R.id.help_parent) as ConstraintLayout
/**
 * Here the cast is to the app's own BannerView, so the view declared at bannerView must be that
 * class.
 */
val MainActivity.bannerView get() = findCachedView(R.id.bannerView) as BannerView
val MainActivity.ad_parent_dialog_1 get() = findCachedView(R.id.ad_parent_dialog_1) as RelativeLayout
val MainActivity.relativeLayout_drawer get() = findCachedView(R.id.relativeLayout_drawer) as View
val MainActivity.view_change_lock_type get() = findCachedView(R.id.view_change_lock_type) as View
val MainActivity.checkbox_invisiblepattern get() = findCachedView(R.id.checkbox_invisiblepattern) as CheckBox
val MainActivity.view_moreapps get() = findCachedView(R.id.view_moreapps) as View
val MainActivity.view_privacypolicy get() = findCachedView(R.id.view_privacypolicy) as View
val MainActivity.view_rateus get() = findCachedView(R.id.view_rateus) as View
val MainActivity.view_help get() = findCachedView(R.id.view_help) as View
val MainActivity.view_remove_Ads get() = findCachedView(R.id.view_remove_Ads) as View
val MainActivity.cardview_select_media get() = findCachedView(R.id.cardview_select_media) as CardView
val MainActivity.imageView_gift get() = findCachedView(R.id.imageView_gift) as ImageView
val MainActivity.imageView_theme_icon get() = findCachedView(R.id.imageView_theme_icon) as ImageView
val MainActivity.textView_theme get() = findCachedView(R.id.textView_theme) as TextView
val MainActivity.imageView_selected_lock get() = findCachedView(R.id.imageView_selected_lock) as ImageView
