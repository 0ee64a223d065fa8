/*
 * Sizes cells in the three-column video grid: a file takes one column, while anything else in the
 * shared item list, such as an ad or placeholder, spans all three.
 */
package app.media.gallery;

import androidx.recyclerview.widget.GridLayoutManager;

import app.crash.model.FileInfo;

public class ThreeColumnSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final GalleryFragment.LoadMediaTask loader;

    public ThreeColumnSpanLookup(GalleryFragment.LoadMediaTask task) {
        this.loader = task;
    }

    @Override
    public int getSpanSize(int p1) {

        Object obj = loader.mediaFiles.get(p1);

        if (obj instanceof FileInfo)
            return 1;


        return 3;
    }
}
