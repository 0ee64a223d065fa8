package app.media.gallery;

import android.view.View;

import file.list.FileListAdapter;

public class AdapterBinding implements FileListAdapter.ItemClickListener {
    public final GalleryFragment fragment;
    public final e.l.a.a pageListener;

    public AdapterBinding(GalleryFragment fragment, e.l.a.a listener) {
        this.fragment = fragment;
        this.pageListener = listener;
    }

    // A tap selects or unselects the item
    @Override
    public void onItemClick(View view, int position) {
        new ItemClickListener(fragment, pageListener).onItemClick(view, position);
    }

    // A long press starts the drag selection there
    @Override
    public void onLongClick(View view, int position) {
        pageListener.startDragSelection(position);
    }
}
