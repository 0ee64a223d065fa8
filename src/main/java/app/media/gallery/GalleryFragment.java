/*
 * Shows the user's images or videos, or another media type, in a RecyclerView and lets them pick
 * files by tap or drag. onCreateView starts LoadMediaTask, which scans storage off the main thread
 * and makes its result list the fragment's items. onPostExecute then builds the adapter and layout
 * for the type, requests ads unless the app is purchased, and attaches the selection listeners.
 * The ad inserters, span lookups and click listeners all work on that one items list and call the
 * adapter's notify methods, while the selected files themselves live in ApplicationClass.
 */
package app.media.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAd;
import com.garvira.media.hide.picture.image.ApplicationClass;
import com.garvira.media.hide.picture.image.R;
import com.garvira.media.hide.picture.image.activities.MediaLockActivity;
import com.garvira.media.hide.picture.image.customviews.WrapContentGridLayoutManager;

import app.ads.nativeads.AdConstants;
import app.ads.nativeads.AdsConstants;
import app.ads.nativeads.NativeAdListLoader;
import app.ads.nativeads.NativeAdLoader;
import app.crash.model.FileInfo;
import app.crash.util.FileUtils;
import app.crash.util.RecyclerItemClickListener;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import dragselect.DragSelectTouchListener;

import file.list.FileListAdapter;

import java.util.ArrayList;
import java.util.List;

public class GalleryFragment extends Fragment {
    /**
     * Set to 1 by the click and drag listeners and passed to the activity's restore button; the
     * shown code never sets it back to 0.
     */
    public int selectionState = 0;
    /**
     * 2 loads images into a four-column grid, 4 loads videos into a three-column grid, 5 uses a
     * vertical list.
     */
    public int mediaType = 2;
    public RecyclerView recyclerView;
    public FileListAdapter adapter;
    public RelativeLayout progressLayout;
    public ConstraintLayout emptyLayout;
    public TextView emptyText;
    public ImageView emptyImage;
    /**
     * Replaced in doInBackground by the task's mediaFiles, so after loading both names refer to
     * the same list, holding ads and placeholders alongside FileInfo entries.
     */
    public ArrayList<Object> items = new ArrayList<>();
    /**
     * Stays null unless mediaType is 2, 4 or 5; onDestroy checks it before cancelling.
     */
    public LoadMediaTask loadTask = null;

    @SuppressLint("ValidFragment")
    public GalleryFragment(int type, String from) {
        mediaType = type;
    }

    /**
     * The activity is told only when the fragment is attached to a MediaLockActivity; any other
     * host is left untouched.
     */
    public static void updateActivitySelection(GalleryFragment fragment,int selectionState, int pos) {
        if (fragment.getActivity() != null && fragment.getActivity() instanceof MediaLockActivity) {
            ((MediaLockActivity) fragment.getActivity()).updateRestoreButton(selectionState);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.wtf("MyMessage", "FRAGMENT ON CREATE VIEW ");

        final View view = inflater.inflate(R.layout.fragment_apk, container, false);

        recyclerView = view.findViewById(R.id.gv);

        recyclerView.setItemAnimator(null);

        progressLayout = view.findViewById(R.id.pb);
        // Swallow touches while the progress overlay is shown
        progressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        emptyLayout = view.findViewById(R.id.emptylist_warningdialouge);
        emptyText = view.findViewById(R.id.textView_emptylist);
        emptyImage = view.findViewById(R.id.imageView_empty_folder);

		// Each supported type starts its task on the app's shared executor; any other value starts
		// nothing, so no list is ever shown.
		if (mediaType == 2) {
			loadTask = new LoadMediaTask(getContext(),  2);
            loadTask.executeOnExecutor(ApplicationClass.executor, new String[0]);
		} else if (mediaType == 4) {
			loadTask = new LoadMediaTask(getContext(),  4);
            loadTask.executeOnExecutor(ApplicationClass.executor, new String[0]);
		} else if (mediaType == 5) {
			loadTask = new LoadMediaTask(getContext(),  5);
            loadTask.executeOnExecutor(ApplicationClass.executor, new String[0]);
		}

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt the scan, and a cancelled AsyncTask does not run
        // onPostExecute, so the views are not touched after destruction.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        // The adapter exists only after a non-empty load, so before that this does nothing;
        // otherwise every row is rebound.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        super.onResume();
    }

    public void notifyAdapterChanged() {

        // An empty load never creates an adapter, hence the guard.
        if(adapter == null)
            return;

        adapter.notifyDataSetChanged();
    }

    /**
     * onPreExecute and onPostExecute run on the main thread around doInBackground, which runs on a
     * worker thread. As an inner class it reaches the fragment's views and items directly.
     */
    public class LoadMediaTask extends AsyncTask {

        public Context context = null;
        public ArrayList<Object> mediaFiles = new ArrayList<>();
        /**
         * Only 2 and 4 have a scan branch in doInBackground, so any other type yields an empty
         * list.
         */
        public int mediaType;

        public LoadMediaTask(Context context,int mediaType){
            this.context = context;
            this.mediaType = mediaType;
        }

        @Override
        public Object doInBackground(Object[] params) {

            String[] types;

			if (mediaType == 2) {
                types = new String[]{".jpg", ".jpeg", ".png"};

				// Files are found by extension, then passed through prepareFiles with the same
				// type code before being collected.
				List<FileInfo> fileList = FileUtils.findFilesWithExtensions(context, types);

				List<FileInfo> mediaFileList = FileUtils.prepareFiles(context, fileList, 2);

                mediaFiles.addAll(mediaFileList);
			} else if (mediaType == 4) {

				types = new String[]{".mp4", ".mkv"};

				List<FileInfo> fileList = FileUtils.findFilesWithExtensions(context, types);

				List<FileInfo> mediaFileList = FileUtils.prepareFiles(context, fileList, 4);

                mediaFiles.addAll(mediaFileList);
			}

            // From here on fragment.items and mediaFiles are one list, which lets the span
            // lookups, reading mediaFiles, see ads the fragment inserts into items.
            items = mediaFiles;

            return items;
        }

        @Override
        public void onPostExecute(Object items) {

            // isShown is false when the overlay or any ancestor is hidden, so it is only hidden
            // here if it is actually on screen.
            if (progressLayout != null && progressLayout.isShown()) {
                progressLayout.setVisibility(View.GONE);
            }

            Log.wtf("MyMessage", "FILE LIST SIZE : " + mediaFiles.size());
            if (mediaFiles != null && mediaFiles.size() > 0) {

                if (GalleryFragment.this.mediaType == 2) {
                    adapter = new FileListAdapter(context,mediaFiles, 2);
                    GridLayoutManager manager = new WrapContentGridLayoutManager(context,4);

                    // The lookup reads this task's mediaFiles, so file cells take one of four
                    // columns and ads fill a whole row.
                    manager.setSpanSizeLookup(new FourColumnSpanLookup(this));
                    recyclerView.setLayoutManager(manager);
                    adapter.setHasStableIds(true);
                    recyclerView.setItemAnimator(null);
                    recyclerView.setAdapter(adapter);

                    Log.wtf("MyMessage","ADAPTER LIST SIZE : " + adapter.getItemCount());

                    GalleryFragment fragment = GalleryFragment.this;

                    // Ads are skipped when the fragment is detached, the activity is finishing, or
                    // the purchase flag is set.
                    if (fragment.getActivity() == null || fragment.getActivity().isFinishing() || ApplicationClass.getInstance().isPurchased()) {
                        // If Ads are removed, don't show Ads
                    } else {

                        NativeAdListLoader loader = new NativeAdListLoader(fragment.getContext(), AdsConstants.fb_native,
                                "ca-app-pub-0000000000000000/0000000000");

                        // 12 is the stride between ads; the loaded ads arrive later through
                        // AdInserter's callbacks.
                        AdInserter adInserter = new AdInserter(fragment, 12);

                        if (!ApplicationClass.getInstance().isPurchased()) {
                            loader.loadAds(adInserter, true);
                        } else {
                            Log.i("MyMessage", "APP IS PREMIUM");
                        }
                    }
                } else if (GalleryFragment.this.mediaType == 4) {

                    adapter = new FileListAdapter(context, mediaFiles, 4);

                    GridLayoutManager manager = new WrapContentGridLayoutManager(context, 3);

                    manager.setSpanSizeLookup(new ThreeColumnSpanLookup(this));

                    recyclerView.setLayoutManager(manager);
                    adapter.setHasStableIds(true);
                    recyclerView.setAdapter(adapter);

                    // Show Ad

                    GalleryFragment fragment = GalleryFragment.this;

                    if (fragment.getActivity() == null || fragment.getActivity().isFinishing() || ApplicationClass.getInstance().isPurchased()) {
                        // If Ads are removed, don't show Ads
                    } else if (fragment.items.size() > 0){

                        AdConstants constants = new AdConstants();
                        NativeAdLoader loader;

                        // Placeholder at the top until the ad has loaded
                        fragment.items.add(0, constants);
                        // Every file shifts down one row; FirstAdListener later overwrites index
                        // 0, relying on this slot still being first.
                        fragment.adapter.notifyItemInserted(0);

                        loader = new NativeAdLoader(fragment.getContext(), "ca-app-pub-0000000000000000/0000000000",
                                AdsConstants.fb_native);

                        FirstAdListener listener = new FirstAdListener(fragment);

                        loader.listener = listener;
                        loader.loadAdForType(1);
                    }
                } else if (GalleryFragment.this.mediaType == 5) {
                    adapter = new FileListAdapter(context,mediaFiles, 5);
                    // A plain vertical list, with no span lookup and no ads.
                    LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
                    recyclerView.setLayoutManager(manager);
                    adapter.setHasStableIds(true);
                    recyclerView.setAdapter(adapter);
                }

                emptyLayout.setVisibility(View.GONE);
            } else {

                // An empty result shows the empty-state view with text and icon chosen by type;
                // the adapter stays null.
                emptyLayout.setVisibility(View.VISIBLE);

                GalleryFragment fragment = GalleryFragment.this;

                if (fragment.mediaType == 2) {
                    fragment.emptyText.setText(fragment.getString(R.string.noimages));
					fragment.emptyImage.setImageResource(R.drawable.ic_empty_photos);
                } else if (fragment.mediaType == 4) {
                    fragment.emptyText.setText(fragment.getString(R.string.novideos));
					fragment.emptyImage.setImageResource(R.drawable.ic_empty_videos);
                } else {
                    fragment.emptyText.setText(fragment.getString(R.string.noimages));
					fragment.emptyImage.setVisibility(View.GONE);
                }
            }

            // This wiring runs for both outcomes, so the drag-select listener is attached even to
            // an empty list.
            GalleryFragment fragment = GalleryFragment.this;

            SelectionRangeListener listener = new SelectionRangeListener(fragment);
            DragSelectTouchListener dragSelectListener = new DragSelectTouchListener();
            dragSelectListener.selectListener = listener;
            dragSelectListener.scrollAboveTop = false;
            dragSelectListener.scrollBelowBottom = false;

            fragment.recyclerView.addOnItemTouchListener(dragSelectListener);

            // With an adapter, taps come through its item click listener; without one, a
            // RecyclerItemClickListener on the view routes taps to the same ItemClickListener
            // logic.
            if (fragment.adapter != null) {
                fragment.adapter.itemClickListener = new AdapterBinding(fragment, dragSelectListener);
            } else {
                RecyclerView view = fragment.recyclerView;
                RecyclerItemClickListener rangeItemClickListener = new RecyclerItemClickListener(fragment.getContext(),
                        fragment.recyclerView,
                        new ItemClickListener(fragment, dragSelectListener));
                view.addOnItemTouchListener(rangeItemClickListener);
            }
        }

        @Override
        public void onPreExecute() {

            // The overlay appears before the background scan begins.
            if (progressLayout != null) {
                progressLayout.setVisibility(View.VISIBLE);
            }
            super.onPreExecute();
        }
    }

    /**
     * Calls destroy on every native ad from either network held in items; files and placeholders
     * are passed over.
     */
    public void destroyAds() {
        Log.d("MyMessage", "Destroying Ads");
        for (Object ad : items) {

            if (ad instanceof UnifiedNativeAd) {
                Log.d("MyMessage", "Destroying Ads ADMOB");
                UnifiedNativeAd nativeAd = (UnifiedNativeAd) ad;
                nativeAd.destroy();
            } else if (ad instanceof NativeAd) {
                Log.d("MyMessage", "Destroying Ads FACEBBOk");
                ((NativeAd) ad).destroy();
            }
        }
    }
}
