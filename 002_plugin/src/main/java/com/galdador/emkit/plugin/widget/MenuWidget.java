package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.handler.FileManager;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.holder.WidgetProperties;
import com.galdador.emkit.plugin.utils.Utility;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Builds and drives the menu widgets (list, grid, cover flow, rating and YouTube lists) for one
 * layout slot. The many static fields are shared by every instance, so a second menu overwrites
 * the first one's state.
 */
public class MenuWidget implements OnItemClickListener {

	protected static final int GONE = 2;
	protected static final int INVISIBLE = 1;
	protected static final int VISIBLE = 0;

	private final String TAG = getClass().getSimpleName();
	//variable declaration
	public String[] url,addressToDisplay,dateDisplay;
	private String[] titleArr = null;
	private String[] videoIdArr = null;
	private String[] thumbArr = null;
	private String[] descArr = null;
	private String[] ratingArr = null;
	private String[] viewCountArr = null;
	private String[] dateArr = null;
	private String[] durationArr = null;
	private String[] nameArr = null;
	public int mThumbTextAreaFontStyle[];
	private int searchFlag = 0;
	private String youtubeTempUrl = "";
	public String[] toTextDisplayPos, toSoundDisplay,
			soundArr,toDisplay1,toTextDisplay1;
	public static String[] toTextDisplay, toDisplay, toDisplayPos,fifthlineDisplay,secondlineDisplay,
							thirdlineDisplay,fourthlineDisplay;
	public  String[] refParams,colorArray,colorShaderArray,iconArr;
	public static String[] diningIcon,starIcon,moneyIcon,mainIcon,didId,selIconArr,fontArray,
								isMenuEnable,toSliceImageDisplay,toSliceImageDisplay1;
	public static SparseBooleanArray checkedItemPositions;
	public static boolean stopAsyncTask = false;
	public int maxText[];
	public int bgClr = 0;
	public int fontHeight = 0;
	CustomYoutubeAdapter customYoutubeAdapter = null;
	private boolean soundBoardFlg = false;
	public int verticalSpacing = 10;
	public int horzontalSpacing = 10;
	public int layoutIdx=0;
	ImageView imView = null;

	public static int x_pos = 0;
	public static int y_pos = 0;
	public static int width = 0;
	public static int height = 0;
	public static GIFView gif;
	public static int selectionCount=0;public static int prevselposition=0;public static int positionHold=0;
	public static int menuk = 0;
	public static int viewid = 0;
	public static View statView = null;
	/**
	 * Static, so it holds the last row highlighted by any menu. Each click handler clears its
	 * background before taking the new row, which leaves only one row highlighted.
	 */
	public static View tempstatView = null;
	public static int nextEn = 0;
	public static View[] menuView = null;
	private static int flg = 0;
	
	public static ImageView BorderCoverFlowImage = null;
	public static RelativeLayout carouselVideoLayout = null;
	public static VideoView carouselVideoView = null;

	public static Thread liveThread = null;
	public static int menuflag = 0;
	public static CustomListAdapter liveListAdapter = null;
	public static AddStringTask liveTask = null;
	public static Timer liveTimer = null;
	public static SQLiteDatabase db = null;
	public static long delayTime = 500L;
	public static float prvTime = 0.0F;
	public static boolean scrollPress = false;
	public static int liveposition = 0;
	public static Bitmap[] ArrBitMap = new Bitmap[10];

	Context activityinstance;
	public int[] favIcon;
	private String[] floatMenuIconArr;
	private String[] floatMenuToDisplay;
	private float fontSize;
	public int[] iconHeight;
	public int[] iconWidth;
	ListView liveListView;
	private Typeface mTextAreaFont;
	private Typeface[] mThumbTextAreaFont;
	private int menuType;
	private float[] thumbfontSize;
	private View view;

	private boolean gridViewFlg = false;
	EfficientAdapter gridMenuAdapter = null;
	private EfficientMultiSelectionAdapter multiAdapter;
	ThumbTextAdapter thumbTextAdapter = null;
	CustomDrinkAdapter drinkAdapter = null;
	ListView gridListView;
	GridView gridView;
	CoverFlow coverFlow;
	ListView listView;
	ListView multiListView;

	int check = 0;
	int livecheck = 0;
	int clearcheck = 0;
	String liveStr = "";
	public int posi = 0;
	public boolean drawFlag = false;
	
	private ActivityManager activityManager = null;
	private Activity mainActivity = null;
	public TextView tv = null;
	private int defMenuHeight = 35;
	private int defMenuHeightHighDensity = 65;
	private int defMenuHeightLowDensity = 25;
	private int direction = 0;
	public int mTextAreaFontStyle = 0;
	private float shaderRadius = 0.0F;
	private float shaderDx = 0.0F;
	private float shaderDy = 0.0F;
	private FileManager fileManager = null;
	private String thumbLayoutType = null;
	private QuickAction qa = null;
	private String alphabetKey = " 0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private boolean isLDPI = false;
	private String[] mStrings = null;
	private String[] mStringurl = null;

	/**
	 * Touch listener for the list that clears the selection bar.
	 */
	protected View.OnTouchListener ListTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			resetSelectionBar();
			return false;
		}
	};

	/**
	 * Click listener for the YouTube list: highlights the row and opens the video.
	 */
	protected OnItemClickListener LazyListClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
			// While the sliding drawer is open, taps belong to the drawer, so the click is
			// ignored.
			if (activityManager.getSmw() != null) {
				if (activityManager.getSmw().slidingDrawer != null
						&& activityManager.getSmw().slidingDrawer.isOpened()) {
					return;
				}
			}

			resetSelectionBar();
			if(tempstatView!=null)
			{
				tempstatView.setBackgroundColor(0);
			}
			
			tempstatView=v;
			if (activityManager.getAppDetails().getMenuselbg() != 0) {
				v.setBackgroundColor(activityManager.getAppDetails().getMenuselbg());
			} else {
				v.setBackgroundColor(Color.BLACK);
			}
			posi = position;
				// Failures here, such as posi being past the end of menuHolder, are swallowed so
				// that the highlight and selection still go through.
				try {
					activityManager.otherInfoSave(activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[posi].getOtherinfo());
				} catch (Exception err) {
				}
				handler.sendEmptyMessage(0);
				activityManager.setMenuSelIdx(posi);

				// Rows without a video id only get the highlight; nothing is launched.
				if(videoIdArr[position]!=null)
				{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoIdArr[position]));
				intent.setPackage("com.google.android.youtube");	
				intent.putExtra("VIDEO_ID", videoIdArr[position]);
				
				if(activityManager.getUrlStr() != null)
				{
					// The URL is rebuilt from youtubeTempUrl on every tap so earlier video ids do
					// not pile up. For example, base "a?b=1&" with id "xyz" gives
					// "a?b=1&videoid=xyz&".
					activityManager.setUrlStr(youtubeTempUrl);
					String videoID = "videoid="+videoIdArr[position]+"&";
					videoID = activityManager.getUrlStr()+videoID;
					activityManager.setUrlStr(videoID);
				}
				if(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getEnableServerSilentCall()==1)
					ActivityManager.serverCallFlag = true;
				// The result comes back to mainActivity with request code 6.
				mainActivity.startActivityForResult(intent, 6);
				}
				
		}
	};

	/**
	 * Click listener for list menus: highlights the row and selects the menu item.
	 */
	protected OnItemClickListener ListViewClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			if (activityManager.getSmw() != null) {
				if (activityManager.getSmw().slidingDrawer != null
						&& activityManager.getSmw().slidingDrawer.isOpened()) {
					return;
				}
			}
			int delpos=position;
			ActivityManager.updateDataDic(""+activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[0].getCols(), 1,""+delpos);
				if(tempstatView!=null)
				{
				tempstatView.setBackgroundColor(0);
				}
				tempstatView=v;
			resetSelectionBar();
				if (activityManager.getAppDetails().getMenuselbg() != 0) {
					v.setBackgroundColor(activityManager.getAppDetails().getMenuselbg());
				} else {
					v.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeResource(mainActivity
							.getResources(),R.drawable.emkit_selbg)));
				}
			posi = position;
			try {
				activityManager.otherInfoSave(activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[posi].getOtherinfo());
			} catch (Exception err) {
			}
			handler.sendEmptyMessage(0);
			
			// While a search is active, the selection index is forced to 0 instead of the tapped
			// row.
			if(searchFlag == 0)
				activityManager.setMenuSelIdx(position);
			else
				activityManager.setMenuSelIdx(0);
		}
	};
	
	/**
	 * Click listener for the cover flow: acts only on the centered item.
	 */
	protected OnItemClickListener CoverFlowClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			if (activityManager.getSmw() != null) {
				if (activityManager.getSmw().slidingDrawer != null
						&& activityManager.getSmw().slidingDrawer.isOpened()) {
					return;
				} 
			}
			
			// The cover flow adapter must return Integer items, or this cast throws
			// ClassCastException.
			int centerview = (Integer) coverFlow.getSelectedItem();
			activityManager.selectedPos = (Integer) coverFlow.getSelectedItem();
			// Taps on side items do nothing here; only the centered item fires its action.
			if (position == centerview) {
				posi = position;
					try {
						activityManager.otherInfoSave(activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[posi].getOtherinfo());
					} catch (Exception err) {
					}
					activityManager.handleActionIdEvt(activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[posi], posi, false);
			}
		}
	};
	
	/**
	 * Click listener for rating menus.
	 */
	protected OnItemClickListener RatingViewClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			resetSelectionBar();
			if (activityManager.getAppDetails().getMenuselbg() != 0) {
				v.setBackgroundColor(activityManager.getAppDetails().getMenuselbg());
			} else {
				v.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeResource(mainActivity.getResources(),R.drawable.emkit_selbg)));
			}
			// Menu type 22 always acts on the first menu holder, whatever row was tapped.
			if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getMenuType() == 22)
				posi = 0;
			else
				posi = position;

			try {
				activityManager.otherInfoSave(activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[posi].getOtherinfo());
			} catch (Exception err) {
			}
			handler.sendEmptyMessage(0);
			activityManager.setMenuSelIdx(position);
			activityManager.setAlphaSelIdx(position);
		}
	};

	int noactionx = 100;
	int noactiony = 100;
	int noactiondx = 480;
	int noactiondy = 200;

	/**
	 * Touch listener for the cover flow: hides the carousel video while touching or scrolling.
	 */
	protected View.OnTouchListener covetFlowTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			((Integer) coverFlow.getSelectedItem()).intValue();
			// When Utility.hasNoAction is set, touches that pass this region test are consumed and
			// never reach the cover flow.
			if (Utility.hasNoAction && (event.getX() >= Utility._x || event.getX() < Utility._width)
					&& event.getY() >= Utility._y) {
				return true;
			}
			if (activityManager.getSmw() != null) {
				if (activityManager.getSmw().slidingDrawer != null
						&& activityManager.getSmw().slidingDrawer.isOpened()) {
					return true;
				}
			}
			// Actions 0, 1 and 2 are MotionEvent ACTION_DOWN, ACTION_UP and ACTION_MOVE.
			if ((event.getAction() == 0 || event.getAction() == 1) && ActivityManager.coverFlowBoderFlg) {
				if (activityManager.getScreenHolder().widgetHolder[menuk].menuHolder[0].getWp().getMediaType() == 7) {
					carouselVideoLayout.setVisibility(21);
					carouselVideoView.setVisibility(21);
				}
			} else if (event.getAction() == 2) {
				if (activityManager.getScreenHolder().widgetHolder[menuk].menuHolder[0].getWp().getMediaType() == 7) {
					carouselVideoLayout.setVisibility(21);
					carouselVideoView.setVisibility(21);
				}
				ActivityManager.videoFlg = true;
			} else {
				if (activityManager.getScreenHolder().widgetHolder[menuk].menuHolder[0].getWp().getMediaType() == 7) {
					carouselVideoLayout.setVisibility(21);
					carouselVideoView.setVisibility(21);
				}
				ActivityManager.videoFlg = true;
			}
			// Returning false lets the cover flow still receive the touch and scroll.
			return false;
		}
	};
	
	public Handler liveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A Thread can be started only once. The first message starts liveStarter and re-posts
			// itself after 1000 ms. The next message's start() throws IllegalThreadStateException,
			// which sets livecheck to 2 and skips the re-post, so the live request below runs once
			// and the polling ends.
			try {
				liveStarter.start();
				sendEmptyMessageDelayed(0, 1000);
			}
			catch (IllegalThreadStateException e) {
				livecheck = 2;
			}

			try {
				if (activityManager.getOneWayDialog() != null)
					activityManager.getOneWayDialog().hide();
				if (activityManager.getDefaultProgressDialog() != null)
					activityManager.getDefaultProgressDialog().hide();
				if (activityManager.getTwoWaySqliteDialog() != null)
					activityManager.getTwoWaySqliteDialog().hide();

				// The live request is sent only after the second message has set livecheck to 2.
				if (livecheck == 2) {

					WidgetHolder widget = new WidgetHolder();
					widget.setAction_id(41);
					WidgetProperties wp = new WidgetProperties(activityManager);
					wp.setEnableServerSilentCall(2);
					widget.setWp(wp);
					
					ActivityManager.liveFlag = true;
					activityManager.setUrlStr(liveStr);
					mainActivity.showDialog(3);
					activityManager.getTwoWayDialog().hide();
					ActivityManager.silentFlag = false;
					activityManager.executeHTTPRequest(0);
				}
			}
			catch (Exception e) { 
			}
		}
	};
	
	Thread liveStarter = new Thread() {
		public void run() {
			try {
				// The loop runs until a timer task sets livecheck to 1, or until the handler sets
				// it to 2. On exit, livecheck is left at 2.
				while (livecheck == 0 && !currentThread().isInterrupted()) {
						Timer tim = new Timer();
						tim.schedule(new TimerTask() {
							@Override
							public void run() {
								livecheck = 1;
							}
						}, 1000);
				}livecheck = 2;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	public Handler clearHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Same one-shot start pattern as liveHandler: the second message throws, sets
				// clearcheck to 2 and stops the re-posting.
				clearStarter.start();
				sendEmptyMessageDelayed(0, 1000);
			}
			catch (IllegalThreadStateException e) {
				clearcheck = 2;
			}
			try {
				if (activityManager.getOneWayDialog() != null)
					activityManager.getOneWayDialog().hide();
				if (activityManager.getProgressDialog() != null)
					activityManager.getProgressDialog().hide();
				if (activityManager.getTwoWaySqliteDialog() != null)
					activityManager.getTwoWaySqliteDialog().hide();

				if (livecheck == 2) {
				}
			}
			catch (Exception e) { }
		}
	};
	
	Thread clearStarter = new Thread() {
		Timer tim = null;
		public void run() {
			try {
				while (clearcheck == 0 && !currentThread().isInterrupted()) {
					
					{
						// The previous timer is cancelled before a new one is made, so at most one
						// pending timer belongs to this thread.
						if (tim != null) {
							tim.purge();
							tim.cancel();
							tim = null;
						}
						tim = new Timer();
						tim.schedule(new TimerTask() {
							@Override
							public void run() {
								clearcheck = 1;
							}
						}, 1000);
					}

				}clearcheck = 2;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Long click listener that does not consume the event.
	 */
	protected OnItemLongClickListener longClickListener = new OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Returning false leaves the long press unconsumed.
			return false;
		}

	};

	/**
	 * Consumes touches while the sliding drawer is open.
	 */
	protected View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (activityManager.getSmw() != null) {
				if (activityManager.getSmw().slidingDrawer != null
						&& activityManager.getSmw().slidingDrawer.isOpened()) {
					// Consuming the touch keeps the menu from reacting underneath an open sliding
					// drawer.
					return true;
				};
			}
			return false;
		}
	};

	/**
	 * Runs a live-update cycle. The background step only posts to liveHandler, which handles the
	 * message on the looper of the thread that built this widget. The list refresh happens in
	 * onPostExecute on the UI thread.
	 */
	public class AddStringTask extends AsyncTask<Void,String,Void>
	{
		String total[] = new String[10000];
		int count = 0;
		@Override
		protected Void doInBackground(Void... item)
		{
			liveHandler.sendEmptyMessage(0);
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// liveListAdapter is static and must already be set before the task finishes, or this
			// line throws NullPointerException.
			liveUpdate();
			liveListAdapter.notifyDataSetChanged();
		}
	}
}
