/*
 * Robolectric tests of the image viewer and the favourites. The viewer is opened by tapping the
 * Recent tab's first image, then made to download it into the app's external Pictures folder and
 * set it as the system wallpaper. An image marked favourite shows up in FavouritelistActivity and
 * is removed from FavImageActivity. The tests also check HomeFavouriteStore's favourites list by
 * itself. The feed server rule and the FeedsTest helpers supply the data and find the grid.
 */
package com.brinovik.sexybride.hotwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinovik.sexybride.hotwallpapers.Activity.FavImageActivity;
import com.brinovik.sexybride.hotwallpapers.Activity.FavouritelistActivity;
import com.brinovik.sexybride.hotwallpapers.Activity.ImageActivity;
import com.brinovik.sexybride.hotwallpapers.Activity.MainActivity;
import com.brinovik.sexybride.hotwallpapers.Data.ImageFavist;
import com.brinovik.sexybride.hotwallpapers.Fragment.SampleFragment;
import com.brinovik.sexybride.hotwallpapers.Utils.HomeFavouriteStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    @Rule
    public final ExternalResource feeds = TestApp.feeds();

    /** The viewer of the first image of the Recent tab, opened by tapping it. */
    static Intent tapFirstRecentImage() {
        MainActivity main = TestApp.start(true).get();
        RecyclerView grid = FeedsTest.grid(FeedsTest.page(main, SampleFragment.class).getView());
        // TestApp.tap needs a bound holder at position 0, not just a row count, so the test waits
        // for both.
        TestApp.idleUntil(() -> FeedsTest.rows(grid) > 0 && grid.findViewHolderForAdapterPosition(0) != null);
        TestApp.tap(grid, 0);
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), viewer.getComponent().getClassName());
        return viewer;
    }

    @Test
    public void viewerShowsTheImageDownloadsItAndSetsTheWallpaper() {
        ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class, tapFirstRecentImage()).setup().get();
        String category = ((TextView) viewer.findViewById(R.id.text_cat)).getText().toString();
        // The Recent tab's first image may come from any of the four categories, so any of them is
        // accepted.
        assertTrue(category.matches("Animals|Miscellaneous|Nature|Tollywood"));
        assertTrue(((TextView) viewer.findViewById(R.id.text_res)).getText().toString().matches("\\d+ X 160"));

        viewer.findViewById(R.id.btn_download).performClick();
        // The download goes to the app's external Pictures folder, and its toast names that
        // folder.
        File folder = viewer.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        TestApp.idleUntil(() -> ShadowToast.showedToast("Downloaded to " + folder.getName()));
        // Exactly one file is expected, named after the category with a number and .png, and not
        // empty.
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches(category + "_\\d+\\.png"));
        assertTrue(files[0].length() > 0);

        viewer.findViewById(R.id.btn_apply).performClick();
        // Applying shows a dialog that stays up while the wallpaper is set. Once the dialog
        // closes, the shadow WallpaperManager must hold a system bitmap.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestApp.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Set As Wallpaper Successfully", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void favouriteShowsInFavouritesWhereItsViewerRemovesIt() {
        ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class, tapFirstRecentImage()).setup().get();
        // The first click adds with a toast. The second only asks through a Snackbar, so the
        // favourite stays stored for the list below.
        viewer.favoriteButton.performClick();
        assertEquals("Added to Favourites", ShadowToast.getTextOfLatestToast());
        viewer.favoriteButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Remove from Favourites?", ((TextView) viewer.findViewById(R.id.snackbar_text)).getText().toString());

        ActivityController<FavouritelistActivity> list = Robolectric.buildActivity(FavouritelistActivity.class).setup();
        RecyclerView grid = list.get().findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, FeedsTest.rows(grid));
        TestApp.tap(grid, 0);
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(FavImageActivity.class.getName(), intent.getComponent().getClassName());
        // The list is stopped while FavImageActivity shows. Restarting it later makes it read the
        // store again, which leaves the grid empty and the empty text visible.
        list.pause().stop();

        FavImageActivity favourite = Robolectric.buildActivity(FavImageActivity.class, intent).setup().get();
        favourite.favoriteButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the Snackbar's action is what actually removes the favourite.
        favourite.findViewById(R.id.snackbar_action).performClick();
        assertEquals("Removed this Image from Favourites", ShadowToast.getTextOfLatestToast());
        list.restart().resume();
        assertEquals(0, FeedsTest.rows(grid));
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.datanotavailable).getVisibility());
    }

    @Test
    public void favouritesMatchByImageAndRemoveTheFirstMatch() {
        Context context = RuntimeEnvironment.getApplication();
        HomeFavouriteStore store = new HomeFavouriteStore();
        // Before anything is saved the favourites list is null.
        assertNull(store.getFavouriteList(context));
        store.addToFavourites(context, image("x", "First"));
        store.addToFavourites(context, image("y", "Second"));
        assertFalse(store.favouriteAdded);
        // Favourites match by bigimage, so adding "x" again sets favouriteAdded and leaves the
        // size at 2.
        store.addToFavourites(context, image("x", "Again"));
        assertTrue(store.favouriteAdded);
        assertEquals(2, store.getFavouriteList(context).size());
        // Removal also matches by bigimage. Afterwards "x" is not found, "y" is found and "Second"
        // is now the first entry.
        store.removeFromFavourites(context, image("x", null));
        store.checkFavourite(context, image("x", null));
        assertFalse(store.favouriteChecked);
        store.checkFavourite(context, image("y", null));
        assertTrue(store.favouriteChecked);
        assertEquals("Second", store.getFavouriteList(context).get(0).getTitledata());
    }

    /**
     * Builds an ImageFavist with only the fields that the store's matching and these asserts read.
     */
    static ImageFavist image(String bigimage, String title) {
        ImageFavist image = new ImageFavist();
        image.setBigimage(bigimage);
        image.setTitledata(title);
        return image;
    }
}
