package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.handler.FileManager;
import com.galdador.emkit.plugin.holder.ImageHolder;
import com.galdador.emkit.plugin.utils.ImageLoader;
import com.galdador.emkit.plugin.utils.Utility;

public class MenuWidget implements AdapterView.OnItemClickListener {

	/**
	 * The main activity used to display the view
	 */
	private Activity mainActivity = null;

	/**
	 * Used for shadow radius calculation for the shadow
	 */
	private float shaderRadius = 0.0f;

	/**
	 * Used for shadow x-axis calculation for the shadow
	 */
	private float shaderDx = 0.0f;

	/**
	 * Used for shadow y-axis calculation for the shadow
	 */
	private float shaderDy = 0.0f;

	/**
	 * Array of main icon
	 */
	public static String[] mainIcon;

	/**
	 * Array of strings to be displayed for MenuWidget
	 */
	public static String[] toDisplay;

	/**
	 * Array of star icon
	 */
	public static String[] starIcon;

	/**
	 * Array of fonts to be used for the TextArea items
	 */
	public static String[] fontArray;

	/**
	 * Array of integer, specifying the maximum charcter length present in the
	 * TextArea items present in the view
	 */
	public int[] maxText;

	/**
	 * Array of strings, which is used to specify the color to be applied on
	 * TextArea items
	 */
	public String[] colorArray;

	/**
	 * Array of integers which define the favourite icon to be placed for the
	 * MenuWidget Items
	 */
	public int[] favIcon;

	/**
	 * Array of strings which define the color to be applied for shadow.
	 */
	public String[] colorShaderArray;

	/**
	 * Array of Views to hold all the views present in the MenuWidget
	 */
	public static View[] menuView = null;

	/**
	 * Used to hold the index of the current layout
	 */
	public int layoutIdx = 0;

	/**
	 * Reference to the activityManager is resolved here
	 */
	private ActivityManager activityManager = null;

	/**
	 * Resolves the reference to the File manager.
	 */
	private FileManager fileManager = null;

	/**
	 * Name of the layout used for each thumb row
	 */
	private String thumbLayoutType = null;

	/**
	 * Alphabet key to be used for the AlphabetIndexer: a space, the digits
	 * and the letters A to Z.
	 */
	private String alphabetKey = " 0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * Holds a Reference to the Typeface which is used to apply the font for the
	 * TextArea items of the MenuWidget
	 */
	private Typeface[] mThumbTextAreaFont;

	/**
	 * Holds a Reference to the TypefaceStyle which is used to apply the font
	 * style for the TextArea items of the MenuWidget
	 */
	public int[] mThumbTextAreaFontStyle;

	/**
	 * Array of floats which holds the font size to be applied for the
	 * TextArea items of the MenuWidget
	 */
	private float[] thumbfontSize;

	/**
	 * Row adapter for the menu list. As an inner class it reads the outer widget's fields
	 * directly. The static arrays toDisplay, starIcon and menuView, and the field favIcon, are
	 * indexed by row position, so each must hold at least getCount() entries.
	 */
	public class CustomDrinkAdapter extends BaseAdapter implements SectionIndexer {

		// width of the thumb image
		int thumbWidth = 0;

		// height of the thumb image
		int thumbHeight = 0;

		/**
		 * Field initializers run before the constructor body, so mainActivity must already be set
		 * when the adapter is created.
		 */
		Context activityinstance = mainActivity.getApplicationContext();
		private LayoutInflater mInflater;
		/**
		 * Represents an Image Loader to perform Lazy Image Loading Operation.
		 */
		private ImageLoader imageLoader;
		/**
		 * Represents an AlphabetIndexer to be used for this list view for this
		 * Adapter
		 */
		AlphabetIndexer alphaIndexer;

		/**
		 * Creates a CustomDrinkAdapter object, binds the context to the
		 * mInflater object, intializes the ImageLoader object to enable the
		 * lazy loading feature, reads the fonts of the TextArea items and
		 * sets up the AlphabetIndexer.
		 * 
		 * @param context
		 *            Holds the context of the parent activity.
		 * @param thumbUrls
		 *            urls of the thumbs; not read here.
		 * 
		 */
		public CustomDrinkAdapter(Context context, String[] thumbUrls) {
			mInflater = LayoutInflater.from(context);
			// Thumb size comes from the widget at layoutIdx, so layoutIdx must be a valid index
			// into widgetHolder before construction.
			thumbWidth = activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getAdvW();
			thumbHeight = activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getAdvH();
			imageLoader = new ImageLoader(mainActivity, activityManager, thumbWidth, thumbHeight, false);
			// A new adapter always starts with an empty image cache.
			imageLoader.clearCache();
			mThumbTextAreaFont = new Typeface[fontArray.length];
			thumbfontSize = new float[fontArray.length];
			mThumbTextAreaFontStyle = new int[fontArray.length];
			// A usable font entry has the form "name~size~style" and must contain a dot. For
			// example, "Face.ttf~14~1" looks up "fonts/Face.ttf" with size 14 and style 1. A null
			// or blank entry, or one without a dot, leaves a null typeface, size 0 and style 0.
			// getView reads only entries 1 and 2.
			for (int i = 0; i < fontArray.length; i++) {
				if ((fontArray[i] != null)) {
					if (!fontArray[i].trim().equals("")) {
						if (fontArray[i].indexOf(".") != -1) {
							String[] TextAreaFontSplit = Utility.tokenize(fontArray[i], "~");
							String fontTextType = "fonts/" + TextAreaFontSplit[0];
							mThumbTextAreaFont[i] = (Typeface) activityManager.getFontHash().get(fontTextType);
							// The size is parsed as an integer, so "14.5" throws
							// NumberFormatException out of the constructor.
							thumbfontSize[i] = Integer.parseInt(TextAreaFontSplit[1]);
							mThumbTextAreaFontStyle[i] = Integer.parseInt(TextAreaFontSplit[2]);
						}
					}
				}
			}
			// If the table or column name is missing or empty, both are reset to the defaults.
			// They are static, so later adapters see these values too. The alphabet becomes empty,
			// so the indexer offers no sections.
			if (ActivityManager.AlphabetTableName == null || ActivityManager.AlphabetRowColumn == null
					|| ActivityManager.AlphabetRowColumn.equalsIgnoreCase("")
					|| ActivityManager.AlphabetTableName.equalsIgnoreCase("")) {
				ActivityManager.AlphabetTableName = "tbl_drinks";
				ActivityManager.AlphabetRowColumn = "drink_name";
				alphabetKey = "";
			}
			Cursor dataVector1 = activityManager.getDataVector1();
			Cursor dataVector11 = activityManager.getDataVector1();
			// getColumnIndex returns -1 when the cursor has no column with this name.
			int columnIndex = dataVector11.getColumnIndex(ActivityManager.AlphabetRowColumn);
			String keyString = alphabetKey;
			// Initialize the AphabetIndexer for the drink
			alphaIndexer = new AlphabetIndexer(dataVector1, columnIndex, keyString);
		}

		public LayoutInflater getmInflater() {
			return mInflater;
		}

		public void setmInflater(LayoutInflater mInflater) {
			this.mInflater = mInflater;
		}

		public void setmInflaterNull() {
			mInflater = null;
		}

		/**
		 * Used to return the Image Loader object of this list adapter.
		 * 
		 * @return ImageLoader which performs the task of lazy image loading for
		 *         this list view.
		 */
		public ImageLoader getImageLoader() {
			return imageLoader;
		}

		/**
		 * Used to set the Image Loader object to this object.
		 * 
		 * @param imageLoader
		 *            object which is to be set to this list adapter
		 */
		public void setImageLoader(ImageLoader imageLoader) {
			this.imageLoader = imageLoader;
		}

		/**
		 * Clears the cache, stops the loader thread and drops the reference. A second call does
		 * nothing.
		 */
		public void setImageLoaderNull() {
			if (imageLoader != null) {
				imageLoader.clearCache();
				imageLoader.stopThread();
				imageLoader = null;
			}
		}

		/**
		 * Used to return the Count of the total number of items in the list
		 * view.
		 * 
		 * @return integer which represents the total count of all the items in
		 *         the List View.
		 */
		@Override
		public int getCount() {
			// The count follows toDisplay, not the cursor. The cursor therefore needs at least
			// this many rows.
			return toDisplay.length;
		}

		/**
		 * Used to return the item corresponding to a specified position in the
		 * list.
		 * 
		 * @param position
		 *            which specifies the position of the item to be selected.
		 */
		@Override
		public Object getItem(int position) {
			// Returns the position itself, boxed as an Integer, not the row data.
			return position;
		}

		/**
		 * Used to return the id of an item in the list corresponding to the
		 * position
		 * 
		 * @param position
		 *            which specifies the position of the item to be selected.
		 * @return id of the item in the list corresponding to the position.
		 * 
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Used to display the view for each list item. The layout for each item
		 * of the list is inflated when its initialized. It holds references to
		 * 5 objects namely TextView text1,text2 holding the two text lines of
		 * the row, imageView rating holding the rating image, imageView
		 * mainicon holding the main icon and imageView arrowIcon holding the
		 * favourite icon.
		 * 
		 * @param position
		 *            position of the item in the list
		 * @param convertView
		 *            Holds the view object of the item
		 * @param parent
		 *            Holds the view group object which contains this item
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			try {
				// A position past the end of toDisplay is served as row 0.
				if (position >= toDisplay.length) {
					position = 0;
				}
				// The shared bitmap is cleared first, so a row whose icon is not resolved does not
				// show the previous row's bitmap.
				activityManager.setBitMapmain(null);
				int offset = 0;
				Cursor c = activityManager.getDataVector1();
				// Fixed cursor columns are used: 2 is the second text line, 4 is the main icon and
				// 5 is the rating icon.
				c.moveToPosition(position);
				if (c.getString(4) != null) {
					ImageHolder imageHolder = (ImageHolder) activityManager.getScreenHolder().getImageData().get(c.getString(4));
					if (imageHolder != null) {
						BitmapFactory.decodeByteArray(imageHolder.imgArr, offset, imageHolder.imgArr.length);
					}
				}
				if (starIcon[position] != null) {
					ImageHolder imageHolder = (ImageHolder) activityManager.getScreenHolder().getImageData().get(starIcon[position]);
					if (imageHolder != null)
						BitmapFactory.decodeByteArray(imageHolder.imgArr, offset, imageHolder.imgArr.length);
				}
				String mainIcon = c.getString(4);
				if (mainIcon != null) {
					ImageHolder imageHolder = (ImageHolder) activityManager.getScreenHolder().getImageData().get(mainIcon);
					if (imageHolder != null && imageHolder.imgArr != null) {
						activityManager.setBitMapmain(BitmapFactory.decodeByteArray(imageHolder.imgArr, offset, imageHolder.imgArr.length));
					} else if (mainIcon == null || mainIcon.indexOf("http://") == -1) {
						if (mainIcon != null && mainIcon.length() > 0) {
							String directory = null;
							String icon_name;
							if (mainIcon != null && mainIcon.indexOf("@") != -1) {
								icon_name = mainIcon.substring(0, mainIcon.indexOf("@"));
								directory = mainIcon.substring(mainIcon.indexOf("@") + 1, mainIcon.indexOf("."));
							} else {
								icon_name = mainIcon;
								directory = "local";
							}
							// Everything up to and including the first "a" is dropped, so "a12"
							// becomes "12".
							if (icon_name.indexOf("a") != -1) {
								icon_name = icon_name.substring(icon_name.indexOf("a") + 1);
							}
							String dirandFileName = directory + "/" + icon_name;
							ImageHolder imgHolder = new ImageHolder();
							if (fileManager.getFileAvail(icon_name, directory)) {
								imgHolder.imgArr = fileManager.getFileByteData(dirandFileName);
								activityManager.setBitMapmain(BitmapFactory.decodeByteArray(imgHolder.imgArr, 0, imgHolder.imgArr.length));
							} else {
								int selImageId = Utility.getresourceId(mainIcon, mainActivity);
								activityManager.setBitMapmain(BitmapFactory.decodeResource(mainActivity.getResources(), selImageId));
							}
						} else {
							int selImageId = Utility.getresourceId(mainIcon, mainActivity);
							activityManager.setBitMapmain(BitmapFactory.decodeResource(mainActivity.getResources(), selImageId));
						}
					}
				}
				// Views are inflated only when the list has none to recycle. The layout name is
				// chosen once and kept: the mdpi variant is used only when density is exactly 1.0.
				if (convertView == null) {
					if (thumbLayoutType == null || thumbLayoutType.equalsIgnoreCase("")) {
						if (mainActivity.getResources().getDisplayMetrics().density == 1.0) {
							thumbLayoutType = "thumb_drink_rating_mdpi";
						} else {
							thumbLayoutType = "thumb_drink_rating";
						}
					}
					int layoutid = Utility.getlayoutId(thumbLayoutType, mainActivity);
					/**
					 * Inflate the Respective views.
					 */
					convertView = mInflater.inflate(layoutid, null);
					holder = new ViewHolder();
					/**
					 * Initialize the respective references of the Customized
					 * Drink.
					 */
					holder.text1 = (TextView) convertView.findViewById(R.id.text1);
					holder.text2 = (TextView) convertView.findViewById(R.id.text2);
					holder.rating = (ImageView) convertView.findViewById(R.id.rating);
					holder.mainicon = (ImageView) convertView.findViewById(R.id.iconmain);
					holder.arrowIcon = (ImageView) convertView.findViewById(R.id.arrowicon);
					// The holder is kept in the tag so recycled rows skip findViewById.
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// This slides text1 300 px left over 6 seconds and restarts forever. It is applied
				// only when the text's character count exceeds widget width minus thumb width (for
				// example, width 480 with thumb 80 gives more than 400) and the display pointer is
				// not 1.
				Animation mAnimation = new TranslateAnimation(0, -300, 0, 0);
				mAnimation.setDuration(6000);
				mAnimation.setRepeatMode(Animation.RESTART);
				mAnimation.setRepeatCount(Animation.INFINITE);
				String menuText = toDisplay[position];
				holder.text1.setHorizontalFadingEdgeEnabled(true);
				if ((menuText.length() > (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getWidth() - thumbWidth)) && (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getDisplayPointer() != 1)) {
					holder.text1.setAnimation(mAnimation);
				}
				// The details have the form "radius&dx&dy", for example "2.0&1&1". They are parsed
				// for every row and kept in fields, so the last parsed values stay in use when the
				// details are null or blank.
				String shaderDetails = activityManager.getAppDetails().getShaderDetails();
				if (shaderDetails != null) {
					if (!shaderDetails.trim().equals("")) {
						String[] shaderSplit = Utility.tokenize(shaderDetails, "&");
						shaderRadius = Float.parseFloat(shaderSplit[0]);
						shaderDx = Float.parseFloat(shaderSplit[1]);
						shaderDy = Float.parseFloat(shaderSplit[2]);
					}
				}
				if (menuText != null) {
					if (menuText.length() >= 0) {
						// "^" in the text marks a line break.
						if (menuText.contains("^")) {
							menuText = menuText.replace("^", "\n");
						}
					}
				}
				// Index 1 of maxText, thumbfontSize, mThumbTextAreaFont, mThumbTextAreaFontStyle,
				// colorArray and colorShaderArray configures text1. Index 2 configures text2.
				menuText = Utility.appendElipsize(menuText, maxText[1]);
				holder.text1.setText(menuText);
				// Text containing "<S" gets span handling.
				if (holder.text1.getText().toString().indexOf("<S") != -1) {
					Utility.useSpan(holder.text1);
				}
				holder.text1.setTextSize(thumbfontSize[1]);
				// Wrapping settings are applied only when textWrap is 1. Otherwise the layout's
				// own line settings remain.
				if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getTextWrap() == 1) {
					holder.text1.setSingleLine(false);
					holder.text1.setMaxLines(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getMaxLines());
					holder.text1.setEms(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getWrapLength());
					holder.text1.setEllipsize(TextUtils.TruncateAt.END);
				}
				holder.text1.setTypeface(mThumbTextAreaFont[1], mThumbTextAreaFontStyle[1]);
				/**
				 * Converts the color to the corresponding rgb's and applies the
				 * color to the Text Area
				 */
				if (colorArray[1] != null) {
					// convertToRgb stores the components that the getters read. When the entry is
					// null, the components from the last conversion are used.
					Utility.convertToRgb(colorArray[1]);
				}
				holder.text1.setTextColor(Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));
				/**
				 * Checks whether the shader must be applied on the TextArea and
				 * sets the shader color to the shadow if exists.
				 * 
				 */
				if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getFontShader() == 1) {
					if (colorShaderArray[1] != null) {
						Utility.convertToRgb(colorShaderArray[1]);
					}
					holder.text1.setShadowLayer(shaderRadius, shaderDx, shaderDy, Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));
				}
				// The second line comes from the cursor, not from toDisplay.
				String menuText1 = c.getString(2);
				if (menuText1 != null) {
					if (menuText1.length() >= 0) {
						if (menuText1.contains("^")) {
							menuText1 = menuText1.replace("^", "\n");
						}
					}
				}
				for (int i = 0; i < maxText.length; i++) {
					menuText1 = Utility.appendElipsize(menuText1, maxText[2]);
				}
				holder.text2.setText(menuText1);
				if (holder.text2.getText().toString().indexOf("<S") != -1)
					Utility.useSpan(holder.text2);

				if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getTextWrap() == 1) {
					holder.text2.setSingleLine(false);
					holder.text2.setMaxLines(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getMaxLines());
					holder.text2.setEms(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getWrapLength());
				}
				holder.text2.setTextSize(thumbfontSize[2]);
				holder.text2.setTypeface(mThumbTextAreaFont[2], mThumbTextAreaFontStyle[2]);
				holder.text2.setHorizontalFadingEdgeEnabled(true);
				/**
				 * Converts the color to the corresponding rgb's and applies the
				 * color to the Text Area
				 */
				if (colorArray[2] != null) {
					Utility.convertToRgb(colorArray[2]);
				}
				holder.text2.setTextColor(Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));

				/**
				 * Checks whether the shader must be applied on the TextArea and
				 * sets the shader color to the shadow if exists.
				 * 
				 */
				if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getFontShader() == 1) {
					if (colorShaderArray[2] != null) {
						Utility.convertToRgb(colorShaderArray[2]);
					}
					holder.text2.setShadowLayer(shaderRadius, shaderDx, shaderDy, Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));
				}
				String directory = null;
				c.getString(3);
				// The rating icon follows the same naming and lookup rules as the main icon. A
				// null or empty rating goes straight to a resource lookup.
				String rating = c.getString(5);
				holder.rating.setPadding(0, 0, 0, 0);
				if (rating != null && rating.length() > 0) {
					String icon_name;
					if (rating != null && rating.indexOf("@") != -1) {
						icon_name = rating.substring(0, rating.indexOf("@"));
						directory = rating.substring(rating.indexOf("@") + 1, rating.indexOf("."));
					} else {
						icon_name = rating;
						directory = "local";
					}
					if (icon_name.indexOf("a") != -1) {
						icon_name = icon_name.substring(icon_name.indexOf("a") + 1);
					}
					String dirandFileName = directory + "/" + icon_name;
					ImageHolder imgHolder = new ImageHolder();
					if (fileManager.getFileAvail(icon_name, directory)) {
						imgHolder.imgArr = fileManager.getFileByteData(dirandFileName);
						holder.rating.setImageBitmap(BitmapFactory.decodeByteArray(imgHolder.imgArr, 0, imgHolder.imgArr.length));
					} else {
						int selImageId = Utility.getresourceId(rating, mainActivity);
						holder.rating.setImageBitmap(BitmapFactory.decodeResource(mainActivity.getResources(), selImageId));
					}
				} else {
					int selImageId = Utility.getresourceId(rating, mainActivity);
					holder.rating.setImageBitmap(BitmapFactory.decodeResource(mainActivity.getResources(), selImageId));
				}
				// favIcon holds drawable resource ids, one per position.
				holder.arrowIcon.setImageBitmap(BitmapFactory.decodeResource(mainActivity.getResources(), favIcon[position]));

				if (mainIcon != null) {
					// Web icons are loaded through the ImageLoader. Others are scaled to
					// thumbWidth by thumbHeight.
					if (mainIcon.indexOf("http://") != -1) {
						activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getLazyImg();
						activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getUnderLine();
						imageLoader.DisplayImage(mainIcon, mainActivity, holder.mainicon);
					} else {
						activityManager.setBitMapmain(Bitmap.createScaledBitmap(activityManager.getBitMapmain(), thumbWidth, thumbHeight, true));
						holder.mainicon.setImageBitmap(activityManager.getBitMapmain());
					}
				}
			} catch (Exception expp) {
			}
			// This records the view under the position as adjusted above.
			menuView[position] = convertView;
			return convertView;
		}

		@Override
		public int getPositionForSection(int section) {
			// Section lookups are delegated to the AlphabetIndexer built in the constructor.
			return alphaIndexer.getPositionForSection(section);
		}

		@Override
		public int getSectionForPosition(int position) {
			return alphaIndexer.getSectionForPosition(position);
		}

		@Override
		public Object[] getSections() {
			return alphaIndexer.getSections();
		}

		/**
		 * Holds the views of one list row.
		 */
		class ViewHolder {
			TextView text1;
			TextView text2;
			ImageView mainicon;
			ImageView rating;
			ImageView arrowIcon;
		}
	}

}
