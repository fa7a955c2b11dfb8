/*
 * Supplies the pages of a swipeable category view. Page 0 is a home detail page, page 1 shows the
 * default category, and each later page shows one category read from the shared
 * AppConstants.homeList. FragmentStatePagerAdapter builds pages on demand through getItem and may
 * destroy and rebuild them, so a page carries its category only in its arguments bundle.
 */
package com.brinovik.sexybride.hotwallpapers.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brinovik.sexybride.hotwallpapers.Data.Homelist;
import com.brinovik.sexybride.hotwallpapers.Fragment.HomeDetailFragment;
import com.brinovik.sexybride.hotwallpapers.Fragment.SampleFragment;
import com.brinovik.sexybride.hotwallpapers.Utils.AppConstants;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Set once in the constructor and never changed. It must be at most homeList.size() + 2, or
     * getItem would index past the end of the list; for example, with three categories at most
     * five pages resolve.
     */
    int pageCount;

    public CategoryPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (position == 0) {
            fragment = new HomeDetailFragment();
        } else if (position == 1) {
            fragment = new SampleFragment();
            Bundle args = new Bundle();
            args.putString("CAT_ID", AppConstants.defaultCategoryId);
            fragment.setArguments(args);
        } else {
            fragment = new SampleFragment();
            // The first two pages are fixed, so category pages start at index 2
            Homelist homelist = AppConstants.homeList.get(position-2);
            Bundle args = new Bundle();
            args.putString("CAT_ID", homelist.getCat_id());
            fragment.setArguments(args);
        }
        return fragment;
    }
}
