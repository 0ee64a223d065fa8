/*
 * Adapts the file list adapter's click callbacks for the gallery: a tap is handed to a new
 * ItemClickListener, which toggles that item's selection, and a long press hands its position to
 * the shared drag-select listener.
 */
package app.media.gallery;

import android.view.View;

import dragselect.DragSelectTouchListener;

import file.list.FileListAdapter;

public class AdapterBinding implements FileListAdapter.ItemClickListener {
    public final GalleryFragment fragment;
    public final DragSelectTouchListener dragSelectListener;

    public AdapterBinding(GalleryFragment fragment, DragSelectTouchListener listener) {
        this.fragment = fragment;
        this.dragSelectListener = listener;
    }

    // A tap selects or unselects the item
    @Override
    public void onItemClick(View view, int position) {
        new ItemClickListener(fragment, dragSelectListener).onItemClick(view, position);
    }

    // A long press starts the drag selection there
    @Override
    public void onLongClick(View view, int position) {
        dragSelectListener.startDragSelection(position);
    }
}
