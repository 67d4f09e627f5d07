package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.handler.FileManager;
import com.galdador.emkit.plugin.holder.ImageHolder;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.utils.Logger;

/**
 * Menu helper whose display arrays, selection counters and shared views are static, so every
 * instance reads and writes the same values; a setter called on one instance changes them for all.
 */
public class MenuWidget implements AdapterView.OnItemClickListener {

    private final String TAG = getClass().getSimpleName();
    /**
     * Per-row text lines, indexed like toDisplay; the null-setters below clear them between menus.
     */
    public static String[] secondlineDisplay;
    public static String[] thirdlineDisplay;
    public static String[] fourthlineDisplay;
    public static String[] fifthlineDisplay;
    CustomDrinkAdapter drinkAdapter = null;
    private ActivityManager activityManager = null;
    private Activity mainActivity = null;
    private FileManager fileManager = null;
    Context activityinstance;
    public String[] soundArr;
    public String[] iconArr;

    public static String[] toDisplay;

    /**
     * Shared selection state: the key listener reads positionHold, and the hierarchy listeners use
     * prevselposition, viewid and nextEn to count child views as they are added.
     */
    public static int prevselposition = 0;
    public static int positionHold = 0;
    public static int viewid = 0;
    public static View statView = null;

    private int menuType;
    GridView gridView;
    ListView listView, multiListView, liveListView, gridListView;
    private EfficientMultiSelectionAdapter multiAdapter;
    /**
     * Must be assigned before OnItemCheckListener receives a click, or the lookup below throws.
     */
    public static SparseBooleanArray checkedItemPositions;
    private boolean isLDPI = false;


    protected AdapterView.OnItemClickListener liveClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {

            handler.sendEmptyMessage(0);

        }
    };

    protected AdapterView.OnItemClickListener OnItemCheckListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
            // SparseBooleanArray.get returns false for a missing key, so the first click on a row
            // marks it checked and the next click clears it.
            if (checkedItemPositions.get(position)) {
                checkedItemPositions.put(position, false);
            } else {
                checkedItemPositions.put(position, true);
            }
        }
    };

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        multiAdapter.toggle(position);
    }

    public MenuWidget(ActivityManager activityManager) {
        this.activityManager = activityManager;
        mainActivity = this.activityManager.getActivity();
        fileManager = this.activityManager.getFileManager();
        // 0.75 is Android's low-density (ldpi) scale and is exact in binary floating point, so the
        // equality test matches it.
        if (mainActivity.getResources().getDisplayMetrics().density == 0.75) {
            isLDPI = true;
        }
    }

    public ListView getListView() {
        return listView;
    }

    public void setListView(ListView list) {
        listView = list;

    }

    public String[] getToDisplay() {
        return toDisplay;
    }

    public void setToDisplay(String[] display) {
        toDisplay = display;
    }

    public void setToDisplayNull() {
        toDisplay = null;
    }

    public String[] getSecondlineDisplay() {
        return secondlineDisplay;
    }

    public void makeSecondlineNull() {
        secondlineDisplay = null;
    }

    public void setSecondlineDisplay(String[] display) {
        secondlineDisplay = display;
    }

    public String[] getThirdlineDisplay() {
        return thirdlineDisplay;
    }

    public void makeThirdlineNull() {
        thirdlineDisplay = null;
    }

    public void setThirdlineDisplay(String[] display) {
        thirdlineDisplay = display;
    }

    public String[] getFourthlineDisplay() {
        return fourthlineDisplay;
    }

    public void setFourthlineDisplay(String[] display) {
        fourthlineDisplay = display;
    }

    public void setFourthlineDisplayNull() {
        fourthlineDisplay = null;
    }

    public String[] getFifthlineDisplay() {
        return fifthlineDisplay;
    }

    public void setFifthlineDisplay(String[] display) {
        fifthlineDisplay = display;
    }

    public void setFifthlineDisplayNull() {
        fifthlineDisplay = null;
    }

    public String[] getSoundArr() {
        return soundArr;
    }

    public void setSoundArr(String[] s) {
        soundArr = s;
    }

    public CustomDrinkAdapter getDrinkAdapter() {
        return drinkAdapter;
    }

    public void setDrinkAdapter(CustomDrinkAdapter drinkAdapter) {
        this.drinkAdapter = drinkAdapter;
    }

    public void setDrinkAdapterNull() {
        drinkAdapter = null;
    }

    public Context getActivityinstance() {
        return activityinstance;
    }

    public void setActivityinstance(Context activityinstance) {
        this.activityinstance = activityinstance;
    }

    public void setActivityinstanceNull() {
        activityinstance = null;
    }

    public GridView getGridView() {
        return gridView;
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    public void setGridViewNull() {
        gridView = null;
    }

    public ListView getGridListView() {
        return gridListView;
    }

    public void setGridListView(ListView gridListView) {
        this.gridListView = gridListView;
    }

    public void setGridListViewNull() {
        gridListView = null;
    }

    public ListView getMultiListView() {
        return multiListView;
    }

    public void setMultiListView(ListView multiListView) {
        this.multiListView = multiListView;
    }

    public void setMultiListViewNull() {
        multiListView = null;
    }

    public ListView getLiveListView() {
        return liveListView;
    }

    public void setLiveListView(ListView liveListView) {
        this.liveListView = liveListView;
    }

    public void setLiveListViewNull() {
        liveListView = null;
    }

    public ActivityManager getActivityManager() {
        return activityManager;
    }

    public void setActivityManager(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    public void setActivityManagerNull() {
        activityManager = null;
    }

    private String[] floatMenuToDisplay;
    private String[] floatMenuIconArr;

    /**
     * Only menu type 14 (float menu) builds anything; every other type returns without changes.
     */
    public void buildMenu(WidgetHolder holder) {
        // Keeps the application context rather than the activity itself.
        activityinstance = mainActivity.getApplicationContext();

        menuType = holder.getWp().getMenuType();
        switch (menuType) {

            case 14:
                //float menu

                Logger.d(TAG, "menu Type -> " + menuType);

                // Both arrays are parallel to holder.menuHolder, so index i always refers to the
                // same menu entry. An empty menuHolder gives empty arrays, yet the float menu is
                // still flagged as available.
                floatMenuToDisplay = new String[holder.menuHolder.length];
                floatMenuIconArr = new String[holder.menuHolder.length];

                for (int i = 0; i < floatMenuToDisplay.length; i++) {
                    floatMenuToDisplay[i] = holder.menuHolder[i].getName();
                    floatMenuIconArr[i] = ActivityManager.replaceIconName(holder.menuHolder[i].getIcon());
                }

                // The holder and both arrays are handed over before the availability flag is set.
                activityManager.setWidgetHolder(holder);
                activityManager.setFloatMenuToDisplay(floatMenuToDisplay);
                activityManager.setFloatMenuIconArr(floatMenuIconArr);
                activityManager.setFlotMenuAvail(true);

                break;
            default:
                break;

        }
    }

    public static String[] selIconArr;

    public static int nextEn = 0;
    public static View[] menuView = null;

    protected View.OnKeyListener KeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Left/right keys are consumed without any action
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Returning true consumes the event, so neither the list nor focus search reacts
                // to left or right.
                return true;
            }

            boolean flotMenu = false;
            try {

                // A non-empty icon name at the held position, or no plain list view, selects the
                // icon path driven by positionHold. If iconArr is null or positionHold is out of
                // range, the exception skips the listView check as well, and flotMenu stays false.
                if (iconArr[positionHold] != null && !iconArr[positionHold].equalsIgnoreCase("")) {
                    flotMenu = true;
                }
                if (listView == null) {
                    flotMenu = true;
                }
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (flotMenu) {
                            // Icon path: the menu entry of the focused widget is chosen by
                            // positionHold. The other path uses the list's selected row. Center
                            // ACTION_DOWN is consumed either way; its ACTION_UP falls through and
                            // returns false.
                            activityManager.handleActionIdEvt(activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder().getInitialfocus()].menuHolder[activityManager.getMWgt().positionHold], activityManager.getMWgt().positionHold, false);
                            return true;
                        } else {
                            activityManager.handleActionIdEvt(activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder().getInitialfocus()].menuHolder[activityManager.getMWgt().listView.getSelectedItemPosition()], listView.getSelectedItemPosition(), false);
                            return true;
                        }
                    }
                    return true;
                }
            } catch (Exception e) {
            }
            if (!flotMenu) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        resetSelectionBar();
                    } else {
                        // Pressing up on the first row, or with no selection (-1), keeps the
                        // highlight on row 0 and consumes the key so the list does not move.
                        if (listView.getSelectedItemPosition() <= 0) {
                            // The listener must be attached to a ListView backed by a
                            // CustomListAdapter. This cast is outside any try block.
                            ListView tmpText = (ListView) v;
                            CustomListAdapter c = (CustomListAdapter) tmpText.getAdapter();
                            CustomListView cview = c.getListview(0);

                            // A menu selection colour of 0 means none is configured, and black is
                            // used instead.
                            if (activityManager.getAppDetails().getMenuselbg() != 0x0) {
                                cview.setBackgroundColor(activityManager.getAppDetails().getMenuselbg());
                            } else {
                                cview.setBackgroundColor(Color.BLACK);
                            }
                            cview.invalidate();

                            // A missing widget or menu entry skips saving the other info without
                            // any error.
                            try {
                                activityManager.otherInfoSave(activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder().getInitialfocus()].menuHolder[0].getOtherinfo());
                            } catch (Exception e) {
                            }
                            return true;
                        } else {
                            resetSelectionBar();
                        }
                    }
                    // OnKeyListener runs before the ListView handles the key, so this records the
                    // position from before the move.
                    if (listView != null) {
                        activityManager.setMenuSelIdx(listView.getSelectedItemPosition());
                    }
                    try {
                        activityManager.otherInfoSave(activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder().getInitialfocus()].menuHolder[activityManager.getMenuSelIdx()].getOtherinfo());
                    } catch (Exception e) {
                    }
                }
                // Returning false lets the ListView move its own selection.
                return false;
            } else {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down passes 0 and up passes 1.
                        setDirection(0);
                    } else {
                        setDirection(1);
                    }
                    changeIcons();

                    ListView tmpText = (ListView) v;
                    CustomListAdapter c = (CustomListAdapter) tmpText.getAdapter();
                    CustomListView cview = c.getListview(positionHold);


                    // Uses positionHold as it stands after setDirection and changeIcons have run.
                    cview.setFocusImage(activityManager.getOb(), positionHold, false);

                    activityManager.setMenuSelIdx(positionHold);
                    try {

                        activityManager.otherInfoSave(activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder().getInitialfocus()].menuHolder[activityManager.getMenuSelIdx()].getOtherinfo());
                    } catch (Exception e) {
                    }
                    cview.invalidate();

                }
                // Returning false lets the ListView still process up and down after the icon
                // update.
                return false;
            }
        }
    };


    /**
     * Same child-counting scheme as OnHierarchyChangeListener below. The difference is that here
     * the focus image on the selected row is applied only when the focused widget's defaultSel is
     * 1.
     */
    protected ViewGroup.OnHierarchyChangeListener OnHierarchyCoverFlowChangeListener = new ViewGroup.OnHierarchyChangeListener() {
        @Override
        public void onChildViewRemoved(View parent, View child) {
        }

        @Override
        public void onChildViewAdded(View parent, View child) {
            activityManager.print("dev=====inside on hirearacy");

            String selectImg = "";
            // Once the selected row has been handled (nextEn reset to 0), later children are only
            // counted. viewid wraps to 0 after toDisplay.length children: with 4 items, it goes 1,
            // 2, 3, then 4 becomes 0.
            if (viewid > 0 && nextEn == 0) {
                viewid++;
                if (viewid == toDisplay.length) {
                    viewid = 0;
                }
                return;
            }
            statView = child;
            selectImg = selIconArr[0];
            if (nextEn == 0) {
                prevselposition = 0;
            } else {
                prevselposition = nextEn;
            }
            activityManager.print("dev====prev postion" + prevselposition);
            activityManager.print("dev====viewid" + viewid);
            // The child whose running index equals the chosen position gets the selected icon, or
            // the selection colour when it has no icon.
            if (menuEnable(prevselposition) && viewid == prevselposition) {
                selectImg = selIconArr[prevselposition];
                activityManager.print("dev===" + selectImg);
                if (selectImg != null) {
                    try {
                        ImageHolder imageHolder = (ImageHolder) activityManager.getScreenHolder().getImageData().get(selectImg);
                        if (imageHolder != null && imageHolder.imgArr != null) {
                            if (activityManager.getOb() != null) {
                                // The previous shared focus bitmap is recycled before the new one
                                // is decoded, so only one decoded copy is held. The old bitmap
                                // must not be drawn after this.
                                activityManager.getOb().recycle();
                                activityManager.setOb(null);
                                System.gc();
                            }
                            activityManager.setOb(BitmapFactory.decodeByteArray(imageHolder.imgArr, 0, imageHolder.imgArr.length));
                            if (activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder().getInitialfocus()].getWp().getDefaultSel() == 1) {
                                CustomListView cview = (CustomListView) menuView[prevselposition];
                                statView = menuView[prevselposition];
                                cview.setFocusImage(activityManager.getOb(), prevselposition, false);
                                cview.invalidate();
                            }
                        } else {
                            if (activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder().getInitialfocus()].getWp().getDefaultSel() == 1) {
                                CustomListView cview = (CustomListView) menuView[prevselposition];
                                statView = menuView[prevselposition];
                                cview.setFocusImage(activityManager.getOb(), prevselposition, false);
                                cview.invalidate();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (activityManager.getAppDetails().getMenuselbg() != 0x0) {
                        child.setBackgroundColor(activityManager.getAppDetails().getMenuselbg());
                    } else {
                        child.setBackgroundColor(Color.BLACK);
                    }
                }

                // Resetting nextEn sends every following child down the counting-only path at the
                // top.
                nextEn = 0;
                viewid++;
                return;
            }


            // Matches when the same row's view is added again one full pass later. For example,
            // with 5 items and position 2, this is when viewid is 7. The bitmap here is decoded
            // locally and not stored in activityManager.
            if (viewid == (prevselposition + toDisplay.length)) {

                selectImg = selIconArr[prevselposition];
                if (selectImg != null) {
                    Bitmap ob = null;
                    ImageHolder imageHolder = (ImageHolder) activityManager.getScreenHolder().getImageData().get(selectImg);
                    if (imageHolder != null && imageHolder.imgArr != null) {
                        ob = BitmapFactory.decodeByteArray(imageHolder.imgArr, 0, imageHolder.imgArr.length);
                        CustomListView cview = (CustomListView) child;
                        statView = child;
                        cview.setFocusImage(ob, prevselposition, false);
                        cview.invalidate();
                    } else {
                        CustomListView cview = (CustomListView) child;
                        statView = child;
                        cview.setFocusImage(null, prevselposition, false);
                        cview.invalidate();
                    }
                }
                if (viewid == 0) {
                    nextEn = 0;
                }
                viewid++;
                return;
            }
            try {
                // Any other child moves the target to the next enabled position. If that throws,
                // prevselposition keeps its value. If the result is 0, nextEn is 0 and the
                // following children take the counting path.
                prevselposition = checkNextEnabled();
            } catch (Exception e) {
            }
            nextEn = prevselposition;
            viewid++;
        }
    };

    /**
     * Called once per child added to the menu list. viewid is the running index of added children,
     * and nextEn is the position still waiting for its selection highlight.
     */
    protected ViewGroup.OnHierarchyChangeListener OnHierarchyChangeListener = new ViewGroup.OnHierarchyChangeListener() {
        @Override
        public void onChildViewRemoved(View parent, View child) {
        }

        @Override
        public void onChildViewAdded(View parent, View child) {
            String selectImg = "";
            // See the cover-flow listener: after the highlight is placed, children are only
            // counted, and viewid wraps to 0 at toDisplay.length.
            if (viewid > 0 && nextEn == 0) {
                viewid++;
                if (viewid == toDisplay.length) {
                    viewid = 0;
                }
                return;
            }
            statView = child;
            selectImg = selIconArr[0];
            if (nextEn == 0) {
                prevselposition = 0;
            } else {
                prevselposition = nextEn;
            }
            if (menuEnable(prevselposition) && viewid == prevselposition) {
                selectImg = selIconArr[prevselposition];

                if (selectImg != null) {
                    try {
                        ImageHolder imageHolder = (ImageHolder) activityManager.getScreenHolder().getImageData().get(selectImg);
                        if (imageHolder != null && imageHolder.imgArr != null) {
                            // The old shared bitmap is recycled before decoding the replacement,
                            // so one decoded focus image is held at a time.
                            if (activityManager.getOb() != null) {
                                activityManager.getOb().recycle();
                                activityManager.setOb(null);
                                System.gc();
                            }

                            activityManager.setOb(BitmapFactory.decodeByteArray(imageHolder.imgArr, 0, imageHolder.imgArr.length));
                            CustomListView cview = (CustomListView) menuView[prevselposition];
                            statView = menuView[prevselposition];
                            cview.setFocusImage(activityManager.getOb(), prevselposition, false);

                            cview.invalidate();


                        } else {

                            CustomListView cview = (CustomListView) menuView[prevselposition];
                            statView = menuView[prevselposition];
                            cview.setFocusImage(activityManager.getOb(), prevselposition, false);

                            cview.invalidate();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    if (activityManager.getAppDetails().getMenuselbg() != 0x0) {
                        child.setBackgroundColor(activityManager.getAppDetails().getMenuselbg());
                    } else {
                        child.setBackgroundColor(Color.BLACK);
                    }
                }

                nextEn = 0;
                viewid++;
                return;
            }


            // The same row's view arriving one full pass later gets a locally decoded focus image,
            // or null when none exists.
            if (viewid == (prevselposition + toDisplay.length)) {

                selectImg = selIconArr[prevselposition];
                if (selectImg != null) {
                    Bitmap ob = null;
                    ImageHolder imageHolder = (ImageHolder) activityManager.getScreenHolder().getImageData().get(selectImg);
                    if (imageHolder != null && imageHolder.imgArr != null) {
                        ob = BitmapFactory.decodeByteArray(imageHolder.imgArr, 0, imageHolder.imgArr.length);
                        CustomListView cview = (CustomListView) child;
                        statView = child;
                        cview.setFocusImage(ob, prevselposition, false);
                        cview.invalidate();
                    } else {
                        CustomListView cview = (CustomListView) child;
                        statView = child;
                        cview.setFocusImage(null, prevselposition, false);
                        cview.invalidate();
                    }
                }
                if (viewid == 0) {
                    nextEn = 0;
                }
                viewid++;
                return;
            }
            // Otherwise the next enabled position becomes the target. An exception leaves
            // prevselposition unchanged.
            try {
                prevselposition = checkNextEnabled();
            } catch (Exception e) {
            }
            nextEn = prevselposition;
            viewid++;
        }
    };


}
