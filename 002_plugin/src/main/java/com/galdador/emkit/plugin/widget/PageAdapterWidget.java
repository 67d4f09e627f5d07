/*
 * Turns a list of prebuilt page views into a swipeable pager and fills each page with its screen
 * content the first time the pager settles on it. getView builds the outer RelativeLayout and the
 * ViewPager, adds an optional circle indicator and jumps to the initial focus page. viewPager is
 * created only there, so setCurrentItem and getCurrentItem need getView to have run first.
 * DownloadPageTask fetches a page's screen data off the UI thread, replaces the page's children
 * and, for some dynamic menu items, starts a request and shows a progress row. removeProgress
 * later takes that row off, and updateData hands new data to the matching grid menu.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.animation.AnimationFactory;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.holder.ScreenHolder;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.utils.Utility;
import com.galdador.emkit.plugin.widget.pageadapter.CirclePageIndicator;
import com.galdador.emkit.plugin.widget.pageadapter.DisplayNextView;
import com.galdador.emkit.plugin.widget.pageadapter.Flip3dAnimation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

public class PageAdapterWidget extends PagerAdapter {
	private final String TAG = getClass().getSimpleName();
	private final WidgetHolder bodyLevelwidgetHolder;
	private ViewPager viewPager;
	private Activity mainActivity;
	private RelativeLayout rlayout ;
	private ActivityManager activityManager;
	/**
	 * Maps page index to 1 once that page's load task has started; a missing entry or 0 means the
	 * page has not been loaded yet.
	 */
	public HashMap<Integer, Integer> PageAdapterMap;
	/**
	 * Page views indexed by pager position; each is expected to be a RelativeLayout whose tag is a
	 * list holding [page index, sub screen id].
	 */
	private final ArrayList<View> viewList;
	protected long lastTouchTime ;
	
	private ArrayList<GridMenuWidget> gridMenuList;
	
	private int x_pos = 0;
	private int y_pos = 0;
	private int width = 0;
	private int height = 0 ;
	private int dx_origin = 0;
	private int dy_origin = 0;
	
	private int screenid;
	private boolean isFirstImage = true;
	
	private int idx;
	
	private int intFocus = 0;
	
	/**
	 * Kept equal to flipAdapterWidget != null by addFlipAdapter.
	 */
	private boolean supportsFlip =false;
	private PageAdapterWidget flipAdapterWidget;
	/**
	 * True for menu types 1 and 2; only then does DownloadPageTask look up the item's action.
	 */
	private boolean dynamicPageAdaper = false;

	/**
	 * Progress rows keyed by sub screen id, so removeProgress can find them.
	 */
	HashMap<Integer, ViewValueClass> progressViewMap = new HashMap<Integer, ViewValueClass>();
	
	public PageAdapterWidget(Activity activity,ActivityManager activityManager , WidgetHolder widgetHolder , ArrayList<View> viewList ,  ArrayList<GridMenuWidget> gridMenuList   ) {
		super();
		this.mainActivity = activity;
		this.activityManager = activityManager;
		PageAdapterMap =  new HashMap<Integer, Integer>();
		this.bodyLevelwidgetHolder = widgetHolder;
		dynamicPageAdaper = ( widgetHolder.getWp().getMenuType() == 1 || widgetHolder.getWp().getMenuType() == 2 ) ? true : false ; 
		Logger.d(TAG,"dynamicPageAdaper "+dynamicPageAdaper);
		this.viewList = viewList;
		this.gridMenuList = gridMenuList;
	
	}
	
	public void setCurrentItem(int position){
		viewPager.setCurrentItem(position, true);
	}

	public int getNoOfItem(){
		return bodyLevelwidgetHolder.getNoofitems();
	}
	
	public int getCurrentItem(){
		return viewPager.getCurrentItem();
	}
	
	/**
	 * Each call creates a new container and pager and replaces rlayout and viewPager, so the
	 * adapter only drives the most recently returned view.
	 */
	public View getView(){
		rlayout = new RelativeLayout(mainActivity);
		viewPager = new ViewPager(mainActivity);
		viewPager.setAdapter(this);
		
		String initialfocus = bodyLevelwidgetHolder.getInitialfocus();
		// Values containing "@@" are resolved through the activity manager before being parsed as
		// the focus page.
		if(initialfocus.indexOf("@@") != -1){
			initialfocus = Utility.appendDymValInStaticFiled( initialfocus, activityManager );
		}
		
		
		// Without properties, position and size keep their previous values, which start at 0, so
		// the pager would get 0 by 0 layout params.
		if(  bodyLevelwidgetHolder.getProperties() != null    ){
			x_pos = bodyLevelwidgetHolder.getWp().getX();
			y_pos = bodyLevelwidgetHolder.getWp().getY();
			width = bodyLevelwidgetHolder.getWp().getWidth();
			height = bodyLevelwidgetHolder.getWp().getHeight();
		}
		
		rlayout.setPadding(x_pos,y_pos, 0, 0 );
		
		RelativeLayout.LayoutParams pageLayoutParams = new RelativeLayout.LayoutParams(width, height);
		rlayout.addView(viewPager, pageLayoutParams);
		ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener(){

			/* (non-Javadoc)
			 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
			 */
			public void onPageScrollStateChanged(int state) {
				// The current item is read before the state check, so it is the page being settled
				// on.
				int idx = viewPager.getCurrentItem() ;
				if(state == 2){
					// load the page content only once per page
					if(  PageAdapterMap.get(idx)==null || PageAdapterMap.get(idx)==0 ){
						DownloadPageTask downloadTask = new DownloadPageTask();
						RelativeLayout relativeLayout = 	(RelativeLayout) viewList.get(viewPager.getCurrentItem());
						downloadTask.execute(relativeLayout);
						PageAdapterMap.put(idx, 1);
					}
				}
			}

			/* (non-Javadoc)
			 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
			 */
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			/* (non-Javadoc)
			 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
			 */
			public void onPageSelected(int arg0) {
		
			}
			
			
		};
		
		// With quick select, the listener is handed to the indicator rather than set on the pager
		// directly.
		if(bodyLevelwidgetHolder.getWp().getMenuQuickSelect() == 1){
			CirclePageIndicator indicator = new CirclePageIndicator(mainActivity);
			indicator.setViewPager(viewPager);
			indicator.setOnPageChangeListener(onPageChangeListener);
			indicator.setIcon(bodyLevelwidgetHolder.getIcon(), mainActivity);
			
			
			 final DisplayMetrics dm = new DisplayMetrics();
		     mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		     float density = dm.density;
		     indicator.setPadding(5, 5, 5, 10);
		     // The minimum height is 15 dp in pixels, for example 30 px at a density of 2.0.
		     indicator.setMinimumHeight((int) (15 * density));
		     indicator.setPageColor(0x880000FF);
		     indicator.setFillColor(0xFF888888);
		     indicator.setStrokeColor(0xFF000000);
		    
			// A full-size vertical layout with bottom gravity overlays the pager, so the indicator
			// sits at its bottom edge.
			LinearLayout  linearLayout = new LinearLayout(mainActivity);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			linearLayout.setLayoutParams(layoutParams);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setGravity(Gravity.BOTTOM);
			
			linearLayout.addView(indicator);
			LayoutParams layout = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			rlayout.addView(linearLayout, layout);
			
		}else{
			viewPager.setOnPageChangeListener(onPageChangeListener);
		}
		
		
		// The initial focus is 1-based, for example "3" selects pager index 2.
		intFocus = Utility.getIntVal(initialfocus);
		
		
		viewPager.setCurrentItem(intFocus-1);
		// Selecting a page without scrolling never settles, so the initial page is loaded here.
		viewPager.post(new Runnable() {
			public void run() {
				// Calls the listener directly with state 2 to reuse its once-per-page loading, but
				// only if a prebuilt view exists for that position.
				if(viewList.size() > viewPager.getCurrentItem()){
					onPageChangeListener.onPageScrollStateChanged(2);
				}
			}
		});
		return rlayout;
	}
	
	/**
	 * Adds a centred row with a spinner and the updating text to parent and returns it, so the
	 * caller can remove it later through ViewValueClass.
	 */
	public ViewGroup showProgress(ViewGroup parent){
		
		LinearLayout linearLayout = new LinearLayout( mainActivity );
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        
		ProgressBar progressBar = new ProgressBar(mainActivity);
		progressBar.setIndeterminate(true);
		linearLayout.addView(progressBar);
		
		TextView textView = new TextView( mainActivity );
		textView.setText(R.string.emkit_updating_text);
		linearLayout.addView(textView);
		
		parent.addView(linearLayout , new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT ));
		
		return linearLayout;
		
	}
	
	public ViewGroup getCacheGroup(){
		return rlayout;
	}

	/**
	 * The view is only detached from the pager; viewList keeps it, so instantiateItem can re-add
	 * it with its loaded content.
	 */
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	public void finishUpdate(View arg0) {
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	public int getCount() {
		// The count comes from the holder, not from viewList; positions past the end of viewList
		// get null from instantiateItem.
		return bodyLevelwidgetHolder.getNoofitems();
	}

	public Object instantiateItem(View collection, int position) {

		 if( viewList.size() > position ){
			View view = viewList.get(position);
			if(view != null){
				((ViewPager) collection).addView(view, 0);
				return view;
			}
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
	 */
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page object is the view itself, so identity comparison is enough.
		return arg0 == ((View) arg1);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#restoreState(android.os.Parcelable, java.lang.ClassLoader)
	 */
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#saveState()
	 */
	public Parcelable saveState() {
		// No state is saved, and restoreState ignores whatever it receives.
		return null;
	}

	public void startUpdate(View arg0) {

	}
	
	
/**
 * Passes the data to the first grid menu that is both updatable and on screenId, then stops;
 * returns false if none matches. Menus become updatable in DownloadPageTask.
 */
public boolean updateData (WidgetHolder _wdggetHolder , int screenId , String bookmarkId ){
		
		boolean isUpdated = false;
		if(this.gridMenuList != null){
			for (GridMenuWidget gridMenuWidget : this.gridMenuList) {
				if(gridMenuWidget != null){
					if(gridMenuWidget.isUpdatable() && gridMenuWidget.getPageId() == screenId  ){
						gridMenuWidget.updateDataOnScrollLoadingMenu(_wdggetHolder , bookmarkId );
						isUpdated = true;
						break;
					}
				}
			}
		}
		
		return isUpdated;
	}
	
	/**
	 * doInBackground reads the page tag and fetches the screen data off the UI thread, and
	 * onPostExecute builds the page from it. The fields carry the values between the two phases.
	 */
	private class DownloadPageTask extends AsyncTask<Object, Void, RelativeLayout> {
		
		int idx ;
		int subsid ;
		RelativeLayout rlayout;
		private Hashtable buildScreenData;
		private ScreenHolder screenHolder;

		@Override
		protected RelativeLayout doInBackground(Object... params) {
			
			rlayout = (RelativeLayout) params[0];
			// the page tag holds the item index and its sub screen id
			ArrayList<Integer> result = ((ArrayList<Integer>)rlayout.getTag());
			idx = result.get(0);
			subsid = result.get(1);
			// Uses the screen id from setScreenId, so that has to be set before any page loads.
			buildScreenData = activityManager.getPageScreenData( subsid , getScreenId());
			screenHolder = (ScreenHolder) buildScreenData.get("SCR");
			// The result is unused; onPostExecute reads the fields instead.
			return null;
		}

		@Override
		protected void onPostExecute(RelativeLayout result) {
		 
			// onPostExecute already runs on the UI thread, so runOnUiThread runs the runnable at
			// once.
			mainActivity.runOnUiThread(new Runnable() {
				public void run() {
					 
					RelativeLayout imageView = Utility.getPageAdapaterLoaderLayout(idx, buildScreenData, screenHolder,subsid,gridMenuList);
					// The page's old children are removed before the built layout is added, so the
					// page holds only the loaded content.
					rlayout.removeAllViews();
					rlayout.addView(imageView);
					rlayout.invalidate();
					// Menu items are indexed by page index; after clear() the array is empty, so
					// this check fails and no request is made.
					if(dynamicPageAdaper && idx < bodyLevelwidgetHolder.menuHolder.length){
						WidgetHolder widgetHolder = bodyLevelwidgetHolder.menuHolder[idx];
						// Only action 41 items with a non-blank URL store the URL on the manager,
						// show dialog 3, hide any two-way dialog and start the request, in that
						// order.
						if( 41 == widgetHolder.getAction_id()){
							String url = widgetHolder.getUrl();
							Logger.d(TAG, "url "+url);
							if ( url != null  &&  url.trim().length() > 0 ) {
									activityManager.setUrlStr(url);
									activityManager.getActivity().showDialog(3);
									if(activityManager.getTwoWayDialog() != null){
										activityManager.getTwoWayDialog().hide();
									}
									activityManager.executeHTTPRequest(0);
									ViewGroup progressDialog = showProgress(rlayout);
									// Recorded under subsid, so a later removeProgress with the
									// same id takes this row off.
									ViewValueClass  viewValueClass = new ViewValueClass(rlayout , progressDialog);
									progressViewMap.put(subsid, viewValueClass);
									// Grid menus on the item's sub screen are flagged updatable,
									// which lets updateData route data to them.
									if(gridMenuList != null){
										for (GridMenuWidget gridMenuWidget : gridMenuList) {
											if(gridMenuWidget.getPageId() == widgetHolder.getSubsid()   ){
												gridMenuWidget.setUpdatable(true);
											}
										}
									}
							}
						}
					}
					
					// Clears the screen data once the page layout has been built from it.
					buildScreenData.clear();
				}
			});
		}
	}
	
	/**
	 * Pairs a page layout with the progress row added to it.
	 */
	class ViewValueClass{
		
		ViewGroup parent;
		ViewGroup child;
		
		public ViewValueClass(ViewGroup parent , ViewGroup child) {
			this.parent = parent;
			this.child = child;
		}
		
		/**
		 * Detaches the row from its page, then empties the row.
		 */
		private void removeChild(){
			parent.removeView(child);
			child.removeAllViews();
		}
		
	}
	
	public ArrayList<GridMenuWidget> getGridMenuList() {
		return gridMenuList;
	}

	public void setScreenId(int screenid){
		this.screenid = screenid;
	}
	
	public int getScreenId(){
		return this.screenid;
	}

	/**
	 * Only stores a plain int; it is separate from the idx fields used for page loading.
	 */
	public void setId(int id){
		this.idx = id;
	}
	
	
	public int getId(){
		return this.idx;
	}
	
	public  PageAdapterWidget getFlipAdapter(){
		
		// Returns null unless a non-null flip adapter was added.
		return supportsFlip == false ? null : flipAdapterWidget; 
	}
	
	public void addFlipAdapter(PageAdapterWidget flipPageAdapterWidget){
		this.flipAdapterWidget = flipPageAdapterWidget;
		Logger.d(TAG,"viewFlipper");
		this.supportsFlip = ( this.flipAdapterWidget != null  ); 
	}
	
	/**
	 * Rotates around the container's centre, for example (200, 150) for a 400 by 300 layout. It
	 * animates this layout while isFirstImage is true and the flip adapter's layout otherwise, so
	 * it needs flipAdapterWidget set.
	 */
	private void applyRotation(float start, float end){
		final float cenX = rlayout.getWidth() / 2.0f;
		final float cenY = rlayout.getHeight() / 2.0f;

		Flip3dAnimation rotation =
		new Flip3dAnimation(start, end, cenX, cenY);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(isFirstImage,rlayout ,flipAdapterWidget.rlayout));

		if (isFirstImage){
		rlayout.startAnimation(rotation);
		} else{
			flipAdapterWidget.rlayout.startAnimation(rotation);
		}
	}
	
	
	/**
	 * The manager's FirstFlip flag is passed and then cleared, so only the first transition sees
	 * true; isFirstImage alternates with every flip.
	 */
	public void flip(){
		
		if(supportsFlip){
		 if (isFirstImage){
			 AnimationFactory.flipTransition(activityManager.viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT,activityManager.FirstFlip);
		 }else{
			 AnimationFactory.flipTransition(activityManager.viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT,activityManager.FirstFlip);
		 }
		 activityManager.FirstFlip = false;
		
		 isFirstImage = !isFirstImage;
		 
		}
	}
	
	/**
	 * Interrupts and clears every grid menu, empties the list the constructor received, nulls
	 * every menu holder entry and then replaces the array with an empty one.
	 */
	public void clear(){
		
		if(gridMenuList != null){
			Iterator<GridMenuWidget> itr =  gridMenuList.iterator();
			while (itr.hasNext()) {
				GridMenuWidget gridMenuWidget = itr.next();
				gridMenuWidget.interrupt();
				gridMenuWidget.clear();
			}
			gridMenuList.clear();
		}
		
		if(bodyLevelwidgetHolder.menuHolder != null ){
			for (int i = 0; i < bodyLevelwidgetHolder.menuHolder.length; i++) {
				bodyLevelwidgetHolder.menuHolder [i] = null;
			}
			bodyLevelwidgetHolder.menuHolder = new WidgetHolder[0];
		}
		
	}
	
	/**
	 * Does nothing if no row is recorded for the id; the entry is removed, so a second call is
	 * also a no-op.
	 */
	public void removeProgress(int pageScreenId){
		ViewValueClass  viewValueClass =  progressViewMap.get(pageScreenId);
		if(viewValueClass  != null ){
			viewValueClass.removeChild();
			progressViewMap.remove(pageScreenId);
		}
	}
	

	

}
