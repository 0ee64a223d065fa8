package file.list

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import app.media.gallery.PreviewFragment

/**
 * The list is kept by reference, not copied. Changes to it show up here after
 * notifyDataSetChanged.
 */
class FileInfoPagerAdapter(fragmentManager: FragmentManager, file_info_list: ArrayList<Any>) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    val fileInfoList: ArrayList<Any>? = file_info_list

    override fun getCount(): Int {
        return fileInfoList!!.size
    }

    // The page of one item: a photo, a video or an ad
    override fun getItem(position: Int): Fragment {
        val fragment = PreviewFragment()
        fragment.item = fileInfoList!![position]
        fragment.position = position
        return fragment
    }

    // A page is made again when an ad replaces its placeholder
    override fun getItemPosition(obj: Any): Int {
        // This applies to every page, so each notifyDataSetChanged rebuilds all attached pages,
        // not just the changed one.
        return PagerAdapter.POSITION_NONE
    }

}
