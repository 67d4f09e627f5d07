/*
 * Builds a horizontal Gallery that shows the menu entry names of one widget and sends a chosen
 * entry to the ActivityManager as an action. buildSlideMenu reads the widget's geometry, fills the
 * static toDisplay array and records the widget index in the static layoutIdx. The gallery adapter
 * and both click listeners later read these fields, so buildSlideMenu must run before any of them.
 * Selecting a gallery item rebuilds a ListView of the same names inside an ImageSwitcher, and
 * clicking a list row dispatches the same menu holder the gallery would.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.ViewSwitcher.ViewFactory;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.utils.Utility;

/**
 * <b>SlideMenu</b>
 * 
 * <pre>
 * Creates a slide menu from the menu entries of a widget.
 * </pre>
 */
public class SlideMenu implements OnItemSelectedListener,
		ViewFactory
{
	private final int FILL_PARENT = LayoutParams.FILL_PARENT;
	private final int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;
	/**
	 * Created in buildSlideMenu and emptied and refilled on every selection, so onItemSelected
	 * needs buildSlideMenu to have run first.
	 */
	ViewGroup mSwitcher;
	/**
	 * x_pos, y_pos, width and height are set by setWidgetProperties and become the slide layout's
	 * padding in buildSlideMenu.
	 */
	public int x_pos = 0;
	public int y_pos = 0;
	public int width = 0;
	public int height = 0;
	ListView listView = null;
	/**
	 * Static, so it holds the last gallery click position across all instances.
	 */
	private static int selectedIdx;
	/**
	 * Static widget index read by both click listeners, so every SlideMenu dispatches for the
	 * widget of the most recent buildSlideMenu call.
	 */
	private static int layoutIdx;
	private static String[] toDisplay;
	Context activityinstance = null;
	private ActivityManager activityManager = null;
	private Activity mainActivity = null;
	/**
	 * Set true by any selection or click in this class and not cleared here.
	 */
	public static boolean slideMenuFlag = false;
	private static String[] toSlideDisplay;

	/**
	 * Views are built with the application context taken from the manager's activity.
	 */
	public SlideMenu(ActivityManager actMgr)
	{
		this.activityManager = actMgr;
		mainActivity = this.activityManager.getActivity();
		activityinstance = mainActivity.getApplicationContext();

	}

	/**
	 * k indexes screenHolder.widgetHolder, and the gallery gets one item per entry of that
	 * widget's menuHolder. Geometry is read first because y_pos feeds the gallery's top padding.
	 */
	public View buildSlideMenu(int k)
	{
		setWidgetProperties(k);
		toDisplay = new String[activityManager.getScreenHolder().widgetHolder[k].menuHolder.length];
		for (int i = 0; i < toDisplay.length; i++)
		{
			toDisplay[i] = activityManager.getScreenHolder().widgetHolder[k].menuHolder[i].getName();
		}
		mSwitcher = new ImageSwitcher(activityinstance);
		layoutIdx = k;
		Gallery gal = new Gallery(activityinstance);
		SpinnerAdapter slideMenu = new SlideMenuAdapter(activityinstance);
		gal.setAdapter(slideMenu);
		// Starts on the screen's initial focus index, the same index the adapter draws
		// highlighted.
		gal.setSelection(activityManager.getScreenHolder().getInitialfocus());
		gal.setSpacing(16);
		gal.setClickable(true);
		gal.setGravity(Gravity.CENTER_VERTICAL);
		gal.setOnItemSelectedListener(this);
		gal.setOnItemClickListener(clickListener);
		gal.setBackgroundResource(R.drawable.emkit_slidebgnew);
		// Side padding is 20 in portrait and 30 in landscape or orientation value 4. Any other
		// value keeps the default padding.
		if (activityManager.getOrientation() == Configuration.ORIENTATION_PORTRAIT)
		{
			gal.setPadding(20, y_pos - 4, 20, 5);
		}
		else if (activityManager.getOrientation()  == Configuration.ORIENTATION_LANDSCAPE || activityManager.getOrientation()  == 4)
		{
			gal.setPadding(30, y_pos - 4, 30, 5);
		}
		// The values derived in setWidgetProperties serve as the right and bottom padding of the
		// slide layout.
		activityManager.getSlideLayout().setPadding(x_pos, y_pos,  width, height);
		gal.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return gal;
	}

	/**
	 * Portrait reads the widget's Wp geometry and every other orientation reads Lwp. width and
	 * height are whatever Utility.getOppValue derives from the position, the widget size and the
	 * device dimension.
	 */
	public void setWidgetProperties(int i)
	{
		if (activityManager.getOrientation() == Configuration.ORIENTATION_PORTRAIT)
		{
			this.x_pos = activityManager.getScreenHolder().widgetHolder[i].getWp().getX();
			this.y_pos = activityManager.getScreenHolder().widgetHolder[i].getWp().getY();
			this.width = Utility.getOppValue(x_pos, activityManager.getScreenHolder().widgetHolder[i].getWp()
					.getWidth(), Utility.getDEVICE_WIDTH());
			this.height = Utility.getOppValue(y_pos, activityManager.getScreenHolder().widgetHolder[i].getWp()
					.getHeight(), Utility.getDEVICE_HEIGHT());
		}
		else
		{
			this.x_pos = activityManager.getScreenHolder().widgetHolder[i].getLwp().getX();
			this.y_pos = activityManager.getScreenHolder().widgetHolder[i].getLwp().getY();

			this.width = Utility.getOppValue(x_pos, activityManager.getScreenHolder().widgetHolder[i].getLwp()
					.getWidth(), Utility.getDEVICE_WIDTH());
			this.height = Utility.getOppValue(y_pos, activityManager.getScreenHolder().widgetHolder[i].getLwp()
					.getHeight(), Utility.getDEVICE_HEIGHT());

		}

	}

	/**
	 * The list is rebuilt on every selection whatever the position, and it always lists every menu
	 * entry of the layoutIdx widget.
	 */
	public void onItemSelected(AdapterView parent, View v, int position, long id)
	{
		listView = new ListView(activityinstance);
		slideMenuFlag = true;
		toSlideDisplay = new String[activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder.length];
		for (int i = 0; i < toSlideDisplay.length; i++)
		{
			toSlideDisplay[i] = activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[i].getName();
		}
		// The adapter ignores its array argument and reads the static toSlideDisplay filled just
		// above.
		CustomListAdapter cust = new CustomListAdapter(activityinstance, toSlideDisplay);
		listView.setPadding(5, 15, 5, 70);
		listView.setAdapter(cust);
		listView.setOnItemClickListener(listClick);
		// Clearing first leaves the switcher holding only the newest list.
		mSwitcher.removeAllViews();
		mSwitcher.addView(listView);
	}

	public void onNothingSelected(AdapterView parent)
	{

	}

	/**
	 * Supplies a black, parent-filling ImageView that scales its image with FIT_CENTER.
	 */
	public View makeView()
	{
		ImageView i = new ImageView(activityinstance);
		i.setBackgroundColor(0xFF000000);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new ImageSwitcher.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		return i;
	}

	/**
	 * Count comes from the static toDisplay, and both item and id are simply the position.
	 */
	public class SlideMenuAdapter extends BaseAdapter
	{
		private Context mContext;

		public SlideMenuAdapter(Context c)
		{
			mContext = c;
		}

		public int getCount()
		{
			return toDisplay.length;
		}

		public Object getItem(int position)
		{
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		// create a text view for each menu entry, highlighting the initially focused one
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new TextView is made on every call, and convertView is never reused.
			TextView tv = new TextView(mContext);
			tv.setText(toDisplay[position]);
			tv.setHeight(25);
			tv.setTextSize(15);
			if(activityManager.getScreenHolder().getInitialfocus() == position)
			{
				tv.setBackgroundResource(R.drawable.emkit_selectedblank);
				tv.setTextColor(0xFF000000);
			}
			else
			{
				tv.setBackgroundResource(R.drawable.emkit_unselectedblank);
				tv.setTextColor(0xFFFFFFFF);
			}
			tv.setGravity(Gravity.CENTER);

			return tv;
		}
	}

	private class CustomListAdapter extends BaseAdapter
	{
		Context context;

		public CustomListAdapter(Context _context, String[] toDisplay)
		{
			this.context = _context;

		}

		@Override
		public int getCount()
		{
			return toSlideDisplay.length;
		}

		@Override
		public Object getItem(int position)
		{
			return toSlideDisplay[position];
		}

		@Override
		public long getItemId(int position)
		{
			// Every row reports id 0, so ids do not tell rows apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			String sType = toSlideDisplay[position];
			CustomListView view;
			// Recycled views come from this adapter, so the cast to CustomListView holds and only
			// the title text changes.
			if (convertView == null)
			{
				view = new CustomListView(context, sType, position);
			}
			else
			{
				view = (CustomListView) convertView;
				view.setTitle(sType);
			}
			return view;
		}

	}

	/**
	 * A LinearLayout holding one left-aligned TextView for the row title.
	 */
	private class CustomListView extends LinearLayout
	{
		String title;

		Bitmap bitMap;

		private ImageView iconView;

		private TextView typeTitle;

		private Context mContext;

		public CustomListView(Context context, String _title, int position)
		{
			super(context);
			this.title = _title;
			this.bitMap = bitMap;

			try
			{

				/* create a text view for the title */
				typeTitle = new TextView(context);
				typeTitle.setGravity(Gravity.LEFT);

				typeTitle.setText("  " + title);
				addView(typeTitle, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * Uses the same two-space prefix as the constructor, so recycled rows look like new ones.
		 */
		public void setTitle(String _title)
		{
			try
			{
				typeTitle.setText("  " + _title);
			}
			catch (Exception e)
			{
				e.printStackTrace();

			}
		}

	}

	/**
	 * position indexes the menuHolder of the layoutIdx widget. The gallery's item count equals
	 * that array's length, so indices stay in range while it is unchanged.
	 */
	private OnItemClickListener clickListener = new OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View v, int position, long id)
		{

			slideMenuFlag = true;
			activityManager.handleActionIdEvt(activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[position], position, true);
			selectedIdx = position;

		}
	};

	/**
	 * Dispatches the same menu holder as the gallery listener, but does not update selectedIdx.
	 */
	protected OnItemClickListener listClick = new OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int position, long id)
		{
			slideMenuFlag = true;
			activityManager.handleActionIdEvt(activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[position], position, true);

		}
	};
}
