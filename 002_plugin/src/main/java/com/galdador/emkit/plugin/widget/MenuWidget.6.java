package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.holder.ImageHolder;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.holder.WidgetProperties;
import com.galdador.emkit.plugin.utils.GridMenuDownloader;
import com.galdador.emkit.plugin.utils.Utility;
import java.util.ArrayList;
import java.util.List;

public class MenuWidget implements AdapterView.OnItemClickListener{
	private Activity mainActivity;
	public int bgClr=0;
	ListView 								listView;
	
	public static int 					x_pos = 0; 
	public static int 					y_pos = 0;
	public static int 					width = 0;
	public static int 					height = 0;
	
	public int 							fontHeight=0;
	
	public static String[] toDisplay  	= null;	//contains name of the menu item.
	public static String[] toSliceImageDisplay  = null;
	public static String[] toTextDisplay  = null;
	public String[] iconArr					= null;	//contains normal icons.
	private int menuType;
	private View view;
	
	public int verticalSpacing =10;
	public int horzontalSpacing =10;
	private ActivityManager activityManager=null;
	public static int prevselposition = 0;
	public static int positionHold = 0;
	public TextView tv =null; 
	
	public static View statView = null;
	public static View[] menuView = null;
	private int direction = 0;	// 0 for FORWARD	1 for BACKWARD
	public static String[] selIconArr;   	//contains selected icons
	public static String[] isMenuEnable;   	//contains enable or disable logic
	public static Bitmap[] ArrBitMap = new Bitmap[10];
	public int[] iconWidth;
	/**
	 * Top-to-bottom gradient with a fixed size and bounds of 100x200.
	 */
	private GradientDrawable getGradientColor(int clr1, int clr2) {
		 int[] colors = { clr1, clr2 };
	        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
	        drawable.setSize(100, 200);
	        drawable.setBounds(0, 0, 100, 200);
	        return drawable;
	}
	public static GradientDrawable getDividerGradientColor(int clr1, int clr2, int style) {
		 int[] colors = { clr1, clr2 };
		 GradientDrawable drawable = null;
		 switch(style){
		 	case 1: break;
		 	case 2: break;
		 	case 3: break;
		 	case 4: break;
		 	default: drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors); break;
		 }
	        
	        drawable.setSize(100, 200);
	        drawable.setBounds(0, 0, 100, 200);
	        return drawable;
	}
	
	public void resetOnImagesforOpticalMouse1(){

		tv.setSelected(false);
		tv.invalidate();
		menuView[positionHold].setBackgroundColor(Color.BLACK);
		activityManager.setMenuSelIdx(positionHold);
		
		try {
			activityManager.otherInfoSave(activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder().getInitialfocus()].menuHolder[activityManager.getMenuSelIdx()].getOtherinfo());
		} catch (Exception exc) {
		}
		resetSelectionBar();
	}
	
	
	public void resetOnImagesforOpticalMouse(){
		
		if(prevselposition<0)
			prevselposition = 0;
		String iconsep = (iconArr[prevselposition]);
		activityManager.print("piconsep  "+iconsep);
		if(menuEnable(prevselposition) && iconsep != null){
			// ob stays null when the icon has no image bytes, and that null is passed to
			// setFocusImage.
			ImageHolder imgHlr = (ImageHolder) activityManager.getScreenHolder().getImageData().get((Object)iconsep);
			Bitmap ob = null;
			if(imgHlr!=null && imgHlr.imgArr!=null) ob = BitmapFactory.decodeByteArray(imgHlr.imgArr, 0, imgHlr.imgArr.length);
			if(statView != null){
				((CustomListView) statView).setFocusImage(ob, prevselposition,true);
				((CustomListView) statView).invalidate();
			}
		}
	}
	public void resetSelectionBar(){
		if(prevselposition<0)
			prevselposition = 0;
		try {
			// A null array or entry ends the loop through the caught exception, and later entries
			// keep their color.
			for(int i=0;i<menuView.length;i++)	menuView[i].setBackgroundColor(Color.TRANSPARENT);
		} catch (Exception exc) {
		}
	}
	public void changeIcons(){

		
		// The previous item's icon is restored before the position moves.
		resetOnImagesforOpticalMouse();
		
		// Direction 0 moves forward and 1 moves backward, each wrapping around. Any other value
		// keeps the position. With 4 items, forward from 3 gives 0 and backward from 0 gives 3.
		if(getDirection()==0){		
			positionHold+=1;
			if(positionHold>=toDisplay.length) positionHold = 0;
		}else if(getDirection()==1)
		{
			positionHold-=1;
			if(positionHold<0) positionHold = toDisplay.length- 1;
		}
		// Saving the item's other info is best effort, and any exception, including a bad index,
		// is ignored.
		try {
			activityManager.otherInfoSave(activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder().getInitialfocus()].menuHolder[positionHold].getOtherinfo());
		} catch (Exception exc) {
		}
		// statView must be a CustomListView, because resetOnImagesforOpticalMouse casts it.
		statView = menuView[positionHold];
		prevselposition = positionHold;
	}
	public int getDirection() {
		return direction;
	}
	public void setDirection(int direction) {
		this.direction = direction;
	}
	public int getPositionHold() {
		return positionHold;
	}
	public void setPositionHold(int positionHold) {
		this.positionHold = positionHold;
	}
	/**
	 * Returns the first enabled index. It returns 0 both when item 0 is enabled and when no item
	 * is.
	 */
	public int checkNextEnabled(){
		boolean flag = false;
		int ret = 0;
		for(int j=0; j<toDisplay.length; j++) {
			flag = menuEnable(j);
			if(flag){
				ret =j;
				break;
			}
		}
		return ret;
		
	}
	
	
	
	private String getColValue(String cols) {
		String cVal = null;
		int i1 = -1, i2 = -1;
		if (cols.contains("@@")) {
			i1 = cols.indexOf("@@");
			i2 = -1;
			if (i1 != -1) {
				i2 = cols.indexOf("@@",i1 + 2);
			}
			
			if (i1 != -1 && i2 != -1) {
				cVal = cols.substring(i1 + 2, i2);
				if (cVal != null) {
					cols = cols.substring(0, i1) + activityManager.getDataDicitionary().getVariable(cVal) + cols.substring(i2 + 2);
				}
			}
		}
		return cols;		
	}
	
	public void setWidgetProperties(int i){
		
		// Orientation 1 takes position and size from getWp and any other orientation from getLwp.
		// fontHeight always comes from getWp.
		if (activityManager.getOrientation()==1) {
			x_pos = activityManager.getScreenHolder().widgetHolder[i].getWp().getX();
			y_pos = activityManager.getScreenHolder().widgetHolder[i].getWp().getY();
			width = Utility.getOppValue(x_pos,activityManager.getScreenHolder().widgetHolder[i].getWp().getWidth(),Utility.getDEVICE_WIDTH()); 
			height = Utility.getOppValue(y_pos,activityManager.getScreenHolder().widgetHolder[i].getWp().getHeight(),Utility.getDEVICE_HEIGHT());
			fontHeight = activityManager.getScreenHolder().widgetHolder[i].getWp().getInputMaxSize();
			getBgClr(i);
		} else {
			x_pos = activityManager.getScreenHolder().widgetHolder[i].getLwp().getX();
			y_pos = activityManager.getScreenHolder().widgetHolder[i].getLwp().getY();
			width = Utility.getOppValue(x_pos,activityManager.getScreenHolder().widgetHolder[i].getLwp().getWidth(),Utility.getDEVICE_WIDTH()); 
			height = Utility.getOppValue(y_pos,activityManager.getScreenHolder().widgetHolder[i].getLwp().getHeight(),Utility.getDEVICE_HEIGHT());
			fontHeight = activityManager.getScreenHolder().widgetHolder[i].getWp().getInputMaxSize();
			// This adds up on every landscape call: two calls turn 10 into 30.
			verticalSpacing +=10;
			getBgClr(i);
		}
	}
	
	public void getBgClr(int i){
		if(activityManager.getScreenHolder().widgetHolder[i].getWp().getUseBg()==1) bgClr = 0;
		else bgClr = Color.TRANSPARENT;
	}
	/*
	 * Calculating the no of cols for the grid view
	 */
	public int getGridColNo(){
		 // Integer division rounds down. A width of 480 in portrait with spacing 10 and icon width
		 // 90 gives (480-20-10)/90 = 5 columns. An icon width of 0 throws ArithmeticException.
		 int no = 0; 
		if(activityManager.getOrientation() == 2 || activityManager.getOrientation() == 4)
			no = (Utility.getDEVICE_WIDTH()-30-horzontalSpacing)/(iconWidth[0]);
		else
			no = (Utility.getDEVICE_WIDTH()-20-horzontalSpacing)/(iconWidth[0]);
		
		return no;
	}
	
	public int getCount() {
		return toDisplay.length; //** Here the actual menu length is returned.
	}
	/**
	 * A null entry counts as enabled. Values starting with @@ are resolved first, and only a value
	 * that Utility.getIntVal reads as 1 enables the item.
	 */
	private boolean menuEnable(int position) {
		boolean enable = true;
		if(isMenuEnable[position]!=null) {
			String enableVal = isMenuEnable[position];
			
			if (enableVal.startsWith("@@")) {
				enableVal = getColValue(enableVal);
			}
			
			if (Utility.getIntVal(enableVal)==1) enable = true;
			else	enable = false ;
		}
		return enable;
	}

	/**
	 * Builds each selected icon with a mirrored copy below it on a bitmap twice the icon's height.
	 * A 50x40 icon gives 50x80: the icon fills rows 0-39, a strip in the default paint fills
	 * 40-43, and the flipped copy starts at row 44, so its last 4 rows fall outside.
	 */
	public Bitmap[] getSelectedReflection(){
		
		// ArrBitMap is a shared static array of 10 entries, so more than 10 menu items throws
		// ArrayIndexOutOfBoundsException, and each call overwrites the previous results.
		for (int i = 0; i < toDisplay.length; i++) {

			int selImageId = Utility.getresourceId("a"+selIconArr[i], mainActivity);
			Bitmap originalImage = BitmapFactory.decodeResource(mainActivity.getResources(), selImageId);

			int width = originalImage.getWidth();
			int height = originalImage.getHeight();

			Matrix matrix = new Matrix();
			// A vertical scale of -1 flips the image upside down to form the reflection.
			matrix.preScale(1, -1);
			Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
					0, width, height, matrix, true);
			Bitmap bitmapWithReflection = Bitmap.createBitmap(width,
					(height + height), Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmapWithReflection);
			canvas.drawBitmap(originalImage, 0, 0, null);
			Paint deafaultPaint = new Paint();
			canvas.drawRect(0, height, width, height + 4, deafaultPaint);
			canvas.drawBitmap(reflectionImage, 0, height + 4, null);
			Paint paint = new Paint();
			LinearGradient shader = new LinearGradient(0, originalImage
					.getHeight(), 0, bitmapWithReflection.getHeight() + 4,
					0x70ffffff, 0x40ffffff, Shader.TileMode.CLAMP);
			paint.setShader(shader);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawRect(0, height, width, bitmapWithReflection
					.getHeight()
					+ 4, paint);
			ArrBitMap[i] = bitmapWithReflection;
			}
		return ArrBitMap;
		
	}

	public String[] getToSliceImageDisplay() {
		return toSliceImageDisplay;
	}

	public void setToSliceImageDisplay(String[] toSliceImageDisplay) {
	}
	
	public String[] getToTextDisplay() {
		return toTextDisplay;
	}

	public void setToTextDisplay(String[] toTextDisplay) {
	}

	
	private void updateMenuDetails(WidgetHolder[] m) {

		int menuloops = m.length;
		String[] temptoDisplay = new String[menuloops];
		String[] tempIconArr = new String[menuloops];
		String[] tempselIconArr = new String[menuloops];
		String[] tempisMenuEnable = new String[menuloops];
		for (int i = 0; i < menuloops; i++) {
			
			temptoDisplay[i] = m[i].getName();
			
			if (activityManager.getOrientation() == 2 || activityManager.getOrientation() == 4) {
				tempIconArr[i] = m[i].getLIcon();
			} else {
				tempIconArr[i] = m[i].getIcon();
			}
			
			if(temptoDisplay[i].contains("@@")) temptoDisplay[i] = getColValue(temptoDisplay[i]);
			// When enable or icon is null, the selected icon for that entry stays null.
			if(m[i].getEnable()!= null)
				{
					tempisMenuEnable[i] = m[i].getEnable();
					if(m[i].getIcon()!=null){
						// The raw enable string must be an integer here, because Integer.parseInt
						// throws NumberFormatException otherwise. A value of 0 swaps in the
						// tri-state icon, and any other value sets the selected icon.
						if(Integer.parseInt(tempisMenuEnable[i]) == 0)
							{
								if (activityManager.getOrientation() == 2 || activityManager.getOrientation() == 4) {
									tempIconArr[i] = ActivityManager.replaceIconName(Utility.getTriStateIcon(m[i].getLIcon(),0));
								} else {
									tempIconArr[i] = ActivityManager.replaceIconName(Utility.getTriStateIcon(m[i].getIcon(),0));
								}
							}
							else
								{
								if (activityManager.getOrientation() == 2 || activityManager.getOrientation() == 4) {
									tempselIconArr[i] = ActivityManager.replaceIconName(Utility.getOnImageIcons(m[i].getLIcon()));
								} else {
									tempselIconArr[i] = ActivityManager.replaceIconName(Utility.getOnImageIcons(m[i].getIcon()));
								}
								}
					}
				}
		}

		List<String> menuList = new ArrayList<String>();
		List<String> iconList = new ArrayList<String>();
		List<String> selIconList   = new ArrayList<String>();
		List<String> isMenuEnableList = new ArrayList<String>();
		
		// Only the first length-1 existing entries are kept, then all new entries are appended. 5
		// current items plus 3 new ones give 7 entries.
		int length = toDisplay.length - 1;
		for (int i = 0;  i < length; i++)	menuList.add(toDisplay[i]);
		for (int i = 0;  i < length; i++)	iconList.add(iconArr[i]);
		for (int i = 0;  i < length; i++)	selIconList.add(selIconArr[i]);
		for (int i = 0;  i < length; i++)	isMenuEnableList.add(isMenuEnable[i]);
		
		
		
		java.util.Collections.addAll(menuList,temptoDisplay);
		java.util.Collections.addAll(iconList, tempIconArr);
		java.util.Collections.addAll(selIconList, tempselIconArr);
		java.util.Collections.addAll(isMenuEnableList, tempisMenuEnable);

		// These arrays are sized to the old length plus the new count, 8 in the example above.
		activityManager.setBmImg(new Bitmap[toDisplay.length + menuloops]);
		menuView = new View[toDisplay.length + menuloops];
		
		
		// List.toArray fills the passed array when the list fits and returns a new array when the
		// list is longer.
		toDisplay	= menuList.toArray(toDisplay);
		iconArr 		= iconList.toArray(iconArr);
		selIconArr 	= selIconList.toArray(selIconArr);
		isMenuEnable = isMenuEnableList.toArray(isMenuEnable);
		
	}
	/*
	 * After the dynamic menus are initializeed this function will be used
	 * For updating all the dynamic data.
	 */
	public void updateDataOnScrollLoadingMenu(WidgetHolder[] m) {

		// Read before the arrays grow, so the list scrolls to the index equal to the old length.
		int currPos = toDisplay.length;
		
		// Only menu types 0 and 1 extend the arrays; any other type still refreshes the adapter.
		switch(menuType){
			case 0: updateMenuDetails(m);break;
		case 1: updateMenuDetails(m);break;
		}

		Adapter adapter = null;
		if(view!=null && view instanceof ListView){
			ListView listView = (ListView) view;
			adapter = listView.getAdapter();
			if(adapter instanceof BaseAdapter)
			{
				BaseAdapter baseAdapter = (BaseAdapter) adapter;
				baseAdapter.notifyDataSetChanged();	
			}
			listView.setSelection(currPos);
		}
	}
	
	/**
	 * Builds one view by the widget's type string. The first four types match case-sensitively and
	 * the last three ignore case. An unknown type adds nothing.
	 */
	public static void buildUI(final WidgetHolder widgetHolder, final ViewGroup lrLayout,final Activity mainActivity, final ActivityManager activityManager, final GridMenuDownloader wppd, final int menuType, final GridMenuWidget gmw){

		
		ImagePannerCell pannerCell;
		
		
		int w = LinearLayout.LayoutParams.MATCH_PARENT;
		int h = LinearLayout.LayoutParams.WRAP_CONTENT;
		// Menu type 1 wraps width instead of filling the parent.
		if(menuType==1){
			w = LinearLayout.LayoutParams.WRAP_CONTENT;
			h = LinearLayout.LayoutParams.WRAP_CONTENT;
		}
		
		if(widgetHolder.getType().equals("STATICTEXTDYNAMIC")) {
			ScrollTextCell scr = new ScrollTextCell(mainActivity, activityManager);
			View sView = scr.getView(widgetHolder);
			lrLayout.addView(sView);
		}
			else if(widgetHolder.getType().equals("IMAGE")){
			
			pannerCell = new ImagePannerCell(activityManager, lrLayout.getId());
			String testUrl = widgetHolder.getGcdurl();
			if (widgetHolder.getGcdurl()!=null && widgetHolder.getGcdurl().indexOf("@@")!=-1) { 
				testUrl = Utility.appendDymValInStaticFiled(testUrl, activityManager);
			}
			// The image is downloaded only when action_id is not 4 and both the raw and resolved
			// URLs are non-null, not "0" and not empty.
			if(widgetHolder.getAction_id()!=4 && widgetHolder.getGcdurl() != null && !widgetHolder.getGcdurl().equalsIgnoreCase("0") && !widgetHolder.getGcdurl().equalsIgnoreCase("") 
					&& testUrl != null && !testUrl.equalsIgnoreCase("0") && !testUrl.equalsIgnoreCase("")){
				int imageCheck = widgetHolder.getWp().getLazyImg();
				
				// Only these lazy-image codes take the download path. Other codes use the direct
				// image unless hidden.
				if(imageCheck == 1 || imageCheck == 2 || imageCheck == 11 || imageCheck == 21){

					LinearLayout linearLayout;
						
					 if(widgetHolder.getWp().getMenuType()==7){
						
						int wi = widgetHolder.getWp().getWidth();
						int hi = widgetHolder.getWp().getHeight();
						linearLayout = new LinearLayout(mainActivity);
						
						linearLayout.setGravity(Gravity.CENTER);
						
						linearLayout.addView(pannerCell.createImage(widgetHolder, activityManager.getScreenHolder().getImageData()),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
						lrLayout.addView(linearLayout);
						
					 } else {
						 String gradient = widgetHolder.getGradient();
						 // The gradient is cleared so the base image draws without it and stays
						 // null on widgetHolder afterwards. A clone with menu type 8 then draws
						 // the gradient as a second view.
						 widgetHolder.setGradient(null);
						 lrLayout.addView(pannerCell.createImage(widgetHolder,activityManager.getScreenHolder().getImageData(),null,activityManager.getScreenHolder().getResourceData()),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						 
						 
						 if (gradient!=null && gradient.length()>0) {
							 WidgetHolder clonedWidgetHolder = null;			
								try {
									clonedWidgetHolder = (WidgetHolder) widgetHolder.clone();
									WidgetProperties cloneProp = (WidgetProperties) widgetHolder.getWp().clone();
									cloneProp.setMenuType(8);
									clonedWidgetHolder.setWp(cloneProp);		
								} catch (CloneNotSupportedException e) {
									e.printStackTrace();
								}
								clonedWidgetHolder.setGradient(gradient);
								ImagePannerCell pannerCell1 = new ImagePannerCell(activityManager, lrLayout.getId());
								lrLayout.addView(pannerCell1.createImage(clonedWidgetHolder,activityManager.getScreenHolder().getImageData(),null,activityManager.getScreenHolder().getResourceData()),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
							}
					 }
					 // gmw must be non-null unless menuType is 2. When gmw.scrollState is 1, the
					 // download waits.
					 boolean status = true;
					 if(menuType==2) status = true;
					 else if(1 != gmw.scrollState) status = true;
					 else status = false;
					 if(status && wppd!=null)	wppd.download(testUrl, pannerCell.getImView(), widgetHolder);
				} 
				else
				{
					if(widgetHolder.getHide().equalsIgnoreCase("1")==false) {
						lrLayout.addView(pannerCell.getDirectImage(widgetHolder), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					}
				}
			}
			else
			{
				if(widgetHolder.getHide().equalsIgnoreCase("1")==false) {
					lrLayout.addView(pannerCell.createImage(widgetHolder, activityManager.getScreenHolder().getImageData(),gmw, activityManager.getScreenHolder().getResourceData()), new LinearLayout.LayoutParams(w, h));
				}
			}
		}else
		if(widgetHolder.getType().equals("PROGRESSBAR")){
			ProgressBarWidget progressBarWidget = new ProgressBarWidget(activityManager,mainActivity);
			 
			lrLayout.addView(progressBarWidget.displayProgressBar(widgetHolder));
		}
		else 
		if(widgetHolder.getType().equals("BUTTON")){
			 
				// Only a hide value of exactly "0" shows a button, while the other types hide only
				// on "1" in any case.
				if (widgetHolder.getHide().equals("0") ){
					 LinearLayout.LayoutParams lp=null;
					if(widgetHolder.getWp().getMenuType() == 2)
					{
						ButtonWidgetCell bWig = new ButtonWidgetCell(activityManager);
						String rSoftkey = widgetHolder.getName();
						RelativeLayout r_layout = bWig.createIconTextButton(rSoftkey, widgetHolder);
						if(widgetHolder.getWp().getMenusort() == 5)
						{
							 lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							lrLayout.addView(r_layout , lp);
						}else
							lrLayout.addView(r_layout);
					}
					else
					{
					//case of buttonwidget
					ButtonWidgetCell bWig = new ButtonWidgetCell(activityManager);
					RelativeLayout r_layout = bWig.createImageButton(widgetHolder, activityManager.getScreenHolder().getImageData());
					
					r_layout.setId(1);

					lrLayout.addView(r_layout);
					}
				}
		}
		else if(widgetHolder.getType().equalsIgnoreCase("MEDIAPLAYER"))
			{
				// The media player is built even when hidden; only adding it to the layout is
				// skipped.
				ViewGroup mediaLrLayout = ActivityManager.buildMediaPlayer(widgetHolder, true);
				if(widgetHolder.getHide().equalsIgnoreCase("1")==false) {
					lrLayout.addView(mediaLrLayout);
				}
			}
		else 
			if(widgetHolder.getType().equalsIgnoreCase("TEXTBOX"))
			{
				TextInputWidget tiw = new TextInputWidget(mainActivity, activityManager);
				// The text box is registered under the layout's id before its view is added.
				activityManager.setTextBoxCount(lrLayout.getId());
				lrLayout.addView(tiw.displayTextBox(widgetHolder, false));
			}
			else 
				if(widgetHolder.getType().equalsIgnoreCase("MULTILINE"))
				{
					TextInputWidget tiw = new TextInputWidget(mainActivity, activityManager);
					activityManager.setTextBoxCount(lrLayout.getId());
					lrLayout.addView(tiw.displayTextBox(widgetHolder, true));
				}
	}
}
