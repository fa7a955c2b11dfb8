/*
 * Shows a paged two-column image grid for the category id passed as "CAT_ID". An empty id shows
 * the empty-data text. Otherwise InitialLoadTask parses the first page through ImageListParser off
 * the main thread and installs a TabImageListAdapter over the images list. When the adapter's load
 * listener fires, a null placeholder row appears for five seconds, then goes away, and
 * ImageLoadTask loads nextPageUrl and appends to the same list. Both tasks and the listener share
 * the images and nextPageUrl fields.
 */
package com.brinovik.sexybride.hotwallpapers.Fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovik.sexybride.hotwallpapers.Data.ImageItemsData;
import com.brinovik.sexybride.hotwallpapers.R;
import com.brinovik.sexybride.hotwallpapers.Utils.AppConstants;
import com.brinovik.sexybride.hotwallpapers.Utils.ImageListParser;
import com.brinovik.sexybride.hotwallpapers.adapters.TabImageListAdapter;
import com.brinovik.sexybride.hotwallpapers.listeners.ActionCallback;

import java.util.List;

public class SampleFragment extends Fragment {

    private View rootView;
    private String categoryId;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private ImageListParser imageFetcher;
    private TabImageListAdapter imageAdapter;
    public List<ImageItemsData> images;
    /**
     * URL for the next ImageLoadTask; fetches and appends set it to AppConstants.DEFAULT_PAGE_URL,
     * and the load listener sets it to "" once it starts a load.
     */
    public String nextPageUrl;
    private ImageView progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sample, container, false);
        progressBar = (ImageView) rootView.findViewById(R.id.progressBar1);
        emptyText=(TextView) rootView.findViewById(R.id.datanotavailable);
        Animation rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_rotation);
        progressBar.startAnimation(rotateAnimation);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        // The arguments must exist and carry "CAT_ID"; a missing key yields null, and the equals
        // call below then throws.
        categoryId = getArguments().getString("CAT_ID");

        // An empty id never starts a load, so the loader is stopped here and the empty text shown.
        if(categoryId.equals("")){
            progressBar.clearAnimation();
            progressBar.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
        else{
            // pass url string
            new InitialLoadTask().execute(new String[]{categoryId});
        }
        // Setting the layout manager after execute works because onPostExecute, which sets the
        // adapter, is posted to this same main thread and runs only after onCreateView returns.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        return rootView;
    }

    public class InitialLoadTask extends AsyncTask {

        @Override
        protected void onPreExecute() {

        }


        /**
         * Keeps only the parser for the last URL and parses on the background thread, storing the
         * result straight into the images field before showImages reads it.
         */
        protected List<ImageItemsData> fetchImages(String... urls) {
            for (String url : urls) {

                imageFetcher = new ImageListParser(url);
            }
            images = imageFetcher.parseItems();
            nextPageUrl = AppConstants.DEFAULT_PAGE_URL;
            return images;
        }

        /**
         * Ignores its items argument and gives the adapter the images field; both are the same
         * list that fetchImages returned.
         */
        protected void showImages(List<ImageItemsData> items) {
            progressBar.clearAnimation();
            progressBar.setVisibility(View.GONE);
            imageAdapter = new TabImageListAdapter(getActivity(),
                    SampleFragment.this.images, recyclerView);
            recyclerView.setAdapter(imageAdapter);
            imageAdapter.setLoadListener(new ActionCallback() {
                @Override
                public void onTriggered() {
                    Log.e("haint", "Load More");
                    // While this null is in the list it stands for the loading row, so anything
                    // reading images during that time must allow a null entry.
                    images.add(null);
                    imageAdapter.notifyItemInserted(images.size() - 1);

                    //Load more data for reyclerview
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("haint", "Load More 2");

                            //Remove loading item

                            images.remove(images.size() - 1);
                            // With 20 images the null sits at index 20; after it is removed,
                            // size() is 20 again, which is why notifyItemRemoved uses size() and
                            // not size() - 1.
                            imageAdapter.notifyItemRemoved(images.size());

                            // != compares references. The "" stored below is the interned literal,
                            // so a second trigger is skipped until a fetch or append sets
                            // nextPageUrl to DEFAULT_PAGE_URL again.
                            if(nextPageUrl!="") {
                                new ImageLoadTask().execute(new String[]{nextPageUrl});
                                nextPageUrl = "";
                            }
                        }
                    }, 5000);

                }
            });
            imageAdapter.notifyDataSetChanged();

        }


        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Object items) {

            showImages((List<ImageItemsData>) items);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            updateProgress((Void[]) values);
        }

        protected void updateProgress(Void... values) {

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchImages((String[]) params);
        }
    }

    /**
     * Loads a following page into a separate list on the background thread, so the list on screen
     * is not touched there, then appends it on the main thread after the pages already shown.
     */
    public class ImageLoadTask extends AsyncTask {

        @Override
        protected void onPreExecute() {

        }

        protected List<ImageItemsData> fetchImages(String... urls) {
            for (String url : urls) {

                imageFetcher = new ImageListParser(url);
            }
            List<ImageItemsData> fimages = imageFetcher.parseItems();
            nextPageUrl = AppConstants.DEFAULT_PAGE_URL;
            return fimages;
        }

        protected void showImages(List<ImageItemsData> fimages) {
            for (int i = 0; i < fimages.size(); i++) {
                images.add(fimages.get(i));
            }
            // With 20 shown and 20 fetched, the grid now holds 40; resetting nextPageUrl lets the
            // next trigger start another load.
            nextPageUrl = AppConstants.DEFAULT_PAGE_URL;
            imageAdapter.notifyDataSetChanged();
            imageAdapter.resetLoading();
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Object items) {

            showImages((List<ImageItemsData>) items);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            updateProgress((Void[]) values);
        }

        protected void updateProgress(Void... values) {

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchImages((String[]) params);
        }
    }

}
