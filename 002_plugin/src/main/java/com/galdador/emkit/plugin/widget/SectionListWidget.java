/*
 * Builds a two-section list view for a screen's menu widget of type 30. One section lists pending
 * items read from an XML file named by the widget's group, and the other is a history section
 * built from the screen's consecutive menu widgets, each widget supplying one text line of every
 * row. getSectionedView fills the static and instance arrays (toDisplay, the line arrays,
 * fontArray, mStrings) and sets layoutIdx, and only then builds ThumbTextAdapter, whose
 * constructor and getView read those arrays by row position. For menu types 19 and 30, dictionary
 * text from the pending file is picked by getSoftKeyData and parsed into the screen data by
 * readMultiDicData before the list is built. Taps go to ListViewClickListener, which highlights
 * the row, saves the history item's extra info and sends a message to handler. handler runs the
 * item's action once the starter thread has been started, so the first tap's action runs about 50
 * ms later and later taps run it at once.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.VideoView;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.handler.FileManager;
import com.galdador.emkit.plugin.holder.ImageHolder;
import com.galdador.emkit.plugin.holder.ScreenHolder;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.parser.DataParser;
import com.galdador.emkit.plugin.utils.ImageDownloader;
import com.galdador.emkit.plugin.utils.Utility;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Several arrays the adapter reads (fontArray, mainIcon and the other icon arrays) are static, so
 * every instance shares them, and a later call to getSectionedView on any instance replaces what
 * earlier adapters read.
 */
public class SectionListWidget {
	public static SparseBooleanArray checkedItemPositions;
	public static String[] diningIcon;
	public static int selectionCount = 0 ,prevselposition =0, positionHold = 0,menuk = 0;
	public static String[] fontArray;
	public static String[] isMenuEnable;	
	protected static final int VISIBLE = 0;
	protected static final int INVISIBLE = 1;
	protected static final int GONE = 2;
	public static int  viewid = 0;	
	public static View statView = null;
	public static int nextEn = 0;
	public static ImageView BorderCoverFlowImage = null;
	public static RelativeLayout carouselVideoLayout = null;
	public static VideoView carouselVideoView = null;
	public static int menuflag = 0;
	public static String[] mainIcon;
	public static String[] starIcon;
	public static String[] moneyIcon;
	public static String[] selIconArr;
	public static GIFView gif;
	Context activityinstance;

	private ActivityManager activityManager = null;
	private Activity mainActivity = null;
	private FileManager fileManager = null;
	MenuWidget.EfficientAdapter gridMenuAdapter = null;
	public int x_pos =0;
	public int y_pos = 0;
	public int width = 0;
	public int height = 0;
	public int bgClr = 0;
	public int fontHeight = 0;
	public int verticalSpacing = 10;
	public int horzontalSpacing = 10;
	public int layoutIdx = 0;
	public String[] toDisplay;
	public String[] toDisplay1;
	public String[] addressToDisplay;
	public String[] dateDisplay;
	public String[] toTextDisplay;
	public String[] pendingToDisplay;
	public String[] didId;
	public String[] toSoundDisplay;
	public String[] toSliceImageDisplay;
	public String[] toTextDisplay1;
	public String[] secondlineDisplay;
	public String[] thirdlineDisplay;
	public String[] fourthlineDisplay;
	public String[] fifthlineDisplay;
	public String[] pendingmainIcon;
	public int[] iconWidth;
	public int[] iconHeight;
	public String[] toSliceImageDisplay1;
	public String[] toDisplayPos;
	public String[] toTextDisplayPos;
	public String[] iconArr;
	public String[] soundArr;
	ImageView imView = null;
	ListView listView;
	GridView gridView;
	ThumbTextAdapter thumbTextAdapter=null;
	ListView gridListView,multiListView;
	CustomYoutubeAdapter customYoutubeAdapter=null;
	private MenuWidget.EfficientMultiSelectionAdapter multiAdapter;
	CoverFlow coverFlow;
	/**
	 * Volatile so that the busy loop in starter sees the timer thread's write of 1, and the
	 * handler sees the 2 written by either thread.
	 */
	volatile int check = 0;
	public int posi= 0 ;
	public boolean drawFlag = false;
	/**
	 * One slot per list row, written by ThumbTextAdapter.getView at the row's position and cleared
	 * by resetSelectionBar; getSectionedView sizes it to the history count plus the pending count.
	 */
	public View[] menuView = null;
	public TextView tv = null;

	/**
	 * The activity and the file manager are read from the manager once here and kept for the
	 * widget's life.
	 */
	public SectionListWidget(ActivityManager activityManager) {

		this.activityManager = activityManager;
		this.mainActivity = this.activityManager.getActivity();
		this.fileManager = this.activityManager.getFileManager();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
		multiAdapter.toggle(position);
	}

	public ListView getListView() {

		return listView;
	}

	public void setListView(ListView list) {

		this.listView = list;
	}


	public String[] getSoundArr() {

		return soundArr;
	}

	public void setSoundArr(String[] soundArr) {

	}

	/**
	 * Each pending row is a map with the keys "title" and "image", the form in which the pending
	 * section's adapter receives it through section_one.
	 */
	public Map<String, ?> createObject(String text1, String moneyIcons) {
		Map<String, String> item = new HashMap<String, String>();
		item.put("title", text1);
		item.put("image", moneyIcons);	 
		return item;
	}
	/**
	 * Per-line-slot font settings with one entry per fontArray slot, filled by
	 * ThumbTextAdapter.initThumb; a slot with no font file keeps a null typeface, size 0 and style
	 * 0.
	 */
	private Typeface[] mThumbTextAreaFont;
	public int[] mThumbTextAreaFontStyle;
	public int mTextAreaFontStyle = 0;
	private float thumbfontSize[];
	/**
	 * Last shadow values parsed in getView; they stay set for later rows when the app's shader
	 * details are empty.
	 */
	private float shaderRadius = 0, shaderDx = 0, shaderDy = 0;
	private String thumbLayoutType = null;
	private String[] mStrings = null;
	/**
	 * Character at which the dictionary lookup in getSoftKeyData starts; getSoftKeyData moves it
	 * to the character whose data it found, and getSectionedView sets it to '-' after the first
	 * load.
	 */
	char softKeyChar = 'p' ;
	ScreenHolder pendingscreenHolder = null;
	/**
	 * Returns the list view for the widget at index k of the current screen, or null when its menu
	 * type is not 30. The pending file is read first because pendingscreenHolder, taken from the
	 * screen data, supplies the pending rows and the extra length of the history arrays.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public View getSectionedView(int k)
	{
		boolean emptyPending = false;
		Hashtable soundData = new Hashtable();
		// The freshly made table is discarded; the screen data for the current screen id is used
		// instead, and FILEDATA and, for types 19 and 30, the parsed SCR entry are written into
		// it.
		soundData = activityManager.getScreenData(activityManager.getScreenHolder().getScreenid());

		try{
			WidgetHolder widgetHolder=activityManager.getScreenHolder().widgetHolder[k];
			String group = "pending";	
			// The group is replaced only when it contains "~". The second "|"-separated token then
			// names the file, so it needs at least two tokens. Any exception in this block sets
			// emptyPending, so the pending section is not shown.
			if(widgetHolder.getGroup() !=null && widgetHolder.getGroup().indexOf("~") !=-1 ){
				String[] groupValue = Utility.tokenize(widgetHolder.getGroup(),"|");
				String tmp = groupValue[1];
				group = tmp ;		
			}
			// With no "~" in the group this reads pending.xml; a null result marks the pending
			// section as empty.
			byte[] pendingFileArr = fileManager.getFileByteData(group+".xml");
			if(pendingFileArr !=null){
				emptyPending =false;
				soundData.put("FILEDATA", new String(pendingFileArr));
				if(widgetHolder.getType().equals("MENU"))
				{
					// Only types 19 and 30 parse dictionary data: the first character with data,
					// starting at softKeyChar, is picked, and its text is parsed into
					// widgetHolder[1] of the SCR entry.
					if(widgetHolder.getWp()!=null && ((widgetHolder.getWp().getMenuType())==19 || (widgetHolder.getWp().getMenuType())==30)  ){
						String tmpFileData = getSoftKeyData(new String(pendingFileArr), 0 , softKeyChar, group);
						soundData = readMultiDicData( soundData, tmpFileData,1 );
						// Later calls start the lookup at '-', which getSoftKeyData queries once
						// and then stops, since '-' lies outside the '1' to '9' and 'A' to 'Z'
						// ranges it steps through.
						softKeyChar = '-';
					}
				}
			}else{
				emptyPending = true;
			}
		}catch(Exception e){
			e.printStackTrace();
			emptyPending = true;
		}

		// The pending rows come from widgetHolder[1] of this holder. It is read even when
		// emptyPending is true; in that case only the pending section is left out.
		pendingscreenHolder = (ScreenHolder) soundData.get("SCR");
		List<Map<String, ?>> section_one = new LinkedList<Map<String, ?>>();
		View view;
		view =null;

		switch(activityManager.getScreenHolder().widgetHolder[k].getWp().getMenuType())
		{

		case 30:
			thumbLayoutType=activityManager.getScreenHolder().widgetHolder[k].getLayout();
			int thumbCount=0;
			// A 50 ms fade-in that the layout animation below plays on each row.
			AnimationSet set = new AnimationSet(true);
			Animation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(50);
			set.addAnimation(animation);
			gridListView = new ListView(mainActivity);
			setWidgetProperties(k);
			// Most per-row arrays are sized for both sections, e.g. 4 history items and 3 pending
			// items give 7 slots. toDisplay and mainIcon hold only the history count, and getCount
			// uses toDisplay, so the history section has exactly that many rows.
			int arrayLength=activityManager.getScreenHolder().widgetHolder[k].menuHolder.length+pendingscreenHolder.widgetHolder[1].getNoofitems();
			toDisplay=new String[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
			pendingToDisplay=new String[arrayLength];
			secondlineDisplay=new String[arrayLength];
			thirdlineDisplay=new String[arrayLength];
			fourthlineDisplay=new String[arrayLength];
			fifthlineDisplay=new String[arrayLength];
			dateDisplay=new String[arrayLength];
			moneyIcon=new String[arrayLength];
			starIcon=new String[arrayLength];
			diningIcon=new String[arrayLength];
			mainIcon=new String[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
			pendingmainIcon=new String[arrayLength];
			mStrings = new String[arrayLength];
			menuView = new View[arrayLength];
			// Six font slots match the six line slots the loop below can fill: name, second to
			// fifth line, and date.
			fontArray = new String[6];
			int itemCount=k;
			int itemName=0;
			boolean itemNameFlg=false;	
				// Pending icons come from each item's gcdurl. A value containing "@@" has dynamic
				// values substituted by Utility.appendDymValInStaticFiled, and a blank value
				// leaves the icon null.
				for(int j=0;j<pendingscreenHolder.widgetHolder[1].getNoofitems();j++){
					String pendingImageIdAlias = (pendingscreenHolder.widgetHolder[1].menuHolder[j].getGcdurl());
					if(pendingImageIdAlias !=null && pendingImageIdAlias.trim().length() > 0 ){
						if(pendingImageIdAlias.indexOf("@@") !=-1){
							pendingmainIcon[j] = Utility.appendDymValInStaticFiled(pendingImageIdAlias, activityManager);
						}else{
							pendingmainIcon[j]	= pendingImageIdAlias ;
						}
					}
					pendingToDisplay[j]	 =	pendingscreenHolder.widgetHolder[1].menuHolder[j].getName();
				}
				// Walks the screen's widgets from k onward. Each widget whose item count equals
				// widget k's menu count and which has a named item supplies the next line slot.
				// Example: widgets 2, 3 and 4 with 3 items each, followed by widget 5 which is not
				// a menu, give names, second lines and third lines, leaving itemName at 3.
				do {
					// The font is written into the current slot before it is known whether this
					// widget contributes; a widget that contributes nothing leaves its font there
					// for the next widget to overwrite.
					fontArray[itemName] = activityManager.getScreenHolder().widgetHolder[itemCount].getWp().getFontType();
					for(int i=0;i<activityManager.getScreenHolder().widgetHolder[k].menuHolder.length;i++){
						// Compared with toDisplay.length, which is widget k's menu count, so a
						// widget with a different count is skipped as a whole and only raises
						// thumbCount.
						if(activityManager.getScreenHolder().widgetHolder[itemCount].getNoofitems()==toDisplay.length){

							if(!activityManager.getScreenHolder().widgetHolder[itemCount].menuHolder[i].getName().equals(""))	{							
								// Each contributing widget rewrites the thumbnail URL, so the last
								// one with a non-blank gcdurl for row i sets mStrings[i].
								String imageIdAlias = activityManager.getScreenHolder().widgetHolder[itemCount].menuHolder[i].getGcdurl();
								if(imageIdAlias !=null && imageIdAlias.trim().length() > 0 )
								{
									if(imageIdAlias.indexOf("@@") !=-1){
										mStrings[i] = Utility.appendDymValInStaticFiled(imageIdAlias, activityManager);
									}else{
										mStrings[i] =imageIdAlias ;
									}
								}
								itemNameFlg = true;
								if(itemName==0) {
									// Only the first contributing widget sets the row's main icon
									// name.
									toDisplay[i] = activityManager.getScreenHolder().widgetHolder[itemCount].menuHolder[i].getName();
									mainIcon[i]= activityManager.getScreenHolder().widgetHolder[itemCount].menuHolder[i].getIcon();
								}else if(itemName==1) {
									secondlineDisplay[i] = activityManager.getScreenHolder().widgetHolder[itemCount].menuHolder[i].getName();
								}else if(itemName==2){
									thirdlineDisplay[i] = activityManager.getScreenHolder().widgetHolder[itemCount].menuHolder[i].getName();
								}
								else if(itemName==3){
									fourthlineDisplay[i] = activityManager.getScreenHolder().widgetHolder[itemCount].menuHolder[i].getName();
								}
								else if(itemName==4){
									fifthlineDisplay[i] = activityManager.getScreenHolder().widgetHolder[itemCount].menuHolder[i].getName();
								}else if(itemName==5){
									dateDisplay[i] = activityManager.getScreenHolder().widgetHolder[itemCount].menuHolder[i].getName();
								}

							}else if (activityManager.getScreenHolder().widgetHolder[itemCount].menuHolder[i].getIcon() !=null) {								
							}
						}
					}

					// Moves to the next widget. The walk stops before the screen's last widget, or
					// at the first widget that is not a menu or has menu type 0; a widget that
					// supplied no line raises thumbCount instead of itemName.
					itemCount++;
					if(itemNameFlg) {
						itemName++; itemNameFlg=false;
					}else{
						thumbCount++;
					}
				}while(itemCount<(activityManager.getScreenHolder().getNoofitems()-1) && (activityManager.getScreenHolder().widgetHolder[itemCount].getWp().getMenuType()!=0 && activityManager.getScreenHolder().widgetHolder[itemCount].getType().equals("MENU")));


				// Must be set before the adapter is built, because its constructor reads the
				// thumbnail size from widgetHolder[layoutIdx], and getView and the click path use
				// it too.
				layoutIdx = k;
				thumbTextAdapter= new ThumbTextAdapter(mainActivity.getApplicationContext(),R.layout.emkit_demoheader ,mStrings);
				SeparatedListAdapter sAdapter1=new SeparatedListAdapter(mainActivity.getApplicationContext(), R.layout.emkit_demoheader );				
				for(int j=0;j<pendingscreenHolder.widgetHolder[1].getNoofitems();j++){
					section_one.add(createObject(pendingToDisplay[j],pendingmainIcon[j]));	
				}	
				ExAdapter exone = new ExAdapter(mainActivity.getApplicationContext(), R.layout.emkit_demorow,section_one);
				// The pending section is shown only when its file was read, and the history
				// section only when widget k has menu items, since the adapter's count is
				// toDisplay.length.
				if(!emptyPending){
					sAdapter1.addSection("ID PENDING - SELECT TO ID", exone);
				}
				if(!thumbTextAdapter.isEmpty()) {//make sure not to add an empty list
					sAdapter1.addSection("ID HISTORY", thumbTextAdapter);
				}
		
				
				{
					// bgClr is transparent (see getBgClr), and a cache colour hint of 0 keeps the
					// list from painting a solid colour behind rows while scrolling.
					gridListView.setBackgroundColor(bgClr);		
					gridListView.setCacheColorHint(0);
					// Padding goes on the shared menu layout, with the width and height from
					// setWidgetProperties used as the right and bottom padding.
					activityManager.getMenuLayout().setPadding(x_pos,y_pos,width,height);
					gridListView.setAdapter(sAdapter1);

					gridListView.setOnItemClickListener(ListViewClickListener);
					// A scroll shader value of 1 keeps the scrollbar from fading out.
					if (activityManager.getScreenHolder().widgetHolder[k].getWp().getScrollShader() == 1){
						gridListView.setScrollbarFadingEnabled(false);
					}
					view=gridListView;
					// A delay of 0.5 starts each row's fade half the animation's duration after
					// the previous row, so rows start 25 ms apart with the 50 ms fade.
					LayoutAnimationController controller =
							new LayoutAnimationController(set, 0.5f);
					gridListView.setLayoutAnimation(controller);
					gridListView.setSelector(R.drawable.emkit_selbgtr);
					// Utility.convertToRgb stores the parsed channels for the getRcolor, getGcolor
					// and getBcolor calls that follow; both gradient ends get the same colour, so
					// the divider is solid.
					String DividerColor = activityManager.getScreenHolder().widgetHolder[k].getWp().getMenuDividerColor();
					if (DividerColor != null){
						Utility.convertToRgb(DividerColor);
						gridListView.setDivider(getDividerGradientColor(Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()),Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()), 0));
					}else{
						gridListView.setDivider(getDividerGradientColor(Color.WHITE,Color.WHITE, 0));
					}
					// Divider thickness comes from the carousel space setting, not from the
					// drawable's size.
					gridListView.setDividerHeight(activityManager.getScreenHolder().widgetHolder[k].getWp().getCarouselSpace());
				}
				break;
		}
		return view;
	}
	/**
	 * Replaces widgetHolder[index] of the SCR entry with dictionary data parsed from fileData, but
	 * only for a menu widget of type 19 or 30 whose quick-select value is 4; the same table is
	 * returned with SCR put back in.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	private Hashtable readMultiDicData(Hashtable sData, String fileData, int index){
		ScreenHolder tmpscreenHolder=(ScreenHolder)sData.get("SCR");
		tmpscreenHolder.getNoofitems();
		DataParser dataParser = new DataParser(activityManager);
		WidgetHolder widgetHolder=tmpscreenHolder.widgetHolder[index];
		if(widgetHolder.getType().equals("MENU")){
			if(widgetHolder.getWp()!=null && ((widgetHolder.getWp().getMenuType())==19 || (widgetHolder.getWp().getMenuType())==30)  ){
				if(widgetHolder.getWp().getMenuQuickSelect()==4)
				{
					tmpscreenHolder.widgetHolder[index] = dataParser.parseDicData(widgetHolder, fileData);
				}
			}
		}

		sData.put("SCR",tmpscreenHolder);
		return sData;
	}
	/**
	 * Starting at ascii, finds the first character whose dictionary data exists in fileData and
	 * records it in softKeyChar. Mode 0 queries the start character, then steps upward as mode 2
	 * through '1' to '9' and then 'A' to 'Z'; mode 1 steps downward, going from 'A' to '9'.
	 * Example in mode 0 from '7' with data only under 'A': '7', '8' and '9' return null and 'A'
	 * returns data, so softKeyChar becomes 'A'. Passing 'Z' returns null, and so does a start
	 * character outside both ranges that has no data.
	 */
	private String getSoftKeyData(String fileData , int keyMode , int ascii,String fileName){
		DataParser dataParser = new DataParser(activityManager);
		String dicData  = null;
		String tmpDicData  =null;
		boolean dayflow = true;
		do{
			if(keyMode == 1){
				if(ascii == 49) {
					return dicData;
				}else if(ascii == 65 ){
					ascii = 65 + 57 -65 ;
				}else if((ascii > 65 && ascii <= 90) || (ascii > 49 && ascii <= 57)){
					ascii = ascii -  1 ;
				}
			}else if(keyMode == 2){
				if(ascii == 90) {
					return dicData;
				}else if(ascii == 57){
					ascii =  65 ;
				}else if((ascii >= 65 && ascii < 90) || (ascii >= 49 && ascii < 57)){
					ascii = ascii +  1 ;
				}else{
					return dicData;
				}
			}else if(keyMode == 0){
				keyMode = 2;
			}
			try{
				tmpDicData = dataParser.getdicFileData(fileData, ""+(char)ascii,fileName);
			}catch(Exception e){
				// A failed lookup ends the search and still records the character it failed on;
				// dicData is null here, because a non-null result always leaves the loop.
				softKeyChar = (char)ascii;
				dicData = tmpDicData;
				break;
			}
			// Mode 4 never steps, so it returns after a single query that finds nothing.
			if(keyMode == 4 && tmpDicData == null ){
				return dicData;
			}
			if(tmpDicData!=null){
				softKeyChar = (char)ascii;
				dicData = tmpDicData;
				break;
			}
		}while(dayflow);

		return dicData;
	}
	/**
	 * Builds a top-to-bottom gradient between the two colours with a size of 100 by 200. Only the
	 * default branch creates the drawable, and the calls in this class pass style 0.
	 */
	private GradientDrawable getDividerGradientColor(int clr1, int clr2, int style) {
		GradientDrawable grad = null;
		int[] colors = new int[] { clr1, clr2};
		switch(style){
		case 1: case 2: case 3: grad = null; break;
		case 4: grad = null; break;
		default:
			grad =new GradientDrawable
			(GradientDrawable.Orientation.TOP_BOTTOM,colors);
		}	

		grad.setSize(100,200);
		grad.setBounds(0,0,100,200);
		return grad;
	}

	protected AdapterView.OnItemClickListener ListViewClickListener= new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView parent, View v, int position, long id) {
			// Taps are ignored while the sliding drawer is open.
			if(activityManager.getSmw() != null){
				if(activityManager.getSmw().slidingDrawer != null){
					if(activityManager.getSmw().slidingDrawer.isOpened()){
						return;
					}
				}
			}		      
			// Every drawn row is cleared first, so only the tapped row keeps the highlight; a
			// tapped pending row is also highlighted before the Integer check below returns.
			resetSelectionBar();
			if(activityManager.getAppDetails().getMenuselbg() != 0){
				v.setBackgroundColor(activityManager.getAppDetails().getMenuselbg());
			}else{
				v.setBackgroundColor(Color.BLACK);
			}
			// The list position also counts the section headers and the pending rows, so the row's
			// index in the history menu is the history adapter's item. A pending row is not in that
			// menu, so a tap on it runs no history item's action.
			Object item = parent.getItemAtPosition(position);
			if(!(item instanceof Integer)){
				return;
			}
			// handler reads posi later, so it has to be set before the message is sent.
			posi = (Integer) item;
			try{
				// A missing other-info value or an out-of-range index is only logged, and the
				// action still goes ahead.
				activityManager.otherInfoSave(activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[posi].getOtherinfo());
			}catch(Exception e){
				e.printStackTrace();
			}
			handler.sendEmptyMessage(0);
			activityManager.setMenuSelIdx(posi);
		}
	};

	// Polls until the starter thread has finished, then runs the selected item's action
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The starter thread can be started only once. The first message starts it and resends
			// itself after 50 ms; every later start throws IllegalThreadStateException, which sets
			// check to 2 so the action runs on that message. The first tap therefore runs its
			// action on the resent message, and later taps run it at once.
			try{
				starter.start();
				sendEmptyMessageDelayed(0, 50);
			}catch(IllegalThreadStateException e){
				check = 2;
			}
			try{
				if(check == 2){
					// Uses posi and layoutIdx as the last tap left them, so the action belongs to
					// the most recently tapped history row.
					activityManager.handleActionIdEvt(activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[posi], posi, false);
					drawFlag = false;
					viewid = 0;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};

	/**
	 * A single thread object, so its run happens at most once per widget; after that, handler
	 * relies only on the failed start to set check.
	 */
	Thread starter = new Thread() {
		@Override
		public void run() {
			// Schedules one 50 ms timer and spins while check is 0. The timer sets check to 1
			// and ends the loop, and the thread then cancels the timer and sets check to 2.
			Timer tim = new Timer();
			tim.schedule(new TimerTask() {
				@Override
				public void run() {
					check = 1;
				}
			}, 50);
			while(check == 0 && !Thread.currentThread().isInterrupted()){
			}
			tim.cancel();
			check = 2;
		}
	};

	// Clears the selection background of every row
	public void resetSelectionBar(){
		// prevselposition is only kept non-negative here.
		if(prevselposition< 0) prevselposition = 0;
		// A slot that no row has filled yet is null. The exception it raises is caught and
		// dropped, which ends the loop at that slot, and the same happens when menuView has not
		// been allocated.
		try{
			for(int i=0;i< menuView.length;i++){
				menuView[i].setBackgroundColor(Color.TRANSPARENT);
			}
		}catch(Exception e){
		}
	}

	/**
	 * Reads position, size and font height for widget i. They come from the widget's wp settings
	 * when getOrientation returns 1 and from its lwp settings otherwise; the font height always
	 * comes from wp.
	 */
	public void setWidgetProperties(int i){
		if(activityManager.getOrientation() == 1)
		{
			x_pos = activityManager.getScreenHolder().widgetHolder[i].getWp().getX();
			y_pos = activityManager.getScreenHolder().widgetHolder[i].getWp().getY();
			width = Utility.getOppValue(x_pos, activityManager.getScreenHolder().widgetHolder[i].getWp().getWidth(),Utility.getDEVICE_WIDTH());
			height = Utility.getOppValue(y_pos, activityManager.getScreenHolder().widgetHolder[i].getWp().getHeight(),Utility.getDEVICE_HEIGHT());
			fontHeight = activityManager.getScreenHolder().widgetHolder[i].getWp().getInputMaxSize();
			getBgClr(i);
		}
		else
		{
			x_pos = activityManager.getScreenHolder().widgetHolder[i].getLwp().getX();
			y_pos = activityManager.getScreenHolder().widgetHolder[i].getLwp().getY();
			width = Utility.getOppValue(x_pos, activityManager.getScreenHolder().widgetHolder[i].getLwp().getWidth(),Utility.getDEVICE_WIDTH());
			height = Utility.getOppValue(y_pos, activityManager.getScreenHolder().widgetHolder[i].getLwp().getHeight(),Utility.getDEVICE_HEIGHT());
			fontHeight = activityManager.getScreenHolder().widgetHolder[i].getWp().getInputMaxSize();
			// verticalSpacing grows on each call in this branch, e.g. 10, then 20, then 30,
			// because it is added to rather than set.
			verticalSpacing += 10;
			getBgClr(i);
		}
	}


	/**
	 * Both branches give transparent, so bgClr is transparent whatever the useBg value.
	 */
	public void getBgClr(int i){
		if(activityManager.getScreenHolder().widgetHolder[i].getWp().getUseBg() == 1){
			bgClr = Color.TRANSPARENT;
		}else{
			bgClr = Color.TRANSPARENT;
		}
	}

	/**
	 * Adapter for the history rows. Its count is toDisplay.length, and getItem returns the
	 * position as an Integer, which the click listener uses to tell history rows from pending rows
	 * and as the index into widgetHolder[layoutIdx].menuHolder.
	 */
	public class ThumbTextAdapter extends BaseAdapter implements ObservableAdapter{

		private ImageDownloader imageLoader;
		private String[] data;
		private LayoutInflater mInflater;
		int thumbWidth = 0;
		int thumbHeight = 0;
		/**
		 * Sections added here are kept with their headers and watched, so a change in any of them
		 * refreshes this adapter.
		 */
		public Map<String,Adapter> sections = new LinkedHashMap<String,Adapter>();
		Context activityinstance;
		public ArrayAdapter<String> headers;

		public ThumbTextAdapter(Context context, int attrsheader, String[] thumbUrls) {
			activityinstance = mainActivity.getApplicationContext();
			 headers = new ArrayAdapter<String>(context,attrsheader);
			initThumb(context, thumbUrls);			
		}

		/**
		 * fontArray entries containing a "." are split on "~" into an asset font file under
		 * fonts/, a size and a style, e.g. "face.ttf~14~1" gives fonts/face.ttf, size 14 and style
		 * 1; entries without a "." keep the defaults. Thumbnail width and height come from the
		 * advW and advH values of widgetHolder[layoutIdx].
		 */
		public void initThumb(Context context , String[] thumbUrls) {
			mInflater = LayoutInflater.from(context);
			data = thumbUrls;
			thumbWidth = activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getAdvW();
			thumbHeight = activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getAdvH();
			imageLoader = new ImageDownloader(mainActivity,activityManager,thumbWidth,thumbHeight,1,"na_image");
			mThumbTextAreaFont = new Typeface[fontArray.length];
			thumbfontSize = new float[fontArray.length];
			mThumbTextAreaFontStyle = new int[fontArray.length];
			for(int i = 0 ; i < fontArray.length ; i++ ){
				if(fontArray[i] != null && !fontArray[i].trim().equals("") && fontArray[i].indexOf(".") != -1){
					String[] TextAreaFontSplit = Utility.tokenize(fontArray[i], "~"); 
					String fontTextType = "fonts/"+TextAreaFontSplit[0];
					mThumbTextAreaFont[i] = Typeface.createFromAsset(mainActivity.getAssets(),fontTextType);
					thumbfontSize[i] = Integer.parseInt(TextAreaFontSplit[1]);
					mThumbTextAreaFontStyle[i] = Integer.parseInt(TextAreaFontSplit[2]);
				}
			}
		}
		public void addSection(String section, Adapter adapter) {
			this.headers.add(section);
			this.sections.put(section, adapter);
			adapter.registerDataSetObserver(mDataSetObserver);
		}

		/**
		 * Forwards change notices from any added section.
		 */
		private DataSetObserver mDataSetObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}
		};
		/**
		 * Only widget k's menu count, so the pending slots in the larger arrays are not rows of
		 * this adapter.
		 */
		public int getCount() {
			return toDisplay.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) { 
			try
			{
				// Positions past the history count are drawn as row 0, and menuView[0] then
				// receives this view at the end.
				if(position>=toDisplay.length)
				{
					position=0;
				}
				// Load the icon bitmaps for this row from the screen's image data or the drawables
				activityManager.setBitMapmain(null);
				if(moneyIcon[position] != null ){
					ImageHolder imageHolderTemp=(ImageHolder)activityManager.getScreenHolder().getImageData().get(moneyIcon[position]);
					if(imageHolderTemp != null){
						Bitmap pic = BitmapFactory.decodeByteArray(imageHolderTemp.imgArr, 0, imageHolderTemp.imgArr.length);
					}
				}
				if(starIcon[position] != null ){	
					ImageHolder imageHolderTemp=(ImageHolder)activityManager.getScreenHolder().getImageData().get(starIcon[position]);
					if(imageHolderTemp != null){
						Bitmap pic = BitmapFactory.decodeByteArray(imageHolderTemp.imgArr, 0, imageHolderTemp.imgArr.length);
					}
				}
				if(diningIcon[position] != null ){
					ImageHolder imageHolderTemp=(ImageHolder)activityManager.getScreenHolder().getImageData().get(diningIcon[position]);
					if(imageHolderTemp != null){
						Bitmap pic = BitmapFactory.decodeByteArray(imageHolderTemp.imgArr, 0, imageHolderTemp.imgArr.length);
					}
				}
				// The main icon name is looked up first in the screen's image data. Without bytes
				// there, it falls back to the drawable named "a" plus the icon name, and a
				// resource id of 0 leaves no bitmap.
				if(mainIcon[position] != null ){
					ImageHolder imageHolderTemp=(ImageHolder)activityManager.getScreenHolder().getImageData().get(mainIcon[position]);
					if(imageHolderTemp != null && imageHolderTemp.imgArr!=null){
						Bitmap pic = BitmapFactory.decodeByteArray(imageHolderTemp.imgArr, 0, imageHolderTemp.imgArr.length);
						activityManager.setBitMapmain(pic);
					}else{
						int selImageId = Utility.getresourceId("a"+mainIcon[position],mainActivity);
						if(selImageId != 0){
							Bitmap pic = BitmapFactory.decodeResource(mainActivity.getResources(), selImageId);
							activityManager.setBitMapmain(pic);
						}
					}

				}
				ViewHolder holder;

				if (convertView == null) {

					// Once picked, the layout name is kept in the shared thumbLayoutType, so later
					// rows use the same layout; with no layout set, screens with density 1 get the
					// mdpi variant.
					if (thumbLayoutType==null || thumbLayoutType.equalsIgnoreCase("")) {
						
						if(mainActivity.getResources().getDisplayMetrics().density == 1)
						{
							thumbLayoutType="thumb_text_arrow_mdpi";
						}
						else
						{
							thumbLayoutType="thumb_text_arrow";
						}
					}
					int layoutid = Utility.getlayoutId(thumbLayoutType, mainActivity);
					convertView = mInflater.inflate(layoutid,null);
					holder = new ViewHolder();
					holder.text1 = (TextView)convertView.findViewById(R.id.text1);
					holder.text2 = (TextView)convertView.findViewById(R.id.text2);
					holder.text3 = (TextView)convertView.findViewById(R.id.text3);
					holder.text4 = (TextView)convertView.findViewById(R.id.text4);
					holder.text5 = (TextView)convertView.findViewById(R.id.text5);
					holder.mainicon = (ImageView)convertView.findViewById(R.id.iconmain);	
					holder.arrowIcon=(ImageView)convertView.findViewById(R.id.arrowicon);	
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder)convertView.getTag();
				}
				
				// Scrolls text 300 pixels to the left over 6 seconds and restarts forever; it is
				// applied to lines two to five when their text is too long.
				Animation mAnimation = new TranslateAnimation(0, -300, 0, 0);
				mAnimation.setDuration(6000);
	          	mAnimation.setRepeatMode(Animation.RESTART);
				mAnimation.setRepeatCount(Animation.INFINITE);
				String menuText = toDisplay[position];
				String shaderDetails = activityManager.getAppDetails().getShaderDetails();

				// Shader details are three "&"-separated numbers: the radius, then the x offset
				// and the y offset, e.g. "2&1&1".
				if(shaderDetails != null && !shaderDetails.trim().equals("")){
					String[] shaderSplit = Utility.tokenize(shaderDetails, "&"); 
					shaderRadius = Float.parseFloat(shaderSplit[0]);
					shaderDx = Float.parseFloat(shaderSplit[1]);
					shaderDy = Float.parseFloat(shaderSplit[2]);

				}
				String hexaColor = "";
				hexaColor=activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getStrseltextclr();
				String hexaShadeColor = "";
				hexaShadeColor=activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getStrshadtextclr();
				
				// A "^" in the text marks a line break, and text containing "<S" is passed to
				// Utility.useSpan.
				if(menuText != null && menuText.length() >= 0 ){
					if(menuText.contains("^")){
						menuText = menuText.replace("^", "\n");
					}
				}
				holder.text1.setText(menuText);
				if(holder.text1.getText().toString().indexOf("<S") !=-1)
				{
					Utility.useSpan(holder.text1);
				}
				// A size of 0, which a slot without a font file keeps, leaves the layout's text
				// size.
				if (thumbfontSize[0] > 0)
					holder.text1.setTextSize(thumbfontSize[0]);
				
				if(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getTextWrap() == 1){
					holder.text1.setSingleLine(false);
					holder.text1.setMaxLines(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getMaxLines());
					holder.text1.setEms(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getWrapLength());
				}
				holder.text1.setTypeface(mThumbTextAreaFont[0],mThumbTextAreaFontStyle[0]);
				if(hexaColor != null){
					// When the colour string is null, the channels left by the last convertToRgb
					// call are used. The text colour is reconverted before each line because the
					// shadow colour overwrites the shared channels.
					Utility.convertToRgb(hexaColor);
				}
				
				holder.text1.setTextColor(Color.rgb(Utility.getRcolor(), Utility.getGcolor(),
						Utility.getBcolor()));
				if(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getFontShader() == 1){
					if(hexaShadeColor != null){
						Utility.convertToRgb(hexaShadeColor);
					}
					holder.text1.setShadowLayer(shaderRadius, shaderDx,
							shaderDy, Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));
				}


				String second = secondlineDisplay[position];
				if(second != null && second.length() >= 0 ){
					if(second.contains("^")){
						second =second.replace("^", "\n");
					}
				}
				holder.text2.setText(second);
				if(holder.text2.getText().toString().indexOf("<S") !=-1)
				{
					Utility.useSpan(holder.text2);
				}
				
				// Compares the character count with the widget width minus the thumbnail width,
				// e.g. a width of 200 and a thumbnail of 60 make text longer than 140 characters
				// scroll, unless the display pointer is 1.
				if(second != null && second.length() > activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getWidth()-thumbWidth){
					if(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getDisplayPointer() == 1){
					}else{

						holder.text2.setAnimation(mAnimation);
					}
				}

				if(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getTextWrap() == 1){
					holder.text2.setSingleLine(false);
					holder.text2.setMaxLines(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getMaxLines());
					holder.text2.setEms(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getWrapLength());
				}
				if (thumbfontSize[1] > 0)
					holder.text2.setTextSize(thumbfontSize[1]);
				holder.text2.setTypeface(mThumbTextAreaFont[1],mThumbTextAreaFontStyle[1]);
				if(hexaColor != null){
					Utility.convertToRgb(hexaColor);
				}
				holder.text2.setTextColor(Color.rgb(Utility.getRcolor(), Utility.getGcolor(),
						Utility.getBcolor()));

				if(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getFontShader() == 1){
					if(hexaShadeColor != null){
						Utility.convertToRgb(hexaShadeColor);
					}
					holder.text2.setShadowLayer(shaderRadius, shaderDx,
							shaderDy, Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));
				}
				String third = thirdlineDisplay[position];
				// An empty third line is shrunk by giving its table row -50 padding on every side.
				// A layout without a third text view but with an arrow icon instead uses a
				// non-empty value as the name of an "a"-prefixed drawable.
				if(third != null && third.length() > 0 && holder.text3!=null){
					if(third.contains("^")){
						third =third.replace("^", "\n");
					}
					holder.text3.setText(third);
					if(holder.text3.getText().toString().indexOf("<S") !=-1)
					{
						Utility.useSpan(holder.text3);
					}
					if(third != null && third.length() > activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getWidth()-thumbWidth){
						if(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getDisplayPointer() == 1){
						}else{
							holder.text3.setAnimation(mAnimation);
						}
					}

					if(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getTextWrap() == 1){
						holder.text3.setSingleLine(false);
						holder.text3.setMaxLines(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getMaxLines());
						holder.text3.setEms(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getWrapLength());
					}
					if (thumbfontSize[2] > 0)
						holder.text3.setTextSize(thumbfontSize[2]);
					holder.text3.setTypeface(mThumbTextAreaFont[2],mThumbTextAreaFontStyle[2]);
					if(hexaColor != null){
						Utility.convertToRgb(hexaColor);
					}
					holder.text3.setTextColor(Color.rgb(Utility.getRcolor(), Utility.getGcolor(),
							Utility.getBcolor()));

					if(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getFontShader() == 1){
						if(hexaShadeColor != null){
							Utility.convertToRgb(hexaShadeColor);
						}
						holder.text3.setShadowLayer(shaderRadius, shaderDx,
								shaderDy, Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));
					}
				}else 
					if(holder.text3!=null){
						TableRow tr = (TableRow)convertView.findViewById(R.id.third);
						tr.setPadding(-50, -50, -50, -50);
					}
					else if(holder.arrowIcon!=null && third != null && third.length() > 0)
					{
						holder.arrowIcon.setImageResource(Utility.getresourceId("a"+third,mainActivity));
					}

				String fourth = fourthlineDisplay[position];
				// Same handling as the third line: fill and style the text, shrink the fourth row,
				// or use the value as the arrow icon name.
				if(fourth != null && fourth.length() > 0 && holder.text4!=null){
					if(fourth.contains("^")){
						fourth = fourth.replace("^", "\n");
					}
					holder.text4.setText(fourth);
					if(holder.text4.getText().toString().indexOf("<S") !=-1)
					{
						Utility.useSpan(holder.text4);
					}
					if(fourth != null && fourth.length() > activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getWidth()-thumbWidth){
						if(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getDisplayPointer() == 1){
						}else{
							holder.text4.setAnimation(mAnimation);
						}
					}
					if(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getTextWrap() == 1){
						holder.text4.setSingleLine(false);
						holder.text4.setMaxLines(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getMaxLines());
						holder.text4.setEms(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getWrapLength());
					}
					if (thumbfontSize[3] > 0)
						holder.text4.setTextSize(thumbfontSize[3]);
					holder.text4.setTypeface(mThumbTextAreaFont[3],mThumbTextAreaFontStyle[3]);
					if(hexaColor != null){
						Utility.convertToRgb(hexaColor);
					}
					holder.text4.setTextColor(Color.rgb(Utility.getRcolor(), Utility.getGcolor(),
							Utility.getBcolor()));

					if(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getFontShader() == 1){
						if(hexaShadeColor != null){
							Utility.convertToRgb(hexaShadeColor);
						}
						holder.text4.setShadowLayer(shaderRadius, shaderDx,
								shaderDy, Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));
					}
				}else if(holder.text4!=null){
					TableRow tr = (TableRow)convertView.findViewById(R.id.fourth);
					tr.setPadding(-50, -50, -50, -50);
				}
				else if(holder.arrowIcon!=null && fourth != null && fourth.length() > 0)
				{
					holder.arrowIcon.setImageResource(Utility.getresourceId("a"+fourth,mainActivity));
				}

				String fifth = fifthlineDisplay[position];
				// Same handling for the fifth line; only here is the table row checked for null
				// before it gets padding.
				if(fifth != null && fifth.length() > 0 && holder.text5!=null){
					if(fifth.contains("^")){
						fifth = fifth.replace("^", "\n");
					}
					holder.text5.setText(fifth);
					if(holder.text5.getText().toString().indexOf("<S") !=-1)
					{
						Utility.useSpan(holder.text5);
					}
					if(fifth.length() > activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getWidth()-thumbWidth){
						if(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getDisplayPointer() == 1){
						}else{
							holder.text5.setAnimation(mAnimation);
						}
					}
					if(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getTextWrap() == 1){
						holder.text5.setSingleLine(false);
						holder.text5.setMaxLines(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getMaxLines());
						holder.text5.setEms(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getWrapLength());
					}
					if (thumbfontSize[4] > 0)
						holder.text5.setTextSize(thumbfontSize[4]);
					holder.text5.setTypeface(mThumbTextAreaFont[4],mThumbTextAreaFontStyle[4]);
					if(hexaColor != null){
						Utility.convertToRgb(hexaColor);
					}
					holder.text5.setTextColor(Color.rgb(Utility.getRcolor(), Utility.getGcolor(),
							Utility.getBcolor()));

					if(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getFontShader() == 1){
						if(hexaShadeColor != null){
							Utility.convertToRgb(hexaShadeColor);
						}
						holder.text5.setShadowLayer(shaderRadius, shaderDx,
								shaderDy, Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));
					}
				}else if(holder.text5!=null){
					TableRow tr = (TableRow)convertView.findViewById(R.id.fifth);
					if(tr!=null)
						tr.setPadding(-50, -50, -50, -50);
				}
				else if(holder.arrowIcon!=null && fifth != null && fifth.length() > 0)
				{
					holder.arrowIcon.setImageResource(Utility.getresourceId("a"+fifth,mainActivity));
				}
				
				// && binds tighter than ||, so the thumbnail path is taken when the row has a URL
				// that is neither empty nor "null", or when no main bitmap was found. Only a found
				// bitmap with no usable URL is scaled and shown.
				if(data[position] != null && !data[position].equalsIgnoreCase("null") && data[position].length() != 0 || activityManager.getBitMapmain() == null){
					int imageCheck =activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getLazyImg();
					int imagesaveflag = activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getUnderLine();
				
				// A lazy-image value of 0 loads and scales the bitmap within this call; any other
				// value hands the URL and the view to the downloader.
				if(imageCheck == 0 ){
					ImagePanner ip=new ImagePanner(activityManager);
					Bitmap bit = ip.getDirectBmp(data[position],imagesaveflag);
					Bitmap background = Bitmap.createScaledBitmap(bit, thumbWidth, thumbHeight, true );
					holder.mainicon.setImageBitmap(background);
				}else{
					imageLoader.download(data[position], holder.mainicon);
				}
				}else{
					// The scaled bitmap is stored back in the manager's shared slot before it is
					// shown.
					Bitmap background = Bitmap.createScaledBitmap(activityManager.getBitMapmain(), thumbWidth, thumbHeight, true );
					activityManager.setBitMapmain(background);
					holder.mainicon.setImageBitmap(activityManager.getBitMapmain());
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			// Recorded even when drawing failed, so resetSelectionBar can clear the row.
			menuView[position] = convertView;
			return convertView;
		}

		/**
		 * Asks each added section that is itself an ObservableAdapter to remove its observer;
		 * other sections are skipped.
		 */
		@Override
		public void removeObserver() {
			
		    Iterator<Map.Entry<String, Adapter>> it = this.sections.entrySet().iterator();
		    while (it.hasNext()) {
		        Map.Entry<String, Adapter> entry = it.next();
		        if (entry.getValue() instanceof ObservableAdapter) {
		            ObservableAdapter adapter = (ObservableAdapter) entry.getValue();
		            adapter.removeObserver();
		        }
		    }
			
		}

		/**
		 * Cached on each inflated row through setTag, so recycled rows skip the findViewById
		 * lookups.
		 */
		class ViewHolder {
			TextView text1,text2,text3,text4,text5;
			ImageView mainicon;
			ImageView arrowIcon;
		}
	}
	
}
