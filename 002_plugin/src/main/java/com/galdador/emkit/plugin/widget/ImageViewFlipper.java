/*
 * Builds a three-page swipe browser over the rows of the cursor that ActivityManager returns from
 * getDataVector1. getFlipSheets binds the layout's views, places any ad, and fills page 0 from the
 * row at the menu-selected position. MyGestureDetector.onFling then moves the static currentIndex
 * forward or back with wraparound, fills the next flipper page in rotation and reports the new row
 * through logCall. The click listeners look up the screen's IMAGE widget whose name equals the
 * tapped view's tag. They act on the current row: toggling notes and comments panels, saving notes
 * and favourites through DataSQLHelper, writing data-dictionary entries and starting HTTP requests
 * or actions. getFlipSheets must run before any listener or onTouchEvent, because it assigns the
 * views, screenHolder and gestureDetector those paths use.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.handler.FileManager;
import com.galdador.emkit.plugin.holder.ImageHolder;
import com.galdador.emkit.plugin.holder.ScreenHolder;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.holder.WidgetProperties;
import com.galdador.emkit.plugin.utils.DataSQLHelper;
import com.galdador.emkit.plugin.utils.ImageLoader;
import com.galdador.emkit.plugin.utils.Logger;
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

public class ImageViewFlipper 
{
	/**
	 * Supplies the activity, screen model, data dictionary and the shared cursor; every handler
	 * reads row data through it rather than keeping its own cursor.
	 */
	private ActivityManager activityManager = null;
	/**
	 * Flipper page (0, 1 or 2) that holds the row now shown. A left fling advances it 0→1→2→0 and
	 * a right fling goes 0→2→1→0, so the page about to be shown is always the one refilled.
	 */
	private int currentView = 0;
	/**
	 * Position of the shown row in the cursor. It is static so getCurrentIndex can report it
	 * without an instance, which also means every instance shares it.
	 */
	private static int currentIndex = 0;
	private static final String DIRECTORY = "/sdcard/";
	/**
	 * Fling limits used by onFling: vertical drift over 250 px rejects the fling, and a page turn
	 * needs more than 50 px of horizontal travel and more than 600 px per second of horizontal
	 * speed.
	 */
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_MIN_DISTANCE = 50;
	private static final int SWIPE_THRESHOLD_VELOCITY = 600;
	/**
	 * Last valid cursor position, set to row count minus one. A value of 0 means a single row, and
	 * onFling then consumes every fling without turning the page.
	 */
	private int maxIndex = 0;
	private InputMethodManager inputMgr  =  null;
	private  ViewFlipper viewFlipper;
	/**
	 * Static so code outside this class can reach the detector; gestureDetector is created in
	 * getFlipSheets and is what onTouchEvent and the detail-text touch listeners forward to.
	 */
	public static MyGestureDetector gesture = null;
	public static GestureDetector gestureDetector;
	private final  String TAG = getClass().getSimpleName();
	/**
	 * Text fields are named by page then slot: text0x is page 0, text1x page 1, text2x page 2.
	 * Slot 1 shows cursor column 1, slot 2 column 2 with "^" turned into line breaks, and slot 3
	 * column 3.
	 */
	TextView text01 = null; 
	TextView text11 = null;
	TextView text21 = null;
	TextView text02 = null;
	TextView text12 = null;
	TextView text22 = null;
	TextView text03 = null;
	TextView text13 = null;
	TextView text23 = null;
	TextView header = null;
	RelativeLayout background = null;
	ScrollView scroll1 = null;
	ScrollView scroll2 = null;
	ScrollView scroll3 = null;
	ImageView notesImg = null;
	ImageView commentsImg  = null;
	ImageView shareImg = null;
	ImageView videoImg  = null;
	ImageView notesImg1 =  null;
	ImageView commentsImg1 = null;
	ImageView shareImg1 =  null;
	ImageView videoImg1 =  null;
	ImageView notesImg2 =  null;
	ImageView commentsImg2 = null;
	ImageView shareImg2 =  null;
	ImageView videoImg2 =  null;
	ImageView heartImg =  null;
	ImageView starsImg = null;
	ImageView heartImg1 = null;
	ImageView starsImg1 = null;
	ImageView heartImg2 = null;
	ImageView starsImg2 = null;
	/**
	 * Each page has its own notes and comments panel; handlers always change all three so the
	 * panels match whichever page is visible.
	 */
	RelativeLayout notesPanel = null;
	RelativeLayout commentsPanel = null;
	RelativeLayout notesPanel1 =  null;
	RelativeLayout commentsPanel1 =  null;
	RelativeLayout notesPanel2 =  null;
	RelativeLayout commentsPanel2 =  null;
	ImageView notessubmit = null;
	ImageView notessubmit1 = null;
	ImageView notessubmit2 = null;
	ImageView commentssubmit = null;
	ImageView commentssubmit1 = null;
	ImageView commentssubmit2 = null;
	EditText notesText = null;
	EditText notesText1 = null;
	EditText notesText2 = null;
	EditText commentsText = null;
	EditText commentsText1 = null;
	EditText commentsText2 = null;
	TextView review1  = null;
	TextView review2  = null;
	TextView review3  = null;
	LinearLayout headerLayout = null;
	/**
	 * Set by commentsTouchClick to the comments field of the last panel it opened.
	 */
	EditText visibleText = null;
	Button shoppingcart = null;
	ImageView options =  null;
	/**
	 * Screen model captured in getFlipSheets; every listener scans its widget list by index, so it
	 * must be set before any click arrives.
	 */
	ScreenHolder screenHolder = null;
    QuickAction quickAction = null;
    FileOutputStream output = null;
    OutputStreamWriter writer = null;
    private Animation slideLeftIn;
    private Animation slideLeftOut;
    private Animation slideRightIn;
    private Animation slideRightOut;
    private ImageLoader imageLoader;
    List<String> ImageList;
    private Activity mainActivity = null;
    /**
     * 1 when the current row has a non-zero longitude column, which makes getAltImage and
     * glassTouch use the second part of a "~" tag. onFling resets it to 0 before refilling a page.
     */
    int altImage = 0;
    /**
     * Index of the visible page, kept equal to currentView; notesSubmitClick uses it to pick which
     * page's notes field to save.
     */
    int globalIndex = 0;
    FileManager fileManager = null;
	/**
	 * Needs an ActivityManager whose activity already exists, because the image loader and file
	 * manager are built from it here.
	 */
	public ImageViewFlipper(ActivityManager activityManager)
	{
	    this.activityManager = activityManager;
	    mainActivity = this.activityManager.getActivity();
	    imageLoader =  new ImageLoader(mainActivity,activityManager,100,100,false);
	    fileManager = new FileManager(activityManager);
	}
	
	public String appendDymValInStaticFiled(String value,
	        ActivityManager activityManager) {
		// The closing marker is searched from startIndex + 2, so the four characters "@@@@" form a
		// pair with an empty name between them.
		int startIndex = value.indexOf("@@");
		int endIndex = -1;
		if (startIndex != -1) {
			endIndex = value.indexOf("@@", startIndex + 2);
		}
		if (startIndex != -1 && endIndex != -1) {
			String tmpVal = value.substring(startIndex + 2, endIndex);
			if (tmpVal != null) {
				value = value.substring(0, startIndex)
						+ activityManager.getDataDicitionary().getVariable(tmpVal)
						+ value.substring(endIndex + 2);
			}
			// Recursing on the already substituted string means a dictionary value that itself
			// contains a marker pair is expanded as well.
			value = appendDymValInStaticFiled(value, activityManager);
		}
		return value;
	}

	/**
	 * Sets up the whole flipper screen for the widget at index in the current ScreenHolder, and
	 * fills page 0. If the cursor is null nothing happens at all, including no setContentView.
	 */
	public void getFlipSheets(String layout,int index)
	{
	    // All row data comes from this shared cursor; columns are read by position (0 id, 1 title,
	    // 2 "^"-separated list, 3 detail text, 4 image, 5 rating image, 6 favourite flag, optional
	    // 7 to 11).
	    Cursor c = activityManager.getDataVector1();
	    if(c != null){
        int size = c.getCount();
    	for (int i = 0; i < c.getCount(); i++) {
			c.moveToPosition(i);
		}
    	// Starts at the row chosen on the previous menu screen; with one row the position is
    	// forced to 0 whatever the menu index was.
    	currentIndex = activityManager.getMenuSelIdx();
    	if(size == 1){
    		currentIndex = 0;
    	}
    	// setContentView replaces the activity's content, so the ad layout added further down has
    	// to go through addContentView to lie on top of the flipper.
    	int layoutid = Utility.getlayoutId(layout,mainActivity);
    	
    	RelativeLayout flipperLayout = new RelativeLayout(mainActivity);
    	mainActivity.setContentView(layoutid);
    	activityManager.setFlipper(true);
	    screenHolder = activityManager.getScreenHolder();
	    
	    // Font spec format is "file.ext~size~style". For example "x.ttf~18~1" looks up typeface
	    // "fonts/x.ttf" in the font hash, with size 18 and style 1. A spec without "." leaves the
	    // typeface null, size 0 and style 0.
	    String[] fontArray = new String[1];
        fontArray[0] = activityManager.getScreenHolder().widgetHolder[index].getWp().getFontType();
        
        Typeface[] mThumbTextAreaFont = new Typeface[fontArray.length];
	    float[] thumbfontSize = new float[fontArray.length];
	    int[] mThumbTextAreaFontStyle = new int[fontArray.length];
	    for (int i = 0; i < fontArray.length; i++)   
	    {
	    	
	        // The "." test is the only format check; a spec with fewer than three "~" parts or
	        // non-numeric parts makes tokenize or parseInt throw here.
	        if(fontArray[i] != null && !fontArray[i].trim().equals("") && fontArray[i].indexOf(".") != -1){
	        	String[] TextAreaFontSplit = Utility.tokenize(fontArray[i],"~");
	            String fontTextType = "fonts/"+TextAreaFontSplit[0];
	            mThumbTextAreaFont[i] = activityManager.getFontHash().get(fontTextType);
	            thumbfontSize[i] = Integer.parseInt(TextAreaFontSplit[1]);
	            mThumbTextAreaFontStyle[i] = Integer.parseInt(TextAreaFontSplit[2]);
	        }
	        
	    }
	    
	    // adId is a widget index into widgetHolder; 0 means the widget has no ad. Menu type 1
	    // builds an AdWidget and menu type 2 a GoogleAdWidget.
	    int adId = Utility.getIntVal(activityManager.getScreenHolder().widgetHolder[index].getAdid());
	    if(adId != 0 && screenHolder.widgetHolder[adId].getWp().getMenuType() == 1){
		    AdWidget adwidget = new AdWidget(mainActivity,mainActivity);
		    RelativeLayout adlay = adwidget.getAdLayout();
		    // The ad spans the full width here; the Google ad further down wraps its content and
		    // is centred horizontally.
		    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		    if (screenHolder.widgetHolder[adId].getWp().getAdvImageState() == 1) {// top
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			} else if (screenHolder.widgetHolder[adId].getWp().getAdvImageState() == 2) {// middle
				// In the middle position the widget's x, y, width and height are used directly as
				// left, top, right and bottom padding, so no alignment rule is added.
				adlay.setPadding(screenHolder.widgetHolder[adId].getWp()
						.getX(), screenHolder.widgetHolder[adId].getWp().getY(),
						screenHolder.widgetHolder[adId].getWp().getWidth(),
						screenHolder.widgetHolder[adId].getWp().getHeight());
			} else {// bottom
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
		    
		    flipperLayout.addView(adlay,params);
		    mainActivity.addContentView(flipperLayout, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		    
	    }else if(adId != 0 && screenHolder.widgetHolder[adId].getWp().getMenuType() == 2){
	    	
		    GoogleAdWidget adwidget = new GoogleAdWidget(mainActivity,mainActivity,activityManager);
		    RelativeLayout adlay = adwidget.getGoogleAdLayout();
		    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		    if (screenHolder.widgetHolder[adId].getWp().getAdvImageState() == 1) {// top
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			} else if (screenHolder.widgetHolder[adId].getWp().getAdvImageState() == 2) {// middle
				adlay.setPadding(screenHolder.widgetHolder[adId].getWp()
						.getX(), screenHolder.widgetHolder[adId].getWp().getY(),
						screenHolder.widgetHolder[adId].getWp().getWidth(),
						screenHolder.widgetHolder[adId].getWp().getHeight());
			} else {// bottom
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			}
		    
		    flipperLayout.addView(adlay,params);
		    mainActivity.addContentView(flipperLayout, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		    
	    }
	    
	    // popidref must be a numeric string or parseInt throws; 0 means no popup. Menu type 14
	    // registers a floating menu with ActivityManager: one name and one icon per menuHolder
	    // entry, in the same order.
	    int popid = Integer.parseInt(activityManager.getScreenHolder().widgetHolder[index].getPopidref());
	    if (popid != 0 && activityManager.getScreenHolder().widgetHolder[popid].getWp().getMenuType() == 14 ) {

			String[] floatMenuToDisplay = new String[activityManager
					.getScreenHolder().widgetHolder[popid].menuHolder.length];
			String[] floatMenuIconArr = new String[activityManager
					.getScreenHolder().widgetHolder[popid].menuHolder.length];
			for (int i = 0; i < floatMenuToDisplay.length; i++) {
				floatMenuToDisplay[i] = activityManager.getScreenHolder().widgetHolder[popid].menuHolder[i]
						.getName();
				floatMenuIconArr[i] = ActivityManager.replaceIconName(activityManager
						.getScreenHolder().widgetHolder[popid].menuHolder[i]
						.getIcon());

			}
			activityManager.setFloatItem(popid);
			activityManager.setFloatMenuToDisplay(floatMenuToDisplay);
			activityManager.setFloatMenuIconArr(floatMenuIconArr);
			activityManager.setFlotMenuAvail(true);
	    }
	    
	    // The input method manager is kept so the notes and comments handlers can hide the soft
	    // keyboard for every text field.
	    inputMgr = (InputMethodManager)mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
	    visibleText = new EditText(mainActivity);
	    
	  	background= (RelativeLayout) mainActivity.findViewById(R.id.relativeLay);
	    header = (TextView) mainActivity.findViewById(R.id.header_text);
	    scroll1 = (ScrollView) mainActivity.findViewById(R.id.scroll1);
	    scroll2 = (ScrollView) mainActivity.findViewById(R.id.scroll2);
	    scroll3 = (ScrollView) mainActivity.findViewById(R.id.scroll3);
	    scroll1.setVerticalScrollBarEnabled(false);
	    scroll2.setVerticalScrollBarEnabled(false);
	    scroll3.setVerticalScrollBarEnabled(false);
	    headerLayout = (LinearLayout) mainActivity.findViewById(R.id.lay1);
	    text01 = (TextView) mainActivity.findViewById(R.id.text01);
	    text11 = (TextView) mainActivity.findViewById(R.id.text11);
	    text21 = (TextView) mainActivity.findViewById(R.id.text21);
	    text02 = (TextView) mainActivity.findViewById(R.id.text02);
	    text12 = (TextView) mainActivity.findViewById(R.id.text12);
	    text22 = (TextView) mainActivity.findViewById(R.id.text22);
	    text03 = (TextView) mainActivity.findViewById(R.id.text03);
	    text13 = (TextView) mainActivity.findViewById(R.id.text13);
	    text23 = (TextView) mainActivity.findViewById(R.id.text23);
	    // Only the slot-3 detail texts get externalClick, which acts on their shown text when the
	    // matching widget's action id is 62.
	    text03.setOnClickListener(externalClick);
	    text13.setOnClickListener(externalClick);
	    text23.setOnClickListener(externalClick);
	    // Size is applied only when the font spec parsed to a positive number, so a missing spec
	    // keeps the layout size, but the typeface call runs in every case.
	    if(thumbfontSize[0] > 0)
	    	header.setTextSize(thumbfontSize[0]);
	    header.setTypeface(mThumbTextAreaFont[0],mThumbTextAreaFontStyle[0]);
	    if(thumbfontSize[0] > 0)
	    	text01.setTextSize(thumbfontSize[0]);
	    text01.setTypeface(mThumbTextAreaFont[0],mThumbTextAreaFontStyle[0]);
	    if(thumbfontSize[0] > 0)
	    	text11.setTextSize(thumbfontSize[0]);
	    text11.setTypeface(mThumbTextAreaFont[0],mThumbTextAreaFontStyle[0]);
	    if(thumbfontSize[0] > 0)
	    	text21.setTextSize(thumbfontSize[0]);
	    text21.setTypeface(mThumbTextAreaFont[0],mThumbTextAreaFontStyle[0]);
	    // Slot-2 and slot-3 texts always use 14 with NORMAL style, taking only the typeface from
	    // the font spec.
	    text02.setTextSize(14);
	    text02.setTypeface(mThumbTextAreaFont[0],Typeface.NORMAL);
	    text12.setTextSize(14);
	    text12.setTypeface(mThumbTextAreaFont[0],Typeface.NORMAL);
	    text22.setTextSize(14);
	    text22.setTypeface(mThumbTextAreaFont[0],Typeface.NORMAL);
	    text03.setTextSize(14);
	    text03.setTypeface(mThumbTextAreaFont[0],Typeface.NORMAL);
	    text13.setTextSize(14);
	    text13.setTypeface(mThumbTextAreaFont[0],Typeface.NORMAL);
	    text23.setTextSize(14);
	    text23.setTypeface(mThumbTextAreaFont[0],Typeface.NORMAL);
	    notesImg = (ImageView) mainActivity.findViewById(R.id.notes);
	    commentsImg = (ImageView) mainActivity.findViewById(R.id.comments);
	    shareImg = (ImageView) mainActivity.findViewById(R.id.share);
	    videoImg = (ImageView) mainActivity.findViewById(R.id.video);
	    notesImg1 = (ImageView) mainActivity.findViewById(R.id.notes1);
	    commentsImg1 = (ImageView) mainActivity.findViewById(R.id.comments1);
	    shareImg1 = (ImageView) mainActivity.findViewById(R.id.share1);
	    videoImg1 = (ImageView) mainActivity.findViewById(R.id.video1);
	    notesImg2 = (ImageView) mainActivity.findViewById(R.id.notes2);
	    commentsImg2 = (ImageView) mainActivity.findViewById(R.id.comments2);
	    shareImg2 = (ImageView) mainActivity.findViewById(R.id.share2);
	    videoImg2 = (ImageView) mainActivity.findViewById(R.id.video2);
	    // The same listener objects serve all three pages; each finds its widget by the clicked
	    // view's tag, so the three copies of a button must carry the same tag.
	    notesImg.setOnClickListener(notesTouchClick);
	    commentsImg.setOnClickListener(commentsTouchClick);
	    shareImg.setOnClickListener(shareTouchClick);
	    videoImg.setOnClickListener(videoClick);
	    notesImg1.setOnClickListener(notesTouchClick);
	    commentsImg1.setOnClickListener(commentsTouchClick);
	    shareImg1.setOnClickListener(shareTouchClick);
	    videoImg1.setOnClickListener(videoClick);
	    notesImg2.setOnClickListener(notesTouchClick);
	    commentsImg2.setOnClickListener(commentsTouchClick);
	    shareImg2.setOnClickListener(shareTouchClick);
	    videoImg2.setOnClickListener(videoClick);
        
	    // The heart and star views must be bound before changeFavStatus and changeRatingStatus
	    // run, because both set images on these fields for the current row.
	    heartImg = (ImageView) mainActivity.findViewById(R.id.heart);
	    starsImg = (ImageView) mainActivity.findViewById(R.id.stars);
	    heartImg1 = (ImageView) mainActivity.findViewById(R.id.heart1);
	    starsImg1 = (ImageView) mainActivity.findViewById(R.id.stars1);
	    heartImg2 = (ImageView) mainActivity.findViewById(R.id.heart2);
	    starsImg2 = (ImageView) mainActivity.findViewById(R.id.stars2);
	    changeFavStatus();
	    changeRatingStatus();
	    heartImg.setOnClickListener(heartTouchClick);
	    starsImg.setOnClickListener(starsTouchClick);
	    heartImg1.setOnClickListener(heartTouchClick);
	    starsImg1.setOnClickListener(starsTouchClick);
	    heartImg2.setOnClickListener(heartTouchClick);
	    starsImg2.setOnClickListener(starsTouchClick);
	    // All notes and comments panels start hidden; notesTouchClick and commentsTouchClick
	    // toggle them later.
	    notesPanel = (RelativeLayout) mainActivity.findViewById(R.id.notespanel);
	    notesPanel.setVisibility(RelativeLayout.GONE);
	    commentsPanel = (RelativeLayout) mainActivity.findViewById(R.id.commentspanel);
	    commentsPanel.setVisibility(RelativeLayout.GONE);
	    notesPanel1 = (RelativeLayout) mainActivity.findViewById(R.id.notespanel1);
	    notesPanel1.setVisibility(RelativeLayout.GONE);
	    commentsPanel1 = (RelativeLayout) mainActivity.findViewById(R.id.commentspanel1);
	    commentsPanel1.setVisibility(RelativeLayout.GONE);
	    notesPanel2 = (RelativeLayout) mainActivity.findViewById(R.id.notespanel2);
	    notesPanel2.setVisibility(RelativeLayout.GONE);
	    commentsPanel2 = (RelativeLayout) mainActivity.findViewById(R.id.commentspanel2);
	    commentsPanel2.setVisibility(RelativeLayout.GONE);
	    notesText = (EditText) mainActivity.findViewById(R.id.notesText);
	    notesText1 = (EditText) mainActivity.findViewById(R.id.notesText1);
	    notesText2 = (EditText) mainActivity.findViewById(R.id.notesText2);
	    notessubmit =  (ImageView) mainActivity.findViewById(R.id.notessubmit);
	    notessubmit1 =  (ImageView) mainActivity.findViewById(R.id.notessubmit1);
	    notessubmit2 =  (ImageView) mainActivity.findViewById(R.id.notessubmit2);
	    notessubmit.setOnClickListener(notesSubmitClick);
	    notessubmit1.setOnClickListener(notesSubmitClick);
	    notessubmit2.setOnClickListener(notesSubmitClick);
	    commentsText = (EditText) mainActivity.findViewById(R.id.commentsText);
	    commentsText1 = (EditText) mainActivity.findViewById(R.id.commentsText1);
	    commentsText2 = (EditText) mainActivity.findViewById(R.id.commentsText2);
	    commentssubmit =  (ImageView) mainActivity.findViewById(R.id.commentssubmit);
	    commentssubmit1 =  (ImageView) mainActivity.findViewById(R.id.commentssubmit1);
	    commentssubmit2 =  (ImageView) mainActivity.findViewById(R.id.commentssubmit2);
	    commentssubmit.setOnClickListener(commentsSubmitClick);
	    commentssubmit1.setOnClickListener(commentsSubmitClick);
	    commentssubmit2.setOnClickListener(commentsSubmitClick);
	    shoppingcart = (Button) mainActivity.findViewById(R.id.shopping);
	    // Video buttons start hidden and appear only if the screen has an IMAGE widget named as
	    // videoImg's tag whose hide value is "0".
	    videoImg.setVisibility(View.GONE);
	    videoImg1.setVisibility(View.GONE);
	    videoImg2.setVisibility(View.GONE);
	    // One pass over the widgets sets both buttons: the cart is hidden when its widget's hide
	    // value is "1", and all three video buttons are shown when theirs is "0".
	    int noofitems = screenHolder.getNoofitems();
		for(int i=0;i<noofitems;i++)
		{
		    String type = screenHolder.getWidgetHolder()[i].getType();
		    if (type.equalsIgnoreCase("IMAGE"))
		    {
		        String name = screenHolder.getWidgetHolder()[i].getName();
		        if (name.equals(shoppingcart.getTag())
		        		&& screenHolder.getWidgetHolder()[i].getHide().equals("1"))
		        {
		        	shoppingcart.setVisibility(Button.GONE);
		        } 
		        if (name.equals(videoImg.getTag()) && screenHolder.getWidgetHolder()[i].getHide().equals("0"))
			    {
			    	videoImg.setVisibility(View.VISIBLE);
			    	videoImg1.setVisibility(View.VISIBLE);
			    	videoImg2.setVisibility(View.VISIBLE);
			    }
		    }
		}
	    // Unlike the page buttons, the cart and options buttons exist only once in the layout, so
	    // their handlers look up the widget by these views' own tags.
	    shoppingcart.setOnClickListener(shopClick);
	    options =   (ImageView) mainActivity.findViewById(R.id.pop);
	    options.setOnClickListener(optionsClick); 
	    
	    // The stylesheet number is 1-based; Math.max clamps it so both 0 and 1 read entry 0. Text
	    // alignment 1 left-aligns the header row.
	    if(activityManager.getAppDetails().st[Math.max(screenHolder.getStylesheet() - 1, 0)].getTxtAlign() == 1)
	    {
	      headerLayout.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
	    }
	    
		// With 5 rows maxIndex becomes 4, and the hint toast is shown; with 1 row it is 0 and no
		// toast appears.
		maxIndex = size-1;
	    
		Log.v("currentIndex","Index: " + maxIndex);
		if(maxIndex != 0)
	    	Toast.makeText(mainActivity,"Swipe the screen horizontally for more",Toast.LENGTH_SHORT).show();
	    
		viewFlipper = (ViewFlipper) mainActivity.findViewById(R.id.flipper);
		// With measureAllChildren off, the flipper sizes itself from the visible page only.
		viewFlipper.setMeasureAllChildren(false);
		
	    // Left flings use the slide-left pair and call showNext; right flings use the slide-right
	    // pair and call showPrevious.
	    slideLeftIn = AnimationUtils.loadAnimation(mainActivity, R.anim.slide_left_in);
	    slideLeftOut = AnimationUtils.loadAnimation(mainActivity, R.anim.slide_left_out);
	    slideRightIn = AnimationUtils.loadAnimation(mainActivity, R.anim.slide_right_in);
	    slideRightOut = AnimationUtils.loadAnimation(mainActivity, R.anim.slide_right_out);
		// Page 0 shows the starting row; every later read repositions the shared cursor at
		// currentIndex because other code may have moved it.
		c.moveToPosition(currentIndex);
	    
	    // Column 2 is shown only when it contains "^", each "^" becoming a line break; otherwise
	    // text02 keeps its layout text. onFling instead clears slot 2 in that case.
	    if(c.getString(2).contains("^")){
	    	String temp1 = Utility.replaceAll(c.getString(2), "^", "\n");
	    	text02.setText(temp1);
	    }
	    
	    // The expanded title is written back into the ScreenHolder, so later reads of the title
	    // get the substituted text.
	    ScreenHolder scr =  activityManager.getScreenHolder();
	    if (scr.getTitle().indexOf("@@") != -1) {
	    	scr.setTitle(appendDymValInStaticFiled(scr.getTitle(),
					activityManager));
		}
	    header.setText(scr.getTitle());
	    text01.setText(c.getString(1));
	    
	    //-------now we need to populate the first one------
	    
	    text01.setMovementMethod(ScrollingMovementMethod.getInstance());
	    // Column 3 goes into slot 3 with the same "^" to line-break conversion.
	    String temp1 = null;
	    if(c.getString(3).contains("^")){
	    	temp1 = Utility.replaceAll(c.getString(3), "^", "\n");
	    }else{
	    	temp1 = c.getString(3);
	    }
	    
	    Logger.d(TAG,"c obj::::" + c.getColumnCount());
	    // Columns 10 and 11 exist only when there are more than 11 columns. A non-empty column 10
	    // is stored under dictionary key 9002 and column 11 under 9003; otherwise 9002 gets the
	    // title from column 1. logCall repeats this for the same row right after.
	    if(c != null && c.getColumnCount() > 11) {
	    	 Logger.d(TAG,"c.getString(10):::::" + c.getString(10) +"::column name::"+c.getColumnName(10));
		     String youtube_string = c.getString(10);
		     String youtube_type = c.getString(11);
		     Logger.d(TAG,"JDOE::youtube_type::" + youtube_type);
		     if (youtube_string != null && !youtube_string.equalsIgnoreCase("") && youtube_string.length() > 0) {
		    	 Logger.d(TAG,"I am inside youtube string: JDOE:ImageviewFlipper:)");
		    	 ActivityManager.updateDataDic(
							9002 + "",
							1, youtube_string);
		    	 ActivityManager.updateDataDic(
							9003 + "",
							1, youtube_type);
		     }else {
		    		ActivityManager.updateDataDic(
							9002 + "",
							1,c.getString(1));
		    		Logger.d(TAG,"I am inside drink name string:JDOE:ImageviewFlipper:)");
		     }
	    }
	    text03.setText(temp1);
	    
        // A text length is never negative, so each of these tests passes whenever the view exists
        // and useSpan always runs.
        if(text01 != null && text01.getText().length() >= 0)
    	{
	    	Utility.useSpan(text01);
    	}
        if(text02 != null && text02.getText().length() >= 0)
    	{
	    	Utility.useSpan(text02);
    	}
        if(text03 != null && text03.getText().length() >= 0)
    	{
	    	Utility.useSpan(text03);
    	}
	    // Page 0 is the visible page at start, so notes saved before any swipe come from
	    // notesText.
	    globalIndex = 0 ;
	    ImageView iv = (ImageView) mainActivity.findViewById(R.id.zero);
	    iv.setOnClickListener(glassTouch);
	    	   
	    // A row counts as located when columns 7 and 8 are named with "latitude" and "longitude"
	    // and column 8 is not "0". Longitude "0" keeps the column 4 image; any other value sets
	    // altImage and the image comes from getAltImage.
	    if(c.getColumnCount() > 7 && c.getColumnName(7)!= null 
	    		&& c.getColumnName(8)!= null
	    		&& c.getColumnName(7).contains("latitude")
	    		&& c.getColumnName(8).contains("longitude") 
	    		&& !c.getString(8).equals("0")){
	    	altImage = 1;
	    }
	    String glassImage = c.getString(4);
	    if(altImage == 1){
	    	glassImage = getAltImage(iv);
	    }
	    setImageToView(iv, glassImage);
	    
	    // Scrolls the page back to the top, then logCall reports the starting row and starts its
	    // request.
	    scroll1.scrollTo(0, 0);
	    logCall();
	    
	    //----swipe gestures on the detail text views
	    gestureDetector = new GestureDetector(new MyGestureDetector());

	  	gestureListener = new View.OnTouchListener() {
	  		public boolean onTouch(View v, MotionEvent event) {
	  			return gestureDetector.onTouchEvent(event);
	  		}
	  	};
	  	// The slot-3 texts scroll, so they forward touches to the detector; this lets a horizontal
	  	// fling over the text still turn the page.
	  	text03.setOnTouchListener(new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
        	return gestureDetector.onTouchEvent(event);
        }
	  	});
        text13.setOnTouchListener(new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
        	return gestureDetector.onTouchEvent(event);
        }
        });
        text23.setOnTouchListener(new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
        	return gestureDetector.onTouchEvent(event);
        }
        });
        // Column 9, when present, is read as an int; 0 hides the page's review link and any other
        // value shows it.
        int reviewFlag = 0;
	    if(c.getColumnCount() > 9)
	    reviewFlag = c.getInt(9);
	    
        review1  = (TextView) mainActivity.findViewById(R.id.review1);
        // The layout text is wrapped in an S5 element before useSpan, which works on the view's
        // current text.
        review1.setText("<S5 key=\"\">" + review1.getText() + "</S5>");
        review1.setTextSize(14);
        review1.setTypeface(mThumbTextAreaFont[0],Typeface.NORMAL);
        review1.setOnTouchListener(linktouch);
        Utility.useSpan(review1);
        if(reviewFlag == 0){
        	review1.setVisibility(View.GONE);
        }else{
        	review1.setVisibility(View.VISIBLE);
        }
        review2  = (TextView) mainActivity.findViewById(R.id.review2);
        review2.setText("<S5 key=\"\">" + review2.getText() + "</S5>");
        review2.setTextSize(14);
        review2.setTypeface(mThumbTextAreaFont[0],Typeface.NORMAL);
        review2.setOnTouchListener(linktouch);
        Utility.useSpan(review2);
        if(reviewFlag == 0){
        	review2.setVisibility(View.GONE);
        }else{
        	review2.setVisibility(View.VISIBLE);
        }
        review3 = (TextView) mainActivity.findViewById(R.id.review3);
        review3.setText("<S5 key=\"\">" + review3.getText() + "</S5>");
        review3.setTextSize(14);
        review3.setTypeface(mThumbTextAreaFont[0],Typeface.NORMAL);
        review3.setOnTouchListener(linktouch);
        Utility.useSpan(review3);
        if(reviewFlag == 0){
        	review3.setVisibility(View.GONE);
        }else{
        	review3.setVisibility(View.VISIBLE);
        }
        // A separate MyGestureDetector instance for the static field; the detector built above
        // keeps its own.
        gesture = new MyGestureDetector();
        Log.v("currentIndex","returning my view");
	    }
	}
	
	private void  setImageToView(ImageView iv, String glassImage){
		try {
			Cursor c = activityManager.getDataVector1();
			c.moveToPosition(currentIndex);
			String fifth = c.getString(4);
			c.getString(5);
			// Only this branch uses glassImage to decide; the file test below checks column 4, so
			// an alternate image from getAltImage is reached only through the resource branch.
			if (glassImage.indexOf("http://") != -1) {
				
				ImagePanner ip = new ImagePanner(activityManager);
				iv.setBackgroundDrawable(new BitmapDrawable(ip
						.getDirectBmp(
								fifth, 0)));
				imageLoader.DisplayImage(glassImage,mainActivity, iv);

			} else if (fifth != null && fifth.length() > 0 && findIconStatus(fifth)) {

				// To get the directory and file name
				String icon_name = null;
				String resName = null;
				if (fifth != null && fifth.indexOf("@") != -1) {
					icon_name = fifth.substring(0, fifth.indexOf("@"));
					resName = fifth.substring(fifth.indexOf("@") + 1,
							fifth.indexOf(".", fifth.indexOf("@")) != -1 ? fifth.indexOf(".", fifth.indexOf("@")) : fifth.length());
				} else {
					icon_name = fifth;
					resName = "local";
				}
				// Drops a leading 'a'. This strips the "a" prefix that getAltImage adds
				// ("aicon" becomes "icon"). An 'a' elsewhere in the name is kept.
				if (icon_name.startsWith("a")) {
					icon_name = icon_name.substring(icon_name.indexOf("a") + 1);
				}

				// Path relative to the file manager, for example "pack/g".
				String dirandFileName = resName + "/" + icon_name;
				// To get byte arr of the stored image
				ImageHolder imageHolder = new ImageHolder();
				// When the file is not available, imgArr keeps the ImageHolder default; any
				// exception raised by decoding it is caught below and the view shows "na_image".
				if (fileManager
						.getFileAvail(icon_name, resName)) {

					imageHolder.imgArr = fileManager
							.getFileByteData(dirandFileName);
				}

				iv.setBackgroundDrawable(new BitmapDrawable(BitmapFactory
						.decodeByteArray(imageHolder.imgArr, 0,
								imageHolder.imgArr.length)));

			} else if(glassImage !=null && glassImage.length() > 0){
				// The name is resolved as a drawable resource of the activity's package.
				iv.setBackgroundResource(Utility.getresourceId(glassImage,mainActivity));
			} else{
				iv.setBackgroundResource(Utility.getresourceId("na_image",mainActivity));
			}

		} catch (Exception e) {
			iv.setBackgroundResource(Utility.getresourceId("na_image",mainActivity));
		}
		iv.invalidate();
	}

	/**
	 * Lets other classes read the row now shown without holding this instance.
	 */
	public static int getCurrentIndex()
	{
		return currentIndex;
	}
    
    /**
     * Reports the current row: stores "id|title" (columns 0 and 1) under the key given by widget
     * 0's cols, sets the YouTube keys as getFlipSheets does, stores widget 0's URL, and starts
     * request 0. It runs on every page change, so each swipe issues a request.
     */
    private void logCall()
    {
    	Cursor c = activityManager.getDataVector1();
		c.moveToPosition(currentIndex);
		// Dictionary keys are built by turning the widget's column number into a string.
		ActivityManager.updateDataDic(screenHolder.getWidgetHolder()[0].getCols()+"", 1,c.getString(0)+"|"+c.getString(1));
		Logger.d(TAG,"c obj::::" + c.getColumnCount());
		if(c != null && c.getColumnCount() > 11) {
			 Logger.d(TAG,"c.getString(10):::::" + c.getString(10) +"::column name::"+c.getColumnName(10));
		     String youtube_string = c.getString(10);
		     String youtube_type = c.getString(11);
		     Logger.d(TAG,"youtube_type::JDOE:logCall:" + youtube_type);
		     if (youtube_string != null && !youtube_string.equalsIgnoreCase("") && youtube_string.length() > 0) {
		    	 Logger.d(TAG,"I am inside youtube string: JDOE:ImageviewFlipper:)");
		    	 ActivityManager.updateDataDic(
							9002 + "",
							1, youtube_string);
		    	 ActivityManager.updateDataDic(
							9003 + "",
							1, youtube_type);
		     }else {
		    		ActivityManager.updateDataDic(
							9002 + "",
							1,c.getString(1));
		    		Logger.d(TAG,"I am inside drink name string:JDOE:ImageviewFlipper:)");
		     }
	    }
		// The WidgetHolder built here is given action id 41 and fresh properties, and is not
		// passed to any later call in this method.
		WidgetHolder widget = new WidgetHolder();
		widget.setAction_id(41);
		WidgetProperties wp = new WidgetProperties(activityManager);
		widget.setWp(wp);
		// The URL is stored before the dialog and the request; executeHTTPRequest receives only
		// the number 0.
		activityManager.setUrlStr(screenHolder.getWidgetHolder()[0].getUrl());
		mainActivity.showDialog(2);
		activityManager.getOneWayDialog().hide();
	    activityManager.executeHTTPRequest(0);
     }
    
    /**
     * Saves the note typed on the visible page for the current row. The matching widget must have
     * action id 98; its refParams have the form "P0|C0~C1". Row id and note go into value, giving
     * [row id, text] for two columns. An existing note is updated; otherwise a new one is
     * inserted. All notes panels are hidden afterwards.
     */
    View.OnClickListener notesSubmitClick = new View.OnClickListener(){
    	public void onClick(View v){
    		int noofitems = screenHolder.getNoofitems();
    		for(int i=0;i<noofitems;i++)
    		{
    		    String type = screenHolder.getWidgetHolder()[i].getType();
    		    if (type.equalsIgnoreCase("IMAGE"))
    		    {
    		        String name = screenHolder.getWidgetHolder()[i].getName();
    		        if (name.equals(v.getTag()))
    		        {
    		        	if(screenHolder.getWidgetHolder()[i].getAction_id() == 98){
    		        		// refParams[1] must contain "~"; cols stays null without it, and the
    		        		// array allocation below then throws.
    		        		String[] refParams = Utility.tokenize(screenHolder.getWidgetHolder()[i].getRefParams(),"|");
    		        		Cursor c = activityManager.getDataVector1();
    		        		c.moveToPosition(currentIndex);
		    				String[] cols = null;
		    				if(refParams[1].indexOf("~") != -1){
		    					cols = Utility.tokenize(refParams[1], "~");
		    				}
    		        		String[] value = new String[cols.length] ;
    		        		String finalVal = "";
    		        		// globalIndex picks the notes field of the page being viewed; any
    		        		// other value saves an empty string.
    		        		if(globalIndex == 0){
    		        			finalVal = notesText.getText().toString();
    		        		}
    		        		if(globalIndex == 1){
    		        			finalVal = notesText1.getText().toString();
    		        		}
    		        		if(globalIndex == 2){
    		        			finalVal = notesText2.getText().toString();
    		        		}
    		        		// Column 0 of value gets the row id and every later column gets the
    		        		// note text, so "k~a~b" gives [id, text, text].
    		        		for (int j = 0; j < cols.length; j++) {
    							if(j == 0){
    								value[j] = c.getString(0);
    							}else{
    								value[j] = finalVal;
    							}
							}
    						Utility.tokenize(screenHolder.getProperty(),"|");
    		        		// The lookup needs only the key column, so refParams[1] is cut down to
    		        		// cols[0] before getNotesFavorite; "-1" means the row has no note yet.
    		        		refParams[1] = cols[0];
    		        		if(!DataSQLHelper.getNotesFavorite(refParams,c.getString(0)).equals("-1")){
    		        			
    		        			DataSQLHelper.updateNotes(mainActivity,refParams[0],cols[1],finalVal,"id="+c.getString(0));
    		        		}else{
    		        			// The insert re-tokenizes the widget's refParams because the local
    		        			// copy had its second part overwritten above.
    		        			DataSQLHelper.insertNotes(Utility.tokenize(screenHolder.getWidgetHolder()[i].getRefParams(),"|"),value);
    		        		}
    		        		notesPanel.setVisibility(RelativeLayout.GONE);
    		        		notesPanel1.setVisibility(RelativeLayout.GONE);
    		        		notesPanel2.setVisibility(RelativeLayout.GONE);
						}
    		        	
    		        }
    		    }
    		
    		}
    	
    	}
    };
    
    /**
     * Submits a comment for the matching widget. The text is the last non-empty of the three
     * comment fields, so page 2 wins over page 1 and page 1 over page 0. It is appended to the
     * widget's current dictionary value with "|", and the widget's URL request is started.
     */
    View.OnClickListener commentsSubmitClick = new View.OnClickListener(){
    	public void onClick(View v){
    		int noofitems = screenHolder.getNoofitems();
    		for(int i=0;i<noofitems;i++)
    		{
    		    String type = screenHolder.getWidgetHolder()[i].getType();
    		    if (type.equalsIgnoreCase("IMAGE"))
    		    {
    		        String name = screenHolder.getWidgetHolder()[i].getName();
    		        if (name.equals(v.getTag()))
    		        {
    		        	String textValue = "";
		        		if(commentsText.getText().toString().length() > 0){
		        			textValue = commentsText.getText().toString();
		        		}
		        		if(commentsText1.getText().toString().length() > 0){
		        			textValue = commentsText1.getText().toString();
		        		}
		        		if(commentsText2.getText().toString().length() > 0){
		        			textValue = commentsText2.getText().toString();
		        		}
						// If the dictionary holds "42" and the text is "nice", the stored value
						// becomes "42|nice"; commentsTouchClick stores the row id under widget 0's
						// key before the panel opens.
						String colValue = activityManager.getDataDicitionary().getVariable(screenHolder.getWidgetHolder()[i].getCols()+"") + "|" + textValue ;
						ActivityManager.updateDataDic(screenHolder.getWidgetHolder()[i].getCols()+"", 1,colValue);
    		        	WidgetHolder widget = new WidgetHolder();
			    		widget.setAction_id(41);
			    		WidgetProperties wp = new WidgetProperties(activityManager);
			    		widget.setWp(wp);
			    		activityManager.setUrlStr(screenHolder.getWidgetHolder()[i].getUrl());
	    			    // As in logCall, dialog 2 is shown and the one-way dialog hidden before
	    			    // request 0 starts.
	    			    mainActivity.showDialog(2);
			    		activityManager.getOneWayDialog().hide();
			    		activityManager.executeHTTPRequest(0);
			    		// AlertDialog.show does not block, so the panels below close at once; the
			    		// fields are cleared only when OK is tapped.
			    		AlertDialog.Builder alertbox = new AlertDialog.Builder(mainActivity);
			            alertbox.setTitle("Comments");
			            alertbox.setMessage("Your comments have been submitted!");
			            alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
		    				public void onClick(DialogInterface arg0, int arg1) {
		    					// clear the comment fields
		    					commentsText.setText("");
				    		    commentsText1.setText("");
				    		    commentsText2.setText("");
		    				}});
		            alertbox.show();
		            commentsPanel.setVisibility(RelativeLayout.GONE);
	        		commentsPanel1.setVisibility(RelativeLayout.GONE);
	        		commentsPanel2.setVisibility(RelativeLayout.GONE);
    		        }
    		    
    		    }
    		
    		}
    	
    	}
    };
    
    /**
     * Handles taps on the slot-3 detail texts. For action id 62 it stores the number part of the
     * shown text under the widget's key. Then any non-zero action id is handed to ActivityManager,
     * so the stored value is there before the action runs.
     */
    View.OnClickListener externalClick = new View.OnClickListener()
    {
    	public void onClick(View v){
    	int noofitems = screenHolder.getNoofitems();
		for(int i=0;i<noofitems;i++)
		{
		    String type = screenHolder.getWidgetHolder()[i].getType();
		    if (type.equalsIgnoreCase("IMAGE"))
		    {
		        String name = screenHolder.getWidgetHolder()[i].getName();
		        if (name.equals(v.getTag()))
		        {
		        	if(screenHolder.getWidgetHolder()[i].getAction_id() == 62){
		        		TextView tv = (TextView) v;
		        		String phnumber;
		        		try{
		        			// The cast requires the view's text to be a SpannableString; any other
		        			// text type prints the stack trace and ends the click without running
		        			// the action.
		        			SpannableString temp = (SpannableString) tv.getText();
		        			phnumber =  temp.toString();
		        		}catch (Exception e) {
							e.printStackTrace();
							return;
						}
		        		// Keeps what follows the first ":" and trims it, so "Tel: 555 0100"
		        		// becomes "555 0100"; text without ":" is stored whole.
		        		if(phnumber.indexOf(":")!= -1){
		        			try{
		        			phnumber = phnumber.substring(phnumber.indexOf(":")+1);
		        			phnumber =  phnumber.trim();
		        			}catch (Exception e) {
							}
		        		}
		        		ActivityManager.updateDataDic(screenHolder.getWidgetHolder()[i].getCols()+"", 1,phnumber+"");
		        		
		        	}
		        // The action is passed the widget and its index, with false as the third argument.
		        if(screenHolder.getWidgetHolder()[i].getAction_id() != 0){	
		        	activityManager.handleActionIdEvt(screenHolder.getWidgetHolder()[i],i,false);
		           	}
		        }
		    }
		}
		}
	};
	
    /**
     * Handles taps on a page's main image. The tag may hold two widget names as "first~second".
     * With altImage 0 the first name's widget gets the row stored and its URL requested behind a
     * progress dialog. With altImage 1 the second name's widget is used to open action 150 for
     * this row alone.
     */
    View.OnClickListener glassTouch = new OnClickListener()
    {
    	public void onClick(View v){
    	int noofitems = screenHolder.getNoofitems();
		for(int i=0;i<noofitems;i++)
		{
		    String type = screenHolder.getWidgetHolder()[i].getType();
		    // The cursor is repositioned on every widget, before the type check.
		    Cursor c = activityManager.getDataVector1();
    		c.moveToPosition(currentIndex);
		    if(type.equalsIgnoreCase("IMAGE"))
		    {
		        String name = screenHolder.getWidgetHolder()[i].getName();
		        // A tag without "~" becomes a one-element array, so reading tagValue[1] in the
		        // located branch needs a "~" tag.
		        String tag = (String) v.getTag();
		        String[] tagValue;
		        if(tag.indexOf("~") != -1){
		        	 tagValue =  Utility.tokenize(tag,"~");
		        }else{
		        	 tagValue = new String[]{tag};
		        }
		        // altImage holds the state of the last page filled, which is the visible one.
		        if(altImage == 0){
		        if (name.equals(tagValue[0]))
		        {
		        	
		        	ActivityManager.updateDataDic(screenHolder.getWidgetHolder()[i].getCols()+"", 1,c.getString(0)+"|"+c.getString(1));
		        	WidgetHolder widget = new WidgetHolder();
		        	// Rows with an id above 100000 store their "id|title" entry but stop before
		        	// any request; a null id counts as 0 and continues.
		        	int drinkid = 0;
				    if(c.getString(0) != null)
				    	drinkid = Integer.parseInt(c.getString(0));
				    if(drinkid > 100000)
				    	return;
		    		widget.setAction_id(41);
		    		WidgetProperties wp = new WidgetProperties(activityManager);
		    		widget.setWp(wp);
		    		activityManager.setUrlStr(screenHolder.getWidgetHolder()[i].getUrl());
		    		// Progress dialog type 1 uses the app's own dialog, which is given the widget;
		    		// any other type shows the default dialog. Dialog 1 is requested in both
		    		// cases.
		    		if(activityManager.getAppDetails().getProgressDialogType() == 1)
		    		{
		    			mainActivity.showDialog(1);
			    		activityManager.getProgressDialog().show(mainActivity, activityManager, "", "", true,true,widget);
		    		}
		    		else
		    		{	mainActivity.showDialog(1);
		    			activityManager.getDefaultProgressDialog().show();
		    			
		    		}
		    		
		    		activityManager.executeHTTPRequest(0);
		    	}
		    }else{
		    	// Action 150 is given the single-map flag and the current row position before it
		    	// runs.
		    	if (name.equals(tagValue[1]))
		        {
		    		ActivityManager.updateDataDic(screenHolder.getWidgetHolder()[i].getCols()+"", 1,c.getString(0)+"|"+c.getString(1));
		    		WidgetHolder widget = new WidgetHolder();
			    	widget.setAction_id(150);
			    	WidgetProperties wp = new WidgetProperties(activityManager);
			    	widget.setWp(wp);
			    	activityManager.setSingleMapItem(true);
			    	activityManager.setSingleMapIndex(currentIndex);
			    	activityManager.handleActionIdEvt(widget,i,false);
		    	}
		    }
		  }    
		 }
		}
	};
    
    private boolean findIconStatus(String file) {
    	
    	String icon_name = null;
		String resName = null;

		// The inner test repeats the outer one, so the inner else is never reached.
		if (file != null && file.indexOf("@") != -1) {

			if (file != null && file.contains("@")) {
				if (file.endsWith(".res")) {
					resName = file.substring(file.indexOf("@") + 1, file
							.indexOf(".res"));
				} else {
					resName = file.substring(file.indexOf("@") + 1, file
							.length());
				}
				// To get Image name
				icon_name = file.substring(0, file.indexOf("@"));
			}

			else {
				resName = "local";
				icon_name = file;
			}

		}

		else {
			resName = "local";
			icon_name = file;
		}

		// A null file reaches startsWith with a null name and throws; setImageToView calls this
		// only for non-empty strings.
		if (icon_name.startsWith("a")) {
			icon_name = icon_name.substring(icon_name.indexOf("a") + 1);
		}
		
		return  fileManager.getFileAvail(icon_name, resName);
		
    }

    /**
     * Opens the popup menu for the options button. The matching widget needs action id 40 and a
     * numeric popidref naming the popup widget. An ActionItem is built for each of the popup's
     * menu entries, with title and icon, and they are shown in a QuickAction that ActivityManager
     * keeps as its active one.
     */
    View.OnClickListener optionsClick = new OnClickListener()
    {
       public void onClick(View v) 
       {
    	   int noofitems = screenHolder.getNoofitems();
   		for(int k=0;k<noofitems;k++)
		{
		    String type = screenHolder.getWidgetHolder()[k].getType();
		    if (type.equalsIgnoreCase("IMAGE")){
		        String name = screenHolder.getWidgetHolder()[k].getName();
		        // The ScreenHolder is pushed back to ActivityManager for every IMAGE widget,
		        // before the name test, so popup items see this screen.
		        activityManager.setScreenHolder(screenHolder);
		        if (name.equals(v.getTag())){
			    	if(activityManager.getScreenHolder().widgetHolder[k].getAction_id() == 40)
				    {
						final int popid = Integer.parseInt(activityManager.getScreenHolder().widgetHolder[k].getPopidref());
						String[] PopupDisplay = new String[activityManager.getScreenHolder().widgetHolder[popid].menuHolder.length];
						String[] PopupiconArr = new String[activityManager.getScreenHolder().widgetHolder[popid].menuHolder.length];
						ActionItem[] first = new ActionItem[activityManager.getScreenHolder().widgetHolder[popid].menuHolder.length];
						
						for (int j = 0; j < PopupDisplay.length; j++)
						{
							PopupDisplay[j] = activityManager.getScreenHolder().widgetHolder[popid].menuHolder[j].getName();
							PopupiconArr[j] = activityManager.getScreenHolder().widgetHolder[popid].menuHolder[j].getIcon();
							first[j] = new ActionItem();
							first[j].setTitle(PopupDisplay[j]);
							
							// To get the directory and file name
							String icon_name = "";
							String resName = null;
							if(PopupiconArr[j] != null && PopupiconArr[j].contains("@")){
								if(PopupiconArr[j].endsWith(".res")){
									resName = PopupiconArr[j].substring(PopupiconArr[j].indexOf("@") + 1, PopupiconArr[j].indexOf(".res"));
								}else{
									resName = PopupiconArr[j].substring(PopupiconArr[j].indexOf("@") + 1,PopupiconArr[j].length());
								}
								icon_name = PopupiconArr[j].substring(0,PopupiconArr[j].indexOf("@"));
							}else{
								resName = "local";
							}
							
							// A stored file is read from the shared-preferences directory, for
							// example "<dir>/pack/g"; otherwise a resource named after
							// replaceIconName's result is used, and no icon is set if that id is
							// 0.
							if(fileManager.getFileAvail(icon_name, resName)){
								String dirPath = activityManager.getSharePrefDir() +"/" + resName + "/" + icon_name;
								Bitmap bMap = BitmapFactory.decodeFile(dirPath);
								BitmapDrawable bd = new BitmapDrawable(bMap);
								first[j].setIcon(bd);
							}else{
							
								int imageid = Utility.getresourceId(ActivityManager.replaceIconName(PopupiconArr[j]),mainActivity);
								if(imageid!=0)
					        		first[j].setIcon(mainActivity.getResources().getDrawable(imageid));
							}
							
							// Final copies of the entry and popup indices so each item's listener
							// runs its own menu entry.
							final int in = j;
							final int quickpos = popid;
							// Tapping an item runs that menu entry's action, then dismisses and
							// forgets the popup, so the next options tap builds a fresh one.
							first[j].setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									activityManager.handleActionIdEvt(activityManager.getScreenHolder().widgetHolder[quickpos].menuHolder[in], in, false);
									if (quickAction != null){
	                                   quickAction.dismiss();
	                                   quickAction = null;
	                           }
								}
							});
						}
							    
							    // The QuickAction is built with 30 as its last argument, and all
							    // items are added before show.
							    quickAction = new QuickAction(activityManager, v, popid, 30);
							    for (int i = 0; i < first.length; i++)
							    	 quickAction.addActionItem(first[i]);
								// Padding comes from the popup widget's advanced text x, y, width
								// and height, in the order left, top, right, bottom.
								int left = activityManager.getScreenHolder().widgetHolder[popid].getWp().getAdvTextX();
									int top = activityManager.getScreenHolder().widgetHolder[popid].getWp().getAdvTextY();
									int right = activityManager.getScreenHolder().widgetHolder[popid].getWp().getAdvTextW();
									int bottom = activityManager.getScreenHolder().widgetHolder[popid].getWp().getAdvTextH();
								quickAction.setPadding(left, top, right, bottom);
					    		int align = activityManager.getScreenHolder().widgetHolder[popid].getWp().getMenuTxtAlign();
								quickAction.setAlignment(align);
								quickAction.setAnimStyle(activityManager.getScreenHolder().widgetHolder[popid].getWp().getAnimStyle());
								quickAction.show();
								// Registered with ActivityManager after show, so the activity can
								// reach the open popup.
								activityManager.setActiveQA(quickAction);
						}
			    	}
		    	}
		    }
    	}
    };
    
    /**
     * Loads the saved note for the current row into all three notes fields, or "" when the lookup
     * returns "-1". It finds the widget through notesImg's tag, not a clicked view. The widget
     * needs action id 98 and refParams with "~" in their second part, as in notesSubmitClick.
     */
    private void changeNotesStatus(int index){
    	int noofitems = screenHolder.getNoofitems();
		for(int i=0;i<noofitems;i++)
		{
		    String type = screenHolder.getWidgetHolder()[i].getType();
		    if (type.equalsIgnoreCase("IMAGE"))
		    {
		        String name = screenHolder.getWidgetHolder()[i].getName();
		        if (name.equals(notesImg.getTag()))
		        {
		        	if(screenHolder.getWidgetHolder()[i].getAction_id() == 98){
		        		// refParams[1] is cut to its first "~" part, the key column, before the
		        		// lookup by row id.
		        		String[] refParams = Utility.tokenize(screenHolder.getWidgetHolder()[i].getRefParams(),"|");
		        		String[] cols = null;
					    if(refParams[1].indexOf("~") != -1){
						cols = Utility.tokenize(refParams[1],"~");
		        		}
		        		refParams[1] = cols[0];
		        		Cursor c = activityManager.getDataVector1();
				    	c.moveToPosition(currentIndex);
		        		String temp = DataSQLHelper.getNotesFavorite(refParams,c.getString(0));
		        		if(temp.equals("-1")){
		        			temp = "";
		        		}
		        		notesText.setText(temp);
		        		notesText1.setText(temp);
		        		notesText2.setText(temp);
		        	}
		    	}
		    }
		}
    }
    
    /**
     * Assigned in getFlipSheets to a listener that forwards touches to gestureDetector.
     */
    View.OnTouchListener gestureListener ;
    
    /**
     * Runs the action of the widget named as review1's tag for any of the three review views. It
     * has no test on the event type, so each touch event on a review view, down, move or up, runs
     * it. Returning false leaves the event to the view.
     */
    View.OnTouchListener linktouch = new View.OnTouchListener()
    {
    	public boolean onTouch(View v, MotionEvent event) {
    		int noofitems = screenHolder.getNoofitems();
			for(int i=0;i<noofitems;i++)
			{
			    String type = screenHolder.getWidgetHolder()[i].getType();
			    if (type.equalsIgnoreCase("IMAGE")){
			        String name = screenHolder.getWidgetHolder()[i].getName();
			        if (name.equals(review1.getTag()))
			        {
			        	activityManager.handleActionIdEvt(screenHolder.getWidgetHolder()[i],i,false);
			        }
			    }
			}
    		return false;
    	}
    };
    
    /**
     * Toggles the notes panel on all three pages, hides the comments panel of any page whose notes
     * panel opens, and loads the row's saved note. It then scrolls each page to its bottom and
     * hides the soft keyboard for all six fields.
     */
    View.OnClickListener notesTouchClick = new OnClickListener()
    {
       public void onClick(View v) {
    	   int noofitems = screenHolder.getNoofitems();
    		for(int i=0;i<noofitems;i++)
    		{
    		    String type = screenHolder.getWidgetHolder()[i].getType();
    		    if (type.equalsIgnoreCase("IMAGE"))
    		    {
    		        String name = screenHolder.getWidgetHolder()[i].getName();
    		        if (name.equals(v.getTag()))
    		        {
    		        	// index ends as the last page whose panel was opened: with all three
    		        	// hidden before the tap, it ends at 2.
    		        	int index = 0;
    		        	// Each page is toggled on its own, so a page whose panel was already open
    		        	// closes while the others open. Closing clears all three notes fields.
    		        	if(notesPanel.getVisibility() == RelativeLayout.INVISIBLE || notesPanel.getVisibility() == RelativeLayout.GONE){
        		        	notesPanel.setVisibility(RelativeLayout.VISIBLE);
        		        	commentsPanel.setVisibility(RelativeLayout.GONE);
        		        	index = 0;
        		        }else if(notesPanel.getVisibility() == RelativeLayout.VISIBLE){
        		        	notesPanel.setVisibility(RelativeLayout.GONE);
        		        	notesText.setText("");
        		    		notesText1.setText("");
        		    		notesText2.setText("");
        		        }
    		        	
    		        	if(notesPanel1.getVisibility() == RelativeLayout.INVISIBLE || notesPanel1.getVisibility() == RelativeLayout.GONE){
        		        	notesPanel1.setVisibility(RelativeLayout.VISIBLE);
        		        	commentsPanel1.setVisibility(RelativeLayout.GONE);
        		        	index = 1;
        		        }else if(notesPanel1.getVisibility() == RelativeLayout.VISIBLE){
        		        	notesPanel1.setVisibility(RelativeLayout.GONE);
        		        	notesText.setText("");
        		    		notesText1.setText("");
        		    		notesText2.setText("");
        		        }
    		        	
    		        	if(notesPanel2.getVisibility() == RelativeLayout.INVISIBLE || notesPanel2.getVisibility() == RelativeLayout.GONE){
        		        	notesPanel2.setVisibility(RelativeLayout.VISIBLE);
        		        	commentsPanel2.setVisibility(RelativeLayout.GONE);
        		        	index = 2;
        		        }else if(notesPanel2.getVisibility() == RelativeLayout.VISIBLE){
        		        	notesPanel2.setVisibility(RelativeLayout.GONE);
        		        	notesText.setText("");
        		    		notesText1.setText("");
        		    		notesText2.setText("");
        		        }
    		        	// Runs after both opening and closing, so the fields cleared on close are
    		        	// filled again with the saved note.
    		        	changeNotesStatus(index);
    		        }
    		    }
    		}
    		// The scroll is posted so it runs after the panel's visibility change has been laid
    		// out, bringing the panel into view.
    		scroll1.post(new Runnable() {
    	        public void run() {
    	        	scroll1.scrollTo(0, scroll1.getBottom());
    	        }
    	    });
    		scroll2.post(new Runnable() {
    	        public void run() {
    	        	scroll2.scrollTo(0, scroll2.getBottom());
    	        }
    	    });
    		scroll3.post(new Runnable() {
    	        public void run() {
    	        	scroll3.scrollTo(0, scroll3.getBottom());
    	        }
    	    });
    		// Every field is passed to hideSoftInputFromWindow, since any of them may hold focus.
    		if(notesText != null){
    			inputMgr.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
    		}
    		if(notesText1 != null){
    			inputMgr.hideSoftInputFromWindow(notesText1.getWindowToken(), 0);
    		}
    		if(notesText2 != null){
    			inputMgr.hideSoftInputFromWindow(notesText2.getWindowToken(), 0);
    		}
    		
    		if(commentsText != null){
    			inputMgr.hideSoftInputFromWindow(commentsText.getWindowToken(), 0);
    		}
    		if(commentsText1 != null){
    			inputMgr.hideSoftInputFromWindow(commentsText1.getWindowToken(), 0);
    		}
    		if(commentsText2 != null){
    			inputMgr.hideSoftInputFromWindow(commentsText2.getWindowToken(), 0);
    		}
       }
    };
    
    /**
     * Toggles the favourite state of the current row when the matching widget has action id 98.
     * Column 6 equal to "t" marks a favourite. The icon is flipped, the favourite row is deleted
     * or inserted, and column my_fav in the table named by the screen property's sixth part is set
     * to "f" or "t". The cursor is then reloaded.
     */
    View.OnClickListener heartTouchClick = new OnClickListener()
    {
       public void onClick(View v) {
    	   int noofitems = screenHolder.getNoofitems();
    		for(int i=0;i<noofitems;i++)
    		{
    		    String type = screenHolder.getWidgetHolder()[i].getType();
    		    if (type.equalsIgnoreCase("IMAGE"))
    		    {
    		        String name = screenHolder.getWidgetHolder()[i].getName();
    		        if (name.equals(v.getTag()))
    		        {
    		        	if(screenHolder.getWidgetHolder()[i].getAction_id() == 98){
    		        		String[] refParams = Utility.tokenize(screenHolder.getWidgetHolder()[i].getRefParams(),"|");
    		    		    Cursor c = activityManager.getDataVector1();
					    	c.moveToPosition(currentIndex);
					    	// The screen property is split on "|" and prop[5] is used as the table
					    	// name, so it needs at least six parts.
					    	String[] prop = Utility.tokenize(screenHolder.getProperty(),"|");
    		    		    if(c.getString(6) != null && c.getString(6).equals("t")){
    		    		    	v.setBackgroundResource(R.drawable.emkit_favoff);
    		    		    	// Removing touches only this row: the update's condition is the
    		    		    	// first menu name of widget 0 equal to the row id.
    		    		    	DataSQLHelper.deleteFavorite(refParams,c.getString(0));
    		    		    	DataSQLHelper.updateQuery(mainActivity,prop[5],"my_fav","f",screenHolder.getWidgetHolder()[0].getMenuHolder()[0].getName()+"="+c.getString(0));  //update
    		    		    }else{
    		    		    	v.setBackgroundResource(R.drawable.emkit_favon);
    		    			    DataSQLHelper.insertFavorites(refParams,c.getString(0));
    		    			    // Adding sets "t" on every row whose id appears in the favourites
    		    			    // table (column refParams[1] of refParams[0]), not just this one.
    		    			    DataSQLHelper.updateQuery(mainActivity,prop[5],"my_fav","t",prop[5]+"."+screenHolder.getWidgetHolder()[0].getMenuHolder()[0].getName()+" in (select "+refParams[1]+" from "+refParams[0]+")");  //update
    		    		    }
    		    		    // reload the cursor so it reflects the new favourite flag
    		    			if(activityManager.getDataVector1()!= null){
							        	activityManager.getDataVector1().deactivate();
							        	activityManager.getDataVector1().close();
							        	activityManager.setDataVector1(null);
							        }
							        // The new cursor is stored in ActivityManager; all handlers
							        // fetch it from there and reposition it at currentIndex, so
							        // they pick up the new flag.
							        Cursor dataVector = DataSQLHelper.getQueryData1(mainActivity,activityManager.getTablename(),activityManager.getCols(),activityManager.getOrderColumn());
									activityManager.setDataVector1(dataVector);
									// Returns after the first matching widget, so later widgets
									// with the same tag are not handled.
									return;
    		    			    
    		        	}
    		    	}
    		    }
    		}
       }
    };
    
    /**
     * Opens the rating screen for the current row: it stores "id|title" under the widget's key,
     * then builds the screen named by the widget's subsid.
     */
    View.OnClickListener starsTouchClick = new OnClickListener()
    {
       public void onClick(View v) {
    	   int noofitems = screenHolder.getNoofitems();
    		for(int i=0;i<noofitems;i++)
    		{
    		    String type = screenHolder.getWidgetHolder()[i].getType();
    		    if (type.equalsIgnoreCase("IMAGE"))
    		    {
    		        String name = screenHolder.getWidgetHolder()[i].getName();
    		        if (name.equals(v.getTag()))
    		        {
					    Cursor c = activityManager.getDataVector1();
				    	c.moveToPosition(currentIndex);
				    	ActivityManager.updateDataDic(screenHolder.getWidgetHolder()[i].getCols()+"", 1,c.getString(0)+"|"+c.getString(1));
				    	activityManager.buildScreen( screenHolder.getWidgetHolder()[i].getSubsid(),null,null);
    			    }
    			}
    		}
       }
    };
    
    /**
     * Prepares sharing of the current row by copying its fields into fixed dictionary keys. It
     * then builds the screen named by the widget's subsid, and closes all notes and comments
     * panels.
     */
    View.OnClickListener shareTouchClick = new OnClickListener()
    {
       public void onClick(View v) {
    	   int noofitems = screenHolder.getNoofitems();
    	   // A null cursor is only reported on standard error; if a widget matches, the
    	   // moveToPosition below then fails.
    	   if(activityManager.getDataVector1() == null){
    		   System.err.println("Shoould not come here, Will result in Exception");
    	   }
    		for(int i=0;i<noofitems;i++)
    		{
    		    String type = screenHolder.getWidgetHolder()[i].getType();
    		    if (type.equalsIgnoreCase("IMAGE"))
    		    {
    		        String name = screenHolder.getWidgetHolder()[i].getName();
    		        if (name.equals(v.getTag()))
    		        {
				    	Cursor c = activityManager.getDataVector1();
				    	c.moveToPosition(currentIndex);
				    	ActivityManager.updateDataDic(screenHolder.getWidgetHolder()[i].getCols()+"", 1,c.getString(0)+"|"+c.getString(1));
				    	// Keys 501, 502, 506 and 503 get the title, column 3 with every "."
				    	// replaced by "^", column 2 and column 4; a null column is stored as
				    	// "null" by the string concatenation.
				    	ActivityManager.updateDataDic(501 +"", 1,c.getString(1)+"");
				    	ActivityManager.updateDataDic(502 +"", 1,Utility.replaceAll(c.getString(3), ".", "^")+"");
				    	ActivityManager.updateDataDic(506 +"", 1,c.getString(2)+"");
				    	ActivityManager.updateDataDic(503 +"", 1, c.getString(4)+"");
				    	activityManager.buildScreen( screenHolder.getWidgetHolder()[i].getSubsid(),null,null);
    		        }
    		    }
    		}
    		
    		notesPanel.setVisibility(RelativeLayout.GONE);
        	notesPanel1.setVisibility(RelativeLayout.GONE);
        	notesPanel2.setVisibility(RelativeLayout.GONE);
        	
        	commentsPanel.setVisibility(RelativeLayout.GONE);
        	commentsPanel1.setVisibility(RelativeLayout.GONE);
        	commentsPanel2.setVisibility(RelativeLayout.GONE);
       }
    };
    
    /**
     * Toggles the comments panel on all three pages and stores the row id under widget 0's key,
     * where commentsSubmitClick later appends the comment. Each page whose comments panel opens
     * has its notes panel closed. The method then scrolls each page to its bottom and hides the
     * keyboard.
     */
    View.OnClickListener commentsTouchClick = new OnClickListener()
    {
    	public void onClick(View v) {
    		// The cursor is read before the widget scan, so a null cursor throws even when no
    		// widget matches.
    		Cursor c = activityManager.getDataVector1();
	    	c.moveToPosition(currentIndex);
	  		int noofitems = screenHolder.getNoofitems();
			for(int i=0;i<noofitems;i++)
			{
			    String type = screenHolder.getWidgetHolder()[i].getType();
			    if (type.equalsIgnoreCase("IMAGE"))
			    {
			        String name = screenHolder.getWidgetHolder()[i].getName();
			        if (name.equals(v.getTag()))
			        {
					    ActivityManager.updateDataDic(screenHolder.getWidgetHolder()[0].getCols()+"", 1,c.getString(0)+"");
					    if(commentsPanel.getVisibility() == RelativeLayout.INVISIBLE || commentsPanel.getVisibility() == RelativeLayout.GONE){
    		        		commentsPanel.setVisibility(RelativeLayout.VISIBLE);
    		        		notesPanel.setVisibility(RelativeLayout.GONE);
    		        		// After all three pages are handled, visibleText is the field of the
    		        		// last panel opened.
    		        		visibleText = commentsText;
    		        	}else if(commentsPanel.getVisibility() == RelativeLayout.VISIBLE){
    		        		commentsPanel.setVisibility(RelativeLayout.GONE); 
    		        	}
					    
					    if(commentsPanel1.getVisibility() == RelativeLayout.INVISIBLE || commentsPanel1.getVisibility() == RelativeLayout.GONE){
    		        		commentsPanel1.setVisibility(RelativeLayout.VISIBLE);
    		        		notesPanel1.setVisibility(RelativeLayout.GONE);
    		        		visibleText = commentsText1;
    		        	}else if(commentsPanel1.getVisibility() == RelativeLayout.VISIBLE){
    		        		commentsPanel1.setVisibility(RelativeLayout.GONE); 
    		        	}
					    
					    if(commentsPanel2.getVisibility() == RelativeLayout.INVISIBLE || commentsPanel2.getVisibility() == RelativeLayout.GONE){
    		        		commentsPanel2.setVisibility(RelativeLayout.VISIBLE);
    		        		notesPanel2.setVisibility(RelativeLayout.GONE);
    		        		visibleText = commentsText2;
    		        	}else if(commentsPanel2.getVisibility() == RelativeLayout.VISIBLE){
    		        		commentsPanel2.setVisibility(RelativeLayout.GONE); 
    		        	}
    			    }
    			}
			}
			scroll1.post(new Runnable() {
    	        public void run() {
    	        	scroll1.scrollTo(0, scroll1.getBottom());
    	        }
    	    });
    		scroll2.post(new Runnable() {
    	        public void run() {
    	        	scroll2.scrollTo(0, scroll2.getBottom());
    	        }
    	    });
    		scroll3.post(new Runnable() {
    	        public void run() {
    	        	scroll3.scrollTo(0, scroll3.getBottom());
    	        }
    	    });
    		if(notesText != null){
    			inputMgr.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
    		}
    		if(notesText1 != null){
    			inputMgr.hideSoftInputFromWindow(notesText1.getWindowToken(), 0);
    		}
    		if(notesText2 != null){
    			inputMgr.hideSoftInputFromWindow(notesText2.getWindowToken(), 0);
    		}
    		
    		if(commentsText != null){
    			inputMgr.hideSoftInputFromWindow(commentsText.getWindowToken(), 0);
    		}
    		if(commentsText1 != null){
    			inputMgr.hideSoftInputFromWindow(commentsText1.getWindowToken(), 0);
    		}
    		if(commentsText2 != null){
    			inputMgr.hideSoftInputFromWindow(commentsText2.getWindowToken(), 0);
    		}
       }
    };
    
    /**
     * Adds each entry in column 2 of the current row to the favourites list of the cart widget,
     * which needs action id 98, then shows a confirmation dialog. Rows with an id above 100000 are
     * skipped, as in glassTouch.
     */
    View.OnClickListener shopClick = new OnClickListener()
    {
       public void onClick(View v) {
    	   int noofitems = screenHolder.getNoofitems();
    		for(int i=0;i<noofitems;i++)
    		{
    		    String type = screenHolder.getWidgetHolder()[i].getType();
    		    if (type.equalsIgnoreCase("IMAGE"))
    		    {
    		        String name = screenHolder.getWidgetHolder()[i].getName();
    		        if (name.equals(shoppingcart.getTag()))
    		        {
    		        	if(screenHolder.getWidgetHolder()[i].getAction_id() == 98){
    		        		String[] refParams = Utility.tokenize(screenHolder.getWidgetHolder()[i].getRefParams(),"|");
    		        		Cursor c = activityManager.getDataVector1();
					    	c.moveToPosition(currentIndex);
    					    	int drinkid = 0;
						    if(c.getString(0) != null)
						    	drinkid = Integer.parseInt(c.getString(0));
						    if(drinkid > 100000)
						    	return;
					    	// Column 2 is split on "^" into items and each item on ":"; the first
					    	// part with single quotes removed is the entry. "'Lime':1^Salt:2"
					    	// yields "Lime" and "Salt".
					    	String[] temp0 = Utility.tokenizeWithoutEndToken(c.getString(2),"^");
					    	for (int j = 0; j < temp0.length; j++) {
	    		        		String[] temp1 = Utility.tokenizeWithoutEndToken(temp0[j], ":");
	    		        		if(temp1[0].indexOf("'")!=-1){
	    		        			temp1[0] =  Utility.replaceAll(temp1[0], "'", "");
	    		        		}
	    		        		// Entries already in the list return a non-empty value and are not
	    		        		// inserted again, so repeated taps add no duplicates.
	    		        		String retVal = DataSQLHelper.getFavorite(refParams,temp1[0]);
	    		        		if(retVal == null || retVal.length() <= 0){
	    		        			DataSQLHelper.insertFavorites(refParams,temp1[0]);
	    		        		}
							} 
	    		        	AlertDialog.Builder alertbox = new AlertDialog.Builder(mainActivity);
				            alertbox.setTitle("Shopping List");
				            alertbox.setMessage("Ingredients have been added to the shopping list in My Mixbook");
				            alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
			    				public void onClick(DialogInterface arg0, int arg1) {
			    				}});
				            alertbox.show();
    		        	}
    		    	}
    		    }
    		}
       }
    };
    
    /**
     * Runs the action of the widget named as the tapped video button's tag, pushing this screen to
     * ActivityManager first.
     */
    View.OnClickListener videoClick = new OnClickListener()
    {
       public void onClick(View v) {
    	    int noofitems = screenHolder.getNoofitems();
    		for(int k=0;k<noofitems;k++)
    		{
    		    String type = screenHolder.getWidgetHolder()[k].getType();
    		    if (type.equalsIgnoreCase("IMAGE"))
    		    {
    		        String name = screenHolder.getWidgetHolder()[k].getName();
    		        activityManager.setScreenHolder(screenHolder);
    		        if (name.equals(v.getTag()))
    		        {
    		        	activityManager.handleActionIdEvt(screenHolder.getWidgetHolder()[k],k,false);
    		        }
    		    }
    		}
       }
    };
	
	/**
	 * Turns horizontal flings into page changes. Each accepted fling moves currentIndex with
	 * wraparound and refills the page about to appear from the new row. It then animates the
	 * flipper and calls logCall. Any exception inside is swallowed, and the method returns false
	 * in every case except a single row.
	 */
	public class MyGestureDetector extends SimpleOnGestureListener{
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) 
		{
			try{
		
			// Reset so the located-row test below decides again for the new row.
			altImage = 0;
			
			if (maxIndex == 0)
			        return true;
			// Drift is measured between the first down event and the end of the fling: 300 px of
			// vertical movement rejects it however far it went sideways.
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
			        return false;
				       
			// A left fling (finger moved right to left) goes to the next row. With maxIndex 4,
			// position 4 wraps to 0.
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) 
			{
				viewFlipper.setInAnimation(slideLeftIn);
				viewFlipper.setOutAnimation(slideLeftOut);
				 View myView = viewFlipper.getCurrentView();
			     // The outgoing page's left edge is moved by the drag distance before the flipper
			     // animation starts.
			     myView.layout((int)(e2.getX() - e1.getX()), myView.getTop(), myView.getRight(), myView.getBottom());
			     if(currentIndex == maxIndex)
					 currentIndex = 0;
				 else
					 currentIndex +=1;
			     
			    // The same listener objects are set again on every page button.
			    notesImg.setOnClickListener(notesTouchClick);
			    commentsImg.setOnClickListener(commentsTouchClick);
			    shareImg.setOnClickListener(shareTouchClick);
			    notesImg1.setOnClickListener(notesTouchClick);
			    commentsImg1.setOnClickListener(commentsTouchClick);
			    shareImg1.setOnClickListener(shareTouchClick);
			    notesImg2.setOnClickListener(notesTouchClick);
			    commentsImg2.setOnClickListener(commentsTouchClick);
			    shareImg2.setOnClickListener(shareTouchClick);
			    heartImg.setOnClickListener(heartTouchClick);
			    starsImg.setOnClickListener(starsTouchClick);
			    heartImg1.setOnClickListener(heartTouchClick);
			    starsImg1.setOnClickListener(starsTouchClick);
			    heartImg2.setOnClickListener(heartTouchClick);
			    starsImg2.setOnClickListener(starsTouchClick);
			    // Panels are closed so the new row never shows the previous row's note or comment
			    // panel.
			    notesPanel.setVisibility(RelativeLayout.GONE);
        		notesPanel1.setVisibility(RelativeLayout.GONE);
        		notesPanel2.setVisibility(RelativeLayout.GONE);
	        	commentsPanel.setVisibility(RelativeLayout.GONE);
        		commentsPanel1.setVisibility(RelativeLayout.GONE);
        		commentsPanel2.setVisibility(RelativeLayout.GONE);
			    // The moved position is applied to the shared cursor before any column read.
			    Cursor c = activityManager.getDataVector1();
			    c.moveToPosition(currentIndex);
			    String temp1 = "";
			    c.getString(0);
			    String second =  c.getString(1);
			    String third =  c.getString(2);
			    String fourth =  c.getString(3);
			    String fifth = c.getString(4);
			    c.getString(5);
			    c.getString(6);
			    if(c.getColumnCount() > 7)
			    	c.getString(7);
			    if(c.getColumnCount() > 8)
			    	c.getString(8);
			    int reviewFlag = 0;
			    if(c.getColumnCount() > 9)
			    reviewFlag = c.getInt(9);
			    // When column 2 has no "^", temp1 stays "" and slot 2 of the new page is cleared.
			    if(third.contains("^")){
			    	temp1 = Utility.replaceAll(third, "^", "\n");
			    }
			    if(fourth.contains("^")){
			    	fourth = fourth.replace("^","\n");
			    }
			    // The next page in show order is filled: from page 0 the flipper will show page 1,
			    // so page 1 gets the new row before showNext.
			    if (currentView == 0){
			        currentView = 1;
			        globalIndex = 1;
			        ImageView iv = (ImageView) mainActivity.findViewById(R.id.one);
				    iv.setOnClickListener(glassTouch);
				    String glassImage = fifth;
				    if(c.getColumnCount() > 7 && c.getColumnName(7)!= null 
				    		&& c.getColumnName(8)!= null
				    		&& c.getColumnName(7).contains("latitude")
				    		&& c.getColumnName(8).contains("longitude") 
				    		&& !c.getString(8).equals("0")){
				    	altImage = 1;
				    }
				    if(altImage == 1){
				    	glassImage = getAltImage(iv);
				    }
				    setImageToView(iv, glassImage);
			        text11.setText(second);
			        text11.setMovementMethod(ScrollingMovementMethod.getInstance());
			        text12.setText(temp1);
		        	text13.setText(fourth);
		        	if(text11 != null && text11.getText().length() >= 0)
			        {
				    	Utility.useSpan(text11);
			        }
		        	if(text12 != null && text12.getText().length() >= 0)
			        {
				    	Utility.useSpan(text12);
			        }
		        	if(text13 != null && text13.getText().length() >= 0)
			        {
				    	Utility.useSpan(text13);
			        }
		        	
			        scroll2.scrollTo(0, 0);
			        System.gc();
			        changeFavStatus();
			        changeRatingStatus();
			        if(reviewFlag == 0){
			        	review2.setVisibility(View.GONE);
			        }else{
			        	review2.setVisibility(View.VISIBLE);
			        }
			 } 
		        else if (currentView == 1){
		         currentView = 2;
		         globalIndex = 2;
		         ImageView iv = (ImageView) mainActivity.findViewById(R.id.two);
		         iv.setOnClickListener(glassTouch);
		         String glassImage = fifth;
		         if(c.getColumnCount() > 7 && c.getColumnName(7)!= null 
				    		&& c.getColumnName(8)!= null
				    		&& c.getColumnName(7).contains("latitude")
				    		&& c.getColumnName(8).contains("longitude") 
				    		&& !c.getString(8).equals("0")){
				    	altImage = 1;
				    }
				    if(altImage == 1){
				    	glassImage = getAltImage(iv);
				    }
				 
				 setImageToView(iv, glassImage);
		         text21.setText(second);
		         text21.setMovementMethod(ScrollingMovementMethod.getInstance());
			        text22.setText(temp1);
		        	text23.setText(fourth);
		        	

		        	if(text21 != null && text21.getText().length() >= 0)
			        {
				    	Utility.useSpan(text21);
			        }
		        	if(text22 != null && text22.getText().length() >= 0)
			        {
				    	Utility.useSpan(text22);
			        }
		        	if(text23 != null && text23.getText().length() >= 0)
			        {
				    	Utility.useSpan(text23);
			        }
			        scroll3.scrollTo(0, 0);
			        System.gc();
			        changeFavStatus();
			        changeRatingStatus();
			        if(reviewFlag == 0){
			        	review3.setVisibility(View.GONE);
			        }else{
			        	review3.setVisibility(View.VISIBLE);
			        }
			    }   
		        else{
		         currentView = 0 ;
		         globalIndex = 0;
		         ImageView iv = (ImageView) mainActivity.findViewById(R.id.zero);
			     iv.setOnClickListener(glassTouch);
			     String glassImage = fifth;
			     if(c.getColumnCount() > 7 && c.getColumnName(7)!= null 
					    		&& c.getColumnName(8)!= null
					    		&& c.getColumnName(7).contains("latitude")
					    		&& c.getColumnName(8).contains("longitude") 
					    		&& !c.getString(8).equals("0")){
					    	altImage = 1;
					    }
					if(altImage == 1){
					    	glassImage = getAltImage(iv);
					}
			     
			     setImageToView(iv, glassImage);
			     text01.setText(second);
			     text01.setMovementMethod(ScrollingMovementMethod.getInstance());
			        text02.setText(temp1);
		        	text03.setText(fourth);
		        	if(text01 != null && text01.getText().length() >= 0)
			        {
				    	Utility.useSpan(text01);
			        }
		        	if(text02 != null && text02.getText().length() >= 0)
			        {
				    	Utility.useSpan(text02);
			        }
		        	if(text03 != null && text03.getText().length() >= 0)
			        {
				    	Utility.useSpan(text03);
			        }
			        

			        scroll1.scrollTo(0, 0);
			        System.gc();
			        changeFavStatus();
			        changeRatingStatus();
			        if(reviewFlag == 0){
			        	review1.setVisibility(View.GONE);
			        }else{
			        	review1.setVisibility(View.VISIBLE);
			        }
			    }
			     
			     // showNext is called after the page is filled, so the animation reveals the new
			     // content.
			     viewFlipper.showNext();
	 			
			     // Each page change reports the new row and starts its request.
			     logCall();
			} 
			else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) 
			{
				viewFlipper.setInAnimation(slideRightIn);
				viewFlipper.setOutAnimation(slideRightOut);
			     View myView = viewFlipper.getCurrentView();
			     myView.layout((int)(e2.getX() - e1.getX()), myView.getTop(), myView.getRight(), myView.getBottom());
			     // A right fling goes to the previous row; position 0 wraps to maxIndex.
			     if(currentIndex == 0)
					 currentIndex = maxIndex;
				 else
					 currentIndex -=1;
			     notesImg.setOnClickListener(notesTouchClick);
				 commentsImg.setOnClickListener(commentsTouchClick);
				 shareImg.setOnClickListener(shareTouchClick);
				 notesImg1.setOnClickListener(notesTouchClick);
				 commentsImg1.setOnClickListener(commentsTouchClick);
				 shareImg1.setOnClickListener(shareTouchClick);
				 notesImg2.setOnClickListener(notesTouchClick);
				 commentsImg2.setOnClickListener(commentsTouchClick);
				 shareImg2.setOnClickListener(shareTouchClick);
				 heartImg.setOnClickListener(heartTouchClick);
			     starsImg.setOnClickListener(starsTouchClick);
			     heartImg1.setOnClickListener(heartTouchClick);
			     starsImg1.setOnClickListener(starsTouchClick);
			     heartImg2.setOnClickListener(heartTouchClick);
			     starsImg2.setOnClickListener(starsTouchClick);
			     notesPanel.setVisibility(RelativeLayout.GONE);
	        	 notesPanel1.setVisibility(RelativeLayout.GONE);
	        	 notesPanel2.setVisibility(RelativeLayout.GONE);
		         commentsPanel.setVisibility(RelativeLayout.GONE);
	        	 commentsPanel1.setVisibility(RelativeLayout.GONE);
	        	 commentsPanel2.setVisibility(RelativeLayout.GONE);
			     Cursor c = activityManager.getDataVector1();
			     c.moveToPosition(currentIndex);
			     String temp = "";
			     c.getString(0);
			    String second =  c.getString(1);
			    String third =  c.getString(2);
			    String fourth =  c.getString(3);
			    String fifth = c.getString(4);
			    c.getString(5);
			    c.getString(6);
			    if(c.getColumnCount() > 7)
			    	c.getString(7);
			    if(c.getColumnCount() > 8)
			    	c.getString(8);
			    int reviewFlag = 0;
			    if(c.getColumnCount() > 9)
			    	reviewFlag = c.getInt(9);
			    // As on left flings, slot 2 is cleared when column 2 has no "^".
			    if(third.contains("^")){
			    	temp = third.replace("^","\n");
			    }
			    if(fourth.contains("^")){
			    	fourth = fourth.replace("^","\n");
			    }
			     // Going back, page 0 is followed by page 2 and page 2 by page 1, matching what
			     // showPrevious brings into view.
			     if (currentView == 0){
			         currentView = 2;
			         globalIndex = 2;
			         ImageView iv = (ImageView) mainActivity.findViewById(R.id.two);
				     iv.setOnClickListener(glassTouch);
				     
				     String glassImage = fifth;
				     // This branch trims column 8 before comparing with "0", so " 0" counts as no
				     // location here; the left-fling branch compares the value untrimmed.
				     if(c.getColumnCount() > 7 && c.getColumnName(7)!= null 
						    		&& c.getColumnName(8)!= null
						    		&& c.getColumnName(7).contains("latitude")
						    		&& c.getColumnName(8).contains("longitude") 
						    		&& !c.getString(8).trim().equals("0")){
						    	altImage = 1;
						    }
				     if(altImage == 1){
				    	 glassImage = getAltImage(iv);
				     }
					 
				     setImageToView(iv, glassImage);
				     text21.setText(second);
				     text21.setMovementMethod(ScrollingMovementMethod.getInstance());
				        text22.setText(temp);
			        	text23.setText(fourth);
			        	if(text21 != null && text21.getText().length() >= 0)
				        {
					    	Utility.useSpan(text21);
				        }
			        	if(text22 != null && text22.getText().length() >= 0)
				        {
					    	Utility.useSpan(text22);
				        }
			        	if(text23 != null && text23.getText().length() >= 0)
				        {
					    	Utility.useSpan(text23);
				        }
				        scroll3.scrollTo(0, 0);
				        changeFavStatus();
				        changeRatingStatus();
				        if(reviewFlag == 0){
				        	review3.setVisibility(View.GONE);
				        }else{
				        	review3.setVisibility(View.VISIBLE);
				        }

			     } 
			     else if (currentView == 2){
			         currentView = 1;
			         globalIndex = 1;
			         ImageView iv = (ImageView) mainActivity.findViewById(R.id.one);
				     iv.setOnClickListener(glassTouch);
				     String glassImage = fifth;
				     if(c.getColumnCount() > 7 && c.getColumnName(7)!= null 
						    		&& c.getColumnName(8)!= null
						    		&& c.getColumnName(7).contains("latitude")
						    		&& c.getColumnName(8).contains("longitude") 
						    		&& !c.getString(8).trim().equals("0")){
						    	altImage = 1;
						    }
				     if(altImage == 1){
				    	 glassImage = getAltImage(iv);
				     }
				 
				     setImageToView(iv, glassImage);
				     text11.setText(second);
				     text11.setMovementMethod(ScrollingMovementMethod.getInstance());
				        text12.setText(temp);
			        	text13.setText(fourth);
			        	if(text11 != null && text11.getText().length() >= 0)
				        {
					    	Utility.useSpan(text11);
				        }
			        	if(text12 != null && text12.getText().length() >= 0)
				        {
					    	Utility.useSpan(text12);
				        }
			        	if(text13 != null && text13.getText().length() >= 0)
				        {
					    	Utility.useSpan(text13);
				        }
				        scroll2.scrollTo(0, 0);
				        changeFavStatus();
				        changeRatingStatus();
				        if(reviewFlag == 0){
				        	review2.setVisibility(View.GONE);
				        }else{
				        	review2.setVisibility(View.VISIBLE);
				        }

			     }   
			     else{
			         currentView = 0 ;
			         globalIndex = 0;
			         ImageView iv = (ImageView) mainActivity.findViewById(R.id.zero);
				     iv.setOnClickListener(glassTouch);
				     String glassImage = fifth;
				     if(c.getColumnCount() > 7 && c.getColumnName(7)!= null 
						    		&& c.getColumnName(8)!= null
						    		&& c.getColumnName(7).contains("latitude")
						    		&& c.getColumnName(8).contains("longitude") 
						    		&& !c.getString(8).trim().equals("0")){
						    	altImage = 1;
						    }
				     if(altImage == 1){
				    	 glassImage = getAltImage(iv);
				     }
					 
				     setImageToView(iv, glassImage);
				     text01.setText(second);
				     text01.setMovementMethod(ScrollingMovementMethod.getInstance());
				        text02.setText(temp);
			        	text03.setText(fourth);
			        	if(text01 != null && text01.getText().length() >= 0)
				        {
					    	Utility.useSpan(text01);
				        }
			        	if(text02 != null && text02.getText().length() >= 0)
				        {
					    	Utility.useSpan(text02);
				        }
			        	if(text03 != null && text03.getText().length() >= 0)
				        {
					    	Utility.useSpan(text03);
				        }
				        scroll1.scrollTo(0, 0);
				        changeFavStatus();
				        changeRatingStatus();
				        if(reviewFlag == 0){
				        	review1.setVisibility(View.GONE);
				        }else{
				        	review1.setVisibility(View.VISIBLE);
				        }

			     }

			     Log.v("ImageViewFlipper","Current View: " + currentView);
			     // Shows the page just filled.
			     viewFlipper.showPrevious();
			     
			     logCall();
			    }
		} catch (Exception e) {
		}
		      // Reached after every accepted fling and after any caught exception, so the fling is
		      // not reported as consumed.
		      return false;
		}
	}
	
	/**
	 * Returns the icon of the IMAGE widget named by one part of iv's "~" tag: the first part's
	 * plain icon when altImage is 0, the second part's icon with "a" prepended when altImage is 1.
	 * It returns "" when no widget matches. Every caller here sets altImage to 1 first.
	 */
	private String getAltImage(ImageView v){
		String retVal = "";
  		int noofitems = screenHolder.getNoofitems();
		for(int i=0;i<noofitems;i++)
		{
		    String type = screenHolder.getWidgetHolder()[i].getType();
		    if(type.equalsIgnoreCase("IMAGE"))
		    {
		    	String name = screenHolder.getWidgetHolder()[i].getName();
		        String tag = (String) v.getTag();
		        String[] tagValue;
		        if(tag.indexOf("~") != -1){
		        	 tagValue =  Utility.tokenize(tag,"~");
		        }else{
		        	 tagValue = new String[]{tag};
		        }
		        // When several widgets match, the last one wins.
		        if(altImage == 0){
			        if (name.equals(tagValue[0]))
			        {
			        	retVal = screenHolder.getWidgetHolder()[i].getIcon();
			        }
		        }else{
		        	 if (name.equals(tagValue[1]))
				     {
		        		 // The "a" prefix is the one setImageToView and findIconStatus strip from
		        		 // names starting with "a".
		        		 retVal = "a"+screenHolder.getWidgetHolder()[i].getIcon();
				     }
		        }
		  }    
	    }
		return retVal;
	}
	
	/**
	 * File helpers for lists and directory trees; they use only their arguments and none of the
	 * flipper's state.
	 */
	public class FileUtils {
		
		 /**
		  * Writes the list as one serialized object through a GZIP stream, so loadArray must read
		  * it back the same way. IOExceptions are caught and dropped, and the finally block closes
		  * the file stream.
		  */
		 public void saveArray(String filename, List<String> output_field){
	        FileOutputStream fos = null;
	        try {
	                fos = new FileOutputStream(filename);
	                GZIPOutputStream gzos = new GZIPOutputStream(fos);
	                ObjectOutputStream out = new ObjectOutputStream(gzos);
	                // Closing the object stream also finishes the GZIP data; without it the file
	                // would be incomplete.
	                out.writeObject(output_field);
	                out.flush();
	                out.close();
	        }catch(IOException e){e.getStackTrace();
	        }finally{
	                if (fos != null) { try { fos.close(); } catch (IOException e) { } }
	        }
		 }
     
      
		 /**
		  * Reads back a list written by saveArray. Any failure, including a missing file, bad GZIP
		  * data or a wrong object type, returns null. The cast is unchecked, so element types are
		  * not verified.
		  */
		 public List<String> loadArray(String filename){
	            List<String> inputField = null;
	            FileInputStream fis = null;
	            try {
	                    fis = new FileInputStream(filename);
	                    GZIPInputStream gzis = new GZIPInputStream(fis);
	                    ObjectInputStream in = new ObjectInputStream(gzis);
	                    inputField = (List<String>) in.readObject();
	                    in.close();
	            }catch(Exception e){e.getStackTrace(); inputField = null;
	            }finally{
	                    if (fis != null) { try { fis.close(); } catch (IOException e) { } }
	            }
	            // Callers must treat null as failure; an empty list means the file held an empty
	            // list.
	            return inputField;
		 }
      
	    /**
	     * Same result as listFiles, copied into an array sized to the collection.
	     */
	    public File[] listFilesAsArray(File directory, FilenameFilter[] filter, int recurse) {
	            Collection<File> files = listFiles(directory, filter, recurse);
	            
	            File[] arr = new File[files.size()];
	            return files.toArray(arr);
	    }
	    
	    /**
	     * Collects the entries of directory, keeping those accepted by any filter or all of them
	     * when filter is null. It then descends while recurse allows. With recurse 1 it lists the
	     * directory and the contents of its direct subdirectories; with -1 it descends without
	     * limit. An unreadable directory yields nothing.
	     */
	    public Collection<File> listFiles(File directory, FilenameFilter[] filter,int recurse) {
	            Vector<File> files = new Vector<File>();
	            
	            File[] entries = directory.listFiles();
	            if(entries!=null){
	            
	            //Go over entries     
		            for (File entry : entries) {
		                    //If there is no filter or the filter accepts the               
		                    //file / directory, add it to the list
		            	   if (filter == null) {
		                           files.add(entry);
		                           Log.v("ImageViewFlipper","Added: " + entry.getName());
		            	   } else {
		            	   // Each filter is asked on its own, so an entry accepted by two filters
		            	   // is added twice.
		            	   for (FilenameFilter filefilter : filter) {
		                   if (filefilter.accept(directory, entry.getName())) {
		                           files.add(entry);
		                           Log.v("ImageViewFlipper","Added: " + entry.getName());
		                   }
		            	   }
		            	   }
		                   
		                   //A negative recurse searches without limit; otherwise
		                   //descend into subdirectories while recurse is > 0.
		                   if (recurse <= -1 || (recurse > 0 && entry.isDirectory())) {
		                           //Recursively call listFiles()
		                           files.addAll(listFiles(entry, filter, recurse - 1));
		                   }
		            }
	            }
	         return files;    
	    }
	 }
	    
	    // Updates the favourite (heart) icons for the current record
	    private void changeFavStatus(){
	    	// Sets each heart view to the on or off drawable from column 6 of the current row,
	    	// where "t" means favourite. Only widgets with action id 98 whose name matches a
	    	// heart's tag are used.
	    	int noofitems = screenHolder.getNoofitems();
    		for(int i=0;i<noofitems;i++)
    		{
    		    String type = screenHolder.getWidgetHolder()[i].getType();
    		    if (type.equalsIgnoreCase("IMAGE"))
    		    {
    		        String name = screenHolder.getWidgetHolder()[i].getName();   		        
    		        if (name.equals(heartImg.getTag()))
    		        {
    		        	// The tokenize result is not used; the decision rests on column 6 alone.
    		        	if(screenHolder.getWidgetHolder()[i].getAction_id() == 98){
    		        		Utility.tokenize(screenHolder.getWidgetHolder()[i].getRefParams(),"|");
    		        		Cursor c = activityManager.getDataVector1();
				    		c.moveToPosition(currentIndex);
				    		if(c.getString(6) != null && c.getString(6).equals("t")){
    		    		    	heartImg.setBackgroundResource(R.drawable.emkit_favon);
    		    		 }else{
    		    		    	heartImg.setBackgroundResource(R.drawable.emkit_favoff);
    		    		}
    		        	}
    		    	}
    		        
    		        if (name.equals(heartImg1.getTag()))
    		        {
    		        	if(screenHolder.getWidgetHolder()[i].getAction_id() == 98){
    		        		Utility.tokenize(screenHolder.getWidgetHolder()[i].getRefParams(),"|");
    		        		Cursor c = activityManager.getDataVector1();
				    		c.moveToPosition(currentIndex);
				    		if(c.getString(6) != null && c.getString(6).equals("t")){
    		    		    	heartImg1.setBackgroundResource(R.drawable.emkit_favon);
    		    		 }else{
    		    		    	heartImg1.setBackgroundResource(R.drawable.emkit_favoff);
    		    		}
    		        	}
    		    	}
    		        
    		        if (name.equals(heartImg2.getTag()))
    		        {
    		        	if(screenHolder.getWidgetHolder()[i].getAction_id() == 98){
    		        		Utility.tokenize(screenHolder.getWidgetHolder()[i].getRefParams(),"|");
    		        		Cursor c = activityManager.getDataVector1();
				    		c.moveToPosition(currentIndex);
				    		if(c.getString(6) != null && c.getString(6).equals("t")){
    		    		    	heartImg2.setBackgroundResource(R.drawable.emkit_favon);
    		    		 }else{
    		    		    	heartImg2.setBackgroundResource(R.drawable.emkit_favoff);
    		    		}
    		        	}
    		    	}
    		    }	
    		}
	    }
	    
	    /**
	     * Sets each star view from column 5 of the current row. The star image is loaded from a
	     * stored file when one exists, otherwise from a drawable resource of that name.
	     */
	    private void changeRatingStatus(){
	    	int noofitems = screenHolder.getNoofitems();
    		
    		for(int i=0;i<noofitems;i++)
    		{
    		    String type = screenHolder.getWidgetHolder()[i].getType();
    		    Cursor c = activityManager.getDataVector1();
				c.moveToPosition(currentIndex);
    		    if (type.equalsIgnoreCase("IMAGE"))
    		    {
    		        String name = screenHolder.getWidgetHolder()[i].getName();
    		    	String sixth = c.getString(5);
    		    	
    		    	// To get the directory and file name
					String fileName = null;
					String dirName = null;
					if (sixth != null && sixth.indexOf("@") != -1) {
						if (sixth != null && sixth.contains("@")) {
							if (sixth.endsWith(".res")) {
								dirName = sixth.substring(sixth.indexOf("@") + 1,
										sixth.indexOf(".res"));
							} else {
								dirName = sixth.substring(sixth.indexOf("@") + 1,
										sixth.length());
							}
							// To get Image name
							fileName = sixth.substring(0,
									sixth.indexOf("@"));
						}

						else {
							dirName = "local";
							fileName = sixth;
						}

					}

					else {
						dirName = "local";
						fileName = sixth;
					}
					if (fileName != null && fileName.startsWith("a")) {
						fileName = fileName.substring(fileName.indexOf("a") + 1);
					}
    		        if (name.equals(starsImg.getTag()))
    		        {
    		        	// The file must exist under the ".res" parsing, and the load below parses
    		        	// again cutting at the first "." after "@", so both forms have to name the
    		        	// same stored file.
    		        	if (fileName != null && fileName.length() > 0
    							&& fileManager
    									.getFileAvail(fileName, dirName)) {
    						String icon_name = null;
    						String resName = null;
    						if (sixth != null && sixth.indexOf("@") != -1) {
    							icon_name = sixth.substring(0, sixth.indexOf("@"));
    							resName = sixth.substring(sixth.indexOf("@") + 1,
    									sixth.indexOf(".", sixth.indexOf("@")) != -1 ? sixth.indexOf(".", sixth.indexOf("@")) : sixth.length());
    						} else {
    							icon_name = sixth;
    							resName = "local";
    						}
    						if (icon_name.startsWith("a")) {
    							icon_name = icon_name.substring(icon_name.indexOf("a") + 1);
    						}
    						String dirandFileName = resName + "/" + icon_name;
    						// To get byte arr of the stored image
    						ImageHolder imageHolder = new ImageHolder();
    						if (fileManager
    								.getFileAvail(icon_name, resName)) {

    							imageHolder.imgArr = fileManager
    									.getFileByteData(dirandFileName);
    						}

    						starsImg.setImageBitmap(BitmapFactory
    								.decodeByteArray(imageHolder.imgArr, 0,
    										imageHolder.imgArr.length));

    					} else{
    		        		// No stored file: the star is decoded from the drawable resource named
    		        		// by the raw column 5 value.
    		        		starsImg.setImageBitmap(BitmapFactory.decodeResource(mainActivity.getResources(),Utility.getresourceId(sixth,mainActivity)));
    		        	}
    		    	}
    		        
    		        if (name.equals(starsImg1.getTag()))
    		        {
    		        	if (fileName != null && fileName.length() > 0
    							&& fileManager
    									.getFileAvail(fileName, dirName)) {
    						String icon_name = null;
    						String resName = null;
    						if (sixth != null && sixth.indexOf("@") != -1) {
    							icon_name = sixth.substring(0, sixth.indexOf("@"));
    							resName = sixth.substring(sixth.indexOf("@") + 1,
    									sixth.indexOf(".", sixth.indexOf("@")) != -1 ? sixth.indexOf(".", sixth.indexOf("@")) : sixth.length());
    						} else {
    							icon_name = sixth;
    							resName = "local";
    						}
    						if (icon_name.startsWith("a")) {
    							icon_name = icon_name.substring(icon_name.indexOf("a") + 1);
    						}
    						String dirandFileName = resName + "/" + icon_name;
    						// To get byte arr of the stored image
    						ImageHolder imageHolder = new ImageHolder();
    						if (fileManager
    								.getFileAvail(icon_name, resName)) {

    							imageHolder.imgArr = fileManager
    									.getFileByteData(dirandFileName);
    						}

    						starsImg1.setImageBitmap(BitmapFactory
    								.decodeByteArray(imageHolder.imgArr, 0,
    										imageHolder.imgArr.length));

    					} else{
    		        		starsImg1.setImageBitmap(BitmapFactory.decodeResource(mainActivity.getResources(),Utility.getresourceId(sixth,mainActivity)));
    		        	}
    		        	
    		    	}
    		        
    		        if (name.equals(starsImg2.getTag()))
    		        {
    		        	if (fileName != null && fileName.length() > 0
    							&& fileManager
    									.getFileAvail(fileName, dirName)) {
    						String icon_name = null;
    						String resName = null;
    						if (sixth != null && sixth.indexOf("@") != -1) {
    							icon_name = sixth.substring(0, sixth.indexOf("@"));
    							resName = sixth.substring(sixth.indexOf("@") + 1,
    									sixth.indexOf(".", sixth.indexOf("@")) != -1 ? sixth.indexOf(".", sixth.indexOf("@")) : sixth.length());
    						} else {
    							icon_name = sixth;
    							resName = "local";
    						}
    						if (icon_name.startsWith("a")) {
    							icon_name = icon_name.substring(icon_name.indexOf("a") + 1);
    						}
    						String dirandFileName = resName + "/" + icon_name;
    						// To get byte arr of the stored image
    						ImageHolder imageHolder = new ImageHolder();
    						if (fileManager
    								.getFileAvail(icon_name, resName)) {

    							imageHolder.imgArr = fileManager
    									.getFileByteData(dirandFileName);
    						}

    						starsImg2.setImageBitmap(BitmapFactory
    								.decodeByteArray(imageHolder.imgArr, 0,
    										imageHolder.imgArr.length));

    					} else{
    		        		starsImg2.setImageBitmap(BitmapFactory.decodeResource(mainActivity.getResources(),Utility.getresourceId(sixth,mainActivity)));
    		        	}
    		    	}
    		    }	
    		}
	    }
	    
	    /**
	     * Forwards the activity's touch events to the shared detector, so flings anywhere on the
	     * screen turn pages; gestureDetector is null until getFlipSheets has run.
	     */
	    public boolean onTouchEvent(MotionEvent event) {
   		  return gestureDetector.onTouchEvent(event);
   		 }
}
