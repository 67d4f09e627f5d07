package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.holder.ImageHolder;
import com.galdador.emkit.plugin.utils.ImageLoader;
import com.galdador.emkit.plugin.utils.Utility;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

// Menu widget: adapters for the menu list and the image gallery, plus a custom
// list row view.
public class MenuWidget implements AdapterView.OnItemClickListener {
	public String[] iconArr;
	public static String[] toDisplay = null;
	public String[] addressToDisplay = null;
	public static String[] moneyIcon = null;
	public static String[] starIcon = null;
	public static String[] diningIcon = null;
	public static int width = 0;
	public static int height = 0;
	public static int menuk = 0;
	private ActivityManager activityManager = null;
	private Activity mainActivity = null;

	/**
	 * custom list row with a title and an icon
	 */
	private class CustomListView extends LinearLayout {
		private ImageLoader imageLoader;
		String title;
		Bitmap bitMap;
		int thumbWidth = 0;
		int thumbHeight = 0;
		private TextView typeTitle;
		private ImageView iconView;
	}

	public class ImageAdapter extends BaseAdapter {

		int mGalleryItemBackground;
		private Context mContext;

		/**
		 * Field initializers run before the constructor body, so iconArr and activityManager must
		 * be set before an ImageAdapter is created.
		 */
		private Integer[] mImageIds = new Integer[iconArr.length];
		private FileInputStream fis;
		
		private ImageView[] mImages;

		public ImageAdapter(Context c) {
			mContext = c;
			mImages = new ImageView[mImageIds.length];
			// Each new adapter replaces the shared bitmap arrays in activityManager, sized to the
			// current icon count.
			activityManager.origImages = new Bitmap[mImageIds.length];
			activityManager.reflectImages = new Bitmap[mImageIds.length];
			activityManager.combImages = new Bitmap[mImageIds.length];

			for (int logOi = 0; logOi < iconArr.length; logOi++) {
				// Names containing "a" get a raw resource id. All others get -1, which getBMP
				// never uses because such names are loaded from stored image data.
				if (iconArr[logOi].indexOf("a") != -1) {
					mImageIds[logOi] = Utility.getresourceId(iconArr[logOi],
							mainActivity);

				} else {
					mImageIds[logOi] = -1;
				}
				
			}

		}

		@Override
		public int getCount() {
			return iconArr.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * fetches the bitmap of one icon, either from a raw resource or from
		 * the stored image data
		 * 
		 * @param iconPosition raw resource id of the icon
		 * @param barmenuIcon index of the icon in iconArr
		 * @return the decoded bitmap, or null if it could not be loaded
		 */
		public Bitmap getBMP(int iconPosition, int barmenuIcon) {

			Bitmap bmp1 = null;
			InputStream is = null;
			// Names starting with "a" are read as raw resources, and any other name is looked up
			// in the stored image data. A missing resource or a failed lookup yields null.
			if (iconArr[barmenuIcon].startsWith("a")) {
				try {
					is = mainActivity.getResources().openRawResource(
							iconPosition);
					BitmapFactory.Options option = new BitmapFactory.Options();
					option.inPurgeable = true;
					bmp1 = BitmapFactory.decodeStream(is, null, option);
				} catch (Resources.NotFoundException e) {

				} finally {
					try {
						if (is != null) {
							is.close();
							is = null;
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				ByteArrayInputStream bais1 = null;
				try {
					String iconname = iconArr[barmenuIcon];

					ImageHolder bgNewHolder = activityManager.formImageHolder(
							iconname, null);
					BitmapFactory.Options option = new BitmapFactory.Options();
					option.inPurgeable = true;

					bais1 = new ByteArrayInputStream(bgNewHolder.imgArr, 0,
							bgNewHolder.imgArr.length);
					bmp1 = Utility.getBitMap(bais1, option);

				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					try {
						if (bais1 != null) {
							bais1.close();
							bais1 = null;
						}
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
			return bmp1;

		}

	
		public boolean createReflectedImages() {
			int index = 0;
			// divSize is set outside the loop, so a value picked for one image carries over to
			// later ones. With reflection 2 and a 100 px icon, the reflection is 50 px and the
			// combined bitmap is (100 + 20) / 2 + 100 = 160 px high.
			int divSize = 1;
			Matrix matrix = null;

			for (int imageId : mImageIds) {

				activityManager.origImages[index] = getBMP(imageId, index);
				int originalImageWidth = activityManager.origImages[index]
						.getWidth();
				int originalImageHeight = activityManager.origImages[index]
						.getHeight();

				// This will not scale but will flip on the Y axis
				matrix = new Matrix();

				matrix.preScale(1, -1);
				Bitmap reflectionImageOrig;
				Bitmap scaledCombImage;
				if (activityManager.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
					if (activityManager.getScreenHolder().widgetHolder[menuk]
							.getWp().getCarouselReflection() != 0) {
						divSize = activityManager.getScreenHolder().widgetHolder[menuk]
								.getWp().getCarouselReflection();
					}
					if (activityManager.getScreenHolder().widgetHolder[menuk]
							.getWp().getCarouselReflection() == 4) {
						// Value 4 divides by the image height, so the reflection is a single row:
						// 100 / 100 = 1, and the combined bitmap is 120 / 100 + 100 = 101 px high.
						divSize = originalImageHeight;
						// reflectionGap is a shared static, so zeroing it here also affects every
						// later image and every other user of Utility.
						Utility.reflectionGap = 0;
					}
					reflectionImageOrig = Bitmap.createBitmap(
							activityManager.origImages[index], 0, 0,
							originalImageWidth, originalImageHeight / divSize,
							matrix, false);

					activityManager.reflectImages[index] = reflectionImageOrig;

					activityManager.combImages[index] = Bitmap
							.createBitmap(
									originalImageWidth,
									((originalImageHeight + 20) / divSize)
											+ originalImageHeight,
									Bitmap.Config.ARGB_4444);

					scaledCombImage = Bitmap
							.createScaledBitmap(
									activityManager.combImages[index],
									originalImageWidth,
									originalImageHeight
											+ (originalImageHeight + 20)
											/ divSize, true);
				} else {
					// In landscape the lower half of the icon is flipped, so a 100 px icon gives a
					// 50 px reflection and a 150 px combined bitmap.
					reflectionImageOrig = Bitmap.createBitmap(
							activityManager.origImages[index], 0,
							originalImageHeight / 2, originalImageWidth,
							originalImageHeight / 2, matrix, false);
					/*
					 * Create and set the images for the image views
					 */
					activityManager.reflectImages[index] = reflectionImageOrig;

					activityManager.combImages[index] = Bitmap
							.createBitmap(
									originalImageWidth,
									(originalImageHeight / 2)
											+ originalImageHeight,
									Bitmap.Config.ARGB_8888);
					scaledCombImage = Bitmap
							.createScaledBitmap(
									activityManager.combImages[index],
									originalImageWidth,
									originalImageHeight
											+ (originalImageHeight / 2), true);

				}
				Canvas canvas = new Canvas(activityManager.combImages[index]);
				/*
				 * Draw the original image
				 */
				canvas.drawBitmap(activityManager.origImages[index], 0, 0, null);

				/*
				 * Draw the second, reflected image
				 */
				Paint deafaultPaint = new Paint();
				// The strip between image and reflection is filled with a default Paint, which is
				// opaque black.
				canvas.drawRect(0, originalImageHeight, originalImageWidth,
						originalImageHeight + Utility.reflectionGap,
						deafaultPaint);
				canvas.drawBitmap(activityManager.reflectImages[index],
						0, originalImageHeight + Utility.reflectionGap, null);
				// reflectImages[index] holds this same bitmap, so after this recycle that entry
				// can no longer be drawn; only combImages keeps usable pixels.
				if (reflectionImageOrig != null)
					reflectionImageOrig.recycle();
				/*
				 * Create a shader that is a linear gradient that covers the
				 * reflection
				 */
				Paint paint = new Paint();
				// Alpha fades from 0x70 at the bottom of the original image to 0 at the bottom of
				// the combined bitmap. With DST_IN the pixels already drawn keep only that alpha,
				// so the reflection fades out. The original above stays untouched because the
				// rectangle starts at originalImageHeight.
				LinearGradient shader = new LinearGradient(
						0,
						activityManager.origImages[index].getHeight(),
						0,
						activityManager.combImages[index].getHeight()
								+ Utility.reflectionGap, 0x70ffffff,
						0x00ffffff, Shader.TileMode.CLAMP);

				/*
				 * Set the paint to use this shader (linear gradient)
				 */
				paint.setShader(shader);
				/*
				 * Set the Transfer mode to be porter duff and destination in
				 */
				paint.setXfermode(new PorterDuffXfermode(
						android.graphics.PorterDuff.Mode.DST_IN));
				/*
				 * Draw a rectangle using the paint with our linear gradient
				 */
				canvas.drawRect(0, originalImageHeight, originalImageWidth,
						activityManager.combImages[index].getHeight()
								+ Utility.reflectionGap, paint);

				if (scaledCombImage != null)
					scaledCombImage.recycle();

				ImageView imageView = new ImageView(mContext);
				imageView.setImageBitmap(activityManager.combImages[index]);

				// Every item is a fixed 135 x 135 px cell. CENTER_INSIDE shrinks the taller
				// combined bitmap to fit without changing its aspect ratio.
				imageView.setLayoutParams(new Gallery.LayoutParams(135, 135));
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				mImages[index++] = imageView;

			}

			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are built once by createReflectedImages, which must run before the gallery
			// asks for views; convertView is never reused.
			return mImages[position];
		}

		public float getScale(boolean focused, int offset) {
			// Each step away from the centre halves the scale: offset 0 gives 1, 1 gives 0.5, 2
			// gives 0.25.
			return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
		}
	}

	/**
	 * List adapter whose rows show a main icon, an arrow icon and up to five
	 * lines of text.
	 */

	public class ThumbTextAdapter extends BaseAdapter {

		class ViewHolder {

			ImageView mainicon;
			ImageView arrowIcon;
			TextView text1, text2, text3, text4, text5;

		}
	}

	public class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		/**
		 * This initializer reads mainActivity when the adapter is created, so mainActivity must
		 * already be set.
		 */
		Context activityinstance = mainActivity.getApplicationContext();

		class ViewHolder {

			ImageView icon1;
			ImageView icon2;
			ImageView icon3;
			TextView text1;
			TextView text2;

		}

		public EfficientAdapter(Context context) {

			mInflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {

			return toDisplay.length;

		}

		@Override
		public Object getItem(int position) {

			return position;

		}

		@Override
		public long getItemId(int position) {

			return position;

		}

		@Override
		public View getView(int customViewPosition, View convertView,
				ViewGroup parent) {
			Bitmap bitMapMoney = null, bitMapStar = null, bitMapsp = null;
			ViewHolder holder = null;
			try {

				// A position past the end of toDisplay falls back to the first row instead of
				// throwing.
				if (customViewPosition >= toDisplay.length) {
					customViewPosition = 0;
				}

				// moneyIcon, starIcon, diningIcon and addressToDisplay are indexed by the same
				// position, so each must be at least as long as toDisplay. The icons are decoded
				// again on every call.
				if (moneyIcon[customViewPosition] != null) {
					ImageHolder imageHolder = (ImageHolder) activityManager
							.getScreenHolder().getImageData()
							.get(moneyIcon[customViewPosition]);
					if (imageHolder != null)
						bitMapMoney = BitmapFactory.decodeByteArray(
								imageHolder.imgArr, 0,
								imageHolder.imgArr.length);

				}
				if (starIcon[customViewPosition] != null) {
					ImageHolder imageHolder = (ImageHolder) activityManager
							.getScreenHolder().getImageData()
							.get(starIcon[customViewPosition]);
					if (imageHolder != null)
						bitMapStar = BitmapFactory.decodeByteArray(
								imageHolder.imgArr, 0,
								imageHolder.imgArr.length);
				}
				if (diningIcon[customViewPosition] != null) {
					ImageHolder imageHolder = (ImageHolder) activityManager
							.getScreenHolder().getImageData()
							.get(diningIcon[customViewPosition]);
					if (imageHolder != null)
						bitMapsp = BitmapFactory.decodeByteArray(
								imageHolder.imgArr, 0,
								imageHolder.imgArr.length);
				}
				if (convertView == null) {
					convertView = mInflater.inflate(
							R.layout.emkit_iconlayout, null);
					holder = new ViewHolder();
					holder.text1 = (TextView) convertView
							.findViewById(R.id.text1);
					holder.text2 = (TextView) convertView
							.findViewById(R.id.text2);
					holder.icon1 = (ImageView) convertView
							.findViewById(R.id.icon1);
					holder.icon2 = (ImageView) convertView
							.findViewById(R.id.icon2);
					holder.icon3 = (ImageView) convertView
							.findViewById(R.id.icon3);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();

				}
				String tds = toDisplay[customViewPosition];

				// Names are cut to 20 characters and addresses to 30, so a 25-character name shows
				// only its first 20.
				if (tds.length() > 20) {
					tds = tds.substring(0, 20);

				}
				holder.text1.setText(tds);
				String tset = addressToDisplay[customViewPosition];
				if (tset != null)
					if (tset.length() > 30) {
						tset = tset.substring(0, 30);
					}

				holder.text2.setText(tset);

				// A null bitmap clears the icon, so a recycled row does not keep the icon from the
				// row it showed before.
				holder.icon1.setImageBitmap(bitMapStar);
				holder.icon2.setImageBitmap(bitMapMoney);
				holder.icon3.setImageBitmap(bitMapsp);

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return convertView;
		}
	}
}
