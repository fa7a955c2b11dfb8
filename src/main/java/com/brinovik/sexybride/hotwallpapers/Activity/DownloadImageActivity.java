/*
 * Opens a swipeable pager over a list of local image files passed in as two parallel string arrays
 * of paths and names, one SingleDownloadimageFragment per page, starting at the page given by
 * "ImagePosition". The pager is kept in a static field so that pages can reach it after the screen
 * is built; each onCreate replaces it.
 */
package com.brinovik.sexybride.hotwallpapers.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.brinovik.sexybride.hotwallpapers.Fragment.SingleDownloadimageFragment;
import com.brinovik.sexybride.hotwallpapers.R;

/**
 * Pages through the downloaded files ("list_as_string" paths, "names"), starting at
 * "ImagePosition", one SingleDownloadimageFragment a page.
 */
public class DownloadImageActivity extends AppCompatActivity {

    /** The pager on screen; SingleDownloadimageFragment refreshes its adapter after a delete. */
    public static ViewPager imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both arrays come from the starting intent; the page count follows paths alone.
        final String[] paths = getIntent().getStringArrayExtra("list_as_string");
        final String[] names = getIntent().getStringArrayExtra("names");
        imageList = new ViewPager(this);
        // A fragment pager adds its pages to a container found by view id, so a pager built in
        // code needs an id before the adapter is set.
        imageList.setId(R.id.pager);
        setContentView(imageList);
        // FragmentStatePagerAdapter drops off-screen fragments and keeps only their saved state,
        // so a long list does not hold every page in memory.
        imageList.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return paths.length;
            }

            @Override
            public Fragment getItem(int position) {
                // Every page gets the whole arrays plus its own index rather than a single path.
                return SingleDownloadimageFragment.newInstance(paths, names, position);
            }
        });
        // Set after the adapter so the position has pages to point at; ViewPager clamps an
        // out-of-range value into 0 to count-1, and a missing extra means the first page.
        imageList.setCurrentItem(getIntent().getIntExtra("ImagePosition", 0));
    }
}
