/*
 * Builds the image view for one menu or panner cell from a WidgetHolder's settings, and fetches
 * the images it shows. createImage and getDirectImage first call setWidgetProperties to fill the
 * shared x_pos, y_pos, width and height fields, then load the image. The image can come from a
 * device file, an app image, a cached ImageHolder, a drawable resource, a saved file or the
 * network. Downloads pass through getImageFromStreamFully, which reads size and scale markers from
 * the URL into those same fields and can save the bytes under "images/". Clicks go to the handler,
 * which waits briefly before it saves other info and sends the widget's action to the
 * ActivityManager.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.handler.FileManager;
import com.galdador.emkit.plugin.holder.ImageHolder;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.tools.ui.PannerImageView;
import com.galdador.emkit.plugin.utils.GridMenuDownloader;
import com.galdador.emkit.plugin.utils.ImageDownloader;
import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.utils.Utility;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

public class ImagePannerCell {
	/**
	 * Log tag taken from the runtime class, so a subclass logs under its own name.
	 */
	private final String TAG = this.getClass().getSimpleName();
	/**
	 * View built by createImage; it also receives the listeners attached there.
	 */
	private ImageView imView = null;
	public int x_pos = 0;
	public int y_pos = 0;
	public int width = 0;
	public int height = 0;
	public int bgClr = 0;
	public int offset = 0;
	public int textItemId = 0;
	/**
	 * When 1, bytes downloaded with toSave 1 or 2 are also written to the "images" folder.
	 * getDirectImage sets it from the widget's underline property; getDirectBmp sets it from its
	 * argument.
	 */
	private int imageSaverFlg = 0;
	/**
	 * Shared by the timer thread, the starter thread and the handler, hence volatile: 0 while
	 * waiting, 1 once the 50 ms timer fires, 2 once the handler may run the action.
	 */
	private volatile int check = 0;

	private RoundRectShape imageRoundedRect;
	private ShapeDrawable imageborder;
	Bitmap bmImg;
	private ActivityManager activityManager = null;
	private Activity mainActivity = null;
	/**
	 * Passed to BitmapFactory as inSampleSize when nonzero. A "&#sc=" URL marker sets it. When
	 * nonzero, getDirectImage also shows the bitmap unscaled.
	 */
	public int scale = 0;
	Bitmap recbmp = null;
	Bitmap overlayBitMap = null;
	Bitmap bmOverlay = null;
	int layoutId = 0;

	private WidgetHolder widgetHolder;

	/**
	 * The activity is read once here, so the ActivityManager must already hold it when the cell is
	 * built.
	 */
	public ImagePannerCell(ActivityManager activityManager, int layoutId) {
		this.activityManager = activityManager;
		this.layoutId = layoutId;
		this.mainActivity = this.activityManager.getActivity();
	}

	protected OnFocusChangeListener focusListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		}
	};

	/**
	 * Draws the selection border behind the tapped view only when image highlighting is on, then
	 * defers the action to the handler instead of running it here.
	 */
	protected OnClickListener imageCluick = new OnClickListener() {
		public void onClick(View v) {
			if (widgetHolder.getWp().getImageHiLight() == 1) {
				v.setBackgroundDrawable(imageborder);
			}
			handler.sendEmptyMessage(0);
		}// onClick
	};
	
	/**
	 * Starts the stream audio on touch only when the text-align setting is 1. The player must
	 * exist and not be playing, there must be a network connection, airplane mode must be off, and
	 * the stream must not already be looping.
	 */
	protected OnTouchListener imageTouch = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (widgetHolder.getWp().getMenuTxtAlign() == 1) {
				if (activityManager.streamMp != null
						&& !activityManager.streamMp
						.isPlaying()) {
					if (Utility.isNetworkConnection(mainActivity)) {
						if (!Utility.isAirplaneModeOn(mainActivity)) {
							if(!activityManager.isStreamLooping()) {
								// Reset, prepare and play run on a separate thread stored in
								// activityManager.streamThread, so the touch callback returns at
								// once.
								Runnable run = new Runnable() {
									@Override
									public void run() {
										activityManager.streamMp.reset();
										activityManager.streamMp.setOnPreparedListener(new OnPreparedListener() {
											@Override
											public void onPrepared(
													MediaPlayer arg0) {
											}
										});
										activityManager.PlayAudio(
												activityManager.streamMp, activityManager.streamHttpLink);
										// Marking the stream as looping makes later touches skip
										// starting a second thread.
										activityManager.setStreamLooping(true);
									}
								};
								// Run thread for streaming
								activityManager.streamThread = new Thread(run);
								activityManager.streamThread.start();
							}
						}
					}
				}
			}
			// Returning false leaves the event unconsumed, so the view still gets its normal click
			// handling.
			return false;
		}
	};

	/**
	 * A Thread can be started only once, so this single thread marks the first handler pass. It
	 * busy-yields until the 50 ms timer sets check to 1, then sets check to 2. Interrupting it
	 * ends the wait early.
	 */
	Thread starter = new Thread() {
		public void run() {
			Timer tim = new Timer();
			tim.schedule(new TimerTask() {
				public void run() {
					check = 1;
				}
			}, 50);
			while (check == 0 && !(currentThread().isInterrupted())) {
				Thread.yield();
			}
			tim.cancel();
			check = 2;
		}// run
	};// starter

	/**
	 * A Handler built with no arguments binds to the Looper of the thread that creates this
	 * object, so the cell must be constructed on a thread with a Looper. Messages are then handled
	 * on that thread.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The first message starts the starter thread and posts a
			// follow-up; once the thread can no longer be started the action runs.
			try {
				starter.start();
				// The follow-up message is posted 50 ms later. On that pass start() throws because
				// the thread is already running or finished, which sets check to 2 and lets the
				// action run.
				sendEmptyMessageDelayed(0, 50);
			} catch (IllegalThreadStateException e) {
				check = 2;
			}
			// check block
			try {
				// Non-null otherinfo is saved before the action event is dispatched. Exceptions
				// from either call are logged.
				if (check == 2) {
					if (widgetHolder.getOtherinfo() != null && widgetHolder.getOtherinfo().length() >= 0) {
						activityManager
						.otherInfoSave(widgetHolder.getOtherinfo());
					}
					activityManager.handleActionIdEvt(widgetHolder, 0, false);
				}
			} catch (Exception e) {
				Logger.d(TAG, "error " + e.getMessage());

			}
		}// handleMessage
	};// handler

	/**
	 * This method produces the Image-Panner.
	 * 
	 * @param widgetHolder
	 *            : contains all the attributes for the image,
	 * @param imageData
	 *            : contains the hashtable of downloaded images already
	 * @return : RelativeLayout contains the image (for the cell of ImagePanner)
	 */
	public RelativeLayout createImage(WidgetHolder widgetHolder,
			Hashtable imageData, GridMenuWidget gridMenuWidget, Hashtable<String, Drawable> resImageData) {
		// Stays null if the RelativeLayout cannot be created; the method then returns null.
		RelativeLayout imageLayer = null;

		String checkicon = null;

		try {
			imageLayer = new RelativeLayout(mainActivity.getApplicationContext());
			// Must run before the image is loaded: it resets x_pos, y_pos, width and height for
			// the current orientation, and the sizing below reads those values.
			setWidgetProperties(widgetHolder);

			// Stored for the click and touch listeners, which read it when they fire.
			this.widgetHolder = widgetHolder;

			if (widgetHolder.getWp().getMediaType() == 7) {
				this.imView = new PannerImageView(mainActivity.getApplicationContext(), widgetHolder, mainActivity);
			} 
			else
				this.imView = new ImageView(mainActivity.getApplicationContext());
			
			if (widgetHolder.getWp().getMenuType() == 7) {
				imView.setAdjustViewBounds(true);
			}
			
			// Rounded Rect here for selctabbox..
			int radius = widgetHolder.getWp().getBorderOuterRadius();
			int border = widgetHolder.getWp().getBorderInnerRadius();

			// RoundRectShape takes eight values, an x and y radius for each of the four corners.
			// An outer radius of 6 gives every corner a 6 by 6 curve.
			float[] outerR = new float[] { radius, radius, radius, radius,
					radius, radius, radius, radius };
			// The inset keeps only a ring of the inner-radius width, so the highlight draws as a
			// frame and not a filled box.
			RectF inset = new RectF(border, border, border, border);
			imageRoundedRect = new RoundRectShape(outerR, inset, null);
			imageborder = new ShapeDrawable(imageRoundedRect);

			String BorderColor = widgetHolder.getWp().getStrselbgclr();
			if (BorderColor != null) {
				// convertToRgb leaves its result in Utility's static R, G and B getters, so it
				// must be called just before they are read.
				Utility.convertToRgb(BorderColor);
				imageborder.getPaint().setColor(
						Color.rgb(Utility.getRcolor(), Utility.getGcolor(),
								Utility.getBcolor()));
			} else {
				// Color 0 has zero alpha, so with no selection colour the border is transparent.
				imageborder.getPaint().setColor(0);
			}
			imageborder.setPadding(0, 0, 0, 0);

			// Orientation 1 uses the icon; any other orientation uses the landscape-named icon
			// field.
			if (activityManager.getOrientation() == 1)
				checkicon = widgetHolder.getIcon();
			else
				checkicon = widgetHolder.getLIcon();
			if (checkicon == null)
				checkicon = "";
			// A leading "/" marks a file path read through FileManager. This branch returns on its
			// own, so the click, quick-select and gradient setup further down is not applied to
			// it.
			if (checkicon.startsWith("/")) {
				byte[] recFile = null;
				recFile = new FileManager(activityManager).getFileByte(checkicon);

				Options options = new Options();
				options.inPurgeable = true;
				options.inScaled = false;
				// A sample size of 16 divides each side by 16, so a 1600 by 1200 file decodes to
				// about 100 by 75.
				options.inSampleSize = 16;
				options.inDither = false;
				// Bitmaps left from an earlier call are recycled first so their native memory is
				// freed before the new decode.
				if (recbmp != null) {
					recbmp.recycle();
					recbmp = null;
				}
				if (overlayBitMap != null) {
					overlayBitMap.recycle();
					overlayBitMap = null;
				}
				recbmp = BitmapFactory.decodeByteArray(recFile, 0,
						recFile.length, options);

				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				recbmp.compress(Bitmap.CompressFormat.JPEG, 90, bos);

				// Rotate the image by 90 degrees.
				int w = recbmp.getWidth();
				int h = recbmp.getHeight();

				Matrix mtx = new Matrix();
				mtx.postRotate(90);

				// Rotating by 90 degrees swaps the sides: a 100 by 75 bitmap becomes 75 by 100.
				recbmp = Bitmap.createBitmap(recbmp, 0, 0, w, h, mtx, true);

				BitmapFactory.Options op = new BitmapFactory.Options();
				op.inPurgeable = true;
				op.inScaled = true;
				op.inSampleSize = 2;
				op.inDither = false;

				imView.setImageDrawable(new BitmapDrawable(recbmp));
				imView.setScaleType(ImageView.ScaleType.FIT_XY);

				// Same placement rules as the general sizing step below, limited to menu types 1,
				// 2 and 3.
				if (widgetHolder.getWp().getMenuType() == 1) {
					width = Utility.getOppValue(x_pos,
							widgetHolder.getWp().getWidth(),
							Utility.getDEVICE_WIDTH());
					height = Utility.getOppValue(y_pos,
							widgetHolder.getWp().getHeight(),
							Utility.getDEVICE_HEIGHT());

					imageLayer.setPadding(x_pos, y_pos, 0, 0);
					imageLayer.addView(imView, new LinearLayout.LayoutParams(width, height));
				} else if (widgetHolder.getWp().getMenuType() == 2) {
					width = widgetHolder.getWp().getWidth();
					height = widgetHolder.getWp().getHeight();

					imageLayer.setPadding(x_pos, y_pos, 0, 0);
					imageLayer.addView(imView, width, height);
				} else if (widgetHolder.getWp().getMenuType() == 3) {
					x_pos = widgetHolder.getWp().getAdvX();
					y_pos = widgetHolder.getWp().getAdvY();
					width = widgetHolder.getWp().getWidth();
					height = widgetHolder.getWp().getHeight();

					imageLayer.setPadding(x_pos, y_pos, 0, 0);
					imageLayer.addView(imView, width, height);
				} else {
					imageLayer.setPadding(x_pos, y_pos, width, height);
					imageLayer.addView(imView);
				}
				return imageLayer;
			} 
			else if (checkicon.startsWith("*"))
			{
				// A leading "*" asks the grid widget for the image. A null result leaves the view
				// without a background.
				Drawable _drawable = gridMenuWidget.getAppImage(checkicon);
				if(_drawable != null)
					imView.setBackgroundDrawable(_drawable);
			}
			else {
				// checking for the app-resources
				if (checkicon.indexOf("@") == -1)
					checkicon += "@" + "local.res";

				String icon_name = checkicon.substring(0, checkicon.indexOf("@"));
				String resName = checkicon.substring(checkicon.indexOf("@") + 1, checkicon.indexOf("."));
				String s = resName + "/" + icon_name;

				ImageHolder imgHold = new ImageHolder();
				// When the file exists under resName, the cache key is the raw icon name;
				// otherwise it is the orientation's icon passed through replaceIconName.
				if (activityManager.getFileManager().getFileAvail(icon_name, resName)) {
					imgHold = (ImageHolder) imageData.get(widgetHolder.getIcon());
				} else if (activityManager.getOrientation() == 1
						&& widgetHolder.getIcon() !=null )
						imgHold = (ImageHolder) imageData.get(activityManager.replaceIconName(widgetHolder.getIcon()));
				else {
					imgHold = (ImageHolder) imageData.get(activityManager.replaceIconName(widgetHolder.getLIcon()));
				}

				if (imgHold != null) {
					if (imgHold.imgArr != null) {
						// The decoded bitmap is kept in the ActivityManager's shared imgMap. The
						// size defaults further down read it, and it is cleared to null before
						// this method returns.
						activityManager.setImgMap(BitmapFactory.decodeByteArray(imgHold.imgArr, 0, imgHold.imgArr.length));
						// An image of type 1 is decoded but not set as the background.
						if (imgHold.imgType != 1) {
							imView.setBackgroundDrawable(new BitmapDrawable(activityManager.getImgMap()));
						}// if (imgHold.imgType != 1)
					} else {
						imView.setBackgroundResource(Utility.getresourceId(imgHold.imgName, mainActivity));
					}// if (imgHold.imgArr != null)
				}
				else {
					// With no cached holder, the drawable comes from the resImageData cache or
					// from the app's drawable resources. A resource found this way is added to the
					// cache for later cells.
					String icon = widgetHolder.getIcon();
						
						if(activityManager.getOrientation()!=1)
						{
							icon =  widgetHolder.getLIcon();
						}
						
							if(resImageData != null)
							{
								if(resImageData.contains(icon))
								{
									Drawable bitmapDrawable = resImageData.get(icon);
									imView.setBackgroundDrawable(bitmapDrawable);
								}
								else
								{
									int resId = 0;
									resId = Utility.getresourceId(activityManager.replaceIconName(icon), mainActivity);
									if(resId!=0)
									{
										Resources resources = mainActivity.getResources();
										Drawable bitmapDrawable = resources.getDrawable(Utility.getresourceId(activityManager.replaceIconName
														(icon), mainActivity));
										imView.setBackgroundDrawable(bitmapDrawable);
										resImageData.put(icon, bitmapDrawable);
									}
									else
									{
										imView.setImageResource(resId);
									}
								}
							}
							else
							{
								imView.setBackgroundResource(Utility.getresourceId(activityManager.replaceIconName(icon), mainActivity));
							}
				}// else (imgHold != null)

				// If MenuQuickSelect is on then change background image and
				// take image back from the hashmap and set it
				if (widgetHolder.getWp().getMenuQuickSelect() == 1) {
					// A stored state of 1 for this layoutId means the item was selected before the
					// view was rebuilt, so the "on" variant of the icon is shown again.
					if (GridMenuWidget.multiselectMap.get(layoutId) != null) {
						if (GridMenuWidget.multiselectMap.get(layoutId) == 1) {
							if (activityManager.getOrientation() == 1) {
								imView.setBackgroundResource(Utility.getresourceId(activityManager.replaceIconName(Utility.getOnImageIcons(widgetHolder.getIcon())), mainActivity));
							} else {
								imView.setBackgroundResource(Utility.getresourceId(activityManager.replaceIconName(Utility.getOnImageIcons(widgetHolder.getLIcon())), mainActivity));
							}
						}
					}
				}

				// Width and height default to the decoded image's size only when they are still 0.
				// The menu-type sizing that follows overwrites both for types 1, 2, 3, 7, 8 and 9.
				if (activityManager.getImgMap() != null) {
					if (width == 0 )
						width = Utility.getOppValue(x_pos,
								activityManager.getImgMap().getWidth(),
								Utility.getDEVICE_WIDTH());
					if (height == 0 )
						height = Utility.getOppValue(y_pos,
								activityManager.getImgMap().getHeight(),
								Utility.getDEVICE_HEIGHT());
				}// if (imgMap != null)
			}// if (checkicon.startsWith("/"))

			ActivityManager.print("x-------- "+x_pos);
			ActivityManager.print("y-------- "+y_pos);
			ActivityManager.print("w-------- "+width);
			ActivityManager.print("h-------- "+height);
			// Menu type picks the placement. Types 1, 2, 3, 7, 8 and 9 give the view a fixed size.
			// Type 3 also moves it to the advanced X and Y. Type 9 also resets the background to
			// the orientation's icon resource. Any other type keeps the view's own size and uses
			// width and height as right and bottom padding.
			if (widgetHolder.getWp().getMenuType() == 1) {
				width = Utility.getOppValue(x_pos, widgetHolder.getWp().getWidth(),
						Utility.getDEVICE_WIDTH());
				height = Utility.getOppValue(y_pos, widgetHolder.getWp().getHeight(),
						Utility.getDEVICE_HEIGHT());

				imageLayer.setPadding(x_pos, y_pos, 0, 0);
				imageLayer.addView(imView, new LinearLayout.LayoutParams(width, height));
			} else if (widgetHolder.getWp().getMenuType() == 2) {
				width = widgetHolder.getWp().getWidth();
				height = widgetHolder.getWp().getHeight();

				imageLayer.setPadding(x_pos, y_pos, 0, 0);
				imageLayer.addView(imView, width, height);
			} else if (widgetHolder.getWp().getMenuType() == 3) {
				x_pos = widgetHolder.getWp().getAdvX();
				y_pos = widgetHolder.getWp().getAdvY();
				width = widgetHolder.getWp().getWidth();
				height = widgetHolder.getWp().getHeight();

				imageLayer.setPadding(x_pos, y_pos, 0, 0);
				imageLayer.addView(imView, width, height);
			} else if (widgetHolder.getWp().getMenuType() == 7) {
				width = widgetHolder.getWp().getWidth();
				height = widgetHolder.getWp().getHeight();

				imageLayer.setPadding(x_pos, y_pos, 0, 0);
				imageLayer.addView(imView, new LinearLayout.LayoutParams(width, height));
			} else if (widgetHolder.getWp().getMenuType() == 9) {
				width = widgetHolder.getWp().getWidth();
				height = widgetHolder.getWp().getHeight();

				if (activityManager.getOrientation() == 1)
					imView.setBackgroundResource(Utility.getresourceId(activityManager.replaceIconName(widgetHolder.getIcon()), mainActivity));
				else 
					imView.setBackgroundResource(Utility.getresourceId(activityManager.replaceIconName(widgetHolder.getLIcon()), mainActivity));
				imageLayer.setPadding(x_pos, y_pos, 0, 0);
				imageLayer.addView(imView, new LinearLayout.LayoutParams(width, height));
			} else if (widgetHolder.getWp().getMenuType() == 8) {
				width = widgetHolder.getWp().getWidth();
				height = widgetHolder.getWp().getHeight();

				imageLayer.setPadding(x_pos, y_pos, 0, 0);
				imageLayer.addView(imView, new LinearLayout.LayoutParams(width, height));
			} else {
				imageLayer.setPadding(x_pos, y_pos, width, height);
				imageLayer.addView(imView);
			}

			activityManager.replaceIconName(widgetHolder.getIcon());

			// Complete the call on Action_Id none zero
			if (widgetHolder.getAction_id() != 0
					&& !widgetHolder.getEnable().equals("0")) {
				imView.setOnClickListener(imageCluick);
			}// if (widgetHolder.getAction_id() != 0 )

			imView.setOnFocusChangeListener(focusListener);			
			// Clearing the shared bitmap stops a later cell from sizing itself from this cell's
			// image.
			activityManager.setImgMap(null);
		} catch (Exception e) {
			Logger.d(TAG, "error " + e.getMessage());
			e.printStackTrace();
		}

		final String icon = widgetHolder.getIcon();
		// The quick-select listener replaces any action click set above, since a view keeps one
		// click listener.
		if (widgetHolder.getWp().getMenuQuickSelect() == 1) {
			imView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// State per layoutId: a missing entry counts as 0 (not selected) and 1 means
					// selected.
					if (GridMenuWidget.multiselectMap.get(layoutId) == null) {
						GridMenuWidget.multiselectMap.put(layoutId, 0);
					}

					if (GridMenuWidget.multiselectMap.get(layoutId) == 0) {
						// Call the method in the GridMenuWidget and get the
						// status of the selection of the menu items
						if (gridMenuWidget.canSelctMore()) {
							gridMenuWidget.updateMultiSelectTextValue(true);
							GridMenuWidget.multiselectMap.put(layoutId, 1);
							v.setBackgroundResource(Utility.getresourceId(activityManager.replaceIconName(Utility.getOnImageIcons(icon)), mainActivity));
						}
					} else {
						gridMenuWidget.updateMultiSelectTextValue(false);
						GridMenuWidget.multiselectMap.put(layoutId, 0);
						v.setBackgroundResource(Utility.getresourceId(activityManager.replaceIconName(icon), mainActivity));
					}
				}
			});
		}
		
		// The gradient is applied last and replaces any background set earlier. Parsing runs
		// outside the try, so a malformed token throws out of this method.
		if(widgetHolder.getGradient() !=null && widgetHolder.getGradient().trim().length()>0 )
		{
			String[] gradClr = Utility.tokenize(widgetHolder.getGradient(), "|");
			int[] colors = new int[gradClr.length];
			
			for(int gdx =0; gdx< gradClr.length; gdx++)
			{
				// Each token is eight hex digits in alpha, red, green, blue order. "FF00FF00"
				// gives alpha 255, red 0, green 255, blue 0.
				String token =gradClr[gdx];
				int a = Integer.parseInt(token.substring(0,2), 16);
				int r = Integer.parseInt(token.substring(2, 4), 16);
				int g = Integer.parseInt(token.substring(4, 6), 16);
				int b = Integer.parseInt(token.substring(6, 8), 16);
				
				colors[gdx] =Color.argb(a, r, g, b);
			}
			
			// Colours are spread evenly from top to bottom in token order.
			GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		imView.setBackgroundDrawable(g);
		}
		
		return imageLayer;
	}// createImage



	/**
	 * This method produces the Image-Panner.
	 * 
	 * @param widgetHolder
	 *            : contains all the attributes for the image,
	 * @param imageData
	 *            : contains the hashtable of downloaded images already
	 * @return : RelativeLayout contains the image (for the cell of ImagePanner)
	 */
	public RelativeLayout createImage(WidgetHolder widgetHolder,
			Hashtable imageData) {
		// Passes no grid widget and no drawable cache.
		return createImage(widgetHolder, imageData, null, null);
	}// createImage

	public View getDirectImage(WidgetHolder widgetHolder) {
		ActivityManager.print(":getDirectImage");
		ImageView imgView = null;
		try {
			setWidgetProperties(widgetHolder);
			// The raw widget size replaces the value setWidgetProperties computed, and the bitmap
			// is scaled to that size.
			width = widgetHolder.getWp().getWidth();
			height = widgetHolder.getWp().getHeight();
			imageSaverFlg = widgetHolder.getWp().getUnderLine();
			String url = widgetHolder.getGcdurl();
			imgView = new ImageView(mainActivity.getApplicationContext());
					
			if(url!=null)
			{
				// A "@@" marker in the URL is filled with dynamic values before the URL is used.
				if(url.indexOf("@@")!=-1)
				{
					url = Utility.appendDymValInStaticFiled(url ,activityManager);
				}
				
				activityManager.setDirectBitmap(null);
				
				// Fetch field for lookUp in saved files.
				try {
					// The saved copy is looked up under the URL's last path segment. A missing
					// file or failed decode ends in the catch with no bitmap, and the image is
					// then fetched.
					String fileName = getSimpleFileName(url);
					activityManager.setDirectBitmap(getImageFromLocal(fileName));
					if (activityManager.getDirectBitmap() != null) {
						// Input mode 1 keeps the image's natural size instead of the widget size.
						if (widgetHolder.getWp().getInputMode() == 1) {
							width = activityManager.getDirectBitmap().getWidth();
							height = activityManager.getDirectBitmap().getHeight();
						}
					}
					if (activityManager.getDirectBitmap() != null) {
						imgView.setImageBitmap(Bitmap
								.createScaledBitmap(activityManager.getDirectBitmap(),
										width, height, true));
					}
				} catch (Exception e) {
					activityManager.setDirectBitmap(null);
				}
				if (activityManager.getDirectBitmap() == null) {
					int lazyload = widgetHolder.getWp().getLazyImg();
					// Lazy mode hands the URL to ImageDownloader, which loads it into imgView.
					// Otherwise the image is fetched on the calling thread with toSave 1.
					if (lazyload == 1) {
						String defaultImage = "";
						ImageDownloader mImageDownloader = new ImageDownloader(
								mainActivity, activityManager, width, height,
								imageSaverFlg, defaultImage);
						
						mImageDownloader.download(url, imgView);
					} else {
						activityManager.setDirectBitmap(getImageFromStreamFully(url, 1));

						if (activityManager.getDirectBitmap() != null) {
							if (widgetHolder.getWp().getInputMode() == 1) {
								width = activityManager.getDirectBitmap().getWidth();
								height = activityManager.getDirectBitmap().getHeight();
							}
						}
						if (activityManager.getDirectBitmap() != null) {
							if (scale != 0) {
								imgView.setImageBitmap(activityManager.getDirectBitmap());
							} 
							else {
								imgView.setImageBitmap(Bitmap
										.createScaledBitmap(activityManager.getDirectBitmap(),
												width, height, true));
							}
						}
						else {
							// When the first fetch returns nothing, the download is tried a second
							// time.
							if (activityManager.getDirectBitmap() == null) {
								activityManager.setDirectBitmap(getImageFromStreamFully(url,1));
							}
							if (scale != 0) {
								imgView.setImageBitmap(activityManager
										.getDirectBitmap());
							} 
							else {
								imgView.setImageBitmap(Bitmap
										.createScaledBitmap(activityManager.getDirectBitmap(),
												width, height, true));
							}
						}
					}
				}// handling of the direct img download
				// Cleared so the shared slot does not keep this image after the view has been
				// built.
				activityManager.setDirectBitmap(null);
			}

			// Touching a direct image can start the stream audio, under the conditions checked in
			// imageTouch.
			imgView.setOnTouchListener(imageTouch);
			imgView.setPadding(x_pos, y_pos, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return imgView;
	}

	/**
	 * Reads the whole response body in 300-byte chunks into memory. Returns null if opening or
	 * reading throws.
	 */
	public byte[] streamBinaryData(String urlstr) {
		String ContentData = "";

		byte[] buffer = new byte[300];
		int offset = 0;

		byte[] temp = null;

		ByteArrayOutputStream arrStrm = null;

		BufferedInputStream bis = null;

		try {
			Logger.d(TAG, "streamBinaryData:::::::::urlstr:" + urlstr);
			URL url = new URL(urlstr);
			bis = new BufferedInputStream(url.openStream());
			DataInputStream contentFile = new DataInputStream(bis);
			arrStrm = new ByteArrayOutputStream();

			while ((offset = contentFile.read(buffer)) != -1) {
				arrStrm.write(buffer, 0, offset);
			}

			ContentData = ContentData
					+ new String(arrStrm.toByteArray(), 0,
							arrStrm.toByteArray().length, "ISO-8859-1");
			contentFile.close();
			temp = arrStrm.toByteArray();
		} catch (Exception exc) {
			Logger.d(TAG , "Exception in streamBinaryData(1):" + exc.getMessage());

		} finally {
			try {
				if (bis!=null) {
					bis.close();
				} 
				if (arrStrm!=null) {
					arrStrm.close();
				}
			} catch (Exception exc) {
				Logger.d(TAG , "Exception in streamBinaryData(2):" + exc.getMessage());
			}
		}

		return temp;
	}

	public Bitmap getDirectBmp(String gcdurl, int saveflag) {
		try {
			// Sets whether the downloads below are also saved to the "images" folder.
			imageSaverFlg = saveflag;
			String url = gcdurl;
			if (url != null) {
				if (url.indexOf("@@") != -1) {
					url = Utility.appendDymValInStaticFiled(url, activityManager);
				}
				if (url != null) {
					// "0" counts as no URL, so the na_image drawable is shown.
					if (url.equals("0")) {
						url = "";
					}
				}
				// The saved copy under the last path segment is tried first, then up to two
				// downloads with toSave 2. The result stays in activityManager's directBitmap,
				// which is also returned.
				if (url != null && url.length() > 0) {
					activityManager.setDirectBitmap(null);
					try {
						String fileName = getSimpleFileName(url);
						activityManager.setDirectBitmap(getImageFromLocal(fileName));
					} catch (Exception e) {
						activityManager.setDirectBitmap(null);
					}
					if (activityManager.getDirectBitmap() == null) {
						activityManager.setDirectBitmap(getImageFromStreamFully(url, 2));
						if (activityManager.getDirectBitmap() == null) {
							activityManager.setDirectBitmap(getImageFromStreamFully(url,2));
						}
					}
				} else {
					// Looks up the drawable by name in this app's package. The bitmap is decoded
					// from it.
					int imgid = mainActivity.getResources().getIdentifier(
							mainActivity.getPackageName() + ":drawable/na_image",
							null, null);
					activityManager.setDirectBitmap(BitmapFactory.decodeResource(
							mainActivity.getResources(), imgid));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// For a null URL nothing is loaded, and whatever directBitmap already holds is returned.
		return activityManager.getDirectBitmap();
	}// direct image bmp

	private Bitmap getImageFromLocal(String fileName) {
		FileManager fileManager = new FileManager(activityManager);
		// Reads from the same "images" folder that the download methods save into.
		byte[] imageBytes = fileManager.getFileByteData("images/" + fileName);
		return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
	}

	/**
	 * This method produces the Image from URL.
	 * 
	 * @param widgetHolder
	 *            : contains all the attributes for the image,
	 * @return : ImageView containing the image
	 */
	public View GetImageFromURL(WidgetHolder widgetHolder) {
		String domainName;
		String subURL;
		String urlString;
		ImageView imgView = null;
		try {
			setWidgetProperties(widgetHolder);

			imgView = new ImageView(mainActivity.getApplicationContext());

			// A nonzero column value makes the path come from the data dictionary variable named
			// by that number; otherwise the widget's url is used.
			if (widgetHolder.getCols() != 0) {
				subURL = activityManager.getDataDicitionary().getVariable(
						"" + widgetHolder.getCols());
			} else {
				subURL = widgetHolder.getUrl();
			}// if (widgetHolder.getCols() != 0)
			domainName = activityManager.getAppDetails().getDomainname();
			if (subURL != null) {
				// The path is joined to the app's domain name with a plain http scheme. The
				// download is tried once more if the first attempt yields nothing.
				urlString = "http://" + domainName + "/" + subURL;
				Bitmap imgBitMap = getImageFromStreamFully(urlString, 0);
				if (imgBitMap != null) {
					imgView.setImageBitmap(imgBitMap);
				} else {
					imgBitMap = getImageFromStreamFully(urlString, 0);
					imgView.setImageBitmap(imgBitMap);
				}
			} else if (widgetHolder.getName().equalsIgnoreCase("glass")) {
				FileManager fileManager = new FileManager(activityManager);
				byte[] imageBytes = fileManager.getFileByteData("/glass/glass");
				bmImg = BitmapFactory.decodeByteArray(imageBytes, 0,
						imageBytes.length);
				imgView.setImageBitmap(bmImg);
			}

			// A y of -1 places the image under the dynamic text area: 30 pixels below it when the
			// orientation is not 2 or 4, otherwise 20. Height is reset so it is derived from the
			// image.
			if (y_pos == -1) {
				TextAreaWidget textAreaWidget = new TextAreaWidget(
						activityManager);
				if (activityManager.getOrientation() != 2
						&& activityManager.getOrientation() != 4)
					y_pos = TextAreaWidget.dynamicHeight + 30;
				else
					y_pos = TextAreaWidget.dynamicHeight + 20;
				height = 0;
			}

			// bmImg also holds the last bitmap decoded by getImageFromStreamFully, so a downloaded
			// image sets the defaults here as well.
			if (bmImg != null) {
				if (width == 0)
					width = Utility.getOppValue(x_pos, bmImg.getWidth(),
							Utility.getDEVICE_WIDTH());
				if (height == 0)
					height = Utility.getOppValue(y_pos, bmImg.getHeight(),
							Utility.getDEVICE_HEIGHT());
			}

			imgView.setPadding(x_pos, y_pos, width, height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imgView;
	}// GetImageFromURL

	/**
	 * toSave 1 or 2 names the saved file by its last path segment; any other value uses
	 * getFileName's marker-prefixed name. Saving also needs imageSaverFlg to be 1.
	 */
	public Bitmap getImageFromStreamFully(String imageUrl, int toSave) {

		Logger.d(TAG, "getImageFromStreamFully Cell");
		HttpURLConnection conn = null;
		try {
			String fileName;
			// Must run before decoding, because a "&#sc=" marker sets the scale that decoding
			// uses.
			checkSpecialParams(imageUrl);

			if (toSave == 2 || toSave == 1) {
				fileName = getSimpleFileName(imageUrl);
			} else {
				fileName = getFileName(imageUrl);
			}

			// Everything from the first "&" onward is local markers, so it is cut off before the
			// request.
			byte[] b = GridMenuDownloader.streamBinaryData(imageUrl.indexOf("&") != -1 
					? imageUrl.substring(0, imageUrl.indexOf("&")) : imageUrl);

			if (b == null)
				return null;
	
			if ((toSave == 1 || toSave == 2) && imageSaverFlg == 1) {
				FileManager fileManager = new FileManager(activityManager);
				fileManager.saveFileByteData("images", fileName, b);
			}

			BitmapFactory.Options options = new Options();
			options.inPurgeable = true;
			if (scale != 0) {
				options.inSampleSize = scale;
			}
			options.inTempStorage = b;
			
			// Any exception keeps the earlier bmImg, and that value is returned.
			bmImg = BitmapFactory.decodeByteArray(b, 0, b.length, options);
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		
		return bmImg;
	}// getImageFromStreamFully

	/**
	 * Downloads with HttpURLConnection and a 10-second connect timeout, instead of through
	 * GridMenuDownloader. It uses the same naming, saving and scale rules as
	 * getImageFromStreamFully.
	 */
	public Bitmap getImageFromStream(String imageUrl, int toSave) {

		DataInputStream streamContent = null;
		byte[] b;
		HttpURLConnection connection = null;
		String fileName;
		try {
			checkSpecialParams(imageUrl);

			if (toSave == 2 || toSave == 1) {
				fileName = getSimpleFileName(imageUrl);
			} else {
				fileName = getFileName(imageUrl);
			}

			String s = imageUrl.indexOf("&") != -1 
					? imageUrl.substring(0, imageUrl.indexOf("&")) : imageUrl;
					
			connection = (HttpURLConnection) new URL(s)
					.openConnection();
			if (connection != null) {
				connection.setDoInput(true);
				connection.setDoOutput(true);
				// Don't use a cached copy.
				connection.setUseCaches(false);
				connection.setRequestProperty("Connection", "Keep-Alive");
				connection.setRequestProperty("Content-Type",
						"application/octet-stream");
				connection.setConnectTimeout(10000);
			}
			connection.connect();
			streamContent = new DataInputStream(connection.getInputStream());
			if (streamContent == null) {
				throw new RuntimeException("stream is null");
			}
			streamContent.available();
			long conLen = connection.getContentLength();
			// Without a Content-Length header nothing is read, and the earlier bmImg is returned.
			if (conLen == -1) {
				return bmImg;
			}
			offset = 0;
			ByteArrayOutputStream received = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			long remaining = conLen;
			// Reads exactly the declared length, never asking for more than the bytes still due.
			// For 20000 bytes the reads are 8192, 8192 and 3616. A stream that ends early throws
			// EOFException, which the outer catch handles.
			while (remaining > 0) {
				int read = streamContent.read(chunk, 0,
						(int) Math.min(chunk.length, remaining));
				if (read == -1) {
					throw new EOFException();
				}
				received.write(chunk, 0, read);
				remaining -= read;
			}
			b = received.toByteArray();
			try {
				if ((toSave == 1 || toSave == 2) && imageSaverFlg == 1) {
					FileManager fileManager = new FileManager(activityManager);
					fileManager.saveFileByteData("images", fileName, b);
				}

				BitmapFactory.Options options = new Options();
				options.inPurgeable = true;
				if (scale != 0) {
					options.inSampleSize = scale;
				}

				bmImg = BitmapFactory.decodeByteArray(b, 0, b.length, options);
			} catch (Exception e) {
				// saving or decoding failures leave no bitmap
				Logger.d(TAG, "error " + e.getMessage());
				bmImg = null;
			}
			try {
				streamContent.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return bmImg;
	}// getImageFromStream

	/**
	 * Each marker is read to the end of the URL, so it must be the last parameter. With
	 * "&#sz=120x80&#sc=2" the height text "80&#sc=2" fails to parse. "&#sz=120x80" alone gives
	 * width 120 and height 80.
	 */
	private void checkSpecialParams(String imageUrl)
			throws NumberFormatException {
		if (imageUrl.indexOf("&") != -1) {
			// Add Special registers to change Image Size.
			if (imageUrl.indexOf("&#sz=") != -1) {
				String size = imageUrl.substring(
						imageUrl.lastIndexOf("&#sz=") + 5, imageUrl.length());
				width = Integer.parseInt(size.substring(0, size.indexOf("x")));
				height = Integer.parseInt(size.substring(size.indexOf("x") + 1,
						size.length()));
			}
			if (imageUrl.indexOf("&#sc=") != -1) {
				String factor = imageUrl.substring(
						imageUrl.lastIndexOf("&#sc=") + 5, imageUrl.length());
				// A scale marker sets width and height to -1, leaving the size to the sampled
				// decode.
				width = -1;
				height = -1;
				scale = Integer.parseInt(factor);
			}
		}
	}

	public String getFileName(String url) {
		String file;
		String suffix;
		if (url.indexOf("&") != -1) {
			// Add Special registers to change Image Size.
			if (url.indexOf("&#sz=") != -1) {
				String size = url.substring(url.lastIndexOf("&#sz=") + 5,
						url.length());
				width = Integer.parseInt(size.substring(0, size.indexOf("x")));
				height = Integer.parseInt(size.substring(size.indexOf("x") + 1,
						size.length()));
			}
			if (url.indexOf("&#sc=") != -1) {
				String factor = url.substring(url.lastIndexOf("&#sc=") + 5,
						url.length());
				width = -1;
				height = -1;
				scale = Integer.parseInt(factor);
			}
			file = url.substring(url.lastIndexOf("/") + 1, url.indexOf("&"));
		} else
			file = url.substring(url.lastIndexOf("/") + 1, url.length());

		suffix = url.substring(url.indexOf("&") + 1, url.length());
		return suffix + "_" + file;
	}

	public String getSimpleFileName(String url) {
		String file;
		if (url.indexOf("&") != -1) {
			file = url.substring(url.lastIndexOf("/") + 1, url.indexOf("&"));
		} else
			file = url.substring(url.lastIndexOf("/") + 1, url.length());
		return file;
	}

	/**
	 * When the orientation is not 2 or 4, the position comes from wp and the size is capped by
	 * lwp's size. Otherwise the roles of wp and lwp are swapped. Each call overwrites x_pos,
	 * y_pos, width and height.
	 */
	public void setWidgetProperties(WidgetHolder widgetHolder) {
		if (activityManager.getOrientation() != 2
				&& activityManager.getOrientation() != 4) {
			x_pos = widgetHolder.getWp().getX();
			y_pos = widgetHolder.getWp().getY();
			width = Utility.getOppValue(x_pos,
					widgetHolder.getWp().getWidth(), Utility.getDEVICE_WIDTH());
			height = Utility.getOppValue(y_pos, widgetHolder.getWp().getHeight(),
					Utility.getDEVICE_HEIGHT());

			if (width > widgetHolder.getLwp().getWidth())
				width = widgetHolder.getLwp().getWidth();
			if (height > widgetHolder.getLwp().getHeight())
				height = widgetHolder.getLwp().getHeight();

		} else {
			x_pos = widgetHolder.getLwp().getX();
			y_pos = widgetHolder.getLwp().getY();
			width = Utility.getOppValue(x_pos,
					widgetHolder.getLwp().getWidth(), Utility.getDEVICE_WIDTH());
			height = Utility.getOppValue(y_pos, widgetHolder.getLwp().getHeight(),
					Utility.getDEVICE_HEIGHT());

			if (width > widgetHolder.getWp().getWidth())
				width = widgetHolder.getWp().getWidth();
			if (height > widgetHolder.getWp().getHeight())
				height = widgetHolder.getWp().getHeight();

		}// else

		getBgClr(widgetHolder);
	}// setWidgetProperties

	/**
	 * bgClr ends up 0 whatever the useBg setting.
	 */
	public void getBgClr(WidgetHolder widgetHolder) {
		if (widgetHolder.getWp().getUseBg() == 1) {
			bgClr = 0;
		} else {
			bgClr = 0;
		}
	}// getBgClr

	public ImageView getImView() {
		return imView;
	}

	public void setImView(ImageView imView) {
		this.imView = imView;
	}

	/**
	 * The result has bmp1's size and config. bmp2 is drawn over it at the origin, and any part
	 * outside bmp1's bounds is cut off. The previous overlay is recycled first, so a bitmap
	 * returned by an earlier call must not be used after a new call.
	 */
	private Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
		if(bmOverlay != null)
		{
			bmOverlay.recycle();
			bmOverlay = null;
		}
		bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(),
				bmp1.getConfig());
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(bmp1, new Matrix(), null);
		canvas.drawBitmap(bmp2, new Matrix(), null);
		return bmOverlay;
	}
}// class
