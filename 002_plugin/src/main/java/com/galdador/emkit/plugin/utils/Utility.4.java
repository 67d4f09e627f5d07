package com.galdador.emkit.plugin.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.galdador.emkit.main.IniteMkitNotifier;
import com.galdador.emkit.main.LocationNotifier;
import com.galdador.emkit.main.R;
import com.galdador.emkit.main.UtilityExternal;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.handler.FileManager;
import com.galdador.emkit.plugin.holder.ImageHolder;
import com.galdador.emkit.plugin.holder.ScreenHolder;
import com.galdador.emkit.plugin.holder.StyleSheet;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.media.SoundRecorder;
import com.galdador.emkit.plugin.widget.ButtonWidget;
import com.galdador.emkit.plugin.widget.ButtonWidgetCell;
import com.galdador.emkit.plugin.widget.FrameAnimation;
import com.galdador.emkit.plugin.widget.GIFView;
import com.galdador.emkit.plugin.widget.GridMenuWidget;
import com.galdador.emkit.plugin.widget.ImageAnimator;
import com.galdador.emkit.plugin.widget.ImagePanner;
import com.galdador.emkit.plugin.widget.MenuWidget;
import com.galdador.emkit.plugin.widget.ScrollTextView;
import com.galdador.emkit.plugin.widget.SlidingMenuWidget;
import com.galdador.emkit.plugin.widget.TabMenuWidget;
import com.galdador.emkit.plugin.widget.TextAreaWidget;
import com.galdador.emkit.plugin.widget.TextInputWidget;
import com.galdador.emkit.plugin.widget.TickerWidget;
import com.gimbal.android.PlaceEventListener;
import com.sonicnotify.sdk.core.SonicClient;
import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;

public final class Utility extends PlaceEventListener implements UtilityExternal,LocationNotifier,IniteMkitNotifier,SonicClient{

	public static ActivityManager activityManager;
	/**
	 * Weak so the static field does not keep the tab widget alive.
	 */
	static WeakReference<TabMenuWidget> tabReference;
	/**
	 * Must be set before any page is built, because every view here takes its context from it.
	 */
	public static Activity mainactivity=null;

	private static int offset=0;

	
	/**
	 * Builds the view for one page. Null screen data gives a placeholder page; otherwise the
	 * background, title icons and widgets are built from the screen holder. mainactivity and
	 * activityManager must be set before this is called.
	 */
	public static ViewGroupObject getViewGroupForPage(int idx, Hashtable buildScreenData, ScreenHolder screenHolder,int subsid) {
		ViewGroupObject groupObject;

		if (buildScreenData == null) {
			// Placeholder page shown until the real screen data is loaded
			RelativeLayout fullLayout = new RelativeLayout(mainactivity.getApplicationContext());

			ImageView lazyimage = new ImageView(mainactivity);
			lazyimage.setScaleType(ScaleType.FIT_CENTER);
			lazyimage.setBackgroundResource(R.drawable.emkit_lazyload);
			fullLayout.addView(lazyimage);
			fullLayout.setGravity(Gravity.CENTER);
			
			// The tag is a two-element list with the page index first and the screen id second.
			// Anything reading the tag back depends on that order.
			ArrayList<Integer> array = new ArrayList<Integer>();
			array.add(idx);
			array.add(subsid);
			fullLayout.setTag(array);
			groupObject = new ViewGroupObject(fullLayout, null);
		} else {

			FileManager fileManager = new FileManager(activityManager);
			// Image data is loaded onto the holder before any widget reads it through
			// getImageData.
			screenHolder.setImageData(activityManager.getImageData(screenHolder));
			int length = screenHolder.getNoofitems();
			RelativeLayout fullLayout = new RelativeLayout(
					mainactivity.getApplicationContext());
			fullLayout
					.setOnTouchListener(new ActivityManager.LayoutTouch());

			LinearLayout scrollLayout = new LinearLayout(
					mainactivity.getApplicationContext());
			LinearLayout scrollWinLayout = new LinearLayout(
					mainactivity.getApplicationContext());
			int layoutbottom;
			// Stylesheet ids are 1-based, and 0 falls back to the first entry. The vertical
			// padding is the sheet's left height plus 10, so 30 gives 40 at top and bottom.
			if (screenHolder.getStylesheet() == 0)
				layoutbottom = activityManager
						.getAppDetails()
						.st[screenHolder.getStylesheet()]
						.getLefth() + 10;
			else
				layoutbottom = activityManager
						.getAppDetails()
						.st[screenHolder.getStylesheet() - 1]
						.getLefth() + 10;

			int i = layoutbottom * 2;

			scrollLayout.setPadding(activityManager.getLayoutleft(),
					layoutbottom, activityManager.getLayoutright(),
					layoutbottom);
			RelativeLayout bodyLayout = new RelativeLayout(
					mainactivity.getApplicationContext());
			bodyLayout
					.setOnTouchListener(new ActivityManager.LayoutTouch());
			RelativeLayout bodyWinLayout = new RelativeLayout(
					mainactivity.getApplicationContext());
			GridMenuWidget gridWgt = null;
			try {
				// for background imgArr if any..
				String graphic;
				StyleSheet styleSheet = activityManager.getAppDetails().st[screenHolder
						.getStylesheet() - 1];
				// Entries are separated by "~". The first entry is the page background and every
				// later entry is a title icon. In each entry, field 0 is the image name and fields
				// 1 and 2 are x and y percentages.
				String[] fullGraph = tokenize(
						activityManager.getAppDetails()
								.st[screenHolder.getStylesheet() - 1]
								.getGraphics(), "~");
				int displayType = styleSheet.getDisplayType();
				Bitmap[] bitMap = new Bitmap[fullGraph.length];
				ByteArrayInputStream bis;
				for (int i1 = 0; i1 < fullGraph.length; i1++) {
					if (fullGraph[i1] != null) {
						// The appended "|" makes the last field end with a separator like the
						// others.
						String[] styleGraph = tokenize(fullGraph[i1] + "|",
								"|");

						if (styleGraph[0] != null
								&& styleGraph[0].length() > 0
								&& styleGraph[0].indexOf("@@") != -1) {
							// Names containing "@@" go through appendDymValInStaticFiled before
							// any lookup.
							styleGraph[0] = appendDymValInStaticFiled(
									styleGraph[0], activityManager);
						}

						if (i1 == 0) {
							// Names whose replaced form starts with "a" are read from a stored
							// file or, if none exists, from a drawable resource. All other names
							// go through formImageHolder.
							if (activityManager.replaceIconName(
									styleGraph[0]).startsWith("a"))
							{
								if (styleGraph[0] != null
										&& styleGraph[0].length() > 0) {
									String tempGraphic;
									if (styleGraph[0] != null
											&& styleGraph[0].indexOf("@") != -1) {
										graphic = styleGraph[0].substring(0,
												styleGraph[0].indexOf("@"));
										tempGraphic = styleGraph[0]
												.substring(styleGraph[0]
														.indexOf("@") + 1,
														styleGraph[0].indexOf("."));
									} else {
										graphic = styleGraph[0];
										tempGraphic = "local";
									}

									if (graphic.indexOf("a") != -1)
										graphic = graphic.substring(graphic.indexOf("a")+1);

									String dirandFileName = tempGraphic + "/"+graphic;
									ImageHolder bgNewHolder = new ImageHolder();

									// When the file is not stored, the drawable resource named by
									// the replaced name is used instead.
									if (fileManager.getFileAvail(graphic,
											tempGraphic)) {
										bgNewHolder.imgArr = fileManager
												.getFileByteData(dirandFileName);
										bis = new ByteArrayInputStream(
												bgNewHolder.imgArr, 0,
												bgNewHolder.imgArr.length);

										BitmapFactory.Options options = new BitmapFactory.Options();
										// Purgeable decoding lets older platforms reclaim the
										// pixel memory under pressure.
										options.inPurgeable = true;
										bitMap[i1] = getBitMap(bis, options);
										bis.close();
										BitmapDrawable bmd = null;
										// A failed drawable leaves bmd null, and passing null
										// clears the background instead of aborting the page.
										try {
											bmd = new BitmapDrawable(bitMap[i1]);
										} catch (Exception e) {

										}
										fullLayout.setBackgroundDrawable(bmd);

									} else {
										BitmapFactory.Options options = new BitmapFactory.Options();
										options.inPurgeable = true;
										Bitmap temp = BitmapFactory
												.decodeResource(
														mainactivity.getResources(),
														getresourceId(
																activityManager
																		.replaceIconName(styleGraph[0]),
																mainactivity),
														options);
										BitmapDrawable bmd = null;
										try {
											bmd = new BitmapDrawable(temp);
										} catch (Exception e) {

										}
										fullLayout.setBackgroundDrawable(bmd);
									}

								} else {
									BitmapFactory.Options options = new BitmapFactory.Options();
									options.inPurgeable = true;
									Bitmap temp = BitmapFactory.decodeResource(
											mainactivity.getResources(),
											getresourceId(
													activityManager
															.replaceIconName(styleGraph[0]),
													mainactivity), options);
									BitmapDrawable bmd = null;
									try {
										bmd = new BitmapDrawable(temp);
									} catch (Exception e) {

									}

									fullLayout.setBackgroundDrawable(bmd);
								}
							} else {
								ImageHolder bgNewHolder = activityManager
										.formImageHolder(styleGraph[0], null);
								bis = new ByteArrayInputStream(
										bgNewHolder.imgArr, 0,
										bgNewHolder.imgArr.length);
								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPurgeable = true;
								bitMap[i1] = getBitMap(bis, options);
								bis.close();
								BitmapDrawable bmd = null;
								try {
									bmd = new BitmapDrawable(bitMap[i1]);
								} catch (Exception e) {

								}
								fullLayout.setBackgroundDrawable(bmd);
							}
						} else // For title icon
						{
							ImageView titleImg = null;
							titleImg = new ImageView(
									mainactivity.getApplicationContext());

							// With display type 10, only left and top padding are set, and fields
							// 3 and 4 later size the view as percentages of the device. Otherwise
							// fields 3 and 4 are raw right and bottom padding. The top offset is
							// always 8 pixels less than the computed percentage.
							if (displayType == 10) {
								titleImg.setPadding(
										getPercentageData(styleGraph[1],
												getDEVICE_WIDTH(),
												activityManager.mainactivity),
										getPercentageData(styleGraph[2],
												getDEVICE_HEIGHT(),
												mainactivity) - 8, 0, 0);
							} else {
								titleImg.setPadding(
										getPercentageData(styleGraph[1],
												getDEVICE_WIDTH(),
												activityManager.mainactivity),
										getPercentageData(styleGraph[2],
												getDEVICE_HEIGHT(),
												mainactivity) - 8, getIntVal(styleGraph[3]),
										getIntVal(styleGraph[4]));
							}

							if (activityManager.replaceIconName(styleGraph[0])
									.startsWith("a")) {
								if (styleGraph[0] != null
										&& styleGraph[0].length() > 0) {
									String tempGraphic;
									if (styleGraph[0] != null
											&& styleGraph[0].indexOf("@") != -1) {
										graphic = styleGraph[0].substring(0,
												styleGraph[0].indexOf("@"));
										tempGraphic = styleGraph[0]
												.substring(styleGraph[0]
														.indexOf("@") + 1,
														styleGraph[0].indexOf("."));
									} else {
										graphic = styleGraph[0];
										tempGraphic = "local";
									}

									if (graphic.indexOf("a") != -1)
										graphic = graphic.substring(graphic.indexOf("a")+1);

									String dirandFileName = tempGraphic + "/"+graphic;
									
									ImageHolder bgNewHolder = new ImageHolder();

									if (fileManager.getFileAvail(graphic,
											tempGraphic)) {
										bgNewHolder.imgArr = fileManager
												.getFileByteData(dirandFileName);
										bis = new ByteArrayInputStream(
												bgNewHolder.imgArr, 0,
												bgNewHolder.imgArr.length);
										BitmapFactory.Options options = new BitmapFactory.Options();
										options.inPurgeable = true;
										bitMap[i1] = getBitMap(bis, options);
										bis.close();
										BitmapDrawable bmd = null;
										try {
											bmd = new BitmapDrawable(bitMap[i1]);
										} catch (Exception e) {

										}
										titleImg.setImageDrawable(bmd);

									} else {
										// With display type 10 the icon is set as a background,
										// which is stretched to the view size. Otherwise it is set
										// as the image content.
										if (displayType == 10)

											titleImg.setBackgroundResource(getresourceId(
													activityManager.replaceIconName(styleGraph[0]),
													mainactivity));

										else
											titleImg.setImageResource(getresourceId(
													activityManager
															.replaceIconName(styleGraph[0]),
													mainactivity));
									}

								} else {
									if (displayType == 10)

										titleImg.setBackgroundResource(getresourceId(
												activityManager
														.replaceIconName(styleGraph[0]),
												mainactivity));

									else
										titleImg.setImageResource(getresourceId(
												activityManager
														.replaceIconName(styleGraph[0]),
												mainactivity));

								}
								if (displayType == 10)
									fullLayout.addView(titleImg,
											getPercentageData(styleGraph[3],
													getDEVICE_WIDTH(), mainactivity),
											getPercentageData(styleGraph[4],
													getDEVICE_HEIGHT(), mainactivity));

								else
									fullLayout.addView(titleImg);

							} else {
								// Unlike the background branch, a failing BitmapDrawable here is
								// not caught locally, so it ends the page build through the outer
								// catch.
								ImageHolder bgNewHolder = activityManager
										.formImageHolder(styleGraph[0], null);
								bis = new ByteArrayInputStream(
										bgNewHolder.imgArr, 0,
										bgNewHolder.imgArr.length);
								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPurgeable = true;
								bitMap[i1] = getBitMap(bis, options);
								bis.close();
								BitmapDrawable bd = new BitmapDrawable(
										bitMap[i1]);
								titleImg.setBackgroundDrawable(bd);
								fullLayout.addView(titleImg);
							}
						}
					}
				}
				// Widgets are added in array order, so later widgets are drawn over earlier ones.
				for (int i1 = 0; i1 < length; i1++) {
					WidgetHolder widgetHolder = screenHolder.widgetHolder[i1];
					if (widgetHolder.getType().equalsIgnoreCase("IMAGE")) {
						// The static hand is cleared before every IMAGE widget, whether or not it
						// is a GIF.
						GIFView.hand = null;
						// Any icon containing "gif" anywhere in its name is treated as an animated
						// GIF.
						if (widgetHolder.getIcon().indexOf("gif") != -1) {
							activityManager.setIsRecord(1);
							GIFView gif = new GIFView(
									mainactivity.getApplicationContext(),
									activityManager, activityManager, activityManager);
							gif.setObject(activityManager);
							fullLayout.addView(gif);
						} else {
							if (!activityManager.isSplashScr()
									&& !activityManager.isAnimation()) {

								ImagePanner imagePanner = new ImagePanner(
										activityManager);
								imagePanner.setScreenHolder(screenHolder);


								String testUrl = widgetHolder.getGcdurl();
								if (widgetHolder.getGcdurl() != null&& widgetHolder.getGcdurl().indexOf("@@")!=-1) {
									testUrl = appendDymValInStaticFiled(testUrl,
											activityManager);
								}

							
								// A direct image is used only when the action id is not 4 and both
								// the raw and the substituted URL are non-null, non-empty and not
								// "0". In every other case the image is built from the screen's
								// image data and fills the parent.
								if (widgetHolder.getAction_id() != 4
										&& widgetHolder.getGcdurl() != null
										&& !widgetHolder.getGcdurl()
												.equalsIgnoreCase("0")
										&& !widgetHolder.getGcdurl()
												.equalsIgnoreCase("")
										&& testUrl != null
										&& !testUrl.equalsIgnoreCase("0")
										&& !testUrl.equalsIgnoreCase("")) {
									if(!widgetHolder.getHide().equalsIgnoreCase("1"))
									{

									if (widgetHolder.getWp().getMenuType() == 10) {
										ImageView imageView = new ImageView(
												mainactivity);
										imageView = (ImageView) imagePanner
												.getDirectImage(widgetHolder);
										RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
												LayoutParams.WRAP_CONTENT,
												LayoutParams.WRAP_CONTENT);
										// -1 is the value of RelativeLayout.TRUE, which enables
										// the centering rule.
										layoutParams.addRule(
												RelativeLayout.CENTER_IN_PARENT,
												-1);
										fullLayout.addView(imageView,
												layoutParams);
									} else {
										fullLayout.addView(imagePanner
												.getDirectImage(widgetHolder));
									}
									}
								} else 
									
								{
									if(!widgetHolder.getHide().equalsIgnoreCase("1"))
								    	fullLayout.addView(imagePanner.createImage(
											widgetHolder,
											screenHolder.getImageData()),
											new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
												LayoutParams.MATCH_PARENT));
								}

							} else {
								if (widgetHolder.getWp().getMenuType() == 1) // for
																				// adding
																				// animated
																				// scrolling
																				// frame
								{
									String[] tmpArray;
									// The column count is used as a key into the data dictionary.
									// The value found there must contain "|", otherwise four zero
									// flags are used.
									String colparam = activityManager
											.getDataDicitionary()
											.getVariable(
													""
															+ widgetHolder
																	.getCols());
									if (colparam != null
											&& !colparam
													.equalsIgnoreCase("null")
											&& colparam.trim().length() > 0
											&& colparam.indexOf("|") != -1) {
										tmpArray = tokenize(colparam, "|");
									} else {
										tmpArray = tokenize("0|0|0|0|",
												"|");

									}
									SoundRecorder.setColArrayFlag(tmpArray);
									// The old animation is cleared before a new one is created and
									// set.
									activityManager.setFrAnim(null);
									activityManager
											.setFrAnim(new FrameAnimation());
									String animFlag = "0";
									// The fifth animprop field selects the animation flag. A
									// missing field or "0" passes false.
									if (widgetHolder.getAnimprop() != null) {
										String[] screenAnimation = tokenize(
												widgetHolder.getAnimprop(),
												"|");
										if (screenAnimation.length >= 5)
											animFlag = screenAnimation[4];
									}

									if (screenHolder != null
											&& animFlag.equalsIgnoreCase("0"))

										fullLayout.addView(activityManager
												.getFrAnim().getAnimationView(
														mainactivity,
														activityManager,
														widgetHolder, false));
									else

										fullLayout.addView(activityManager
												.getFrAnim().getAnimationView(
														mainactivity,
														activityManager,
														widgetHolder, true));
								}

								else {
									// Screen id -1 turns recording off; every other screen turns
									// it on.
									if (screenHolder != null
											&& screenHolder.getScreenid() == -1)
										activityManager.setIsRecord(0);
									else
										activityManager.setIsRecord(1);

									ImageAnimator imageAnim = new ImageAnimator(
											activityManager, mainactivity);

									// This is for image animation

									imageAnim.displaySplash(activityManager);
									imageAnim.flash.sendEmptyMessage(imageAnim.flashProgress);
									// The item index must be set before createImage is called with
									// the same index.
									activityManager.setItemIndex(i1);
									if (!activityManager.isSplashScr()) {
										ImagePanner imagePanner = new ImagePanner(
												activityManager);

										fullLayout
												.addView(imagePanner
														.createImage(
																i1,
																screenHolder
																		.getImageData()));
									}
								}
							}
						}
					} else if (widgetHolder.getType()
							.equalsIgnoreCase("BUTTON")) {
						// Buttons are shown only when hide is exactly "0". Images and media
						// players are hidden only on "1", so any other value, such as "", shows an
						// image but hides a button.
						if (widgetHolder.getHide().equals("0")) {
							RelativeLayout rLayout = null;
							if (screenHolder.widgetHolder[i1].getWp()
									.getMenuQuickSelect() == 1) {
								ButtonWidget bWig = new ButtonWidget(
										activityManager);
								String rSoftkey = screenHolder.widgetHolder[i1].getName();

								rLayout = bWig.createNotificationButton(rSoftkey, i1,
										screenHolder.getImageData());

								if (screenHolder.widgetHolder[i1].getWp()
										.getMenusort() == 5)
								{
									LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
											LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
									fullLayout.addView(rLayout, lp);
								} else
									fullLayout.addView(rLayout);
							} else {
								if (widgetHolder.getWp().getMenuType() == 2) {
									ButtonWidget bWig = new ButtonWidget(
											activityManager);
									String rSoftkey = widgetHolder.getName();

									rLayout = bWig.createIconTextButton(rSoftkey,
											widgetHolder, screenHolder);

									if (widgetHolder.getWp().getMenusort() == 5)
									{
										LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
												LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
										fullLayout.addView(rLayout, lp);
									} else
										fullLayout.addView(rLayout);

								} else {
									ButtonWidgetCell bWig = new ButtonWidgetCell(
											activityManager);
									rLayout = bWig.createImageButton(widgetHolder,
											screenHolder.getImageData());
									rLayout.setId(1);

									fullLayout.addView(rLayout);
								}
							}

						}

					}

					else if (widgetHolder.getType().equalsIgnoreCase(
							"SCROLLWINTEXT")) {
						TextAreaWidget taw = new TextAreaWidget(
								activityManager);
						ScrollView scrollWinView = new ScrollView(
								mainactivity.getApplicationContext());

						// Orientation 1 uses the portrait properties and any other value uses the
						// landscape ones. x, y, width and height are applied as left, top, right
						// and bottom padding.
						if (activityManager.getOrientation() == 1) {
							scrollWinLayout.setPadding(widgetHolder.getWp()
									.getX(), widgetHolder.getWp().getY(),
									widgetHolder.getWp().getWidth(),
									widgetHolder.getWp().getHeight());

						} else {
							scrollWinLayout.setPadding(widgetHolder.getLwp()
									.getX(), widgetHolder.getLwp().getY(),
									widgetHolder.getLwp().getWidth(),
									widgetHolder.getLwp().getHeight());

						}
						TextView textView = (TextView) taw.showText(
								widgetHolder, screenHolder);

						bodyWinLayout.addView(textView, new ViewGroup.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT));

						if (scrollWinView != null) {
							if (widgetHolder.getWp().getScrollShader() == 1)
								scrollWinView.setScrollbarFadingEnabled(false);
							scrollWinView.addView(bodyWinLayout);
							scrollWinLayout.addView(scrollWinView);
							fullLayout.addView(scrollWinLayout);
						}
						if (activityManager.getScrollText() != null
								&& !activityManager.getScrollText()
										.equalsIgnoreCase("")) {
							final TextView txtHolder = taw.getTxView();
							String s = txtHolder.getText().toString();
							// If the text is not found this is -1. The local shadows the static
							// offset field and is final so the Runnable below can capture it.
							final int offset = s.indexOf(activityManager.getScrollText());
							MovementMethod mm = txtHolder.getMovementMethod();
							// The link movement method is installed only if a different one, or
							// none, is set.
							if ((mm == null)
									|| !(mm instanceof LinkMovementMethod)) {
								txtHolder.setMovementMethod(LinkMovementMethod
										.getInstance());

							}

							// Scroll to the line holding the scroll text once the view is laid out
							scrollWinView.post(new Runnable() {
								// Posting defers this until the view is laid out, because
								// getLayout has no layout to return before that.
								public void run() {
									if (txtHolder != null) {
										int line = txtHolder.getLayout()
												.getLineForOffset(offset);

										int scollY = (line + activityManager
												.getScrollAdjustment())
												* txtHolder.getLineHeight();
										if (scrollWinView != null)
											scrollWinView.scrollTo(0, scollY);
									}
								}
							});

						}
					}

					else if (widgetHolder.getType().equalsIgnoreCase(
							"STATICTEXTDYNAMIC")) {
						ScrollTextView scrollTextView = new ScrollTextView(
								mainactivity.getApplicationContext(),
								activityManager);
						fullLayout.addView(scrollTextView.getView(widgetHolder,
								screenHolder));
						// Only video button option 2 registers the view with the activity manager.
						if (widgetHolder.getWp().getVideoButtonOption() == 2)
							activityManager.setScrollTextView(scrollTextView);

					}

					else if (widgetHolder.getType().equalsIgnoreCase(
							"GRIDMENU")) {
						// The input mode is set before the grid is built. If a page has several
						// grids, only the last one is kept and returned.
						widgetHolder.getWp().setInputMode(2);
						gridWgt = new GridMenuWidget(mainactivity, activityManager,screenHolder);
						fullLayout.addView(gridWgt.getView(widgetHolder, i1));
						gridWgt.setPageId(screenHolder.getScreenid());
					}

					else if (widgetHolder.getType().equals("MENU")) {
						activityManager.setMenuScreen(idx);
						if (widgetHolder.getWp().getMenuType() == 14) {
							MenuWidget mWgt = new MenuWidget( activityManager);
							mWgt.buildMenu(widgetHolder);
						} else if (widgetHolder.getWp().getMenuType() == 18) {
							activityManager.setSliding(true);
							if (activityManager.isSliding()) {
								// The sliding menu is created once and reused by every later page.
								// If its drawer is open, it is closed.
								if (activityManager.getSmw() == null) {
									activityManager.setSmw(new SlidingMenuWidget(activityManager));
									activityManager.getSmw().getSlidingViewForPageAdapter(widgetHolder,fullLayout);
								}

								if (SlidingMenuWidget.slidingDrawer != null
										&& SlidingMenuWidget.slidingDrawer
												.isOpened())
									SlidingMenuWidget.slidingDrawer
											.animateClose();

							}

						}
					}

					else if (screenHolder.widgetHolder[i1].getType()
							.equalsIgnoreCase("TICKERWITHIMAGETEXT")) {
						// The ticker is built only for display pointer 2.
						if (screenHolder.widgetHolder[i1].getWp()
								.getDisplayPointer() == 2) {
							TickerWidget tickerWidget = new TickerWidget(
									mainactivity, activityManager, screenHolder);
							fullLayout.addView(tickerWidget
									.getView(screenHolder.widgetHolder[i1]));
							// Held weakly so the activity manager does not keep the ticker alive.
							activityManager.setTickeReference(new WeakReference<TickerWidget>(
									tickerWidget));
						}
					}

					else if (screenHolder.widgetHolder[i1].getType()
							.equalsIgnoreCase("TEXTBOX")) {
						TextInputWidget tiw = new TextInputWidget(
								mainactivity.getApplicationContext(),
								activityManager);
						fullLayout
								.addView(tiw.displayTextBox(
										screenHolder.widgetHolder[i1], false));

					}

					
					else if (screenHolder.widgetHolder[i1].getType().equalsIgnoreCase("UPDATEINFO")) {
									
								// This updates data only and adds no view.
								ActivityManager.updateDataDic(screenHolder.widgetHolder[i1]);
														
					}
					else if (screenHolder.widgetHolder[i1].getType().equalsIgnoreCase("MEDIAPLAYER")) {
						
						
						// The player is built even when hidden; only adding it to the page depends
						// on the hide flag.
						ViewGroup mediaLrLayout = ActivityManager.buildMediaPlayer(screenHolder.widgetHolder[i1]);
						if(!screenHolder.widgetHolder[i1].getHide().equalsIgnoreCase("1"))
						{
							fullLayout.addView(mediaLrLayout);
						}
											
				    } 
					else if (screenHolder.widgetHolder[i1].getType().equalsIgnoreCase("TABMENU")) {
							int noOfitems = screenHolder.widgetHolder[i1]
									.getNoofitems();
							WidgetHolder pageAdapterWidgetHolder = screenHolder.widgetHolder[i1];
							// The list is replaced, not appended to, so it holds only the screens
							// of the most recently built tab menu.
							activityManager.screenHolderList = new ArrayList<ScreenHolder>();

							ArrayList<View> viewGroups = new ArrayList<View>();
							ArrayList<GridMenuWidget> gridMenuList = new ArrayList<GridMenuWidget>();
							ArrayList<String> TabIconList = new ArrayList<String>();
							// Build one page per tab item
							for (int idx1 = 0; idx1 < noOfitems; idx1++) {
								// viewGroups and TabIconList get one entry per tab. gridMenuList
								// gets an entry only for tabs that built a grid, so its indices
								// need not match tab indices.
								int scrId = pageAdapterWidgetHolder.menuHolder[idx1]
										.getSubsid();
								String icon = pageAdapterWidgetHolder.menuHolder[idx1].getIcon();

								TabIconList.add(icon);
								Hashtable tmpbuildScreenData = activityManager
										.getScreenData(scrId);
								ScreenHolder tmpScreenHolder = (ScreenHolder) tmpbuildScreenData
										.get("SCR");
								activityManager.screenHolderList
										.add(tmpScreenHolder);
								// Each tab page is built by calling this method again with that
								// tab's screen data.
								ViewGroupObject viewGroupObject = getViewGroupForPage(
										idx1, tmpbuildScreenData,
										tmpScreenHolder, scrId);
								viewGroups.add(viewGroupObject.viewGroup);
								if (viewGroupObject.gridMenuWidget != null) {
									gridMenuList
											.add(viewGroupObject.gridMenuWidget);
								}
							}
							TabMenuWidget tabWidget = new TabMenuWidget(
									mainactivity, activityManager,
									screenHolder.widgetHolder[i1],
									viewGroups, gridMenuList, TabIconList);
							// Only the most recently built tab menu is referenced, and weakly, so
							// it is not kept alive by this class.
							tabReference = new WeakReference<TabMenuWidget>(
									tabWidget);
							fullLayout.addView(tabWidget.getTabView());
						}

				}
			} catch (Exception ex) {
				// Any failure stops adding widgets, and the page is still returned with whatever
				// was added before it.
				ex.printStackTrace();
			}
			// gridWgt is the last grid built on this page, or null if there was none.
			groupObject = new ViewGroupObject(fullLayout, gridWgt);
		}
		return groupObject;
	}

}
