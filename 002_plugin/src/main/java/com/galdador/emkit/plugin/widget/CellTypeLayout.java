/*
 * Builds the overlay for a numbered cell type by looking up that type's widget list in the app
 * layout details and building each widget into itself through MenuWidget.buildUI. getLayout
 * returns this same view, now filled with children.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.holder.AppDetails;
import com.galdador.emkit.plugin.holder.CellTypeHolder;
import com.galdador.emkit.plugin.holder.WidgetHolder;

public class CellTypeLayout extends RelativeLayout {

	private int cellType;
	private Activity mainActivity;

	public CellTypeLayout(int cellType, Activity activity) {
		super(activity);
		this.cellType = cellType;
		this.mainActivity = activity;
		setPadding(0, 0, 0, 0);
		layout(0, 0, 0, 0);
	}
	
	public ViewGroup getLayout() {
		
		
		// Reads the layout details from the ActivityManager singleton, not from any manager held
		// by the caller.
		final ActivityManager manager = ActivityManager.getInstance();
		
		AppDetails appDeatils = manager.getAppDetails();
		CellTypeHolder cellTypeHolder = null;
				
		// Cell types are one-based: type 3 reads cellTypeHolder[2]. A type above the array length
		// throws ArrayIndexOutOfBoundsException.
		if(cellType != 0) {
			  // fetch the cellType layout and construct the ui	
			  cellTypeHolder = appDeatils.layoutHolder.cellTypeHolder[cellType-1];
		
				int noOfitems = cellTypeHolder.widgetHolder.length;
				WidgetHolder wh;
				for (int m = 0; m < noOfitems; m++) {

					wh = cellTypeHolder.widgetHolder[m];

					// Widgets are built in array order into this layout, so later ones are added
					// after earlier ones.
					MenuWidget.buildUI(wh, this, mainActivity, manager, null, 1, null);
				}
		}
		
		return this;
	}

}
