package com.brinovik.sexybride.hotwallpapers.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.brinovik.sexybride.hotwallpapers.Data.ImageFavist;
import com.brinovik.sexybride.hotwallpapers.R;
import com.brinovik.sexybride.hotwallpapers.Utils.AppConstants;
import com.brinovik.sexybride.hotwallpapers.Utils.HomeFavouriteStore;
import com.brinovik.sexybride.hotwallpapers.adapters.FavoriteImageAdapter;

import java.util.List;

/**
 * The saved favourites in a grid; a tap opens FavImageActivity. The list is read again on every
 * resume, so a favourite removed in the viewer is gone on return.
 */
public class FavouritelistActivity extends AppCompatActivity {

    private RecyclerView recyclerView;

    /**
     * Sets up a list screen (activity_list): the titled toolbar in the theme colour with back,
     * and a two-column grid, which it returns.
     */
    static RecyclerView setupList(final Activity activity, String title) {
        activity.setContentView(R.layout.activity_list);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar_fav);
        toolbar.setBackgroundColor(AppConstants.themeColor);
        ((TextView) toolbar.findViewById(R.id.title_channel_fav)).setText(title);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        return recyclerView;
    }

    /** Shows the empty-state text of a list screen when it has nothing to list. */
    static void showEmpty(Activity activity, boolean empty) {
        activity.findViewById(R.id.datanotavailable).setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = setupList(this, "Favourites");
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<ImageFavist> favourites = new HomeFavouriteStore().getFavouriteList(this);
        showEmpty(this, favourites == null || favourites.isEmpty());
        recyclerView.setAdapter(new FavoriteImageAdapter(this, favourites, recyclerView));
    }
}
