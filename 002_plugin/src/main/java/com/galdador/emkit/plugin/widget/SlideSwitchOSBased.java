/*
 * Builds an on/off control bound to the data dictionary variable named by the widget's column
 * number. It uses a Switch on ICE_CREAM_SANDWICH or later and a ToggleButton otherwise, placed by
 * padding inside a RelativeLayout. Toggling writes "1" or "0" back to the dictionary and fires the
 * matching menu action when one exists.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Switch;
import android.widget.ToggleButton;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.holder.WidgetHolder;

public class SlideSwitchOSBased
{
	/**
	 * Whether the platform provides a Switch widget; otherwise a ToggleButton is used.
	 */
	private static boolean SWITCH_IMPLEMENTED = false;
	
	/**
	 * Runs once when the class loads, so every instance uses the same control type.
	 */
	static
	{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			SWITCH_IMPLEMENTED = true;
		}
	}
	
	public View getView(final WidgetHolder widgetHolder, final Activity mainactivity,
			final ActivityManager actMgr)
	{
		// Landscape or orientation value 4 read the Lwp geometry, and every other orientation
		// reads Wp.
		int xpos, ypos;
		int width, height;

		// Setting values based on orientation
		if (actMgr.getOrientation() == Configuration.ORIENTATION_LANDSCAPE
				|| actMgr.getOrientation() == 4)
		{
			xpos = widgetHolder.getLwp().getX();
			ypos = widgetHolder.getLwp().getY();
			width = widgetHolder.getLwp().getWidth();
			height = widgetHolder.getLwp().getHeight();
		}
		else
		{
			xpos = widgetHolder.getWp().getX();
			ypos = widgetHolder.getWp().getY();
			width = widgetHolder.getWp().getWidth();
			height = widgetHolder.getWp().getHeight();
		}

		RelativeLayout relativeLayout = new RelativeLayout(mainactivity);
		// The widget's position becomes left and top padding, and the control sits at the layout's
		// top-left.
		relativeLayout.setPadding(xpos, ypos, 0, 0);

		final CompoundButton slider;
		if(SWITCH_IMPLEMENTED)
		{
			slider = new Switch(mainactivity.getApplicationContext());
		}
		else
		{
			slider = new ToggleButton(mainactivity.getApplicationContext());
		}
		
		final String colValue = "" + widgetHolder.getCols();
		// Starts checked only when the variable equals "1". Any other value, or none, leaves it
		// unchecked.
		slider.setChecked("1".equals(actMgr.getDataDicitionary().getVariable(colValue)));
		slider.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Checked maps to 1 and unchecked to 0. The value is stored as a string under the
				// column key.
				int state = slider.isChecked() ? 1 : 0;
				ActivityManager.updateDataDic(colValue, 1, ""
						+ state);
				// menuHolder[0] is the off action and menuHolder[1] the on action. With a single
				// entry only unchecking fires, and with null nothing fires.
				if(widgetHolder.menuHolder!= null && widgetHolder.menuHolder.length >= state + 1)
				{
					actMgr.handleActionIdEvt(widgetHolder.menuHolder[state],
							state, isChecked);
				}
			}
		});

		LayoutParams newParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		relativeLayout.addView(slider, newParams);
		return relativeLayout;
	}
}
