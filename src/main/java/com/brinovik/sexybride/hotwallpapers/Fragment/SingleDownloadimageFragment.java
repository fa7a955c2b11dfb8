/*
 * Shows one local image file, chosen by a page index from a list of paths, with actions to
 * favourite it, delete it, open it full screen and set it as wallpaper. newInstance packs the
 * paths, display names and index into the arguments, and onCreate unpacks them. onCreateView
 * builds the toolbar, loads the file with Glide and wires the buttons. The ImageFavist for the
 * image is only built when Glide delivers the bitmap, so the favourite state depends on that load
 * having finished. Setting the wallpaper goes through a blocking loading dialog, the storage
 * permission check and WallpaperSetTask.
 */
package com.brinovik.sexybride.hotwallpapers.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brinovik.sexybride.hotwallpapers.Activity.DownloadImageActivity;
import com.brinovik.sexybride.hotwallpapers.Activity.DownloadImageViewTestActivity;
import com.brinovik.sexybride.hotwallpapers.Activity.DownloadlistActivity;
import com.brinovik.sexybride.hotwallpapers.Data.ImageFavist;
import com.brinovik.sexybride.hotwallpapers.R;
import com.brinovik.sexybride.hotwallpapers.Utils.AppConstants;
import com.brinovik.sexybride.hotwallpapers.Utils.HomeFavouriteStore;
import com.brinovik.sexybride.hotwallpapers.Utils.LoadingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SingleDownloadimageFragment extends Fragment {

    public FloatingActionButton favoriteButton;
    /**
     * Created in onCreateView; its favouriteChecked and favouriteAdded flags are read right after
     * checkFavourite and addToFavourites, so they carry the outcome of the last call.
     */
    public HomeFavouriteStore favorites;
    /**
     * Null until Glide's onResourceReady builds it; the favourite button and updateFavoriteIcon
     * pass it to the store as it is.
     */
    ImageFavist currentImage;
    ImageView thumbnail;
    View rootView;
    TextView resolutionText, categoryText;
    /**
     * Index into both imagePaths and imageNames; both arrays must have an entry there, or the
     * lookups in onCreateView throw.
     */
    int position;
    String[] imagePaths;
    String[] imageNames;
    /**
     * Assigned only when the apply button is tapped, so the dismiss calls in the permission, file
     * and task paths rely on that tap having come first.
     */
    LoadingDialog progressDialog;

    public SingleDownloadimageFragment() {
    }
    /**
     * Passing everything through the argument Bundle lets it come back when the system re-creates
     * the fragment; onCreate reads the same three keys. data and datanames are parallel arrays,
     * both indexed by page.
     */
    public static SingleDownloadimageFragment newInstance(String[] data, String[] datanames, int page) {

        Bundle args = new Bundle();
        args.putStringArray("ARG_data", data);
        args.putStringArray("ARG_names", datanames);
        args.putInt("ARG_PAGE", page);
        SingleDownloadimageFragment fragment = new SingleDownloadimageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The same code is checked in onRequestPermissionsResult, so only answers to this request lead
     * to setting the wallpaper.
     */
    private final int permissionRequestCode = 123;

    /**
     * checkFavourite leaves its answer in the store's favouriteChecked field instead of returning
     * it, so it must run before that field is read.
     */
    private void updateFavoriteIcon() {
        favorites.checkFavourite(getActivity(), currentImage);
        if (favorites.favouriteChecked) {
            favoriteButton.setImageResource(R.drawable.ic_favorite_white);
        } else {
            favoriteButton.setImageResource(R.drawable.ic_favorite_border_white);

        }
    }

    /**
     * On API level M and above the storage permission is granted at run time: if it is missing,
     * the request is made and the answer arrives in onRequestPermissionsResult. Earlier levels, or
     * a granted permission, go straight to setting the wallpaper.
     */
    public void requestWallpaper() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            } else {
                setWallpaperFromFile();
            }
        } else
            setWallpaperFromFile();
    }

    /**
     * The answer to the storage permission request: granted sets the wallpaper, refused takes the
     * loading dialog down.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // An empty grantResults array counts as refused.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setWallpaperFromFile();
            } else {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Sets the wallpaper from a file stream off the main thread and closes the stream. onPostExecute
     * reports success only when setWallpaper did not throw.
     */
    class WallpaperSetTask extends AsyncTask<FileInputStream, Void, Void> {
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes background writes
         * visible to onPostExecute on the main thread.
         */
        IOException failure;

        @Override
        protected Void doInBackground(FileInputStream... params) {
            // try-with-resources closes the stream whether or not setWallpaper throws, so this
            // task owns and closes the stream opened in setWallpaperFromFile.
            try (FileInputStream stream = params[0]) {
                // The fragment must still be attached while this runs, since getActivity()
                // supplies the Context for setWallpaper.
                getActivity().setWallpaper(stream);
            } catch (IOException e) {
                e.printStackTrace();
                failure = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The fragment has no activity once its screen closed or turned while the task ran.
            if (getActivity() == null) {
                return;
            }
            progressDialog.dismiss();
            if (failure != null) {
                Toast.makeText(getActivity(), "Could not set the wallpaper", Toast.LENGTH_LONG).show();
                return;
            }
            // Marks the host activity's result as OK for whatever started it; a failure returns
            // earlier and leaves the result untouched.
            getActivity().setResult(Activity.RESULT_OK);
            Toast.makeText(getActivity(), "Set As Wallpaper Successfully", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the file on the main thread, where it is called from the button and the permission
     * answer, and hands the open stream to WallpaperSetTask, which takes over closing it.
     */
    public void setWallpaperFromFile() {


        try {
            // If the file is missing, the exception is printed, no task is started and the loading
            // dialog is taken down.
            File filepath = new File(imagePaths[position]);
            FileInputStream fileInputStream = new FileInputStream(filepath);
            new WallpaperSetTask().execute(fileInputStream);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(getActivity(), "Could not set the wallpaper", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * On OK the file at imagePaths[position] is removed, the list in DownloadImageActivity is told
     * to refresh and DownloadlistActivity is started. The boolean from delete is ignored, so the
     * same steps follow whether or not the file went away.
     */
    public void confirmDelete() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("Delete");
        dialog.setMessage("Would you like to delete?")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        File file = new File(imagePaths[position]);
                        file.delete();

                        // Reaches another activity's list through a static field, which must be
                        // set when this runs.
                        DownloadImageActivity.imageList.getAdapter().notifyDataSetChanged();
                        Intent intent = new Intent(getActivity(), DownloadlistActivity.class);
                        getActivity().startActivity(intent);

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        dialog.create().show();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created through newInstance, since getArguments() is used directly
        // and the keys are read without defaults apart from the int.
        position = getArguments().getInt("ARG_PAGE");
        imagePaths = getArguments().getStringArray("ARG_data");
        imageNames = getArguments().getStringArray("ARG_names");
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_singleimage, container, false);
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.btn);
        layout.setBackgroundColor(AppConstants.themeColor);
        ImageView progress = (ImageView) rootView.findViewById(R.id.progressBar1);
        progress.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.loading_rotation));
        favorites = new HomeFavouriteStore();
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow resets AppConstants.adShown and finishes the host activity instead of
        // popping this fragment.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.adShown=false;
             getActivity().finish();

            }
        });
        TextView mTitle=(TextView) toolbar.findViewById(R.id.title_Sec);
        mTitle.setText("");
        thumbnail = (ImageView) rootView.findViewById(R.id.thumbnail);
        favoriteButton = (FloatingActionButton) rootView.findViewById(R.id.fab);
        favoriteButton.setBackgroundTintList(ColorStateList.valueOf(AppConstants.themeColor));
        resolutionText = (TextView) rootView.findViewById(R.id.text_res);
        // Glide loads the local file asynchronously and is given the screen width and half the
        // screen height as target size; the rest of the setup below runs before the bitmap
        // arrives.
        File img = new File(imagePaths[position]);
        Glide.with(getActivity())
                .load(img)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(AppConstants.getScreenWidth(getActivity()), AppConstants.getScreenHeight(getActivity()) / 2)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                        thumbnail.setImageBitmap(resource);
                        // Width and height come from the decoded bitmap, not the file, so the
                        // resolution shown depends on how Glide sized it for the override.
                        int mWidth = resource.getWidth();
                        int mHeight = resource.getHeight();
                        currentImage = new ImageFavist();
                        currentImage.setBigimage(new File(imagePaths[position]).toString());
                        // The title is the name up to its first underscore: "Beach_01.jpg" gives
                        // "Beach", and a name without an underscore is used whole.
                        String t = imageNames[position];
                        if(t.contains("_")){
                            currentImage.setTitledata(t.substring(0,t.indexOf("_")));
                        }else{
                            currentImage.setTitledata(t);
                        }


                        // Runs only once currentImage exists, so the first icon update has an
                        // image to check.
                        updateFavoriteIcon();
                        resolutionText.setText(String.valueOf(mWidth) + " X " + String.valueOf(mHeight));
                    }
                });

        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.adShown=false;
                // When favouriteAdded is set, a Snackbar offers to remove the image again;
                // otherwise an interstitial ad is requested.
                favorites.addToFavourites(getActivity(), currentImage);
                final InterstitialAd interstitialAd;
                if (favorites.favouriteAdded) {
                    Snackbar snackbar = Snackbar
                            .make(v, "Remove from Favourites?", Snackbar.LENGTH_LONG)
                            .setAction("YES", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    favorites.removeFromFavourites(getActivity(), currentImage);
                                    Toast.makeText(getActivity(), "Removed this Image from Favourites", Toast.LENGTH_SHORT).show();
                                    updateFavoriteIcon();
                                }
                            });

                    snackbar.setActionTextColor(Color.RED);
                    View sbView = snackbar.getView();
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    snackbar.show();
                } else {

                    // A new ad object is built per click; it is shown from onAdLoaded once loaded,
                    // and a failed load does nothing.
                    interstitialAd = new InterstitialAd(getActivity());
                    interstitialAd.setAdUnitId(getString(R.string.Admob_Intrestial));

                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int i) {

                        }

                        @Override
                        public void onAdLoaded() {
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }
                        }

                    });


                }
                // Refreshes the icon right after the add; the Snackbar's YES action refreshes it
                // again after removal.
                updateFavoriteIcon();
            }
        });

        categoryText = (TextView) rootView.findViewById(R.id.text_cat);
        // The category label uses the same first-underscore rule as the favourite title built in
        // onResourceReady.
        String title = imageNames[position];
        if(title.contains("_")){
            String substring = title.substring(0,title.indexOf("_"));
            categoryText.setText(substring);
        }else{
            categoryText.setText(title);
        }



        thumbnail.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             // Opens the full-screen viewer with this one path;
                                             // CLEAR_TOP together with SINGLE_TOP reuses an
                                             // existing viewer instance in the task instead of
                                             // stacking a new one.
                                             Intent intent = new Intent(getActivity(), DownloadImageViewTestActivity.class);
                                             intent.putExtra("list_as_string", imagePaths[position]);
                                             intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                             startActivity(intent);
                                         }
                                     }

        );


        final TextView downloadButton = (TextView) rootView.findViewById(R.id.btn_download);

        // The layout's download button is relabelled and wired to delete, because the image shown
        // here is already a local file.
        downloadButton.setText("DELETE");
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                confirmDelete();

            }
        });

        ((TextView)rootView.findViewById(R.id.btn_apply)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog cannot be cancelled, so it stays up until WallpaperSetTask's
                // onPostExecute dismisses it, or the storage permission is refused, or the file
                // cannot be opened.
                progressDialog = new LoadingDialog(getActivity());
                progressDialog.setCancelable(false);
                progressDialog.show();
                requestWallpaper();
            }
        });

        return rootView;
    }

}
