/*
 * Robolectric tests for the media picker: image and video files are written under external
 * storage, the main screen's select-media card opens MediaLockActivity, and its photo and video
 * GalleryFragments load and list them. Selection is driven by clicks, long-press drags and raw
 * touch events, and it is read back through tick marks, counter texts and app().fileInfos. The
 * chosen items then flow into PreviewActivity, which shows images and an ExoPlayer item. Leaving
 * the preview puts the saved lock, PIN or pattern, back over the viewer until the right code is
 * entered.
 */
package com.garvira.media.hide.picture.image

import android.Manifest
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.net.Uri
import android.os.Environment
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.crash.model.FileInfo
import app.media.gallery.GalleryFragment
import app.media.gallery.PreviewFragment
import com.garvira.media.hide.picture.image.activities.MainActivity
import com.garvira.media.hide.picture.image.activities.MediaLockActivity
import com.garvira.media.hide.picture.image.activities.PreviewActivity
import com.google.android.exoplayer2.ui.PlayerView
import io.getstream.photoview.PhotoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MediaViewerTest {
    @Before
    fun setUp() {
        // The saved PIN is the one J11 later enters successfully, and canshowhelp false keeps the
        // help overlay from covering the grids.
        resetStatics()
        prefs().putString("correctpain", "1_2_3_4")
        prefs().putBoolean("canshowhelp", false)
    }

    /**
     * Writes a real 8x8 PNG, so the .jpg and .jpeg test files also contain PNG bytes that any
     * decoder can read.
     */
    private fun photo(name: String): File {
        val file = File(Environment.getExternalStorageDirectory(), "DCIM/$name")
        file.parentFile!!.mkdirs()
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /**
     * Videos are only zero bytes of the requested length; the listing goes by name, and the length
     * drives the size text.
     */
    private fun video(name: String, size: Int): File {
        val file = File(Environment.getExternalStorageDirectory(), "Movies/$name")
        file.parentFile!!.mkdirs()
        file.writeBytes(ByteArray(size))
        return file
    }

    private fun grid(viewer: MediaLockActivity, fragment: GalleryFragment): RecyclerView {
        // Waits until the fragment's AsyncTask load reports FINISHED, then settles, so rows are
        // bound before any position is read.
        waitFor { fragment.loadTask?.status == android.os.AsyncTask.Status.FINISHED }
        settle(viewer)
        return fragment.recyclerView
    }

    /**
     * The holder is asserted non-null, so only positions that are laid out can be read.
     */
    private fun row(grid: RecyclerView, position: Int) = grid.findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Selection state is read from the visibility of the tick icon.
     */
    private fun ticked(grid: RecyclerView, position: Int) = row(grid, position).findViewById<View>(R.id.iv_ok_tick).visibility == View.VISIBLE

    private fun text(viewer: MediaLockActivity, id: Int) = viewer.findViewById<TextView>(id).text.toString()

    private fun openViewer(): MediaLockActivity {
        // The storage permission is granted before the main screen starts, so the card click
        // starts the viewer directly (compare the permission test).
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = start(MainActivity::class.java)
        main.findViewById<View>(R.id.cardview_select_media).performClick()
        return start(MediaLockActivity::class.java, nextStarted(main)!!)
    }

    @Test
    fun J10_lists_photos_and_videos_and_selects_them() {
        // Three images with different extensions, two videos, and a text file in DCIM that the
        // photo grid must leave out.
        photo("a.jpg"); photo("b.png"); photo("c.jpeg"); video("movie.mp4", 2048); video("clip.mkv", 10)
        File(Environment.getExternalStorageDirectory(), "DCIM/notes.txt").writeText("not media")
        val viewer = openViewer()
        val photos = grid(viewer, viewer.photosGrid!!)
        assertEquals(3, photos.adapter!!.itemCount)
        val videos = grid(viewer, viewer.videosGrid!!)
        // The video list can hold entries that are not FileInfo, so positions are looked up by
        // name instead of assumed.
        val names = viewer.videosGrid!!.items.filterIsInstance<FileInfo>().map { it.name }.sorted()
        assertEquals(listOf("clip.mkv", "movie.mp4"), names)
        val movie = viewer.videosGrid!!.items.indexOfFirst { it is FileInfo && it.name == "movie.mp4" }
        assertEquals("movie.mp4", row(videos, movie).findViewById<TextView>(R.id.tv_name).text)
        // 2048 bytes shows as "2.05 kB": 2048 / 1000 = 2.048, which rounds to 2.05.
        assertEquals("2.05 kB", row(videos, movie).findViewById<TextView>(R.id.tv_size).text)

        // Picks from both tabs add to one count, so the counter and the preview button both show 2
        // after a photo and a video.
        row(photos, 0).performClick()
        settle(viewer)
        assertTrue(ticked(photos, 0))
        row(videos, movie).performClick()
        settle(viewer)
        assertEquals("Selected (2)", text(viewer, R.id.textView_selectednumber))
        assertEquals("lock preview (2)", text(viewer, R.id.restore_textview))
        assertEquals(View.VISIBLE, viewer.findViewById<View>(R.id.restore_button_1).visibility)
        // Clicking a ticked row unticks it and lowers the count by one.
        row(photos, 0).performClick()
        settle(viewer)
        assertTrue(!ticked(photos, 0))
        assertEquals("Selected (1)", text(viewer, R.id.textView_selectednumber))

        // Cancel empties the shared app().fileInfos and hides the preview button; after that, back
        // finishes the viewer.
        viewer.findViewById<View>(R.id.textview_cancel).performClick()
        settle(viewer)
        assertEquals(0, app().fileInfos!!.size)
        assertEquals(View.GONE, viewer.findViewById<View>(R.id.restore_button_1).visibility)
        viewer.onBackPressed()
        assertTrue(viewer.isFinishing)
    }

    /**
     * Sends a single ACTION_MOVE at the centre of the target row with no DOWN first, relying on
     * the drag mode that the earlier long click started.
     */
    private fun drag(grid: RecyclerView, to: Int) {
        val target = row(grid, to)
        val event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, target.left + target.width / 2f, target.top + target.height / 2f, 0)
        grid.dispatchTouchEvent(event)
    }

    @Test
    fun a_long_press_and_drag_selects_a_range_and_dragging_back_unselects() {
        for (i in 1..6) photo("p$i.jpg")
        val viewer = openViewer()
        val photos = grid(viewer, viewer.photosGrid!!)
        // A long press on row 1 and a drag to row 4 select rows 1 through 4, which is 4 items;
        // dragging back to row 2 shrinks this to rows 1 and 2 and unticks rows 3 and 4.
        row(photos, 1).performLongClick()
        settle(viewer)
        drag(photos, 4)
        settle(viewer)
        assertEquals("Selected (4)", text(viewer, R.id.textView_selectednumber))
        assertTrue((1..4).all { ticked(photos, it) })
        drag(photos, 2)
        settle(viewer)
        assertEquals("Selected (2)", text(viewer, R.id.textView_selectednumber))
        assertTrue(ticked(photos, 2) && !ticked(photos, 3))
        // With a selection active, back clears it and keeps the viewer open, unlike the back after
        // cancel in J10.
        viewer.onBackPressed()
        assertEquals(0, app().fileInfos!!.size)
        assertTrue(!viewer.isFinishing)
    }

    @Test
    fun a_long_press_released_in_place_selects_the_item() {
        photo("a.jpg"); photo("b.jpg")
        val viewer = openViewer()
        val photos = grid(viewer, viewer.photosGrid!!)
        // A point 5 px inside row 1; DOWN, a 1000 ms idle and then UP at the same spot count as a
        // long press with no movement, which selects that one row.
        val x = row(photos, 1).left + 5f
        val y = row(photos, 1).top + 5f
        touch(photos, MotionEvent.ACTION_DOWN, x, y)
        idle(1000)
        touch(photos, MotionEvent.ACTION_UP, x, y)
        settle(viewer)
        assertEquals("Selected (1)", text(viewer, R.id.textView_selectednumber))
        assertTrue(ticked(photos, 1))
    }

    @Test
    fun with_no_media_the_empty_text_and_image_are_shown() {
        // With no files, both fragments show their empty state: the photo tab uses noimages and
        // ic_empty_photos, and the video tab uses novideos.
        val viewer = openViewer()
        grid(viewer, viewer.photosGrid!!)
        grid(viewer, viewer.videosGrid!!)
        val photosView = viewer.photosGrid!!.view!!
        assertEquals(View.VISIBLE, photosView.findViewById<View>(R.id.emptylist_warningdialouge).visibility)
        assertEquals(viewer.getString(R.string.noimages), photosView.findViewById<TextView>(R.id.textView_emptylist).text)
        assertEquals(R.drawable.ic_empty_photos, shadowOf(photosView.findViewById<ImageView>(R.id.imageView_empty_folder).drawable).createdFromResId)
        assertEquals(viewer.getString(R.string.novideos), viewer.videosGrid!!.view!!.findViewById<TextView>(R.id.textView_emptylist).text)
    }

    @Test
    fun without_the_storage_permission_it_is_asked_first() {
        val main = start(MainActivity::class.java)
        main.findViewById<View>(R.id.cardview_select_media).performClick()
        // Without the permission, the click requests WRITE_EXTERNAL_STORAGE instead of starting
        // any activity.
        assertNull(shadowOf(main).nextStartedActivityForResult?.intent?.component)
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0])
        // a denial that the system will not ask again is not asked again at once
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1))
        // The same request object is still the latest, so no new request was made after the denied
        // (-1) result.
        assertSame(request, shadowOf(main).lastRequestedPermission)
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A result of 0, granted, with the permission now given, starts the media viewer.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))
        assertEquals(MediaLockActivity::class.java.name, nextStarted(main)!!.component!!.className)
    }

    private fun currentPage(preview: PreviewActivity): View {
        // The pager keeps neighbouring fragments alive, so the page is found by matching
        // PreviewFragment.position to currentItem.
        val pager = preview.findViewById<ViewPager>(R.id.preview_viewpager)
        settle(preview)
        val fragment = preview.supportFragmentManager.fragments.filterIsInstance<PreviewFragment>().first { it.position == pager.currentItem }
        return fragment.requireView()
    }

    private fun preview(viewer: MediaLockActivity): PreviewActivity {
        // The preview button starts PreviewActivity for a result; the test launches it from that
        // intent and idles 300 ms before handing it back.
        viewer.findViewById<View>(R.id.restore_button_1).performClick()
        val intent = shadowOf(viewer).nextStartedActivityForResult.intent
        assertEquals(PreviewActivity::class.java.name, intent.component!!.className)
        val preview = start(PreviewActivity::class.java, intent)
        idle(300)
        return preview
    }

    @Test
    fun J11_preview_shows_the_selection_and_back_brings_the_lock() {
        photo("a.jpg"); photo("b.jpg"); val movie = video("movie.mp4", 100)
        val viewer = openViewer()
        val photos = grid(viewer, viewer.photosGrid!!)
        // Two photos and the first video are selected, which gives the 3 preview pages checked
        // below.
        row(photos, 0).performClick()
        row(photos, 1).performClick()
        val videos = grid(viewer, viewer.videosGrid!!)
        row(videos, viewer.videosGrid!!.items.indexOfFirst { it is FileInfo }).performClick()

        val preview = preview(viewer)
        // Once the preview is open, app().fileInfos is empty while the pager has 3 pages, and the
        // items are read from PreviewActivity.mediaList.
        assertEquals(0, app().fileInfos!!.size)
        val pager = preview.findViewById<ViewPager>(R.id.preview_viewpager)
        assertEquals(3, pager.adapter!!.count)
        // Pages are chosen by FileInfo.type: the first item of type 2 is used as the photo page
        // and the first of type 4 as the video page.
        val types = PreviewActivity.mediaList!!.map { (it as FileInfo).type }
        pager.currentItem = types.indexOf(2)
        val photoPage = currentPage(preview)
        assertEquals(View.VISIBLE, photoPage.findViewById<View>(R.id.andImageView).visibility)
        // Waits until the PhotoView holds a decoded bitmap before checking the background.
        waitFor { photoPage.findViewById<PhotoView>(R.id.andImageView).drawable is BitmapDrawable }
        // a page change cross-fades the blurred background in, so the picture may be a TransitionDrawable's top layer
        waitFor { preview.findViewById<ImageView>(R.id.imageView_bg).drawable.let { it is BitmapDrawable || it is TransitionDrawable && it.getDrawable(1) is BitmapDrawable } }
        pager.currentItem = types.indexOf(4)
        val videoPage = currentPage(preview)
        // The video page's player has the movie file's URI as its current item.
        val player = videoPage.findViewById<PlayerView>(R.id.andVideoView).player!!
        assertEquals(Uri.fromFile(movie), player.currentMediaItem!!.playbackProperties!!.uri)

        // Leaving the preview finishes it, and the viewer then shows its lock overlay with the PIN
        // view, because PIN is the saved type here.
        preview.onBackPressed()
        assertTrue(preview.isFinishing)
        settle(viewer)
        assertEquals(View.VISIBLE, viewer.findViewById<View>(R.id.relativeLayout_preview_parent).visibility)
        val pinView = viewer.findViewById<View>(R.id.pin_view)
        assertEquals(View.VISIBLE, pinView.visibility)
        assertEquals(View.GONE, viewer.findViewById<View>(R.id.pattern_view).visibility)
        // A wrong PIN shows the toast and keeps the overlay; back does not finish the viewer while
        // it is locked; the saved PIN hides the overlay.
        typePin(pinView, "4321")
        assertEquals("Incorrect Pin try again", lastToast())
        assertEquals(View.VISIBLE, viewer.findViewById<View>(R.id.relativeLayout_preview_parent).visibility)
        viewer.onBackPressed()
        assertTrue(!viewer.isFinishing)
        typePin(pinView, "1234")
        assertEquals(View.GONE, viewer.findViewById<View>(R.id.relativeLayout_preview_parent).visibility)
    }

    @Test
    fun the_pattern_lock_returns_over_the_preview_when_it_is_the_saved_type() {
        // Saving type 1 with a stored pattern makes the pattern view the one shown, and the
        // pattern drawn below is accepted against that stored value.
        prefs().putString("correctpattern", "0,0_1,1_2,2")
        prefs().putInt("selectedlocktype", 1)
        photo("a.jpg")
        val viewer = openViewer()
        row(grid(viewer, viewer.photosGrid!!), 0).performClick()
        preview(viewer).onBackPressed()
        settle(viewer)
        val patternView = viewer.findViewById<View>(R.id.pattern_view)
        assertEquals(View.VISIBLE, patternView.visibility)
        assertEquals(View.GONE, viewer.findViewById<View>(R.id.pin_view).visibility)
        drawPattern(patternView, 1, 5, 9)
        assertEquals(View.GONE, viewer.findViewById<View>(R.id.relativeLayout_preview_parent).visibility)
        assertNotNull(patternView)
    }
}
