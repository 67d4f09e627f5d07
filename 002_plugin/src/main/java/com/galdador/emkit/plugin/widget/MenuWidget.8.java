package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.holder.ImageHolder;
import com.galdador.emkit.plugin.utils.ImageDownloader;
import com.galdador.emkit.plugin.utils.Utility;

/**
 * Row content lives in the static parallel arrays below, all indexed by list position. They are
 * shared by every instance, so each array must hold at least as many entries as toDisplay.
 */
public class MenuWidget implements AdapterView.OnItemClickListener {

    public static String[] diningIcon;
    public static String[] moneyIcon;
    public static String[] starIcon;
    public static String[] mainIcon;
    public static String[] toDisplay;
    public static String[] secondlineDisplay;
    public static String[] thirdlineDisplay;
    public static String[] fourthlineDisplay;
    public static String[] fifthlineDisplay;
    public static View[] menuView = null;
    public int layoutIdx = 0;
    private ActivityManager activityManager = null;
    private Activity mainActivity = null;
    private float shaderRadius = 0f;
    private float shaderDx = 0f;
    private float shaderDy = 0f;
    /**
     * The font, style and size arrays need at least five entries: index 0 to 4 style text lines
     * one to five.
     */
    private Typeface[] mThumbTextAreaFont;
    public int[] mThumbTextAreaFontStyle;
    private float[] thumbfontSize;
    /**
     * Empty until the first row is inflated, then kept, so every later row uses the same layout
     * name.
     */
    private String thumbLayoutType = null;



    /**
     * Binds one row of up to five text lines, a main thumbnail and an optional arrow icon from the
     * static arrays.
     */
    public class ThumbTextAdapter extends BaseAdapter {


        /**
         * Both must be above zero before any row shows a picture, because
         * Bitmap.createScaledBitmap rejects a zero width or height.
         */
        int thumbWidth = 0;
        int thumbHeight = 0;

        private String[] data;
        private LayoutInflater mInflater;
        private ImageDownloader imageDownloader;


        class ViewHolder {
            TextView text1;
            TextView text2;
            TextView text3;
            TextView text4;
            TextView text5;
            ImageView mainicon;
            ImageView arrowIcon;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {

            String strtext1 = null, strtext2 = "", strtext3 = null, strtext4 = null, strtext5 = null;

            View view = convertView;
            ViewHolder holder = null;

            try {

                // A position past the end of toDisplay falls back to the first entry, so that row
                // and its menuView slot repeat row 0.
                if (pos >= toDisplay.length)
                    pos = 0;

                // Cleared first so a bitmap from the previous row cannot decide which picture
                // branch this row takes further down.
                activityManager.setBitMapmain(null);

                if (moneyIcon[pos] != null) {
                    ImageHolder imgHldr = (ImageHolder)
                            activityManager.getScreenHolder().getImageData().get(moneyIcon[pos]);
                    if (imgHldr != null) {
                        BitmapFactory.decodeByteArray(imgHldr.imgArr, 0, imgHldr.imgArr.length);
                    }
                }
                if (starIcon[pos] != null) {
                    ImageHolder imgHldr = (ImageHolder)
                            activityManager.getScreenHolder().getImageData().get(starIcon[pos]);
                    if (imgHldr != null) {
                        BitmapFactory.decodeByteArray(imgHldr.imgArr, 0, imgHldr.imgArr.length);
                    }
                }
                if (diningIcon[pos] != null) {
                    ImageHolder imgHldr = (ImageHolder)
                            activityManager.getScreenHolder().getImageData().get(diningIcon[pos]);
                    if (imgHldr != null) {
                        BitmapFactory.decodeByteArray(imgHldr.imgArr, 0, imgHldr.imgArr.length);
                    }
                }
                if (mainIcon[pos] != null) {
                    ImageHolder imgHldr = (ImageHolder)
                            activityManager.getScreenHolder().getImageData().get(mainIcon[pos]);

                    // A stored image wins. Otherwise the name is tried as a drawable called "a"
                    // plus the name, and an id of 0 (not found) leaves the main bitmap null.
                    if (imgHldr != null && imgHldr.imgArr != null) {
                        activityManager.setBitMapmain(BitmapFactory.decodeByteArray(
                                imgHldr.imgArr, 0, imgHldr.imgArr.length));
                    }
                    else {
                        int id = Utility.getresourceId("a" + mainIcon[pos], mainActivity);

                        if (id != 0)
                            activityManager.setBitMapmain(BitmapFactory.decodeResource(
                                    mainActivity.getResources(), id));
                    }
                }
                if (convertView == null) {
                    int rowID = 0;

                    // An empty layout name is replaced with a default, which the field then keeps
                    // for every later row.
                    if (thumbLayoutType == null || thumbLayoutType.equalsIgnoreCase(""))
                    {
                        if ((mainActivity.getResources().getDisplayMetrics().density) == 1.0) {
                            thumbLayoutType = "thumb_text_arrow";
                        }
                        else {
                            thumbLayoutType = "thumb_text_arrow";
                        }
                    }

                    rowID = Utility.getlayoutId(thumbLayoutType, mainActivity);

                    // The holder is stored as the tag so that a recycled convertView skips the
                    // findViewById lookups.
                    view = mInflater.inflate(rowID, null);
                    holder = new ViewHolder();
                    holder.text1 = (TextView) view.findViewById(R.id.text1);
                    holder.text2 = (TextView) view.findViewById(R.id.text2);
                    holder.text3 = (TextView) view.findViewById(R.id.text3);
                    holder.text4 = (TextView) view.findViewById(R.id.text4);
                    holder.text5 = (TextView) view.findViewById(R.id.text5);
                    holder.mainicon = (ImageView) view.findViewById(R.id.iconmain);
                    holder.arrowIcon = (ImageView) view.findViewById(R.id.arrowicon);
                    view.setTag(holder);
                }
                else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Marquee-style scroll: the text slides 300 px left over 6 seconds and restarts
                // forever. It is attached only to lines that are too long.
                TranslateAnimation mAnimation = new TranslateAnimation(0, -300, 0, 0);
                mAnimation.setDuration(6000);
                mAnimation.setRepeatMode(Animation.RESTART);
                mAnimation.setRepeatCount(Animation.INFINITE);

                strtext1 = toDisplay[pos];

                // "Too long" compares the character count with width minus thumbWidth. For
                // example, width 40 and thumbWidth 10 scroll a line of 31 or more characters,
                // unless the display pointer is 1.
                if (strtext1.length() > (activityManager.getScreenHolder().widgetHolder[layoutIdx]
                                    .getWp().getWidth() - thumbWidth) &&
                                    activityManager.getScreenHolder().widgetHolder[layoutIdx]
                                    .getWp().getDisplayPointer() != 1)
                    holder.text1.setAnimation(mAnimation);

                // Expected as "radius&dx&dy", e.g. "2&1.5&1.5" gives radius 2 and offsets 1.5.
                // When empty, the values from an earlier row stay in the fields. Fewer than three
                // tokens or a non-number throws, which the outer catch absorbs.
                String strDetails = activityManager.getAppDetails().getShaderDetails();

                if (strDetails != null && !strDetails.trim().equals("")) {

                    String[] shaderSplit = Utility.tokenize(strDetails, "&");
                    shaderRadius = Float.parseFloat(shaderSplit[0]);
                    shaderDx = Float.parseFloat(shaderSplit[1]);
                    shaderDy = Float.parseFloat(shaderSplit[2]);
                }

                String hexaColor = activityManager.getScreenHolder().widgetHolder[layoutIdx]
                        .getWp().getStrseltextclr();
                String hexaShadeColor = activityManager.getScreenHolder().widgetHolder[layoutIdx]
                        .getWp().getStrshadtextclr();
                // A caret in the source text marks a line break.
                if ((strtext1 != null) && (strtext1.length() >= 0) && strtext1.contains("^")) {
                    strtext1 = strtext1.replace("^", "\n");

                }

                holder.text1.setText(strtext1);
                // The span check reads back the text already set, so setText must come before
                // useSpan.
                String strTitle = holder.text1.getText().toString();
                if (strTitle.indexOf("<S") != -1) {
                    Utility.useSpan(holder.text1);
                }

                holder.text1.setTextSize(thumbfontSize[0]);

                // A wrap value of 1 makes the line multi-line, limited to the given line count and
                // width in ems.
                if (activityManager.getScreenHolder().widgetHolder[layoutIdx]
                        .getWp().getTextWrap() == 1) {
                    holder.text1.setSingleLine(false);
                    holder.text1.setMaxLines(activityManager.getScreenHolder()
                            .widgetHolder[layoutIdx].getWp().getMaxLines());
                    holder.text1.setEms(activityManager.getScreenHolder().widgetHolder[layoutIdx]
                            .getWp().getWrapLength());
                }

                holder.text1.setTypeface(mThumbTextAreaFont[0], mThumbTextAreaFontStyle[0]);

                // convertToRgb leaves its result in Utility's shared colour state, which
                // getRcolor, getGcolor and getBcolor then read. Each setTextColor picks up
                // whatever colour was converted last, so the text colour is converted again before
                // every line.
                if (hexaColor != null) {
                    Utility.convertToRgb(hexaColor);
                }

                holder.text1.setTextColor(Color.rgb(Utility.getRcolor(),
                                          Utility.getGcolor(), Utility.getBcolor()));

                if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getFontShader() == 1) {

                    // Converting the shadow colour replaces the text colour in that shared state.
                    // That is why the next line converts hexaColor again before setting its own
                    // colour.
                    if (hexaShadeColor != null) {
                        Utility.convertToRgb(hexaShadeColor);
                    }

                    holder.text1.setShadowLayer(shaderRadius, shaderDx, shaderDy,
                                Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));
                }

                strtext2 = secondlineDisplay[pos];

                if ((strtext2 != null) && (strtext2.length() >= 0) && strtext2.contains("^")) {
                    strtext2 = strtext2.replace("^", "\n");
                }

                holder.text2.setText(strtext2);
                String strTitle2 = holder.text2.getText().toString();

                if (strTitle2.indexOf("<S") != -1) {
                    Utility.useSpan(holder.text2);
                }

                if ((strtext2 != null) && strtext2.length() > (activityManager.getScreenHolder()
                        .widgetHolder[layoutIdx].getWp().getWidth() - thumbWidth) &&
                         activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getDisplayPointer() != 1)
                    holder.text2.setAnimation(mAnimation);

                if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getTextWrap() == 1) {
                    holder.text2.setSingleLine(false);
                    holder.text2.setMaxLines(activityManager.getScreenHolder()
                            .widgetHolder[layoutIdx].getWp().getMaxLines());
                    holder.text2.setEms(activityManager.getScreenHolder()
                            .widgetHolder[layoutIdx].getWp().getWrapLength());
                }

                holder.text2.setTextSize(thumbfontSize[1]);
                holder.text2.setTypeface(mThumbTextAreaFont[1], mThumbTextAreaFontStyle[1]);

                if (hexaColor != null) {
                    Utility.convertToRgb(hexaColor);
                }

                holder.text2.setTextColor(Color.rgb(Utility.getRcolor(),
                        Utility.getGcolor(), Utility.getBcolor()));

                if (activityManager.getScreenHolder()
                        .widgetHolder[layoutIdx].getWp().getFontShader() == 1) {

                    if (hexaShadeColor != null) {
                        Utility.convertToRgb(hexaShadeColor);
                    }

                    holder.text2.setShadowLayer(shaderRadius,shaderDx,
                            shaderDy, Color.rgb(Utility.getRcolor(),
                            Utility.getGcolor(), Utility.getBcolor()));
                }

                // Lines three to five are optional. With text and a matching view, the line is
                // styled like the first two. With a view but no text, its table row is shrunk by
                // negative padding. When the layout has no such view, the value is read as the
                // name of an arrow drawable ("a" plus the value).
                strtext3 = thirdlineDisplay[pos];

                if (strtext3 != null && strtext3.length() > 0 && holder.text3 != null) {
                    if (strtext3.contains("^"))
                        strtext3 = strtext3.replace("^", "\n");

                    holder.text3.setText(strtext3);
                    String strTitle3 = holder.text3.getText().toString();

                    if (strTitle3.indexOf("<S") != -1) {
                        Utility.useSpan(holder.text3);
                    }

                    if (strtext3 != null && strtext3.length() > (activityManager.getScreenHolder().
                            widgetHolder[layoutIdx].getWp().getWidth() - thumbWidth) &&
                            activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getDisplayPointer() != 1)
                        holder.text3.setAnimation(mAnimation);

                    if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getTextWrap() == 1) {
                        holder.text3.setSingleLine(false);
                        holder.text3.setMaxLines(activityManager.getScreenHolder().
                                widgetHolder[layoutIdx].getWp().getMaxLines());
                        holder.text3.setEms(activityManager.getScreenHolder().
                                widgetHolder[layoutIdx].getWp().getWrapLength());
                    }

                    holder.text3.setTextSize(thumbfontSize[2]);
                    holder.text3.setTypeface(mThumbTextAreaFont[2], mThumbTextAreaFontStyle[2]);

                    if (hexaColor != null) {
                        Utility.convertToRgb(hexaColor);
                    }

                    holder.text3.setTextColor(Color.rgb(Utility.getRcolor(),
                            Utility.getGcolor(), Utility.getBcolor()));

                    if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getFontShader() == 1) {

                        if (hexaShadeColor != null) {
                            Utility.convertToRgb(hexaShadeColor);
                        }

                        holder.text3.setShadowLayer(shaderRadius, shaderDx, shaderDy,
                                Color.rgb(Utility.getRcolor(),
                                Utility.getGcolor(), Utility.getBcolor()));
                    }
                }
                else if (holder.text3 != null) {
                    // This row is assumed to exist whenever text3 does. A missing row throws,
                    // which the outer catch absorbs.
                    TableRow tbl = (TableRow) view.findViewById(R.id.third);
                    tbl.setPadding(-50, -50, -50, -50);
                }
                else if (holder.arrowIcon != null && strtext3 != null && strtext3.length() > 0) {
                    holder.arrowIcon.setImageResource(Utility
                            .getresourceId("a" + strtext3, mainActivity));
                }

                strtext4 = fourthlineDisplay[pos];

                if (strtext4 != null && strtext4.length() > 0 && holder.text4 != null) {
                    if (strtext4.contains("^"))
                        strtext4 = strtext4.replace("^", "\n");

                    holder.text4.setText(strtext4);
                    String strTitle4 = holder.text4.getText().toString();

                    if (strTitle4.indexOf("<S") != -1) {
                        Utility.useSpan(holder.text4);
                    }

                    if (strtext4 != null && strtext4.length() > (activityManager.getScreenHolder().
                            widgetHolder[layoutIdx].getWp().getWidth() - thumbWidth) &&
                            activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp()
                            .getDisplayPointer() != 1)
                        holder.text4.setAnimation(mAnimation);

                    if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getTextWrap() == 1) {
                        holder.text4.setSingleLine(false);
                        holder.text4.setMaxLines(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getMaxLines());
                        holder.text4.setEms(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getWrapLength());
                    }

                    holder.text4.setTextSize(thumbfontSize[3]);
                    holder.text4.setTypeface(mThumbTextAreaFont[3], mThumbTextAreaFontStyle[3]);

                    if (hexaColor != null) {
                        Utility.convertToRgb(hexaColor);
                    }

                    holder.text4.setTextColor(Color.rgb(Utility.getRcolor(),
                                    Utility.getGcolor(), Utility.getBcolor()));

                    if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getFontShader() == 1) {

                        if (hexaShadeColor != null) {
                            Utility.convertToRgb(hexaShadeColor);
                        }

                        holder.text4.setShadowLayer(shaderRadius, shaderDx, shaderDy,
                                Color.rgb(Utility.getRcolor(),
                                          Utility.getGcolor(), Utility.getBcolor()));
                    }
                }
                else if (holder.text4 != null) {
                    TableRow tbl = (TableRow) view.findViewById(R.id.fourth);
                    tbl.setPadding(-50, -50, -50, -50);
                }
                else if (holder.arrowIcon != null && strtext4 != null && strtext4.length() > 0) {
                    holder.arrowIcon.setImageResource(Utility
                                      .getresourceId("a" + strtext4, mainActivity));
                }

                strtext5 = fifthlineDisplay[pos];

                if (strtext5 != null && strtext5.length() > 0 && holder.text5 != null) {

                    if (strtext5.contains("^")) {
                        strtext5 = strtext5.replace("^", "\n");
                    }

                    holder.text5.setText(strtext5);
                    String strTitle5 = holder.text5.getText().toString();

                    if (strTitle5.indexOf("<S") != -1) {
                        Utility.useSpan(holder.text5);
                    }

                    if (strtext5.length() > (activityManager.getScreenHolder().
                            widgetHolder[layoutIdx].getWp().getWidth() - thumbWidth) &&
                            activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getDisplayPointer() != 1)
                        holder.text5.setAnimation(mAnimation);

                    if (activityManager.getScreenHolder().
                            widgetHolder[layoutIdx].getWp().getTextWrap() == 1) {

                        holder.text5.setSingleLine(false);
                        holder.text5.setMaxLines(activityManager.getScreenHolder().
                                widgetHolder[layoutIdx].getWp().getMaxLines());
                        holder.text5.setEms(activityManager.getScreenHolder().
                                widgetHolder[layoutIdx].getWp().getWrapLength());
                    }

                    holder.text5.setTextSize(thumbfontSize[4]);
                    holder.text5.setTypeface(mThumbTextAreaFont[4], mThumbTextAreaFontStyle[4]);

                    if (hexaColor != null) {
                        Utility.convertToRgb(hexaColor);
                    }

                    holder.text5.setTextColor(Color.rgb(Utility.getRcolor(),
                            Utility.getGcolor(), Utility.getBcolor()));

                    if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getFontShader() == 1) {
                        if (hexaShadeColor != null) {
                            Utility.convertToRgb(hexaShadeColor);
                        }

                        holder.text5.setShadowLayer(shaderRadius, shaderDx, shaderDy,
                                Color.rgb(Utility.getRcolor(),
                                Utility.getGcolor(), Utility.getBcolor()));
                    }
                }
                else if (holder.text5 != null) {
                    // Unlike the third and fourth rows, a missing fifth row is tolerated here.
                    TableRow tbl = (TableRow) view.findViewById(R.id.fifth);

                    if (tbl != null) {
                        tbl.setPadding(-50, -50, -50, -50);
                    }
                }
                else if (holder.arrowIcon != null && strtext5 != null && strtext5.length() > 0) {
                    holder.arrowIcon.setImageResource(Utility
                                       .getresourceId("a" + strtext5, mainActivity));
                }

                // The picture comes from data[pos] when that holds a real value (not empty and not
                // the literal "null"), or when no main bitmap was found above. Otherwise the main
                // bitmap is used.
                if ((data[pos] != null && !data[pos].equalsIgnoreCase("null") &&
                     data[pos].length() != 0) || activityManager.getBitMapmain() == null) {

                    // A lazy-image value of 0 loads the picture at once through ImagePanner,
                    // passing the underline setting as its save flag. Any other value hands the
                    // load to the downloader, which fills the ImageView itself.
                    int imageCheck = activityManager.getScreenHolder()
                            .widgetHolder[layoutIdx].getWp().getLazyImg();
                    int imagesaveflag = activityManager.getScreenHolder()
                            .widgetHolder[layoutIdx].getWp().getUnderLine();

                    if (imageCheck == 0) {
                        ImagePanner strc = new ImagePanner(activityManager);
                        Bitmap tmpBitMainImg = strc.getDirectBmp(data[pos], imagesaveflag);
                        holder.mainicon.setImageBitmap(Bitmap.createScaledBitmap(
                                             tmpBitMainImg, thumbWidth, thumbHeight,true));
                    }
                    else {
                        imageDownloader.download(data[pos], holder.mainicon);
                    }
                }
                else {
                    // The scaled copy replaces the stored main bitmap, so later readers of
                    // getBitMapmain see the thumbnail size.
                    activityManager.setBitMapmain(Bitmap.createScaledBitmap(
                                      activityManager.getBitMapmain(), thumbWidth, thumbHeight, true));
                    holder.mainicon.setImageBitmap(activityManager.getBitMapmain());
                }
            }
            catch (Exception e) {
                // A failure anywhere above is printed, and the view is still stored and returned
                // as far as it was bound.
                e.printStackTrace();
            }

            // Keeps the last view bound for each position, indexed by the position after the
            // fallback to 0.
            menuView[pos] = view;
            return view;
        }

    }
}
