/*
 * Shows one category: a backdrop image, a two-column image grid that grows page by page, a
 * floating button that adds the category to or removes it from the home list, and banner and
 * interstitial ads. The launching intent carries the title, Backurl and catID extras.
 * LoadItemsTask fetches the first page off the main thread. When the adapter's load listener
 * fires, it shows a placeholder row, waits, then starts LoadMoreTask with nextUrl. After each
 * parse, both tasks copy AppConstants.nextPageUrl into nextUrl. Home list edits set
 * AppConstants.homeChanged so MainActivity rebuilds its tabs on resume.
 */
package com.brinovik.sexybride.hotwallpapers.Activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.brinovik.sexybride.hotwallpapers.Data.Homelist;
import com.brinovik.sexybride.hotwallpapers.Data.ImageItemsData;
import com.brinovik.sexybride.hotwallpapers.R;
import com.brinovik.sexybride.hotwallpapers.Utils.AppConstants;
import com.brinovik.sexybride.hotwallpapers.Utils.HomeFavouriteStore;
import com.brinovik.sexybride.hotwallpapers.Utils.ImageListParser;
import com.brinovik.sexybride.hotwallpapers.adapters.ImageListAdapter;
import com.brinovik.sexybride.hotwallpapers.listeners.ActionCallback;

import java.util.List;

public class SecondActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ImageListAdapter adapter;
    private ImageListParser imageLoader;
    /**
     * Backing list for the grid; a null entry is added while the next page is awaited.
     */
    public List<ImageItemsData> items;
    private ImageView progressBar;
    String title;

    String backUrl;
    /**
     * Address of the next page to load; it is cleared once a load starts.
     */
    public String nextUrl;
    public String pageUrl;
    String catId;
    public HomeFavouriteStore homeStore;
    public Homelist category;
    public FloatingActionButton fab;

    /**
     * checkHome sets homeStore.homeChecked for this category. A category already on the home list
     * gets the remove icon; any other gets the home icon.
     */
    private void updateFabIcon() {
        homeStore.checkHome(getApplicationContext(), category);
        if (homeStore.homeChecked) {
            fab.setImageResource(R.drawable.ic_remove_white);
        } else {
            fab.setImageResource(R.drawable.ic_home_white);
        }
    }

    private void loadBackdrop() {
        final ImageView imageView = (ImageView) findViewById(R.id.backdrop);
        Glide.with(this).load(backUrl).centerCrop().into(imageView);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);

        // The interstitial is shown as soon as it loads, with no user action; a load failure is
        // ignored.
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Admob_Intrestial));
        AdRequest adRequest2 = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest2);

        interstitialAd.setAdListener(new AdListener() {

            public void onAdLoaded() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }

            public void onAdFailedToLoad(int errorCode) {

            }
        });
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        float[] hsv = new float[3];
        Color.colorToHSV(AppConstants.themeColor, hsv);
        hsv[2] *= 0.8f; // value component
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.HSVToColor(hsv));
        }

        // These three extras identify the category and are reused for the home list entry below.
        Bundle extras = getIntent().getExtras();
        title = extras.getString("title");
        backUrl = extras.getString("Backurl");
        catId = extras.getString("catID");
        progressBar = (ImageView) findViewById(R.id.progressBar1);
        Animation rotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.loading_rotation);
        progressBar.startAnimation(rotate);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        homeStore = new HomeFavouriteStore();
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setBackgroundTintList(ColorStateList.valueOf(AppConstants.themeColor));
        // The home store adds, removes and checks this Homelist, which is built from the extras.
        category = new Homelist();
        category.setCat_id(catId);
        category.setBack_url(backUrl);
        category.setCat_Name(title);
        updateFabIcon();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before the change so MainActivity rebuilds its tabs on resume.
                AppConstants.homeChanged = true;
                homeStore.addToHome(getApplicationContext(), category);
                // When the add call reports homeAdded, a snackbar offers an immediate removal. Its
                // YES action removes the category and refreshes the icon again.
                if (homeStore.homeAdded) {
                    Snackbar snackbar = Snackbar.make(view, "Remove from Home?", Snackbar.LENGTH_LONG)
                            .setAction("YES", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    homeStore.removeFromHome(getApplicationContext(), category);
                                    Toast.makeText(getApplicationContext(), "Removed " + title + " Category from Home", Toast.LENGTH_SHORT).show();
                                    updateFabIcon();
                                }
                            });
                    snackbar.setActionTextColor(Color.RED);
                    View sbView = snackbar.getView();
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    snackbar.show();
                }
                // Refreshes the icon right away, before any snackbar action.
                updateFabIcon();
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The category ID is the only parameter of the first-page load.
        new LoadItemsTask().execute(catId);
        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(title);
        collapsingToolbar.setBackgroundColor(AppConstants.themeColor);
        collapsingToolbar.setContentScrimColor(AppConstants.themeColor);
        loadBackdrop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public class LoadItemsTask extends AsyncTask<String, Void, List<ImageItemsData>> {

        /**
         * Runs on a background thread. It builds a parser for the passed ID, parses the first
         * page, then copies the address left in AppConstants.nextPageUrl to nextUrl.
         */
        protected List<ImageItemsData> fetchItems(String... catIDs) {
            for (String catID : catIDs) {
                imageLoader = new ImageListParser(catID);
            }
            items = imageLoader.parseItems();
            nextUrl = AppConstants.nextPageUrl;
            return items;
        }

        /**
         * Runs on the main thread: stops the spinner, binds a new adapter over items and installs
         * the load-more callback.
         */
        protected void showItems(List<ImageItemsData> list) {
            progressBar.clearAnimation();
            progressBar.setVisibility(View.GONE);

            adapter = new ImageListAdapter(getApplicationContext(),
                    items, recyclerView);
            recyclerView.setAdapter(adapter);
            adapter.setLoadListener(new ActionCallback() {
                @Override
                public void onTriggered() {
                    // Appends a null row and notifies its position so the grid gains a loading
                    // entry.
                    Log.e("haint", "Load More");
                    items.add(null);
                    adapter.notifyItemInserted(items.size() - 1);
                    // After 5000 ms the placeholder is removed. With 20 items plus the
                    // placeholder, index 20 is removed and the size becomes 20, which is the
                    // position notified.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            Log.e("haint", "Load More 2");
                            // Remove loading item

                            items.remove(items.size() - 1);
                            adapter.notifyItemRemoved(items.size());

                            //Load data

                            if (nextUrl!="") {
                                // The pending address is moved to pageUrl and nextUrl is cleared
                                // as the load starts, so another trigger meanwhile does not
                                // request the same page again.
                                pageUrl = nextUrl;
                                new LoadMoreTask().execute(pageUrl);
                                nextUrl ="";
                            }
                        }
                    }, 5000);
                }
            });
            adapter.notifyDataSetChanged();
        }

        protected void onProgress(Void... content) {
        }

        @Override
        protected List<ImageItemsData> doInBackground(String... params) {
            return fetchItems(params);
        }

        @Override
        protected void onPostExecute(List<ImageItemsData> result) {
            showItems(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            onProgress(values);
        }
    }

    /**
     * Loads one further page from a page address and appends it to the grid.
     */
    public class LoadMoreTask extends AsyncTask<String, Void, List<ImageItemsData>> {

        /**
         * Runs on a background thread: parses the page at the given address and copies the
         * following page's address to nextUrl.
         */
        protected List<ImageItemsData> fetchItems(String... pageUrl) {
            for (String catID : pageUrl) {
                imageLoader = new ImageListParser(catID);
            }
            List<ImageItemsData> items = imageLoader.parseItems();
	   nextUrl = AppConstants.nextPageUrl;
            return items;
        }

        @Override
        protected void onPreExecute() {
        }


        /**
         * Runs on the main thread: appends the results to the activity's list in order, notifies
         * the adapter, and only then calls resetLoading.
         */
        protected void showItems(List<ImageItemsData> items) {
            for (int i = 0; i < items.size(); i++) {
                SecondActivity.this.items.add(items.get(i));
            }
	   nextUrl = AppConstants.nextPageUrl;
            adapter.notifyDataSetChanged();
            adapter.resetLoading();
        }

        protected void onProgress(Void... content) {
        }

        @Override
        protected List<ImageItemsData> doInBackground(String... params) {
            return fetchItems(params);
        }

        @Override
        protected void onPostExecute(List<ImageItemsData> result) {
            showItems(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            onProgress(values);
        }
    }
}
