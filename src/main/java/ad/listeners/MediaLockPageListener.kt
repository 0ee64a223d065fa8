/*
 * Refreshes MediaLockActivity's selection text whenever the pager settles on a new page. Scroll
 * progress and scroll-state changes are ignored.
 */
package ad.listeners

import androidx.viewpager.widget.ViewPager
import com.garvira.media.hide.picture.image.activities.MediaLockActivity

class MediaLockPageListener(val activity: MediaLockActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        activity.updateSelectionText()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
