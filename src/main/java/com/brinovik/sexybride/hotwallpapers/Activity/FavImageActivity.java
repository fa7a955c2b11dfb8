package com.brinovik.sexybride.hotwallpapers.Activity;

/**
 * The image viewer opened from the favourites list. FavoriteImageAdapter sends ImageFavist rows,
 * whose fields are those of ImageItemsData, so ImageActivity reads them as they are.
 */
public class FavImageActivity extends ImageActivity {
}
