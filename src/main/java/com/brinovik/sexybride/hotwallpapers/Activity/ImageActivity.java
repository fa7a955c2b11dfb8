/*
 * Shows one wallpaper from a Gson-encoded list passed in the intent, with actions to favourite,
 * download and apply it. The chosen item is copied into an ImageFavist, which is the form the
 * favourites store reads and writes, and the icon is refreshed from the store after each change.
 * Download and apply share one AsyncTask that streams the big image URL either into a new file in
 * DownloadlistActivity's folder or into the system wallpaper. Only apply shows a blocking loading
 * dialog, and the task's result handler dismisses it.
 */
package com.brinovik.sexybride.hotwallpapers.Activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinovik.sexybride.hotwallpapers.Data.ImageFavist;
import com.brinovik.sexybride.hotwallpapers.Data.ImageItemsData;
import com.brinovik.sexybride.hotwallpapers.R;
import com.brinovik.sexybride.hotwallpapers.Utils.AppConstants;
import com.brinovik.sexybride.hotwallpapers.Utils.HomeFavouriteStore;
import com.brinovik.sexybride.hotwallpapers.Utils.ImageListParser;
import com.brinovik.sexybride.hotwallpapers.Utils.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Shows the image at "ImagePosition" of the Gson list "list_as_string", with its resolution and
 * category. The FAB toggles it as a favourite, DOWNLOAD saves it into the downloads folder as
 * "<title>_<time>.<ext>", and APPLY sets it as the wallpaper.
 */
public class ImageActivity extends AppCompatActivity {

    /**
     * Public so code outside the activity can reach the button.
     */
    public FloatingActionButton favoriteButton;
    /**
     * The store's favouriteChecked and favouriteAdded flags are read right after the calls that
     * set them, so this one instance is shared by every handler.
     */
    public HomeFavouriteStore favorites;
    ImageFavist currentImage;
    /**
     * Created only on apply and dismissed only in ImageTask's result for the wallpaper case.
     */
    LoadingDialog progressDialog;

    /**
     * checkFavourite must run first, because it sets the favouriteChecked flag this method reads
     * straight after.
     */
    private void updateFavoriteIcon() {
        favorites.checkFavourite(this, currentImage);
        if (favorites.favouriteChecked) {
            favoriteButton.setImageResource(R.drawable.ic_favorite_white);
        } else {
            favoriteButton.setImageResource(R.drawable.ic_favorite_border_white);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singleimage);
        // The list may hold null loading rows, but never at the tapped position.
        List<ImageItemsData> list = new Gson().fromJson(getIntent().getStringExtra("list_as_string"),
                new TypeToken<List<ImageItemsData>>() {
                }.getType());
        // A missing position extra selects the first item.
        final ImageItemsData item = list.get(getIntent().getIntExtra("ImagePosition", 0));
        // The favourites store works on ImageFavist, so the fields it needs are copied here once
        // and reused by every button.
        currentImage = new ImageFavist();
        currentImage.setTitledata(item.getTitledata());
        currentImage.setImage(item.getImage());
        currentImage.setBigimage(item.getBigimage());
        currentImage.setResolution(item.getResolution());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn).setBackgroundColor(AppConstants.themeColor);
        findViewById(R.id.progressBar1).startAnimation(AnimationUtils.loadAnimation(this, R.anim.loading_rotation));
        // The large image is loaded here, not the thumbnail URL.
        Glide.with(this).load(item.getBigimage()).into((ImageView) findViewById(R.id.thumbnail));
        ((TextView) findViewById(R.id.text_res)).setText(item.getResolution());
        ((TextView) findViewById(R.id.text_cat)).setText(item.getTitledata());

        favorites = new HomeFavouriteStore();
        favoriteButton = (FloatingActionButton) findViewById(R.id.fab);
        favoriteButton.setBackgroundTintList(ColorStateList.valueOf(AppConstants.themeColor));
        // Called before any click so the icon shows the saved state on open.
        updateFavoriteIcon();
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When favouriteAdded is set after this call, a snackbar offers removal; only its
                // YES action removes the image.
                favorites.addToFavourites(getApplicationContext(), currentImage);
                if (favorites.favouriteAdded) {
                    Snackbar snackbar = Snackbar.make(v, "Remove from Favourites?", Snackbar.LENGTH_LONG)
                            .setAction("YES", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    favorites.removeFromFavourites(getApplicationContext(), currentImage);
                                    Toast.makeText(getApplicationContext(), "Removed this Image from Favourites", Toast.LENGTH_SHORT).show();
                                    // Refreshes inside the action because the outer refresh has
                                    // already run by the time YES is tapped.
                                    updateFavoriteIcon();
                                }
                            });
                    snackbar.setActionTextColor(Color.RED);
                    // snackbar_text is the support design library's id for the snackbar's message
                    // view.
                    TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    snackbar.show();
                }
                // Runs on every click, whether or not the snackbar was shown.
                updateFavoriteIcon();
            }
        });

        findViewById(R.id.btn_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = item.getBigimage();
                String name = url.substring(url.lastIndexOf('/') + 1);
                String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
                // The title plus the current millisecond keeps repeat downloads of one image from
                // overwriting each other, for example "Nature_<millis>.png".
                File file = new File(DownloadlistActivity.folder(ImageActivity.this),
                        item.getTitledata() + "_" + System.currentTimeMillis() + ext);
                new ImageTask(file).execute(url);
            }
        });
        findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = new LoadingDialog(ImageActivity.this);
                // Not cancelable, so back cannot close it while the wallpaper is still being
                // written.
                progressDialog.setCancelable(false);
                progressDialog.show();
                // A null file selects the wallpaper path in ImageTask.
                new ImageTask(null).execute(item.getBigimage());
            }
        });
    }

    /**
     * Reads the image at the given URL off the main thread into file, or, when file is null, into
     * the wallpaper.
     */
    class ImageTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Null means apply as wallpaper; otherwise the file to write.
         */
        private final File file;

        ImageTask(File file) {
            this.file = file;
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            // Both streams are opened with try-with-resources, so the output closes before the
            // input, even when a read or write fails.
            try (InputStream in = ImageListParser.openStream(urls[0])) {
                if (file == null) {
                    // Context.setWallpaper reads the stream to its end and replaces the system
                    // wallpaper.
                    setWallpaper(in);
                } else {
                    try (OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        // Copies in 8 KB chunks until read reports the end of the stream with -1.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
                // True only when the stream opened and was fully consumed; any IOException gives
                // false.
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean done) {
            String text;
            // The same null test as doInBackground picks which message to show and whether the
            // loading dialog exists.
            if (file == null) {
                progressDialog.dismiss();
                text = done ? "Set As Wallpaper Successfully" : "Could not set the wallpaper";
            } else {
                // Only the folder name is shown, which for the app's Pictures folder reads
                // "Downloaded to Pictures".
                text = done ? "Downloaded to " + file.getParentFile().getName() : "Download failed";
            }
            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
        }
    }
}
