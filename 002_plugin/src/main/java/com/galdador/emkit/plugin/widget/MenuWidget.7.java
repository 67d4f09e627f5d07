package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.utils.ImageDownloader;
import com.galdador.emkit.plugin.utils.ImageLoader;
import com.galdador.emkit.plugin.utils.Utility;

public class MenuWidget implements AdapterView.OnItemClickListener {

	public static SparseBooleanArray checkedItemPositions;

	public static int selectionCount = 0;

	private ActivityManager activityManager = null;

	private Activity mainActivity = null;

	private View view;

	public int layoutIdx = 0;

	public static String[] toDisplay;

	private String thumbLayoutType = null;

	public static String[] didId;

	public static String[] fontArray;

	private Typeface[] mThumbTextAreaFont;

	public int[] mThumbTextAreaFontStyle;

	private float[] thumbfontSize;

	private float shaderRadius = 0, shaderDx = 0, shaderDy = 0;

	private boolean isLDPI = false;
	
	public static View[] menuView = null;
	
	/**
	 * To handle Check Box selection, displaying values and updating displayed values
	 */
	
	public class EfficientMultiSelectionAdapter extends ArrayAdapter<String>
			implements CompoundButton.OnCheckedChangeListener {
		/**
		 * This initializer runs before the constructor body, so mainActivity must already be set
		 * when the adapter is created.
		 */
		Context activityinstance = mainActivity.getApplicationContext();
		
		
		public EfficientMultiSelectionAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);

			// The checked state is static, so building a new adapter clears the selections of
			// every MenuWidget.
			checkedItemPositions = new SparseBooleanArray(toDisplay.length);

			mThumbTextAreaFont = new Typeface[fontArray.length];
			thumbfontSize = new float[fontArray.length];

			mThumbTextAreaFontStyle = new int[fontArray.length];
			
			for (int i = 0; i < fontArray.length; i++) {
				// Only entries containing a "." are parsed, as "name~size~style". For example
				// "a.ttf~14~1" gives font "fonts/a.ttf", size 14 and style 1. Other entries leave
				// a null font, size 0 and style 0.
				if (fontArray[i] != null && !fontArray[i].trim().equals("")
						&& fontArray[i].indexOf(".") != -1) {
					String[] TextAreaFontSplit = Utility.tokenize(fontArray[i],
							"~");
					String fontTextType = "fonts/" + TextAreaFontSplit[0];
					mThumbTextAreaFont[i] = (Typeface) activityManager
							.getFontHash().get(fontTextType);
					thumbfontSize[i] = Integer.parseInt(TextAreaFontSplit[1]);
					mThumbTextAreaFontStyle[i] = Integer
							.parseInt(TextAreaFontSplit[2]);
				}
			}
		}

		@Override
		public int getCount() {
			return toDisplay.length;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public boolean isChecked(int position) {
			return checkedItemPositions.get(position,false);
		}

		public void setChecked(int position, boolean isChecked) {
			checkedItemPositions.put(position, isChecked);
			notifyDataSetChanged();
		}

		public void toggle(int position) {
			setChecked(position, !isChecked(position));
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			String updatecolvalue = "";
			int cols = activityManager.getScreenHolder().widgetHolder[layoutIdx].getCols();
			
			// The count is rebuilt from scratch on every change. NEXT and PREVIOUS rows never
			// count toward it.
			selectionCount = 0;
			// The row position comes from the tag set in getView.
			checkedItemPositions.put((Integer) buttonView.getTag(), isChecked);
			for (int i = 0; i < toDisplay.length; i++) {
				if(checkedItemPositions.get(i) && !(toDisplay[i].equalsIgnoreCase("NEXT") || toDisplay[i].equalsIgnoreCase("PREVIOUS"))){
					
					selectionCount++;
					
					// A sixth selection is undone and the widget's error dialog is shown instead.
					if (selectionCount > 5 && isChecked) {
						// CompoundButton calls this listener again when the state changes, so
						// unchecking here re-enters onCheckedChanged with isChecked false before
						// the put below runs.
						buttonView.setChecked(false);
						checkedItemPositions.put(
								(Integer) buttonView.getTag(), false);
						int errId = Utility.getIntVal(activityManager.getScreenHolder().widgetHolder[layoutIdx].getErridref());
						activityManager.showErrorDialog(errId,1);
						return;
					}
					// The value grows with each selected row, for example "|a|b" for two rows. The
					// last update holds the full list. With no rows selected, updateDataDic is not
					// called at all.
					updatecolvalue= updatecolvalue + "|" + didId[i];
					activityManager.updateDataDic(""+cols, 0, updatecolvalue);
				}
			}
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CheckBox view = (CheckBox) super.getView(position, convertView,
					parent);
			// The tag must be set before setChecked. A recycled view may still carry this
			// listener, and it reads the tag.
			view.setTag(position);
			view.setChecked(checkedItemPositions.get(position,false));
			view.setOnCheckedChangeListener(this);
			String shaderDetails = activityManager.getAppDetails()
					.getShaderDetails();

			String hexaColor = "";
			String hexaShadeColor = "";
			if (shaderDetails != null && !shaderDetails.trim().equals("")) {
				String[] shaderSplit = Utility.tokenize(shaderDetails, "&");
				// The shader settings are "radius&dx&dy". When the details are empty, the values
				// from the previous call stay in the fields.
				shaderRadius = Float.parseFloat(shaderSplit[0]);
				shaderDx = Float.parseFloat(shaderSplit[1]);
				shaderDy = Float.parseFloat(shaderSplit[2]);

			}

			hexaColor = activityManager.getScreenHolder().widgetHolder[layoutIdx]
					.getWp().getStrseltextclr();
			hexaShadeColor = activityManager.getScreenHolder().widgetHolder[layoutIdx]
					.getWp().getStrshadtextclr();

			// Only the first font entry is used. An empty fontArray makes this throw.
			view.setTextSize(thumbfontSize[0]);
			if (activityManager.getScreenHolder().widgetHolder[layoutIdx]
					.getWp().getTextWrap() == 1) {
				view.setSingleLine(false);
				view.setMaxLines(activityManager.getScreenHolder().widgetHolder[layoutIdx]
						.getWp().getMaxLines());
				view.setEms(activityManager.getScreenHolder().widgetHolder[layoutIdx]
						.getWp().getWrapLength());
			}
			view.setTypeface(mThumbTextAreaFont[0], mThumbTextAreaFontStyle[0]);

			// Set text color
			if (hexaColor != null) {
				// The color is read from Utility's getters, not from this call. When hexaColor is
				// null, the getters are read without a fresh conversion.
				Utility.convertToRgb(hexaColor);
			}
			view.setTextColor(Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));

			// Set text shade
			if (activityManager.getScreenHolder().widgetHolder[layoutIdx]
					.getWp().getFontShader() == 1) {
				if (hexaShadeColor != null) {
					Utility.convertToRgb(hexaShadeColor);
				}
				view.setShadowLayer(shaderRadius, shaderDx, shaderDy, Color
						.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));
			}
			return view;

		}
	}
	
	

	
	/**
	 * 
	 * To display Single Text and Image in ListView
	 *
	 */
	public class SingleTextImageAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		
		
		private String[] data;
		int thumbWidth = 0;
		int thumbHeight = 0;
		private ImageLoader imageLoader;
		Context activityinstance = mainActivity.getApplicationContext();

		class ViewHolder {
			TextView text1;
			ImageView arrowIcon;
			TableLayout textParent;
		}

		public SingleTextImageAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			

			// Read the image sizes
			thumbWidth = activityManager.getScreenHolder().widgetHolder[layoutIdx]
					.getWp().getAdvW();
			thumbHeight = activityManager.getScreenHolder().widgetHolder[layoutIdx]
					.getWp().getAdvH();

			imageLoader = new ImageLoader(mainActivity, activityManager,
					thumbWidth, thumbHeight, true);
			

			mThumbTextAreaFont = new Typeface[fontArray.length];
			thumbfontSize = new float[fontArray.length];

			mThumbTextAreaFontStyle = new int[fontArray.length];

			for (int i = 0; i < fontArray.length; i++) {
				if (fontArray[i] != null && !fontArray[i].trim().equals("")
						&& fontArray[i].indexOf(".") != -1) {
					String[] TextAreaFontSplit = Utility.tokenize(fontArray[i],
							"~");
					String fontTextType = "fonts/" + TextAreaFontSplit[0];
					mThumbTextAreaFont[i] = (Typeface) activityManager
							.getFontHash().get(fontTextType);
					thumbfontSize[i] = Integer.parseInt(TextAreaFontSplit[1]);
					mThumbTextAreaFontStyle[i] = Integer
							.parseInt(TextAreaFontSplit[2]);
				}
			}
		}

		/**
		 * The number of items in the list, which should be the number of data
		 * values we want to show.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		@Override
		public int getCount() {
			return toDisplay.length;
		}

		public boolean areAllItemsSelectable() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			String menuText = toDisplay[position];
			// "Also" rows are group titles and cannot be clicked. They are also styled differently
			// in getView.
			if (menuText.trim().equalsIgnoreCase("Also")) {
				return false;
			}
			return true;
		}

		/**
		 * Returns the item at the given position, which here is the position
		 * itself.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		/**
		 * Used to return a unique identifier for the item within the adapter’s
		 * data set, which here is just the position.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds the row view for the given position.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				// Positions past the end fall back to the first row rather than throwing.
				if (position >= toDisplay.length) {
					position = 0;
				}

				activityManager.setBitMapmain(null);
				ViewHolder holder = null;
				if (convertView == null) {

					// When no layout name is configured, the "thumb_text_arrow" layout is used.
					if (thumbLayoutType == null
							|| thumbLayoutType.equalsIgnoreCase(""))
						thumbLayoutType = "thumb_text_arrow";
					int layoutid = Utility.getlayoutId(thumbLayoutType,
							mainActivity);
					convertView = mInflater.inflate(layoutid, null);
					holder = new ViewHolder();
					holder.textParent = (TableLayout) convertView
							.findViewById(R.id.textParent);
					holder.text1 = (TextView) convertView
							.findViewById(R.id.text1);
					holder.arrowIcon = (ImageView) convertView
							.findViewById(R.id.arrowicon);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// Animation Implementation
				Animation mAnimation = new TranslateAnimation(0, -300, 0, 0);
				mAnimation.setDuration(6000);
				mAnimation.setRepeatMode(Animation.RESTART);
				mAnimation.setRepeatCount(Animation.INFINITE);

				String menuText = toDisplay[position];

				// Scroll the text when it is longer than the space left beside
				// the thumbnail.
				if (menuText.length() > (activityManager
						.getScreenHolder().widgetHolder[layoutIdx].getWp()
						.getWidth() - thumbWidth)
						&& activityManager.getScreenHolder().widgetHolder[layoutIdx]
								.getWp().getDisplayPointer() != 1) {
					holder.text1.setAnimation(mAnimation);
				}

				// Shader implementation
				String shaderDetails = activityManager.getAppDetails()
						.getShaderDetails();
				String hexaColor = "", hexaShadeColor = "";
				if (shaderDetails != null && !shaderDetails.trim().equals("")) {
					String[] shaderSplit = Utility.tokenize(shaderDetails, "&");

					shaderRadius = Float.parseFloat(shaderSplit[0]);
					shaderDx = Float.parseFloat(shaderSplit[1]);
					shaderDy = Float.parseFloat(shaderSplit[2]);

				}

				hexaColor = activityManager.getScreenHolder().widgetHolder[layoutIdx]
						.getWp().getStrseltextclr();
				hexaShadeColor = activityManager.getScreenHolder().widgetHolder[layoutIdx]
						.getWp().getStrshadtextclr();

				// Replace ^ with a line break
				if (menuText != null && menuText.length() >= 0 && menuText.contains("^")) {
					// A "^" marks a line break, so "A^B" shows on two lines.
					menuText = menuText.replace("^", "\n");
				}
				
				holder.text1.setText(menuText);
				// Text containing "<S" is handed to Utility.useSpan for styling.
				if(holder.text1.getText().toString().indexOf("<S") != -1){
					Utility.useSpan(holder.text1);
				}

				// Setting text box at runtime
				holder.text1.setTextSize(thumbfontSize[0]);
				if (activityManager.getScreenHolder().widgetHolder[layoutIdx]
						.getWp().getTextWrap() == 1) {
					holder.text1.setSingleLine(false);
					holder.text1.setMaxLines(activityManager.getScreenHolder().widgetHolder[layoutIdx]
							.getWp().getMaxLines());
					holder.text1.setEms(activityManager.getScreenHolder().widgetHolder[layoutIdx]
							.getWp().getWrapLength());
				}
				holder.text1.setTypeface(mThumbTextAreaFont[0],
						mThumbTextAreaFontStyle[0]);

				// Setting text color
				if (hexaColor != null) {
					Utility.convertToRgb(hexaColor);
				}
				holder.text1.setTextColor(Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));

				// Setting text shadow Color
				if (activityManager.getScreenHolder().widgetHolder[layoutIdx]
						.getWp().getFontShader() == 1) {
					if (hexaShadeColor != null) {
						Utility.convertToRgb(hexaShadeColor);
					}
					holder.text1.setShadowLayer(shaderRadius, shaderDx,
							shaderDy, Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));
				}

				// If designer wants to break menu list to have title to group subset of list. 
				if (menuText.trim().equalsIgnoreCase("Also")) {
					holder.text1.setTextColor(Color.WHITE);
					holder.text1.setPadding(10, 5, 10, 5);
					holder.arrowIcon.setVisibility(View.GONE);
					convertView.setPadding(0, 0, 0, 0);
					holder.textParent.setBackgroundResource(R.drawable.a9075);
				} else {
					holder.textParent.setBackgroundColor(Color.TRANSPARENT);
					holder.arrowIcon.setVisibility(View.VISIBLE);
					// Low-density screens get smaller vertical padding, 8 instead of 20.
					if(isLDPI){
						convertView.setPadding(10, 8, 10, 8);
					}else{
						convertView.setPadding(10, 20, 10, 20);
					}
				}

			} catch (Exception e) {
			}

			// menuView must have at least toDisplay.length entries. It keeps the last view built
			// for each position.
			menuView[position] = convertView;
			return convertView;
		}

	}

	/**
	 * 
	 * To display Text and Image in ListView
	 *
	 */
	public class ThumbTextAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private String[] data;
		int thumbWidth = 0;
		int thumbHeight = 0;
		private ImageLoader imageLoader;
		private ImageDownloader imageDownloader;
		int imageSaverFlg = 0;
		String defaultImage = "";
		Context activityinstance = mainActivity.getApplicationContext();

		public ThumbTextAdapter(Context context, String[] thumbUrls) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			data = thumbUrls;
			// The underline setting of the widget is passed to ImageDownloader as imageSaverFlg.
			imageSaverFlg = activityManager.getScreenHolder().widgetHolder[layoutIdx]
					.getWp().getUnderLine();

			// Read the image sizes
			thumbWidth = activityManager.getScreenHolder().widgetHolder[layoutIdx]
					.getWp().getAdvW();
			thumbHeight = activityManager.getScreenHolder().widgetHolder[layoutIdx]
					.getWp().getAdvH();

			defaultImage =activityManager.replaceIconName(
					activityManager.getScreenHolder().widgetHolder[layoutIdx]
					.getIcon());

			imageDownloader = new ImageDownloader(mainActivity,
					activityManager, thumbWidth, thumbHeight, imageSaverFlg,
					defaultImage);

			mThumbTextAreaFont = new Typeface[fontArray.length];
			thumbfontSize = new float[fontArray.length];

			mThumbTextAreaFontStyle = new int[fontArray.length];

			for (int i = 0; i < fontArray.length; i++) {
				if (fontArray[i] != null && !fontArray[i].trim().equals("")
						&& fontArray[i].indexOf(".") != -1) {
					String[] TextAreaFontSplit = Utility.tokenize(fontArray[i],
							"~");
					String fontTextType = "fonts/" + TextAreaFontSplit[0];
					mThumbTextAreaFont[i] = (Typeface) activityManager
							.getFontHash().get(fontTextType);
					thumbfontSize[i] = Integer.parseInt(TextAreaFontSplit[1]);
					mThumbTextAreaFontStyle[i] = Integer
							.parseInt(TextAreaFontSplit[2]);
				}
			}
		}

		/**
		 * The number of items in the list, which should be the number of data
		 * values we want to show.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		@Override
		public int getCount() {
			// The count follows toDisplay, not thumbUrls, so both arrays are expected to be the
			// same length.
			return toDisplay.length;
		}

		/**
		 * Returns the item at the given position, which here is the position
		 * itself.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		/**
		 * Used to return a unique identifier for the item within the adapter’s
		 * data set, which here is just the position.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}
	}

}
