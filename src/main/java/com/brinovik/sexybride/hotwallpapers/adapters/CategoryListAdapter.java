/*
 * Binds a list of ItemsData to category_list_row cells, each showing the item's title, a rotating
 * progress image and a square thumbnail that Glide loads from getImage(). All cells share one view
 * type, so onCreateViewHolder and onBindViewHolder only hand off to createItemHolder and
 * bindViewHolder.
 */
package com.brinovik.sexybride.hotwallpapers.adapters;

import android.content.Context;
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
import com.brinovik.sexybride.hotwallpapers.Data.ItemsData;
import com.brinovik.sexybride.hotwallpapers.R;
import com.brinovik.sexybride.hotwallpapers.Utils.AppConstants;
import com.brinovik.sexybride.hotwallpapers.holders.ItemViewHolder;

import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter {

    private List<ItemsData> items;
    private Context context;



    public CategoryListAdapter(Context context, List<ItemsData> items) {
        this.items = items;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder makes every holder this adapter returns.
        bindViewHolder((ItemViewHolder) holder, position);
    }


    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list_row, parent, false);

        return new ItemViewHolder(v);
    }

    public void bindViewHolder(final ItemViewHolder holder, int position) {

        ItemsData item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.progressBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_rotation));
        // Half the screen width in pixels, e.g. 1080 gives a 540 by 540 cell; with screenWidth
        // still 0 the cell gets no size.
        int thumbWidth = AppConstants.screenWidth / 2;
        holder.ripple.getLayoutParams().height = thumbWidth;
        holder.ripple.getLayoutParams().width = thumbWidth;
        // thumbnail(0.5F) shows a half-resolution pass first; override decodes to the cell size,
        // and DiskCacheStrategy.ALL caches both the source and the resized result.
        Glide.with(context)
                .load(item.getImage())
                .thumbnail(0.5F)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(thumbWidth, thumbWidth)
                .crossFade()
                .into(new GlideDrawableImageViewTarget(holder.thumbnail) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation transition) {
                        super.onResourceReady(resource, transition);

                    }

                });
    }

}
