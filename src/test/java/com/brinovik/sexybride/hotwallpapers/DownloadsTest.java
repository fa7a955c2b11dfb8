/*
 * Robolectric tests of the downloads flow: the drawer opens the list, a tap opens the pager at
 * that row, and the page's favourite, full-screen, delete and apply actions are driven through
 * their views. openDownloads seeds the app's Pictures folder from feed files named by the
 * "feeds.dir" system property, and openPage waits until the tapped page has filled its resolution
 * text. The apply tests answer the storage permission request by hand and check the wallpaper, the
 * dialog and the toast that result.
 */
package com.brinovik.sexybride.hotwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovik.sexybride.hotwallpapers.Activity.DownloadImageActivity;
import com.brinovik.sexybride.hotwallpapers.Activity.DownloadImageViewTestActivity;
import com.brinovik.sexybride.hotwallpapers.Activity.DownloadlistActivity;
import com.brinovik.sexybride.hotwallpapers.Activity.MainActivity;
import com.brinovik.sexybride.hotwallpapers.Fragment.SingleDownloadimageFragment;
import com.brinovik.sexybride.hotwallpapers.Utils.DitheredBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    /** The downloads list, opened from the drawer, with the given feed images downloaded. */
    static DownloadlistActivity openDownloads(String... images) throws Exception {
        // A fresh MainActivity, not activated, whose files folder is the one DownloadlistActivity
        // lists.
        MainActivity main = TestApp.start(false).get();
        File folder = main.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        for (String image : images) {
            File source = new File(System.getProperty("feeds.dir"), image);
            Files.copy(source.toPath(), new File(folder, source.getParentFile().getName() + "_" + source.getName()).toPath());
        }
        Menu menu = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        // Opens downloads through the drawer item itself, then builds the activity from the intent
        // that item started.
        menu.performIdentifierAction(R.id.navigation_item_download, 0);
        // setup runs create, start and resume, so onResume has already listed the copied files.
        return Robolectric.buildActivity(DownloadlistActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The pager that openPage opened last. */
    static ActivityController<DownloadImageActivity> pagerController;

    /** The pager opened by tapping row of the downloads list, and the page it shows. */
    static SingleDownloadimageFragment openPage(DownloadlistActivity list, int row) {
        RecyclerView grid = list.findViewById(R.id.recycler_view);
        // Lets the grid lay out its rows before one is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.tap(grid, row);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(DownloadImageActivity.class.getName(), intent.getComponent().getClassName());
        pagerController = Robolectric.buildActivity(DownloadImageActivity.class, intent).setup();
        DownloadImageActivity pager = pagerController.get();
        // Checks the static pager field the activity exposes, so the page index comes from the
        // intent's position.
        assertEquals(row, DownloadImageActivity.imageList.getCurrentItem());
        for (Fragment fragment : pager.getSupportFragmentManager().getFragments()) {
            // The pager also builds neighbouring pages, so the tapped one is picked out by its
            // "ARG_PAGE" argument.
            if (fragment.getArguments().getInt("ARG_PAGE") == row) {
                SingleDownloadimageFragment page = (SingleDownloadimageFragment) fragment;
                TextView resolution = page.getView().findViewById(R.id.text_res);
                // The resolution text is filled only once the page has read its image, so a
                // non-empty value means the page is ready.
                TestApp.idleUntil(() -> resolution.getText().length() > 0);
                return page;
            }
        }
        throw new AssertionError("no page " + row);
    }

    @Test
    public void downloadsListOpensThePagerAtTheTappedFile() throws Exception {
        DownloadlistActivity empty = openDownloads();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.datanotavailable).getVisibility());

        // Sorted by name, Animals is row 0 and Nature is row 1.
        DownloadlistActivity list = openDownloads("Animals/animals_2.png", "Nature/nature_1.png");
        assertEquals(View.GONE, list.findViewById(R.id.datanotavailable).getVisibility());
        View page = openPage(list, 1).getView();
        assertEquals("Nature", ((TextView) page.findViewById(R.id.text_cat)).getText().toString());
        // The Nature test image is 120 by 160 pixels.
        assertEquals("120 X 160", ((TextView) page.findViewById(R.id.text_res)).getText().toString());
        // On a downloaded page the download button is relabelled for deleting.
        assertEquals("DELETE", ((TextView) page.findViewById(R.id.btn_download)).getText().toString());
    }

    @Test
    public void downloadedImageIsFavouritedAndShownFullScreen() throws Exception {
        SingleDownloadimageFragment page = openPage(openDownloads("Nature/nature_1.png"), 0);
        page.favoriteButton.performClick();
        assertEquals("Added to Favourites", ShadowToast.getTextOfLatestToast());
        // The second click finds the image already saved, so it offers removal instead.
        page.favoriteButton.performClick();
        // Runs the queued work so the snackbar is shown before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Remove from Favourites?", ((TextView) page.getActivity().findViewById(R.id.snackbar_text)).getText().toString());

        page.getView().findViewById(R.id.thumbnail).performClick();
        Intent intent = shadowOf(page.getActivity()).getNextStartedActivity();
        DownloadImageViewTestActivity full = Robolectric.buildActivity(DownloadImageViewTestActivity.class, intent).setup().get();
        ImageView image = (ImageView) ((android.view.ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(image.getDrawable() instanceof DitheredBitmapDrawable);
        // Decoded at full size, so the width equals the file's 120 pixels.
        assertEquals(120, image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void deleteAsksThenDeletesTheFileAndReopensTheList() throws Exception {
        // Row 0 is the Animals file because of the sorted order.
        SingleDownloadimageFragment page = openPage(openDownloads("Animals/animals_2.png", "Nature/nature_1.png"), 0);
        page.getView().findViewById(R.id.btn_download).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Only the positive button deletes; the file is still present until it is pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File folder = page.getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        assertFalse(new File(folder, "Animals_animals_2.png").exists());

        // After deleting, the page starts the list again, which reads the folder afresh and finds
        // one file left.
        Intent intent = shadowOf(page.getActivity()).getNextStartedActivity();
        DownloadlistActivity list = Robolectric.buildActivity(DownloadlistActivity.class, intent).setup().get();
        assertEquals(1, FeedsTest.rows(list.findViewById(R.id.recycler_view)));
    }

    /** Answers the storage permission request that the activity made, as the system's dialog does. */
    static void answerStorage(ShadowActivity activity, int result) {
        // The permission request leaves the activity as an intent started for a result, and the
        // reply carries the names and results extras in the same form the system's dialog uses.
        Intent request = activity.getNextStartedActivityForResult().intent;
        activity.receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void applyAsksForStorageThenSetsTheWallpaperOrGivesUp() throws Exception {
        SingleDownloadimageFragment page = openPage(openDownloads("Nature/nature_1.png"), 0);
        ShadowActivity activity = shadowOf(page.getActivity());
        View apply = page.getView().findViewById(R.id.btn_apply);

        apply.performClick();
        // A denial leaves no loading dialog showing.
        answerStorage(activity, PackageManager.PERMISSION_DENIED);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        apply.performClick();
        // The loading dialog opens as soon as apply is tapped, before the permission answer.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        answerStorage(activity, PackageManager.PERMISSION_GRANTED);
        // Waits for the background task to finish and close the dialog.
        TestApp.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Set As Wallpaper Successfully", ShadowToast.getTextOfLatestToast());
        // The shadow keeps the last bitmap set as the system wallpaper, so a non-null value proves
        // the image was applied.
        assertNotNull(shadowOf(WallpaperManager.getInstance(page.getActivity())).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void applyEndingAfterThePagerIsGoneLeavesItBe() throws Exception {
        SingleDownloadimageFragment page = openPage(openDownloads("Nature/nature_1.png"), 0);
        // Granted beforehand so apply does not stop to ask.
        shadowOf(page.getActivity().getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WallpaperManager wallpapers = WallpaperManager.getInstance(page.getActivity());
        page.getView().findViewById(R.id.btn_apply).performClick();
        // The main looper stands still, so the task's report waits on it.
        TestApp.waitUntil(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null, () -> { });
        // The screen turns or closes before the task reports back.
        pagerController.pause().stop().destroy();
        // Gives the background task time to finish after the pager is destroyed.
        Thread.sleep(200);
        // Now runs the task's queued report on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // No toast means the report did nothing once its screen was gone.
        assertNull(ShadowToast.getLatestToast());
    }
}
