/*
 * Builds a checkbox for one widget entry of the current screen and keeps a data-dictionary
 * variable in step with whether it is checked. The checkbox sits in a RelativeLayout that is
 * padded to the widget's position. displayCheckBox reads the position and the column key from the
 * ActivityManager's screen holder, sets the starting state from the dictionary, and attaches a
 * listener. On each toggle the listener writes "ON" or "OFF", then acts on a menu entry or opens a
 * sub-screen, and finally handles the widget's own action id 41.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.holder.WidgetHolder;

public class CheckBoxWidget extends CheckBox {
    public static CheckBox checkBox = null;
    private static final int UNCHECKED_STATE = 0;
    private static final int CHECKED_STATE = 1;

    private int x_pos = 0, y_pos = 0;
    int MAX_CHAR = 0;

    private Context context;
    private ActivityManager activityManager = null;
    private Activity mainActivity = null;
    int multiFlag = 0;

    private int cols = 0;
    /**
     * The activity is fetched from the manager here, so the manager must already hold one; the
     * checkbox is later built on that activity, not on context.
     */
    public CheckBoxWidget(Context context, ActivityManager objActivityManager) {
        super(context);
        this.context = context;
        activityManager = objActivityManager;
        mainActivity = activityManager.getActivity();
    }
    /**
     * i indexes widgetHolder of the current screen; a bad index throws inside the try, is printed,
     * and an empty layout is returned.
     */
    public RelativeLayout displayCheckBox(int i) {
        RelativeLayout tblLay = new RelativeLayout(context);
        try
        {
            // Orientations 2 and 4 use the landscape widget position
            if (activityManager.getOrientation() == 2
                    || activityManager.getOrientation() == 4) {

                x_pos = activityManager.getScreenHolder().widgetHolder[i].getLwp().getX();
                y_pos = activityManager.getScreenHolder().widgetHolder[i].getLwp().getY();
                // cols is not a layout count here: it becomes the dictionary variable name, e.g.
                // cols 7 reads and writes variable "7".
                cols = activityManager.getScreenHolder().widgetHolder[i].getCols();

            } else {
                x_pos=activityManager.getScreenHolder().widgetHolder[i].getWp().getX();
                y_pos = activityManager.getScreenHolder().widgetHolder[i].getWp().getY();
                cols = activityManager.getScreenHolder().widgetHolder[i].getCols();
            }

            // Left and top padding offsets the checkbox by x_pos and y_pos inside the layout.
            tblLay.setPadding(x_pos,y_pos,0,0);

            // This local shadows the static checkBox field, which this method leaves unchanged.
            final CheckBox checkBox = new CheckBox(mainActivity);
            if (activityManager.getScreenHolder().widgetHolder[i].getWp().getMenuType() == 1)checkBox.setButtonDrawable(R.drawable.checkbox);
            cols = activityManager.getScreenHolder().widgetHolder[i].getCols();
            String chkcols =activityManager.getDataDicitionary().getVariable(cols+"");
            // Only an explicit "OFF", in any letter case, unchecks; a missing variable (null) or
            // any other value starts checked. The state is set before the listener is attached, so
            // it does not trigger a write.
            if(chkcols!=null&&chkcols.equalsIgnoreCase("OFF")){
                checkBox.setChecked(false);
            }else{
                checkBox.setChecked(true);
            }
            final int index = i;
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if(isChecked){
                        activityManager.updateDataDic(cols+"",1,"ON");
                        // Since length() is never negative, any non-null other info is saved.
                        if (activityManager.getScreenHolder().widgetHolder[index].getOtherinfo()!=null&&activityManager.getScreenHolder().widgetHolder[index].getOtherinfo().length() >=0) {
                            //Save OtherInfo
                            activityManager.otherInfoSave(activityManager.getScreenHolder().widgetHolder[index].getOtherinfo());
                        }
                    }
                    else{
                        activityManager.updateDataDic(cols+"",1,"OFF");
                    }
                    WidgetHolder checkwidget = activityManager.getScreenHolder().widgetHolder[index];
                    if (isChecked) {
                        // With menu items, the entry at index 0 serves the checked state and the
                        // entry at index 1 the unchecked state. Without items, a nonzero subsid
                        // stores the widget's data and builds that screen.
                        if (checkwidget.getNoofitems() > 0) {
                            if(checkwidget.menuHolder[0]!=null){
                                activityManager.otherInfoSave(checkwidget.menuHolder[0].getOtherinfo());
                            if(checkwidget.menuHolder[0].getAction_id()==41){
                                activityManager.handleActionIdEvt(checkwidget.menuHolder[0],0,false);
                            }
                            }
                        } else if (checkwidget.getSubsid() != 0) {
                            activityManager.storeData(checkwidget);
                            activityManager.buildScreen(checkwidget.getSubsid(), null, null);
                        }
                    } else {
                        if (checkwidget.getNoofitems() > 0) {
                            if(checkwidget.menuHolder[1]!=null){
                                activityManager.otherInfoSave(checkwidget.menuHolder[1].getOtherinfo());
                                if(checkwidget.menuHolder[1].getAction_id()==41){
                                    activityManager.handleActionIdEvt(checkwidget.menuHolder[1], 1, false);
                                }

                            }
                        } else if (checkwidget.getSubsid() !=0) {
                            activityManager.storeData(checkwidget);
                            activityManager.buildScreen(checkwidget.getSubsid(), null, null);
                        }
                    }

                    // This runs after the state-specific handling for both checked and unchecked
                    // toggles.
                    if (checkwidget.getAction_id() == 41) {
                        activityManager.handleActionIdEvt(checkwidget, index, false);
                    }
                }
            });

            // Menu type 1 adds the checkbox with wrap-content sizing; other types use the default
            // parameters.
            if (activityManager.getScreenHolder().widgetHolder[i].getWp().getMenuType() == 1) {
                tblLay.addView(checkBox, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            } else {
                tblLay.addView(checkBox);
            }
        }
        catch(Exception exception){
            exception.printStackTrace();
        }
        return tblLay;
    }
}
