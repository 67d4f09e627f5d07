/*
 * Builds a configured multi-line TextView for a text area widget from its layout holder. Each
 * showText overload resolves position and size for the current orientation, where 2 or 4 selects
 * the landscape parameters. It then parses the font and shadow specs, fills "@@" placeholders,
 * turns "^" marks into line breaks, and styles and returns a new TextView. On screens with dynamic
 * positioning, a height of -1 places the view below a running total in the static dynamicHeight;
 * every instance shares that total, and it grows by each such text's estimated height. The last
 * view built is kept in a static field that getTxView and textSize read.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.holder.ScreenHolder;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.utils.Utility;

public class TextAreaWidget {

    /**
     * Typeface found under "fonts/" plus the file name from the font spec. It stays null unless
     * that lookup runs, and setTypeface then falls back to a default face for the style.
     */
    private Typeface mTextAreaFont;
    /**
     * Application context of the activity, used to create the TextViews.
     */
    Context activity = null;
    public int textClr;
    /**
     * Static, so it holds the view most recently built by any instance; each showText call
     * overwrites it.
     */
    private static TextView txView;
    public int x_pos = 0; // from left
    public int y_pos = 0; // from top
    public int width = 0;
    public int height = 0;
    public int fontSize = 0;
    /**
     * Typeface style passed to setTypeface with the font, taken from the third "~" field of the
     * font spec.
     */
    public int mTextAreaFontStyle = 0;
    private WidgetHolder widgetHolder;
    LinearLayout finalLayout = null;
    /**
     * Never assigned in this class.
     */
    public static int dynamicYPos;
    /**
     * Running vertical total for dynamically positioned text areas, shared by all instances. Each
     * such text adds its estimated height, and a following one with y of -1 starts 15 below it.
     * Nothing in this class resets it.
     */
    public static int dynamicHeight;
    /**
     * Set when this instance lays out a dynamic text area, and not cleared by later calls on the
     * same instance.
     */
    boolean dynamicFlg = false;

    /**
     * Shadow radius and offsets, read from the app's "&"-separated shader details. They keep their
     * last values when those details are empty.
     */
    private float shaderRadius = 0.0f;
    private float shaderDx = 0.0f;
    private float shaderDy = 0.0f;

    private ActivityManager activityManager = null;
    private Activity mainActivity = null;

    /**
     * The host activity and its application context both come from the manager, so the manager
     * must already hold an activity.
     */
    public TextAreaWidget(ActivityManager activityManager) {
        this.activityManager = activityManager;
        mainActivity = this.activityManager.getActivity();
        activity = mainActivity.getApplicationContext();

    }

    /**
     * Resolves an image source name through replaceIconName to a drawable resource, and an id of 0
     * yields null. Bounds are set to the drawable's intrinsic size because Html needs bounds to
     * lay the image out.
     */
    Html.ImageGetter imgGetter = new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            int id = Utility.getresourceId(activityManager.replaceIconName(source),mainActivity);
            if (id != 0) {
                drawable = mainActivity.getResources().getDrawable(id);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
            }
            return drawable;
        }
    };

    public static TextView getTxView() {
        return txView;
    }

    public static void setTxView(TextView txView) {
        TextAreaWidget.txView = txView;
    }

    /**
     * Builds the view for the widget at index j of the current screen holder's widget array, and j
     * must be in range. Any exception inside is caught and printed, and the TextView current at
     * that point is still returned, so a bad spec gives a partly styled view.
     */
    public View showText(final int j) {

        // This first view serves only to measure line height in the dynamic path, and it is
        // replaced further down.
        txView = new TextView(activity);
        finalLayout = new LinearLayout(mainActivity.getApplicationContext());

        WindowManager appWindow = (WindowManager) mainActivity.getSystemService(Context.WINDOW_SERVICE);
        Display disp = appWindow.getDefaultDisplay();
        try {
            {
                widgetHolder = activityManager.getScreenHolder().widgetHolder[j];

                // Only position and size differ by orientation. The font, shadow, spacing,
                // alignment and color below are read from the portrait parameters in both cases.
                if (activityManager.getOrientation() == 2 || activityManager.getOrientation() == 4) {
                    x_pos = activityManager.getScreenHolder().widgetHolder[j].getLwp().getX();
                    y_pos = activityManager.getScreenHolder().widgetHolder[j].getLwp().getY();
                    // Width and height come from Utility.getOppValue with the matching device
                    // dimension. A height of -1 is what the dynamic path below looks for.
                    width = Utility.getOppValue(x_pos,activityManager.getScreenHolder().widgetHolder[j].getLwp().getWidth(), Utility.getDEVICE_WIDTH());
                    height = Utility.getOppValue(y_pos, activityManager.getScreenHolder().widgetHolder[j].getLwp().getHeight(), Utility.getDEVICE_HEIGHT());
                } else {
                    x_pos = activityManager.getScreenHolder().widgetHolder[j].getWp().getX();
                    y_pos = activityManager.getScreenHolder().widgetHolder[j].getWp().getY();
                    width = Utility.getOppValue(x_pos, activityManager.getScreenHolder().widgetHolder[j].getWp().getWidth(), Utility.getDEVICE_WIDTH());
                    height = Utility.getOppValue(y_pos, activityManager.getScreenHolder().widgetHolder[j].getWp().getHeight(), Utility.getDEVICE_HEIGHT());
                }

                String desc = activityManager.getScreenHolder().widgetHolder[j].getName();
                String fSize = activityManager.getScreenHolder().widgetHolder[j].getWp().getFontType();
                // The spec is matched by its content. One with a "." is read as "file~size~style":
                // "name.ttf~14~1" gives key "fonts/name.ttf", size 14 and style 1, and fewer than
                // three fields make the array access throw. One with "~" but no "." is sized by
                // Utility.displayAFont.
                if ((fSize != null && !fSize.trim().equals("") && fSize
                        .indexOf(".") != -1)) {
                    String[] TextAreaFontSplit = Utility.tokenize(fSize, "~");

                    activityManager.print("carouselTextFontSplit==1" + TextAreaFontSplit[0]);
                    activityManager.print("carouselTextFontSplit==2" + TextAreaFontSplit[1]);

                    String fontTextType = "fonts/" + TextAreaFontSplit[0];

                    mTextAreaFont = activityManager.getFontHash().get(fontTextType);

                    fontSize = Integer.parseInt(TextAreaFontSplit[1]);
                    mTextAreaFontStyle = Integer.parseInt(TextAreaFontSplit[2]);

                } else if ((fSize != null && !fSize.trim().equals(""))
                        && fSize.indexOf("~") != -1) {
                    fontSize = Utility.displayAFont(fSize);
                } else {
                    // getFont receives the current fontSize field. That is 0 on a fresh instance,
                    // which gives the normal size; otherwise a value left by a caller or an
                    // earlier call picks the font type.
                    fontSize = getFont(fontSize);
                }

                String shaderDetails = activityManager.getAppDetails().getShaderDetails();

                if (shaderDetails != null && !shaderDetails.trim().equals("")) {
                    // Expects "radius&dx&dy", so "2&1&1" gives radius 2 and offsets 1 and 1.
                    String[] shaderSplit = Utility.tokenize(shaderDetails, "&");
                    shaderRadius = Float.parseFloat(shaderSplit[0]);
                    shaderDx = Float.parseFloat(shaderSplit[1]);
                    shaderDy = Float.parseFloat(shaderSplit[2]);
                }
                // Utility.appendDymValInStaticFiled fills the "@@" markers using values reached
                // through the manager.
                if (desc.contains("@@")) {
                    if (desc.indexOf("@@") != -1) {
                        desc = Utility.appendDymValInStaticFiled(desc, activityManager);
                    }
                }

                if (activityManager.getScreenHolder().getDynamicposition() == 1
                        || activityManager.getScreenHolder().getLDynamicposition() == 1) {
                    // Only a height resolved to -1 enters this path. The view's top then comes
                    // from the running total, and its stored height ends as 0.
                    if (height == -1) {
                        dynamicFlg = true;
                        if (y_pos == -1) {
                            // With dynamicHeight at 200 and y of -1, the text starts at 215.
                            y_pos = dynamicHeight + 15;

                        }
                        // Counts the "^" line marks to add extra rows to the estimate. The zero
                        // check below makes at least one extra row always count.
                        int extraLine = 0;
                        if (desc.contains("^")) {
                            for (int i = 0; i < desc.length(); i++) {
                                char ch = desc.charAt(i);
                                if (ch == '^') {
                                    extraLine++;
                                }

                            }
                            // Counting "^" marks: 6 marks give 3 and 3 marks give 1, and fewer
                            // marks give 0, which the zero check below raises.
                            if (extraLine >= 5) {
                                extraLine = extraLine - 3;
                            } else {
                                extraLine = Math.max(extraLine - 2, 0);
                            }
                            // for landscape extra increment by one
                            if (activityManager.getOrientation() == 2 || activityManager.getOrientation() == 4) {
                                ++extraLine;
                            }
                        }
                        if (extraLine == 0) {
                            extraLine++;
                        }
                        // The estimate uses the width of the default display, not the widget's
                        // width.
                        int appWidth = disp.getWidth();

                        int length = desc.length();

                        int lineWidth = appWidth - (x_pos + width);

                        // The per-line estimate is int arithmetic, and the line count is divided
                        // as a float before rounding. For example, appWidth 720, x 20 and width
                        // 600 give lineWidth 100, then 100/45 = 2, then 2*300 chars = 600, and
                        // 600/720 rounds to 1 line.
                        int pixelToDraw = lineWidth / 45;

                        pixelToDraw = pixelToDraw * length;

                        float totalLines = (float) pixelToDraw / appWidth;

                        int lineCount = Math.round(totalLines);

                        // The font and size are applied to the view from the start of the method
                        // before this is measured, so it reflects the configured text settings.
                        txView.setTypeface(mTextAreaFont, mTextAreaFontStyle);
                        txView.setTextSize(fontSize);
                        int lineHeight = txView.getLineHeight();

                        // Rows added to the running total are the estimated lines plus the extra
                        // rows, plus one spare in landscape or two in portrait. A line height of
                        // 30 with 1 line and 1 extra row in portrait gives 30 * 4 = 120.
                        int moveYPos = 0;

                        if (activityManager.getOrientation() == 2 || activityManager.getOrientation() == 4) {
                            moveYPos = lineHeight * (lineCount + 1 + extraLine);
                        } else {
                            moveYPos = lineHeight * (lineCount + 2 + extraLine);
                        }
                        dynamicHeight = dynamicHeight + moveYPos;
                        // The stored height becomes 0 once this text's vertical space has been
                        // counted into dynamicHeight.
                        height = 0;
                    }
                }
                // The marks are replaced only after counting, so the estimate sees them and the
                // view shows real line breaks.
                if (desc.contains("^")) {
                    desc = desc.replace("^", "\n");
                }

                ScrollView scrView = new ScrollView(mainActivity);

                LinearLayout linLayout = new TableLayout(mainActivity);

                linLayout.setOrientation(LinearLayout.VERTICAL);

                // A new TextView replaces the measuring one, and this new view is the one styled,
                // stored in the static field and returned.
                txView = new TextView(activity);

                txView.setCursorVisible(false);

                txView.setTypeface(mTextAreaFont, mTextAreaFontStyle);

                // A shadow is drawn only when the font shader flag is 1. convertToRgb runs only
                // for a non-null hex string, and the color is built from the red, green and blue
                // values Utility then returns.
                if (activityManager.getScreenHolder().widgetHolder[j].getWp().getFontShader() == 1) {

                    String hexaShadeColor = activityManager.getScreenHolder().widgetHolder[j].getWp().getStrshadtextclr();
                    if(hexaShadeColor!=null){
                        Utility.convertToRgb(hexaShadeColor);
                    }

                    txView.setShadowLayer(shaderRadius, shaderDx, shaderDy,
                            Color.rgb(Utility.getRcolor(),Utility.getGcolor(),Utility.getBcolor()));
                }

                txView.setTextSize(fontSize);

                txView.setSingleLine(false);

                txView.setText(desc);

                Utility.useSpan(txView);

                // setLineSpacing(add, 1) adds this many pixels between lines at the normal
                // multiplier. The widget's own value is used unless it is 0, in which case the
                // app-wide spacing applies.
                if (activityManager.getScreenHolder().widgetHolder[j].getWp().getLineSpacing() != 0) {
                    txView.setLineSpacing(activityManager.getScreenHolder().widgetHolder[j].getWp().getLineSpacing(), 1);
                } else {
                    txView.setLineSpacing(activityManager.getAppDetails().getLine_spacing(), 1);
                }

                // Being clickable, together with the touch listener set below, lets a tap on the
                // text dismiss the soft keyboard.
                txView.setClickable(true);

                txView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                txView.setOnTouchListener(textTouch);
                // Alignment code 5 centers the text, and any other code keeps the default gravity.
                if (activityManager.getScreenHolder().widgetHolder[j].getWp().getMenuTxtAlign() == 5) {
                    txView.setGravity(Gravity.CENTER);
                }

                // A non-empty color string on the widget selects its unselected text color;
                // otherwise the screen's stylesheet supplies the color.
                if (activityManager.getScreenHolder().widgetHolder[j].getColor() != null
                        && !activityManager.getScreenHolder().widgetHolder[j].getColor().equals("")) {

                    textClr = activityManager.getScreenHolder().widgetHolder[j].getWp().getUnseltextclr();

                } else {
                    // Stylesheet numbers are 1-based; a value of 0 reads the first one.
                    textClr = activityManager.getAppDetails().st[Math.max(activityManager.getScreenHolder().getStylesheet() - 1, 0)].getTextclr();
                }

                // OR-ing in 0xff000000 forces full opacity, so 0x336699 becomes 0xff336699 and an
                // RGB value with no alpha still shows.
                txView.setTextColor(0xff000000 | textClr);

                int width = this.width;
                int height = this.height;

                int bodyrightset = 0;
                int bodybottomset = 0;

                // The padding goes on finalLayout, which is not returned; textSize applies the
                // same offset to the returned view.
                if (dynamicFlg) {
                    finalLayout.setPadding(x_pos, y_pos, 0, 0);
                } else {
                    finalLayout
                            .setPadding(x_pos, y_pos, 0, 0);
                    if (activityManager.getOrientation() == 2 || activityManager.getOrientation() == 4) {
                        // Space left on the display to the right and below, keeping 90 (landscape)
                        // or 125 (portrait) extra clear at the bottom.
                        bodyrightset = disp.getWidth()
                                - (x_pos + this.width);
                        bodybottomset = disp.getHeight()
                                - (y_pos + this.height + 90);
                    } else {
                        bodyrightset = disp.getWidth()
                                - (x_pos + this.width);
                        bodybottomset = disp.getHeight()
                                - (y_pos + this.height + 125);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return txView;
    }


    /**
     * Applies the last computed x and y as padding on the most recently built TextView, so a
     * showText call must have run first.
     */
    public void textSize() {

        txView.setPadding(x_pos, y_pos, 0, 0);

    }

    /**
     * Same steps as the index-based overload, but the widget holder and screen holder are passed
     * in. The dynamic-position flags and the stylesheet are therefore read from mScreenHolder
     * instead of the manager's current screen.
     */
    public View showText(final WidgetHolder widgetHolder, ScreenHolder mScreenHolder) {

        txView = new TextView(activity);

        finalLayout = new LinearLayout(mainActivity.getApplicationContext());

        WindowManager appWindow = (WindowManager) mainActivity.getSystemService(Context.WINDOW_SERVICE);
        Display disp = appWindow.getDefaultDisplay();
        try {
            {

                // Orientation 2 or 4 takes the landscape position and size; the font and styling
                // still come from the portrait parameters.
                if (activityManager.getOrientation() == 2 || activityManager.getOrientation() == 4) {
                    x_pos = widgetHolder.getLwp().getX();
                    y_pos = widgetHolder.getLwp().getY();
                    width = Utility.getOppValue(x_pos, widgetHolder.getLwp().getWidth(), Utility.getDEVICE_WIDTH());
                    height = Utility.getOppValue(y_pos, widgetHolder.getLwp().getHeight(),Utility.getDEVICE_HEIGHT());
                } else {
                    x_pos = widgetHolder.getWp().getX();
                    y_pos = widgetHolder.getWp().getY();
                    width = Utility.getOppValue(x_pos, widgetHolder.getWp().getWidth(), Utility.getDEVICE_WIDTH());
                    height = Utility.getOppValue(y_pos, widgetHolder.getWp().getHeight(), Utility.getDEVICE_HEIGHT());
                }

                String desc = widgetHolder.getName();
                String fSize = widgetHolder.getWp().getFontType();
                // Same font spec forms as in the other overload: "file~size~style" when there is a
                // ".", Utility.displayAFont for "~" without a ".", and otherwise getFont on the
                // current fontSize.
                if ((fSize != null && !fSize.trim().equals("") && fSize
                        .indexOf(".") != -1)) {
                    String[] TextAreaFontSplit = Utility.tokenize(fSize, "~");

                    activityManager.print("carouselTextFontSplit==1" + TextAreaFontSplit[0]);
                    activityManager.print("carouselTextFontSplit==2" + TextAreaFontSplit[1]);

                    String fontTextType = "fonts/" + TextAreaFontSplit[0];

                    mTextAreaFont = activityManager.getFontHash().get(fontTextType);

                    fontSize = Integer.parseInt(TextAreaFontSplit[1]);
                    mTextAreaFontStyle = Integer.parseInt(TextAreaFontSplit[2]);

                } else if ((fSize != null && !fSize.trim().equals(""))
                        && fSize.indexOf("~") != -1) {
                    fontSize = Utility.displayAFont(fSize);
                } else {
                    fontSize = getFont(fontSize);
                }

                String shaderDetails = activityManager.getAppDetails().getShaderDetails();

                if (shaderDetails != null && !shaderDetails.trim().equals("")) {
                    // Needs three "&" fields; a shorter string throws on the array access and is
                    // caught below.
                    String[] shaderSplit = Utility.tokenize(shaderDetails, "&");
                    shaderRadius = Float.parseFloat(shaderSplit[0]);
                    shaderDx = Float.parseFloat(shaderSplit[1]);
                    shaderDy = Float.parseFloat(shaderSplit[2]);
                }
                if (desc.contains("@@")) {
                    if (desc.indexOf("@@") != -1) {
                        desc = Utility.appendDymValInStaticFiled(desc, activityManager);
                    }
                }

                if (mScreenHolder.getDynamicposition() == 1
                        || mScreenHolder.getLDynamicposition() == 1) {
                    // A -1 height adds this text's estimated rows to the shared dynamicHeight, so
                    // the next dynamic text starts below it.
                    if (height == -1) {
                        dynamicFlg = true;
                        if (y_pos == -1) {
                            y_pos = dynamicHeight + 15;
                        }
                        int extraLine = 0;
                        if (desc.contains("^")) {
                            for (int i = 0; i < desc.length(); i++) {
                                char ch = desc.charAt(i);
                                if (ch == '^') {
                                    extraLine++;
                                }

                            }
                            // Same mark-to-row mapping as in the first overload.
                            if (extraLine >= 5) {
                                extraLine = extraLine - 3;
                            } else {
                                extraLine = Math.max(extraLine - 2, 0);
                            }
                            // for landscape extra increment by one
                            if (activityManager.getOrientation() == 2 || activityManager.getOrientation() == 4) {
                                ++extraLine;
                            }
                        }
                        if (extraLine == 0) {
                            extraLine++;
                        }
                        int appWidth = disp.getWidth();

                        int length = desc.length();

                        int lineWidth = appWidth - (x_pos + width);

                        // appWidth 1080, x 40 and width 800 give lineWidth 240, then 240/45 = 5.
                        // Five times 100 chars is 500, and 500/1080 ≈ 0.46 rounds to 0 lines.
                        int pixelToDraw = lineWidth / 45;

                        pixelToDraw = pixelToDraw * length;

                        float totalLines = (float) pixelToDraw / appWidth;

                        int lineCount = Math.round(totalLines);

                        // As in the other overload, the view made at the start is given the font
                        // and size before it is measured.
                        txView.setTypeface(mTextAreaFont, mTextAreaFontStyle);
                        txView.setTextSize(fontSize);
                        int lineHeight = txView.getLineHeight();

                        int moveYPos = 0;

                        if (activityManager.getOrientation() == 2 || activityManager.getOrientation() == 4) {
                            moveYPos = lineHeight * (lineCount + 1 + extraLine);
                        } else {
                            moveYPos = lineHeight * (lineCount + 2 + extraLine);
                        }
                        dynamicHeight = dynamicHeight + moveYPos;
                        height = 0;
                    }
                }
                if (desc.contains("^")) {
                    desc = desc.replace("^", "\n");
                }

                ScrollView scrView = new ScrollView(mainActivity);

                TableLayout linLayout = new TableLayout(mainActivity);

                linLayout.setOrientation(LinearLayout.VERTICAL);

                // As in the first overload, the view styled and returned is a fresh one, not the
                // one used for measuring.
                txView = new TextView(activity);

                txView.setCursorVisible(false);

                txView.setTypeface(mTextAreaFont, mTextAreaFontStyle);

                if (widgetHolder.getWp().getFontShader() == 1) {

                    String hexaShadeColor = widgetHolder.getWp().getStrshadtextclr();
                    if(hexaShadeColor!=null){
                        Utility.convertToRgb(hexaShadeColor);
                    }

                    txView.setShadowLayer(shaderRadius, shaderDx, shaderDy,
                            Color.rgb(Utility.getRcolor(),Utility.getGcolor(),Utility.getBcolor()));
                }

                txView.setTextSize(fontSize);

                txView.setSingleLine(false);

                txView.setText(desc);

                Utility.useSpan(txView);

                if (widgetHolder.getWp().getLineSpacing() != 0) {
                    txView.setLineSpacing(widgetHolder.getWp().getLineSpacing(), 1);
                } else {
                    txView.setLineSpacing(activityManager.getAppDetails().getLine_spacing(), 1);
                }

                txView.setClickable(true);

                txView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

                txView.setOnTouchListener(textTouch);

                if (widgetHolder.getWp().getMenuTxtAlign() == 5) {
                    txView.setGravity(Gravity.CENTER);
                }

                if (widgetHolder.getColor() != null
                        && !widgetHolder.getColor().equals("")) {

                    textClr = widgetHolder.getWp().getUnseltextclr();

                } else {
                    // Stylesheet numbers start at 1, and 0 is clamped to the first entry.
                    textClr = activityManager.getAppDetails().st[Math.max(mScreenHolder.getStylesheet() - 1, 0)].getTextclr();
                }

                // Full opacity is forced here as well, whatever alpha bits the configured color
                // carries.
                txView.setTextColor(0xff000000 | textClr);

                int width = this.width;
                int height = this.height;

                int bodyrightset = 0;
                int bodybottomset = 0;

                if (dynamicFlg) {
                    finalLayout.setPadding(x_pos, y_pos, 0, 0);
                } else {
                    finalLayout
                            .setPadding(x_pos, y_pos, 0, 0);
                    if (activityManager.getOrientation() == 2 || activityManager.getOrientation() == 4) {
                        bodyrightset = disp.getWidth()
                                - (x_pos + this.width);
                        bodybottomset = disp.getHeight()
                                - (y_pos + this.height + 90);
                    } else {
                        bodyrightset = disp.getWidth()
                                - (x_pos + this.width);
                        bodybottomset = disp.getHeight()
                                - (y_pos + this.height + 125);
                    }
                }

            }

        } catch (Exception e) {
            // A failure anywhere is printed, and the current txView is returned as it stands.
            e.printStackTrace();
        }
        return txView;
    }

    /**
     * Hides the soft keyboard on any touch of the text. Returning false leaves the event
     * unconsumed, so the view's normal touch handling still runs.
     */
    protected View.OnTouchListener textTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ActivityManager.inputMgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return false;
        }
    };

    // maps a font type (0 normal, 1 large, 2 bold) to the configured size
    private int getFont(int fontSize) {
        // Any value other than 1 or 2 takes the normal size, the same as 0.
        switch (fontSize) {
            case 0:
                fontSize = activityManager.getAppDetails().getNormalfont();
                break;
            case 1:
                fontSize = activityManager.getAppDetails().getLargefont();
                break;
            case 2:
                fontSize = activityManager.getAppDetails().getBoldfont();
                break;
            default:
                fontSize = activityManager.getAppDetails().getNormalfont();
                break;
        }

        return fontSize;
    }
}
