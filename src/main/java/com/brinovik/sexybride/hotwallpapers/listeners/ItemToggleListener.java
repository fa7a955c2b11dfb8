package com.brinovik.sexybride.hotwallpapers.listeners;

import android.view.View;

public interface ItemToggleListener {

    /**
     * Passes the tapped view, its position, and whether the press was a long one.
     */
    public void onItemClick(View view, int position, boolean isLongClick);
}
