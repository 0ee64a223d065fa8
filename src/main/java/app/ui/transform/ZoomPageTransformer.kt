/*
 * Scales and fades ViewPager pages by their distance from a center shifted by centerOffset.
 */
package app.ui.transform

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.max
import kotlin.math.min

class ZoomPageTransformer : ViewPager.PageTransformer {
    var minScale = 0.3f
    var maxScale = 1f
    var minAlpha = 0.5f
    var scaleFactor = 0.05f
    var centerOffset = 0.08f

    override fun transformPage(view: View, position: Float) {
        val p = position - centerOffset
        // With the defaults, position 1 gives p=0.92 and scaled=1-0.046=0.954, which is then kept
        // within 0.3..1.
        val scaled = 1 - Math.abs(scaleFactor * p)
        val scale = min(maxScale, max(minScale, scaled))
        view.scaleX = scale
        view.scaleY = scale

        if (p != 0f) {
            // Alpha maps 1-|p|, clamped at minScale, onto minAlpha..1. For example, p=0.92 gives
            // 0.08, which is clamped to 0.3, so alpha is 0.5.
            view.alpha = (1 - minAlpha) * ((max(minScale, 1 - Math.abs(p)) - minScale) / (1 - minScale)) + minAlpha
        }
    }
}
