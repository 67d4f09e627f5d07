package com.galdador.emkit.plugin.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * The {@link ImageDetailsCache} class contains the Cached bitmap information. <br>
 * The images are kept per page as a cache for all the sub-pages.<br>
 * {@link ImageDetailsCache#clear(int)} clears the pagewise bitmaps.<br>
 * {@link ImageDetails} This will hold the bitmap with the page related information.<br>
 *
 */
public class ImageDetailsCache extends HashMap<Integer, ArrayList<ImageDetails>> {
    
	/**
	 * Adds the images to the cache
	 */
    public void addCache(final int pageId, final int subPageId, final String url, final Bitmap bitmap, final boolean isSpecial, final String otherInfo) {
		// Entries are only appended, never checked for an existing url, so repeated calls store
		// duplicates in the page's list.
		ArrayList<ImageDetails> list = this.get(pageId);
		final ImageDetails imgDets = new ImageDetails(subPageId, url, bitmap, isSpecial, otherInfo);
		if (list == null) {
			list = new ArrayList<ImageDetails>();
			list.add(imgDets);
			this.put(pageId, list);
		} else {
			list.add(imgDets);
		}
	}

    /**
	 * Returns the bitmap of the given sub-page and url from the cache of the page
	 */
	public Bitmap getBitmap(final int pageId, final int subPageId, final String url) {		
		final ArrayList<ImageDetails> list = get(pageId);
		if (list != null) {
			for (final ImageDetails imgDetails : list) {
				// Only the first entry matching both sub-page and url is returned, so later
				// duplicates from addCache are never reached.
				if (imgDetails.pageId == subPageId && imgDetails.url.equals(url)) {
					return imgDetails.getBitmap();
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns other meta tags or data from cache
	 */
	public String getOtherInfo(final int pageId, final int subPageId, final String url) {		
		final ArrayList<ImageDetails> list = get(pageId);
		if (list != null) {
			for (final ImageDetails imgDetails : list) {
				if (imgDetails.pageId == subPageId && imgDetails.url.equals(url)) {
					return imgDetails.otherInfo;
				}
			}
		}
		return null;
	}
	/**
	 * Returns all the images corresponding to the pageID.<br>
	 * Normal images are returned, special images are ignored
	 */
    public ArrayList<String> getImagesForPage(final int pageId, final int subPageId) {
	    final ArrayList<ImageDetails> list = get(pageId);
	    final ArrayList<String> retArrayList = new ArrayList<String>();
	    if (list != null) {
			for (final ImageDetails imgDetails : list) {
				// Special images are left out even when their sub-page matches; an unknown page
				// gives an empty list, not null.
				if (!imgDetails.isSpecial && imgDetails.pageId == subPageId) {
					retArrayList.add(imgDetails.url);
				}
			}
		}
	    return retArrayList;
   }

	/**
	 * Clear all the pages bitmaps corresponding to PageId from cache.
	 */
	public void clear(final int pageId) {
		// The page is taken out of the map before its bitmaps are recycled. Once recycled they
		// must no longer be drawn by any view.
		final ArrayList<ImageDetails> list = remove(pageId);
		if (list != null) {
			for (final ImageDetails imgDetails : list) {
				imgDetails.getBitmap().recycle();
			}
			list.clear();
		}
	}

	/**
	 * Clear the cache corresponding to a single URL.
	 */
	public void clear(final String url) {
		// Only the first page list holding the url loses that entry; the same url under other
		// pages stays cached.
		final Collection<ArrayList<ImageDetails>> values = values();
		if (values != null) {
			for (final ArrayList<ImageDetails> list : values) {
				if (list != null) {
					ImageDetails imgDets = null;
					for (final ImageDetails details : list) {
						if (details.url.equals(url)) {
							imgDets = details;
							break;
						}
					}
					if (imgDets != null) {
						imgDets.getBitmap().recycle();
						// Removal happens after the inner loop has ended, so the list is not
						// changed while it is being iterated.
						list.remove(imgDets);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Returns the ids of the pages in the cache.
	 */
	public Set<Integer> getPagesinCache(){
		// This is the map's live key view: later cache changes show through it, and removing a key
		// from it removes that page.
		return keySet();
	}
   
    
}
