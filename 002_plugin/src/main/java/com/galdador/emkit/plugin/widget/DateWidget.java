/*
 * Builds a DatePicker for a widget and tracks the date the user picks. dateScreen places the
 * picker using padding from the widget's portrait or landscape placement, starts it at yesterday's
 * day and month, moved back by the app's minimum age in years, and disables the picker's inner
 * text views. The listener copies each change into static fields, which getSelectedDate turns into
 * a day number through getDays. Because those fields are static, every instance shares the last
 * date set by any picker.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.galdador.emkit.plugin.external.ActivityManager;

import java.util.Calendar;

/**
 * This class is responsible for creating a calendar view.
 */
public class DateWidget {
	/**
	 * Yesterday's date from the calendar, with 0-based months as Calendar uses them.
	 */
	public static int curYear = 0;
	public static int curMonth = 0;
	public static int curDay = 0;
	
	/**
	 * The date currently selected in the picker; all three stay 0 until dateScreen or the listener
	 * sets them.
	 */
	public static int newYear = 0;
	public static int newMonth = 0;
	public static int newDay = 0;
	
	private DatePicker dp;
    public int x_pos = 0,y_pos = 0;
    public int width = 0, height =0;
	
	private ActivityManager activityManager=null;
	private Activity mainActivity=null;
	public DateWidget(ActivityManager activityManager){	
	
		this.activityManager=activityManager;
		mainActivity=this.activityManager.getActivity();
	
	}
public View dateScreen(final int i){
		
		
		dp=new DatePicker(mainActivity.getApplicationContext());
			

	
	try{
		
		if(activityManager.getOrientation()==1){
		x_pos = activityManager.getScreenHolder().widgetHolder[i].getWp().getX();
		y_pos = activityManager.getScreenHolder().widgetHolder[i].getWp().getY();
		width = activityManager.getScreenHolder().widgetHolder[i].getWp().getWidth();
		height= activityManager.getScreenHolder().widgetHolder[i].getWp().getHeight();
		}
		else
		{
		x_pos = activityManager.getScreenHolder().widgetHolder[i].getLwp().getX();
		y_pos = activityManager.getScreenHolder().widgetHolder[i].getLwp().getY();
		width = activityManager.getScreenHolder().widgetHolder[i].getLwp().getWidth();
		height= activityManager.getScreenHolder().widgetHolder[i].getLwp().getHeight();
		
		}
		// Width and height are passed as right and bottom padding, not as a size.
		dp.setPadding(x_pos,y_pos,width,height);
	
		Calendar cal=Calendar.getInstance();
		
		curYear= cal.get(Calendar.YEAR);
		curMonth=cal.get(Calendar.MONTH);
		// Subtracting one gives yesterday; on the first of a month it gives 0 and the block below
		// moves back one month.
		curDay=cal.get(Calendar.DAY_OF_MONTH)-1;
		if(curDay==0)
		{
			// For example, on the first of March this gives month 1 (February), and the switch
			// sets day 29 when the year divides by 4 and 28 otherwise.
			curMonth=cal.get(Calendar.MONTH)-1;
			// on the first of January the previous day is in December of the previous year
			if(curMonth<0)
			{
				curMonth=11;
				curYear--;
			}
			switch(curMonth)
			{
			case 0:
			curDay=31;
			break;
			case 1: 
			if(curYear % 4 == 0)
				curDay=29;	
			else
				curDay=28;
			break;
			case 2:
			curDay=31;
			break;
			case 3:
			curDay=30;
			break;
			case 4:
			curDay=31;
			break;
			case 5:
			curDay=30;
			break;
			case 6:
			curDay=31;
			break;
			case 7:
			curDay=31;
			break;
			case 8:
			curDay=30;
			break;
			case 9:
			curDay=31;
			break;
			case 10:
			curDay=30;
			break;
			case 11:
			curDay=31;
			break;
			
			}
			}
		activityManager.print("day===================)))))   "+curDay);
		activityManager.print("month===================)))))   "
				+curMonth);
		// With a minimum age of 18, the picker opens 18 years before yesterday's year, and that is
		// also the selection until the user changes it.
		newYear= curYear -activityManager.getAppDetails().getMin_age();
		newMonth= curMonth;
		newDay=curDay;
		
		dp.init(curYear-activityManager.getAppDetails().getMin_age(), curMonth, curDay, onDtChListener);
	}
	catch(Exception e){
		activityManager
		.print("Exception in dateScreen()=======   ");
		e.printStackTrace();
	}
	setDisabledTextViews(dp);
	return dp;
	}
// converts a year, month and day into a day count
public int getDays(int dateyear, int datemonth, int dateday)
{
	int y = dateyear;
	int m = datemonth;
	int d = dateday - 678882;
	d += y / 400 * 146097;
	y %= 400;
	// Months are rebased so the counting year starts at month 2; January (0) becomes 10 of the
	// year before and adds (10*306+5)/10 = 306 days below.
	if (m >= 2)
		m -= 2;
	else
	{
		m += 10;
		y--;
	}
	y += m / 12;
	m %= 12;
	if (m < 0)
	{
		m += 12;
		y--;
	}
	d += (m * 306 + 5) / 10;
	d += y / 400 * 146097;
	y %= 400;
	// A negative year remainder is moved up by 400 and the day count lowered to match, so the
	// steps below only see years from 0 to 399.
	if (y < 0)
	{
		y += 400;
		d -= 146097;
	}
	// The remaining years are counted as single years (y & 3), then four-year groups modulo 25,
	// then century groups from y / 25.
	d += (y & 3) * 365;
	y >>= 2;
	d += y % 25 * 1461;
	return d + (y / 25 & 3) * 36524;
}

public int getSelectedDate()
{
	int todays_date;
	// Reflects whatever the listener last stored, or the starting date set by dateScreen if the
	// user made no change.
	todays_date=getDays(newYear, newMonth, newDay);
	return todays_date;
}
/**
 * Recurses through nested groups so every TextView at any depth, including editable ones, is
 * disabled and made unfocusable.
 */
private void setDisabledTextViews(ViewGroup dp)
{
    int n = dp.getChildCount();
    for (int x = 0; x<n; x++)
    {
        View v = dp.getChildAt(x);

        if(v instanceof TextView)
        {
            v.setEnabled(false);
            v.setFocusable(false);
        }

        else if (v instanceof ViewGroup)
        setDisabledTextViews((ViewGroup) v);
    }
}
private DatePicker.OnDateChangedListener onDtChListener = new DatePicker.OnDateChangedListener() {
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		newYear= year;
		newMonth= monthOfYear;
		newDay=dayOfMonth;
	}
};

}
