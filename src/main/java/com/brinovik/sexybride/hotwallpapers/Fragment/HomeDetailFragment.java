/*
 * Shows the home categories as a two-column grid. onCreateView starts a spinning loader and runs
 * CategoryLoadTask on AppConstants.HOME_URL only when the "jdapp" preferences contain a "url" key;
 * otherwise it hides the loader and shows the empty-data text. The task fetches ItemsData through
 * ItemsFetcher on a background thread. Back on the main thread it reorders them, stores them in
 * the shared AppConstants.homeItems and hands that list to a new CategoryListAdapter.
 */
package com.brinovik.sexybride.hotwallpapers.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovik.sexybride.hotwallpapers.Data.ItemsData;
import com.brinovik.sexybride.hotwallpapers.R;
import com.brinovik.sexybride.hotwallpapers.Utils.AppConstants;
import com.brinovik.sexybride.hotwallpapers.Utils.ItemsFetcher;
import com.brinovik.sexybride.hotwallpapers.adapters.CategoryListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeDetailFragment extends Fragment {

    private View rootView;
    private RecyclerView recyclerView;
    private CategoryListAdapter adapter;

    private TextView emptyText;

    /**
     * Written by fetchItems on the background thread; it holds the fetcher for the last URL of the
     * most recent load.
     */
    private ItemsFetcher itemsFetcher;

    private ImageView progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_home, container,
                false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);


        emptyText = (TextView) rootView.findViewById(R.id.datanotavailable);
        progressBar = (ImageView) rootView.findViewById(R.id.progressBar1);
        Animation rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_rotation);
        progressBar.startAnimation(rotateAnimation);

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Only the presence of the key is tested; its stored value is not read, and HOME_URL is
        // what gets loaded.
        SharedPreferences sp = getActivity().getSharedPreferences("jdapp",Context.MODE_PRIVATE);

        if (sp.contains("url")) {

            new CategoryLoadTask().execute(new String[]{AppConstants.HOME_URL});
        }else{
            progressBar.clearAnimation();
            progressBar.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }

        return rootView;
    }


    /**
     * Raw AsyncTask, so parameters and result are plain Object and the overrides below cast them.
     * execute receives one String[], which Java passes as the varargs array itself, so the
     * String[] cast in doInBackground holds.
     */
    public class CategoryLoadTask extends AsyncTask {

        @Override
        protected void onPreExecute() {

        }

        /**
         * Creates one ItemsFetcher per URL but keeps only the last, then fetches from it;
         * onCreateView passes exactly one URL.
         */
        protected List<ItemsData> fetchItems(String... urls) {
            for (String url : urls) {
                itemsFetcher = new ItemsFetcher(url);
            }
            return itemsFetcher.fetch();
        }

        /**
         * Items whose title is in firstTitles are moved to the front, keeping their order in items
         * rather than in firstTitles; all others follow in their original order. Titles must match
         * exactly, including case. Example: [A, Tollywood, B, Babes] becomes
         * [Tollywood, Babes, A, B].
         */
        protected void showItems(List<ItemsData> items) {

            // Twelve fixed titles; adding or removing one here changes which categories are pulled
            // to the front.
            List<String> firstTitles = new ArrayList<>();
            firstTitles.add("Babes");
            firstTitles.add("Miscellaneous");
            firstTitles.add("Global Celebrities(F)");
            firstTitles.add("Indian Celebrities(F)");
            firstTitles.add("South Indian Celebs(F)");
            firstTitles.add("Pakistani Celebs(F)");
            firstTitles.add("Indian Celebrities(M)");
            firstTitles.add("Pollywood Movies");
            firstTitles.add("International TV Serials");
            firstTitles.add("Indian TV Serials");
            firstTitles.add("Tollywood");
            firstTitles.add("Lollywood");


            // A new list replaces the shared static one instead of clearing it, so code still
            // holding the old list keeps its old contents.
            AppConstants.homeItems = new ArrayList<>();

            for (int i = 0; i < items.size(); i++) {

                if (firstTitles.contains(items.get(i).getTitle())) {
                    ItemsData itemsData = items.get(i);
                    AppConstants.homeItems.add(itemsData);
                }
            }

            // Appends every item the first pass skipped; each contains call scans the growing
            // homeItems list, so the cost grows with the square of the item count.
            for (int i = 0; i < items.size(); i++) {
                if (!AppConstants.homeItems.contains(items.get(i))) {

                    AppConstants.homeItems.add(items.get(i));
                }
            }
            progressBar.clearAnimation();
            progressBar.setVisibility(View.GONE);
            adapter = new CategoryListAdapter(getActivity(), AppConstants.homeItems);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Object items) {

            // The Object is the list fetchItems returned through doInBackground.
            showItems((List<ItemsData>) items);

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchItems((String[]) params);
        }
    }
}
