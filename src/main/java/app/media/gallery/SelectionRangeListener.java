/*
 * Applies a drag-selection sweep to the shared selected set: each file in the inclusive range from
 * start to end is added when selected is true and removed otherwise, and each touched row is
 * redrawn and reported to the activity.
 */
package app.media.gallery;

import android.util.Log;

import app.crash.model.FileInfo;
import com.garvira.media.hide.picture.image.ApplicationClass;

import dragselect.DragSelectTouchListener.OnDragSelectListener;

public class SelectionRangeListener implements OnDragSelectListener {
    public final GalleryFragment fragment;

    public SelectionRangeListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectChange(int startPosition, int endPosition, boolean selected) {
        Log.d("MyMessage", startPosition + " : " + endPosition + " : " + selected);
        // Example: a sweep from 10 to 14 with an ad at 12 changes files 10, 11, 13 and 14 and
        // skips 12. Checking membership first makes repeated callbacks over the same positions
        // harmless.
        if (selected) {
            for (int i = startPosition; i <= endPosition; i++) {

                fragment.selectionState = 1;

                Object object = fragment.items.get(i);

                if (!(object instanceof FileInfo)) {
                    continue;
                }

                FileInfo info = (FileInfo) object;

                if (!ApplicationClass.getInstance().hasFile(info)) {
                    ApplicationClass.getInstance().addFile(info);
                }

                fragment.adapter.notifyItemChanged(i);

                GalleryFragment.updateActivitySelection(fragment, fragment.selectionState, i);

                // Besides the single-row notification, this rebinds the whole list once for each
                // file in the range.
                fragment.notifyAdapterChanged();
            }
        } else {

            for (int i = startPosition; i <= endPosition; i++) {

                fragment.selectionState = 1;

                Object object = fragment.items.get(i);

                if (!(object instanceof FileInfo)) {
                    continue;
                }

                FileInfo info = (FileInfo) object;

                if (ApplicationClass.getInstance().hasFile(info)) {
                    ApplicationClass.getInstance().removeFile(info);
                }

                fragment.adapter.notifyItemChanged(i);

                GalleryFragment.updateActivitySelection(fragment, fragment.selectionState, i);

                fragment.notifyAdapterChanged();
            }
        }
    }
}
