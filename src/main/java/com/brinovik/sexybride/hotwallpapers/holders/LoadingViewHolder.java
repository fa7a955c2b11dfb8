/*
 * Holds the spinner for a loading row and starts its rotation once, when the holder is created,
 * rather than on each bind.
 */
package com.brinovik.sexybride.hotwallpapers.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.brinovik.sexybride.hotwallpapers.R;

public class LoadingViewHolder extends RecyclerView.ViewHolder {
    public ImageView progressBar;

    public LoadingViewHolder(View view, Context context) {
        super(view);
        progressBar = (ImageView) view.findViewById(R.id.progressBar1);
        // The context is needed only to load the rotation animation resource.
        progressBar.startAnimation(AnimationUtils
                .loadAnimation(context, R.anim.loading_rotation));
    }
}
