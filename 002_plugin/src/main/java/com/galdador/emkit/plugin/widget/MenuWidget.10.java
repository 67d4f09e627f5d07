package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.handler.FileManager;
import com.galdador.emkit.plugin.holder.ImageHolder;
import com.galdador.emkit.plugin.utils.ImageLoader;
import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.utils.Utility;

import java.io.ByteArrayInputStream;

/**
 * This listener builds its menu rows from the widget settings held at widgetHolder[menuk].
 */
public class MenuWidget implements AdapterView.OnItemClickListener {
    private final String TAG = getClass().getSimpleName();
    /**
     * menuk selects the widgetHolder entry that every row reads. It is static, so all MenuWidget
     * instances share it.
     */
    public static int menuk = 0;
    private float fontSize;
    private Typeface mTextAreaFont;
    public int mTextAreaFontStyle = 0;
    private boolean soundBoardFlg = false;
    private ActivityManager activityManager = null;
    Context activityinstance;
    private boolean gridViewFlg = false;
    public int iconWidth[];
    public int iconHeight[];
    public String[] iconArr;
    public String toSoundDisplay[];
    private Activity mainActivity = null;
    public TextView tv = null;
    public static String isMenuEnable[];
    private static int flg = 0;
    public int layoutIdx = 0;
    private FileManager fileManager = null;
    private String mStringurl[] = null;
    private int defMenuHeight = 35;
    private int defMenuHeightHighDensity = 65;
    private int defMenuHeightLowDensity = 25;
    private float shaderRadius = 0f;
    private float shaderDx = 0f;
    private float shaderDy = 0f;

    // Row view of the menu: builds the icon and the title of one menu item.
    private class CustomListView extends LinearLayout {
        private TextView typeTitle;
        Bitmap bitMap;
        int thumbWidth = 0;
        int thumbHeight = 0;
        private ImageLoader imageLoader;
        private ImageView iconView;
        String title;

        /**
         * mPositionClick indexes iconArr, isMenuEnable, the size arrays and menuHolder. It must be
         * in range for each array that the chosen branch reads.
         */
        public CustomListView(Context context, String data, Bitmap bitMap, final int mPositionClick) {
            super(context);
            title = data;

            this.bitMap = bitMap;

            thumbWidth = activityManager.getScreenHolder().widgetHolder[menuk]
                    .getWp().getAdvW();
            thumbHeight = activityManager.getScreenHolder().widgetHolder[menuk]
                    .getWp().getAdvH();
            // imageLoader is built only when both size arrays are present. The URL branch further
            // down depends on that.
            if (iconWidth != null && iconHeight != null) {
                imageLoader = new ImageLoader(mainActivity, activityManager,
                        iconWidth[mPositionClick], iconHeight[mPositionClick],
                        0);
            }

            // Any exception in this block, such as a bad number, a short token array or a null
            // view, is only printed. The row then keeps whatever views were added before the
            // failure, so a partly built row is possible.
            try {
                String fSize = activityManager.getScreenHolder().widgetHolder[menuk]
                        .getWp().getFontType();
                if (fSize != null && !fSize.trim().equals("")
                        && fSize.indexOf(".") != -1) {
                    // The font spec has the form file~size~style, for example "arial.ttf~14~1".
                    // That gives the key "fonts/arial.ttf", size 14 and style 1. The spec is only
                    // used when it contains a '.'. Otherwise fontSize and the typeface keep the
                    // values from an earlier row, because they are fields of the outer widget.
                    String[] TextAreaFontSplit = Utility.tokenize(fSize, "~");
                    String fontTextType = "fonts/" + TextAreaFontSplit[0];

                    mTextAreaFont = (Typeface) activityManager.getFontHash().get(
                            fontTextType);
                    fontSize = Integer.parseInt(TextAreaFontSplit[1]);
                    mTextAreaFontStyle = Integer
                            .parseInt(TextAreaFontSplit[2]);

                }
                // iconView is created only for a non-null icon entry. The URL branch creates its
                // own view.
                if (iconArr[mPositionClick] != null) {
                    iconView = new ImageView(activityinstance);
                }
                if (bitMap != null) {
                    BitmapDrawable bmd = new BitmapDrawable(bitMap);
                    iconView.setScaleType(ScaleType.FIT_CENTER);
                    // A list row overrides FIT_CENTER with CENTER_CROP. A grid cell keeps
                    // FIT_CENTER.
                    if (!gridViewFlg) {
                        iconView.setAdjustViewBounds(false);
                        iconView.setScaleType(ScaleType.CENTER_CROP);
                    }

                    iconView.setImageDrawable(bmd);

                    if (gridViewFlg) {
                        iconView.setLayoutParams(new AbsListView.LayoutParams(
                                iconWidth[mPositionClick], iconHeight[mPositionClick]));

                        addView(iconView);
                    } else {
                        addView(iconView, new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT));
                    }
                } else if (iconArr[mPositionClick] != null && title.equals("")) {
                    iconView.setBackgroundResource(Utility.getresourceId(
                            iconArr[mPositionClick], mainActivity));

                    if (iconArr[mPositionClick] != null
                            && !iconArr[mPositionClick]
                            .equalsIgnoreCase("")
                            && !iconArr[mPositionClick]
                            .equalsIgnoreCase("a5038_songretriever")) {
                        Logger.d(TAG, "gridevivieFLag====" + gridViewFlg);
                        if (gridViewFlg) {

                            // In sound-board mode the title is laid over the icon. insideLayout is
                            // added after iconView, so the text draws on top.
                            if (soundBoardFlg) {
                                iconView.setLayoutParams(new AbsListView.LayoutParams(
                                        iconWidth[mPositionClick],
                                        iconHeight[mPositionClick]));
                                TextView grideTitle = new TextView(context);
                                grideTitle.setText(toSoundDisplay[mPositionClick]);
                                grideTitle.setTextSize(fontSize);
                                String shaderDetails = activityManager
                                        .getAppDetails().getShaderDetails();
                                if (shaderDetails != null
                                        && !shaderDetails.trim().equals("")) {
                                    // The shader details have the form radius&dx&dy, for example
                                    // "2&1&1". The parsed values are kept in fields, so later rows
                                    // reuse them.
                                    String[] shaderSplit = Utility.tokenize(
                                            shaderDetails, "&");
                                    shaderRadius = Float
                                            .parseFloat(shaderSplit[0]);
                                    shaderDx = Float.parseFloat(shaderSplit[1]);
                                    shaderDy = Float.parseFloat(shaderSplit[2]);

                                }
                                if (activityManager.getScreenHolder().widgetHolder[menuk]
                                        .getWp().getFontShader() == 1) {
                                    String hexaShadeColor = activityManager
                                            .getScreenHolder().widgetHolder[menuk]
                                            .getWp().getStrshadtextclr();
                                    if (hexaShadeColor != null) {
                                        // convertToRgb must run before the getRcolor, getGcolor
                                        // and getBcolor reads below, because the color is read
                                        // back through those getters. When the hex string is null,
                                        // the call is skipped and the getters are still read.
                                        Utility.convertToRgb(hexaShadeColor);
                                    }

                                    grideTitle.setShadowLayer(shaderRadius,
                                            shaderDx, shaderDy, Color.rgb(
                                                    Utility.getRcolor(),
                                                    Utility.getGcolor(),
                                                    Utility.getBcolor()));

                                }
                                grideTitle.setTypeface(mTextAreaFont,
                                        mTextAreaFontStyle);
                                String hexaColor = activityManager
                                        .getScreenHolder().widgetHolder[menuk]
                                        .getWp().getStrseltextclr();
                                if (hexaColor != null) {
                                    Utility.convertToRgb(hexaColor);
                                }
                                grideTitle.setTextColor(Color.rgb(
                                        Utility.getRcolor(),
                                        Utility.getGcolor(),
                                        Utility.getBcolor()));

                                RelativeLayout outLayout = new RelativeLayout(
                                        mainActivity);
                                RelativeLayout insideLayout = new RelativeLayout(
                                        mainActivity);
                                grideTitle.setGravity(Gravity.CENTER);
                                grideTitle.setPadding(10, 0, 10, 0);


                                insideLayout.addView(grideTitle,
                                        new LinearLayout.LayoutParams(
                                                LayoutParams.MATCH_PARENT,
                                                LayoutParams.MATCH_PARENT));


                                outLayout.addView(iconView,
                                        new LinearLayout.LayoutParams(
                                                LayoutParams.MATCH_PARENT,
                                                iconHeight[mPositionClick]));

                                outLayout.addView(insideLayout,
                                        new LinearLayout.LayoutParams(
                                                LayoutParams.MATCH_PARENT,
                                                LayoutParams.MATCH_PARENT));


                                addView(outLayout,
                                        new LinearLayout.LayoutParams(
                                                LayoutParams.MATCH_PARENT,
                                                LayoutParams.MATCH_PARENT));
                            } else {
                                iconView.setLayoutParams(new AbsListView.LayoutParams(
                                        iconWidth[mPositionClick],
                                        iconHeight[mPositionClick]));

                                addView(iconView);
                            }
                        } else {
                            addView(iconView, new LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT));
                        }
                    }
                } else if (iconArr[mPositionClick] != null
                        && !iconArr[mPositionClick].equalsIgnoreCase("")) {
                    if (iconArr[mPositionClick].indexOf("http://") != -1) {
                        // The lazy-load flag and the save flag come from widgetHolder[layoutIdx],
                        // while the other settings of this row come from widgetHolder[menuk].
                        int imageCheck = activityManager.getScreenHolder().widgetHolder[layoutIdx]
                                .getWp().getLazyImg();
                        int imagesaveflag = activityManager.getScreenHolder().widgetHolder[layoutIdx]
                                .getWp().getUnderLine();
                        // When imageCheck is 0, the image is fetched directly and scaled to the
                        // widget's advW by advH. Any other value hands the URL to imageLoader,
                        // which exists only when both icon size arrays are set.
                        if (imageCheck == 0) {
                            ImagePanner iamgePannerObj = new ImagePanner(
                                    activityManager);

                            iconView.setImageBitmap(Bitmap
                                    .createScaledBitmap(
                                            iamgePannerObj
                                                    .getDirectBmp(
                                                            iconArr[mPositionClick],
                                                            imagesaveflag),
                                            thumbWidth, thumbHeight, true));
                        } else {
                            imageLoader.DisplayImage(iconArr[mPositionClick],
                                    mainActivity, iconView);
                        }
                        iconView.setScaleType(ScaleType.FIT_CENTER);
                        setGravity(Gravity.CENTER_VERTICAL);
                        setPadding(
                                activityManager.getScreenHolder().widgetHolder[menuk]
                                        .getWp().getCarouselReflection(), 0, 0, 0);
                    } else {

                        if (iconArr[mPositionClick] != null && iconArr[mPositionClick].length() > 0) {

                            if (iconArr[mPositionClick].indexOf("@") != -1) {

                                String icon_name = iconArr[mPositionClick]
                                        .substring(0, iconArr[mPositionClick].indexOf("@"));

                                String resName = iconArr[mPositionClick].substring(iconArr[mPositionClick].indexOf("@") + 1, iconArr[mPositionClick]
                                        .indexOf("."));

                                String dirandFileName = resName + "/" + icon_name;

                                ImageHolder imageHolder = new ImageHolder();
                                if (fileManager.getFileAvail(icon_name, resName)) {

                                    imageHolder.imgArr = fileManager.getFileByteData(dirandFileName);
                                    iconView.setImageBitmap(BitmapFactory.decodeByteArray(
                                            imageHolder.imgArr, 0, imageHolder.imgArr.length));

                                }
                            } else {
                                iconView.setBackgroundResource(Utility
                                        .getresourceId(iconArr[mPositionClick],
                                                mainActivity));
                            }

                        }

                        iconView.setScaleType(ScaleType.FIT_CENTER);
                        setGravity(Gravity.CENTER_VERTICAL);

                        setPadding(
                                activityManager.getScreenHolder().widgetHolder[menuk]
                                        .getWp().getCarouselReflection(), 0, 0, 0);
                    }
                    // This lookup runs after both the remote and the local branch above. It can
                    // replace the image or background they set.
                    String iconVar = iconArr[mPositionClick];

                    // A name without '@' gets "@local.res" appended. This lets the substring calls
                    // below find both markers.
                    if (iconVar.indexOf("@") == -1) {
                        iconVar = iconVar + "@local.res";
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();

                    String icon_name = iconVar.substring(1, iconVar.indexOf("@"));

                    String resName = iconVar.substring(iconVar.indexOf("@") + 1, iconVar.indexOf("."));

                    String dirandFileName = resName + "/" + icon_name;

                    // A file present in storage is decoded from its bytes. Otherwise the bundled
                    // resource named by the full icon entry is used.
                    if (fileManager.getFileAvail(icon_name, resName)) {

                        byte[] imgArr = fileManager.getFileByteData(dirandFileName);
                        ByteArrayInputStream bis = new ByteArrayInputStream(imgArr, 0, imgArr.length);
                        Bitmap bgBitMap = Utility.getBitMap(bis, options);
                        // Errors from setting the bitmap or closing the stream are ignored.
                        try {
                            iconView.setImageBitmap(bgBitMap);
                            bis.close();
                        } catch (Exception e) {
                        }

                    } else {
                        iconView.setBackgroundResource(Utility.getresourceId(iconArr[mPositionClick], mainActivity));
                    }

                    iconView.setScaleType(ScaleType.FIT_CENTER);
                    setGravity(Gravity.CENTER_VERTICAL);

                    // The widget-level padding wins when it is non-zero. Otherwise the per-item
                    // menuHolder value is used.
                    if (activityManager.getScreenHolder().widgetHolder[menuk].getWp().getCarouselReflection() != 0) {
                        setPadding(activityManager.getScreenHolder().widgetHolder[menuk].getWp().getCarouselReflection(), 0, 0, 0);
                    } else {
                        setPadding(activityManager.getScreenHolder().widgetHolder[menuk].menuHolder[mPositionClick].getWp().getCarouselReflection(), 0, 0, 0);
                    }

                    // The icon gets an explicit size only when both advTextW and advTextH are
                    // non-zero.
                    if (activityManager.getScreenHolder().widgetHolder[menuk].getWp().getAdvTextW() != 0 &&
                            activityManager.getScreenHolder().widgetHolder[menuk].getWp().getAdvTextH() != 0) {
                        addView(iconView, activityManager.getScreenHolder().widgetHolder[menuk].getWp().getAdvTextW(), activityManager.getScreenHolder().widgetHolder[menuk].getWp().getAdvTextH());
                    } else {
                        addView(iconView);
                    }

                } else if (imageLoader != null) {
                    iconView = new ImageView(activityinstance);
                    Logger.d(TAG, "imager gcd url loader");
                    int imageCheck = activityManager.getScreenHolder().widgetHolder[layoutIdx]
                            .getWp().getLazyImg();
                    int imagesaveflag = activityManager.getScreenHolder().widgetHolder[layoutIdx]
                            .getWp().getUnderLine();
                    if (imageCheck == 0) {
                        ImagePanner iamgePannerObj = new ImagePanner(
                                activityManager);

                        iconView.setImageBitmap(Bitmap.createScaledBitmap(
                                iamgePannerObj.getDirectBmp(mStringurl[mPositionClick],
                                        imagesaveflag), iconWidth[mPositionClick],
                                iconHeight[mPositionClick], true));
                    } else {

                        imageLoader.DisplayImage(mStringurl[mPositionClick], mainActivity, iconView);

                    }
                    iconView.setLayoutParams(new AbsListView.LayoutParams(iconWidth[mPositionClick], iconHeight[mPositionClick]));
                    addView(iconView);
                }

                // Only list rows get a text title. Grid cells show the icon alone or the
                // sound-board overlay.
                if (!gridViewFlg) {
                    typeTitle = new TextView(context);
                    typeTitle.setGravity(Gravity.CENTER_VERTICAL);
                    typeTitle
                            .setTextSize(activityManager.getAppDetails().getLargefont() + 2);

                    // Each isMenuEnable entry is parsed as an int, and "1" means enabled. A
                    // disabled item still shows white when its menuHolder's getInputMaxSize() is
                    // 1; otherwise it shows gray.
                    if(Integer.parseInt(isMenuEnable[mPositionClick]) == 1){
                        typeTitle.setTextColor(Color.WHITE);
                    }else {

                        if(activityManager.getScreenHolder().widgetHolder[menuk].menuHolder[mPositionClick].getWp().getInputMaxSize()!= 1){
                            typeTitle.setTextColor(Color.GRAY);
                        }else {
                            typeTitle.setTextColor(Color.WHITE);
                        }
                    }

                    // Horizontal scrolling keeps the title on one line, so the marquee below can
                    // scroll it. The scroll repeats 20 times.
                    typeTitle.setHorizontallyScrolling(true);
                    typeTitle.setMarqueeRepeatLimit(20);
                    typeTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    String menuHeight = activityManager.getAppDetails()
                            .getMenuHeight();
                    // A menuHeight of "-1" means use a default height picked by density. The
                    // defaults are 65 at density 1.5, 35 at density 1, and 25 otherwise. The
                    // density stays 0 for an empty title, so an empty title always gets 25.
                    if (menuHeight != null && !"-1".equals(menuHeight)
                            && title != null && title.length() > 0) {
                        typeTitle.setHeight(Integer.parseInt(menuHeight));
                    }
                    else {
                        float density = 0;
                        if (title != null && title.length() > 0) {
                            density = activityManager.getDisplayMet().density;
                        }
                        if (density == 1.5) {
                            typeTitle.setHeight(defMenuHeightHighDensity);
                        } else if (density == 1) {
                            typeTitle.setHeight(defMenuHeight);
                        } else {
                            typeTitle.setHeight(defMenuHeightLowDensity);
                        }
                    }
                    title = Utility.appendDymValInStaticFiled(title, activityManager);

                    typeTitle.setText("" + title);

                    ActivityManager.print("adding the icon name............    " + title);
                    // This size replaces the largefont + 2 size set above.
                    typeTitle.setTextSize(fontSize);
                    String shaderDetails = activityManager.getAppDetails()
                            .getShaderDetails();
                    if (shaderDetails != null && !shaderDetails.trim().equals("")) {
                        String[] shaderSplit = Utility.tokenize(shaderDetails,
                                "&");
                        shaderRadius = Float.parseFloat(shaderSplit[0]);
                        shaderDx = Float.parseFloat(shaderSplit[1]);
                        shaderDy = Float.parseFloat(shaderSplit[2]);

                    }
                    if (activityManager.getScreenHolder().widgetHolder[menuk].getWp()
                            .getFontShader() == 1) {
                        String hexaShadeColor = activityManager
                                .getScreenHolder().widgetHolder[menuk].getWp()
                                .getStrshadtextclr();
                        if (hexaShadeColor != null) {
                            Utility.convertToRgb(hexaShadeColor);
                        }

                        typeTitle.setShadowLayer(shaderRadius, shaderDx,
                                shaderDy, Color.rgb(Utility.getRcolor(),
                                        Utility.getGcolor(),
                                        Utility.getBcolor()));

                    }
                    typeTitle.setTypeface(mTextAreaFont, mTextAreaFontStyle);
                    String hexaColor = activityManager.getScreenHolder().widgetHolder[menuk].getWp().getStrseltextclr();
                    if (hexaColor != null) {
                        // The color converted here feeds both setTextColor branches below.
                        Utility.convertToRgb(hexaColor);
                    }

                    // Enabled items, and disabled items whose getInputMaxSize() is 1, take the
                    // converted selection color. Other disabled items take gray.
                    if (isMenuEnable[mPositionClick] == null || Integer.parseInt(isMenuEnable[mPositionClick]) == 0) {

                        if(activityManager.getScreenHolder().widgetHolder[menuk].menuHolder[mPositionClick].getWp().getInputMaxSize()!= 1){
                            typeTitle.setTextColor(Color.GRAY);
                        }else {
                            typeTitle.setTextColor(Color.rgb(Utility.getRcolor(),
                                    Utility.getGcolor(), Utility.getBcolor()));
                        }
                    }else {
                        typeTitle.setTextColor(Color.rgb(Utility.getRcolor(),
                                Utility.getGcolor(), Utility.getBcolor()));
                    }

                    typeTitle.setPadding(activityManager.getScreenHolder().widgetHolder[menuk].getWp().getCarouselReflection(), 0, 0, 0);

                    // A positive carouselZoom is used as both the top and bottom margin of the
                    // title.
                    if (activityManager.getScreenHolder().widgetHolder[menuk].getWp().getCarouselZoom() > 0) {
                        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, activityManager.getScreenHolder().widgetHolder[menuk].getWp().getCarouselZoom(), 0,
                                activityManager.getScreenHolder().widgetHolder[menuk].getWp().getCarouselZoom());
                        addView(typeTitle, layoutParams);
                    } else {
                        addView(typeTitle);
                    }
                    if (mPositionClick == 0 && flg == 0) {

                        // A marquee only moves while its TextView is selected. Only the first row
                        // is selected, and only while flg is 0. tv keeps that view for later use.
                        typeTitle.setSelected(true);
                        tv = typeTitle;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ActivityManager.print("inside the loop ");
        }
    }
}
