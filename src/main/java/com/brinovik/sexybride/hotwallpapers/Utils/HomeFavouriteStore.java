/*
 * Keeps two lists, home entries and favourite images, as Gson JSON arrays in the private
 * SharedPreferences file "DESI" under the keys "Homedata" and "FavImage". Each check, add or
 * remove call reads the whole stored list, works on a copy and, when it changes something,
 * rewrites the whole list with a blocking commit. Home entries are matched by getCat_id() and
 * favourites by getBigimage(). The check and add methods return nothing; they report through the
 * public Boolean flags, so a caller reads the matching flag right after the call on the same
 * instance.
 */
package com.brinovik.sexybride.hotwallpapers.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brinovik.sexybride.hotwallpapers.Data.Homelist;
import com.brinovik.sexybride.hotwallpapers.Data.ImageFavist;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeFavouriteStore {

	/**
	 * Result flags, false until the first call that sets them; each then holds the outcome of the
	 * latest such call. homeAdded and favouriteAdded become true when the item was already stored
	 * and nothing was written.
	 */
	public Boolean homeChecked=false;
	public Boolean favouriteChecked=false;
	public Boolean homeAdded=false;
	public Boolean favouriteAdded=false;

	/**
	 * Returns null, not an empty list, when the key was never written; the fixed-size
	 * Arrays.asList view is copied into an ArrayList so callers can add and remove.
	 */
	public ArrayList<Homelist> getHomeList(Context context) {
		
		List<Homelist> homedata = null;
		SharedPreferences settings = context.getSharedPreferences("DESI", Context.MODE_PRIVATE);
		ArrayList<Homelist> homedataList = null;
		if (settings.contains("Homedata")) {
			String jsonHomelist = settings.getString("Homedata", null);
			Gson gson = new Gson();
			Homelist[] homelist = gson.fromJson(jsonHomelist, Homelist[].class);
			homedata = Arrays.asList(homelist);
			homedataList = new ArrayList<Homelist>(homedata);
		}
		return homedataList;
	}

	/**
	 * commit() writes before returning, so a getHomeList right after sees the new list.
	 */
	public void saveHomeList(Context context, List<Homelist> ls) {
		SharedPreferences settings = context.getSharedPreferences("DESI", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		Gson gson = new Gson();
		String jsonHomeList = gson.toJson(ls);
		editor.putString("Homedata", jsonHomeList);
		editor.commit();
	}
	
	/**
	 * A missing stored list counts as empty, so homeChecked ends false.
	 */
	public void checkHome(Context context,Homelist mHomelist){
		List<Homelist> list = getHomeList(context);
		if (list == null) {
			list = new ArrayList<Homelist>();
		}
		boolean flag = false;
		int i;
		for (i = 0; i < list.size(); i++) {
			if (list.get(i).getCat_id().equals(mHomelist.getCat_id())) {
				flag = true;
				break;
			}
		}

		if (flag) {
			homeChecked=true;
		} else {
			homeChecked=false;
		}
		
	}
	
	public void checkFavourite(Context context,ImageFavist mImagefavist){
		List<ImageFavist> list = getFavouriteList(context);
		if (list == null) {
			list = new ArrayList<ImageFavist>();
		}
		boolean flag = false;
		int i;
		for (i = 0; i < list.size(); i++) {
			if (list.get(i).getBigimage().equals(mImagefavist.getBigimage())) {
				flag = true;
				break;
			}
		}

		if (flag) {
			favouriteChecked=true;
			
		} else {
			favouriteChecked=false;
		}
		
	}
	
	/**
	 * Only a new cat_id is appended, saved and announced with a toast. Example: stored ids [3, 7];
	 * adding 7 sets homeAdded true and writes nothing, adding 9 stores [3, 7, 9].
	 */
	public void addToHome(Context context, Homelist mHomelist) {

		List<Homelist> list = getHomeList(context);
		if (list == null) {
			list = new ArrayList<Homelist>();
		}
		boolean flag = false;
		int i;
		for (i = 0; i < list.size(); i++) {
			if (list.get(i).getCat_id().equals(mHomelist.getCat_id())) {
				flag = true;
				break;
			}
		}

		if (flag) {
			homeAdded=true;
		} else {
			homeAdded=false;
			list.add(mHomelist);
			saveHomeList(context, list);
			Toast.makeText(context, "Added to Home", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Removes only the first entry with the same cat_id, then saves; with no stored list or no
	 * match nothing is written.
	 */
	public void removeFromHome(Context context,Homelist mHomelist) {
		ArrayList<Homelist> removeddata=getHomeList(context);
		if (removeddata!=null) {
			for (int i = 0; i < removeddata.size(); i++) {
				if (removeddata.get(i).getCat_id().equals(mHomelist.getCat_id())) {
					removeddata.remove(removeddata.get(i));
					saveHomeList(context, removeddata);
					break;
				}
			}
		}
	}

	/**
	 * Same rule as getHomeList: null when "FavImage" was never written, otherwise a mutable copy.
	 */
	public ArrayList<ImageFavist> getFavouriteList(Context context) {
		
		List<ImageFavist> fav = null;
		SharedPreferences settings = context.getSharedPreferences("DESI", Context.MODE_PRIVATE);
		ArrayList<ImageFavist> favList = null;
		if (settings.contains("FavImage")) {
			String jsonfavlist = settings.getString("FavImage", null);
			Gson gson = new Gson();
			ImageFavist[] favlist = gson.fromJson(jsonfavlist, ImageFavist[].class);
			fav = Arrays.asList(favlist);
			favList = new ArrayList<ImageFavist>(fav);
		}
		return favList;
	}

	public void saveFavouriteList(Context context, List<ImageFavist> ls) {
		SharedPreferences settings = context.getSharedPreferences("DESI", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		Gson gson = new Gson();
		String jsonFavList = gson.toJson(ls);
		editor.putString("FavImage", jsonFavList);
		editor.commit();
	}

	/**
	 * Same duplicate rule as addToHome, keyed on the big image URL instead of the category id.
	 */
	public void addToFavourites(Context context, ImageFavist mImagefavist) {

		List<ImageFavist> list = getFavouriteList(context);
		if (list == null) {
			list = new ArrayList<ImageFavist>();
		}
		boolean flag = false;
		int i;
		for (i = 0; i < list.size(); i++) {
			if (list.get(i).getBigimage().equals(mImagefavist.getBigimage())) {
				flag = true;
				break;
			}
		}

		if (flag) {
			favouriteAdded=true;
		} else {
			favouriteAdded=false;
			list.add(mImagefavist);
			saveFavouriteList(context, list);
			Toast.makeText(context, "Added to Favourites", Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * Removes the first favourite with the same big image URL and saves; otherwise nothing is
	 * written.
	 */
	public void removeFromFavourites(Context context,ImageFavist mImagefavist) {
		ArrayList<ImageFavist> removeddata=getFavouriteList(context);
		if (removeddata!=null) {
			for (int i = 0; i < removeddata.size(); i++) {
				if (removeddata.get(i).getBigimage().equals(mImagefavist.getBigimage())) {
					removeddata.remove(removeddata.get(i));
					saveFavouriteList(context, removeddata);
					break;
				}
			}
		}
	}

}
