/*
 * Builds a tabbed page switcher: a row of image buttons sits above a container that shows one page
 * view at a time. getTabView must run first, because it creates the buttons and the container that
 * switchTabView later reuses. Each button's id is its index, which ties it to the same position in
 * the page list and the icon list. A click gives the clicked tab its focused icon, gives every
 * other tab its plain icon, and swaps the matching page into the container.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.utils.Utility;

import java.util.ArrayList;

public class TabMenuWidget {

    private final String TAG = getClass().getSimpleName();

    private Activity mainActivity;
    private ActivityManager activityManager;
    private final WidgetHolder bodyLevelwidgetHolder;
    private final ArrayList<View> viewList;
     private ArrayList<GridMenuWidget> gridMenuList;
    private final ArrayList<String> iconList;

     LinearLayout TabHeaderLayout;
    private LinearLayout outerTablayout;
    private RelativeLayout relativeLayout;
    private ViewPager viewPager;

     private int x_pos = 0; // from left
    private int y_pos = 0; // from top
    private int width = 0;
    private int height = 0;
    private int dx_origin = 0;
    private String iconName;
    /**
     * getTabView fills one slot per page in viewList, so index i is both the tab position and the
     * id given to that button.
     */
    private ImageButton[] tabButton = new ImageButton[10];
    private int screenid;

    public TabMenuWidget(Activity mainActivity, ActivityManager activityManager,
                         WidgetHolder bodyLevelwidgetHolder,  ArrayList<View> viewGroups,  ArrayList<GridMenuWidget> gridMenuList,  ArrayList<String> iconList) {
        this.mainActivity = mainActivity;
        this.activityManager = activityManager;
        this.bodyLevelwidgetHolder = bodyLevelwidgetHolder;
        viewList = viewGroups;
        this.gridMenuList =gridMenuList;
        this.iconList = iconList;
    }

    /**
     * Position and size stay 0 when the holder has no properties, so the outer padding and the
     * page's layout size are then 0. The initial focus value must be a valid index into viewList,
     * because the page at that index is the first one shown.
     */
    public LinearLayout getTabView() {

        if (bodyLevelwidgetHolder.getProperties() != null) {

            x_pos = bodyLevelwidgetHolder.getWp().getX();
            y_pos = bodyLevelwidgetHolder.getWp().getY();
            width = bodyLevelwidgetHolder.getWp().getWidth();
            height = bodyLevelwidgetHolder.getWp().getHeight();
        }

        outerTablayout = new LinearLayout(mainActivity);
        TabHeaderLayout = new LinearLayout(mainActivity);

        int intialFocus = Utility.getIntVal(bodyLevelwidgetHolder.getInitialfocus());
        for (int i = 0; i < viewList.size(); i++) {
            tabButton[i] = new ImageButton(mainActivity.getApplicationContext());

            // The focused tab's icon name first passes through Utility.getOnImageIcons; the other
            // tabs use their plain name. Both names go through activityManager.replaceIconName
            // before the resource lookup.
            if (intialFocus == i) {
                tabButton[i].setBackgroundResource(Utility.getresourceId(activityManager.replaceIconName(Utility.getOnImageIcons(iconList.get(i))),mainActivity));
            } else {
                tabButton[i].setBackgroundResource(Utility.getresourceId(activityManager.replaceIconName(iconList.get(i)),mainActivity));
            }
            // The id is the tab index, and switchTabView reads it back to pick the page and the
            // icon.
            tabButton[i].setId(i);
            tabButton[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switchTabView(view);
                }
            });
            // Each button is sized by the holder's advW and advH, not by the widget's width and
            // height.
            TabHeaderLayout.addView(tabButton[i], bodyLevelwidgetHolder.getWp().getAdvW(), bodyLevelwidgetHolder.getWp().getAdvH());
            Logger.d(TAG, "tab view ");
        }

        // Padding offsets the whole tab block by the configured x and y inside the outer layout.
        outerTablayout.setPadding(x_pos, y_pos, 0, 0);
        RelativeLayout.LayoutParams page_layoutParams = new RelativeLayout.LayoutParams(width, height);
        outerTablayout.setOrientation(LinearLayout.VERTICAL);
        outerTablayout.addView(TabHeaderLayout);

        relativeLayout = new RelativeLayout(mainActivity);
        relativeLayout.addView(viewList.get(intialFocus), page_layoutParams);
        outerTablayout.addView(relativeLayout);

        return outerTablayout;
    }


    /**
     * Relies on getTabView having created the buttons and the container. Walking all tabs restyles
     * the clicked one as focused and resets every other one. An id outside the tab range resets
     * all icons and leaves the shown page unchanged.
     */
    public void switchTabView(final View view) {

        int id = view.getId();

        for (int i = 0; i < viewList.size(); i++) {
            if (id == i) {
                //switch image and show the selected page
                tabButton[i].setBackgroundResource(Utility.getresourceId(activityManager.replaceIconName(Utility.getOnImageIcons(iconList.get(i))),mainActivity));
                // Clearing first detaches the page shown before. A view can have only one parent,
                // and the next page is added right after.
                relativeLayout.removeAllViews();
                RelativeLayout.LayoutParams page_layoutParams = new RelativeLayout.LayoutParams(width, height);
                relativeLayout.addView(viewList.get(i), page_layoutParams);
                // Requests a redraw of the container after the swap.
                relativeLayout.invalidate();
            } else {
                tabButton[i].setBackgroundResource(Utility.getresourceId(activityManager.replaceIconName(iconList.get(i)),mainActivity));
            }
        }
    }
}
