/*
 * Builds Android menu views from the menu holders that the ActivityManager's screen holder keeps
 * for a widget: lists, icon grids, a checkbox list, a reflected-image carousel and sliding-drawer
 * button panels. When a row is chosen, it runs that row's action through handleActionIdEvt.
 * buildMenu dispatches on the widget's menu type and first fills static per-row arrays (names,
 * icon names, selected-icon names, enable values, sizes). The inner adapters and CustomListView
 * rows read those arrays later, so they must belong to the menu being shown before its adapter
 * draws. Taps, D-pad keys and list-child additions move the highlight through shared state
 * (statView, prevselposition, positionHold, tv, menuView) and save the selected row's other info.
 * A chosen action goes from a click to a Handler message, which starts a one-shot timer thread and
 * runs the action once the volatile check flag reaches 2; sliding buttons follow the same pattern
 * through Slidehandler, slidestarter and slidecheck.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.content.Context;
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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.OnHierarchyChangeListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.SlidingDrawer.OnDrawerScrollListener;
import android.widget.TextView;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.holder.ImageHolder;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.media.SoundManager;
import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.utils.Utility;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * The class itself is an OnItemClickListener whose onItemClick toggles a row in multiAdapter,
 * while buildMenu registers the separate listener fields below on the views it creates.
 */
public class SlidingMenuWidget implements OnItemClickListener{
	/**
	 * Simple class name used as the Logger tag in getSlidingViewForPageAdapter.
	 */
	private final String TAG= this.getClass().getSimpleName();
    /**
     * Background colour for the list and grid views. getBgClr sets it to Color.TRANSPARENT in both
     * of its branches, so after setWidgetProperties it is transparent whatever the holder's flag.
     */
    public int bgClr=0;
    /**
     * Filled by setWidgetProperties from the portrait properties' input maximum size, in either
     * orientation.
     */
    public int fontHeight=0;
    private Activity mainActivity;
    /**
     * Per-row arrays indexed by row position and rebuilt by buildMenu for each menu type. They are
     * static, so the last menu built overwrites them for every instance, and each adapter reads
     * whatever was filled last.
     */
    public static String[] toDisplay;
    public static String[] toDisplay1;
    /**
     * Normal icon names; a disabled row gets the tri-state variant here instead.
     */
    public static String[] iconArr;
    /**
     * Selected-icon names from Utility.getOnImageIcons. They are set only for rows whose enable
     * value is present and not 0, so rows with no enable value keep null and are highlighted by
     * colour instead of by image.
     */
    public static String[] selIconArr;

    /**
     * Enable value per row as text. menuEnable treats null as enabled and resolves values that
     * start with "@@" through the data dictionary.
     */
    public static String[] isMenuEnable;
    /**
     * Filled only by menu type 15: each value comes from one element of getAdvImage's result.
     * Element 0 feeds the slice-image arrays, element 1 the text or display arrays and element 2
     * the position arrays.
     */
    public static String[] toTextDisplay ;
    public static String[] toSliceImageDisplay ;
    public static String[] toTextDisplay1 ;
    public static String[] toSliceImageDisplay1 ;
    public static String[] toDisplayPos ;
    public static String[] toTextDisplayPos ;
    /**
     * Filled only by menu type 7: addresses come from the second name holder; money, star and
     * dining icon names come from the first, second and third icon holders.
     */
    public static String[] addressToDisplay;
    public static String[] moneyIcon;
    public static String[] starIcon;
    public static String[] diningIcon;
    /**
     * Per-row ids of the type 8 checkbox list; onCheckedChanged joins the ids of the checked rows
     * into the data-dictionary column.
     */
    public static String[] didId;

    /**
     * Created only for menu type 8; onItemClick of this class goes through it, so that build must
     * come first.
     */
    private EfficientMultiSelectionAdapter multiAdapter;	
    /**
     * Set by setWidgetProperties. x_pos and y_pos are used as left and top padding, width and
     * height (from Utility.getOppValue) as right and bottom padding of the menu layout or list.
     */
    public static int x_pos=0,y_pos=0,width=0,height=0;
    /**
     * Gap between grid rows. Each setWidgetProperties call in an orientation other than 1 adds 10,
     * so repeated builds on one instance widen it: 10 becomes 20, then 30.
     */
    public int verticalSpacing=10;
    /**
     * Gap between grid columns; getGridColNo also subtracts it once from the usable width.
     */
    public int horzontalSpacing=10;
    ListView listView;
    ListView multiListView;
    GridView gridView;
    ListView gridListView;
    LinearLayout linLayout;
    RelativeLayout relLayout,menuRowLayout;
    ImageView imView=null;
    /**
     * True for the grid types 6 and 17. CustomListView reads it to size icons from iconWidth and
     * iconHeight and to leave out text titles, so it must be set before the adapter builds rows.
     */
    private boolean gridViewFlg = false;
    private ActivityManager activityManager = null;
    /**
     * Carousel of menu type 15; CoverFlowClickListener compares taps against its centred item.
     */
    CoverFlow coverFlow;
	/**
	 * Index of the widget holder that the click handlers and handler look menu rows up in; each
	 * build sets it to k.
	 */
	public static int layoutIdx=0;
    Context activityinstance;
    /**
     * Set only by getSlidingViewForPageAdapter; Slidehandler prefers it over the holder at
     * ActivityManager.slidingK when it is not null.
     */
    private WidgetHolder widgetHolder;
	
	public SlidingMenuWidget (ActivityManager act){
		// The ActivityManager must already hold its activity. mainActivity is read once here and
		// then used for inflating, resources and resource-name lookups.
		this.activityManager = act;
		this.mainActivity = this.activityManager.getActivity();
		
	}
	
	/**
	 * Adapter of the type 7 list.
	 */
	EfficientAdapter gridMenuAdapter=null;

	/**
	 * Icon size per row, taken from the landscape properties in orientations 2 and 4 and the
	 * portrait ones otherwise. getGridColNo divides by iconWidth[0].
	 */
	public int[] iconWidth;
	public int[] iconHeight;
	/**
	 * Number of checked rows in the type 8 list other than those named NEXT or PREVIOUS, recounted
	 * on every checkbox change.
	 */
	public static int selectionCount=0;
    /**
     * Row that last received the selected icon. buildMenu resets it to 0, and readers clamp
     * negative values to 0.
     */
    public static int prevselposition=0;
	/**
	 * Row reached by up and down keys while rows carry icons. changeIcons moves it with
	 * wraparound; it is static and shared by every instance.
	 */
	public static int positionHold=0;

	/**
	 * Handshake between the starter thread, its timer and the handler: 0 waiting, 1 timer fired, 2
	 * ready to act. volatile so the spin loop in starter sees the timer thread's write.
	 */
	volatile int check=0;
	/**
	 * Row whose action the handler runs once check is 2.
	 */
	public int posi=0;
	/**
	 * Set when a tap on a row with a selected icon begins and cleared by the handler after the
	 * action runs. While it is set, later taps do only the popup bookkeeping.
	 */
	public boolean drawFlag=false;
	
	/**
	 * Set to k by buildMenu for types 0, 1 and 15.
	 */
	public static int menuk=0;
    /**
     * Counter of children added to the list, driven by OnHierarchyChangeListener; the handler
     * resets it to 0 after running an action.
     */
    public static int viewid=0;
    

	
	
	/**
	 * Only VISIBLE is passed to setVisibility, in covetFlowTouch.
	 */
	protected static final int VISIBLE = 0;
    protected static final int INVISIBLE = 1;
    protected static final int GONE = 2;
    
    /**
     * Runs a carousel item's action only when the tapped position equals the centred one; tapping
     * a side item just records selectedPos. Example: with item 2 centred, tapping 3 leaves
     * selectedPos at 2 and runs nothing, while tapping 2 runs menuHolder[2] of holder layoutIdx.
     */
    protected AdapterView.OnItemClickListener CoverFlowClickListener=
    		new AdapterView.OnItemClickListener() {
    	@SuppressWarnings({ "rawtypes", "deprecation" })
		public void onItemClick(AdapterView parent, View v, int position,long id)
    	{  
    		
    		// getSelectedItem yields an Integer because ImageAdapter.getItem returns the position
    		// itself.
    		int centerview=(Integer)coverFlow.getSelectedItem();
			activityManager.selectedPos = (Integer)coverFlow.getSelectedItem();
			if(position == centerview)
			{
    	       posi=position;
    	       try{
                   // A failure while saving the other info is swallowed, so the action still runs.
                   activityManager.otherInfoSave( activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[posi].getOtherinfo());
               } catch (Exception e) {
               }
    	       activityManager.handleActionIdEvt(activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[posi],posi,false);
			}
    	 }
	   };
	   /**
	    * Static border image laid over the type 15 carousel; covetFlowTouch shows or hides it as
	    * the carousel is touched.
	    */
	   public static ImageView BorderCoverFlowImage = null;
	   protected OnTouchListener covetFlowTouch = new OnTouchListener() {
	    	
	    	@Override
	    	@SuppressWarnings("deprecation")
			public boolean onTouch(View v, MotionEvent event) {
	    		 
	    		// Down and up show the border only while ActivityManager.coverFlowBoderFlg is set.
	    		// Every other case passes the same value to setVisibility whatever the action.
	    		// Returning false lets the carousel handle the touch too.
	    		if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP)
	    		   {
	    			  if(ActivityManager.coverFlowBoderFlg) {
	    			     BorderCoverFlowImage.setVisibility(VISIBLE);
	    			     return false;
	    			  }
	    		   }
	    		if(event.getAction() == MotionEvent.ACTION_MOVE)
	    		     BorderCoverFlowImage.setVisibility(21);
	    		else 
	    			BorderCoverFlowImage.setVisibility(21);
	    		return false;
	    		
	    	}
	    };
	    /**
	     * Returning false leaves a long press unconsumed, so the list's default long-press
	     * handling still runs.
	     */
	    protected OnItemLongClickListener longClickListener = new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return false;
			}
		};
		protected OnTouchListener touchListener = new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent ev) {
				return false;
			}
		};
 	 
	
	/**
	 * Shared click handler for the type 0/1 list, the grid types 6 and 17 and the type 7 list. It
	 * records the tapped holder and, outside a popup, the selected index, then highlights the row
	 * and posts the action to the handler.
	 */
	protected OnItemClickListener OnItemClickListener=new OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
			
			 // These two calls run for every tap, including taps on type 7 rows and on disabled
			 // rows.
			 activityManager.setMenuClicked(true);
			 activityManager.setPopWgtHold( activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[position]);
			 if(!activityManager.isPopUpShowFlg()){
		         activityManager.setMenuSelIdx(position);
			 }
			 // The type 7 list's rows come from EfficientAdapter and have no selected icons or
			 // enable values; a tap only runs the row's action.
			 if(parent == gridListView){
				 // Type 7 rows skip highlighting and drawFlag, so each tap posts its own message
				 // to the handler.
				 posi=position;
				 handler.sendEmptyMessage(0);
				 return;
			 }
			 // A null name here means the row is highlighted by colour in the second branch below
			 // rather than with an image.
			 String iconsep=selIconArr[position];
 
 
             ActivityManager.print("iconsep " + iconsep);
             // Once a row with a selected icon has been tapped, drawFlag stays true until the
             // handler runs its action, so taps in between change nothing.
             if (drawFlag == false)
             {
                 // Disabled rows, by menuEnable, are only redrawn.
                 if (menuEnable(position))
                 {                                                 	
                     if (iconsep != null)
                     {
                         int offset = 0;
                
                         // The selected-icon name keys the screen's image data. When no bytes are
                         // stored under it, the else branch highlights the row by colour and gives
                         // setFocusImage a null bitmap, so the selIconArr resource is used
                         // instead.
                         ImageHolder imageHolder = (ImageHolder) activityManager.getScreenHolder().getImageData().get(iconsep);
                         Bitmap ob = null;
                         if (imageHolder != null && imageHolder.imgArr != null)
                         {
                             // Decodes the whole byte array from offset 0 on every tap; the bitmap
                             // is handed to the row and not kept here.
                             ob = BitmapFactory.decodeByteArray(imageHolder.imgArr, offset, imageHolder.imgArr.length);
                             CustomListView cview = (CustomListView)v;
                             cview.setFocusImage(ob, position,false); 
                             drawFlag = true;
                
                             cview.invalidate();    
                    	     statView = cview;  
                         }
                         else
                         {
                        	 // Every row is set transparent first so that only the tapped row
                        	 // carries the selection colour.
                        	 resetSelectionBar();
                        	 v.setPressed(true);
                       	 	 v.setSelected(true);
                             CustomListView cview = (CustomListView)v;
                             cview.setFocusImage(null, position,false);
                             drawFlag = true;
                              
                             cview.invalidate();  
                             statView=cview;                    
                             // A menu selection colour of 0 counts as unset and falls back to
                             // black.
                             if(activityManager.getAppDetails().getMenuselbg() != 0){
                       	 		v.setBackgroundColor(activityManager.getAppDetails().getMenuselbg());
                       	 	 }else{
                       	 		 v.setBackgroundColor(Color.BLACK);
                       	 	 }
                         
                             posi=position;
                             try{
                                 // Saves the other info of the initial-focus holder's row at
                                 // getMenuSelIdx, which this tap set above unless a popup is
                                 // showing.
                                 activityManager.otherInfoSave(activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder().getInitialfocus()].menuHolder[activityManager.getMenuSelIdx()].getOtherinfo());
                             } catch (Exception e) {
                             }
                         
                         }
                    	 // Only the selected-icon path records prevselposition;
                    	 // resetOnImagesforOpticalMouse later restores that row's normal icon.
                    	 prevselposition=position;	
                     }
                     else
                     {
                    	 ActivityManager.print("====== 2nd ELSE======");  
                    	 // A TextView with MARQUEE ellipsize scrolls only while selected, so the
                    	 // previous title stops here and the new one starts below.
                    	 tv.setSelected(false);
                    	 tv.invalidate();
                    	 CustomListView cview = (CustomListView)v;
                    	 // tv now tracks this row's title so the next tap can deselect it.
                    	 tv=cview.typeTitle;
                    	 resetSelectionBar();
                         if(activityManager.getAppDetails().getMenuselbg() != 0){
                        	 v.setBackgroundColor(activityManager.getAppDetails().getMenuselbg());
                         }else{
                        	 v.setBackgroundColor(Color.BLACK);
                         }
                         tv.setSelected(true);               
                         statView=v; 
                         posi=position;
                         try{
                             activityManager.otherInfoSave(activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder().getInitialfocus()].menuHolder[activityManager.getMenuSelIdx()].getOtherinfo());
                         } catch (Exception e) {
                         }
                     }
                     
                     // Only an enabled view stores posi and posts message 0; the handler then runs
                     // the action after the starter handshake.
                     if (v.isEnabled())
                     {
                         try
                         {                    			                    			
                             posi = position;                             
                             handler.sendEmptyMessage(0);
                         }
                         catch (Exception e)
                         {
                         }
                          
                     }
                     else
                     {
                         v.invalidate();
                     }
                 }
                 else
                 {
                     v.invalidate();
                 }
             }
             
             
		}
	};
 
	protected OnItemLongClickListener OnItemLongClickListener=new OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
			 
			return false;
		}
	};
	/**
	 * Thread.start may run only once per Thread object. The first message starts starter and
	 * reposts itself after 50 ms, normally before check is 2, so no action runs yet. The repost
	 * hits IllegalThreadStateException, sets check to 2 and runs menuHolder[posi] of holder
	 * layoutIdx, clearing drawFlag and viewid. From then on each message takes the exception path
	 * at once, so later taps run their action without waiting and no further reposts happen.
	 */
	public Handler handler = new Handler() {    
		@SuppressWarnings("unused")
		@Override
        public void handleMessage(Message msg) { 
            try {
            	starter.start();
            	sendEmptyMessageDelayed(0,50);   
            }
            catch (IllegalThreadStateException e)
            {
            	check = 2;
            }

            try
            {            	            	
				if(check == 2)
				{
				    activityManager.handleActionIdEvt(activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[posi],posi,false);
				    drawFlag=false;
                    viewid=0;
				}							
				
			} catch (Exception e) {
			}
		}
    };	
    /**
     * Sets check to 2 once a timer has set it to 1 or the thread is interrupted. One 50 ms timer
     * ends the loop and is then cancelled.
     */
    Thread starter= new Thread ()
    {
    	public void run()
    	{
    		Timer tim = new Timer();
    		tim.schedule(new TimerTask(){
    			public void run()
    			{	
    				check=1;
    			}
    		},50);	
    		// check is volatile, so this spin loop sees the timer thread setting it to 1.
    		while(check==0 && !currentThread().isInterrupted()){
    		}	
    		tim.cancel();
    		check=2;
    	}
    };
    /**
     * Only prints the view and its focus state.
     */
    protected OnFocusChangeListener FocusChangeListener=new OnFocusChangeListener() {
 
		public void onFocusChange(View v, boolean hasFocus) {
			ActivityManager.print("Hello:" + v);
			ActivityManager.print("Hello:" + hasFocus);
		}
	};
	
	/**
	 * Left and right skip every branch and return true, so this listener consumes them. For other
	 * keys the mode depends on whether iconArr[positionHold] holds a name. With an icon, up and
	 * down move positionHold and draw the focus image here; without one, only highlights and the
	 * selected index change and the ListView moves its own selection. Centre down runs the action
	 * and stays consumed; every other key reaching the inner branches returns false.
	 */
	protected OnKeyListener KeyListener=new OnKeyListener() {

        public boolean onKey(View v, int keyCode, KeyEvent event) {
        	
            boolean isEventHandled = true;
 
            boolean handleButtonFlag=false;
            
        	if(keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT){
        		// positionHold indexes iconArr, so it must lie within the current menu's rows.
        		String actVal=iconArr[positionHold];
                if(actVal != null && !actVal.equalsIgnoreCase("") )
                {
                	handleButtonFlag=true;
                }
        		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                     
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (handleButtonFlag)
                        {
                            // getMWgt().positionHold reads the same static field as positionHold.
                            activityManager.handleActionIdEvt(activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder().getInitialfocus()].menuHolder[activityManager.getMWgt().positionHold],activityManager.getMWgt().positionHold,false);
                        }
                        else
                        {
                        	// Without icons, the ListView's own selected position picks the row to
                        	// act on.
                        	activityManager.handleActionIdEvt(activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder().getInitialfocus()].menuHolder[activityManager.getMWgt().listView.getSelectedItemPosition()],listView.getSelectedItemPosition(),false);
                        	 
                        }
                    }
                }  
        		else if(!handleButtonFlag)
        		{
        			if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_UP ||keyCode == KeyEvent.KEYCODE_DPAD_DOWN) ) {           	
                        
        				if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
        					
        					// Down clears every row's colour; returning false below lets the
        					// ListView move the selection.
        					resetSelectionBar();
        					
        				} else {
                            // Up from the first row keeps row 0 coloured, saves its other info and
                            // returns true, so the ListView does not act on the key; up from any
                            // lower row just clears the colours.
                            if(listView.getSelectedItemPosition()>0){
                                    resetSelectionBar();
                            }else{
                                    ListView lv = (ListView) v;
                                    CustomListAdapter b = (CustomListAdapter) lv.getAdapter();
                                    CustomListView rowView = b.getListview(0);
                                    if(activityManager.getAppDetails().getMenuselbg() != 0){
                                    	rowView.setBackgroundColor(activityManager.getAppDetails().getMenuselbg());
                                     }else{
                                          rowView.setBackgroundColor(Color.BLACK);
                                     }
 
                                    rowView.invalidate();
                                    try{
                                	 activityManager.otherInfoSave(activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder().getInitialfocus()].menuHolder[0].getOtherinfo());
                                    } catch (Exception e) {
                                    }
                                    return true;
                            }
                        }
        				
        				// OnKeyListener runs before the ListView handles the key itself, so this
        				// reads the selection as it was before the move.
        				activityManager.setMenuSelIdx(listView.getSelectedItemPosition());
                          
                        try{

                        	activityManager.otherInfoSave(activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder().getInitialfocus()].menuHolder[activityManager.getMenuSelIdx()].getOtherinfo());
                         } catch (Exception e) {
                         }                     
                     }  
        			isEventHandled = false;
        		}
        		else if(handleButtonFlag)
        		{
                     if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_UP ||keyCode == KeyEvent.KEYCODE_DPAD_DOWN) ) {
                         
                         if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                 // Direction 0 makes changeIcons advance positionHold, 1 makes it
                                 // go back.
                                 setDirection(0);
                         } else {
                                 setDirection(1);
                         }
 
                         changeIcons();
                         
                         // The row is reached through the adapter's menuView array, so the row at
                         // positionHold must already have been built by getView.
                         ListView lv = (ListView) v;
                         CustomListAdapter b = (CustomListAdapter) lv.getAdapter();
                         CustomListView rowView = b.getListview(positionHold);
                         // Draws the ActivityManager's shared bitmap, which the hierarchy listener
                         // keeps through setOb, on the newly held row.
                         rowView.setFocusImage(activityManager.getOb(), positionHold,false);
                         activityManager.setMenuSelIdx(positionHold);
                         try{
                             activityManager.otherInfoSave(activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder().getInitialfocus()].menuHolder[activityManager.getMenuSelIdx()].getOtherinfo());
                         } catch (Exception e) {
                         }
                         
                         rowView.invalidate();         
 
                     }
                     isEventHandled = false;
        		}    		
        	}
        	
        	return isEventHandled;
        }
        
    };
    
    public void resetOnImages() {
    }
 
	/**
	 * Clears the title selection held in tv, makes positionHold the selected index and saves its
	 * other info. It ends with resetSelectionBar, which sets every stored row transparent.
	 */
	public void resetOnImagesforOpticalMouse1()
    {
           tv.setSelected(false);
           tv.invalidate();

           menuView[positionHold].setBackgroundColor(Color.BLACK);
           activityManager.setMenuSelIdx(positionHold);
           try{
               activityManager.otherInfoSave(activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder().getInitialfocus()].menuHolder[activityManager.getMenuSelIdx()].getOtherinfo());
           } catch (Exception e) {
           }
           resetSelectionBar(); 
    }
	
    /**
     * Puts the normal icon back on the row held in statView, taken as row prevselposition. The
     * iconArr name is looked up in the screen's image data and drawn as a bitmap. Without bytes,
     * setFocusImage receives null and, because isResetFlag is true, uses the iconArr resource.
     * Disabled rows and rows without an icon name are left as they are.
     */
    public void resetOnImagesforOpticalMouse()
    {
	  if(prevselposition<0)
		  prevselposition = 0;
	  String iconsep = iconArr[prevselposition];
	  ActivityManager.print("piconsep  " + iconsep);
             
      if (menuEnable(prevselposition) && iconsep != null)
      {
          int offset = 0;       
           
          ImageHolder imageHolder = (ImageHolder) activityManager.getScreenHolder().getImageData().get(iconsep);
          Bitmap ob = null;
          if (imageHolder != null && imageHolder.imgArr != null)
              ob = BitmapFactory.decodeByteArray(imageHolder.imgArr, offset, imageHolder.imgArr.length);
           
           CustomListView cview = (CustomListView)statView;                 
           cview.setFocusImage(ob, prevselposition,true);
           cview.invalidate();                                                      
          
      }
    }
	  
	  
  
    /**
     * Sets each stored row view transparent. menuView is built only by menuItemDisplay and type
     * 17. An exception, for example on a row entry not yet filled, stops the loop at that entry
     * and is swallowed.
     */
    public void resetSelectionBar() {
    	
    	if(prevselposition<0)
    		prevselposition = 0;
    	
         try 
         {
             for (int i = 0; i < menuView.length; i++) 
             {
                 menuView[i].setBackgroundColor(Color.TRANSPARENT);
             }
         } 
         catch (Exception e) 
         {
         }
    }
    /**
     * Restores the old row's icon, then moves positionHold by direction with wraparound. Example
     * with 4 rows: down from 3 gives 0, and up from 0 gives 3.
     */
    public void changeIcons() {
         resetOnImagesforOpticalMouse();
         if (getDirection() == 0) {
                 positionHold++;
                 if (positionHold >= toDisplay.length)
                         positionHold = 0;
         } else if (getDirection() == 1) {
                 positionHold--;
                 if (positionHold < 0)
                         positionHold = toDisplay.length - 1;
         }
         
         try{
             // Other info of the newly held row is saved; a failure is ignored.
             activityManager.otherInfoSave(activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder().getInitialfocus()].menuHolder[positionHold].getOtherinfo());
         } catch (Exception e) {
         }
 
         // statView and prevselposition follow the new row, so the next
         // resetOnImagesforOpticalMouse restores this one.
         statView = menuView[positionHold];
         prevselposition=positionHold;
    }
	
    
    
    /** The direction. */
    private int direction = 0;
    
    
    /**
	 * Gets the direction.
	 * 
	 * @return the direction
	 */
	public int getDirection() {
		// 0 means down and 1 means up, as set by KeyListener before changeIcons runs.
		return direction;
	}

	/**
	 * Sets the direction.
	 * 
	 * @param direction
	 *            the new direction
	 */
	public void setDirection(int direction) {
		this.direction = direction;
	}

	/**
	 * Gets the position hold.
	 * 
	 * @return the position hold
	 */
	public int getPositionHold() {
		return positionHold;
	}

	/**
	 * Sets the position hold.
	 * 
	 * @param positionHold
	 *            the new position hold
	 */
	public void setPositionHold(int positionHold) {
		// positionHold is static, so this setter changes it for every instance.
		SlidingMenuWidget.positionHold = positionHold;
	}
	/**
	 * Returns the first row whose enable value passes menuEnable, or 0 when none does, so 0 means
	 * either row 0 or no enabled row. Example: enable values "0" then null give 1, since a null
	 * value counts as enabled.
	 */
	public int checkNextEnabled()
    {
        int val = 0;
        for (int i = 0; i < toDisplay.length; i++)
        {
            if (true == menuEnable(i))
            {
                val = i;
                break;
            }
        }
        return val;
    }
	/** The next en. */
    public static int nextEn=0;
 
	/**
	 * Builds the menu view for the widget holder at the given index.
	 */
	public View buildMenu(int k)
	{
        // Picks the view for widget holder k by its menu type and returns it. Views here are
        // created with the application context, while the carousel and sliding panels use the
        // activity itself.
        activityinstance = this.mainActivity.getApplicationContext();
        View gridVi=null;
 
        // The menu type is read from the portrait properties in every orientation. Type 14 and any
        // unlisted type leave gridVi null, so buildMenu returns null for them.
        int menuType = activityManager.getScreenHolder().widgetHolder[k].getWp().getMenuType();
        
        
        // Each build starts selection at row 0. These fields are static, so building another menu
        // also moves the selection of one built earlier.
        selectionCount=0;
        prevselposition=0;
        positionHold = 0;
        switch (menuType)
        {
            // Types 0 and 1 both build a plain list through menuItemDisplay.
            case 0:
            case 1:       
                   menuk=k;        
                   gridVi = menuItemDisplay(k);
                   break;
 
            case 6:
                  { 
	                  // Each child fades in over 50 ms. The LayoutAnimationController delay of 0.5
	                  // is a fraction of that duration, so children start 25 ms apart.
	                  AnimationSet set = new AnimationSet(true);
	
	                  Animation animation = new AlphaAnimation(0.0f, 1.0f);
	                  animation.setDuration(50);
	                  set.addAnimation(animation);
	
	                  CustomListAdapter gridAdapter = null;
                      
                      gridView = new GridView(activityinstance);
                      // gridViewFlg must be true before the adapter builds cells so CustomListView
                      // sizes icons to iconWidth and iconHeight.
                      gridViewFlg = true;
                      // Fills x_pos, y_pos, width, height and bgClr used a few lines below.
                      setWidgetProperties(k);

                      toDisplay = new String[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
                      iconArr = new String[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
                      selIconArr = new String[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];

                      iconWidth=new int[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
                      iconHeight=new int[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
                      isMenuEnable = new String[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
                      
                      
                      for (int i = 0; i < toDisplay.length; i++) 
                      {
                    	  toDisplay[i] = activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getName();
                    	  iconArr[i] = activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getIcon();
                          selIconArr[i] = Utility.getOnImageIcons(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getIcon()); 
                          // Orientations 2 and 4 read the landscape properties; any other value
                          // reads the portrait ones.
                          if((activityManager.getOrientation() == 2) || (activityManager.getOrientation() == 4))
                          {
                             iconWidth[i]=activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getLwp().getWidth();
                             iconHeight[i]=activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getLwp().getHeight();
                          }
                          else
                          {
                              iconWidth[i]=activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getWp().getWidth();
                              iconHeight[i]=activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getWp().getHeight();
                          }
						
                          if(null != activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getEnable())
                          {
                              isMenuEnable[i]=activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getEnable();
                              // An enable value of 0 swaps the icon for the tri-state variant; any
                              // other number sets the selected icon. Integer.parseInt throws
                              // NumberFormatException for a value that is not a plain integer, and
                              // nothing here catches it.
                              if(Integer.parseInt(isMenuEnable[i])==0)
                              {
                        		  iconArr[i] = Utility.getTriStateIcon(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getIcon(),0);                        	     
                              }
                              else
                              {
                	              selIconArr[i] = Utility.getOnImageIcons(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getIcon());
                              }
                          }
                      }			
                      gridAdapter = new CustomListAdapter(activityinstance);
	                  gridView.setBackgroundColor(bgClr);
	                  // AD A CONDITION FOR WIDGETPROPERTIES
	                  activityManager.getMenuLayout().setPadding(x_pos, y_pos, width, height);
	                  gridView.setVerticalSpacing(verticalSpacing);
	                  gridView.setHorizontalSpacing(horzontalSpacing);
	                  
	                  // getGridColNo divides by iconWidth[0], so it must run after the loop has
	                  // filled the widths.
	                  int columnNo=getGridColNo();
                      gridView.setNumColumns(columnNo);
	                  gridView.setAdapter(gridAdapter);
	                  layoutIdx=k;          
                      gridView.setOnItemClickListener(OnItemClickListener);
	                  
	                  gridVi = gridView;
	                  LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
	                  gridView.setLayoutAnimation(controller);
		
		              gridView.setSelector(R.drawable.emkit_selbg);
		              break;
                  }
 
            // Type 7 builds a list whose rows combine values spread across consecutive widget
            // holders, starting at k.
            case 7: 
                   { 
                       AnimationSet set = new AnimationSet(true);
     
                       Animation animation = new AlphaAnimation(0.0f, 1.0f);
                       animation.setDuration(50);
                       set.addAnimation(animation);
                       
                       gridListView = new ListView(activityinstance);
                       gridViewFlg = false;
                       setWidgetProperties(k);
 
                       toDisplay = new String[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
                       addressToDisplay = new String[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
                       moneyIcon = new String[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
                       starIcon = new String[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
                       diningIcon = new String[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
                       
                       // Counts of name holders and icon holders read so far. Name holders fill
                       // toDisplay, then addressToDisplay; icon holders fill moneyIcon, starIcon,
                       // then diningIcon. Further holders of either kind are read but stored
                       // nowhere.
                       int iconConfig = 0;
                       int posConfig = 0;
                       boolean isNote=false;
                       // b walks forward from k. Every holder read must have at least
                       // toDisplay.length menu holders, since i runs over the row count of holder
                       // k.
                       int b=k;
                       // Collect names and icons from the following widget holders until the next list menu
                       do 
                       {
                       
                           for (int i = 0; i < toDisplay.length; i++) 
                           {
                               // A holder counts as a name holder when any of its rows has a
                               // non-empty name. A row with an empty name and an icon still goes
                               // to the current icon array, even inside a name holder.
                               if(!(activityManager.getScreenHolder().widgetHolder[b].menuHolder[i].getName()).equals(""))
                               {
                                   isNote=true;
                                   if(0 == posConfig)
                                   { 
                                       toDisplay[i] = activityManager.getScreenHolder().widgetHolder[b].menuHolder[i].getName();
                                   }
                                   else if(1 == posConfig)
                                   {
                                       addressToDisplay[i] = activityManager.getScreenHolder().widgetHolder[b].menuHolder[i].getName();
                                   }
                               }
                               else if(activityManager.getScreenHolder().widgetHolder[b].menuHolder[i].getIcon()!=null)
                               {
                                   if(0 == iconConfig)
                                   {
                                       moneyIcon[i] = activityManager.getScreenHolder().widgetHolder[b].menuHolder[i].getIcon();
                                   }
                                   else if(1 == iconConfig)
                                   {
                                       starIcon[i] = activityManager.getScreenHolder().widgetHolder[b].menuHolder[i].getIcon();
                                   }
                                   else if(2 == iconConfig)
                                   {
                                       diningIcon[i] = activityManager.getScreenHolder().widgetHolder[b].menuHolder[i].getIcon();
                                   }
                               }
                           }
                           
                           // Example: holders k and k+1 carry names, k+2 and k+3 icons, and k+4
                           // has menu type 0. Names go to toDisplay and addressToDisplay, icons to
                           // moneyIcon and starIcon, and the loop stops at k+4 without reading it.
                           b++;
                           if(isNote)
                           {
                               isNote=false;
                               posConfig++;
                           }
                           else
                           {
                               iconConfig++;
                           }
                       }while(0!=activityManager.getScreenHolder().widgetHolder[b].getWp().getMenuType());
                       
                       // EfficientAdapter reads the five arrays filled above.
                       gridMenuAdapter = new EfficientAdapter(activityinstance);
                       gridListView.setBackgroundColor(bgClr);
                       gridListView.setCacheColorHint(0);
                       // AD A CONDITION FOR WIDGETPROPERTIES
                       activityManager.getMenuLayout().setPadding(x_pos, y_pos, width, height);
                      
                       gridListView.setAdapter(gridMenuAdapter);
                       layoutIdx=k;          
                      
                       // The shared click listener recognises gridListView and runs the action
                       // without highlighting.
                       gridListView.setOnItemClickListener(OnItemClickListener);
                       
                       gridVi = gridListView;
                       LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
                       gridListView.setLayoutAnimation(controller);
     
                       gridListView.setSelector(R.drawable.emkit_selbg);
                       break;
                   }
                    
            case 8:
            {
                AnimationSet set = new AnimationSet(true);

                Animation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(100);
                set.addAnimation(animation);

                // EfficientMultiSelectionAdapter's constructor replaces this array again; both
                // start with nothing checked.
                checkedItemPositions=new SparseBooleanArray(activityManager.getScreenHolder().widgetHolder[k].menuHolder.length);

                multiListView = new ListView(activityinstance);
                gridViewFlg = false;
                setWidgetProperties(k);
                toDisplay = new String[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
                didId = new String[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
                
                for (int i = 0; i < toDisplay.length; i++) 
                {
                    toDisplay[i] = activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getName();
                    didId[i] = activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getDid();
                }
                
                int cols=activityManager.getScreenHolder().widgetHolder[k].getCols();
                // The data-dictionary entry named by the holder's column number starts empty;
                // onCheckedChanged rewrites it with the ids of the checked rows.
                ActivityManager.updateDataDic(cols+"", 0, "");
                
                
                int resId=0;
                // Orientation 1 uses emkit_multi and orientations 2 and 4 use multi_l; any other
                // value leaves resId at 0.
                if(activityManager.getOrientation() == 1)
                    resId=R.layout.emkit_multi;
                else if((activityManager.getOrientation() == 2) || (activityManager.getOrientation() == 4))
                    resId=R.layout.multi_l;
                
                multiAdapter =new EfficientMultiSelectionAdapter(activityinstance,resId,toDisplay);

                // Row taps flip the shared flag through OnItemCheckListener, while taps on the
                // checkbox itself go through the adapter's onCheckedChanged.
                multiListView.setOnItemClickListener(OnItemCheckListener);
                multiListView.setAdapter(multiAdapter);
                multiListView.setCacheColorHint(0);
                multiListView.setBackgroundColor(bgClr);
                // AD A CONDITION FOR WIDGETPROPERTIES
                activityManager.getMenuLayout().setPadding(x_pos, y_pos, -1, height);
                layoutIdx=k;
                gridVi = multiListView;
                
                LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
                multiListView.setLayoutAnimation(controller);
   
                multiListView.setSelector(R.drawable.emkit_selbg);
                break;
            }
           
            case 14:
            {
		
		// Type 14 builds no view: names and icon names go to the ActivityManager, which is flagged
		// as having a floating menu, and buildMenu returns null.
		floatMenuToDisplay=new String[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
		floatMenuIconArr=new String[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
		for(int i=0;i<floatMenuToDisplay.length;i++)
		{
			floatMenuToDisplay[i]=activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getName();
			floatMenuIconArr[i]=ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getIcon());
		}
				activityManager.setFloatItem(k);
				activityManager.setFloatMenuToDisplay(floatMenuToDisplay);
				activityManager.setFloatMenuIconArr(floatMenuIconArr);
				activityManager.setFlotMenuAvail(true);
            	
            	break;
            }
            
            case 15:
            {             
            	// Marks the ActivityManager as showing a carousel.
            	activityManager.coverFlowFlg = true;
            	
            	toDisplay = new String[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
            	toDisplayPos = new String[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
                toTextDisplay = new String[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
                toTextDisplayPos = new String[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
                toSliceImageDisplay = new String[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
                toSliceImageDisplay1 = new String[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
                selIconArr = new String[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
                iconArr = new String[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
                iconWidth = new int[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
                iconHeight = new int[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
                isMenuEnable = new String[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
            	
            	menuk=k;
            	 for (int i = 0; i < toDisplay.length; i++) 
                 {
                	
                   
                   if(activityManager.getOrientation() == 1 || activityManager.getOrientation() == 3)
                   {   
                	    
                       		// Orientations 1 and 3 read the portrait flags, others the landscape
                       		// ones. Each name, as returned by replaceIconName, is split at | into
                       		// an image part (first) and a text part (second), and each part at ~
                       		// into slice image, shown value and position, with "7" when there is
                       		// no third element. Example: "s~Hi|t~Cap~3" gives toSliceImageDisplay
                       		// "s", toDisplay "Hi", toDisplayPos "7" and toSliceImageDisplay1 "t",
                       		// toTextDisplay "Cap", toTextDisplayPos "3".
                       		if(activityManager.getScreenHolder().widgetHolder[k].getWp().getAdvTextImageVerify() == 2)
                       		{
                       			toTextDisplayPos[i] = (String)getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getName()),1)).get(2);
                   	         	toTextDisplay[i] = (String)getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getName()),1)).get(1);
                   	         	toSliceImageDisplay1[i] = (String)getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getName()),1)).get(0);
                       		}
                               
                       		else if(activityManager.getScreenHolder().widgetHolder[k].getWp().getAdvTextImageVerify() == 1)
                       		{
                       			toTextDisplayPos[i] = (String)getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getName()),1)).get(2);
                   	         	toTextDisplay[i] = (String)getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getName()),1)).get(1);
                   	        }
                       		
                       		// Flag 2 stores all three pieces, 1 stores value and position, 0
                       		// stores only the slice image. A name without | or ~ makes the helpers
                       		// return null, so the chained get throws.
                       		if(activityManager.getScreenHolder().widgetHolder[k].getWp().getAdvImageVerify() == 2)
                       		{
                       			toDisplayPos[i] = (String)getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getName()),0)).get(2);
                   	         	toDisplay[i] = (String)getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getName()),0)).get(1);
                   	         	toSliceImageDisplay[i] = (String)getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getName()),0)).get(0);
                       		}
                       		else if(activityManager.getScreenHolder().widgetHolder[k].getWp().getAdvImageVerify() == 1)
                       		{
                       			toDisplayPos[i] = (String)getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getName()),0)).get(2);
                   	         	toDisplay[i] = (String)getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getName()),0)).get(1);
                       		}
                       		
                       		else if(activityManager.getScreenHolder().widgetHolder[k].getWp().getAdvImageVerify() == 0)
                   	         	toSliceImageDisplay[i] = (String)getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getName()),0)).get(0);
                	    
                   }
                   else
                   {
                	   
                       		if(activityManager.getScreenHolder().widgetHolder[k].getLwp().getAdvTextImageVerify() == 2)
                       		{
                       			toTextDisplayPos[i] = (String)getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getName()),1)).get(2);
                   	         	toTextDisplay[i] = (String)getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getName()),1)).get(1);
                   	         	toSliceImageDisplay1[i] = (String)getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getName()),1)).get(0);
                       		}
                   	         else if(activityManager.getScreenHolder().widgetHolder[k].getLwp().getAdvTextImageVerify() == 1)
                   	         {
                       			toTextDisplayPos[i] = (String)getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getName()),1)).get(2);
                   	         	toTextDisplay[i] = (String)getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getName()),1)).get(1);
                   	         }
                       		
                       		if(activityManager.getScreenHolder().widgetHolder[k].getLwp().getAdvImageVerify() == 2)
                       		{
                       			toDisplayPos[i] = (String)getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getName()),0)).get(2);
                   	         	toDisplay[i] = (String)getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getName()),0)).get(1);
                   	         	toSliceImageDisplay[i] = (String)getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getName()),0)).get(0);
                       		}
                       		else if(activityManager.getScreenHolder().widgetHolder[k].getLwp().getAdvImageVerify() == 1)
                       		{
                       			toDisplayPos[i] = (String)getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getName()),0)).get(2);
                   	         	toDisplay[i] = (String)getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getName()),0)).get(1);
                       		}
                       		
                       		else if(activityManager.getScreenHolder().widgetHolder[k].getLwp().getAdvImageVerify() == 0)
                        		toSliceImageDisplay[i] = (String)getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getName()),0)).get(0);
                	   
                   }
                     
                   // Icon names pass through replaceIconName; ImageAdapter reads them right after
                   // this loop.
                   iconArr[i] = ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getIcon());
                   if((activityManager.getOrientation() == 2) || (activityManager.getOrientation() == 4))
                   {
                      iconWidth[i]=activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getLwp().getWidth();
                      iconHeight[i]=activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getLwp().getHeight();
                   }
                   else
                   {
                       iconWidth[i]=activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getWp().getWidth();
                       iconHeight[i]=activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getWp().getHeight();
                   }
                   
                 if(null != activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getEnable())
                 {
                     isMenuEnable[i]=activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getEnable();
                     if(Integer.parseInt(isMenuEnable[i])==0)
                     {
                   	     iconArr[i] = Utility.getTriStateIcon(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getIcon(),0);                        	     
                     }
                     else
                     {
                   	      selIconArr[i] = Utility.getOnImageIcons(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getIcon());
                     }
                 }
                  }
            	 
                // ImageAdapter sizes its arrays from iconArr.length in a field initializer, so
                // iconArr must be complete before this line.
                coverFlow = new CoverFlow(mainActivity,activityManager);
                scrollPress=true;
              ImageAdapter coverImageAdapter = new ImageAdapter(mainActivity);
                
             // The reflected images are built before setAdapter because the adapter's getView
             // returns these prebuilt views.
             coverImageAdapter.createReflectedImages();
                 
                coverFlow.setAdapter(coverImageAdapter);
                coverFlow.setSpacing(activityManager.getScreenHolder().widgetHolder[k].getWp().getCarouselSpace());
                 // Starts on index 1 with two items or fewer, otherwise on index 2, the third
                 // item.
                 if(iconArr.length <= 2) 
                coverFlow.setSelection(1, true);
                 else
                coverFlow.setSelection(2, true);
                coverFlow.setOnItemClickListener(CoverFlowClickListener);
               
                RelativeLayout CoverFlowLayout=new RelativeLayout(mainActivity);
                RelativeLayout CoverFlowInsideLayout=new RelativeLayout(mainActivity);
                // In orientation 1 the inner layout is 180 px taller than the holder and moved up
                // 130 px by a negative top padding; otherwise it is 100 px taller and moved up 70.
                // The outer layout gets the holder's own height.
                if(activityManager.getOrientation() == 1)
                {
                    CoverFlowInsideLayout.addView(coverFlow, activityManager.getScreenHolder().widgetHolder[k].getWp().getWidth(), activityManager.getScreenHolder().widgetHolder[k].getWp().getHeight() + 180);
                    CoverFlowInsideLayout.setPadding(0, -130, 0, 0); 
                    CoverFlowLayout.addView(CoverFlowInsideLayout, activityManager.getScreenHolder().widgetHolder[k].getWp().getWidth(), activityManager.getScreenHolder().widgetHolder[k].getWp().getHeight());
                }
                else
                {
                    CoverFlowInsideLayout.addView(coverFlow, activityManager.getScreenHolder().widgetHolder[k].getWp().getWidth(), activityManager.getScreenHolder().widgetHolder[k].getLwp().getHeight() + 100);
                    CoverFlowInsideLayout.setPadding(0, -70, 0, 0); 
                    CoverFlowLayout.addView(CoverFlowInsideLayout, activityManager.getScreenHolder().widgetHolder[k].getWp().getWidth(), activityManager.getScreenHolder().widgetHolder[k].getLwp().getHeight());
                }
                if(activityManager.getOrientation() == 1)
                {
                    // Left and top padding are the holder's x and y; right and bottom padding are
                    // the holder's width and height minus the device width and height.
                    CoverFlowLayout.setPadding(activityManager.getScreenHolder().widgetHolder[k].getWp().getX(),activityManager.getScreenHolder().widgetHolder[k].getWp().getY(), activityManager.getScreenHolder().widgetHolder[k].getWp().getWidth()-Utility.getDEVICE_WIDTH(), activityManager.getScreenHolder().widgetHolder[k].getWp().getHeight()-Utility.getDEVICE_HEIGHT());    
                }
                else
                {
                    CoverFlowLayout.setPadding(activityManager.getScreenHolder().widgetHolder[k].getLwp().getX(),activityManager.getScreenHolder().widgetHolder[k].getLwp().getY(), activityManager.getScreenHolder().widgetHolder[k].getLwp().getWidth()-Utility.getDEVICE_WIDTH(), activityManager.getScreenHolder().widgetHolder[k].getLwp().getHeight()-Utility.getDEVICE_HEIGHT());
                    
                }
               
               // Selection changes on the carousel animate over 1000 ms.
               coverFlow.setAnimationDuration(1000);           
                
                 BorderCoverFlowImage = new ImageView(mainActivity);
                
                // The border is a drawable resource found by name through Utility.getresourceId.
                int ImageBorderId = Utility.getresourceId("a7103",mainActivity);
                BorderCoverFlowImage.setImageResource(ImageBorderId);                
                 if(activityManager.getOrientation() == 1)
                {
                BorderCoverFlowImage.setPadding(activityManager.getScreenHolder().widgetHolder[k].getWp().getCarouselBorderX(), activityManager.getScreenHolder().widgetHolder[k].getWp().getCarouselBorderY(), activityManager.getScreenHolder().widgetHolder[k].getWp().getcarouselBorderWidth(), activityManager.getScreenHolder().widgetHolder[k].getWp().getcarouselBorderHeight());
                }
                else
                {
                    BorderCoverFlowImage.setPadding(activityManager.getScreenHolder().widgetHolder[k].getLwp().getCarouselBorderX(), activityManager.getScreenHolder().widgetHolder[k].getLwp().getCarouselBorderY(), activityManager.getScreenHolder().widgetHolder[k].getLwp().getcarouselBorderWidth()-Utility.getDEVICE_WIDTH(), activityManager.getScreenHolder().widgetHolder[k].getLwp().getcarouselBorderHeight()-Utility.getDEVICE_HEIGHT());
                    
                }
                CoverFlowLayout.addView(BorderCoverFlowImage);
                coverFlow.setOnTouchListener(covetFlowTouch);
                layoutIdx=k;
                gridVi = CoverFlowLayout;
                break;
  
            }

            case 17:
            {
                AnimationSet set = new AnimationSet(true);

                Animation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(50);
                set.addAnimation(animation);

                CustomListAdapter gridAdapter = null;
                
                // Type 17 is a grid like type 6 that also registers one sound per cell.
                int noOfmenu=activityManager.getScreenHolder().widgetHolder[k].menuHolder.length;
                toDisplay = new String[noOfmenu];
                iconArr = new String[noOfmenu];
                selIconArr = new String[noOfmenu];
                isMenuEnable = new String[noOfmenu];
                menuView = new View[noOfmenu];
                activityManager.setBmImg(new Bitmap[noOfmenu]);
                // The ActivityManager's sound manager is initialised before any addSound call
                // below.
                activityManager.getmSoundManager().initSounds(mainActivity.getBaseContext()); 
               
                gridView = new GridView(activityinstance);
                gridViewFlg = true;
                setWidgetProperties(k);

                // These allocations replace the arrays made a few lines above; menuView and the
                // bitmap array from setBmImg are kept.
                toDisplay = new String[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
                iconArr = new String[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
                selIconArr = new String[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
                iconWidth=new int[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
                iconHeight=new int[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
                isMenuEnable = new String[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
                 
                
                for (int i = 0; i < toDisplay.length; i++) 
                {
                    // Row i gets sound id i and a file named i+1 in a fixed folder under the data
                    // directory, so row 0 plays file 1.
                    String path = Environment.getDataDirectory().toString()+"/data/com.example.soundapp/soundboard/"+(i+1);
            		activityManager.getmSoundManager().addSound(i, path);
              
                    toDisplay[i] = activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getName();
                    iconArr[i] = ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getIcon());
                    if((activityManager.getOrientation() == 2) || (activityManager.getOrientation() == 4))
                    {
                        iconWidth[i]=activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getLwp().getWidth();
                        iconHeight[i]=activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getLwp().getHeight();
                     }
                     else
                     {
                         iconWidth[i]=activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getWp().getWidth();
                         iconHeight[i]=activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getWp().getHeight();
                     }
                  
                    if(null != activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getEnable())
                    {
                        isMenuEnable[i]=activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getEnable();
                        if(Integer.parseInt(isMenuEnable[i])==0)
                          iconArr[i] = ActivityManager.replaceIconName(Utility.getTriStateIcon(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getIcon(),0));                        	    
                        else                            
                      	  selIconArr[i] = ActivityManager.replaceIconName(Utility.getOnImageIcons(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getIcon()));                        	  
                    }
                    activityManager.getActivity().registerForContextMenu(gridView);
                    
                }         
                gridAdapter = new CustomListAdapter(activityinstance);
                gridView.setBackgroundColor(bgClr);
                // AD A CONDITION FOR WIDGETPROPERTIES
                activityManager.getMenuLayout().setPadding(x_pos, y_pos, width, height);
               
                
                gridView.setVerticalSpacing(verticalSpacing);
                gridView.setHorizontalSpacing(horzontalSpacing);
                
                int columnNo=getGridColNo();
                gridView.setNumColumns(columnNo);
                
                gridView.setAdapter(gridAdapter);
                layoutIdx=k;          
               
                gridView.setOnItemClickListener(OnItemClickListener);
                
                gridVi = gridView;
                LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
                gridView.setLayoutAnimation(controller);

                gridView.setSelector(R.drawable.emkit_selbg);
                break;
            }
        }
		return gridVi;
 
	}

	/**
	 * Splits "a|b~c" into [a, b, c]: the first |-part, then the first two ~-parts of the second
	 * |-part. Returns null when the value has no |.
	 */
	public Vector getSliceImage(String data)
	{
		 Vector imageVector = new Vector();
		 if(data.indexOf("|")==-1)
			 imageVector=null;
		 else 
		 {
			 String[] newData = Utility.tokenize(data, "|");
			 imageVector.add(newData[0]);
			 newData = Utility.tokenize(newData[1], "~");
			 imageVector.add(newData[0]);
			 imageVector.add(newData[1]);
		 }
		 return imageVector;
	}
	
	/**
	 * Returns part pos (0 or 1) of a |-separated value, or null when there is no | or pos is above
	 * 1. Example: ("img~a|txt~b", 1) gives "txt~b".
	 */
	public String getAdvText(String data,int pos)
	{
		String s=null;
		if (data.indexOf("|") != -1 && pos <= 1)
		{
			String[] newData = Utility.tokenize(data, "|");
			s = newData[pos];
		}
		return s;
	}
	    
	/**
	 * Splits on ~ and returns the first two parts plus the third, or "7" when there is none.
	 * Returns null for a null value or one without ~. Example: "x~y" gives [x, y, "7"].
	 */
	public Vector getAdvImage(String data)
	{
		Vector imageVector = new Vector();
	    if(data!=null && data.indexOf("~") != -1)
	    {
	    	String[] newData = Utility.tokenize(data, "~");
	    	imageVector.add(newData[0]);
	    	imageVector.add(newData[1]);
	    	if(newData.length>2)
	    		imageVector.add(newData[2]);
	    	else	
	    		imageVector.add("7");
	    }
	    else
	    	imageVector=null;
	    
		return imageVector;
	}
	
	/**
	 * Builds the type 0/1 list. It fills the per-row arrays, using landscape icon names in
	 * orientations 2 and 4, attaches the listeners that drive highlighting and actions, and picks
	 * the selector colour.
	 */
	private View menuItemDisplay(int k)
	{
		AnimationSet set = new AnimationSet(true);  
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
 
		animation.setDuration(100);
		set.addAnimation(animation);
		CustomListAdapter listAdapter = null;
		listView = new ListView(activityinstance);
		gridViewFlg = false;
		setWidgetProperties(k);
		int noOfmenu=activityManager.getScreenHolder().widgetHolder[k].menuHolder.length;
		toDisplay = new String[noOfmenu];
		iconArr = new String[noOfmenu];
		selIconArr = new String[noOfmenu];
		isMenuEnable = new String[noOfmenu];
		menuView = new View[noOfmenu];
		// Gives CustomListAdapter one bitmap slot per row for decoded icons.
		activityManager.setBmImg(new Bitmap[noOfmenu]);
		
		for (int i = 0; i < noOfmenu; i++) 
		{
			toDisplay[i] =activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getName();
			if((activityManager.getOrientation() == 2) || (activityManager.getOrientation() == 4))
				iconArr[i]  = ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getLIcon());
			else
				iconArr[i]  = ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getIcon());
			// A label holding "@@name@@" has the data-dictionary value put in its place by
			// getColValue.
			if(toDisplay[i].contains("@@"))
			{
				toDisplay[i] =getColValue(toDisplay[i]);//label Name
			}
			if(null != activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getEnable())
			{
				isMenuEnable[i]=activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getEnable();
				// The icon swap happens only for rows with a portrait icon name, even in
				// landscape, where the landscape name is then what gets swapped.
				if(null != activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getIcon())
				{	
					if((Integer.parseInt(isMenuEnable[i])==0))
					{
						if((activityManager.getOrientation() == 2) || (activityManager.getOrientation() == 4))
							iconArr[i]  = ActivityManager.replaceIconName(Utility.getTriStateIcon(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getLIcon(),0));
						else
							iconArr[i]  = ActivityManager.replaceIconName(Utility.getTriStateIcon(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getIcon(),0));
					}
					else
					{
						if((activityManager.getOrientation() == 2) || (activityManager.getOrientation() == 4))
							selIconArr[i] = ActivityManager.replaceIconName(Utility.getOnImageIcons(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getLIcon()));
						else
							selIconArr[i] = ActivityManager.replaceIconName(Utility.getOnImageIcons(activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getIcon()));
					}
				}
			}
		}
		// menuFlag 0 makes the first getView of row 0 highlight it and set tv. The field is
		// static, so a list built later starts over.
		menuFlag=0;
		listAdapter = new CustomListAdapter(activityinstance.getApplicationContext());
		listView.setAdapter(listAdapter); 
		listView.setBackgroundColor(bgClr);
		listView.setCacheColorHint(0);

   // AD A CONDITION FOR WIDGETPROPERTIES
		if(!activityManager.isShowPopUp()){
		     activityManager.getMenuLayout().setPadding(x_pos, y_pos, width, height);
		}else{
		     listView.setPadding(x_pos, y_pos, width, height);
		}

		layoutIdx=k;

		listView.setOnKeyListener(KeyListener);
		listView.setOnItemClickListener(OnItemClickListener);               
		listView.setOnItemLongClickListener(longClickListener);
		listView.setOnHierarchyChangeListener(OnHierarchyChangeListener);
   
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		listView.setLayoutAnimation(controller);
		
		// Icon lists use the menu selection colour, or black, as the selector when the screen has
		// a property, and a transparent one when it has none. Text lists use the selection colour
		// or black.
		if(iconArr[0]!=null && iconArr[0].length()>0){
		   if (activityManager.getScreenHolder().getProperty() != null) {			   
		     if(activityManager.getAppDetails().getMenuselbg() != 0){
		      listView.setSelector(getGradientColor(activityManager.getAppDetails().getMenuselbg(), activityManager.getAppDetails().getMenuselbg()));
		     }else{
		       listView.setSelector(getGradientColor(Color.BLACK, Color.BLACK));
		     }
		   }else{
			  listView.setSelector(getGradientColor(0, 0)); 
		   }
		}
		else{
			if(activityManager.getAppDetails().getMenuselbg() != 0){
				listView.setSelector(getGradientColor(activityManager.getAppDetails().getMenuselbg(), activityManager.getAppDetails().getMenuselbg()));
		     }else{
		       listView.setSelector(getGradientColor(Color.BLACK, Color.BLACK));
			}
		}
		return listView;
	}
	/**
	   * Method for Getting Gradient Colors based on menu selections
	   * @param clr1 start color
	   * @param clr2 end color
	   * @return GradientDrawable  
	   */
	private  GradientDrawable getGradientColor(int clr1, int clr2){
		// Both colours fill a top-to-bottom gradient with a fixed 100x200 size and bounds. Every
		// caller passes two equal colours, which gives a flat selector.
		int cols[] = {clr1,clr2};
 
		GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, cols);
		g.setSize(100,200);
		g.setBounds(0, 0, 100, 200);
		return g;
	}
 
	// Highlights the selected row as list children are added
    protected OnHierarchyChangeListener OnHierarchyChangeListener = new OnHierarchyChangeListener()
    {
        // Counts each child the list adds in viewid and highlights the first enabled row as it
        // appears. While viewid is above 0 and nextEn is 0, the count just advances and wraps to 0
        // at the row count, so the next pass starts the search again. Example with 4 enabled rows:
        // the first child highlights row 0 and sets viewid to 1; children two to four raise it to
        // 2 and 3, then wrap it to 0.
        public void onChildViewAdded(View parent, View v)
        {
            if(viewid>0 && nextEn==0)
            {
                viewid++;
                if(viewid==toDisplay.length)
                    viewid=0;
            }
            else
            {
                statView=v;
                String iconsep=selIconArr[0];
                if(nextEn==0)
                prevselposition=0;
                else
                prevselposition=nextEn;
                // Example with row 0 disabled and row 2 enabled. The first child sets nextEn to 2
                // and viewid to 1 in the last branch. The second, with nextEn non-zero, repeats
                // that and sets viewid to 2. The third finds viewid equal to 2, highlights
                // menuView[2] and clears nextEn.
                if (menuEnable(prevselposition) && viewid == prevselposition)
                {
                	iconsep=selIconArr[prevselposition];
                	if(iconsep != null)
                	{
                		try{
	                        int offset = 0;
	                         ImageHolder imageHolder = (ImageHolder) activityManager.getScreenHolder().getImageData().get(iconsep);
	                         if (imageHolder != null && imageHolder.imgArr != null)
	                         {
	                        	 // The previous shared bitmap is recycled before a new one is
	                        	 // decoded, and System.gc asks for its memory back, so nothing may
	                        	 // draw the old bitmap after this.
	                        	 if(activityManager.getOb() != null){
	                        		 activityManager.getOb().recycle();
	                        		activityManager.setOb(null);
	                        		System.gc();
	                        	 }
	                        	 activityManager.setOb(BitmapFactory.decodeByteArray(imageHolder.imgArr, offset, imageHolder.imgArr.length));
	                        	 // menuView[prevselposition] is filled by
	                        	 // CustomListAdapter.getView. If that row is not built yet, the
	                        	 // call fails and the catch prints the trace.
	                        	 CustomListView cview = (CustomListView)menuView[prevselposition];
	                        	 statView=menuView[prevselposition];
	                        	 cview.setFocusImage(activityManager.getOb(), prevselposition,false);
	                        	 cview.invalidate();
	                         }
	                         else
	                         {
	                        	 CustomListView cview = (CustomListView)menuView[prevselposition];
	                        	 statView=menuView[prevselposition];
	                        	 cview.setFocusImage(activityManager.getOb(), prevselposition,false);
	                        	 cview.invalidate();
	                         }
                		}catch(Exception e){
                			e.printStackTrace();
                		}
                	}else{
                		// Without a selected icon, the child just added gets the menu selection
                		// colour, or black when none is set.
                		if(activityManager.getAppDetails().getMenuselbg() != 0){
                  	 		v.setBackgroundColor(activityManager.getAppDetails().getMenuselbg());
                  	 	 }else{
                  	 		 v.setBackgroundColor(Color.BLACK);
                  	 	 }
                	}
                	nextEn=0;
                    viewid++;
                    
                }
                else if(viewid==prevselposition+toDisplay.length)
                {
                	
                	// When viewid reaches prevselposition plus the row count, the child now being
                	// added gets the selected icon, or setFocusImage's resource fallback when the
                	// image data lacks it.
                	iconsep=selIconArr[prevselposition];
                	int offset=0;
                	if(iconsep!=null)
                	{
                		ImageHolder imageHolder = (ImageHolder) activityManager.getScreenHolder().getImageData().get(iconsep);
     					Bitmap ob = null;
     					if (imageHolder != null && imageHolder.imgArr != null){
     						ob = BitmapFactory.decodeByteArray(imageHolder.imgArr, offset, imageHolder.imgArr.length);
     						CustomListView cview = (CustomListView)v;
     						statView=v;
     						cview.setFocusImage(ob, prevselposition,false); 
     						cview.invalidate();
     					} 
     					else{
     						CustomListView cview = (CustomListView)v;
     						statView=v;
     						cview.setFocusImage(null, prevselposition,false); 
     						cview.invalidate();
     					}
     						
                	}	
					if(viewid==0)
                		 nextEn=0;
                    viewid++;
                    		
                }
                else
                {
                    // Otherwise the search for the first enabled row runs again and viewid
                    // advances. An exception from checkNextEnabled leaves prevselposition as it
                    // was.
                    try{
                        prevselposition = checkNextEnabled();
                    }catch(Exception e){
                        
                    }
                    nextEn = prevselposition;
                    viewid++;
                }
                    
            }
           
        }
 
        public void onChildViewRemoved(View arg0, View v)
        {
 
        }
     
    };
	/**
	 * Counts children in the same way as OnHierarchyChangeListener. In the matching case it only
	 * decodes the selected icon into the ActivityManager's shared bitmap, without drawing on a
	 * row.
	 */
	protected OnHierarchyChangeListener OnHierarchyCoverFlowChangeListener = new OnHierarchyChangeListener()
    {
		public void onChildViewAdded(View parent, View v)
        {
            ActivityManager.print("tester=====inside on hirearacy");
            if(viewid>0 && nextEn==0)
            {
                viewid++;
                  
                if(viewid==toDisplay.length)
                    viewid=0;
            }
            else
            {
            
            	
            	statView=v;
                String iconsep=selIconArr[0];
                if(nextEn==0)
                prevselposition=0;
                else
                prevselposition=nextEn;
                ActivityManager.print("tester====prev postion"+prevselposition);
                ActivityManager.print("tester====viewid"+viewid);
                if (menuEnable(prevselposition) && viewid == prevselposition)
                {
                    iconsep=selIconArr[prevselposition];
                    ActivityManager.print("tester==="+iconsep);
                   
                    if(iconsep != null)
                    {
                    	try{
	                    	int offset = 0;
	                         ImageHolder imageHolder = (ImageHolder)activityManager.getScreenHolder().getImageData().get(iconsep);
	                         if (imageHolder != null && imageHolder.imgArr != null)
	                         {
	                        	  if(activityManager.getOb() != null){
		                        		 activityManager.getOb().recycle();
		                        		 activityManager.setOb(null);
		                        		System.gc();
		                        	 }
			                         activityManager.setOb( BitmapFactory.decodeByteArray(imageHolder.imgArr, offset, imageHolder.imgArr.length));
	                         }
                    	}catch(Exception e){
                    		e.printStackTrace();
                    	}
                    }
                    else{
                    	if(activityManager.getAppDetails().getMenuselbg() != 0){
               	 			v.setBackgroundColor(activityManager.getAppDetails().getMenuselbg());
               	 	 	}else{
               	 	 		v.setBackgroundColor(Color.BLACK);
               	 		}
                    }
                  
                    nextEn=0;
                    viewid++;
                    
                }
                else if(viewid==prevselposition+toDisplay.length)
                {
                	
                	iconsep=selIconArr[prevselposition];
                	int offset=0;
                	if(iconsep!=null)
                	{
                		ImageHolder imageHolder = (ImageHolder) activityManager.getScreenHolder().getImageData().get(iconsep);
     					Bitmap ob = null;
     					if (imageHolder != null && imageHolder.imgArr != null){
     						ob = BitmapFactory.decodeByteArray(imageHolder.imgArr, offset, imageHolder.imgArr.length);
     						CustomListView cview = (CustomListView)v;
     						statView=v;
     						cview.setFocusImage(ob, prevselposition,false); 
     						cview.invalidate();
     					} 
     					else{
     						CustomListView cview = (CustomListView)v;
     						statView=v;
     						cview.setFocusImage(null, prevselposition,false); 
     						cview.invalidate();
     					}
     						
                	}	
					if(viewid==0)
                		 nextEn=0;
                    viewid++;     
                }
                else
                {
                    try{
                        prevselposition = checkNextEnabled();
                    }catch(Exception e){
                        
                    }
                          
                    nextEn = prevselposition;
                    viewid++;
                }
                    
            }
           
        }
 
        public void onChildViewRemoved(View arg0, View v)
        {
        }
 
    };


	/**
	 * Flips the checkbox at position through multiAdapter, which exists only after a type 8 build.
	 */
	@Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        
        multiAdapter.toggle(position);
    }
   
	/**
	 * Names and icon names of the sliding panel's buttons, filled by getSlidingViewForPageAdapter
	 * or getSlidingView; resetSliding reads the icon names.
	 */
	private String[] slideMenuToDisplay;
	private String[] slideMenuIconArr;
	private String[] slideMenuSelIconArr;
	/**
	 * Static: holds the drawer from the last sliding build.
	 */
	public static SlidingDrawer slidingDrawer;
	/**
	 * Handle and background icon names, split from the holder's icon value at |.
	 */
	private String[] slidingBackground;
	/**
	 * Checked flag per row of the type 8 list, shared by OnItemCheckListener and the adapter.
	 */
	public static SparseBooleanArray checkedItemPositions;
	private String[] floatMenuToDisplay;
	private String[] floatMenuIconArr;
	Button slideHandleButton;
	/**
	 * Default title heights used when the app sets no menu height: 65 when the display density is
	 * 1.5, 35 otherwise.
	 */
	private int defMenuHeight=35;
	private int defMenuHeightHighDensity=65;
	
    /**
     * Get a reference the underlying menu list
     * @return the menu list
     */
    public ListView getListView() {
        return listView;
    }
    /**
     * Set the underlying menu list
     * @param listView
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * The handle button's icon resource, put back whenever the drawer opens or closes.
     */
    private int layoutImageId=0;

   
    /**
     * Inflates the sliding drawer for holder trs into fullLayout. It sets its icons, adds one
     * positioned image button per menu row, and wires the drawer's open, close and scroll events
     * to sounds and button resets. The returned drawer is also kept in the static slidingDrawer.
     */
    public View getSlidingViewForPageAdapter(WidgetHolder trs,RelativeLayout fullLayout ) 
	{
		activityinstance=mainActivity;
		this.widgetHolder = trs;
		LayoutInflater slidelayout = mainActivity.getLayoutInflater();
		int slideli = R.layout.emkit_sliding;
		View slideView = slidelayout.inflate(slideli, null);
		// The holder's x, y, width and height are all applied as padding.
		slideView.setPadding(trs.getWp().getX(), trs.getWp().getY(), trs.getWp().getWidth(), trs.getWp().getHeight());
		fullLayout.addView(slideView);
		
		linLayout = (LinearLayout) slideView.findViewById(R.id.contentLayout);
		Logger.d(TAG, "linLayout"+linLayout);
		relLayout = new RelativeLayout(mainActivity);
		
		String iconImageId = trs.getIcon();
		Logger.d(TAG, "iconImageId==="+iconImageId);
		slidingBackground = new String[2];
		// An icon value "h|b" names the handle icon h and the content background b, each after
		// replaceIconName. Without |, both names stay null and are passed on as null.
		if(iconImageId!=null && iconImageId.length()>0 && iconImageId.indexOf("|")!=-1)
			slidingBackground = Utility.tokenize(iconImageId, "|");

		String backgroundIcon = ActivityManager.replaceIconName(slidingBackground[1]);
		Logger.d(TAG, "backgroundIcon "+backgroundIcon);
		int backgroundIconId=Utility.getresourceId(backgroundIcon, mainActivity);
		linLayout.setBackgroundResource(backgroundIconId);

		slideHandleButton = (Button) slideView.findViewById(R.id.slideHandleButton);
		slidingDrawer = (SlidingDrawer) slideView.findViewById(R.id.SlidingDrawer);
 
		String IconId = ActivityManager.replaceIconName(slidingBackground[0]);
		layoutImageId=Utility.getresourceId(IconId, mainActivity);
		slideHandleButton.setBackgroundResource(layoutImageId);

		slideMenuToDisplay = new String[trs.menuHolder.length];
		slideMenuIconArr = new String[trs.menuHolder.length];
		slideMenuSelIconArr = new String[trs.menuHolder.length];
		menuButtons = new ImageButton[trs.menuHolder.length];
		for (int i = 0; i < slideMenuToDisplay.length; i++) 
		{
			slideMenuToDisplay[i] = trs.menuHolder[i].getName();
			slideMenuIconArr[i] = ActivityManager.replaceIconName(trs.menuHolder[i].getIcon());
			slideMenuSelIconArr[i] = ActivityManager.replaceIconName(Utility.getOnImageIcons(trs.menuHolder[i].getIcon()));
			if (slideMenuIconArr[i] != null) 
			{
				ButtonIcon = Utility.getresourceId(slideMenuIconArr[i], mainActivity);
				
			}
			menuButtons[i] = new ImageButton(mainActivity.getApplicationContext());
			if (slideMenuSelIconArr[i] != null) 
			{
				ButtonSelIcon = Utility.getresourceId(slideMenuSelIconArr[i], mainActivity);
			}
			// Resource ids of 0 or -1 are not applied, leaving the button's default background.
			if (ButtonIcon != 0 && ButtonIcon != -1) {
				menuButtons[i].setBackgroundResource(ButtonIcon);
			}
			
			menuRowLayout=new RelativeLayout(mainActivity);
			// Each button sits in its own RelativeLayout, sized by the row's width and height and
			// offset by the row's x and y through padding.
			menuRowLayout.addView(menuButtons[i], trs.menuHolder[i].getWp().getWidth(), trs.menuHolder[i].getWp().getHeight());
			menuRowLayout.setPadding(trs.menuHolder[i].getWp().getX(), trs.menuHolder[i].getWp().getY(), 0, 0);
			// clickI and Buttonsel are copied into finals so each listener keeps its own row and
			// selected icon.
			final int clickI=i;
			final int Buttonsel=ButtonSelIcon;
			
			menuButtons[i].setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					
					// selbutton says that some button shows its selected icon; resetSliding puts
					// every normal icon back before the tapped one is marked.
					if(selbutton){
						resetSliding();
						selbutton=false;
					}
					v.setBackgroundResource(Buttonsel);
					v.invalidate();
					
					// A new Slidehandler carries the row, but slidestarter is a single Thread
					// field. The first tap starts it and acts on the repost 1 ms later; each later
					// tap gets IllegalThreadStateException and acts at once.
					Slidehandler slide=new Slidehandler();
					slide.setIndex(clickI);
					slide.sendEmptyMessage(0);
					
					selbutton=true;
				}
			});
			
			relLayout.addView(menuRowLayout);
		}
		linLayout.addView(relLayout);
		//Set the sliding
		activityManager.getSlidingSound().initSounds(mainActivity.getBaseContext());
		// Two sounds are looked up by resource name and registered as ids 1 and 2.
		int slidingSound_1 = Utility.getresourceId("a3021", mainActivity);
		int slidingSound_2 = Utility.getresourceId("a3022", mainActivity);
		activityManager.getSlidingSound().addSlidingSound(1, slidingSound_1);
		activityManager.getSlidingSound().addSlidingSound(2, slidingSound_2);
		// Opening or closing refreshes the sound settings, restores the handle icon and clears the
		// button selection.
		slidingDrawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {
			
			@Override
			public void onDrawerOpened() {
				activityManager.findSoundSettings();
				slideHandleButton.setBackgroundResource(layoutImageId);
				resetSliding();
				
			}
		});

		slidingDrawer.setOnDrawerCloseListener(new OnDrawerCloseListener() {
			
			@Override
			public void onDrawerClosed() {
				 
				activityManager.findSoundSettings();
				slideHandleButton.setBackgroundResource(layoutImageId);
				resetSliding();
			}
		});
		slidingDrawer.setOnDrawerScrollListener(new OnDrawerScrollListener() {
			
			@Override
			public void onScrollStarted() {

				activityManager.findSoundSettings();
				// Sound 1 plays when a drag starts from closed, sound 2 when it starts from open.
				if(slidingDrawer.isOpened()==false)
				{
					activityManager.getSlidingSound().playSlidingSound(1);
					
				}
				else
				{
					activityManager.getSlidingSound().playSlidingSound(2);
		
				}
			}

			@Override
			public void onScrollEnded() {

				activityManager.findSoundSettings();
			}
		});
		return slidingDrawer;
	}
		 
	/**
	 * Builds the same panel as getSlidingViewForPageAdapter, for the holder at
	 * ActivityManager.slidingK, added to the manager's full layout. widgetHolder is not set here,
	 * so Slidehandler uses the slidingK holder unless a page-adapter build set widgetHolder
	 * earlier.
	 */
	public View getSlidingView() 
	{
		activityinstance=mainActivity;
		LayoutInflater inflater = mainActivity.getLayoutInflater();
		View slideView = inflater.inflate(R.layout.emkit_sliding, null);
		slideView.setPadding(activityManager.getScreenHolder().widgetHolder[ActivityManager.slidingK].getWp().getX(),
				activityManager.getScreenHolder().widgetHolder[ActivityManager.slidingK].getWp().getY(), 
				activityManager.getScreenHolder().widgetHolder[ActivityManager.slidingK].getWp().getWidth(),
				activityManager.getScreenHolder().widgetHolder[ActivityManager.slidingK].getWp().getHeight());
		activityManager.getFullLayout().addView(slideView);

		// These lookups search the whole activity window, not just slideView, and return the first
		// view found with each id.
		linLayout = (LinearLayout) mainActivity.findViewById(R.id.contentLayout);
		relLayout = new RelativeLayout(mainActivity);
		String iconImageId = activityManager.getScreenHolder().widgetHolder[ActivityManager.slidingK].getIcon();
		slidingBackground = new String[2];
		if(iconImageId!=null && iconImageId.length()>0 && iconImageId.indexOf("|")!=-1)
			slidingBackground = Utility.tokenize(iconImageId, "|");

		String backgroundIcon = ActivityManager.replaceIconName(slidingBackground[1]);
		int backgroundIconId=Utility.getresourceId(backgroundIcon, mainActivity);
		linLayout.setBackgroundResource(backgroundIconId);

		slideHandleButton = (Button) mainActivity.findViewById(R.id.slideHandleButton);
		slidingDrawer = (SlidingDrawer) mainActivity.findViewById(R.id.SlidingDrawer);
 
		String IconId = ActivityManager.replaceIconName(slidingBackground[0]);
		layoutImageId=Utility.getresourceId(IconId, mainActivity);
		slideHandleButton.setBackgroundResource(layoutImageId);

		slideMenuToDisplay=new String[activityManager.getScreenHolder().widgetHolder[ActivityManager.slidingK].menuHolder.length];
		slideMenuIconArr=new String[activityManager.getScreenHolder().widgetHolder[ActivityManager.slidingK].menuHolder.length];
		slideMenuSelIconArr = new String[activityManager.getScreenHolder().widgetHolder[ActivityManager.slidingK].menuHolder.length];
		menuButtons = new ImageButton[activityManager.getScreenHolder().widgetHolder[ActivityManager.slidingK].menuHolder.length];
		for (int i = 0; i < slideMenuToDisplay.length; i++) 
		{
			slideMenuToDisplay[i] = activityManager.getScreenHolder().widgetHolder[ActivityManager.slidingK].menuHolder[i].getName();
			slideMenuIconArr[i] = ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[ActivityManager.slidingK].menuHolder[i].getIcon());
			slideMenuSelIconArr[i] = ActivityManager.replaceIconName(Utility.getOnImageIcons(activityManager.getScreenHolder().widgetHolder[ActivityManager.slidingK].menuHolder[i].getIcon()));
			if (slideMenuIconArr[i] != null) 
			{
				ButtonIcon = Utility.getresourceId(slideMenuIconArr[i], mainActivity);
				
			}
			menuButtons[i] = new ImageButton(mainActivity.getApplicationContext());
			if (slideMenuSelIconArr[i] != null) 
			{
				ButtonSelIcon = Utility.getresourceId(slideMenuSelIconArr[i], mainActivity);
			}
			if (ButtonIcon != 0 && ButtonIcon != -1) {
				menuButtons[i].setBackgroundResource(ButtonIcon);
			}
			
			menuRowLayout=new RelativeLayout(mainActivity);
			
			menuRowLayout.addView(menuButtons[i], activityManager.getScreenHolder().widgetHolder[ActivityManager.slidingK].menuHolder[i].getWp().getWidth(), activityManager.getScreenHolder().widgetHolder[ActivityManager.slidingK].menuHolder[i].getWp().getHeight());
			menuRowLayout.setPadding(activityManager.getScreenHolder().widgetHolder[ActivityManager.slidingK].menuHolder[i].getWp().getX(), activityManager.getScreenHolder().widgetHolder[ActivityManager.slidingK].menuHolder[i].getWp().getY(), 0, 0);
			final int clickI=i;
			final int Buttonsel=ButtonSelIcon;
			
			menuButtons[i].setOnClickListener(new OnClickListener()
			{
				public void onClick(View v) {
					
					if(selbutton){
						resetSliding();
						selbutton=false;
					}
					v.setBackgroundResource(Buttonsel);
					v.invalidate();
					
					Slidehandler slide=new Slidehandler();
					slide.setIndex(clickI);
					slide.sendEmptyMessage(0);
					
					selbutton=true;
				}
			});
			
			relLayout.addView(menuRowLayout);
		}
		linLayout.addView(relLayout);
		//Set the sliding
		activityManager.getSlidingSound().initSounds(mainActivity.getBaseContext());
		int slidingSound_1 = Utility.getresourceId("a3021", mainActivity);
		int slidingSound_2 = Utility.getresourceId("a3022", mainActivity);
		activityManager.getSlidingSound().addSlidingSound(1, slidingSound_1);
		activityManager.getSlidingSound().addSlidingSound(2, slidingSound_2);
		slidingDrawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {
			
			@Override
			public void onDrawerOpened() {
				activityManager.findSoundSettings();
				slideHandleButton.setBackgroundResource(layoutImageId);
				resetSliding();
				
			}
		});

		slidingDrawer.setOnDrawerCloseListener(new OnDrawerCloseListener() {
			
			@Override
			public void onDrawerClosed() {
				 
				activityManager.findSoundSettings();
				slideHandleButton.setBackgroundResource(layoutImageId);
				resetSliding();
			}
		});
		slidingDrawer.setOnDrawerScrollListener(new OnDrawerScrollListener() {
			
			@Override
			public void onScrollStarted() {

				activityManager.findSoundSettings();
				if(slidingDrawer.isOpened()==false)
				{
					activityManager.getSlidingSound().playSlidingSound(1);
					
				}
				else
				{
					activityManager.getSlidingSound().playSlidingSound(2);
		
				}
			}

			@Override
			public void onScrollEnded() {

				activityManager.findSoundSettings();
			}
		});
		return slidingDrawer;
	}  
    
    
    /**
     * Handles a sliding button tap. Once slidecheck is 2, it sets the selected index to clickI and
     * runs that row's action from widgetHolder when set, else from the slidingK holder.
     */
    public class Slidehandler extends Handler {
        int clickI = 0;
        public void setIndex(int clickI) {
            this.clickI = clickI;
        }
     
        @Override
        public void handleMessage(Message msg) {
            try {
            	slidestarter.start();
            	sendEmptyMessageDelayed(0,1);   
            }
            catch (IllegalThreadStateException e)
            {
            	slidecheck = 2;
            }

            try
            {            	            	
				if(slidecheck == 2)
				{
				    activityManager.setMenuSelIdx(clickI);
			            	
	            	if(widgetHolder !=null){
	            	    // widgetHolder is set only by getSlidingViewForPageAdapter, so panels
	            	    // built by getSlidingView fall back to the slidingK holder.
	            	    activityManager.handleActionIdEvt(widgetHolder.menuHolder[clickI],clickI,false);
	            	}else{
	            	    activityManager.handleActionIdEvt(activityManager.getScreenHolder().widgetHolder[ActivityManager.slidingK].menuHolder[clickI],clickI,false);
	            	}				
				}							
				
			}catch (Exception e) {}
		}
    }
    /**
     * Spins until a 1 ms timer sets slidecheck to 1 or the thread is interrupted, then sets it to
     * 2. As one Thread field it can run once per instance.
     */
    Thread slidestarter= new Thread ()
    {
    	public void run()
    	{
    		Timer tim = new Timer();
    		tim.schedule(new TimerTask(){
    			public void run()
    			{	
    				slidecheck=1;
    			}
    		},1);	
    		while(slidecheck==0 && !currentThread().isInterrupted()){
    		}	
    		tim.cancel();
    		slidecheck=2;
    	}
    };
    
    /**
     * volatile so the spin loop in slidestarter sees the timer thread's write.
     */
    volatile int slidecheck=0;

    
    /**
     * Restores each sliding button's normal icon. slideMenuToDisplay is null until a sliding
     * build, so calling this earlier throws.
     */
    public void resetSliding(){
    	for (int i = 0; i < slideMenuToDisplay.length; i++) 
		{
    		if (slideMenuIconArr[i] != null) 
			{
				ButtonIcon = Utility.getresourceId(slideMenuIconArr[i], mainActivity);
			}
			if (ButtonIcon != 0 && ButtonIcon != -1) {
				menuButtons[i].setBackgroundResource(ButtonIcon);
			}
    	}
    }
    
    /**
     * Each sliding build replaces this with one button per menu row.
     */
    ImageButton[] menuButtons=new ImageButton[10];
	/**
	 * Resource ids last looked up while building or resetting sliding buttons, shared across rows.
	 */
	private int ButtonIcon=0;
	private int ButtonSelIcon=0;
	private boolean selbutton=false;

	/**
	 * Creates a new SoundManager on each call, registers one resource path as id 1 and plays it.
	 * Types other than 1 and 2 leave the path empty.
	 */
	public void playSound(int type){
		
		SoundManager mSoundManager=new SoundManager(activityManager);
		String path="";
		
		switch (type) {
		case 1:
			path="android.resource://" + mainActivity.getPackageName() + "/" + Utility.getresourceId("3021", mainActivity);
			break;
		case 2:
			path="android.resource://" + mainActivity.getPackageName() + "/" + Utility.getresourceId("3022", mainActivity);
			break;
		default:
			break;
		}
		mSoundManager.addSound(1, path);
		mSoundManager.playSound(1);
	}

	 /**
	  * Rows of the type 7 list: the name cut to 20 characters, the address to 30, and the star,
	  * money and dining icons in icon1 to icon3. Example: a 25-character name shows its first 20
	  * characters. The icons are decoded from the screen's image data on every getView.
	  */
	 public class EfficientAdapter extends BaseAdapter {
		Context activityinstance = mainActivity.getApplicationContext();

		 public EfficientAdapter(Context context) {
	            mInflater = LayoutInflater.from(context);
	        }
		
		public int getCount() {
			return toDisplay.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		
		
		 private LayoutInflater mInflater;
		 
		 public View getView(int position, View convertView, ViewGroup parent) {
	            	        
	        	try {
	        	
	        		// Positions past the row count fall back to row 0.
	        		if(position>=toDisplay.length)
	    				position=0;
	        		
	        		Bitmap bitMapMoney = null;
	        		Bitmap bitMapStar = null;
	        		Bitmap bitMapsp = null;
	        		int offset = 0;
	        		
	        		if(moneyIcon[position]!=null){
		        		ImageHolder imageHolder = (ImageHolder)activityManager.getScreenHolder().getImageData().get(moneyIcon[position]);
		        		if (imageHolder != null)
		        			bitMapMoney = BitmapFactory.decodeByteArray(imageHolder.imgArr, offset, imageHolder.imgArr.length);
	        		}
	        		
	        		
	        		if(starIcon[position]!=null){
		        		ImageHolder imageHolder = (ImageHolder)activityManager.getScreenHolder().getImageData().get(starIcon[position]);
		        		if (imageHolder != null)
		        			bitMapStar = BitmapFactory.decodeByteArray(imageHolder.imgArr, offset, imageHolder.imgArr.length);
	        		}
	        		
	        		
	        		if(diningIcon[position]!=null){
		        		ImageHolder imageHolder = (ImageHolder)activityManager.getScreenHolder().getImageData().get(diningIcon[position]);
		        		if (imageHolder != null)
		        			bitMapsp = BitmapFactory.decodeByteArray(imageHolder.imgArr, offset, imageHolder.imgArr.length);
	        		}
	        		ViewHolder holder;
	        		
	        		// Inflates emkit_iconlayout only when no recycled view is given and keeps its
	        		// children in a ViewHolder tag, so later calls skip findViewById.
	        		if (convertView == null) {
	                    convertView = mInflater.inflate(R.layout.emkit_iconlayout, null);
	                    
	                    holder = new ViewHolder();
	                    holder.text1 = (TextView) convertView.findViewById(R.id.text1);
	                    holder.text2 = (TextView) convertView.findViewById(R.id.text2);
	                    holder.icon1 = (ImageView) convertView.findViewById(R.id.icon1);
	                    holder.icon2 = (ImageView) convertView.findViewById(R.id.icon2);
	                    holder.icon3 = (ImageView) convertView.findViewById(R.id.icon3);
	                    
	                    convertView.setTag(holder);
	                } else {
	                    holder = (ViewHolder) convertView.getTag();
	                }
					
					String menuText=toDisplay[position];
					if(menuText.length()>20)
						menuText=menuText.substring(0,20);
					holder.text1.setText(menuText);
					
					String address=addressToDisplay[position];
					// A null address is set as it is; only longer addresses are cut.
					if(address!=null && address.length()>30)
						address=address.substring(0,30);
					holder.text2.setText(address);
					
					
					holder.icon1.setImageBitmap(bitMapStar);
					holder.icon2.setImageBitmap(bitMapMoney);
					holder.icon3.setImageBitmap(bitMapsp);

            	
            	} catch (Exception e) {
                    e.printStackTrace();
                }
            	
                return convertView;
            }
            
            /**
             * Holds the five child views of one inflated row.
             */
            class ViewHolder {
                TextView text1;
                TextView text2;
                ImageView icon1;
                ImageView icon2;
                ImageView icon3;
            }
	}
    
	/**
	 * Device width minus a margin (30 px in orientations 2 and 4, 20 otherwise) and one horizontal
	 * spacing, divided by the first icon's width with integer division. Example: width 480,
	 * spacing 10 and icon width 100 in portrait give (480-20-10)/100 = 4. An iconWidth[0] of 0
	 * throws ArithmeticException.
	 */
	public int getGridColNo(){
		
		// Number of columns that fit into the device width
		int no = 0;
		if((activityManager.getOrientation() == 2) || (activityManager.getOrientation() == 4))
			no= ((Utility.getDEVICE_WIDTH()-30)-horzontalSpacing)/iconWidth[0];
		else
		    no= ((Utility.getDEVICE_WIDTH()-20)-horzontalSpacing)/iconWidth[0];
		    
	    return no;
	
	}
	
  
	
	/**
	 * Row count of the last menu built.
	 */
	public int getCount() {
		return toDisplay.length;
	}
 
	/**
	 * A null enable value counts as enabled. Otherwise a value starting with "@@" is first
	 * resolved through the data dictionary, and only an integer value of 1 enables the row: "1" is
	 * enabled, "0" and "2" are not.
	 */
	private boolean menuEnable(int position) {
        boolean enable=true;
        if(isMenuEnable[position]!=null){
            String enableVal=isMenuEnable[position];
            if(enableVal.startsWith("@@")){
                enableVal=getColValue(enableVal);
            }
            int c=Utility.getIntVal(enableVal);
            
            if(c==1)
                enable=true;
            else
                enable=false;
        }
        
        return enable;
    }
	
	/**
	 * Method to get the column value.
	 * 
	 * @param cols the cols
	 * @return the col value
	 */
    private String getColValue(String cols) {
		  
		// Replaces only the first @@name@@ pair with the dictionary value of name and keeps the
		// text around it. Example: "Total @@amt@@ due" with amt set to 5 gives "Total 5 due". A
		// lone @@ is left as it is.
		if(cols.contains("@@"))
		{
				int startIdx=cols.indexOf("@@");
				int endIdx=-1;
				if(startIdx!=-1){
					endIdx=cols.indexOf("@@",startIdx+2);
				}
				  	if(startIdx!=-1 && endIdx !=-1)
				  	{
				  		String cVal= cols.substring(startIdx+2,endIdx);
				  		if(cVal!=null){
				  			cols=cols.substring(0,startIdx)+ activityManager.getDataDicitionary().getVariable(cVal)+cols.substring(endIdx+2);
						}
				  	}	        		
		}  
		return cols;

   }
 
	
	public void setWidgetProperties(int i) {
	    // Orientation 1 reads the portrait properties, every other value the landscape ones;
	    // fontHeight comes from the portrait properties either way.
	    if(activityManager.getOrientation() == 1)
	    {
    		x_pos = activityManager.getScreenHolder().widgetHolder[i].getWp().getX();
            y_pos = activityManager.getScreenHolder().widgetHolder[i].getWp().getY();
            width = Utility.getOppValue(x_pos, activityManager.getScreenHolder().widgetHolder[i].getWp().getWidth(), Utility.getDEVICE_WIDTH());
            height = Utility.getOppValue(y_pos, activityManager.getScreenHolder().widgetHolder[i].getWp().getHeight(), Utility.getDEVICE_HEIGHT());
            fontHeight=activityManager.getScreenHolder().widgetHolder[i].getWp().getInputMaxSize();
            getBgClr(i);
	    }
	    else
	    {

	    		x_pos = activityManager.getScreenHolder().widgetHolder[i].getLwp().getX();
	            y_pos = activityManager.getScreenHolder().widgetHolder[i].getLwp().getY();
	            width =  Utility.getOppValue(x_pos, activityManager.getScreenHolder().widgetHolder[i].getLwp().getWidth(), Utility.getDEVICE_WIDTH());
	            height = Utility.getOppValue(y_pos, activityManager.getScreenHolder().widgetHolder[i].getLwp().getHeight(), Utility.getDEVICE_HEIGHT());
	            fontHeight=activityManager.getScreenHolder().widgetHolder[i].getWp().getInputMaxSize();
	            verticalSpacing += 10;
	            getBgClr(i);
	    }
	}
 
	public void getBgClr(int i){
		// Both branches give Color.TRANSPARENT, whatever the holder's useBg value.
		if(activityManager.getScreenHolder().widgetHolder[i].getWp().getUseBg()==1){
			bgClr=Color.TRANSPARENT;
		}else{
			bgClr=Color.TRANSPARENT;
		}

	}
	/**
	 * Title TextView currently selected. Row 0's CustomListView sets it on the first build, and
	 * taps on rows without a selected icon replace it.
	 */
	public TextView tv=null;
	
	/**
	 * 0 until row 0 has been built after menuItemDisplay; then 1, so the initial highlight happens
	 * once per list.
	 */
	private static int menuFlag=0;
	/**
	 * Row views by position, filled by CustomListAdapter.getView and read by the highlight code
	 * and the key and hierarchy listeners. Only menuItemDisplay and type 17 allocate it.
	 */
	private View[] menuView=null;

	/**
	 * Creates a new CustomListView on every getView, even when a recycled view is passed; in that
	 * case only the title is set again through setTitle. Each built row is stored in menuView so
	 * the highlight code can reach it by position.
	 */
	private class CustomListAdapter extends BaseAdapter {
		Context context;
		public CustomListAdapter(Context context) {
			this.context = context;
		}
		public int getCount() {
			return toDisplay.length;
		}
		/**
		 * Returns the last row built for position, or null before getView has made it.
		 */
		public View getView(int position) {
			return menuView[position];
		}
		public Object getItem(int position) {
			return toDisplay[position];
		}
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}
		public CustomListView getListview(int position) {
			return (CustomListView)menuView[position];
		}
		WidgetHolder wHold=null;
		
		public View getView(int position, View v, ViewGroup parent) {
		    CustomListView listView=null;
			try {
				if(position>=toDisplay.length)
					position=0;
				String sType = toDisplay[position];    
				int offset = 0;
				if(!(iconArr[position]==null || iconArr[position].equalsIgnoreCase(""))) 
				{
					// A row's icon is decoded into the ActivityManager's bmImg slot when the image
					// data holds its name; otherwise the slot keeps an earlier bitmap or null.
					// bmImg needs one slot per row, as allocated by menuItemDisplay and type 17.
					if(activityManager.getScreenHolder().getImageData().get(iconArr[position])!=null)
					{
					    String iconsep=iconArr[position];    
					    ImageHolder imageHolder = (ImageHolder) activityManager.getScreenHolder().getImageData().get(iconsep);
					    if (imageHolder.imgArr != null)
					    	activityManager.bmImg[position]= BitmapFactory.decodeByteArray(imageHolder.imgArr, offset, imageHolder.imgArr.length);
					} 
				}
                // v is null when the list has no recycled view to offer.
                if(v == null)
				{
                    if(activityManager.bmImg[position] != null)
    				{					
                        listView = new CustomListView(context, sType,activityManager.bmImg[position],position);
                        listView.setGravity(Gravity.CENTER);
                        
                        // The enabled state follows menuEnable when an enable value exists;
                        // without one the view stays enabled.
                        if(isMenuEnable[position]!=null && isMenuEnable[position]!="")
                        {
                            if(menuEnable(position))
                                listView.setEnabled(true);
                            else
                                listView.setEnabled(false);
                        }
                            
    				}					
    				else
    				{
                        listView = new CustomListView(context, sType,null,position); 
                        
                        if(isMenuEnable[position]!=null && isMenuEnable[position].trim()!="")
                        {
                            if(menuEnable(position))
                                listView.setEnabled(true);
                            else
                                listView.setEnabled(false);
                        }
                            
                        
    				}
    				
				}
				else
				{
                    listView = new CustomListView(context, sType,null,position);
					// A recycled call still builds a new row without a bitmap; setTitle then
					// applies the name and the icon resource to it.
					listView.setTitle(sType,activityManager.bmImg[position],iconArr[position]);
                    
                    if(isMenuEnable[position]!=null && isMenuEnable[position].trim()!="")
                    {
                        if(menuEnable(position))
                            listView.setEnabled(true);
                        else
                            listView.setEnabled(false);
                    }
                        

				}
                    
				menuView[position] = listView;
                // Only the first build of row 0 after menuFlag is cleared selects it. It gets the
                // selection colour unless it has an icon and the screen has no property; the
                // selected index becomes 0 and its other info is saved.
                if (position == 0 && menuFlag == 0) 
                {
                    boolean tempFlag = false;
                    if (iconArr[position] != null && iconArr[position].length() > 0)
                    {
                        if (activityManager.getScreenHolder().getProperty() == null)
                            tempFlag = true;
                    }
                    if (!tempFlag && menuEnable(position))
                    { 
                        if(activityManager.getAppDetails().getMenuselbg() != 0){
                        	listView.setBackgroundColor(activityManager.getAppDetails().getMenuselbg());
                        }else{
                        	listView.setBackgroundColor(Color.BLACK);
                        }                            
                    }
                    activityManager.setMenuSelIdx(position);
                    menuFlag = 1;
                    try{
                        activityManager.otherInfoSave(activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder().getInitialfocus()].menuHolder[activityManager.getMenuSelIdx()].getOtherinfo());
                    } catch (Exception e) {
                    }
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
			return listView;
		}
	}

	/**
	 * Static room for 10 bitmaps; getSelectedReflection writes one per row, overwriting the
	 * previous call's bitmaps.
	 */
	public static Bitmap [] ArrBitMap=new Bitmap[10] ;
  
    /**
     * For each row, loads the resource named "a" plus the selected-icon name and returns it with a
     * faded mirror image below. Example: a 100x80 icon gives a 100x160 RGB_565 bitmap, with a 4 px
     * band at y 80 and the flipped copy drawn from y 84.
     */
    public Bitmap[] getSelectedReflection() 
    {
        for(int i=0;i<toDisplay.length;i++)
        {
        	int selImageId = Utility.getresourceId("a" + selIconArr[i], mainActivity);
            Bitmap originalImage = BitmapFactory.decodeResource(mainActivity.getResources(),selImageId);
            
            int width = originalImage.getWidth();
            int height = originalImage.getHeight();
            Matrix matrix = new Matrix();
            // preScale(1, -1) flips the image vertically.
            matrix.preScale(1, -1);
             
            Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, 0, width, height, matrix, true);
            Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height+height), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmapWithReflection);
            // Draw the original image
            canvas.drawBitmap(originalImage, 0, 0, null);
          
            Paint deafaultPaint = new Paint();
            canvas.drawRect(0, height, width, height + 4, deafaultPaint);
 
            // Draw the reflection
            canvas.drawBitmap(reflectionImage, 0, height + 4, null);
 
            Paint paint = new Paint();
            LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0,
                  bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x40ffffff,
                  Shader.TileMode.CLAMP);
            paint.setShader(shader);
            // DST_IN keeps the pixels already drawn, scaled by the gradient's alpha, from 0x70 at
            // the image's lower edge to 0x40 further down, so the mirror copy is dimmed.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // Draw the linear shader
            canvas.drawRect(0, height, width,bitmapWithReflection.getHeight() + 4, paint);
            ArrBitMap[i]=bitmapWithReflection;
            
        }
        return ArrBitMap;
 
   }
 
	
    /**
     * Flips the stored flag for the tapped row.
     */
    protected AdapterView.OnItemClickListener OnItemCheckListener=new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
            if(checkedItemPositions.get(position))
                    checkedItemPositions.put(position, false);
            else    
                    checkedItemPositions.put(position, true);
        }
    };
    
    /**
     * Checkbox rows for type 8. getView casts the inflated row to CheckBox, so the layout's root
     * must be a CheckBox. Each checkbox's tag carries its position to onCheckedChanged, and at
     * most MAX_SELECTION counted rows may be checked.
     */
    public class EfficientMultiSelectionAdapter extends ArrayAdapter<String> implements CompoundButton.OnCheckedChangeListener {

        Context activityinstance = mainActivity.getApplicationContext();

        public EfficientMultiSelectionAdapter(Context context, int x,String[] list){
            super(context, x, list);
            // Replaces the checked array made by buildMenu, sized to toDisplay.
            checkedItemPositions = new SparseBooleanArray(toDisplay.length);
        }

        public int getCount() {
            return toDisplay.length;
        }

        public long getItemId(int position) {
            return position;
        }

        public boolean isChecked(int position) {
            // Positions never stored read as unchecked.
            return checkedItemPositions.get(position,false);
        }

        public void setChecked(int position, boolean isChecked) {
            checkedItemPositions.put(position,isChecked);
            
            // Redraws the rows so the checkboxes show the new state.
            notifyDataSetChanged();
        }

        public void toggle(int position) {
            setChecked(position, !isChecked(position));
        }

        
        /**
         * Example: with five counted rows checked, checking a sixth makes the count 6, which
         * undoes that check and shows the holder's error dialog.
         */
        private static final int MAX_SELECTION=5;
      
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            String updatecolvalue="";
            int cols=activityManager.getScreenHolder().widgetHolder[layoutIdx].getCols();
            // The count is rebuilt from scratch on each change, skipping rows named NEXT or
            // PREVIOUS in any letter case.
            selectionCount=0;
           // The tag holds the row position set in getView.
           checkedItemPositions.put((Integer) buttonView.getTag(), isChecked);
           for(int i=0;i<toDisplay.length;i++){        	 
        	   if(checkedItemPositions.get(i) && ! toDisplay[i].equalsIgnoreCase("NEXT") && ! toDisplay[i].equalsIgnoreCase("PREVIOUS") ){
        		   selectionCount++;
        		   if(selectionCount > MAX_SELECTION && isChecked){
        			   // Unchecking here fires onCheckedChanged again with false. That nested call
        			   // recounts without this row and rewrites the column before this call shows
        			   // the error and returns.
        			   buttonView.setChecked(false);
        			   checkedItemPositions.put((Integer) buttonView.getTag(), false);
        			   int errId=Utility.getIntVal(activityManager.getScreenHolder().widgetHolder[layoutIdx].getErridref());
        			   activityManager.showErrorDialog(errId, 1);
        			   return;
        		   }else{       			   
        			   // The column gets the did ids of all counted rows, each with a leading bar;
        			   // rows with ids 11 and 12 give "|11|12". It is rewritten after each counted
        			   // row and once more after the loop, so no counted row clears it.
        			   updatecolvalue+="|"+didId[i];
        		   		ActivityManager.updateDataDic(cols+"", 0, updatecolvalue);
        		   }
           }
           }
           ActivityManager.updateDataDic(cols+"", 0, updatecolvalue);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            
            CheckBox view = (CheckBox) super.getView(position, convertView, parent);
            // The tag is set before setChecked. A reused checkbox that still carries this listener
            // then reports its callback under the new position, with that position's stored value.
            view.setTag(position);
            view.setChecked(checkedItemPositions.get(position,false));
            view.setOnCheckedChangeListener(this);
            return view;
        }
    }

    /**
     * Row view most recently highlighted; resetOnImagesforOpticalMouse casts it to CustomListView
     * to restore its normal icon.
     */
    public static View statView=null;
    public static float prvTime=0;

    public static long delayTime=500;
   
    /**
     * Set to true when a type 15 carousel is built.
     */
    public static boolean scrollPress=false;

    
    /**
     * Carousel adapter. The constructor maps icon names to resource ids, createReflectedImages
     * builds one reflected ImageView per item, and getView hands those prebuilt views out.
     */
    public class ImageAdapter extends BaseAdapter {
	 
		private ImageView[] mImages;
		private FileInputStream fis;
        private Context mContext;
        
        /**
         * Sized from iconArr.length when the adapter is constructed, so iconArr must already hold
         * the carousel's icons.
         */
        private Integer[] mImageIds = new Integer[iconArr.length];
 
        int mGalleryItemBackground;
 
        public ImageAdapter(Context c) {
            mContext = c;
            mImages = new ImageView[mImageIds.length];
            // The ActivityManager keeps the original, flipped and combined bitmaps per item,
            // replaced on each construction.
            activityManager.origImages = new Bitmap[mImageIds.length];
        	activityManager.reflectImages = new Bitmap[mImageIds.length];
        	activityManager.combImages = new Bitmap[mImageIds.length];
 
            for(int i=0; i<iconArr.length;i++)
            {
            	// Names containing an "a" are resolved to resource ids; the rest get -1 and are
            	// loaded from image data by getBMP.
            	if(iconArr[i].indexOf("a")!=-1)
            		 mImageIds[i] = Utility.getresourceId(iconArr[i], mainActivity);
            	else
            		mImageIds[i] = -1;  
            }
        }
 
        public int getCount() {
            return iconArr.length;
        }
 
        public Object getItem(int position) {
            return position;
        }
 
        public long getItemId(int position) {
            return position;
        }
 
        public Bitmap getBMP(int imgId,int i)
        {
        	Bitmap b = null;
        	// Names starting with "a" load as app resources by the id from the constructor. Other
        	// names are built into an ImageHolder by the ActivityManager and decoded from its
        	// bytes.
        	if(iconArr[i].startsWith("a"))
                b = BitmapFactory.decodeResource(mainActivity.getResources(),imgId);
        	else
        	{
        		ByteArrayInputStream bis = null;
                try {
                	String iconname = iconArr[i];
					ImageHolder bgNewHolder = activityManager.formImageHolder(iconname, null);
					bis = new ByteArrayInputStream(bgNewHolder.imgArr,0,bgNewHolder.imgArr.length);
					BitmapFactory.Options options= new BitmapFactory.Options();
					// inPurgeable lets the system reclaim the decoded pixels and decode them again
					// from the input when needed.
					options.inPurgeable = true;
					b = Utility.getBitMap(bis, options);
				} catch (Exception e) {
					e.printStackTrace();
				}finally
				{
					try {
						bis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
        	}
			return b;
        }
        
        /**
         * In orientation 1 the whole image is flipped onto an ARGB_4444 canvas of height 2h+20; in
         * other orientations only the lower half is flipped, onto an ARGB_8888 canvas of height
         * h+h/2. Example: a 100x80 icon gives a 100x180 canvas in portrait, and a 40-row
         * reflection on a 100x120 canvas otherwise.
         */
        public boolean createReflectedImages()
        {
        	  //The gap we want between the reflection and the original image
        	   final int reflectionGap = Utility.reflectionGap;
        	   int index = 0;
        	   
        	   for (int imgId : mImageIds) {
        		 activityManager.origImages[index] = getBMP(imgId, index);   		
        	     int width = activityManager.origImages[index].getWidth();
        	     int height = activityManager.origImages[index].getHeight();
        		    

        	     Matrix matrix = new Matrix(); 
        	     matrix.preScale(1, -1); 
             
        	     //Create a Bitmap with the flip matrix applied to it.
        	     if(activityManager.getOrientation() == 1)
        	     {
        		    activityManager.reflectImages[index] = Bitmap.createBitmap(activityManager.origImages[index], 0,   0, width, height, matrix, false); 
        		    // ARGB_4444 uses half the memory per pixel of ARGB_8888.
        		    activityManager.combImages[index] = Bitmap.createBitmap(width, (height + height + 20), Bitmap.Config.ARGB_4444);  
        	     }
        	     else
        	     {
        	    	//Only the bottom half of the image is reflected
        	    	activityManager.reflectImages[index] = Bitmap.createBitmap(activityManager.origImages[index],   
        				0, height/2, width, height/2, matrix, false); 

        	    	activityManager.combImages[index] = Bitmap.createBitmap(width, (height/2 + height),   
        				Bitmap.Config.ARGB_8888);  
        	     }
            
        	     //Create a new Canvas with   the   bitmap that's big enough for 
        	     //the image plus gap plus reflection 
        	     Canvas canvas = new Canvas(activityManager.combImages[index]);  
        	     //Draw in the original image 
        	     canvas.drawBitmap(activityManager.origImages[index], 0, 0,   null); 
        	     //Draw in the gap 
        	     Paint deafaultPaint = new Paint(); 
            
        	     // The gap band is painted with a default Paint, which draws black.
        	     canvas.drawRect(0, height,width, height+reflectionGap,   deafaultPaint); 
            
        	     //Draw in the reflection 
        	     canvas.drawBitmap(activityManager.reflectImages[index], 0,   height+reflectionGap, null); 
        	     
        	     //Create a shader that is a linear gradient that covers  the reflection 
        	     Paint paint = new Paint(); 
        	     // With DST_IN, the reflection keeps the gradient's alpha, from 0x70 at the
        	     // image's lower edge to fully clear at the canvas bottom plus the gap, so it
        	     // fades out.
        	     LinearGradient shader = new
        	     LinearGradient(0, activityManager.origImages[index].getHeight(), 0,   activityManager.combImages[index].getHeight() +   reflectionGap, 
        	    		 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP); 
        	     //Set the paint to use this shader   (linear gradient)
        	     paint.setShader(shader);
        	     //Set the Transfer mode to be porter duff and destination in 
        	     paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN)); 
        	     //Draw a   rectangle using the paint with our linear gradient 
        	     canvas.drawRect(0, height, width,   
        	    		 activityManager.combImages[index].getHeight() + reflectionGap, paint); 
        	     //Set it to the ImageView 
        	     ImageView imageView = new ImageView(mContext);
        	     imageView.setImageBitmap(activityManager.combImages[index]);
        	     // Each carousel cell is 135x135, with the picture scaled down to fit inside it.
        	     imageView.setLayoutParams(new Gallery.LayoutParams(135, 135));
        	     imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        	     // index advances only here, keeping it in step with the order of mImageIds.
        	     mImages[index++] = imageView;
        	     
          }	
           return true;
        }
 
        public View getView(int position, View convertView, ViewGroup parent) {
        	// Returns the prebuilt view for each position and ignores convertView.
        	return mImages[position];
        }
 
        /**
         * Halves per step away from the centre: offset 0 gives 1, 1 gives 0.5, 2 gives 0.25.
         */
        public float getScale(boolean focused, int offset) {
            /* Formats the getView() to be a scale from 0f to 1f
               so the item at the centre is 1f and items either 
               side get smaller */
              
            /* Scale the size of the bitmap */
            return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
        }
    }
    /**
     * One menu row or grid cell. An icon view is made only when the row has an icon name and an
     * empty title. A text title is added only in list mode when no icon view exists, so a row
     * shows either its icon or its text.
     */
    private class CustomListView extends LinearLayout {
    	private TextView typeTitle;
    	private ImageView iconView;    	
    	Bitmap bitMap;
    	String title;
    	public CustomListView(Context context, String data,Bitmap bitmap,int index ) {
    		super(context);                
    		title=data;
    		bitMap=bitmap;
    		try{
    			if(iconArr[index] != null && title.equals("")){
    				 iconView = new ImageView(activityinstance);
                }
    			// A decoded bitmap is shown through the icon view made above, which exists only
    			// for rows with an icon name and an empty title.
    			if(bitmap!=null)
    			{
        		    BitmapDrawable bmd = new BitmapDrawable(bitmap);
        		    iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					// In list mode the bitmap is cropped to fill the row's width instead of being
					// fitted.
					if (!gridViewFlg) {
						iconView.setAdjustViewBounds(false);
						iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					}
        		    iconView.setImageDrawable(bmd);
        		    if(gridViewFlg) {
                        // In a grid, the cell takes the row's configured icon size as AbsListView
                        // layout parameters.
                        iconView.setLayoutParams(new AbsListView.LayoutParams(iconWidth[index], iconHeight[index]));
                        addView(iconView);
                    } else {
                        addView(iconView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));    
                    }	
    			}
    			else if(iconArr[index] != null && title.equals(""))
                {
    			    // The icon name is set as a resource background. The view is added only when
    			    // the name is not empty and is not one excluded resource name.
    			    iconView.setBackgroundResource(Utility.getresourceId(iconArr[index], mainActivity));
    					if(     (iconArr[index]!=null)
    							 &&(!iconArr[index].equalsIgnoreCase("")) 
    							 &&(!iconArr[index].equalsIgnoreCase("a5038_songretriever")) 	)
    					{
    		                if(gridViewFlg) {
                                iconView.setLayoutParams(new AbsListView.LayoutParams(iconWidth[index], iconHeight[index]));
                                addView(iconView);
                            } else {
                                addView(iconView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));    
                            }	
    					}
                }
    			if(!gridViewFlg && iconView==null){
    			    typeTitle=new TextView(context);
    			    typeTitle.setGravity(Gravity.CENTER_VERTICAL);
    			    // Text is two units above the app's large font size.
    			    typeTitle.setTextSize(activityManager.getAppDetails().getLargefont()+2);
    			    // An enabled row, one without an enable value included, draws white text; a
    			    // disabled one grey.
    			    if(menuEnable(index)){
    			    	typeTitle.setTextColor(Color.WHITE);
    			    }
    			    else{
    			    	typeTitle.setTextColor(Color.GRAY);
    			    }
                    
                    // Marquee Implementation
                    typeTitle.setHorizontallyScrolling(true);
                    // The marquee scrolls only while the TextView is selected and repeats up to 20
                    // times.
                    typeTitle.setMarqueeRepeatLimit(20);
                    typeTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);

                    String menuHeight=activityManager.getAppDetails().getMenuHeight();
                    // A configured menu height other than "-1" is parsed and used as the height in
                    // pixels. Otherwise the height is 65 at display density 1.5 and 35 elsewhere;
                    // rows with an empty title get no height.
                    if(menuHeight != null && !"-1".equals(menuHeight) &&  title != null && title.length()>0){
                    	typeTitle.setHeight(Integer.parseInt(menuHeight));
                    }
                    else if(title != null && title.length()>0){
						if(activityManager.getDisplayMet().density == 1.5){
							typeTitle.setHeight(defMenuHeightHighDensity);
						}else
						typeTitle.setHeight(defMenuHeight);
					}
                    // Two leading spaces indent the label; setTitle and setFocusImage use the same
                    // prefix.
                    typeTitle.setText("  "+title);
                    ActivityManager.print("adding the icon name............    "+title);
                    addView(typeTitle);

                    // Row 0 built while menuFlag is 0 starts selected, so its marquee runs and tv
                    // points at it for a later tap to deselect.
                    if(index == 0 && menuFlag == 0)
                    {                        
                        typeTitle.setSelected(true);
                        tv=typeTitle;
                    }
                                    
    			}
    			
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    		ActivityManager.print("inside the loop ");
    	}	
    	public void setTitle(String data, Bitmap bitMap,String iconName) {
    	    try{
	    	    ActivityManager.print("icon inside settitle()==============    "+iconName);
	  	        ActivityManager.print("title==============    "+data);
	            ActivityManager.print("gridViewFlg==============    "+gridViewFlg);
	            ActivityManager.print("typeTitle    ==============    "+typeTitle);
 	    	    // typeTitle exists only for list rows built without an icon view.
 	    	    if(typeTitle!=null){
 	    	    	
 	    	    	typeTitle.setText("  "+data);
 	    	        typeTitle.setHorizontallyScrolling(true);
 	    	        typeTitle.setMarqueeRepeatLimit(20);
 	    	        typeTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
  				}
 	    	   
 	    	    if(iconName!=null && !iconName.equalsIgnoreCase("")&& iconView!=null){
 	    	        iconView.setBackgroundResource(Utility.getresourceId(iconName, mainActivity));
 	    	    }
 	    	    
 	    	    ActivityManager.print("after finishing settitle.............");
    	    } catch (Exception e) {
    	        e.printStackTrace();
            }
    	}
    	
    	/**
    	 * Redraws a row as focused or reset. List titles are re-labelled and, in orientation 1,
    	 * resized. The icon comes from bitMap when one is given, else from the selected or normal
    	 * icon resource.
    	 */
    	public void setFocusImage(Bitmap bitMap,int index,boolean isResetFlag) {
            
            String iconVal=null;
            
            
            try{                
                ActivityManager.print("getfocus --------   pos-====    "+selIconArr[index]);
                if(activityManager.getOrientation() == 1)
                {
                    if(!gridViewFlg && typeTitle!=null){
                        // In orientation 1, list titles over 22 characters get the large font size
                        // plus 30 px of height, shorter ones plus 20. With a large font of 18, a
                        // 25-character title is 48 px high.
                        if(title.length()>22){
                          typeTitle.setHeight(activityManager.getAppDetails().getLargefont()+30);
                        }else{
                            typeTitle.setHeight(activityManager.getAppDetails().getLargefont()+20);
                        }
                    
                    }  
                }    
                if(!gridViewFlg)
                {
                		if(typeTitle != null)
                		{                			
                			typeTitle.setText("  "+title);
                		}    
                }
                      
          
                if(typeTitle!=null){
                    typeTitle.setHorizontallyScrolling(true);
                    typeTitle.setMarqueeRepeatLimit(20);
                    typeTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                }
  
                // A given bitmap replaces the icon view's image; rows without an icon view are
                // left unchanged by it.
                if(bitMap!=null){
                    BitmapDrawable bmd = new BitmapDrawable(bitMap);
                      
                    if(bmd != null && iconView!= null)
                    {                
                            iconView.setImageDrawable(bmd);
                    } 
                }else{
                    // With no bitmap, isResetFlag picks the normal icon from iconArr, otherwise
                    // the selected icon from selIconArr; a null name paints the icon view black.
                    if(isResetFlag)
                        iconVal=iconArr[index];
                    else
                        iconVal=selIconArr[index];

                    ActivityManager.print("iconVal===============    "+iconVal);
                    if(iconVal != null){
                        iconView.setBackgroundResource(Utility.getresourceId(iconVal, mainActivity));
                    }else{
                        iconView.setBackgroundColor(Color.BLACK);
                    }
                }
                    
            }catch(Exception e){
                e.printStackTrace();
            }
 
        }

	}
}
