/*
 * Builds Android button views for screen widgets and reacts to their clicks and focus changes.
 * Each create method reads a WidgetHolder's geometry, icons and fonts into instance fields,
 * returns a RelativeLayout holding the button, and attaches the shared click listener. The
 * listeners therefore act on the holder and icons from the most recent create call on the same
 * instance. A click may open a popup menu built from another widget's menu entries, swap on and
 * off icons, or flip a toggle status, and then post a message. A Handler, a Thread and a Timer
 * move the volatile check flag to 2 before the widget's action is handed to ActivityManager; the
 * popup itself lives in a static field shared by every instance.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.handler.FileManager;
import com.galdador.emkit.plugin.holder.ImageHolder;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.utils.Utility;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

public class ButtonWidgetCell {

	private final String TAG = getClass().getSimpleName();
	/**
	 * One popup for all instances. Opening a popup from any cell first dismisses the one stored
	 * here, and a menu item click dismisses it and sets it to null.
	 */
	private static QuickAction quickAction =null;
	/**
	 * Image bytes for the off and on icons, looked up by icon name in the table passed to
	 * createImageButton. Listeners draw from these when their byte arrays are non-null and fall
	 * back to drawable resources otherwise.
	 */
	private ImageHolder imgHold,imgOnHold;
	/**
	 * Geometry shared by all create methods: a call that finds no properties keeps the values from
	 * the previous call. dx_origin and dy_origin stay 0 unless their setters are used, and they
	 * serve as right and bottom padding and layout bounds.
	 */
	private int x_pos=0,y_pos=0,width=0,height=0,dx_origin=0,dy_origin=0;
	private int textclr;
	private ImageButton imageBut;
	private WidgetHolder widgetHolder;
	/**
	 * Resource name of the on icon, derived from bicon by Utility.getOnImageIcons.
	 */
	private String buttonOnImage ="";
	/**
	 * Resource name of the off icon; the popup dismiss listener and action 101 restore it.
	 */
	String bicon="";
	private int ButtonImageId=0;
	private FileManager fileManager = null;
	private int mButtonTextAreaFontStyle = 0;
	private Typeface mButtonTextAreaFont;
	private int buttonFontSize;
	/**
	 * Handshake state for the delayed action: 0 before the first click, 1 once starter's timer
	 * fires, 2 when the handler may dispatch. It is volatile, so writes from the timer thread and
	 * from starter reach the busy loop and the UI thread.
	 */
	volatile int check=0;
	/**
	 * True when the layout properties' line spacing is 1; clicks then flip the holder status
	 * between 0 and 1.
	 */
	private boolean toggeleButton;

	private ActivityManager activityManager = null;
	private Activity mainActivity = null;
	
	/**
	 * Caches the activity and file manager from the given ActivityManager, so the manager must
	 * already hold both when a cell is built.
	 */
	public ButtonWidgetCell(ActivityManager activityManager){
		this.activityManager = activityManager;
		mainActivity = this.activityManager.getActivity();
		fileManager = this.activityManager.getFileManager();
	}
	/**
	 * Static, so every cell reads and replaces the same popup.
	 */
	public static QuickAction getQa() {
		return quickAction;
	}
	public static void setQa(QuickAction qa) {
		quickAction = qa;
	}
	
	/**
	 * Swaps the button image between its on and off icons as focus changes
	 */
	protected View.OnFocusChangeListener FocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			Logger.d(TAG,"onFocusChange");
			// A menu widget of menu type 1 dispatches its action on every focus change, gained or
			// lost, and its image is not swapped.
			if (widgetHolder.getType().equalsIgnoreCase("MENU")){
				if (widgetHolder.getWp().getMenuType() == 1){
					activityManager.handleActionIdEvt(widgetHolder,0,false);		
				}
			}else{	
				if(hasFocus){
					// Focus gained: the decoded on-image bytes go through ActivityManager's shared
					// onclick bitmap; without them the on icon resource becomes the background.
					if(imgOnHold != null && imgOnHold.imgArr != null){
						activityManager.setOnclickButton(BitmapFactory.decodeByteArray(imgOnHold.imgArr, 0, imgOnHold.imgArr.length));
						ImageView cview = (ImageView)v;
						cview.setImageBitmap(activityManager.getOnclickButton());
						cview.invalidate();
					}else{
						ImageView cview = (ImageView)v;
						cview.setBackgroundResource(Utility.getresourceId(ActivityManager.replaceIconName(buttonOnImage),mainActivity));
						if (widgetHolder.getWp().getMenuType() == 1){
							// Reapplies the menu type 1 right and bottom padding that
							// createImageButton set, right after the background changes.
							imageBut.setPadding(0, 0, widgetHolder.getWp().getWidth(),widgetHolder.getWp().getHeight());
						}
					}
				}else {
					// Focus lost: the same steps, using the off-icon bytes or the off icon name.
					if(imgHold != null && imgHold.imgArr != null){
						activityManager.setOnclickButton(BitmapFactory.decodeByteArray(imgHold.imgArr, 0, imgHold.imgArr.length));
						ImageView cview = (ImageView)v;
						cview.setImageBitmap(activityManager.getOnclickButton());
						cview.invalidate();
					}else{
						ImageView cview = (ImageView)v;
						cview.setBackgroundResource(Utility.getresourceId(ActivityManager.replaceIconName(bicon),mainActivity));
						if (widgetHolder.getWp().getMenuType() == 1){
							imageBut.setPadding(0, 0, widgetHolder.getWp().getWidth(),widgetHolder.getWp().getHeight());
						}
					}
				}	
			}
		}
	};


	private View.OnClickListener buttonClickListener=new View.OnClickListener()
	{
		
		public void onClick(View v)		
		{	
			// Go back to the main screen holder when the customize dialog is not showing
			if(activityManager.getCustomizeDialog() != null && !activityManager.getCustomizeDialog().isShowing()){
				// This also makes the popup lookup below read the main screen's widget array.
				activityManager.setScreenHolder(activityManager.getMainScreenHolder());
				
			}
			
			
			// Widgets that use their name as id record the display pointer and the name as scroll
			// state; every other click clears both to 0 and "".
			if(widgetHolder.getName() != null && widgetHolder.getWp() != null && widgetHolder.getWp().getItemNameAsId() == 1){
				int scrollValue = widgetHolder.getWp().getDisplayPointer();				
				ActivityManager.setScrollAdjustment(scrollValue);
				ActivityManager.setScrollText(widgetHolder.getName());
				
			}else{
				ActivityManager.setScrollAdjustment(0);
				ActivityManager.setScrollText("");
			}
			
			// Action id 40 opens a popup menu. popidref is parsed as an index into the current
			// screen's widget array, and that widget's menu entries become the items; a
			// non-numeric popidref throws NumberFormatException out of onClick.
			if(widgetHolder.getAction_id() == 40){
				if(quickAction != null && quickAction.isShowing()){
					quickAction.dismiss();
				}
				
				int popid = Integer.parseInt(widgetHolder.getPopidref()); 
				String[] PopupDisplay = new String[activityManager.getScreenHolder().widgetHolder[popid].menuHolder.length]; 
				
				String[] PopupiconArr = new String[activityManager.getScreenHolder().widgetHolder[popid].menuHolder.length];
				final ActionItem[] first = new ActionItem[activityManager.getScreenHolder().widgetHolder[popid].menuHolder.length];
				
			
				
				for (int j=0;j<PopupDisplay.length;j++){
					PopupDisplay[j] = activityManager.getScreenHolder().widgetHolder[popid].menuHolder[j].getName();
					PopupiconArr[j] = activityManager.getScreenHolder().widgetHolder[popid].menuHolder[j].getIcon();
					first[j]=new ActionItem();
					first[j].setTitle(PopupDisplay[j]);
					String fileName = "";
					String dirName = "";
					if (PopupiconArr[j] != null && PopupiconArr[j].contains("@")){
						if ((PopupiconArr[j]).endsWith(".res")){
							dirName = (PopupiconArr[j]).substring((PopupiconArr[j]).indexOf("@")+1,(PopupiconArr[j]).indexOf(".res"));
						}else{
							dirName =(PopupiconArr[j]).substring((PopupiconArr[j]).indexOf("@")+1,(PopupiconArr[j]).length());
						}
						fileName =(PopupiconArr[j]).substring(0,(PopupiconArr[j]).indexOf("@"));
						
					}else{
						dirName = "local";
					}

					// A file present under the shared-preference directory wins over a bundled
					// resource; a resource id of 0 leaves the item without an icon.
					if(fileManager.getFileAvail(fileName,dirName)){
						String dirPath=activityManager.getSharePrefDir()+"/"+dirName+"/"+fileName;
						Bitmap bMap = BitmapFactory.decodeFile(dirPath);
						BitmapDrawable bd = new BitmapDrawable(bMap);
						first[j].setIcon(bd);
					}else{
						int imageid=Utility.getresourceId(ActivityManager.replaceIconName(PopupiconArr[j]) ,mainActivity);
						if(imageid != 0){
							first[j].setIcon(mainActivity.getResources().getDrawable(imageid));
						}
					}

					// Copies of j and popid for the anonymous listener, which can capture only
					// final locals.
					final int in=j;
					final int quickpos=popid;
					first[j].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// An item click closes and forgets the popup, then dispatches the
							// chosen menu entry with its index. The entry is read from whatever
							// screen holder is current at that moment.
							if(quickAction != null)
							{
								quickAction.dismiss();
								quickAction = null;
							}	
							activityManager.handleActionIdEvt(activityManager.getScreenHolder().widgetHolder[quickpos].menuHolder[in],in,false);
						}
					});
				}

				quickAction	= new QuickAction(activityManager,v,popid,30,0);
				for(int i=0;i<first.length;i++)
					quickAction.addActionItem(first[i]);


				// Padding, alignment and animation come from the popup widget's properties, not
				// from the clicked button.
				int left 	= activityManager.getScreenHolder().widgetHolder[popid].getWp().getAdvTextX();
				int top 	= activityManager.getScreenHolder().widgetHolder[popid].getWp().getAdvTextY();
				int right 	= activityManager.getScreenHolder().widgetHolder[popid].getWp().getAdvTextW() ;
				int bottom 	= activityManager.getScreenHolder().widgetHolder[popid].getWp().getAdvTextH() ;
				quickAction.setPadding(left, top, right, bottom);

				int align=activityManager.getScreenHolder().widgetHolder[popid].getWp().getMenuTxtAlign();
				quickAction.setAlignment(align);

				quickAction.setAnimStyle(activityManager.getScreenHolder().widgetHolder[popid].getWp().getAnimStyle());

				// Restores the clicked cell's off icon however the popup closes.
				quickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {			
					@Override
					public void onDismiss() {				
						imageBut.setBackgroundResource(Utility.getresourceId(ActivityManager.replaceIconName(bicon),mainActivity));
					}
				});

				quickAction.show();
				activityManager.setActiveQA(quickAction);
			}

			// Records the clicked button in ActivityManager statics on every click, popup clicks
			// included.
			ActivityManager.lastButtonView 	=v;
			ActivityManager.lastButtonId 	=bicon;
			ActivityManager.lastButtonHeight=widgetHolder.getWp().getHeight();
			ActivityManager.lastButtonWidth	=widgetHolder.getWp().getWidth();
			ActivityManager.lastButtonType 	=widgetHolder.getWp().getMenuType();

			// While the sliding drawer is open, the click stops here: after the popup and the
			// last-button bookkeeping, but before any icon change or action.
			if(activityManager.getSmw() != null && SlidingMenuWidget.slidingDrawer != null && SlidingMenuWidget.slidingDrawer.isOpened() ){
				return;
			}

			// Menu widgets of type 1 dispatch at once; other types need a non-zero action id and
			// go through the delayed handler.
			if (widgetHolder.getType().equalsIgnoreCase("MENU")){
				if (widgetHolder.getWp().getMenuType() == 1){
					activityManager.handleActionIdEvt(widgetHolder,0,false);		
				}
			}else if(widgetHolder.getAction_id() != 0){
				// Pressed look: the on-image bytes when present; otherwise menu type 2 sets the
				// background on the plain view, and the remaining types cast it to ImageView.
				if(imgOnHold != null && imgOnHold.imgArr != null){

					activityManager.setOnclickButton(BitmapFactory.decodeByteArray(imgOnHold.imgArr, 0, imgOnHold.imgArr.length));
					final ImageView cview = (ImageView)v;
					cview.setImageBitmap(activityManager.getOnclickButton());
					cview.invalidate();
				}else if(widgetHolder.getWp().getMenuType() == 2 ){
					// Toggle: status 0 becomes 1 and any other value becomes 0, so status 1 gives
					// 0 and shows the off icon. Non-toggle buttons always show the on icon when
					// pressed.
					if(toggeleButton){
						int status=widgetHolder.getStatus();
						if(status == 0){
							widgetHolder.setStatus(1);
						}else{
							widgetHolder.setStatus(0);
						}
						if(widgetHolder.getStatus()== 1)
						{
							v.setBackgroundResource(Utility.getresourceId(ActivityManager.replaceIconName(buttonOnImage),mainActivity));
						}else {

							v.setBackgroundResource(Utility.getresourceId(ActivityManager.replaceIconName(bicon),mainActivity));
						}
					}else{
						v.setBackgroundResource(Utility.getresourceId(ActivityManager.replaceIconName(buttonOnImage),mainActivity));
					}
				}else{
					if(toggeleButton){
						int status=widgetHolder.getStatus();
						if(status == 0){
							widgetHolder.setStatus(1);
						}else{
							widgetHolder.setStatus(0);
						}
						ImageView cview = (ImageView)v;
						
						if(widgetHolder.getStatus()== 1)
						{
							cview.setBackgroundResource(Utility.getresourceId(ActivityManager.replaceIconName(buttonOnImage),mainActivity));
						}else {
							cview.setBackgroundResource(Utility.getresourceId(ActivityManager.replaceIconName(bicon),mainActivity));
						}
						if (widgetHolder.getWp().getMenuType() == 1){
							imageBut.setPadding(0, 0, widgetHolder.getWp().getWidth(),widgetHolder.getWp().getHeight());
						}
					}else{
						ImageView cview = (ImageView)v;
						cview.setBackgroundResource(Utility.getresourceId(ActivityManager.replaceIconName(buttonOnImage),mainActivity));
						if (widgetHolder.getWp().getMenuType() == 1){
							imageBut.setPadding(0, 0, widgetHolder.getWp().getWidth(),widgetHolder.getWp().getHeight());
						}
					}
				}
				
				// The action is not dispatched here; the handler runs it once check reaches 2.
				handler.sendEmptyMessage(0);
			}
		}
	};

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the cell, so messages
	 * run there.
	 */
	public Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			// The first message of an instance starts starter and reposts itself 1 ms later. A
			// Thread can be started only once, so every later start throws
			// IllegalThreadStateException, which sets check to 2.
			try{
				starter.start();
				sendEmptyMessageDelayed(0,1);
			}catch (IllegalThreadStateException e) {
				check=2;
			}
			
			try{
				// Dispatches only when check reads 2. Any non-null other-info string, empty
				// included, is saved before the action, and action 101 then puts the off icon
				// back.
				if( check == 2){
					ActivityManager.print("before making action");
					if (widgetHolder.getOtherinfo() != null && widgetHolder.getOtherinfo().length() >= 0){
						activityManager.otherInfoSave(widgetHolder.getOtherinfo());
					}
					activityManager.handleActionIdEvt(widgetHolder,0,false);
					if(widgetHolder.getAction_id() == 101 ){
						imageBut.setBackgroundResource(Utility.getresourceId(ActivityManager.replaceIconName(bicon),mainActivity));
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}	
	};
	
	/**
	 * Runs once per instance: a Timer sets check to 1 after 1 ms while this thread yields in a
	 * loop, then the timer is cancelled and check is set to 2. If check is already non-zero when
	 * run starts, the loop is skipped at once.
	 */
	Thread starter = new Thread() {
		public void run() {
			final Timer tim = new Timer();
			tim.schedule(new TimerTask() {
				@Override
				public void run() {
					check=1;
				}
			}, 1);
			// Interruption also ends the wait, and still leads to check 2.
			while (check==0 && !Thread.currentThread().isInterrupted()) {
				Thread.yield();
			}
			tim.cancel();
			check=2;
		}
	};
	
	/**
	 * Takes geometry from the widget when it has properties. Otherwise it uses the current
	 * stylesheet's left or right soft-key box. Any other type without properties keeps the x, y,
	 * width and height from the previous call. This method assigns widgetHolder to the soft
	 * key's holder, so its click listener acts on that holder.
	 */
	public  RelativeLayout  createSoftButton(String keyValue,final int i)
	{
		// Returns null if the layout cannot be built; a failure after that point returns the
		// layout as built so far, since exceptions are only printed.
		RelativeLayout leftSoft=null;
		try{
			leftSoft=new RelativeLayout(mainActivity.getApplicationContext());
			widgetHolder=activityManager.getScreenHolder().widgetHolder[i];
			if(activityManager.getScreenHolder().widgetHolder[i].getProperties()!=null) 
			{
			x_pos = activityManager.getScreenHolder().widgetHolder[i].getWp().getX();
			y_pos = activityManager.getScreenHolder().widgetHolder[i].getWp().getY();
			width = activityManager.getScreenHolder().widgetHolder[i].getWp().getWidth();
			height = activityManager.getScreenHolder().widgetHolder[i].getWp().getHeight();
			}
			else 
			{
				// Failures reading the stylesheet are ignored and leave the previous coordinates.
				try{
					if(activityManager.getScreenHolder().widgetHolder[i].getType().equalsIgnoreCase("LEFTSOFTKEY"))
					{
						// Stylesheet numbers are 1-based, hence the -1. A value of 0 reads the first
						// one.
						x_pos = activityManager.getAppDetails().st[Math.max(activityManager.getScreenHolder().getStylesheet()-1, 0)].getLeftx();
						y_pos = activityManager.getAppDetails().st[Math.max(activityManager.getScreenHolder().getStylesheet()-1, 0)].getLefty();
						width = activityManager.getAppDetails().st[Math.max(activityManager.getScreenHolder().getStylesheet()-1, 0)].getLeftw();
						height = activityManager.getAppDetails().st[Math.max(activityManager.getScreenHolder().getStylesheet()-1, 0)].getLefth();	
					}else if(activityManager.getScreenHolder().widgetHolder[i].getType().equalsIgnoreCase("RIGHTSOFTKEY"))
					{
						// Same stylesheet slot as the left key; stylesheet 3, for example, reads
						// st[2].
						x_pos = activityManager.getAppDetails().st[Math.max(activityManager.getScreenHolder().getStylesheet()-1, 0)].getRightx();
						y_pos = activityManager.getAppDetails().st[Math.max(activityManager.getScreenHolder().getStylesheet()-1, 0)].getRighty();
						width = activityManager.getAppDetails().st[Math.max(activityManager.getScreenHolder().getStylesheet()-1, 0)].getRightw();
						height = activityManager.getAppDetails().st[Math.max(activityManager.getScreenHolder().getStylesheet()-1, 0)].getRighth();	
					}
				}catch (Exception e) {
				}
				
			}
			
			// Action id 30 marks this soft key as ActivityManager's selected index.
			if(activityManager.getScreenHolder().widgetHolder[i].getAction_id() == 30){
				activityManager.setSelectedIndex(i);
			}
			
			// Left and top come from x_pos and y_pos; right and bottom come from dx_origin and
			// dy_origin.
			leftSoft.setPadding(x_pos,y_pos,dx_origin,dy_origin);
			leftSoft.layout(x_pos,y_pos, dx_origin,dy_origin);

			final Button but=new Button(mainActivity);
			but.setHorizontallyScrolling(true);
			but.setOnClickListener(buttonClickListener);
			but.setText(keyValue);		
			
			// The button is sized width by height; with no properties and no stylesheet values
			// these are leftovers from the previous call, or 0 on the first.
			leftSoft.addView(but, new LinearLayout.LayoutParams(width,height));
			leftSoft.setFocusable(false);		

		}catch (Exception e) {
			e.printStackTrace();
		}
		return leftSoft;
	}
	

	/**
	 * keyValue holds an icon name and a label separated by "~", so "ic_home~Home" gives the icon
	 * ic_home and the label "  Home  ". This call also makes holder the one the click listener
	 * acts on.
	 */
	public  RelativeLayout  createIconTextButton(String keyValue,WidgetHolder holder)
	{
		RelativeLayout leftSoft		= null;
		String[] textValue			= Utility.tokenize(keyValue,"~");
		String fSize				= holder.getWp().getFontType();
		// The font type is parsed only when it contains a "."; its form is file~size~style, so
		// "arial.ttf~14~1" loads "fonts/arial.ttf" from the font hash with size 14 and style 1.
		// This runs outside the try, so a malformed size or style throws to the caller; without a
		// ".", the font fields keep values from earlier calls.
		if(fSize != null && !fSize.trim().equals("") && fSize.indexOf(".") != -1){
			String[] TextAreaFontSplit 	= Utility.tokenize(fSize,"~");
			String fontTextType 		= "fonts/"+TextAreaFontSplit[0];
			mButtonTextAreaFont 	 	= activityManager.getFontHash().get(fontTextType);
			buttonFontSize	 			= Integer.parseInt(TextAreaFontSplit[1]);
			mButtonTextAreaFontStyle 	= Integer.parseInt(TextAreaFontSplit[2]);
		}
		
		try{
			leftSoft=new RelativeLayout(mainActivity.getApplicationContext());
			// Without properties, the position and bicon carry over from the previous call.
			if(holder.getProperties()!=null) 
			{
			x_pos = holder.getWp().getX();
			y_pos = holder.getWp().getY();
			width = holder.getWp().getWidth();
			height = holder.getWp().getHeight();
			bicon =holder.getIcon();
			}
			buttonOnImage=Utility.getOnImageIcons(bicon); 
			widgetHolder=holder;		
			// Menu sort 5 centres the button horizontally and uses only y_pos, ignoring x_pos.
			if(holder.getWp().getMenusort()==5){				
				leftSoft.setPadding(0,y_pos,0,0);
				leftSoft.setGravity(Gravity.CENTER_HORIZONTAL);
				leftSoft.layout(0,y_pos, dx_origin,dy_origin);
			}else{
				leftSoft.setPadding(x_pos,y_pos,dx_origin,dy_origin);
				leftSoft.layout(x_pos,y_pos, dx_origin,dy_origin);
			}
			
			Button but=new Button(mainActivity);			
			but.setHorizontallyScrolling(true);
			
			// The underline value picks the icon's side: 2 left, 3 top, 1 right, 4 bottom; any
			// other value shows no icon.
			if (holder.getWp().getUnderLine() == 2){
				but.setCompoundDrawablesWithIntrinsicBounds( Utility.getresourceId(textValue[0], mainActivity), 0, 0, 0);
			}else if (holder.getWp().getUnderLine() == 3){
				but.setCompoundDrawablesWithIntrinsicBounds( 0, Utility.getresourceId(textValue[0], mainActivity) ,0, 0);
			}else if(holder.getWp().getUnderLine() == 1){
				but.setCompoundDrawablesWithIntrinsicBounds( 0, 0,Utility.getresourceId(textValue[0], mainActivity) , 0);
			}else if(holder.getWp().getUnderLine() == 4){
				but.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0,Utility.getresourceId(textValue[0], mainActivity) );
			}

			but.setOnClickListener(buttonClickListener);			
			but.setText("  "+textValue[1]+"  ");
			but.setTypeface(mButtonTextAreaFont, mButtonTextAreaFontStyle);
			but.setTextSize(buttonFontSize);
			
			// A holder colour selects the unselected text colour from its properties; otherwise
			// the current stylesheet's text colour is used.
			if(holder.getColor() != null &&  !holder.getColor().equals("")){
				textclr = holder.getWp().getUnseltextclr();
			}else{
				textclr = activityManager.getAppDetails().st[Math.max(activityManager.getScreenHolder().getStylesheet()-1, 0)].getTextclr();
			}
			// OR with 0xff000000 forces full opacity, so 0x336699 becomes 0xff336699.
			but.setTextColor(0xff000000 | textclr);
			but.setBackgroundResource(Utility.getresourceId(ActivityManager.replaceIconName(bicon) ,mainActivity));
			
			if(holder.getWp().getMenusort()==5){
				but.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				leftSoft.addView(but, lp);
			}else{
				LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				leftSoft.addView(but, lp);
			}		

			leftSoft.setFocusable(false);		

		}catch (Exception e) {
			e.printStackTrace();
		}
		return leftSoft;
	}

	@SuppressWarnings("deprecation")
	public RelativeLayout createImageButton(WidgetHolder holder, Hashtable imageData)	{
		RelativeLayout imageButLayer = null;

		try{
			imageButLayer = new RelativeLayout(mainActivity.getApplicationContext());
		
			// Orientations 2 and 4 read the landscape properties from getLwp; any other
			// orientation reads the portrait ones.
			if(activityManager.getOrientation() == 2 || activityManager.getOrientation() == 4) { // landscape
				x_pos = holder.getLwp().getX();
				y_pos = holder.getLwp().getY();
				width = holder.getLwp().getWidth();
				height = holder.getLwp().getHeight();
			}else {		
				x_pos = holder.getWp().getX();
				y_pos = holder.getWp().getY();
				width = holder.getWp().getWidth();
				height = holder.getWp().getHeight();
			}
			widgetHolder=holder;			
			imageButLayer.setPadding(x_pos, y_pos, 0, 0);
			this.imageBut = new ImageButton(mainActivity);

			// Landscape prefers the landscape icon. When the chosen icon name is null, imgHold
			// keeps its previous value.
			if(activityManager.getOrientation() == 2 || activityManager.getOrientation() == 4){//landscape
				if(holder.getLIcon() != null){
					bicon =holder.getLIcon();
					imgHold = (ImageHolder) imageData.get(bicon);
				}else{
					bicon =holder.getIcon();
					if (bicon != null){
						imgHold = (ImageHolder) imageData.get(bicon);
					}
				}
			}else{
				bicon =holder.getIcon();
				if (bicon != null){
					imgHold = (ImageHolder) imageData.get(bicon);
				}
			}

			// whether this icon acts as a toggle button
			toggeleButton = holder.getWp().getLineSpacing() == 1;
			
			int status = holder.getStatus();

			// if status is 1 then on icon will be set as icon other wise off icon as icon
			if(toggeleButton && status == 1 ){
				buttonOnImage=Utility.getOnImageIcons(bicon);
			}

			// The on icon's bytes are looked up under the derived on-icon name; buttonOnImage is
			// set here for non-toggle buttons too.
			if(bicon!=null){
				imgOnHold = (ImageHolder) imageData.get(Utility.getOnImageIcons(bicon)); 								
				buttonOnImage=Utility.getOnImageIcons(bicon); 
			}

			// Decoded bytes go into ActivityManager's shared button bitmap, which the label code
			// below reads for its width.
			if(imgHold != null && imgHold .imgArr !=null){
				activityManager.setButtonBitMap(BitmapFactory.decodeByteArray(imgHold.imgArr, 0, imgHold.imgArr.length));
				imageBut.setBackgroundColor(Color.TRANSPARENT);
				imageBut.setImageBitmap(activityManager.getButtonBitMap());			 		
			}else{
				imageBut.setBackgroundColor(Color.TRANSPARENT);
				String gcd=holder.getGcdurl();
				int butWidth=holder.getWp().getWidth();
				int butHeight=holder.getWp().getHeight();
				
				// Without bytes, a non-empty gcd URL supplies the image unless the action id is 4.
				// "@@" marks values filled in from app data before the fetch, and the bitmap is
				// scaled to the portrait width and height.
				if (holder.getAction_id() != 4 && gcd != null && gcd.length() > 0){
					if(gcd.indexOf("@@") != -1){						
						gcd = Utility.appendDymValInStaticFiled(gcd,activityManager);
					}
					ImagePanner imPan=new ImagePanner(activityManager);
					imageBut.setImageBitmap(Bitmap.createScaledBitmap(imPan.getDirectBmp(gcd, 0),butWidth,butHeight,true));
				}else{
					// With neither bytes nor a URL, the resource matching the toggle status
					// becomes the background.
					if(toggeleButton && status == 1){
						imageBut.setBackgroundResource(Utility.getresourceId(ActivityManager.replaceIconName(buttonOnImage) ,mainActivity));
					}else{
						imageBut.setBackgroundResource(Utility.getresourceId(ActivityManager.replaceIconName(bicon) ,mainActivity));
					}
				}
				if (holder.getWp().getMenuType() == 1){
					imageBut.setPadding(0, 0, holder.getWp().getWidth(),holder.getWp().getHeight());
				}
			}

			new Utility(mainActivity,activityManager);
			Utility.tokenize(holder.getProperties(),"|");

			// Menu type 3 sizes the button explicitly for the orientation, type 1 wraps its
			// content, and the others use default layout params.
			if(holder.getWp().getMenuType() == 3){
				if(activityManager.getOrientation() == 2 || activityManager.getOrientation() == 4) { // landscape
					imageButLayer.addView(imageBut, new RelativeLayout.LayoutParams(holder.getLwp().getWidth(),holder.getLwp().getHeight()));
				}else{
					imageButLayer.addView(imageBut, new RelativeLayout.LayoutParams(holder.getWp().getWidth(),holder.getWp().getHeight()));
				}
			}else if (holder.getWp().getMenuType() == 1){
				imageButLayer.addView(imageBut,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			}else{
				imageButLayer.addView(imageBut);
			}
			imageBut.setOnClickListener(buttonClickListener);	
			imageBut.setOnFocusChangeListener(FocusChangeListener);
			// A non-empty name adds a TextView label; for menu type 1 each "~" becomes a line
			// break.
			if(widgetHolder.getName() != null && !widgetHolder.getName().equalsIgnoreCase("")){
				TextView tv=new TextView(mainActivity);
				String butname = widgetHolder.getName();
				if (holder.getWp().getMenuType() == 1){
					if (butname != null && butname.contains("~")){
						butname = butname.replace("~", "\n");
					}
				}
				// imgWidth reads ActivityManager's shared button bitmap, the last one any cell
				// stored, and stays 0 if none exists.
				int imgWidth = 0 ;
				if(activityManager.getButtonBitMap() != null)
					imgWidth = activityManager.getButtonBitMap().getWidth();
				int txtLen = holder.getName().length();
				// Estimated label start: names of at most 4 or at least 13 characters count one
				// less. A width of 60 with "Settings" (8) gives imgMid 30, txtMid 4, actTextXpos
				// 24 and xPadding 8; "Home" counts as 3, and integer 3/2 is 1, so xPadding is 30 -
				// 6 + 2 = 26.
				if (txtLen <= 4 || txtLen >= 13){//condition for text of at most 4 or at least 13 characters
					--txtLen;
				}
				float imgMid = imgWidth/2;
				float txtMid = txtLen/2;
				float actTextXpos = txtMid * 6 ;
				int xPadding = (int)(imgMid - actTextXpos) + 2;
				// Names counted at 9 or more move 2 pixels left.
				if(txtLen >= 9){
					xPadding = xPadding - 2; 
				}
				int yPadding = (tv.getLineHeight() / 2) ;
				if (widgetHolder.getColor() != null && !widgetHolder.getColor().equals("")){
					textclr = holder.getWp().getUnseltextclr();
				}else{
					textclr = activityManager.getAppDetails().st[Math.max(activityManager.getScreenHolder().getStylesheet()-1, 0)].getTextclr();
				}
				tv.setTextColor(0xff000000 | textclr);
				// A name starting with "@@" is a variable: its value comes from the data
				// dictionary and is cut to 15 characters, and the label moves 30 right and 15
				// down.
				if(butname.startsWith("@@")){
					xPadding = xPadding+30;
					yPadding = yPadding+15;				
					butname = butname.replace("@@","");
					butname = activityManager.getDataDicitionary().getVariable(""+butname);
					if (butname.length() >= 15){
						butname = butname.substring(0,15);
					}
				}
				
				// Landscape raises the label by 3, then shifts it 5 right for counted lengths 6 to
				// 10 and 2 left otherwise.
				if(activityManager.getOrientation() == 2 || activityManager.getOrientation() == 4) {//landscape
						 yPadding = yPadding-3;
						 if(txtLen >= 6 && txtLen <= 10)
						xPadding = xPadding+5; 
					 else
						xPadding = xPadding - 2; 
					 }
				 
				tv.setPadding(xPadding,yPadding,0, 0);
				String fSize				= holder.getWp().getFontType();
				// Same font parsing as in createIconTextButton, but here inside the try, so a bad
				// font string skips the rest of the label.
				if(fSize != null && !fSize.trim().equals("") && fSize.indexOf(".") != -1){
					String[] TextAreaFontSplit 	= Utility.tokenize(fSize,"~");
					String fontTextType 		= "fonts/"+TextAreaFontSplit[0];
					mButtonTextAreaFont 	 	= activityManager.getFontHash().get(fontTextType);
					buttonFontSize	 			= Integer.parseInt(TextAreaFontSplit[1]);
					mButtonTextAreaFontStyle 	= Integer.parseInt(TextAreaFontSplit[2]);
				}
				// For a non-empty label the advanced text box replaces the computed padding:
				// orientation 1 uses the portrait properties and the others the landscape ones,
				// with the left edge reduced by the button's current width.
				if(!butname.equals("")){
					tv.setText(butname);
					if(activityManager.getOrientation() == 1){
						tv.setPadding((holder.getWp().getAdvX()-imageBut.getWidth()),holder.getWp().getAdvY(),holder.getWp().getAdvW(),holder.getWp().getAdvH());
					}else{
						tv.setPadding((holder.getLwp().getAdvX()-imageBut.getWidth()),holder.getLwp().getAdvY(),holder.getLwp().getAdvW(),holder.getLwp().getAdvH());
					}
					// Text alignment 5 centres the label; any other value keeps it to one line.
					if (holder.getWp().getMenuTxtAlign() == 5){
						tv.setGravity(Gravity.CENTER);
					}else{
						tv.setSingleLine();
					}
					tv.setTypeface(mButtonTextAreaFont, mButtonTextAreaFontStyle);
					tv.setTextSize(buttonFontSize);					
					imageButLayer.addView(tv);
				}
			}

		}catch (Exception e) {
			e.printStackTrace();
		}
		// The layer gets id 1 whatever the widget.
		imageButLayer.setId(1);
		imageButLayer.setFocusable(false);
		return imageButLayer;
	}
	
	

	public int getX_pos() {
		return x_pos;
	}
	public void setX_pos(int xPos) {
		x_pos = xPos;
	}
	public int getY_pos() {
		return y_pos;
	}
	public void setY_pos(int yPos) {
		y_pos = yPos;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getDx_origin() {
		return dx_origin;
	}
	public void setDx_origin(int dxOrigin) {
		dx_origin = dxOrigin;
	}
	public int getDy_origin() {
		return dy_origin;
	}
	public void setDy_origin(int dyOrigin) {
		dy_origin = dyOrigin;
	}
	public int getTextclr() {
		return textclr;
	}
	public void setTextclr(int textclr) {
		this.textclr = textclr;
	}
	public ImageHolder getImgHold() {
		return imgHold;
	}
	public void setImgHold(ImageHolder imgHold) {
		this.imgHold = imgHold;
	}
	public ImageHolder getImgOnHold() {
		return imgOnHold;
	}
	public void setImgOnHold(ImageHolder imgOnHold) {
		this.imgOnHold = imgOnHold;
	}
	public String getButtonOnImage() {
		return buttonOnImage;
	}
	public void setButtonOnImage(String buttonOnImage) {
		this.buttonOnImage = buttonOnImage;
	}

	public ImageButton getImageBut() {
		return imageBut;
	}

	public void setImageBut(ImageButton imageBut) {
		this.imageBut = imageBut;
	}

	/**
	 * Reads the handshake flag described at the check field.
	 */
	public int getCheck() {
		return check;
	}

	/**
	 * Setting 0 does not re-arm the delay, because starter has already been started; only a new
	 * Thread given to setStarter runs the wait again.
	 */
	public void setCheck(int check) {
		this.check = check;
	}

	public ActivityManager getActivityManager() {
		return activityManager;
	}

	public void setActivityManager(ActivityManager activityManager) {
		this.activityManager = activityManager;
	}

	public Activity getMainActivity() {
		return mainActivity;
	}

	public void setMainActivity(Activity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public View.OnClickListener getButtonClickListener() {
		return buttonClickListener;
	}

	/**
	 * Only buttons created after this call get the new listener, since each create method passes
	 * the field's current value.
	 */
	public void setButtonClickListener(View.OnClickListener buttonClickListener) {
		this.buttonClickListener = buttonClickListener;
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * The click listener reads this field at click time, so later clicks post to the new handler.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public Thread getStarter() {
		return starter;
	}

	public void setStarter(Thread starter) {
		this.starter = starter;
	}
}
