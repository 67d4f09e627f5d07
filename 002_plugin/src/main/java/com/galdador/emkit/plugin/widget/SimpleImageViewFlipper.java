/*
 * Shows the rows of a cursor from ActivityManager as swipeable pages: three page slots in a
 * ViewFlipper are reused in turn while currentIndex walks the rows and wraps at both ends.
 * getFlipSheets must run first, because it sets the layout, assigns screenHolder and every view
 * field, adds any ad banner and float menu, fills the first slot from the menu-selected row and
 * installs the gesture detector. MyGestureDetector.onFling picks the new row, writes it into the
 * next or previous slot tracked by currentView, flips, and then calls logCall, which stores the
 * row and starts an HTTP request. The click listeners each find the IMAGE widget whose name
 * matches a view tag and then toggle favorites, open a sub-screen, toggle a solution panel or show
 * a popup menu. The nested FileUtils adds gzip object storage and a recursive file lister.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.holder.ScreenHolder;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.holder.WidgetProperties;
import com.galdador.emkit.plugin.utils.DataSQLHelper;
import com.galdador.emkit.plugin.utils.ImageLoader;
import com.galdador.emkit.plugin.utils.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.util.Collection;
import java.util.List;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class SimpleImageViewFlipper{
	
		/**
		 * Holds the three page slots; the slide animations below are swapped in on each fling so
		 * that the direction of motion matches the swipe.
		 */
		private ViewFlipper viewFlipper;
	    private Animation slideLeftIn;
	    private Animation slideLeftOut;
	    private Animation slideRightIn;
	    private Animation slideRightOut;
	     
	    /**
	     * currentView is the slot now on screen (0, 1 or 2), currentIndex is the cursor row shown
	     * in it, and maxIndex is the cursor count minus one, so both ends of the row range can
	     * wrap.
	     */
	    private int currentView = 0;
	    private int currentIndex = 0;
	    private int maxIndex = 0;
	    
	    /**
	     * A fling counts as a swipe only if it moves more than 50 px horizontally, is faster than
	     * 200 px/s horizontally, and drifts no more than 250 px vertically.
	     */
	    private static final int SWIPE_MIN_DISTANCE = 50;
	    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	    private static final int SWIPE_MAX_OFF_PATH = 250;
	    
	List<String> ImageList;
	/**
	 * One description view per page slot; the "alt" views sit in the row layout that is shown
	 * instead when the cursor carries a detail image column.
	 */
	TextView descText1 = null;
	TextView descText2 = null;
	TextView descText3 = null;
	
	TextView descText1alt = null;
	TextView descText2alt = null;
	TextView descText3alt = null;
	
	/**
	 * Each slot has a plain detail row and an alt row; when a detail image is present the plain
	 * row is set GONE and the alt row VISIBLE.
	 */
	TableRow detailrow1 = null;
	TableRow detailrow1alt = null;
	
	TableRow detailrow2 = null;
	TableRow detailrow2alt = null;
	
	TableRow detailrow3 = null;
	TableRow detailrow3alt = null;
	
	TextView header = null;
	
	RelativeLayout background = null;
	TextView headerText1 = null;
	TextView headerText2 = null;
	TextView headerText3 = null;
	
	/**
	 * One scroll view per slot. Each one feeds its touches to gestureDetector, so horizontal
	 * swipes work anywhere over the page text.
	 */
	ScrollView scroll1 = null;
	ScrollView scroll2 = null;
	ScrollView scroll3 = null;
	
	ImageView solution1 = null;
	ImageView solution2 = null;
	ImageView solution3 = null;
	
	ImageView detailImage1 = null;
	ImageView detailImage2 = null;
	ImageView detailImage3 = null;
	
	/**
	 * The expandable solution area of each slot. These panels start GONE, are collapsed again on
	 * every fling, and are toggled by the matching solution image.
	 */
	RelativeLayout solutionPanel1 = null;
	RelativeLayout solutionPanel2 = null;
	RelativeLayout solutionPanel3 = null;
	
	TextView solutionText1 = null;
	TextView solutionText2 = null;
	TextView solutionText3 = null;
	
	Button shoppingcart = null;
	ImageView options = null;
	/**
	 * Assigned in getFlipSheets; every click listener reads widget definitions through it, so no
	 * listener may fire before that call.
	 */
	ScreenHolder screenHolder = null;
	/**
	 * The popup menu opened by optionsClick. It is set back to null once one of its items is
	 * chosen and dismissed.
	 */
	QuickAction qa = null;
	FileOutputStream output = null;
	OutputStreamWriter writer = null;
	
	private ActivityManager activityManager = null;
	private Activity mainActivity = null;
	
	private ImageLoader imageLoader;
	/**
	 * These are static, so every instance shares them: the touch listeners of an earlier instance
	 * use whichever detector the latest getFlipSheets call created.
	 */
	public static GestureDetector gestureDetector = null;
	public static MyGestureDetector gesture = null;
	private static final String DIRECTORY = "/sdcard/";
	
	View.OnTouchListener gestureListener;
	
	/**
	 * Caches the host Activity from the manager. The image loader created here fetches the remote
	 * detail images written into the slots.
	 */
	public SimpleImageViewFlipper(ActivityManager activityManager)
	{
		this.activityManager = activityManager;
		mainActivity = this.activityManager.getActivity();
		imageLoader = new ImageLoader(mainActivity,activityManager,100,100,false);
	}
	
	/**
	 * Toggles the favorite state of the row on screen. It looks for the IMAGE widget whose name
	 * equals the clicked view's tag, and acts only if that widget's action id is 98. The widget's
	 * "|"-separated ref params tell DataSQLHelper where to store the favorite, and column 0 of the
	 * current row is the key.
	 */
	View.OnClickListener heartTouchClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            	int noofitems = screenHolder.getNoofitems();
				for(int i=0;i<noofitems;i++)
				{
					String type = screenHolder.getWidgetHolder()[i].getType();
					if(type.equalsIgnoreCase("IMAGE")){
						String name = screenHolder.getWidgetHolder()[i].getName();
						if(name.equals(v.getTag())){
    						if(screenHolder.getWidgetHolder()[i].getAction_id() == 98) {
    				    		String refParams[] = Utility.tokenize(screenHolder.getWidgetHolder()[i].getRefParams(), "|");
    				    		
    				    		Cursor c = activityManager.getDataVector1();
    							// The shared cursor may sit on another row, so it is moved to the
    							// visible row before column 0 is read.
    							if(c !=null) c.moveToPosition(currentIndex);
    				    		String retVal = DataSQLHelper.getFavorite(refParams, c.getString(0));
    				    		
    				    		// A stored value equal to the key means the row is already a
    				    		// favorite, so it is removed and the off icon is shown. A null or
    				    		// different value inserts the favorite and shows the on icon.
    				    		if(retVal != null && retVal.equals(c.getString(0))){
    				    			v.setBackgroundResource(R.drawable.emkit_favoff);
    				    			DataSQLHelper.deleteFavorite(refParams, c.getString(0));
    				    		}else{
    				    			v.setBackgroundResource(R.drawable.emkit_favon);
    				    			DataSQLHelper.insertFavorites(refParams, c.getString(0));
    				    		}
        					}	
    					}
					}
				}
				
        }
    };
    
    
    /**
     * For the IMAGE widget named by the tapped view's tag, stores column 0 of the visible row in
     * the data dictionary under that widget's cols key, then builds that widget's sub-screen. The
     * sub-screen can therefore read which row was chosen.
     */
    View.OnClickListener starsTouchClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            	int noofitems = screenHolder.getNoofitems();
				for(int i=0;i<noofitems;i++)
				{
					String type = screenHolder.getWidgetHolder()[i].getType();
					Cursor c = activityManager.getDataVector1();
					if(c !=null) c.moveToPosition(currentIndex);
					if(type.equalsIgnoreCase("IMAGE")){
						String name = screenHolder.getWidgetHolder()[i].getName();
						if(name.equals(v.getTag())){
							ActivityManager.updateDataDic(screenHolder.getWidgetHolder()[i].getCols()+"",1,c.getString(0)+"");
							activityManager.buildScreen(screenHolder.getWidgetHolder()[i].getSubsid(), null, null);
						}
					}
				}
				
        }
    };
	
	/**
	 * Toggles solution panel 1 only when the tag of the tapped view names an IMAGE widget; a tap
	 * on an unregistered view does nothing. A VISIBLE panel becomes GONE, and a GONE or INVISIBLE
	 * panel becomes VISIBLE.
	 */
	View.OnClickListener solutionclick1 = new View.OnClickListener() 
	{
        public void onClick(View v) {

            	int noofitems = screenHolder.getNoofitems();
				for(int i=0;i<noofitems;i++)
				{
					String type = screenHolder.getWidgetHolder()[i].getType();
					if(type.equalsIgnoreCase("IMAGE")){
						String name = screenHolder.getWidgetHolder()[i].getName();
						if(name.equals(v.getTag())){
							// VISIBLE is the only state left once INVISIBLE and GONE are excluded,
							// so the inner test holds whenever this one does.
							if(solutionPanel1.getVisibility()!=View.INVISIBLE && solutionPanel1.getVisibility()!=View.GONE)
							{
								if(solutionPanel1.getVisibility()==View.VISIBLE)
									solutionPanel1.setVisibility(View.GONE);
							}
							else
								solutionPanel1.setVisibility(View.VISIBLE);
								
						}
					}
				}
        }
    };
    
    /**
     * Same toggle as solutionclick1, applied to panel 2 of the second slot.
     */
    View.OnClickListener solutionclick2 = new View.OnClickListener() 
	{
        public void onClick(View v) {

            	int noofitems = screenHolder.getNoofitems();
				for(int i=0;i<noofitems;i++)
				{
					String type = screenHolder.getWidgetHolder()[i].getType();
					if(type.equalsIgnoreCase("IMAGE")){
						String name = screenHolder.getWidgetHolder()[i].getName();
						if(name.equals(v.getTag())){
							if(solutionPanel2.getVisibility()!=View.INVISIBLE && solutionPanel2.getVisibility()!=View.GONE)
							{
								if(solutionPanel2.getVisibility()==View.VISIBLE)
									solutionPanel2.setVisibility(View.GONE);
							}
							else
								solutionPanel2.setVisibility(View.VISIBLE);
								
						}
					}
				}
        }
    };
    
    /**
     * Same toggle as solutionclick1, applied to panel 3 of the third slot.
     */
    View.OnClickListener solutionclick3 = new View.OnClickListener() 
	{
        public void onClick(View v) {

            	int noofitems = screenHolder.getNoofitems();
				for(int i=0;i<noofitems;i++)
				{
					String type = screenHolder.getWidgetHolder()[i].getType();
					if(type.equalsIgnoreCase("IMAGE")){
						String name = screenHolder.getWidgetHolder()[i].getName();
						if(name.equals(v.getTag())){
							if(solutionPanel3.getVisibility()!=View.INVISIBLE && solutionPanel3.getVisibility()!=View.GONE)
							{
								if(solutionPanel3.getVisibility()==View.VISIBLE)
									solutionPanel3.setVisibility(View.GONE);
							}
							else
								solutionPanel3.setVisibility(View.VISIBLE);
								
						}
					}
				}
        }
    };
   
    
    /**
     * Matches on the shoppingcart button's tag, not on the clicked view. For action id 98 it adds
     * each selection listed in column 2 of the visible row as a favorite.
     */
    View.OnClickListener shopClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            	int noofitems = screenHolder.getNoofitems();
				for(int i=0;i<noofitems;i++)
				{
					String type = screenHolder.getWidgetHolder()[i].getType();
					if(type.equalsIgnoreCase("IMAGE")){
						String name = screenHolder.getWidgetHolder()[i].getName();
						if(name.equals(shoppingcart.getTag())){
							if(screenHolder.getWidgetHolder()[i].getAction_id() == 98) {
					    		String refParams[] = Utility.tokenize(screenHolder.getWidgetHolder()[i].getRefParams(), "|");
					    		
					    		Cursor c = activityManager.getDataVector1();
								if(c !=null) c.moveToPosition(currentIndex);
					    		// Column 2 is split on "^" into selections. The first ":"-token of
					    		// each selection is the key checked and stored.
					    		String selections[] = Utility.tokenizeWithoutEndToken(c.getString(2), "^");
					    		
					    		for(int j=0;j<selections.length;j++){
					    			String selectionstuff[] = Utility.tokenizeWithoutEndToken(selections[j], ":");
					    			String retVal = DataSQLHelper.getFavorite(refParams, selectionstuff[0]);
					    			
					    			// A null or empty lookup means the key is not stored yet; keys
					    			// already present are left alone, so tapping again adds no
					    			// duplicates.
					    			if(retVal == null || retVal.length()<=0)
					    				DataSQLHelper.insertFavorites(refParams, selectionstuff[0]);
					    		}
        					}	
						}
					}
				}
				
        }
    };
    
    /**
     * Opens a QuickAction popup for the IMAGE widget named by the tapped view's tag, but only when
     * that widget's action id is 40. Its popidref gives the index of the widget whose menuHolder
     * entries become the popup items.
     */
    View.OnClickListener optionsClick = new View.OnClickListener() 
	{
        public void onClick(View v) {

        	int noofitems = screenHolder.getNoofitems();
        	
			for(int k=0;k<noofitems;k++)
        	{
        		String type = screenHolder.getWidgetHolder()[k].getType();
    			String name;
    			if(type.equalsIgnoreCase("IMAGE")){
    				name = screenHolder.getWidgetHolder()[k].getName();
    				if(name.equals(v.getTag())){
    					 if(activityManager.getScreenHolder().widgetHolder[k].getAction_id() == 40)
    					 {
    						 // A popidref that is not numeric makes parseInt throw
    						 // NumberFormatException, which escapes from onClick.
    						 int popid = Integer.parseInt(activityManager.getScreenHolder().widgetHolder[k].getPopidref());
    						 String PopupDisplay[] = new String [activityManager.getScreenHolder().widgetHolder[popid].menuHolder.length];
    						 String PopupiconArr[] = new String [activityManager.getScreenHolder().widgetHolder[popid].menuHolder.length];
    						 
    						 ActionItem first[] = new ActionItem[activityManager.getScreenHolder().widgetHolder[popid].menuHolder.length];
    						 
    				    	    for(int j=0;j<PopupDisplay.length;j++)
    				    	    {
    				    		    PopupDisplay[j] = activityManager.getScreenHolder().widgetHolder[popid].menuHolder[j].getName();
    				    		    PopupiconArr[j] = activityManager.getScreenHolder().widgetHolder[popid].menuHolder[j].getIcon();
    				    		    
    				    		    first[j] = new ActionItem();
    				    		    first[j].setTitle(PopupDisplay[j]);
    				    		    String iconname = "";
    						    	String layoutIcon = "";
    				    		    if(PopupiconArr[j]!=null && PopupiconArr[j].contains("@"))
    				    		    {
    				    		    	if(PopupiconArr[j].endsWith(".res"))
    				    		    		iconname = PopupiconArr[j].substring(PopupiconArr[j].indexOf("@")+1,PopupiconArr[j].indexOf(".res"));
    				    		    	else
    				    		    		iconname = PopupiconArr[j].substring(PopupiconArr[j].indexOf("@")+1,PopupiconArr[j].length());
    				    		    	layoutIcon = PopupiconArr[j].substring(0,PopupiconArr[j].indexOf("@"));
    				    			}
    				    			
    				    		    // The icon name is first mapped through
    				    		    // ActivityManager.replaceIconName. A resource id of 0 means it
    				    		    // did not resolve, and the item then stays without an icon.
    				    		    int imageid = Utility.getresourceId(ActivityManager.replaceIconName(PopupiconArr[j]),mainActivity);
    				    		    if(imageid != 0)
    				    		    	first[j].setIcon(mainActivity.getResources().getDrawable(imageid));
    				    		    // Final copies of the loop index and popup index, because the
    				    		    // anonymous listener below can only capture final locals.
    				    		    final int in = j;
    				    		    final int quickpos = popid;
    				    		    first[j].setOnClickListener(new View.OnClickListener() {
    				        			public void onClick(View v) {
    				        				// Runs the action of the chosen menu entry, then
    				        				// dismisses and clears the popup so that qa does not
    				        				// keep a stale reference.
    				        				activityManager.handleActionIdEvt(activityManager.getScreenHolder().widgetHolder[quickpos].menuHolder[in],in,false);
    				        				if(qa != null){
				   					    		qa.dismiss();
				   					    		qa = null;
				   							}
    				        			}
    				        		});
    				    	    }
    				    	    
    				    	    qa = new QuickAction(activityManager,v,popid,30);
    				    	    for(int i=0;i<first.length;i++)
    				    	    	qa.addActionItem(first[i]);
    						
    							// The popup widget's advText X, Y, W and H values are used as the
    							// left, top, right and bottom padding of the popup.
    							int left = activityManager.getScreenHolder().widgetHolder[popid].getWp().getAdvTextX();
    							int top = activityManager.getScreenHolder().widgetHolder[popid].getWp().getAdvTextY();
    							int right = activityManager
    									.getScreenHolder().widgetHolder[popid].getWp().getAdvTextW();
    							int bottom = activityManager
    									.getScreenHolder().widgetHolder[popid].getWp().getAdvTextH();
    										
    							qa.setPadding(left, top, right, bottom);
    										
    							int align = activityManager
    									.getScreenHolder().widgetHolder[popid].getWp().getMenuTxtAlign();
    							qa.setAlignment(align);
    					    	qa.setAnimStyle(activityManager.getScreenHolder().widgetHolder[popid].getWp().getAnimStyle());
    						    
    					    	qa.show();	
    					    	
    					    	// Registers the popup with the manager so that code outside this
    					    	// class can reach it.
    					    	activityManager.setActiveQA(qa);
    					 }
    	    		}
    			}
        	}
        }
    };
    
	/**
	 * Builds the whole flipper screen. layout is a layout resource name, and index is the position
	 * of the flipper widget in the screen holder; that widget supplies the font spec, ad id and
	 * popup reference. The row at the manager's menu selection index goes into slot 1.
	 */
	public void getFlipSheets(String layout,int index)
	{
		int layoutid = Utility.getlayoutId(layout,mainActivity);
		
		RelativeLayout flipperLayout = new RelativeLayout(mainActivity);
		
		// Replaces the Activity content, so every findViewById below searches this layout. This
		// call must come before those lookups.
		mainActivity.setContentView(layoutid);
		
		activityManager.setFlipper(true);
    	    
		screenHolder = activityManager.getScreenHolder();
		
		// The font spec has the form "file~size~style", and it is used only if it contains a "."
		// (file extension). For example, "a.ttf~18~1" looks up "fonts/a.ttf" in the manager's font
		// table, with size 18 and style 1 (bold).
		String fontArray[] = new String [1];

    	fontArray[0] = activityManager.getScreenHolder().widgetHolder[index].getWp().getFontType();
    
    	Typeface mThumbTextAreaFont[] = new Typeface[fontArray.length];
    	float thumbfontSize[] = new float [fontArray.length];
    	int mThumbTextAreaFontStyle[] = new int [fontArray.length];

    	for (int i = 0; i < fontArray.length; i++)
    	{
			if(fontArray[i] != null && !fontArray[i].trim().equals("") && fontArray[i].indexOf(".") != -1)
			{
			    String TextAreaFontSplit[] = Utility.tokenize(fontArray[i],"~");
			    String fontTextType = "fonts" + "/" + TextAreaFontSplit[0];
			    mThumbTextAreaFont[i] = activityManager.getFontHash().get(fontTextType);
			    // A size or style token that is not an integer throws NumberFormatException out of
			    // this method. A missing spec leaves size 0, a null typeface and style 0.
			    thumbfontSize[i] = Integer.parseInt(TextAreaFontSplit[1]);
			    mThumbTextAreaFontStyle[i] = Integer.parseInt(TextAreaFontSplit[2]);
			}
    	}
		
    	// 0 means the screen has no ad. Otherwise, menuType 1 on the ad widget selects AdWidget
    	// and menuType 2 selects GoogleAdWidget.
    	int adId = Utility.getIntVal(activityManager.getScreenHolder().widgetHolder[index].getAdid());
    	
    	
    	if ((adId != 0)&&((screenHolder.widgetHolder[adId].getWp().getMenuType())==1))
        {
            AdWidget adwidget=new AdWidget(mainActivity.getApplicationContext(),mainActivity);
            RelativeLayout adlay = adwidget.getAdLayout();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            // advImageState 1 pins the banner to the top. State 2 positions it through padding
            // built from the widget's x, y, width and height. Any other value pins it to the
            // bottom.
            if(screenHolder.widgetHolder[adId].getWp().getAdvImageState() == 1)
            {
            	params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            else if(screenHolder.widgetHolder[adId].getWp().getAdvImageState() == 2)
            {
            	adlay.setPadding(screenHolder.widgetHolder[adId].getWp().getX(), screenHolder.widgetHolder[adId].getWp().getY(),
            			screenHolder.widgetHolder[adId].getWp().getWidth(), screenHolder.widgetHolder[adId].getWp().getHeight());
            }
            else
            {
            	params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            flipperLayout.addView(adlay,params);
            // addContentView overlays the ad container on the layout set above instead of
            // replacing it. flipperLayout is attached only when an ad exists.
            mainActivity.addContentView(flipperLayout,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT));
        }
    	else if ((adId != 0)&&((screenHolder.widgetHolder[adId].getWp().getMenuType())==2))
        {
            GoogleAdWidget adwidget = new GoogleAdWidget(mainActivity.getApplicationContext(),mainActivity,activityManager);
            RelativeLayout adlay = adwidget.getGoogleAdLayout();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            if(screenHolder.widgetHolder[adId].getWp().getAdvImageState() == 1)
            {
            	params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            	params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            else if(screenHolder.widgetHolder[adId].getWp().getAdvImageState() == 2)
            {
            	adlay.setPadding(screenHolder.widgetHolder[adId].getWp().getX(), screenHolder.widgetHolder[adId].getWp().getY(),
            			screenHolder.widgetHolder[adId].getWp().getWidth(), screenHolder.widgetHolder[adId].getWp().getHeight());
            }
            else
            {
            	params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            	params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            flipperLayout.addView(adlay,params);
            mainActivity.addContentView(flipperLayout,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT));
        }
    	// A popup reference of 0 means none. If the referenced widget has menuType 14, its entry
    	// names and resolved icons are passed to the manager as the float menu.
    	int popid = Integer.parseInt(activityManager.getScreenHolder().widgetHolder[index].getPopidref());
    	
    	/* float menu start here*/
    	if((popid!=0) && activityManager.getScreenHolder().widgetHolder[popid].getWp().getMenuType()==14){
         	
 			String floatMenuToDisplay[] = new String [activityManager.getScreenHolder().widgetHolder[popid].menuHolder.length];
 			String floatMenuIconArr[] = new String [activityManager.getScreenHolder().widgetHolder[popid].menuHolder.length];
 			for(int i=0;i<floatMenuToDisplay.length;i++){
 		    	floatMenuToDisplay[i] = activityManager.getScreenHolder().widgetHolder[popid].menuHolder[i].getName();		
 		    	floatMenuIconArr[i] = ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[popid].menuHolder[i].getIcon());				    
 			}
 			activityManager.setFloatItem(popid);
 			activityManager.setFloatMenuToDisplay(floatMenuToDisplay);
 			activityManager.setFloatMenuIconArr(floatMenuIconArr);				
 			activityManager.setFlotMenuAvail(true);
    	}
		/* ends here */
    	
	    background = (RelativeLayout)mainActivity.findViewById(R.id.relativeLay);
	    header = (TextView)mainActivity.findViewById(R.id.header_text);
	    
	    headerText1 =  (TextView) mainActivity.findViewById(R.id.headingtext1);
	    headerText2 =  (TextView) mainActivity.findViewById(R.id.headingtext2);
	    headerText3 =  (TextView) mainActivity.findViewById(R.id.headingtext3);
	    scroll1 =  (ScrollView) mainActivity.findViewById(R.id.scroll1);
	    scroll2 =  (ScrollView) mainActivity.findViewById(R.id.scroll2);
	    scroll3 =  (ScrollView) mainActivity.findViewById(R.id.scroll3);
	    scroll1.setVerticalScrollBarEnabled(false);
	    scroll2.setVerticalScrollBarEnabled(false);
	    scroll3.setVerticalScrollBarEnabled(false);
	    
	    detailrow1 = (TableRow) mainActivity.findViewById(R.id.detailrow1);
	    detailrow2 = (TableRow) mainActivity.findViewById(R.id.detailrow2);
	    detailrow3 = (TableRow) mainActivity.findViewById(R.id.detailrow3);
	    detailrow1alt = (TableRow) mainActivity.findViewById(R.id.detailrow1alt);
	    detailrow2alt = (TableRow) mainActivity.findViewById(R.id.detailrow2alt);
	    detailrow3alt = (TableRow) mainActivity.findViewById(R.id.detailrow3alt);
	    
	    descText1 =  (TextView) mainActivity.findViewById(R.id.descText1);
	    descText2 =  (TextView) mainActivity.findViewById(R.id.descText2);
	    descText3 =  (TextView) mainActivity.findViewById(R.id.descText3);
	    
	    descText1alt =  (TextView) mainActivity.findViewById(R.id.descText1alt);
	    descText2alt =  (TextView) mainActivity.findViewById(R.id.descText2alt);
	    descText3alt =  (TextView) mainActivity.findViewById(R.id.descText3alt);
	    solutionText1 =  (TextView) mainActivity.findViewById(R.id.solutiontext1);
	    solutionText2 =  (TextView) mainActivity.findViewById(R.id.solutiontext2);
	    solutionText3 =  (TextView) mainActivity.findViewById(R.id.solutiontext3);
	    
	    // A size of 0, meaning no usable font spec, leaves the layout's text size in place. The
	    // typeface and style are applied in every case.
	    if(thumbfontSize[0] > 0)
	    	header.setTextSize(thumbfontSize[0]); //Font size and type
	    header.setTypeface(mThumbTextAreaFont[0], mThumbTextAreaFontStyle[0]);
	    
	    if(thumbfontSize[0] > 0)
	    	headerText1.setTextSize(thumbfontSize[0]); //Font size and type
	    headerText1.setTypeface(mThumbTextAreaFont[0], mThumbTextAreaFontStyle[0]);
	    if(thumbfontSize[0] > 0)
	    	headerText2.setTextSize(thumbfontSize[0]); //Font size and type
	    headerText2.setTypeface(mThumbTextAreaFont[0], mThumbTextAreaFontStyle[0]);
	    if(thumbfontSize[0] > 0)
	    	headerText3.setTextSize(thumbfontSize[0]); //Font size and type
	    headerText3.setTypeface(mThumbTextAreaFont[0], mThumbTextAreaFontStyle[0]);
	    
	    // Description and solution texts get a fixed size of 14 and the header font family, but
	    // always the normal style.
	    descText1.setTextSize(14); //Font size and type
	    descText1.setTypeface(mThumbTextAreaFont[0], Typeface.NORMAL);
	    descText2.setTextSize(14); //Font size and type
	    descText2.setTypeface(mThumbTextAreaFont[0], Typeface.NORMAL);
	    descText3.setTextSize(14); //Font size and type
	    descText3.setTypeface(mThumbTextAreaFont[0], Typeface.NORMAL);
	     
	    descText1alt.setTextSize(14); 
	    descText1alt.setTypeface(mThumbTextAreaFont[0], Typeface.NORMAL);
	    descText2alt.setTextSize(14); 
	    descText2alt.setTypeface(mThumbTextAreaFont[0], Typeface.NORMAL);
	    descText3alt.setTextSize(14); 
	    descText3alt.setTypeface(mThumbTextAreaFont[0], Typeface.NORMAL);
	    
	    solutionText1.setTextSize(14); //Font size and type
	    solutionText1.setTypeface(mThumbTextAreaFont[0], Typeface.NORMAL);
	    solutionText2.setTextSize(14); //Font size and type
	    solutionText2.setTypeface(mThumbTextAreaFont[0], Typeface.NORMAL);
	    solutionText3.setTextSize(14); //Font size and type
	    solutionText3.setTypeface(mThumbTextAreaFont[0], Typeface.NORMAL);
	     
	    detailImage1 = (ImageView)mainActivity.findViewById(R.id.detailImage1);
	    detailImage2 = (ImageView)mainActivity.findViewById(R.id.detailImage2);
	    detailImage3 = (ImageView)mainActivity.findViewById(R.id.detailImage3);
	    
	    solution1 = (ImageView)mainActivity.findViewById(R.id.solution1);
	    solution2 = (ImageView)mainActivity.findViewById(R.id.solution2);
	    solution3 = (ImageView)mainActivity.findViewById(R.id.solution3);
	    solution1.setOnClickListener(solutionclick1);
	    solution2.setOnClickListener(solutionclick2);
	    solution3.setOnClickListener(solutionclick3);
	    
	    solutionPanel1 =  (RelativeLayout) mainActivity.findViewById(R.id.solutionpanel1);
	    // Panels start collapsed, so the first tap on a solution image opens them.
	    solutionPanel1.setVisibility(View.GONE);
	    solutionPanel2 =  (RelativeLayout) mainActivity.findViewById(R.id.solutionpanel2);
	    solutionPanel2.setVisibility(View.GONE);
	    solutionPanel3 =  (RelativeLayout) mainActivity.findViewById(R.id.solutionpanel3);
	    solutionPanel3.setVisibility(View.GONE);
	    
	    options = (ImageView)mainActivity.findViewById(R.id.pop);
	    options.setOnClickListener(optionsClick);
	    
	   
	    // Starts at the row chosen on the previous menu. A cursor with a single row forces row 0,
	    // whatever index was selected.
	    currentIndex = activityManager.getMenuSelIdx();
	    
	    Cursor c = activityManager.getDataVector1();
	    
	    if(c.getCount() == 1)
	    	currentIndex = 0;
	    
	    // For example, 5 rows give maxIndex 4: a forward fling from row 4 returns to row 0, and a
	    // backward fling from row 0 goes to row 4.
	    maxIndex = c.getCount() - 1;
	    
	    Log.v("currentIndex","Index: " + maxIndex);
	    
	    // The swipe hint is shown whenever maxIndex is not 0.
	    if(maxIndex!=0)
	    Toast.makeText(mainActivity, "Swipe the screen horizontally for more", Toast.LENGTH_SHORT).show();
	    
	    viewFlipper = (ViewFlipper) mainActivity.findViewById(R.id.flipper);
	    viewFlipper.setMeasureAllChildren(false);
	    
	    // The slide animations are loaded once for onFling. The fade animations set here remain in
	    // effect until the first fling replaces them.
	    slideLeftIn = AnimationUtils.loadAnimation(mainActivity, R.anim.slide_left_in);
	    slideLeftOut = AnimationUtils.loadAnimation(mainActivity, R.anim.slide_left_out);
	    slideRightIn = AnimationUtils.loadAnimation(mainActivity, R.anim.slide_right_in);
	    slideRightOut = AnimationUtils.loadAnimation(mainActivity, R.anim.slide_right_out);
	    	    
	    viewFlipper.setInAnimation(AnimationUtils. loadAnimation (mainActivity.getApplicationContext(),
                android.R.anim. fade_in ));
        viewFlipper.setOutAnimation(AnimationUtils. loadAnimation (mainActivity.getApplicationContext(),
                android.R.anim. fade_out ));
	    
    	if(c !=null) c.moveToPosition(currentIndex);
    	
    	String title = c.getString(0);
		String desc = c.getString(1); 
		String solution = null;
		String detailimage = null;
		// The optional columns depend on the exact column count. With 3 columns, column 2 is the
		// solution. With 4 columns, column 3 is the detail image and the solution stays null, so
		// the solution button is hidden.
		if(c.getColumnCount() == 3)
			solution = c.getString(2); 
		if(c.getColumnCount() == 4)
			detailimage = c.getString(3);
		
	    ScreenHolder scr = activityManager.getScreenHolder();
	    header.setText(scr.getTitle());
	    
	    headerText1.setText(title);
	    headerText1.setMovementMethod(ScrollingMovementMethod.getInstance()); 
	    descText1.setText(desc);
	    
	    if(solution!=null)
	    	solutionText1.setText(solution);
	    else
	    	solution1.setVisibility(View.GONE);
	    	
	    if(detailimage!=null){
	    	detailrow1.setVisibility(View.GONE);
	    	detailrow1alt.setVisibility(View.VISIBLE);
	    	
	    	descText1alt.setText(desc);
	    	
	    	if(detailimage!=null && detailimage.indexOf("http://")!=-1)
	    		imageLoader.DisplayImage(detailimage, mainActivity, detailImage1);
			else
				detailImage1.setBackgroundResource(Utility.getresourceId(detailimage,mainActivity));
	    }
	    
	    // Resets the slot to its top so that it does not keep a scroll offset from an earlier row.
	    scroll1.scrollTo(0, 0);
	    
	    // When a listener returns false the ScrollView still gets the event, so vertical scrolling
	    // keeps working; an event is consumed only when the detector reports it handled.
	    gestureDetector = new GestureDetector(new MyGestureDetector());
        gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
            }
        };
        scroll1.setOnTouchListener(
        		new View.OnTouchListener()
        	    {
        	      public boolean onTouch(View v, MotionEvent event)
        	      {
        	        if (gestureDetector.onTouchEvent(event))
        	          return true;
        	        return false;
        	      }
        	    });
        
        scroll2.setOnTouchListener(
        		new View.OnTouchListener()
        	    {
        	      public boolean onTouch(View v, MotionEvent event)
        	      {
        	        if (gestureDetector.onTouchEvent(event))
        	          return true;
        	        return false;
        	      }
        	    });
        
        scroll3.setOnTouchListener(
        		new View.OnTouchListener()
        	    {
        	      public boolean onTouch(View v, MotionEvent event)
        	      {
        	        if (gestureDetector.onTouchEvent(event))
        	          return true;
        	        return false;
        	      }
        	    });
            
        // A second detector instance kept in the static field; it is separate from the one wrapped
        // by gestureDetector above.
        gesture = new MyGestureDetector();
	     
	    Log.v("currentIndex", "returning my view");
	    
		}
		
		/**
		 * Records the row now shown and sends it to the server. Columns 0 and 1 are stored as
		 * "title|desc" under the first widget's cols key; for title "A" and desc "B" the value is
		 * "A|B". A null cursor leaves both values null, giving "null|null". Request 0 is then run
		 * against the first widget's URL.
		 */
		private void logCall()
		{
			Cursor c = activityManager.getDataVector1();
			String val1 = null;
			String val2 = null;
			if(c !=null) {
				c.moveToPosition(currentIndex);
				val1 = c.getString(0);
				val2 = c.getString(1);
			}
			
			ActivityManager.updateDataDic(screenHolder.getWidgetHolder()[0].getCols()+"",1,val1+"|"+val2);
			
			WidgetHolder widget = new WidgetHolder();
			widget.setAction_id(41);
			WidgetProperties wp = new WidgetProperties(activityManager);
			widget.setWp(wp);
			activityManager.setUrlStr(screenHolder.getWidgetHolder()[0].getUrl());
			// Shows dialog 2 and then hides the manager's one-way dialog before the request
			// starts.
			mainActivity.showDialog(2);
			activityManager.getOneWayDialog().hide(); 
			activityManager.executeHTTPRequest(0);
		}
		
		/**
		 * Turns horizontal flings into row changes. Only onFling is overridden; every other
		 * gesture keeps the default SimpleOnGestureListener behaviour.
		 */
		public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		        @Override
		        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
		                        float velocityY) 
		        {
		        	try 
					{
						// With a single row there is nothing to flip to, so the fling is consumed
						// and ignored.
						if (maxIndex == 0) {
							return true;
						}
						
						// Too much vertical drift means the user was scrolling, not swiping, so
						// the motion is left alone.
						if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
		                {
		                    return false;
		                }
						
		                // A right-to-left swipe moves forward. For example, start x 400 and end x
		                // 300 give 100 > 50, and a velocityX of -800 has magnitude 800 > 200, so
		                // the next row is shown.
		                if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
		                    viewFlipper.setInAnimation(slideLeftIn);
		                    viewFlipper.setOutAnimation(slideLeftOut);
		                    
		                    if(currentIndex == maxIndex)
		                    	currentIndex = 0;
		                    else
		                    	currentIndex = currentIndex + 1;
		                    // Listeners are rebound and all panels collapsed so that the incoming
		                    // page always starts with its solution closed.
		                    solution1.setOnClickListener(solutionclick1);
						    solution2.setOnClickListener(solutionclick2);
						    solution3.setOnClickListener(solutionclick3);
						    
						    solutionPanel1.setVisibility(View.GONE);
						    solutionPanel2.setVisibility(View.GONE);
						    solutionPanel3.setVisibility(View.GONE);
						    
						    Cursor c = activityManager.getDataVector1();
						    if(c !=null) c.moveToPosition(currentIndex);
						    
						    String title = c.getString(0);
						    String desc = c.getString(1); 
						    String solution = null;
						    String detailimage = null;
						    if(c.getColumnCount() == 3)
						    	solution = c.getString(2); 
						    if(c.getColumnCount() == 4)
						    	detailimage = c.getString(3);
						    
		                    // Forward fills the slot after the current one (0 to 1, 1 to 2, 2 to
		                    // 0), in step with showNext below, so the page that slides in already
		                    // holds the new row.
		                    if(currentView == 0){
			                    currentView = 1;
			                    headerText2.setText(title);
			                    headerText2.setMovementMethod(ScrollingMovementMethod.getInstance()); 
			            	    descText2.setText(desc);
			            	    
			            	    if(solution !=null)
			    			    	solutionText2.setText(solution);
			            	    else
			            	    	solution2.setVisibility(View.GONE);
			            	    
			            		if(detailimage !=null){
			    				    detailrow2.setVisibility(View.GONE);
			    				    detailrow2alt.setVisibility(View.VISIBLE);
			    				    
			    				    descText2alt.setText(desc);
			    				    
			    				    if(detailimage!=null && detailimage.indexOf("http://")!=-1)
			    				    	imageLoader.DisplayImage(detailimage, mainActivity, detailImage2);
			    					else
			    						detailImage2.setBackgroundResource(Utility.getresourceId(detailimage,mainActivity));
			            		}
			            		
			            	    scroll2.scrollTo(0, 0);
			            		
			            	    System.gc();
		                    }
		                    else if(currentView==1)
		                    {
		                    	currentView = 2;
		                    	headerText3.setText(title);
		                    	headerText3.setMovementMethod(ScrollingMovementMethod.getInstance()); 
		                    	descText3.setText(desc);
		                    	
		                    	if(solution !=null)
			    			    	solutionText3.setText(solution);
		                    	else
		                    		solution3.setVisibility(View.GONE);
		                    	
		            			if(detailimage !=null){
		                    	    detailrow3.setVisibility(View.GONE);
		                    	    detailrow3alt.setVisibility(View.VISIBLE);
		            				
		                    	    descText3alt.setText(desc);
		                    	    if(detailimage!=null && detailimage.indexOf("http://")!=-1)
		                    	    	imageLoader.DisplayImage(detailimage, mainActivity, detailImage3);
		            				else
		            					detailImage3.setBackgroundResource(Utility.getresourceId(detailimage,mainActivity));
		            			}
		            			
		                    	scroll3.scrollTo(0, 0);
		                    	
		                    	System.gc();
		                    }
		                    else
		                    {
		                    	currentView = 0;
		                    	headerText1.setText(title);
		                    	headerText1.setMovementMethod(ScrollingMovementMethod.getInstance()); 
		                        descText1.setText(desc);
		                        
		                        if(solution !=null)
		    			    		solutionText1.setText(solution);
		                        else
		                        	solution1.setVisibility(View.GONE);
		                        
		                        if(detailimage!=null){
		                        	detailrow1.setVisibility(View.GONE);
		                    	    detailrow1alt.setVisibility(View.VISIBLE);
		        				    
		                    	    descText1alt.setText(desc);
		                    	    
		                    	    if(detailimage!=null && detailimage.indexOf("http://")!=-1)
		                    	    	imageLoader.DisplayImage(detailimage, mainActivity, detailImage1);
		            				else
		            					detailImage1.setBackgroundResource(Utility.getresourceId(detailimage,mainActivity));
		                        }
		                        scroll1.scrollTo(0, 0);
		                        
		                        System.gc();
		                    }
		                    
		                    Log.v("ImageViewFlipper", "Current View: " + currentView);
		                    viewFlipper.showNext();
		                    // Each completed forward flip is logged and sent through logCall.
		                    logCall();
		                    
		                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
		                    viewFlipper.setInAnimation(slideRightIn);
		                    viewFlipper.setOutAnimation(slideRightOut);
		                    
		                    if(currentIndex == 0)
		                    	currentIndex = maxIndex;
		                    else
		                    	currentIndex = currentIndex - 1;
		                    
		                    solution1.setOnClickListener(solutionclick1);
						    solution2.setOnClickListener(solutionclick2);
						    solution3.setOnClickListener(solutionclick3);
						    
						    solutionPanel1.setVisibility(View.GONE);
						    solutionPanel2.setVisibility(View.GONE);
						    solutionPanel3.setVisibility(View.GONE);
						    
						    Cursor c = activityManager.getDataVector1();
						    if(c !=null) c.moveToPosition(currentIndex);
						    
						    String title = c.getString(0);
						    String desc = c.getString(1);
						    String solution = null;
						    String detailimage = null;
						    if(c.getColumnCount() == 3)
						    	solution = c.getString(2); 
						    if(c.getColumnCount() == 4)
						    	detailimage = c.getString(3);
						    
		                    // Backward fills the slot before the current one (0 to 2, 2 to 1, 1 to
		                    // 0), in step with showPrevious below.
		                    if(currentView == 0){
		                    	currentView = 2;
		                    	headerText3.setText(title);
		                    	headerText3.setMovementMethod(ScrollingMovementMethod.getInstance()); 
		                    	descText3.setText(desc);
		                    	
		                    	if(solution !=null)
			    			    	solutionText3.setText(solution);
		                    	else
		                    		solution3.setVisibility(View.GONE);
		                    	
		            			if(detailimage !=null){
		                    	    detailrow3.setVisibility(View.GONE);
		                    	    detailrow3alt.setVisibility(View.VISIBLE);
		            				
		                    	    descText3alt.setText(desc);
		            				
		                    	    if(detailimage!=null && detailimage.indexOf("http://")!=-1)
		                    	    	imageLoader.DisplayImage(detailimage, mainActivity, detailImage3);
		            				else
		            					detailImage3.setBackgroundResource(Utility.getresourceId(detailimage,mainActivity));
		            			}
		                    	
		                    	scroll3.scrollTo(0, 0);
		                    }
		                    else if(currentView==2)
		                    {
		                    	currentView = 1;
		                    	headerText2.setText(title);
		                    	headerText2.setMovementMethod(ScrollingMovementMethod.getInstance()); 
		                		descText2.setText(desc);
		                		
		                		if(solution !=null)
		    			    		solutionText2.setText(solution);
		                		else
		                			solution2.setVisibility(View.GONE);
		                		
		                 		if(detailimage !=null){
		                			detailrow2.setVisibility(View.GONE);
		                    	    detailrow2alt.setVisibility(View.VISIBLE);
		            				
		                    	    descText2alt.setText(desc);
		            				
		                    	    if(detailimage!=null && detailimage.indexOf("http://")!=-1)
		                    	    	imageLoader.DisplayImage(detailimage, mainActivity, detailImage2);
		            				else
		            					detailImage2.setBackgroundResource(Utility.getresourceId(detailimage,mainActivity));
		            			}
		                 		
		                 		scroll2.scrollTo(0, 0);
		                    }
		                    else
		                    {
		                    	currentView = 0;
		                    	headerText1.setText(title);
		                    	headerText1.setMovementMethod(ScrollingMovementMethod.getInstance()); 
		                        descText1.setText(desc);
		                        
		                        if(solution !=null)
		    			    		solutionText1.setText(solution);
		                        else
		                        	solution1.setVisibility(View.GONE);
		                        
		                        if(detailimage!=null){
		                     	    detailrow1.setVisibility(View.GONE);
		                 	    	detailrow1alt.setVisibility(View.VISIBLE);
		         				    
		                 	    	descText1alt.setText(desc);
		                 	    	
		                 	    	if(detailimage!=null && detailimage.indexOf("http://")!=-1)
		                 	    		imageLoader.DisplayImage(detailimage, mainActivity, detailImage1);
		         					else
		         						detailImage1.setBackgroundResource(Utility.getresourceId(detailimage,mainActivity));
		                        }
		                        scroll1.scrollTo(0, 0);
		                    }
		                    
		                    Log.v("ImageViewFlipper", "Current View: " + currentView);
		                    viewFlipper.showPrevious();
		                    
		                    // Each completed backward flip is logged and sent the same way.
		                    logCall();
		                }
		                
					}
					catch (Exception e) 
					{
						// failures while flipping are ignored
					}
		            // Returns false after any swipe and after any exception caught above, so the
		            // touch listener leaves the up event to the ScrollView.
		            return false;
		        }
		
		    }
		
		/**
		 * Passes events to the shared detector, which stays null until getFlipSheets has run.
		 */
		public boolean onTouchEvent(MotionEvent event) 
		{
        	return gestureDetector.onTouchEvent(event);
        } 
		
		/**
		 * This is an inner class, not a static one, so it can only be created through an instance
		 * of the outer flipper class.
		 */
		public class FileUtils {
		    /**
		     * Writes the list with Java serialization through gzip compression. The list and its
		     * elements must be Serializable; NotSerializableException is an IOException and is
		     * caught, so the method returns normally and may leave a partial file.
		     */
		    public void saveArray(String filename,List<String> output_field){
		        FileOutputStream fos = null;
		        try {
		        	 fos = new FileOutputStream(filename);
		             GZIPOutputStream gzos = new GZIPOutputStream(fos);
		             ObjectOutputStream out = new ObjectOutputStream(gzos);
		             out.writeObject(output_field);
		             out.flush();
		             // Closing the object stream closes the gzip and file streams beneath it and
		             // writes the gzip trailer. The second close on fos in finally then has no
		             // further effect.
		             out.close();
		             
		        } catch (IOException e) {
		            e.getStackTrace();
		        } finally {
		            if (fos != null) {
		                try { fos.close(); } catch (IOException e) { }
		            }
		        }
		    }
		    /**
		     * Reads back what saveArray wrote. It returns null for any failure: a missing file, a
		     * bad gzip stream, or an unknown class.
		     */
		    public List<String> loadArray(String filename){
		    	List<String> ret=null;
		        FileInputStream fis = null;
		        try {
		            fis = new FileInputStream(filename);
		            GZIPInputStream gzis = new GZIPInputStream(fis);
		            ObjectInputStream in = new ObjectInputStream(gzis);
		            // The cast checks only that the object is a List. Elements that are not
		            // strings fail later, when a caller reads them as String.
		            ret=(List)in.readObject();
		            in.close();
		           
		        } catch (Exception e) {
		            e.getStackTrace();
		        } finally {
		            if (fis != null) {
		                try { fis.close(); } catch (IOException e) { }
		            }
		        }
		        return ret;
		    }

		    /**
		     * The same result as listFiles, copied into an array in the same order.
		     */
		    public File[] listFilesAsArray(File directory, FilenameFilter[] filter, int recurse) {
		        Collection<File> files = listFiles(directory, filter, recurse);

		        File[] arr = new File[files.size()];
		        return files.toArray(arr);
		    }

		    /**
		     * Lists the entries of directory. With a null filter every entry is kept. Otherwise an
		     * entry is added once for each filter that accepts it, so two accepting filters add it
		     * twice.
		     */
		    public Collection<File> listFiles(File directory, FilenameFilter[] filter, int recurse) {
		        Vector<File> files = new Vector<File>();

		        // File.listFiles returns null when directory is not a directory or cannot be read,
		        // and that case yields an empty collection.
		        File[] entries = directory.listFiles();

		        if (entries != null)
		        {
		            for (File entry : entries) {
		                if (filter == null)
		                {
		                    files.add(entry);
		                    Log.v("ImageViewFlipper", "Added: "+entry.getName());
		                }
		                else
		                {
		                    for (FilenameFilter filefilter : filter)
		                    {
		                        if (filefilter.accept(directory, entry.getName()))
		                        {
		                            files.add(entry);
		                            Log.v("ImageViewFlipper", "Added: "+entry.getName());
		                        }
		                    }
		                }

		                // A negative recurse descends into every entry with no depth limit. A
		                // positive value descends only into directories, one level less each time,
		                // and 0 stops descent. For example, recurse 1 returns the entries plus the
		                // children of each subdirectory, but not grandchildren.
		                if ((recurse <= -1) || (recurse > 0 && entry.isDirectory())) {
		                    recurse--;
		                    files.addAll(listFiles(entry, filter, recurse));
		                    // Restores the depth after the nested call so that the next sibling is
		                    // searched with the same limit.
		                    recurse++;
		                }
		            }
		        }
		        return files;
		    }
		}
}
