package com.galdador.emkit.plugin.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.galdador.emkit.main.IniteMkitNotifier;
import com.galdador.emkit.main.LocationNotifier;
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

public final class Utility extends PlaceEventListener implements
        UtilityExternal, LocationNotifier, IniteMkitNotifier, SonicClient {
    /**
     * This must be assigned before any page is built; every step here dereferences it.
     */
    public static ActivityManager activityManager;
    static WeakReference<TabMenuWidget> tabReference;
    private static int offset = 0;
    /**
     * This supplies the context and resources for every view. It must be set before building.
     */
    public static Activity mainactivity = null;

    /**
     * Builds one page into a RelativeLayout: stylesheet graphics first, so they sit underneath,
     * then one view per widget holder. Grid menus found on the page or its tab pages are appended
     * to gridMenuList. buildScreenData and subsid are not read.
     */
    public static RelativeLayout getPageAdapaterLoaderLayout(final int idx, final Hashtable buildScreenData, final ScreenHolder screenHolder, final int subsid, final ArrayList<GridMenuWidget> gridMenuList) {
        FileManager fileManager = new FileManager(activityManager);
        // Image data is stored on the holder first, because the widget builders below read it back
        // through getImageData.
        screenHolder.setImageData(activityManager.getImageData(screenHolder));
        int length = screenHolder.getNoofitems();
        RelativeLayout fullLayout = new RelativeLayout(mainactivity.getApplicationContext());
        fullLayout.setOnTouchListener(new ActivityManager.LayoutTouch());
        LinearLayout scrollLayout = new LinearLayout(mainactivity.getApplicationContext());
        LinearLayout scrollWinLayout = new LinearLayout(mainactivity.getApplicationContext());
        int layoutbottom;
        // Stylesheet numbers index st one-based here. A value of 0 reads the first entry for the
        // padding.
        if (screenHolder.getStylesheet() == 0) {
            // Vertical padding is the stylesheet's getLefth plus 10. For example, 20 gives 30 at
            // both top and bottom.
            layoutbottom = activityManager.getAppDetails().st[screenHolder.getStylesheet()].getLefth() + 10;

        } else {
            layoutbottom = activityManager.getAppDetails().st[(screenHolder.getStylesheet()) - 1].getLefth() + 10;
        }
        int doubleBottom = layoutbottom * 2;
        scrollLayout.setPadding(activityManager.getLayoutleft(), layoutbottom, activityManager.getLayoutright(), layoutbottom);
        RelativeLayout bodyLayout = new RelativeLayout(mainactivity.getApplicationContext());
        bodyLayout.setOnTouchListener(new ActivityManager.LayoutTouch());
        RelativeLayout bodyWinLayout = new RelativeLayout(mainactivity.getApplicationContext());
        // The whole page is built inside one try. A failure in any graphic or widget keeps the
        // views added so far and skips everything after it.
        try {
            StyleSheet styleSheet = activityManager.getAppDetails().st[(screenHolder.getStylesheet()) - 1];
            // Graphics entries are separated by "~", and each entry's fields by "|". Field 0 is
            // the image name, fields 1 and 2 are the position, and fields 3 and 4 are used by the
            // non-background entries.
            String[] fullGraph = tokenize(activityManager.getAppDetails().st[(screenHolder.getStylesheet()) - 1].getGraphics(), "~");

            int displayType = styleSheet.getDisplayType();
            Bitmap[] bitMap = new Bitmap[fullGraph.length];
            int index;
            for (index = 0; index < fullGraph.length; index++) {
                if (fullGraph[index] != null) {
                    String[] styleGraph = tokenize((fullGraph[index] + "|"), "|");
                    if (styleGraph[0] != null && styleGraph[0].length() > 0) {
                        // Names containing "@@" carry dynamic values, which are substituted before
                        // the name is parsed.
                        if (styleGraph[0] != null && styleGraph[0].indexOf("@@") != -1) {
                            styleGraph[0] = appendDymValInStaticFiled(styleGraph[0], activityManager);
                        }
                    }
                    // Entry 0 becomes the page background on fullLayout. Later entries become
                    // ImageViews added on top of it, in order.
                    if (index == 0) {
                        // Names that replaceIconName maps to something starting with "a" are
                        // looked up as stored files first and fall back to a drawable resource.
                        // Other names are decoded from the bytes given by formImageHolder.
                        if (activityManager.replaceIconName(styleGraph[0]).startsWith("a")) {
                            if (styleGraph[0] != null && styleGraph[0].length() > 0) {
                                String file_name;
                                String folder_name = "local";
                                if (styleGraph[0] != null && styleGraph[0].indexOf("@") != -1) {
                                    file_name = styleGraph[0].substring(0, styleGraph[0].indexOf("@"));
                                    folder_name = styleGraph[0].substring(styleGraph[0].indexOf("@") + 1, styleGraph[0].indexOf("."));

                                } else {
                                    file_name = styleGraph[0];
                                }
                                if (file_name.indexOf("a") != -1) {
                                    file_name = file_name.substring(file_name.indexOf("a") + 1);
                                }
                                String dirandFileName = (folder_name + "/" + file_name);
                                ImageHolder bgNewHolder = new ImageHolder();

                                // A stored file takes precedence over the packaged drawable
                                // resource of the same name.
                                boolean isDBemable = fileManager.getFileAvail(file_name, folder_name);
                                if (isDBemable) {
                                    bgNewHolder.imgArr = fileManager.getFileByteData(dirandFileName);
                                    ByteArrayInputStream bis = new ByteArrayInputStream(bgNewHolder.imgArr, 0, bgNewHolder.imgArr.length);
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // inPurgeable lets the system reclaim the decoded pixel
                                    // memory. Newer Android releases ignore the flag.
                                    options.inPurgeable = true;
                                    bitMap[index] = getBitMap(bis, options);
                                    bis.close();
                                    BitmapDrawable bmd = null;
                                    // If the drawable cannot be made, bmd stays null and the
                                    // background is cleared instead of the build stopping.
                                    try {
                                        bmd = new BitmapDrawable(bitMap[index]);
                                    } catch (Exception e) {
                                    }
                                    fullLayout.setBackgroundDrawable(bmd);
                                } else {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inPurgeable = true;
                                    Bitmap temp = BitmapFactory.decodeResource(mainactivity.getResources(), getresourceId(activityManager.replaceIconName(styleGraph[0]), mainactivity), options);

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
                                Bitmap temp = BitmapFactory.decodeResource(mainactivity.getResources(), getresourceId(activityManager.replaceIconName(styleGraph[0]), mainactivity), options);

                                BitmapDrawable bmd = null;
                                try {
                                    bmd = new BitmapDrawable(temp);
                                } catch (Exception e) {
                                }
                                fullLayout.setBackgroundDrawable(bmd);
                            }
                        } else {
                            ImageHolder bgNewHolder = activityManager.formImageHolder(styleGraph[0], null);
                            ByteArrayInputStream bis = new ByteArrayInputStream(bgNewHolder.imgArr, 0, bgNewHolder.imgArr.length);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPurgeable = true;
                            bitMap[index] = getBitMap(bis, options);
                            bis.close();
                            BitmapDrawable bmd = null;
                            try {
                                bmd = new BitmapDrawable(bitMap[index]);
                            } catch (Exception e) {
                            }
                            fullLayout.setBackgroundDrawable(bmd);

                        }
                    } else {
                        ImageView titleImg = new ImageView(mainactivity.getApplicationContext());
                        // For display type 10, fields 3 and 4 set the view's width and height when
                        // it is added. For other types they are used as right and bottom padding,
                        // and the view keeps its default size. In both cases the top padding is
                        // field 2 scaled to the device height, minus 8.
                        if (displayType == 10) {
                            titleImg.setPadding(getPercentageData(styleGraph[1], getDEVICE_WIDTH(), activityManager.mainactivity), getPercentageData(styleGraph[2], getDEVICE_HEIGHT(), mainactivity) - 8, 0, 0);
                        } else {
                            titleImg.setPadding(getPercentageData(styleGraph[1], getDEVICE_WIDTH(), activityManager.mainactivity), getPercentageData(styleGraph[2], getDEVICE_HEIGHT(), mainactivity) - 8, getIntVal(styleGraph[3]), getIntVal(styleGraph[4]));
                        }
                        if (activityManager.replaceIconName(styleGraph[0]).startsWith("a")) {
                            if (styleGraph[0] != null && styleGraph[0].length() > 0) {
                                String file_name;
                                String folder_name = "local";
                                if (styleGraph[0] != null && styleGraph[0].indexOf("@") != -1) {
                                    file_name = styleGraph[0].substring(0, styleGraph[0].indexOf("@"));
                                    folder_name = styleGraph[0].substring(styleGraph[0].indexOf("@") + 1, styleGraph[0].indexOf("."));

                                } else {
                                    file_name = styleGraph[0];
                                }
                                if (file_name.indexOf("a") != -1) {
                                    file_name = file_name.substring(file_name.indexOf("a") + 1);
                                }
                                String dirandFileName = (folder_name + "/" + file_name);
                                ImageHolder bgNewHolder = new ImageHolder();

                                boolean isDBemable = fileManager.getFileAvail(file_name, folder_name);
                                if (isDBemable) {
                                    bgNewHolder.imgArr = fileManager.getFileByteData(dirandFileName);
                                    ByteArrayInputStream bis = new ByteArrayInputStream(bgNewHolder.imgArr, 0, bgNewHolder.imgArr.length);
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inPurgeable = true;
                                    bitMap[index] = getBitMap(bis, options);
                                    bis.close();
                                    BitmapDrawable bmd = null;
                                    try {
                                        bmd = new BitmapDrawable(bitMap[index]);
                                    } catch (Exception e) {
                                    }
                                    titleImg.setImageDrawable(bmd);
                                } else {
                                    // Without a stored file, type 10 sets the drawable as
                                    // background, which stretches to the given view size. Other
                                    // types set it as image content.
                                    if (displayType == 10) {
                                        titleImg.setBackgroundResource(getresourceId(activityManager.replaceIconName(styleGraph[0]), mainactivity));
                                    } else {
                                        titleImg.setImageResource(getresourceId(activityManager.replaceIconName(styleGraph[0]), mainactivity));
                                    }
                                }

                            } else {
                                if (displayType == 10) {
                                    titleImg.setBackgroundResource(getresourceId(activityManager.replaceIconName(styleGraph[0]), mainactivity));
                                } else {
                                    titleImg.setImageResource(getresourceId(activityManager.replaceIconName(styleGraph[0]), mainactivity));
                                }
                            }
                            if (displayType == 10) {
                                fullLayout.addView(titleImg, getPercentageData(styleGraph[3], getDEVICE_WIDTH(), mainactivity), getPercentageData(styleGraph[4], getDEVICE_HEIGHT(), mainactivity));
                            } else {
                                fullLayout.addView(titleImg);
                            }
                        } else {
                            ImageHolder bgNewHolder = activityManager.formImageHolder(styleGraph[0], null);
                            ByteArrayInputStream bis = new ByteArrayInputStream(bgNewHolder.imgArr, 0, bgNewHolder.imgArr.length);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPurgeable = true;
                            bitMap[index] = getBitMap(bis, options);
                            bis.close();
                            BitmapDrawable bd = new BitmapDrawable(bitMap[index]);
                            titleImg.setBackgroundDrawable(bd);
                            fullLayout.addView(titleImg);
                        }
                    }
                }
            }

            // Widgets are added in holder order, so later ones draw over earlier ones.
            // screenHolder.widgetHolder must hold at least getNoofitems entries. Type names match
            // ignoring case, except "MENU", which must match exactly.
            for (index = 0; index < length; index++) {
                WidgetHolder widgetHolder = screenHolder.widgetHolder[index];
                if (widgetHolder.getType().equalsIgnoreCase("IMAGE")) {
                    // The static GIFView handler is reset before every IMAGE widget, whether or
                    // not it is a gif.
                    GIFView.hand = null;
                    // Any icon name containing "gif" anywhere is shown through GIFView.
                    if (widgetHolder.getIcon().indexOf("gif") != -1) {
                        activityManager.setIsRecord(1);
                        GIFView gif = new GIFView(mainactivity.getApplicationContext(), activityManager, activityManager, activityManager);
                        gif.setObject(activityManager);
                        fullLayout.addView(gif);
                    } else {
                        if (activityManager.isSplashScr() || activityManager.isAnimation()) {
                            if (widgetHolder.getWp().getMenuType() == 1) {
                                String colparam = activityManager.getDataDicitionary().getVariable(widgetHolder.getCols() + "");
                                String[] tmpArray;
                                // A missing, "null", blank or "|"-free column parameter falls back
                                // to four zero columns.
                                if (colparam == null || colparam.equalsIgnoreCase("null") || colparam == null || colparam.trim().length() <= 0 || colparam.indexOf("|") == -1) {
                                    tmpArray = tokenize("0|0" + "|" + "0" + "|" + "0" + "|", "|");
                                } else {
                                    tmpArray = tokenize(colparam, "|");
                                }

                                SoundRecorder.setColArrayFlag(tmpArray);
                                activityManager.setFrAnim(null);
                                // Each such widget gets a fresh FrameAnimation, replacing the one
                                // built for any earlier widget.
                                activityManager.setFrAnim(new FrameAnimation());

                                String animFlag = "0";
                                if (widgetHolder.getAnimprop() != null) {
                                    String[] screenAnimation = tokenize(widgetHolder.getAnimprop(), "|");
                                    // The fifth animprop field is the animation flag. With fewer
                                    // than five fields it stays "0". Any value other than "0"
                                    // passes true to getAnimationView.
                                    if (screenAnimation.length >= 5) {
                                        animFlag = screenAnimation[4];
                                    }
                                }
                                if (screenHolder == null || !animFlag.equalsIgnoreCase("0")) {
                                    fullLayout.addView(activityManager.getFrAnim().getAnimationView(mainactivity, activityManager, widgetHolder, true));
                                } else {
                                    fullLayout.addView(activityManager.getFrAnim().getAnimationView(mainactivity, activityManager, widgetHolder, false));
                                }
                            } else {
                                // Screen id -1 turns recording off; every other screen turns it
                                // on.
                                if (screenHolder != null && screenHolder.getScreenid() == -1) {
                                    activityManager.setIsRecord(0);
                                } else {
                                    activityManager.setIsRecord(1);
                                }
                                ImageAnimator imageAnim = new ImageAnimator(activityManager, mainactivity);
                                imageAnim.displaySplash(activityManager);
                                imageAnim.flash.sendEmptyMessage(imageAnim.flashProgress);
                                activityManager.setItemIndex(index);
                                // A splash screen shows only the ImageAnimator. Other animation
                                // screens also add a panned image for this item index.
                                if (!activityManager.isSplashScr()) {
                                    ImagePanner imagePanner = new ImagePanner(activityManager);
                                    fullLayout.addView(imagePanner.createImage(index, screenHolder.getImageData()));
                                }

                            }
                        } else {
                            ImagePanner imagePanner = new ImagePanner(activityManager);
                            String testUrl = widgetHolder.getGcdurl();
                            if (widgetHolder.getGcdurl() != null && widgetHolder.getGcdurl().indexOf("@@") != -1) {
                                testUrl = appendDymValInStaticFiled(testUrl, activityManager);
                            }
                            // With action id 4, or a gcdurl that is null, empty or "0" before or
                            // after substitution, the image is built from the page's image data at
                            // full parent size. Otherwise it is loaded through getDirectImage.
                            if (widgetHolder.getAction_id() == 4 || widgetHolder.getGcdurl() == null || widgetHolder.getGcdurl().equalsIgnoreCase("0") || widgetHolder.getGcdurl().equalsIgnoreCase("") || testUrl == null || testUrl.equalsIgnoreCase("0") || testUrl.equalsIgnoreCase("")) {
                                // Hide "1" suppresses the image; any other value shows it.
                                if (!widgetHolder.getHide().equalsIgnoreCase("1")) {
                                    fullLayout.addView(imagePanner.createImage(widgetHolder, screenHolder.getImageData()), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
                                }
                            } else {
                                if (!widgetHolder.getHide().equalsIgnoreCase("1")) {
                                    fullLayout.addView(imagePanner.getDirectImage(widgetHolder));
                                }
                            }
                        }


                    }
                } else if (widgetHolder.getType().equalsIgnoreCase("BUTTON")) {

                    // Buttons are shown only when hide is exactly "0", a stricter rule than IMAGE
                    // and MEDIAPLAYER use.
                    if (widgetHolder.getHide().equals("0")) {
                        RelativeLayout rLayout;
                        if (screenHolder.widgetHolder[index].getWp().getMenuQuickSelect() == 1) {
                            ButtonWidget bWig = new ButtonWidget(activityManager);
                            String rSoftkey = screenHolder.widgetHolder[index].getName();
                            rLayout = bWig.createNotificationButton(rSoftkey, index, screenHolder.getImageData());
                            // Menusort 5 stretches the button across the full width.
                            if (screenHolder.widgetHolder[index].getWp().getMenusort() == 5) {
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                fullLayout.addView(rLayout, lp);
                            } else {
                                fullLayout.addView(rLayout);
                            }
                        } else {
                            if (widgetHolder.getWp().getMenuType() == 2) {
                                ButtonWidget bWig = new ButtonWidget(activityManager);
                                String rSoftkey = widgetHolder.getName();

                                rLayout = bWig.createIconTextButton(rSoftkey, widgetHolder, screenHolder);
                                if (widgetHolder.getWp().getMenusort() == 5) {
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    fullLayout.addView(rLayout, lp);
                                } else {
                                    fullLayout.addView(rLayout);
                                }
                            } else {

                                ButtonWidgetCell bWig = new ButtonWidgetCell(activityManager);
                                rLayout = bWig.createImageButton(widgetHolder, screenHolder.getImageData());
                                // Every image button on the page gets the same view id 1.
                                rLayout.setId(1);
                                fullLayout.addView(rLayout);
                            }
                        }
                    }


                } else if (widgetHolder.getType().equalsIgnoreCase("SCROLLWINTEXT")) {
                    TextAreaWidget taw = new TextAreaWidget(activityManager);
                    final ScrollView scrollWinView = new ScrollView(mainactivity.getApplicationContext());
                    // Orientation 1 reads the portrait properties (wp), otherwise the landscape
                    // ones (lwp). Their x, y, width and height are applied as padding of
                    // scrollWinLayout, not as its size.
                    if (activityManager.getOrientation() == 1) {
                        scrollWinLayout.setPadding(widgetHolder.getWp().getX(), widgetHolder.getWp().getY(), widgetHolder.getWp().getWidth(), widgetHolder.getWp().getHeight());   // this will hold the txtarea
                    } else {

                        scrollWinLayout.setPadding(widgetHolder.getLwp().getX(), widgetHolder.getLwp().getY(), widgetHolder.getLwp().getWidth(), widgetHolder.getLwp().getHeight());
                    }

                    TextView textView = (TextView) taw.showText(widgetHolder, screenHolder);
                    bodyWinLayout.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));// this will hold the txt area

                    if (scrollWinView != null) {
                        if (widgetHolder.getWp().getScrollShader() == 1) {

                            scrollWinView.setScrollbarFadingEnabled(false);
                        }
                        scrollWinView.addView(bodyWinLayout); // add the text area to scroll window

                        scrollWinLayout.addView(scrollWinView); // add the scroll window to layout
                        fullLayout.addView(scrollWinLayout);
                    }

                    if (activityManager.getScrollText() != null && !activityManager.getScrollText().equalsIgnoreCase("")) {
                        final TextView txtHolder = TextAreaWidget.getTxView();
                        String s = txtHolder.getText().toString();
                        // This local shadows the static offset field, so the static field is never
                        // changed here.
                        final int offset = s.indexOf(activityManager.getScrollText());
                        MovementMethod textMove = txtHolder.getMovementMethod();
                        // LinkMovementMethod is installed only when absent, so links in the text
                        // respond to taps and an existing instance is kept.
                        if ((textMove == null) || !(textMove instanceof LinkMovementMethod)) {
                            txtHolder.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        // scroll to the line holding the search text once the layout is ready
                        scrollWinView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (txtHolder != null) {
                                    int line = txtHolder.getLayout().getLineForOffset(offset);
                                    line = line + activityManager.getScrollAdjustment();
                                    int scollY = line * txtHolder.getLineHeight();
                                    if (scrollWinView != null)
                                        scrollWinView.scrollTo(0, scollY);
                                }
                            }
                        });
                    }
                } else if (widgetHolder.getType().equalsIgnoreCase("STATICTEXTDYNAMIC")) {
                    ScrollTextView scrollTextView = new ScrollTextView(mainactivity.getApplicationContext(), activityManager);
                    fullLayout.addView(scrollTextView.getView(widgetHolder, screenHolder));
                    // Only video button option 2 registers the view with activityManager for later
                    // use.
                    if (widgetHolder.getWp().getVideoButtonOption() == 2) {
                        activityManager.setScrollTextView(scrollTextView);
                    }
                } else if (widgetHolder.getType().equalsIgnoreCase("GRIDMENU")) {

                    // Grid menus are always forced to input mode 2 before their view is built.
                    widgetHolder.getWp().setInputMode(2);
                    final GridMenuWidget gridWgt = new GridMenuWidget(mainactivity, activityManager, screenHolder);
                    fullLayout.addView(gridWgt.getView(widgetHolder, index));
                    gridWgt.setPageId(screenHolder.getScreenid());
                    // Grid widgets go into the caller's list, which this method only ever appends
                    // to.
                    gridMenuList.add(gridWgt);
                } else if (widgetHolder.getType().equals("MENU")) {
                    // Any MENU widget records idx as the menu screen, whatever its menu type.
                    activityManager.setMenuScreen(idx);
                    if (widgetHolder.getWp().getMenuType() == 14) {
                        MenuWidget mWgt = new MenuWidget(activityManager);
                        mWgt.buildMenu(widgetHolder);
                    } else if (widgetHolder.getWp().getMenuType() == 18) {
                        activityManager.setSliding(true);
                        if (activityManager.isSliding()) {
                            // Only the first build creates the sliding menu and attaches it to a
                            // layout. Later builds reuse the stored widget without attaching it
                            // again, and only close the drawer if it is open.
                            if (activityManager.getSmw() == null) {
                                activityManager.setSmw(new SlidingMenuWidget(activityManager));
                                activityManager.getSmw().getSlidingViewForPageAdapter(widgetHolder, fullLayout);
                            }
                            if (SlidingMenuWidget.slidingDrawer != null) {
                                if (SlidingMenuWidget.slidingDrawer.isOpened())
                                {
                                    SlidingMenuWidget.slidingDrawer.animateClose();
                                }

                            }

                        }
                    }
                } else if (screenHolder.widgetHolder[index].getType().equalsIgnoreCase("TICKERWITHIMAGETEXT")) {
                    // The ticker is built only for display pointer 2. It is kept by weak reference
                    // so activityManager does not hold it alive.
                    if (screenHolder.widgetHolder[index].getWp().getDisplayPointer() == 2) {
                        TickerWidget tickerWidget = new TickerWidget(mainactivity, activityManager, screenHolder);
                        fullLayout.addView(tickerWidget.getView(screenHolder.widgetHolder[index]));
                        activityManager.setTickeReference(new WeakReference<TickerWidget>(tickerWidget));
                    }
                } else if (screenHolder.widgetHolder[index].getType().equalsIgnoreCase("TEXTBOX")) {
                    TextInputWidget tiw = new TextInputWidget(mainactivity.getApplicationContext(), activityManager);
                    fullLayout.addView(tiw.displayTextBox(screenHolder.widgetHolder[index], false));
                } else if (screenHolder.widgetHolder[index].getType().equalsIgnoreCase("UPDATEINFO")) {
                    activityManager.updateDataDic(screenHolder.widgetHolder[index]);
                } else if (screenHolder.widgetHolder[index].getType().equalsIgnoreCase("MEDIAPLAYER")) {
                    ViewGroup mediaLrLayout = activityManager.buildMediaPlayer(screenHolder.widgetHolder[index]);
                    if (!screenHolder.widgetHolder[index].getHide().equalsIgnoreCase("1")) {
                        fullLayout.addView(mediaLrLayout);
                    }
                } else if (screenHolder.widgetHolder[index].getType().equalsIgnoreCase("TABMENU")) {

                    int noOfitems = screenHolder.widgetHolder[index].getNoofitems();
                    WidgetHolder pageAdapterWidgetHolder = screenHolder.widgetHolder[index];
                    // The list is replaced for every TABMENU widget, so it holds only the pages of
                    // the last tab menu built. Its entries line up by index with viewGroups and
                    // TabIconList.
                    activityManager.screenHolderList = new ArrayList<ScreenHolder>();
                    ArrayList<View> viewGroups = new ArrayList<View>();
                    ArrayList<String> TabIconList = new ArrayList<String>();
                    for (int j = 0; j < noOfitems; j++) {
                        // Each tab item's subsid names a sub-screen, which is fetched and built as
                        // its own page.
                        int scrId = pageAdapterWidgetHolder.menuHolder[j].getSubsid();
                        String icon = pageAdapterWidgetHolder.menuHolder[j].getIcon();
                        TabIconList.add(icon);
                        Hashtable tmpbuildScreenData = activityManager.getPageScreenData(scrId, activityManager.pageAdapterScreenId);
                        ScreenHolder tmpScreenHolder = (ScreenHolder) tmpbuildScreenData.get("SCR");
                        activityManager.screenHolderList.add(tmpScreenHolder);
                        ViewGroupObject viewGroupObject = getViewGroupForPage(j, tmpbuildScreenData, tmpScreenHolder, scrId);
                        viewGroups.add(viewGroupObject.viewGroup);
                        // Grid menus inside tab pages join the same list before it is handed to
                        // the tab widget.
                        if (viewGroupObject.gridMenuWidget != null) {
                            gridMenuList.add(viewGroupObject.gridMenuWidget);
                        }
                    }
                    TabMenuWidget tabWidget = new TabMenuWidget(mainactivity, activityManager, screenHolder.widgetHolder[index], viewGroups, gridMenuList, TabIconList);
                    // A weak reference, so this static field does not keep the tab widget or its
                    // views alive after the page is gone.
                    tabReference = new WeakReference<TabMenuWidget>(tabWidget);
                    fullLayout.addView(tabWidget.getTabView());
                }
            }
        } catch (Exception e) {
            // Errors are only printed. The caller gets the partial layout without any signal.
            e.printStackTrace();
        }
        // The layout is always returned, never null, even when the build stopped early and only
        // part of the page was added.
        return fullLayout;
    }



}
