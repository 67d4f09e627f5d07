/*
 * Holds a tooltip's text, position, size, colors, font and timing settings, most of which
 * setProperties fills in one pass from a "|"-separated string. Position and size values go to
 * Utility.getPercentageData together with the device width or height and the activity from the
 * ActivityManager given to the constructor. That manager therefore has to be present before
 * setProperties runs.
 */
package com.galdador.emkit.plugin.holder;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.utils.Utility;

public class ToolTipProperties {
	
	private String tipText="";
	private String tipProp="";
	private int tipX=0;
	private int tipY=0;
	private int tipW=0;
	private int tipH=0;
	private int tipBgClr=0;
	private int tipClr=16777215;
	private String fontType="";
	private int timerVal=0;
	private int displayMode=0;
	private int scrollMode=0;
	
	/**
	 * setProperties sets this true only when the eleventh value parses to 1, and false for any
	 * other eleventh value.
	 */
	private boolean useBg =false;
	
	
	private ActivityManager activityManager = null;

	
	public ToolTipProperties (ActivityManager activityManager) {
		this.activityManager = activityManager;
	}
	
	public ActivityManager getActivityManager() {
		return activityManager;
	}
	public int getDisplayMode() {
		return displayMode;
	}
	public String getFontType() {
		return fontType;
	}
	public int getScrollMode() {
		return scrollMode;
	}
	public int getTimerVal() {
		return timerVal;
	}
	public int getTipBgClr() {
		return tipBgClr;
	}
	public int getTipClr() {
		return tipClr;
	}
	public int getTipH() {
		return tipH;
	}
	public String getTipProp() {
		return tipProp;
	}
	public String getTipText() {
		return tipText;
	}
	public int getTipW() {
		return tipW;
	}
	public int getTipX() {
		return tipX;
	}
	public int getTipY() {
		return tipY;
	}
	public boolean isUseBg() {
		return useBg;
	}
	public void setActivityManager(ActivityManager activityManager) {
		this.activityManager = activityManager;
	}
	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}
	public void setFontType(String fontType) {
		this.fontType = fontType;
	}
	// Parses a "|"-terminated list of values; the position of each value selects the field it sets
	public void setProperties(String properties) {
		// i is the 1-based position of the current value and rises once per value, so values after
		// the eleventh are read but set nothing.
		int i=1;
		try{
			int intVal = 0;
			String eachProp="";
			
			String tipData = properties;
			// Input must end with "|": when the remaining text holds no "|", substring throws, the
			// empty catch swallows it, and fields set from earlier values stay set. A null string,
			// or a null activity manager at positions 1 to 4, stops parsing the same way.
			while(tipData.length()>0) {
				
				eachProp=tipData.substring(0,tipData.indexOf("|"));
				// Text with "~" marks intVal as -1, which case 7 takes as a font name; other text
				// without "%" is parsed as an integer.
				if(eachProp.indexOf("~")==-1){
					if(eachProp.indexOf("%") == -1){
						intVal = Utility.getIntVal(eachProp);
					}
				}else {
					intVal=-1;
				}
					
				tipData=tipData.substring(tipData.indexOf("|")+1);
				
				
				// Example tail after the four position values: "0|255|~f|5|1|0|1|" fills
				// background and text color, then font type "~f" with its tilde kept, then timer,
				// display and scroll mode, and finally useBg from the last value.
				switch (i) {
					case 1:
						// Positions 1 to 4 pass the raw text, not intVal, so they don't depend on
						// the integer parse above.
						tipX = Utility.getPercentageData(eachProp,Utility.getDEVICE_WIDTH(),activityManager.getActivity());
						break;
					case 2:
						tipY = Utility.getPercentageData(eachProp,Utility.getDEVICE_HEIGHT(),activityManager.getActivity());
						break;
					case 3:
						tipW = Utility.getPercentageData(eachProp,Utility.getDEVICE_WIDTH(),activityManager.getActivity());
						break;
					case 4:
						tipH = Utility.getPercentageData(eachProp,Utility.getDEVICE_HEIGHT(),activityManager.getActivity());
						break;
					case 5:
						tipBgClr = intVal;
						break;
					case 6:
						tipClr = intVal;
						break;
					case 7:	
						if(intVal == -1)
							fontType = eachProp;
						break;
					case 8:
						timerVal = intVal;
						break;
					case 9:
						displayMode = intVal;
						break;
					case 10:
						scrollMode = intVal;
						break;
					case 11:
						if(intVal == 1)
							useBg = true;
						else
							useBg = false;
						break;
				}
				i++;
			}
		}catch(Exception e){
			
		}
	}
	public void setScrollMode(int scrollMode) {
		this.scrollMode = scrollMode;
	}
	public void setTimerVal(int timerVal) {
		this.timerVal = timerVal;
	}
	public void setTipBgClr(int tipBgClr) {
		this.tipBgClr = tipBgClr;
	}
	public void setTipClr(int tipClr) {
		this.tipClr = tipClr;
	}
	public void setTipH(int tipH) {
		this.tipH = tipH;
	}
	public void setTipProp(String tipProp) {
		this.tipProp = tipProp;
	}
	public void setTipText(String tipText) {
		this.tipText = tipText;
	}
	public void setTipW(int tipW) {
		this.tipW = tipW;
	}
	public void setTipX(int tipX) {
		this.tipX = tipX;
	}
	public void setTipY(int tipY) {
		this.tipY = tipY;
	}
	public void setUseBg(boolean useBg) {
		this.useBg = useBg;
	}
	
}
