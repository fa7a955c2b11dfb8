package com.brinovik.sexybride.hotwallpapers.Utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.brinovik.sexybride.hotwallpapers.Data.Homelist;
import com.brinovik.sexybride.hotwallpapers.Data.ImageItemsData;
import com.brinovik.sexybride.hotwallpapers.Data.ItemsData;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the screens, and the feed URLs. Every feed lives under BASE_URL, the one setting
 * that says where the wallpaper feed server is.
 */
public class AppConstants {

    public static final String BASE_URL = "http://localhost:8089/";
    /** The category feed that the Home tab shows. */
    public static final String HOME_URL = BASE_URL + "categories";
    /** The Recent feed: the second tab's category. */
    public static final String DEFAULT_URL = BASE_URL + "feed/recent";
    public static final String defaultCategoryId = DEFAULT_URL;
    /** The page that a tab loads when its grid is scrolled near the end. */
    public static final String DEFAULT_PAGE_URL = DEFAULT_URL + "?page=2";

    /** The next page link of the last feed read, "" until a feed names one. */
    public static String nextPageUrl = "";

    public static boolean homeChanged;
    public static ArrayList<Homelist> homeList = new ArrayList<>();
    public static List<ItemsData> homeItems = new ArrayList<>();
    public static ArrayList<ImageItemsData> cachedItems = new ArrayList<>();

    public static int screenWidth;
    public static int screenHeight;
    public static int themeColor = 0xFF455A64;

    public static String url;
    public static String url1;

    public static boolean imageViewerFlag;
    public static boolean fromFavourites;
    public static int favImagePosition;
    public static boolean adShown;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDisplayWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
