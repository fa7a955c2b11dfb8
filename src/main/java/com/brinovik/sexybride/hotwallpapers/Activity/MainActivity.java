/*
 * Hosts the main screen: a collapsing toolbar, a tab strip and a view pager whose pages come from
 * CategoryPagerAdapter, plus a navigation drawer and a banner ad. setupTabs builds two fixed tabs
 * followed by one tab per saved home category. The adapter is sized to the same tab count, so tab
 * i and page i stay paired. Each tab selection recolors the toolbar and status bar and publishes
 * the color in AppConstants.themeColor for the other screens. Other screens set
 * AppConstants.homeChanged when the home list changes, and onResume rebuilds the tabs when it
 * finds that flag.
 */
package com.brinovik.sexybride.hotwallpapers.Activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brinovik.sexybride.hotwallpapers.Data.Homelist;
import com.brinovik.sexybride.hotwallpapers.R;
import com.brinovik.sexybride.hotwallpapers.Utils.AppConstants;
import com.brinovik.sexybride.hotwallpapers.Utils.HomeFavouriteStore;
import com.brinovik.sexybride.hotwallpapers.adapters.CategoryPagerAdapter;

import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private DrawerLayout drawerLayout;
    private ViewPager viewPager;
    public TabLayout tabLayout;
    public CategoryPagerAdapter pagerAdapter;
    /**
     * Color applied by the most recent tab selection.
     */
    private int currentColor;

    /**
     * Seeded with the current time; drives randomColor.
     */
    final Random random = new Random(System.currentTimeMillis());
    /**
     * Color passed in by the splash screen; 0 means none was passed, and the first tab selection
     * consumes it.
     */
    private int initialColor = 0;


    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    /**
     * Rebuilds every tab and creates a fresh pager adapter from the stored home list, so tabLayout
     * and viewPager must already be found. The home list is replaced with an empty one first, so
     * with no "Homedata" saved in the "DESI" preferences only Home and Recent appear. Example:
     * three saved categories give five tabs and an adapter for five pages.
     */
    public void setupTabs() {
        AppConstants.homeChanged = true;
        HomeFavouriteStore store = new HomeFavouriteStore();
        AppConstants.homeList = new ArrayList<Homelist>();
        SharedPreferences prf = getApplicationContext().getSharedPreferences("DESI", Context.MODE_PRIVATE);
        if (prf.contains("Homedata")) {
            AppConstants.homeList = store.getHomeList(getApplicationContext());
        }
        // Old tabs are removed first, so repeated calls do not stack duplicate tabs.
        tabLayout.removeAllTabs();
        TabLayout.Tab tab = tabLayout.newTab().setText("Home");
        tabLayout.addTab(tab);
        tab = tabLayout.newTab().setText("Recent");
        tabLayout.addTab(tab);
        for (int i = 0; i < AppConstants.homeList.size(); i++) {
            Homelist category = AppConstants.homeList.get(i);
            tab = tabLayout.newTab().setText(category.getCat_Name());
            tabLayout.addTab(tab);
        }
        // Selecting a tab both recolors the bars and moves the pager to that page.
        tabLayout.setOnTabSelectedListener(new TabSelectedListener());
        // The adapter receives only the count; its pages map to tabs by position.
        pagerAdapter = new CategoryPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);

    }

    /**
     * Returns an opaque color whose red, green and blue channels each lie in 0 to 127. Each black
     * channel is 0, a random 0 to 255 is added, and the sum is halved. Example: draws of 201, 40
     * and 255 give 100, 20 and 127. Color.rgb sets full alpha, so the result is never 0, which
     * lets 0 mean "no color" in initialColor.
     */
    public int randomColor(){
        // random color averaged with black
        int r = Color.red(Color.BLACK);
        int g = Color.green(Color.BLACK);
        int b = Color.blue(Color.BLACK);
        r += random.nextInt(256);
        g += random.nextInt(256);
        b += random.nextInt(256);

        r /= 2;
        g /= 2;
        b /= 2;

        return Color.rgb(r, g, b);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
       // When the intent has no extras, getInt throws and the catch leaves initialColor at 0; a
       // missing color key also yields 0.
       Bundle extras=getIntent().getExtras();
        try {
            initialColor=extras.getInt("color");
        }catch(Exception e){


        }
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        AppConstants.homeChanged = false;
        // Each main screen starts with an empty shared item cache.
        AppConstants.cachedItems = new ArrayList<>();
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(" ");
        setupToolbar();
        Toolbar toolbars = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbars);
        ActionBar ab = getSupportActionBar();
        // The home indicator shows a menu icon, and onOptionsItemSelected opens the drawer when it
        // is tapped.
        ab.setHomeAsUpIndicator(R.drawable.ic_menu);
        ab.setDisplayHomeAsUpEnabled(true);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.detail_tabs);
        setupTabs();
        // Screen size in pixels is stored globally for other screens to read.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        AppConstants.screenWidth = metrics.widthPixels;
        AppConstants.screenHeight = metrics.heightPixels;
        // Swiping the pager selects the matching tab, which runs TabSelectedListener. Together
        // with setCurrentItem there, this keeps tab and page in sync both ways.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        // A stored url in the jdapp preferences is the same activation marker ProActivity checks;
        // when it is present, the first drawer item is hidden.
        SharedPreferences sharedPrefs = getSharedPreferences("jdapp", 0);
        if( sharedPrefs.contains("url") ) {
            navigationView.getMenu().getItem(0).setVisible(false);
        }
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // REORDER_TO_FRONT brings an existing instance of the target screen forward
                // instead of stacking a new one.
                if (menuItem.getItemId() == R.id.navigation_item_activate) {
                    Intent in = new Intent(MainActivity.this, ProActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(in);
                } else if (menuItem.getItemId() == R.id.navigation_item_fav) {
                    Intent in = new Intent(MainActivity.this, FavouritelistActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(in);
                } else if (menuItem.getItemId() == R.id.navigation_item_download) {
                    Intent in = new Intent(MainActivity.this, DownloadlistActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(in);
                } else if (menuItem.getItemId() == R.id.navigation_item_rate) {
                    // Opens this package's store page through a VIEW intent.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName())));
                }   else if (menuItem.getItemId() == R.id.navigation_item_share) {

                    // Sends a plain-text message with the app name and its store link to any app
                    // that accepts ACTION_SEND.
                    Intent share = new Intent();
                    share.setAction(android.content.Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(android.content.Intent.EXTRA_TEXT, "Get free  "+getString(R.string.app_name) +" at here : " + "\nhttps://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName());
                    startActivity(share);
                } else if (menuItem.getItemId() == R.id.navigation_item_more) {
                    Intent in = new Intent(Intent.ACTION_VIEW);
                    in.setData(Uri.parse("https://play.google.com/store/apps/developer?id=" + MainActivity.this.getString(R.string.moreapps)));
                    MainActivity.this.startActivity(in);
                }
                // Every choice closes the drawer, and returning true marks the item as handled.
                drawerLayout.closeDrawers();

                return true;
            }
        });

    }

    //handle the option selections here
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consume = false;
        switch (item.getItemId()) {
            // android.R.id.home is the toolbar's menu icon here, so it opens the drawer from the
            // start edge rather than navigating up.
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                consume = true;
                break;

            default:
                consume = super.onOptionsItemSelected(item);
                break;
        }
        return consume;
    }

    /**
     * Recolors the UI on each tab selection. Unselect and reselect do nothing, so reselecting a
     * tab keeps its color.
     */
    class TabSelectedListener implements TabLayout.OnTabSelectedListener {
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public void onTabSelected(TabLayout.Tab tab) {
            // The splash color is used once, for the first selection, and then cleared so later
            // selections draw random colors.
            if (initialColor != 0) {
                currentColor = initialColor;
                initialColor = 0;
            } else {
                currentColor = randomColor();
            }
            float[] hsv = new float[3];
            Color.colorToHSV(currentColor, hsv);
            // Scaling the HSV value by 0.8 makes the status bar darker than the toolbar; for
            // example, a value of 0.45 becomes 0.36.
            hsv[2] *= 0.8f; // value component
            // Status bar coloring needs Lollipop. Translucency is cleared and system bar
            // backgrounds are enabled so setStatusBarColor takes effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.HSVToColor(hsv));
            }
            collapsingToolbar.setBackgroundColor(currentColor);
            // Other screens read this so their bars match the main screen.
            AppConstants.themeColor = currentColor;
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Tabs are rebuilt only when another screen has flagged a home list change, and the flag
        // is cleared after the rebuild.
        if (AppConstants.homeChanged) {
            setupTabs();
            AppConstants.homeChanged = false;
        }
    }

}
