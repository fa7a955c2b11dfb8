/*
 * Lists the files in the app's external Pictures folder as a two-column grid of paths and names,
 * sorted by name, and hands them to LocalImageAdapter. The same folder method is the download
 * target of ImageActivity, so both screens agree on where files live. The grid and empty text come
 * from FavouritelistActivity's shared helpers, and the listing is rebuilt on every resume.
 */
package com.brinovik.sexybride.hotwallpapers.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.brinovik.sexybride.hotwallpapers.adapters.LocalImageAdapter;

import java.io.File;
import java.util.Arrays;

/**
 * The downloaded image files, by name, in a grid; a tap opens DownloadImageActivity. The folder
 * is read again on every resume.
 */
public class DownloadlistActivity extends AppCompatActivity {

    /**
     * Created once in onCreate; onResume only swaps its adapter.
     */
    private RecyclerView recyclerView;

    /** The folder that ImageActivity downloads into. */
    static File folder(Context context) {
        // An app-specific folder under external storage, so files here go with the app when it is
        // uninstalled.
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the content view and returns the grid, so it must run before onResume touches
        // recyclerView.
        recyclerView = FavouritelistActivity.setupList(this, "Downloads");
    }

    @Override
    protected void onResume() {
        // Rebuilt on each resume so that a file deleted from the pager is gone from the grid on
        // return.
        super.onResume();
        File[] files = folder(this).listFiles();
        // listFiles gives null rather than an empty array when the folder does not exist or cannot
        // be read.
        if (files == null) {
            files = new File[0];
        }
        // File ordering compares path strings, so within one folder this sorts by file name:
        // "Animals_animals_2.png" comes before "Nature_nature_1.png" and lands at row 0.
        Arrays.sort(files);
        // Index i of paths and names always refers to the same file, which the adapter and pager
        // rely on.
        String[] paths = new String[files.length];
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getPath();
            names[i] = files[i].getName();
        }
        FavouritelistActivity.showEmpty(this, files.length == 0);
        // A fresh adapter per resume, rather than a notify call, so the grid matches the folder
        // exactly.
        recyclerView.setAdapter(new LocalImageAdapter(this, paths, names, recyclerView));
    }
}
