package com.brinovik.sexybride.hotwallpapers.listeners;

import android.view.View;

public interface ItemToggleListener {

    /**
     * Passes the toggled view, its position, and the state it now holds.
     */
    public void onItemToggled(View view, int position, boolean newState);
}
