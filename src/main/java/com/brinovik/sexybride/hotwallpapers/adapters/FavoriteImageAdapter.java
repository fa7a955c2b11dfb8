/*
 * Shows favorite images as a grid of square cells and opens FavImageActivity when a cell is
 * tapped. A null entry in the list becomes a loading row through getItemViewType and
 * onCreateViewHolder. onBindViewHolder fills only image rows, loading Bigimage through Glide and
 * attaching a click listener. A tap sends the whole list as JSON, with the tapped position, to the
 * next screen, and also writes that position and a viewer flag into shared AppConstants fields.
 */
package com.brinovik.sexybride.hotwallpapers.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.gson.Gson;
import com.brinovik.sexybride.hotwallpapers.Activity.FavImageActivity;
import com.brinovik.sexybride.hotwallpapers.Data.ImageFavist;
import com.brinovik.sexybride.hotwallpapers.R;
import com.brinovik.sexybride.hotwallpapers.Utils.AppConstants;
import com.brinovik.sexybride.hotwallpapers.holders.ImageViewHolder;
import com.brinovik.sexybride.hotwallpapers.holders.LoadingViewHolder;
import com.brinovik.sexybride.hotwallpapers.listeners.ItemToggleListener;

import java.util.List;

public class FavoriteImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored by reference, not copied, so the caller's list and this adapter's rows are the same
     * data.
     */
    private List<ImageFavist> myDataset;

    private Context context;

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; the two
     * values must stay distinct.
     */
    private final int viewTypeItem = 0;
    private final int viewTypeLoading = 1;

    /**
     * Refreshed on every scroll from the layout manager: the total item count and the index of the
     * last visible row.
     */
    private int lastVisibleItem, totalItemCount;
    private int loadThreshold = 5;

    public FavoriteImageAdapter(Context context, List<ImageFavist> myDataset, RecyclerView recyclerView) {
        this.myDataset = myDataset;
        this.context = context;

        // The RecyclerView must already have a LinearLayoutManager, or a subclass such as
        // GridLayoutManager, set before this adapter is built, or the cast or the later scroll
        // calls fail.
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
        // A null list counts as empty, so no rows are created, bound or clicked.
        return myDataset == null ? 0 : myDataset.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ImageViewHolder) {

            final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            // Cells are square and half the screen wide, so two fit across. On a 1080-pixel screen
            // wid is 540, and both the ripple layout and the Glide request use 540 by 540.
            int wid = AppConstants.screenWidth / 2;

            imageViewHolder.ripple.getLayoutParams().height = wid;
            imageViewHolder.ripple.getLayoutParams().width = wid;
            final ImageFavist imageFavist = myDataset.get(position);
            imageViewHolder.progressBar.startAnimation(AnimationUtils
                    .loadAnimation(context, R.anim.loading_rotation));
            // thumbnail(0.5f) first shows a half-resolution copy while the full image loads.
            // DiskCacheStrategy.ALL keeps both the original and the resized result on disk, and
            // crossFade blends the final image in.
            Glide.with(context)
                    .load(imageFavist.getBigimage())
                    .thumbnail(0.5f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(wid, wid).crossFade().into(
                    new GlideDrawableImageViewTarget(imageViewHolder.thumbnail) {
                        @Override
                        public void onResourceReady(
                                final GlideDrawable resource,
                                GlideAnimation<? super GlideDrawable> glideAnimation) {
                            super.onResourceReady(resource, glideAnimation);
                        }
                    });

            imageViewHolder.setClickListener(new ItemToggleListener() {

                @Override
                public void onItemClick(View view, int position, boolean isLongClick) {
                    // Long presses do nothing here; the holder consumes them, so they do not also
                    // fire a normal click.
                    if (!isLongClick) {
                        Intent intent = new Intent(context, FavImageActivity.class);
                        AppConstants.imageViewerFlag = false;
                        ImageFavist model = myDataset.get(position);
                        AppConstants.favImagePosition = position;
                        intent.putExtra("ImageName", model.getBigimage());
                        intent.putExtra("ImagePosition", position);
                        // The whole dataset, not just the tapped item, is serialized with Gson and
                        // sent along with ImagePosition, so the receiver gets the full list and an
                        // index into it.
                        String json = new Gson().toJson(myDataset);
                        intent.putExtra("list_as_string", json);
                        // Lets startActivity work when context is not an Activity, such as an
                        // application context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // getItemViewType is asked before onCreateViewHolder, so a null entry gets a
        // LoadingViewHolder and is then skipped by onBindViewHolder's instanceof check.
        return myDataset.get(position) == null ? viewTypeLoading : viewTypeItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        if (viewType == viewTypeItem) {
            View view = LayoutInflater.from(context).inflate(R.layout.image_list_row_tab, parent, false);
            vh = new ImageViewHolder(view);
        } else if (viewType == viewTypeLoading) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_item, parent, false);
            vh = new LoadingViewHolder(view, context);
        }
        return vh;
    }
}
