package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.utils.DataSQLHelper;
import com.galdador.emkit.plugin.utils.Utility;
import java.util.Vector;

/**
 * List widget that shows the menu items of a screen.
 */
public class MenuWidget implements AdapterView.OnItemClickListener {
    /**
     * Static, so these are shared by every MenuWidget; the instance setters below write the shared
     * copy.
     */
    public static String[] diningIcon;
    public static String[] fontArray;
    public static String[] isMenuEnable;
    public static String[] mainIcon;
    public static String[] moneyIcon;
    public static String[] selIconArr;
    public static String[] toDisplay;
    /**
     * true keeps the live refresh cycle going; when liveUpdate sees false, it cancels the running
     * task.
     */
    public static boolean stopAsyncTask = false;
    public static int x_pos = 0;
    public static int y_pos = 0;
    public static int width = 0;
    public static int height = 0;
    public static View[] menuView = null;
    private static int flg = 0;
    public static Thread liveThread = null;
    public static CustomListAdapter liveListAdapter = null;
    /** Task that triggers the refresh of the live data */
    public static AddStringTask liveTask = null;
    Context activityinstance = null;
    public String[] colorArray;
    public String[] colorShaderArray;
    public String[] dateDisplay;
    public int[] favIcon;
    ListView liveListView;
    public String[] refParams;
    public int bgClr = 0;
    public int layoutIdx = 0;
    public int[] maxText;
    public String[] iconArr, url;
    private boolean gridViewFlg = false;
    String liveStr = "";
    private ActivityManager activityManager = null;
    private Activity mainActivity = null;

    private String[] mStrings = null;

    /**
     * Returning false leaves the long press unconsumed.
     */
    protected AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            return false;
        }
    };

    // *****************************
    //
    // Getters/Setters Properties
    //
    // *****************************
    public String[] getRefParams() {
        return refParams;
    }

    public void setRefParams(String[] refParams) {
        this.refParams = refParams;
    }

    public void setRefParamsNull() {
        this.refParams = null;
    }

    public String[] getDateDisplay() {
        return dateDisplay;
    }

    public void setDateDisplay(String[] dateDisplay) {
        this.dateDisplay = dateDisplay;
    }

    public void setDateDisplayNull() {
        this.dateDisplay = null;
    }

    public String[] getMoneyIcon() {
        return moneyIcon;
    }

    public void setMoneyIcon(String[] moneyIcon) {
        MenuWidget.moneyIcon = moneyIcon;
    }

    public void setMoneyIconNull() {
        MenuWidget.moneyIcon = null;
    }

    public String[] getDiningIcon() {
        return diningIcon;
    }

    public void setDiningIcon(String[] diningIcon) {
        MenuWidget.diningIcon = diningIcon;
    }

    public void setDiningIconNull() {
        MenuWidget.diningIcon = null;
    }

    public String[] getMainIcon() {
        return mainIcon;
    }

    public void setMainIcon(String[] mainIcon) {
        MenuWidget.mainIcon = mainIcon;
    }

    public void setMainIconNull() {
        MenuWidget.mainIcon = null;
    }

    public String[] getFontArray() {
        return fontArray;
    }

    public void setFontArray(String[] fontArray) {
        MenuWidget.fontArray = fontArray;
    }

    public void setFontArrayNull() {
        MenuWidget.fontArray = null;
    }

    public String[] getColorArray() {
        return colorArray;
    }

    public void setColorArray(String[] colorArray) {
        this.colorArray = colorArray;
    }

    public void setColorArrayNull() {
        this.colorArray = null;
    }

    public String[] getColorShaderArray() {
        return colorShaderArray;
    }

    public void setColorShaderArray(String[] colorShaderArray) {
        this.colorShaderArray = colorShaderArray;
    }

    public void setColorShaderArrayNull() {
        this.colorShaderArray = null;
    }

    public int[] getMaxText() {
        return maxText;
    }

    public void setMaxText(int[] maxText) {
        this.maxText = maxText;
    }

    public int[] getFavIcon() {
        return favIcon;
    }

    public void setFavIcon(int[] favIcon) {
        this.favIcon = favIcon;
    }

    public View[] getMenuView() {
        return menuView;
    }

    public void setMenuView(View[] menuView) {
        MenuWidget.menuView = menuView;
    }

    public void setMenuViewNull() {
        MenuWidget.menuView = null;
    }

    public String[] getmStrings() {
        return mStrings;
    }

    public void setmStrings(String[] mStrings) {
        this.mStrings = mStrings;
    }

    public void setmStringsNull() {
        this.mStrings = null;
    }
    // *****************************
    //
    // End
    //
    // *****************************

    /**
     * Splits the slice image data ("a|b~c") into its three parts, or returns null when there is no "|".
     */
    public Vector getSliceImage(String data) {
        Vector imageVector = new Vector();
        // Without a "|", the result is null rather than an empty vector, so callers must check for
        // null.
        if (data.indexOf("|") == -1) {
            imageVector = null;
        } else {
            String[] newData = Utility.tokenize(data, "|");
            imageVector.add(newData[0]);
            newData = Utility.tokenize(newData[1], "~");
            imageVector.add(newData[0]);
            imageVector.add(newData[1]);
        }
        return imageVector;
    }

    /**
     * Returns the advertising text at the given position of the "|" separated data, or null.
     */
    public String getAdvText(String data, int pos) {
        String newData = null;
        if (data.indexOf("|") == -1) {
            newData = null;
        } else {
            // Only positions 0 and 1 are returned; any higher pos gives null even when more parts
            // exist.
            if (pos <= 1) {
                newData = Utility.tokenize(data, "|")[pos];
            }
        }
        return newData;
    }

    /**
     * Splits the "~" separated advertising image data; a missing third part defaults to "7".
     */
    public Vector getAdvImage(String data) {
        Vector imageVector = new Vector();
        if (data != null && (data.indexOf("~") != -1)) {
            String[] newData = Utility.tokenize(data, "~");
            imageVector.add(newData[0]);
            imageVector.add(newData[1]);
            // "a~b~c" gives [a, b, c]; "a~b" gives [a, b, "7"].
            if (newData.length > 2) {
                imageVector.add(newData[2]);
            } else {
                imageVector.add("7");
            }
        } else {
            imageVector = null;
        }
        return imageVector;
    }

    private View menuItemDisplay(int widgetIndex) {
        ListView listView = new ListView(activityinstance);
        gridViewFlg = false;
        // Runs before the counts are read, so the padding and colour fields used below are set for
        // this widget.
        setWidgetProperties(widgetIndex);
        int menuCount = this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder.length;
        // Rebuilding happens only when some items are hidden. After it, menuHolder holds just the
        // visible items, so index i in the loop below matches toDisplay[i].
        int newCount = identifyProperItems(widgetIndex);
        if (newCount < menuCount) {
            restructureWidget(widgetIndex, menuCount, newCount);
        }
        // Set the properties
        toDisplay = new String[newCount];
        iconArr = new String[newCount];
        selIconArr = new String[newCount];
        isMenuEnable = new String[newCount];
        menuView = new View[newCount];
        this.activityManager.setBmImg(new Bitmap[newCount]);
        for (int i = 0; i < newCount; i++) {
            toDisplay[i] = this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i].getName();
            // Orientations 2 and 4 use the landscape icons
            if (this.activityManager.getOrientation() == 2 || this.activityManager.getOrientation() == 4) {
                iconArr[i] = ActivityManager.replaceIconName(this.activityManager.getScreenHolder().widgetHolder[widgetIndex]
                        .menuHolder[i].getLIcon());
            } else {
                iconArr[i] = ActivityManager.replaceIconName(this.activityManager.getScreenHolder().widgetHolder[widgetIndex]
                        .menuHolder[i].getIcon());
            }
            // The "~" handling below reads the raw name again, so where it applies, it replaces
            // this result.
            if (toDisplay[i].contains("@@")) {
                toDisplay[i] = getColValue(toDisplay[i]);
            }
            if (this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i].getEnable() != null) {
                isMenuEnable[i] = this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i].getEnable();
                if (this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i].getIcon() != null) {
                    // enable must be an integer string, or parseInt throws. With inputMaxSize 1, a
                    // name "Open~Closed" shows "Closed" when enable is 0 and "Open" otherwise.
                    // With enable 0 and any other inputMaxSize, the normal icon becomes the
                    // tri-state icon for state 0.
                    if (Integer.parseInt(isMenuEnable[i]) == 0) {
                        if (this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i].getWp().getInputMaxSize() == 1) {
                            String tempvalue = this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i].getName();
                            if (tempvalue.contains("~")) {
                                String[] value = Utility.tokenize(tempvalue, "~");
                                if (value.length > 1) {
                                    toDisplay[i] = value[1];
                                }
                            }
                            if (this.activityManager.getOrientation() == 2
                                    || this.activityManager.getOrientation() == 4) {
                                selIconArr[i] = ActivityManager.replaceIconName(Utility
                                        .getOnImageIcons(this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i]
                                                .getLIcon()));
                            } else {
                                selIconArr[i] = ActivityManager.replaceIconName(Utility
                                        .getOnImageIcons(this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i]
                                                .getIcon()));
                            }
                        } else {
                            if (this.activityManager.getOrientation() == 2
                                    || this.activityManager.getOrientation() == 4) {
                                iconArr[i] = ActivityManager.replaceIconName(Utility
                                        .getTriStateIcon(this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i]
                                                .getLIcon(), 0));
                            } else {
                                iconArr[i] = ActivityManager.replaceIconName(Utility
                                        .getTriStateIcon(this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i]
                                                .getIcon(), 0));
                            }
                        }
                    } else {
                        if (this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i].getWp().getInputMaxSize() == 1) {
                            String tempvalue = this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i].getName();
                            if (tempvalue.contains("~")) {
                                String[] value = Utility.tokenize(tempvalue, "~");
                                if (value.length > 1) {
                                    toDisplay[i] = value[0];
                                }
                            }
                        }
                        if (this.activityManager.getOrientation() == 2
                                || this.activityManager.getOrientation() == 4) {
                            selIconArr[i] = ActivityManager.replaceIconName(Utility
                                    .getOnImageIcons(this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i].getLIcon()));
                        } else {
                            selIconArr[i] = ActivityManager.replaceIconName(Utility
                                    .getOnImageIcons(this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i].getIcon()));
                        }
                    }
                }
            }
        }
        flg = 0;
        // Attach the adapter
        CustomListAdapter listAdapter = new CustomListAdapter(activityinstance.getApplicationContext());
        listView.setAdapter(listAdapter);
        listView.setBackgroundColor(bgClr);
        listView.setCacheColorHint(Color.TRANSPARENT);
        // setPadding takes left, top, right, bottom, so width and height act as right and bottom
        // padding. Outside a popup, the padding goes on the menu layout instead of the list.
        if (!this.activityManager.isShowPopUp()) {
            this.activityManager.getMenuLayout().setPadding(x_pos, y_pos, width, height);
        } else {
            listView.setPadding(x_pos, y_pos, width, height);
        }
        layoutIdx = widgetIndex;
        listView.setOnKeyListener(KeyListener);
        listView.setOnTouchListener(touchListener);
        listView.setOnItemClickListener(OnItemClickListener);
        listView.setOnItemLongClickListener(longClickListener);
        // Needs at least one visible item; with newCount 0, iconArr[0] is out of bounds.
        if (iconArr[0] != null && iconArr[0].length() > 0) {
            if (this.activityManager.getScreenHolder().getProperty() != null) {
                if (this.activityManager.getAppDetails().getMenuselbg() != 0) {
                    listView.setSelector(getGradientColor(this.activityManager.getAppDetails().getMenuselbg(), this.activityManager
                            .getAppDetails().getMenuselbg()));
                } else {
                    listView.setSelector(getGradientColor(Color.BLACK, Color.BLACK));
                }
            } else {
                listView.setSelector(getGradientColor(Color.TRANSPARENT, Color.TRANSPARENT));
            }
        } else {
            if (this.activityManager.getAppDetails().getMenuselbg() != 0) {
                listView.setSelector(getGradientColor(this.activityManager.getAppDetails().getMenuselbg(), this.activityManager
                        .getAppDetails().getMenuselbg()));
            } else {
                listView.setSelector(getGradientColor(Color.BLACK, Color.BLACK));
            }
        }
        // This call comes after the branches above, so this drawable is the selector the list ends
        // up with.
        listView.setSelector(com.galdador.emkit.main.R.drawable.emkit_selbg);
        // A value of 1 keeps the scroll bar shown instead of letting it fade.
        if (this.activityManager.getScreenHolder().widgetHolder[widgetIndex].getWp().getScrollShader() == 1) {
            listView.setScrollbarFadingEnabled(false);
        }
        View view = listView;
        String DividerColor = this.activityManager.getScreenHolder().widgetHolder[widgetIndex].getWp().getMenuDividerColor();
        if (DividerColor != null) {
            // Must run before the getRcolor, getGcolor and getBcolor calls on the next line.
            Utility.convertToRgb(DividerColor);
            listView.setDivider(getDividerGradientColor(Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()), Color.rgb(
                    Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()), 0));
        } else {
            listView.setDivider(getDividerGradientColor(Color.WHITE, Color.WHITE, 0));
        }
        // carouselSpace sets the gap between rows in pixels.
        listView.setDividerHeight(this.activityManager.getScreenHolder().widgetHolder[widgetIndex].getWp().getCarouselSpace());
        // animStyle 1 removes the divider above footer views.
        if (this.activityManager.getScreenHolder().widgetHolder[widgetIndex].getWp().getAnimStyle() == 1) {
            listView.setFooterDividersEnabled(false);
        }
        if (this.activityManager.getScreenHolder().widgetHolder[widgetIndex].getWp().getEndLessScrolling() == 1) {
            listView.setOnScrollListener(new EndlessScrollListener(widgetIndex));
        }
        return view;
    }

    /**
     * Asks the widget's URL for more data once the list is scrolled to its end. It is attached
     * only when endLessScrolling is 1.
     */
    private class EndlessScrollListener implements AbsListView.OnScrollListener {
        private boolean isLoading = false;
        private int widgetIndex;

        public EndlessScrollListener(int widgetIndex) {
            this.widgetIndex = widgetIndex;
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Fires when the last item comes into view. isLoading is set here and never cleared in
            // this class, so each listener asks for at most one more page.
            if (!isLoading && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
                isLoading = true;
                String url = activityManager.getScreenHolder().widgetHolder[widgetIndex].getUrl();
                // Without a URL for the widget, nothing is requested, though isLoading still stays
                // true.
                if (url != null && url.length() > 0) {
                    activityManager.setUrlStr(url);
                    // Dialog 1 is shown before the request starts.
                    activityManager.getActivity().showDialog(1);
                    activityManager.executeHTTPRequest(0);
                }
            }
        }

        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }

    /**
     * This method is used for getting live values from local database
     */
    public void liveUpdate() {
        Cursor liveCursor = DataSQLHelper.getQueryData1(mainActivity, "tbl_live", new String[] { "drink_id", "drink_name", "receipe",
                "rating", "type", "url" }, "");
        int newCount = liveCursor.getCount();
        toDisplay = new String[newCount];
        iconArr = new String[newCount];
        selIconArr = new String[newCount];
        isMenuEnable = new String[newCount];
        url = new String[newCount];
        menuView = new View[newCount];
        if (liveCursor != null) {
            liveCursor.moveToFirst();
        }
        for (int i = 0; i < newCount; i++) {
            if (i <= liveCursor.getCount()) {
                // Rows are stored in reverse order: with 3 rows, cursor row 0 goes to index 2 and
                // row 2 to index 0. Columns follow the projection above: 1 is drink_name, 4 is
                // type, 5 is url.
                toDisplay[(newCount - 1) - i] = liveCursor.getString(1);
                isMenuEnable[(newCount - 1) - i] = "1";
                iconArr[(newCount - 1) - i] = liveCursor.getString(4);
                url[(newCount - 1) - i] = liveCursor.getString(5);
            }
            // The move is skipped after the last row, so the cursor is only moved to rows that
            // exist.
            if (!(newCount == i + 1)) {
                liveCursor.moveToPosition(i + 1);
            }
        }
        if (liveCursor != null) {
            liveCursor.deactivate();
            liveCursor.close();
        }
        liveThread = new Thread() {
            @Override
            public void run() {
                // liveTask must already be set, which liveMenuItemDisplay does, so liveUpdate is
                // only meant to run after the live list has been built.
                liveTask.cancel(true);
                if (stopAsyncTask) {
                    liveTask = new AddStringTask();
                    liveTask.execute();
                }
            }
        };
        // When stopAsyncTask is true, liveThread is posted with a 5000 ms delay; its run() cancels
        // the current task and starts a new one. That task ends in onPostExecute calling
        // liveUpdate again, so the live list reloads about every 5 s while the flag stays true.
        if (stopAsyncTask) {
            clearHandler.postDelayed(liveThread, 5000);
            clearHandler.sendEmptyMessage(0);
        } else {
            liveTask.cancel(true);
            liveThread.stop();
        }
    }

    /**
     * This method is used to build the list of live values from local database
     */
    private View liveMenuItemDisplay(int widgetIndex) {
        ActivityManager.liveFlag = false;
        Cursor liveCursor = DataSQLHelper.getQueryData1(mainActivity, "tbl_live", new String[] { "drink_id", "drink_name", "receipe",
                "rating", "type", "url" }, "");
        AnimationSet liveSet = new AnimationSet(true);
        Animation fade = new AlphaAnimation(0.0f, 1.0f);
        fade.setDuration(100);
        liveSet.addAnimation(fade);
        liveListView = new ListView(activityinstance);
        gridViewFlg = false;
        setWidgetProperties(widgetIndex);
        // The widget's URL is kept in liveStr for the live list.
        liveStr = this.activityManager.getScreenHolder().widgetHolder[widgetIndex].getUrl();
        int menuCount = this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder.length;
        int newCount = liveCursor.getCount();
        // With an empty table, the menu holder is left as it is and all arrays below are empty.
        if (!(newCount == 0)) {
            if (newCount < menuCount) {
                restructureWidget(widgetIndex, menuCount, newCount);
            }
        }
        // Set the properties
        toDisplay = new String[newCount];
        iconArr = new String[newCount];
        selIconArr = new String[newCount];
        isMenuEnable = new String[newCount];
        url = new String[newCount];
        menuView = new View[newCount];
        this.activityManager.setBmImg(new Bitmap[newCount]);
        liveCursor.moveToFirst();
        for (int i = 0; i < newCount; i++) {
            if (i <= liveCursor.getCount()) {
                // Same reversed filling as in liveUpdate, so both paths put each row at the same
                // index.
                toDisplay[(newCount - 1) - i] = liveCursor.getString(1);
                isMenuEnable[(newCount - 1) - i] = "1";
                iconArr[(newCount - 1) - i] = liveCursor.getString(4);
                url[(newCount - 1) - i] = liveCursor.getString(5);
            }
            if (!(newCount == i + 1)) {
                liveCursor.moveToPosition(i + 1);
            }
        }
        flg = 0;
        // Attach the adapter
        liveListAdapter = new CustomListAdapter(activityinstance.getApplicationContext());
        liveListView.setAdapter(liveListAdapter);
        liveListView.setBackgroundColor(bgClr);
        liveListView.setCacheColorHint(Color.TRANSPARENT);
        if (!this.activityManager.isShowPopUp()) {
            this.activityManager.getMenuLayout().setPadding(x_pos, y_pos, width, height);
        } else {
            liveListView.setPadding(x_pos, y_pos, width, height);
        }
        layoutIdx = widgetIndex;
        liveListView.setOnKeyListener(KeyListener);
        liveListView.setOnTouchListener(touchListener);
        liveListView.setOnItemClickListener(OnItemClickListener);
        liveListView.setOnItemLongClickListener(longClickListener);
        // Each row starts its fade half the animation duration after the previous one: 0.5 × 100
        // ms = 50 ms apart.
        LayoutAnimationController controller = new LayoutAnimationController(liveSet, 0.5f);
        liveListView.setLayoutAnimation(controller);
        liveListView.setSelector(com.galdador.emkit.main.R.drawable.emkit_selbg);
        View view = liveListView;
        String DividerColor = this.activityManager.getScreenHolder().widgetHolder[widgetIndex].getWp().getMenuDividerColor();
        if (DividerColor != null) {
            Utility.convertToRgb(DividerColor);
            liveListView.setDivider(getDividerGradientColor(Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()), Color.rgb(
                    Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()), 0));
        } else {
            liveListView.setDivider(getDividerGradientColor(Color.WHITE, Color.WHITE, 0));
        }
        liveListView.setDividerHeight(this.activityManager.getScreenHolder().widgetHolder[widgetIndex].getWp().getCarouselSpace());
        // The refresh cycle starts here. The cursor is closed afterwards because the loop above
        // has already copied every row.
        liveTask = new AddStringTask();
        liveTask.execute();
        liveCursor.deactivate();
        liveCursor.close();
        return view;
    }

    /**
     * One pass of the live refresh: signal, then reload from tbl_live and redraw.
     */
    public class AddStringTask extends AsyncTask<Void, String, Void> {
        String[] total = new String[10000];
        int count = 0;

        @Override
        protected Void doInBackground(Void... item) {
            // The background part only signals liveHandler. onPostExecute then runs on the main
            // thread, where the list arrays and adapter are changed.
            liveHandler.sendEmptyMessage(0);
            return null;
        }

        /** Once completed, reload the live values and refresh the list **/
        @Override
        protected void onPostExecute(Void item) {
            liveUpdate();
            // liveListAdapter is the static adapter set when the live list was built; it redraws
            // from the arrays liveUpdate just refilled.
            liveListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps only the menu items that are not hidden and sets the new item count.
     */
    private void restructureWidget(int widgetIndex, int menuCount, int newCount) {
        // temp has newCount slots, so newCount must equal the number of items whose hide is "0".
        // The item count is updated before the holder array is swapped.
        activityManager.getScreenHolder().widgetHolder[widgetIndex].setNoofitems(newCount);
        WidgetHolder[] temp = new WidgetHolder[newCount];
        int j = 0;
        for (int i = 0; i < menuCount; i++) {
            // Every item needs a non-null hide value, or equals throws.
            if (activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i].getHide().equals("0")) {
                temp[j] = activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i];
                j++;
            }
        }
        activityManager.getScreenHolder().widgetHolder[widgetIndex].setMenuHolder(temp);
    }

    // *************************************************************
    //
    // This method used to identify the proper items in the menu
    //
    // *************************************************************
    private int identifyProperItems(int widgetIndex) {
        // Counts the items that are not hidden
        int count = activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder.length;
        int returnCount = count;
        for (int i = 0; i < count; i++) {
            if (activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i].getHide().equals("1")) {
                returnCount = returnCount - 1;
            }
        }
        return returnCount;
    }
}
