package app.media.gallery;

import file.list.FileListAdapter;

public class AdapterBinding implements FileListAdapter.ItemClickListener {
    public final GalleryFragment fragment;
    public final e.l.a.a pageListener;

    public AdapterBinding(GalleryFragment fragment, e.l.a.a listener) {
        this.fragment = fragment;
        this.pageListener = listener;
    }

}
