/*
 * Lists image files from local storage as a grid and opens DownloadImageActivity on a tap. Two
 * parallel arrays drive it. imagePaths gives the row count and the file to load, while imageNames
 * decides whether a row is an image or a loading row. Both arrays must therefore be indexed alike,
 * and imageNames must be at least as long as imagePaths. Each image row loads its file through
 * Glide at half the display width and, when tapped, passes both arrays and the tapped position to
 * the next screen.
 */
package com.brinovik.sexybride.hotwallpapers.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brinovik.sexybride.hotwallpapers.Activity.DownloadImageActivity;
import com.brinovik.sexybride.hotwallpapers.R;
import com.brinovik.sexybride.hotwallpapers.Utils.AppConstants;
import com.brinovik.sexybride.hotwallpapers.holders.ImageViewHolder;
import com.brinovik.sexybride.hotwallpapers.holders.LoadingViewHolder;
import com.brinovik.sexybride.hotwallpapers.listeners.ItemToggleListener;

import java.io.File;

public class LocalImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Serves as the context for inflating rows, for Glide requests (which Glide.with ties to this
     * activity's lifecycle) and for starting the viewer.
     */
    private Activity activity;

    /**
     * Parallel arrays held by reference: the path at index i belongs to the name at index i.
     */
    String[] imagePaths;
    String[] imageNames;

    private final int viewTypeItem = 0;
    private final int viewTypeLoading = 1;

    /**
     * Refreshed on every scroll from the layout manager: the total item count and the index of the
     * last visible row.
     */
    private int lastVisibleItem, totalItemCount;
    private int loadThreshold = 5;

    public LocalImageAdapter(Activity context, String[] imagePaths, String[] imageNames, RecyclerView recyclerView) {
        this.imagePaths = imagePaths;
        this.imageNames = imageNames;
        this.activity = context;
        // Requires a LinearLayoutManager, or a subclass, to be set on the RecyclerView before this
        // constructor runs.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes only from imagePaths; a null array counts as empty.
        return imagePaths == null ? 0 : imagePaths.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ImageViewHolder) {

            final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            imageViewHolder.progressBar.startAnimation(AnimationUtils
                    .loadAnimation(activity, R.anim.loading_rotation));

            // Glide reads the image straight from the file at this path, with no network step.
            File file = new File(imagePaths[position]);

            // Sized to a square half the display wide; a 720-pixel display gives 360 by 360. The
            // display width is looked up twice on each bind.
            Glide.with(activity)
                    .load(file)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(AppConstants.getDisplayWidth(activity) / 2, AppConstants.getDisplayWidth(activity) / 2)
                    .into(imageViewHolder.thumbnail);

            imageViewHolder.setClickListener(new ItemToggleListener() {

                @Override
                public void onItemClick(View view, int position, boolean isLongClick) {
                    Intent intent = new Intent(activity, DownloadImageActivity.class);
                    AppConstants.imageViewerFlag = false;
                    intent.putExtra("names", imageNames);
                    intent.putExtra("ImagePosition", position);
                    intent.putExtra("list_as_string", imagePaths);
                    // Together, CLEAR_TOP and SINGLE_TOP make an existing DownloadImageActivity in
                    // the task close the activities above it and receive this intent, instead of a
                    // second copy being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Uses imageNames, not imagePaths: a null name makes a loading row even when its path is
        // set.
        return imageNames[position] == null ? viewTypeLoading : viewTypeItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        if (viewType == viewTypeItem) {
            View view = LayoutInflater.from(activity).inflate(R.layout.image_list_row_tab, parent, false);
            vh = new ImageViewHolder(view);
        } else if (viewType == viewTypeLoading) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_loading_item, parent, false);
            vh = new LoadingViewHolder(view, activity);
        }
        return vh;
    }
}
