/*
 * Drives an endlessly scrolling list of images in which a null entry stands for a loading row. A
 * scroll listener set up in the constructor calls the registered ActionCallback once when the user
 * nears the end, then stays quiet until resetLoading(), so the order is trigger, caller updates
 * items, resetLoading(). Binding sizes each image cell to half the screen width and loads
 * getBigimage() through Glide. Tapping an image opens ImageActivity with its position and the
 * whole list passed as JSON.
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
import com.brinovik.sexybride.hotwallpapers.Activity.ImageActivity;
import com.brinovik.sexybride.hotwallpapers.Data.ImageItemsData;
import com.brinovik.sexybride.hotwallpapers.R;
import com.brinovik.sexybride.hotwallpapers.Utils.AppConstants;
import com.brinovik.sexybride.hotwallpapers.holders.ImageViewHolder;
import com.brinovik.sexybride.hotwallpapers.holders.LoadingViewHolder;
import com.brinovik.sexybride.hotwallpapers.listeners.ActionCallback;
import com.brinovik.sexybride.hotwallpapers.listeners.ItemToggleListener;

import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * getItemViewType maps each position to one of these two values and onCreateViewHolder
     * branches on them.
     */
    private final int viewTypeItem = 0;
    private final int viewTypeLoading = 1;
    private List<ImageItemsData> items;
    private Context context;
    /**
     * Rewritten by the scroll listener on every scroll event and read only there.
     */
    private int totalItemCount, lastVisibleItem;
    private boolean loading;
    private int threshold = 5;
    private ActionCallback listener;
    private RecyclerView recyclerView;


    public ImageListAdapter(Context context, List<ImageItemsData> items, RecyclerView recyclerView) {
        this.items = items;
        this.recyclerView = recyclerView;
        this.context = context;
        // The layout manager must be a LinearLayoutManager or a subclass such as
        // GridLayoutManager, or this cast throws; it is captured once, so a layout manager swapped
        // in later is not seen by the listener.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // Ask the listener for more items once, until resetLoading() is called
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: 20 rows with row 15 last visible gives 20 <= 20 and fires; with row 14
                // the test is 20 <= 19 and nothing happens.
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // The trigger fires once the last visible row is within threshold (5) rows of the
                // end. loading is set even when no listener is registered, so a listener
                // added later is not called until resetLoading().
                if (!loading && totalItemCount <= lastVisibleItem + threshold) {

                    if (listener != null) {
                        listener.onTriggered();
                    }
                    loading = true;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null only for a view type other than the two above, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder holder = null;
        if (viewType == viewTypeItem) {
            View v = LayoutInflater.from(context).inflate(R.layout.image_list_row, parent, false);
            holder = new ImageViewHolder(v);
        } else if (viewType == viewTypeLoading) {
            View v = LayoutInflater.from(context).inflate(R.layout.layout_loading_item, parent, false);
            holder = new LoadingViewHolder(v, context);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            // Half the screen width, e.g. 1080 gives 540; the ripple view is made square at that
            // size and Glide decodes to the same size.
            int thumbWidth = AppConstants.screenWidth / 2;
            imageViewHolder.ripple.getLayoutParams().height = thumbWidth;
            imageViewHolder.ripple.getLayoutParams().width = thumbWidth;
            final ImageItemsData item = items.get(position);
            imageViewHolder.progressBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_rotation));
            Glide.with(context)
                    .load(item.getBigimage())
                    .thumbnail(0.5F)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(thumbWidth, thumbWidth)
                    .crossFade()
                    .into(new GlideDrawableImageViewTarget(imageViewHolder.thumbnail) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation transition) {
                            super.onResourceReady(resource, transition);
                        }

                    });

            // The position comes from the holder's callback, so the item read is whatever is at
            // that index when the tap happens.
            imageViewHolder.setClickListener(new ItemToggleListener() {
                @Override
                public void onItemClick(View v, int pos, boolean isLongClick) {
                    if (!isLongClick) {
                        // Any exception while building or starting the intent is printed, and the
                        // failed tap does nothing more.
                        try {
                            Intent intent = new Intent(context, ImageActivity.class);
                            // Resets the shared static flag before each launch, so the opened
                            // screen sees false whatever an earlier launch set.
                            AppConstants.fromFavourites = false;
                            intent.putExtra("ImageName", items.get(pos).getBigimage());
                            intent.putExtra("ImagePosition", pos);
                            Gson gson = new Gson();
                            // The whole list is serialized, with any null loading entry written as
                            // JSON null, so the extra grows with every page loaded.
                            String jsonImage = gson.toJson(items);
                            intent.putExtra("list_as_string", jsonImage);
                            // NEW_TASK allows starting from a non-Activity context; CLEAR_TOP
                            // removes activities above an ImageActivity already in the task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_rotation));
        }
    }

    /**
     * Replaces any earlier callback; only one is kept.
     */
    public void setLoadListener(ActionCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: [A, B, null] gives image rows at positions 0 and 1 and a loading row at 2.
        return (items.get(position) == null) ? viewTypeLoading : viewTypeItem;
    }

    /**
     * Re-arms the trigger; call it after the requested items are added, or a scroll before then
     * can ask for the same page again.
     */
    public void resetLoading() {
        this.loading = false;
    }


}
