/*
 * Holds one image cell's views and forwards its taps to a listener that the adapter sets. Short
 * and long clicks both reach the same ItemToggleListener call with the holder's current adapter
 * position, told apart by the isLongClick flag.
 */
package com.brinovik.sexybride.hotwallpapers.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.brinovik.sexybride.hotwallpapers.R;
import com.brinovik.sexybride.hotwallpapers.listeners.ItemToggleListener;

public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Replaced on every bind. It must be set before the first tap, since onClick and onLongClick
     * call it without a null check.
     */
    private ItemToggleListener clickListener;

    public ImageView thumbnail, progressBar;
    public MaterialRippleLayout ripple;

    public ImageViewHolder(View view) {
        super(view);
        thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        progressBar = (ImageView) view.findViewById(R.id.progressBar1);
        ripple = (MaterialRippleLayout) view.findViewById(R.id.ripple);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    public void setClickListener(ItemToggleListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        clickListener.onItemClick(v, getAdapterPosition(), false);
    }

    @Override
    public boolean onLongClick(View v) {
        clickListener.onItemClick(v, getAdapterPosition(), true);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
