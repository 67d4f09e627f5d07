/*
 * Shows a swipeable photo gallery for one page of cached images and keeps caption text views in
 * sync with the selected photo. getView reads page ids from the widget property, loads that page's
 * image URLs from the shared cache, makes sure the URL picked earlier in ActivityManager is in the
 * list and selected, then lays out a Gallery with an optional cell-type overlay. GalleryAdapter
 * shows cached bitmaps at once and fetches missing ones with one AsyncTask per miss, storing
 * results back in the cache. onItemSelected updates the overlay's first two text views and every
 * text view registered through addAlbumUpdateComponent.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.utils.GridMenuDownloader;
import com.galdador.emkit.plugin.utils.ImageDetailsCache;
import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class AlbumWidget implements AdapterView.OnItemSelectedListener {

	private static QuickAction qa = null;

	private final String TAG = getClass().getSimpleName();

	private int x_pos = 0;
	private int y_pos = 0;
	private int width = 0;
	private int height = 0;
	private int dx_origin = 0;
	private int dy_origin = 0;

	boolean isDynamic = false;

	/**
	 * Together with screenId, this keys every cache lookup and cache write made by the adapter and
	 * by onItemSelected.
	 */
	private int primaryId;
	private int screenId;
	/**
	 * Photo count shown as "N of size". It is set after the page list loads and again if the
	 * selected URL is appended.
	 */
	private int size;
	private ArrayList<String> tempList;

	/**
	 * Listener does this 1. store reference to multiple textviews and relavant
	 * static field values 2. Based on the scrolls it will set the replaced
	 * value for dynamic fields in the text views and set it
	 */
	private TextView txtTop;
	private TextView txtBottom;
	/**
	 * Counts how many TextViews mapTextView has already assigned. It is kept across calls and
	 * never reset.
	 */
	int idx = 0;
	
	/**
	 * Maps each registered text view to its template string. The template is re-substituted with
	 * dynamic values on every selection change.
	 */
	private HashMap<TextView, String> viewMap = null;

	/**
	 * Registering the same text view again replaces its template, because the map is keyed by the
	 * view.
	 */
	public void addAlbumUpdateComponent(TextView textView, String colValue) {
		if (viewMap == null) {
			viewMap = new HashMap<TextView, String>();
		}
		viewMap.put(textView, colValue);
	}

	private Activity mainActivity = null;
	private ActivityManager activityManager;
	private Gallery gallery;
	private GalleryAdapter galleryAdapter;

	 public AlbumWidget(Activity mainCont, ActivityManager acMgr ) {
	  this.mainActivity = mainCont ; this.activityManager = acMgr;
	  }

	private WidgetHolder bodyLevelwidgetHolder;

	/**
	 * Must run before any selection callback, because onItemSelected reads gallery, tempList and
	 * the page ids set here.
	 */
	public View getView(WidgetHolder widgetHolder) {

		int cellType = widgetHolder.getCelltype();
		ViewGroup layView = null;

		// A cell type of 0 means no overlay, so layView stays null and is not added below.
		if (cellType != 0) {
			CellTypeLayout cellTypeLayout = new CellTypeLayout(cellType,
					mainActivity);
			layView = cellTypeLayout.getLayout();
		}

		// Safe with null: mapTextView does nothing, since null is neither a TextView nor a
		// ViewGroup.
		mapTextView(layView);

		this.bodyLevelwidgetHolder = widgetHolder;

		x_pos = widgetHolder.getWp().getX();
		y_pos = widgetHolder.getWp().getY();
		width = widgetHolder.getWp().getWidth();
		height = widgetHolder.getWp().getHeight();

		// Right and bottom padding come from getOppValue, which is given the widget's position,
		// its size and the device dimension.
		dx_origin = Utility.getOppValue(this.x_pos, widgetHolder.getWp()
				.getWidth(), Utility.getDEVICE_WIDTH());
		dy_origin = Utility.getOppValue(this.y_pos, widgetHolder.getWp()
				.getHeight(), Utility.getDEVICE_HEIGHT());

		RelativeLayout relativeLayout = new RelativeLayout(mainActivity);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

		relativeLayout.setLayoutParams(params);

		ImageDetailsCache cacheList = activityManager.cacheList;

		String property = widgetHolder.getProperty();
		tempList = new ArrayList<String>();
		if (property != null && property.length() > 0) {
			// The property is split on "|" after dynamic values are filled in, so it needs at
			// least six tokens: index 4 is the primary id and index 5 is the screen id.
			String[] pro = Utility.tokenize(Utility
					.appendDymValInStaticFiled(property, activityManager), "|");
			screenId = Utility.getIntVal(pro[5]);

			primaryId = Utility.getIntVal(pro[4]);
			// A primary id of 0 falls back to the screen id, so a property with tokens 4 and 5
			// equal to "0" and "12" uses 12 for both.
			if (primaryId == 0) {
				primaryId = screenId;
			}

			Logger.d(TAG, "primary id " + primaryId);
			Logger.d(TAG, "screen id " + screenId);
			tempList = cacheList.getImagesForPage(primaryId, screenId);
		}

		// This is the count before any append below. It is reused as the appended item's index.
		size = tempList.size();

		gallery = new Gallery(this.mainActivity);

		RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		gallery.setLayoutParams(layParams);

		relativeLayout.setPadding(this.x_pos, this.y_pos,
				this.dx_origin, this.dy_origin);

		relativeLayout.addView(gallery, this.width, this.height);
		gallery.setHorizontalFadingEdgeEnabled(false);
		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setUnselectedAlpha(1);
		gallery.setSpacing(5);
		gallery.setFocusable(true);

		gallery.setOnItemSelectedListener(this);

		// This local idx is separate from the idx field used by mapTextView.
		int idx = tempList.indexOf(activityManager.selectedUrl);
		
		Logger.d(TAG, " idx :: " + idx);
		
		// selected url is not cached yet: append it and select it
		if(idx < 0) {
			String url = activityManager.selectedUrl;
			tempList.add(url);
			// The appended URL sits at the old size: with 3 cached URLs it lands at index 3, and
			// size becomes 4.
			idx = size;
			Logger.d(TAG, "Idx = size" + idx + "Templist "+ tempList +	"URL" +url);
			size = tempList.size();
		}

		galleryAdapter = new GalleryAdapter(tempList);
		gallery.setAdapter(galleryAdapter);

		Logger.d(TAG, "Idx = size" + idx + "tempList"+ tempList);

		gallery.setSelection(idx);
		// Clearing the stored URL stops a later build from appending or selecting it again.
		activityManager.selectedUrl = "";

		if (layView != null) {
			relativeLayout.addView(layView);
		}

		if (tempList.size() > 1) {

			Toast.makeText(mainActivity,
					"Swipe the photo horizontally for more", Toast.LENGTH_LONG).show();
		}

		return relativeLayout;
	}

	/**
	 * Walks the view tree depth-first. The first TextView found becomes txtTop, the next one
	 * becomes txtBottom, and any later ones are ignored.
	 */
	private void mapTextView(View vie) {

		if (vie instanceof TextView) {
			if (idx == 0) {
				this.txtTop = (TextView) vie;
				idx = idx + 1;
			} else if (this.txtBottom == null) {
				this.txtBottom = (TextView) vie;
			}

		}

		if (vie instanceof ViewGroup) {
			for (int count = 0; count < ((ViewGroup) vie).getChildCount(); count++) {
				mapTextView(((ViewGroup) vie).getChildAt(count));
			}
		}

	}

	/**
	 * Backs the Gallery with the list built in getView. Each position shows one image inside a
	 * LinearLayout.
	 */
	public class GalleryAdapter extends BaseAdapter {

		public ArrayList<String> tempList;
		public ImageView imageView;
		private downloadLazyImages lazyImages;
		private String url;

		public GalleryAdapter(ArrayList<String> tempList) {
			this.tempList = tempList;
		}

		@Override
		public int getCount() {
			return tempList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return new Long(position);
		}

		/**
		 * Builds a new view on every call and never reuses convertView. On a cache miss it shows
		 * the widget's icon as a background placeholder and starts a download.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			url = tempList.get(position);

			Bitmap bmp = AlbumWidget.this.activityManager.cacheList
					.getBitmap(primaryId, screenId, url);

			LinearLayout linLayout = new LinearLayout(mainActivity);
			ImageView imgView = new ImageView(mainActivity);
			imgView.setAdjustViewBounds(true);

			if (bmp == null) {

				String icon = bodyLevelwidgetHolder.getIcon();
				if (icon != null && icon.length() > 0) {
					int resId = Utility.getresourceId(ActivityManager
							.replaceIconName(icon), mainActivity);
					imgView.setBackgroundResource(resId);
				}

				// Each miss starts its own download task bound to this position's view.
				lazyImages = new downloadLazyImages(imgView);
				lazyImages.execute(url);
			} else {
				BitmapDrawable bitmapDrawable = new BitmapDrawable(bmp);
				imgView.setImageDrawable(bitmapDrawable);
			}

			LinearLayout.LayoutParams layParms = null;
			// With reflection on, the image shrinks by the borders: with width 300,
			// getAdvImageVerify 10 and getCarouselBorderX 10, it is 280 wide, with matching left
			// and right margins.
			if (bodyLevelwidgetHolder.getWp().getCarouselReflection() == 1) {
				layParms = new LinearLayout.LayoutParams(
						(width - (bodyLevelwidgetHolder.getWp()
								.getAdvImageVerify() + bodyLevelwidgetHolder
								.getWp().getCarouselBorderX())),
						(height - (bodyLevelwidgetHolder.getWp()
								.getCarouselBorderY() + bodyLevelwidgetHolder
								.getWp().getcarouselBorderWidth())));
				layParms.setMargins(bodyLevelwidgetHolder.getWp()
						.getAdvImageVerify(), 0, bodyLevelwidgetHolder.getWp()
						.getCarouselBorderX(), 0);
			} else {
				layParms = new LinearLayout.LayoutParams(width, height);
			}

			linLayout.addView(imgView, layParms);
			return linLayout;
		}

		/**
		 * Returns the URL of the most recent getView call, which is not necessarily the selected
		 * item.
		 */
		public String getViewUrl() {
			return url;
		}

		/**
		 * Downloads one bitmap off the UI thread, stores it in the page cache, then shows it in
		 * the view it was created for.
		 */
		class downloadLazyImages extends AsyncTask<String, Void, Bitmap> {

			ImageView lazyImageView;
			String url;

			downloadLazyImages(ImageView i) {
				lazyImageView = i;
			}

			private void setImageView(ImageView imgView) {
				lazyImageView = imgView;
			}

			@Override
			protected Bitmap doInBackground(String... Url) {
				url = Url[0];
				Bitmap bm = GridMenuDownloader.downloadBitmap(url);
				ImageDetailsCache cacheList = AlbumWidget.this.activityManager.cacheList;
				cacheList.addCache(primaryId, screenId, url, bm, false, "");
				return bm;
			}

			@SuppressWarnings("deprecation")
			@Override
			protected void onPostExecute(Bitmap bm) {

				BitmapDrawable bmd = new BitmapDrawable(bm);
				// Clears the placeholder icon set as background so it no longer shows behind the
				// image.
				lazyImageView.setBackgroundDrawable(null);
				lazyImageView.setImageDrawable(bmd);
			}

		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position_long, long id) {
				
		// Converts the zero-based selection to a one-based count: selecting index 0 of 5 photos
		// shows "1 of 5" and "photo No 1".
		int logicalPos = gallery.getSelectedItemPosition()+1;
		
		// process the text. Top n bottom
		if (txtTop != null) {
			txtTop.setText(logicalPos + " of " + size);
		}

		if (txtBottom != null) {
			txtBottom.setText("photo No " + logicalPos);
		}

		/**
		 * Get the url at the selected position, store its other info, then
		 * refresh the registered text views with the substituted dynamic
		 * values.
		 */
		String str = tempList.get(gallery.getSelectedItemPosition());
		// The extra info for the selected URL is saved to ActivityManager before the registered
		// text views are refreshed from it below.
		String otherInfo = activityManager.cacheList.getOtherInfo(primaryId,
				screenId, str);

		if (otherInfo != null && otherInfo.length() >= 0) {

			activityManager.otherInfoSave(otherInfo);
		
		}
		
		if(viewMap != null)   {
			
			Set<TextView> set = viewMap.keySet();
			Iterator<TextView> itt = set.iterator();
			TextView tmpTextView ;
			while(itt.hasNext()) {
			tmpTextView = itt.next();
			String colValue = viewMap.get(tmpTextView);
			tmpTextView.setText(Utility.appendDymValInStaticFiled(colValue,activityManager));
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

}
