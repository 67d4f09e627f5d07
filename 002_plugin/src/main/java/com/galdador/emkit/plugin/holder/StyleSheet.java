/*
 * Holds one style entry: text and colour settings, a text box position and size, and soft key
 * colours, font and left/right box geometry. Three parsers fill these from pipe-separated strings,
 * where every value, including the last, ends with "|" and its position picks the target field.
 * Position and size values go through Utility.getPercentageData with the device width or height
 * and the Activity from the ActivityManager given to the constructor. Two parsers swallow
 * exceptions silently, so a bad string keeps the fields already set and leaves the rest unchanged.
 */
package com.galdador.emkit.plugin.holder;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.utils.Utility;

/**
 * Contains id,graphics  ,text ,txtclr,fntType ,displayType,txtAlign,skyinfo,x,y,width,height,bgType,borderPixel,
 *   textclr,bgclr,borderclr,skbgclr,sktextclr,fonttype,usebg,useposition,leftx,lefty,leftw,lefth,rightx,righty,rightw,righth
 *
 */
public class StyleSheet 
{
	private int id=0;
	private String graphics="";
	private String text="";
	/**
	 * txtclr and fntType are strings kept apart from the int textclr and fonttype; the parsers
	 * write only the int fields.
	 */
	private String txtclr="";
	private String fntType="";
	private int displayType=0;
	/**
	 * The only numeric field with a non-zero default; setTxtAlign replaces it.
	 */
	private int txtAlign=2; 
	private String skyinfo="";
	private int x=0;
	private int y=0;
	private int width=0;
	private int height=0;
	private int bgType=0;
	private int borderPixel=0;
	private int textclr=0;
	private int bgclr=0;
	private int borderclr=0;
	private int skbgclr=0;
	private int sktextclr=0;
	private int fonttype=0;
	private int usebg=0;
	private int useposition=0;
	private int leftx=0;
	private int lefty=0;
	private int leftw=0;
	private int lefth=0;
	private int rightx=0;
	private int righty=0;
	private int rightw=0;
	private int righth=0;
	/**
	 * The geometry slots of setSKProperties and setTextPositionProperties call getActivity on
	 * this. If it is null, the first such slot throws and the swallowed exception ends that parse.
	 */
	private ActivityManager activityManager=null;
	
	public StyleSheet(ActivityManager activityManager)
	{
		this.activityManager=activityManager;
	}

	public ActivityManager getActivityManager() {
		return activityManager;
	}
	
	public int getBgclr() {
		return bgclr;
	}
	public int getBgType() {
		return bgType;
	}
	public int getBorderclr() {
		return borderclr;
	}
	
	public int getBorderPixel() {
		return borderPixel;
	}
	public int getDisplayType() {
		return displayType;
	}
	public String getFntType() {
		return fntType;
	}
	public int getFonttype() {
		return fonttype;
	}
	public String getGraphics() {
		return graphics;
	}
	public int getHeight() {
		return height;
	}
	
	public int getId() {
		return id;
	}
	public int getLefth() {
		return lefth;
	}
	public int getLeftw() {
		return leftw;
	}
	public int getLeftx() {
		return leftx;
	}
	public int getLefty() {
		return lefty;
	}
	
	
	public int getRighth() {
		return righth;
	}
	public int getRightw() {
		return rightw;
	}
	public int getRightx() {
		return rightx;
	}
	public int getRighty() {
		return righty;
	}
	public int getSkbgclr() {
		return skbgclr;
	}
	public int getSktextclr() {
		return sktextclr;
	}
	public String getSkyinfo() {
		return skyinfo;
	}
	public String getText() {
		return text;
	}
	public int getTextclr() {
		return textclr;
	}

	public int getTxtAlign() {
		return txtAlign;
	}
	public String getTxtclr() {
		return txtclr;
	}
	public int getUsebg() {
		return usebg;
	}
	public int getUseposition() {
		return useposition;
	}
	public int getWidth() {
		return width;
	}
	public int getX() {
		return x;
	}
	public int getY() {
		return y;
	}
	public void setActivityManager(ActivityManager activityManager) {
		this.activityManager = activityManager;
	}
	public void setBgclr(int bgclr) {
		this.bgclr = bgclr;
	}
	public void setBgType(int bgType) {
		this.bgType = bgType;
	}
	public void setBorderclr(int borderclr) {
		this.borderclr = borderclr;
	}
	public void setBorderPixel(int borderPixel) {
		this.borderPixel = borderPixel;
	}
	public void setDisplayType(int displayType) {
		this.displayType = displayType;
	}
	public void setFntType(String fntType) {
		this.fntType = fntType;
	}
	public void setFonttype(int fonttype) {
		this.fonttype = fonttype;
	}

	public void setGraphics(String graphics) {
		this.graphics = graphics;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLefth(int lefth) {
		this.lefth = lefth;
	}

	public void setLeftw(int leftw) {
		this.leftw = leftw;
	}

	public void setLeftx(int leftx) {
		this.leftx = leftx;
	}

	public void setLefty(int lefty) {
		this.lefty = lefty;
	}

	public void setRighth(int righth) {
		this.righth = righth;
	}

	public void setRightw(int rightw) {
		this.rightw = rightw;
	}

	public void setRightx(int rightx) {
		this.rightx = rightx;
	}

	public void setRighty(int righty) {
		this.righty = righty;
	}

	public void setSkbgclr(int skbgclr) {
		this.skbgclr = skbgclr;
	}

	/**
	 * Parses the "|"-separated soft key properties.
	 * @param prop
	 */
	public void setSKProperties(String prop) 
	{
		try
		{
			// i is the 1-based slot number; tokens past slot 13 are read and dropped.
			int i=1;
			String tmp=null;
			int tmpInt=0;
			// Each pass cuts off one token up to the next "|". If the last token has no "|",
			// indexOf returns -1 and substring throws, and the empty catch ends parsing with
			// earlier fields kept. A null prop throws at once and changes nothing.
			while(prop.length()>0)
			{
				tmp = prop.substring(0, prop.indexOf("|"));
				// A token containing "~" becomes -1 for the integer slots 1 to 5; plain tokens go
				// through Utility.getIntVal.
				if(tmp.indexOf("~")==-1)
				{
					if(tmp.indexOf("%")==-1)
						tmpInt=Utility.getIntVal(tmp);
				}
				else
					tmpInt=-1;
				prop=prop.substring(prop.indexOf("|")+1);
				// Example: "1|2|3|0|1|10|20|30|40|50|60|70|80|" fills skbgclr, sktextclr,
				// fonttype, usebg and useposition from the first five tokens. The next eight fill
				// leftx, lefty, leftw, lefth, rightx, righty, rightw and righth, with x and width
				// scaled against device width and y and height against device height.
				switch(i)
				{
					case 1: skbgclr=tmpInt;break;
					case 2: sktextclr=tmpInt;break;
					case 3: fonttype=tmpInt;break;
					case 4: usebg=tmpInt;break;
					case 5: useposition=tmpInt;break;
					// Slots 6 to 13 ignore tmpInt and pass the raw token, "~" or "%" included, to
					// getPercentageData.
					case 6: leftx=Utility.getPercentageData(tmp, Utility.getDEVICE_WIDTH(),activityManager.getActivity());break;
					case 7: lefty=Utility.getPercentageData(tmp, Utility.getDEVICE_HEIGHT(),activityManager.getActivity());break;
					case 8: leftw=Utility.getPercentageData(tmp, Utility.getDEVICE_WIDTH(),activityManager.getActivity());break;
					case 9: lefth=Utility.getPercentageData(tmp, Utility.getDEVICE_HEIGHT(),activityManager.getActivity());break;
					case 10: rightx=Utility.getPercentageData(tmp, Utility.getDEVICE_WIDTH(),activityManager.getActivity());break;
					case 11: righty=Utility.getPercentageData(tmp, Utility.getDEVICE_HEIGHT(),activityManager.getActivity());break;
					case 12: rightw=Utility.getPercentageData(tmp, Utility.getDEVICE_WIDTH(),activityManager.getActivity());break;
					case 13: righth=Utility.getPercentageData(tmp, Utility.getDEVICE_HEIGHT(),activityManager.getActivity());break;
				}
				i++;
			}
		}
		catch (Exception e) 
		{
		}	
	}

	public void setSktextclr(int sktextclr) {
		this.sktextclr = sktextclr;
	}
	
	public void setSkyinfo(String skyinfo) {
		this.skyinfo = skyinfo;
	}

	public void setText(String text) {
		this.text = text;
	}
	public void setTextclr(int textclr) {
		this.textclr = textclr;
	}

	/**
	 * For Text & bg color
	 * @param pro
	 */
	public void setTextColorProperties(String pro)
	{
		int i=1;
		String tmp=null;
		int hexColor = 0;
		
		try 
		{
			// Null input leaves all three colours unchanged. Unlike the other two parsers, a
			// failure here prints its stack trace instead of being dropped silently.
			if(pro!=null)
			{
			while(pro.length()>0)
			{
				tmp = pro.substring(0, pro.indexOf("|"));
				// Reset for each token, so an empty token, as in "FF0000||", sets that slot to 0
				// instead of carrying the previous colour.
				hexColor = 0;
				if(tmp!=null && !tmp.equals(""))
				{
					// Plain hex with no prefix or "#": "FF0000" gives 16711680. Values above
					// 7FFFFFFF, such as "FF000000", overflow int and throw, which ends parsing
					// after the slots already set.
					hexColor=Integer.parseInt(tmp,16);
				}	
				pro=pro.substring(pro.indexOf("|") + 1);
				// Example: "FF0000|00FF00||" sets textclr to 0xFF0000, bgclr to 0x00FF00 and
				// borderclr to 0; tokens after the third are consumed and ignored.
				switch (i) {

				case 1:
					textclr = hexColor;
					break;
				case 2:
					bgclr = hexColor;
					break;
				
				case 3:
					borderclr = hexColor;
					break;
				}
				i++;
			}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

	}

	/**
	 * For splitIntoTextProperties for position ,height ,width
	 * @param pro
	 */
	public void setTextPositionProperties(String pro) 
	{
		try
		{
			int i=1;
			String tmp=null;
			int tmpInt=0;
			// Uses the same "|"-terminated format as setSKProperties: a missing final "|" or a
			// null pro ends parsing quietly, keeping the fields already set.
			while(pro.length()>0)
			{
				tmp=pro.substring(0, pro.indexOf("|"));
				if(tmp.indexOf("~")==-1)
				{
					if(tmp.indexOf("%")==-1)
						tmpInt=Utility.getIntVal(tmp);
				}
				else
					tmpInt=-1;
				pro=pro.substring(pro.indexOf("|")+1);
				// Example: "10|20|100|50|1|2|" passes "10" and "100" to getPercentageData with
				// device width for x and width, and "20" and "50" with device height for y and
				// height. It then stores getIntVal("1") in bgType and getIntVal("2") in
				// borderPixel; a "~" in slot 5 or 6 stores -1 instead.
				switch(i)
				{
					case 1:	x	=Utility.getPercentageData(tmp, Utility.getDEVICE_WIDTH(),activityManager.getActivity()); 
							break;
					case 2: y	=Utility.getPercentageData(tmp, Utility.getDEVICE_HEIGHT(),activityManager.getActivity());
							break;
					case 3: width=Utility.getPercentageData(tmp, Utility.getDEVICE_WIDTH(),activityManager.getActivity());
							break;
					case 4:	height=Utility.getPercentageData(tmp, Utility.getDEVICE_HEIGHT(),activityManager.getActivity());
							break;
					case 5: bgType=tmpInt;
							break;
					case 6:	borderPixel=tmpInt;
							break;
				}
				i++;
			}
		}
		catch (Exception e) 
		{
		}
	}

	public void setTxtAlign(int txtAlign) {
		this.txtAlign = txtAlign;
	}
	public void setTxtclr(String txtclr) {
		this.txtclr = txtclr;
	}
	public void setUsebg(int usebg) {
		this.usebg = usebg;
	}
	public void setUseposition(int useposition) {
		this.useposition = useposition;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public void setX(int x) {
		this.x = x;
	}
	public void setY(int y) {
		this.y = y;
	}


	
}
