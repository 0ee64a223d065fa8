package com.garvira.media.hide.picture.image.customviews.viewpager

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import app.ui.transform.ZoomPageTransformer

// A pager whose pages lie like a deck of cards: the side pages are smaller and faded
class Deck(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    init {
        setPageTransformer(true, ZoomPageTransformer())
    }
}
