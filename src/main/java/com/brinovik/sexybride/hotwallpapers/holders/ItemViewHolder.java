/*
 * Finds a category row's views and, on tap, opens SecondActivity with the title, image and
 * category id of the row's entry in the shared item list.
 */
package com.brinovik.sexybride.hotwallpapers.holders;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.brinovik.sexybride.hotwallpapers.Activity.SecondActivity;
import com.brinovik.sexybride.hotwallpapers.Data.ItemsData;
import com.brinovik.sexybride.hotwallpapers.R;
import com.brinovik.sexybride.hotwallpapers.Utils.AppConstants;

/**
 * Category row that opens SecondActivity on tap. Its data comes from AppConstants.homeItems,
 * not from a bound item.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail, progressBar;
    public TextView title;

    public MaterialRippleLayout ripple;

    private final Context context;

    public ItemViewHolder(View view) {
        super(view);
        // Taken from the inflated view. FLAG_ACTIVITY_NEW_TASK below lets startActivity succeed
        // even when this context is not an Activity.
        context = view.getContext();
        progressBar = (ImageView) view.findViewById(R.id.progressBar1);
        thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        title = (TextView) view.findViewById(R.id.title);

        ripple = (MaterialRippleLayout) view.findViewById(R.id.ripple);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                // The adapter position indexes the global homeItems directly, so that list must
                // match the adapter's rows in order and size.
                ItemsData itemsData = AppConstants.homeItems.get(position);
                Intent intent = new Intent(context, SecondActivity.class);
                // The receiver must read these exact keys: Backurl carries the image and catID
                // carries the value of getUrl.
                intent.putExtra("title", itemsData.getTitle());
                intent.putExtra("Backurl", itemsData.getImage());
                intent.putExtra("catID", itemsData.getUrl());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // SINGLE_TOP reuses SecondActivity when it is already on top instead of stacking
                // another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
        });
    }
}
