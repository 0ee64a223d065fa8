/*
 * Toggles the selection of one tapped file in the application-wide selected set, redraws that cell
 * and reports the selection state to the hosting activity.
 */
package app.media.gallery;

import android.view.View;

import app.crash.model.FileInfo;
import app.crash.util.RecyclerItemClickListener;
import com.garvira.media.hide.picture.image.ApplicationClass;

import dragselect.DragSelectTouchListener;

public class ItemClickListener implements RecyclerItemClickListener.OnItemClickListener {
    public final GalleryFragment fragment;
    public final DragSelectTouchListener dragSelectListener;

    public ItemClickListener(GalleryFragment fragment, DragSelectTouchListener listener) {
        this.fragment = fragment;
        this.dragSelectListener = listener;
    }

    public void onItemClick(View view, int position) {
        // The flag is set before the type check, so tapping an ad still marks selection mode but
        // changes nothing else.
        fragment.selectionState = 1;

        Object object = fragment.items.get(position);

        if (!(object instanceof FileInfo)) {
            return;
        }

        FileInfo info = (FileInfo) object;

        if (ApplicationClass.getInstance().hasFile(info)) {
            ApplicationClass.getInstance().removeFile(info);
        } else {
            ApplicationClass.getInstance().addFile(info);
        }

        // A range of length one rebinds only the tapped cell.
        fragment.adapter.notifyItemRangeChanged(position, 1);

        GalleryFragment.updateActivitySelection(fragment, fragment.selectionState, position);
    }
}
