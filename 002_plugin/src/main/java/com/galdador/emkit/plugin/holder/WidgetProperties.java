/*
 * Holds one widget's layout, navigation, menu, color, media and text settings, and fills them from
 * pipe-delimited strings. Each parser cuts its string one field at a time, counts positions from
 * 1, and switches on that position to pick the target field. Geometry positions pass the raw
 * token, a device width or height, and the activity from the shared ActivityManager to
 * Utility.getPercentageData. Most other positions take the integer from Utility.getIntVal. The Alt
 * parsers swap width and height for the geometry positions, and every parser swallows exceptions,
 * so a bad field ends parsing but keeps the fields already set.
 */
package com.galdador.emkit.plugin.holder;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.utils.Utility;

public class WidgetProperties implements Cloneable
{
    /**
     * Position and size; setProperties and setA1Properties scale them against device width and
     * height, the Alt parsers swap the two references, and setAsItIsProperties and setX/setY store
     * them unscaled.
     */
    private int x = 0;
    private int y = 0;
    private int width = 0;
    private int height = 0;
    /**
     * Scroll and navigation sequence values come from positions 5 to 9 of setProperties,
     * setAltProperties and setAsItIsProperties.
     */
    private int scrolseq = 0;
    private int upControlSeq = 0;
    private int downControlSeq = 0;
    private int leftControlSeq = 0;
    private int rightControlSeq = 0;
    private int displayPointer = 0;
    private int inputMode = 0;
    /**
     * Filled from position 13 through Utility.parseBitValues, or by setMenuProperties; it stays
     * null until one of those runs, so readers must allow for null.
     */
    private int menuProperties[] = null;
    private int slideMenuDirection = 0;
    private int roundRobin = 0;
    private int menuType = 0;
    private int groupId = 0;
    private int variableType =0;
    private int menuQuickSelect =0;
    private int itemNameAsId = 0;
    /**
     * Stored verbatim from position 18, including tokens that contain '~', which set result to -1
     * without changing what is stored here.
     */
    private String fontType = "";
    private int inputMaxSize = 0;
    private int index = 0;
    private int underLine = 0;
    private int itemSpecific = 0;
    private int positionId = 0;
    private int menusort = 0;
    /**
     * Derived from position 28: true only when that field's integer is above zero.
     */
    private boolean hilightImg = false;
    private int imageHiLight = 0;
    private int menuTxtAlign = 0;
    private int pendingServerCall = 0;
    private int lineMode = 0;
    private int useBg = 0;
    /**
     * Starts at 1; displayType and txtColor are the only int fields with a nonzero initial value.
     */
    private int displayType = 1;
    /**
     * Starts at 16777215, which is 0xFFFFFF; no parser writes it, only setTxtColor.
     */
    private int txtColor = 16777215;
    private boolean isHeader = false;
    /**
     * Advanced-area geometry, filled by positions 1 to 4 of setAdvProperties (width/height scaled)
     * or setAltAdvProperties (swapped).
     */
    private int advX = 0;
    private int advY = 0;
    private int advW = 0;
    private int advH = 0;
    private int advImageState = 0;
    /**
     * Advanced-text geometry, filled by positions 1 to 4 of setAdvTextProperties or
     * setAltAdvTextProperties.
     */
    private int advTextX = 0;
    private int advTextY = 0;
    private int advTextW = 0;
    private int advTextH = 0;
    private int advImageVerify = 0;
    private int advTextImageVerify = 0;
    private int noOfSoftKey = 0;
    /**
     * Only setColors_old and the setters write seltextclr and selbgclr; setColors keeps positions
     * 1 and 2 as strings in strseltextclr and strselbgclr instead.
     */
    private int seltextclr = 0;
    private int selbgclr = 0;
    private int scrollclr = 0;
    private int scrollfillclr = 0;
    private int unseltextclr = 0;
    private int unselbgclr = 0;
    private int borderpixel = 0;
    private int bgclr = 0;
    private int borderclr = 0;
    private int mediaType = 0;
    private int playMode = 0;
    private int mediaSize = 0;
    private int previewTime = 0;
    private String mediaName = "";
    private String mediaUrl = "";
    private String advFontType = "";
    private String advTextFontType = "";
    private int textCenter = 0;
    private int defaultSel = 0;
    private int lazyImg = 0;
    private int animStyle = 0;
    private int enableServerSilentCall = 0;
    private int scrollShader = 0;
    private int lineSpacing = 0;
    private int disableTextbox = 0;
    private int endLessScrolling = 0;
    private int carouselBorderX = 0;
    private int carouselBorderY = 0;
    private int carouselBorderWidth = 0;
    private int carouselBorderHeight = 0;
    private int carouselZoom = 0;
    private int carouselSpace = 0;
    private int carouselAngle = 0;
    private int carouselReflection = 0;
    private int fontShader = 0;
    private int fontTextShader = 0;
    private int videoButtonOption = 0;
    private int characterLimit = 0;
    /**
     * setColors fills strseltextclr, strselbgclr and strshadtextclr plus the three menu color
     * strings; the other str fields change only through their setters.
     */
    private String strseltextclr= "";
    private String strselbgclr = "";
    private String strscrollclr = "";
    private String strscrollfillclr = "";
    private String strunseltextclr = "";
    private String strunselbgclr = "";
    private String strshadtextclr = "";
    private String menuDividerColor = "";
    private String menuBorderColor = "";
    private String menuBgColor = "";
    private int textWrap = 0;
    private int maxLines = 0;
    private int wrapLength = 0;
    private int borderOuterRadius = 0;
    private int borderInnerRadius = 0;
    private int bgOuterRadius = 0;
    private int bgInnerRadius = 0;
    /**
     * Needed by every scaling case; if it is null, the first geometry position throws, the
     * exception is swallowed, and that parse stops.
     */
    private ActivityManager activityManager = null;
    /**
     * Written only by position 34 of setAdvProperties; setAltAdvProperties has no case for it.
     */
    private int relativePosition = 0;
    /**
     * Written by position 36 of setProperties, or by its setter.
     */
    private int groupValidationId=0;
	/**
	 * Has no initializer, so it starts at the int default of 0; position 31 of setProperties sets
	 * it.
	 */
	private int inputMinSize;
    /**
     * The manager given here supplies the activity for all percentage scaling, so it must be set
     * before any scaling parser runs.
     */
    public WidgetProperties(ActivityManager activityManager){
    	this.activityManager = activityManager;
    }
    /**
     * Object.clone makes a shallow copy, so the copy shares the menuProperties array and the
     * ActivityManager with the original, while primitives and String references are duplicated.
     */
    public Object clone() throws CloneNotSupportedException{  
        return super.clone();  
    }
    public ActivityManager getActivityManager() {
		return activityManager;
	}
	public String getAdvFontType() {
		return advFontType;
	}
	public int getAdvH() {
		return advH;
	}
	public int getAdvImageState() {
		return advImageState;
	}
	public int getAdvImageVerify() {
		return advImageVerify;
	}
	public String getAdvTextFontType() {
		return advTextFontType;
	}
	public int getAdvTextH() {
		return advTextH;
	}
	public int getAdvTextImageVerify() {
		return advTextImageVerify;
	}
	public int getAdvTextW() {
		return advTextW;
	}
	public int getAdvTextX() {
		return advTextX;
	}
	public int getAdvTextY() {
		return advTextY;
	}
	public int getAdvW() {
		return advW;
	}
	public int getAdvX() {
		return advX;
	}
	public int getAdvY() {
		return advY;
	}
	public int getAnimStyle() {
		return animStyle;
	}
	public int getBgclr() {
		return bgclr;
	}
	public int getBgInnerRadius() {
		return bgInnerRadius;
	}
	public int getBgOuterRadius() {
		return bgOuterRadius;
	}
	public int getBorderclr() {
		return borderclr;
	}
	public int getBorderInnerRadius() {
		return borderInnerRadius;
	}
	public int getBorderOuterRadius() {
		return borderOuterRadius;
	}
	public int getBorderpixel() {
		return borderpixel;
	}
	public int getCarouselAngle() {
		return carouselAngle;
	}
	public int getcarouselBorderHeight() {
		return carouselBorderHeight;
	}
	public int getcarouselBorderWidth() {
		return carouselBorderWidth;
	}
	public int getCarouselBorderX() {
		return carouselBorderX;
	}
	public int getCarouselBorderY() {
		return carouselBorderY;
	}
	public int getCarouselReflection() {
		return carouselReflection;
	}
	public int getCarouselSpace() {
		return carouselSpace;
	}
	public int getCarouselZoom() {
		return carouselZoom;
	}
	public int getCharacterLimit() {
		return characterLimit;
	}
	public int getDefaultSel() {
		return defaultSel;
	}
	public int getDisableTextbox() {
		return disableTextbox;
	}
	public int getDisplayPointer() {
		return displayPointer;
	}
	public int getDisplayType() {
		return displayType;
	}
	public int getDownControlSeq() {
		return downControlSeq;
	}
	public int getEnableServerSilentCall() {
		return enableServerSilentCall;
	}
	public int getEndLessScrolling() {
		return endLessScrolling;
	}
	public int getFontShader() {
		return fontShader;
	}
	public int getFontTextShader() {
		return fontTextShader;
	}
	public String getFontType() {
		return fontType;
	}
	public int getGroupId() {
		return groupId;
	}
	public int getGroupValidationId() {
		return groupValidationId;
	}
	public int getHeight() {
		return height;
	}
	public int getImageHiLight() {
		return imageHiLight;
	}
	public int getIndex() {
		return index;
	}
	public int getInputMaxSize() {
		return inputMaxSize;
	}
	public int getInputMinSize() {
		return inputMinSize;
	}
	public int getInputMode() {
		return inputMode;
	}
	public int getItemNameAsId() {
		return itemNameAsId;
	}
	public int getItemSpecific() {
		return itemSpecific;
	}
	public int getLazyImg() {
		return lazyImg;
	}
	public int getLeftControlSeq() {
		return leftControlSeq;
	}
	public int getLineMode() {
		return lineMode;
	}
	public int getLineSpacing() {
		return lineSpacing;
	}
	public int getMaxLines() {
		return maxLines;
	}
	public String getMediaName() {
		return mediaName;
	}
	public int getMediaSize() {
		return mediaSize;
	}
	public int getMediaType() {
		return mediaType;
	}
	public int getPlayMode() {
		return playMode;
	}
	public String getMediaUrl() {
		return mediaUrl;
	}
	public String getMenuBgColor() {
		return menuBgColor;
	}
	public String getMenuBorderColor() {
		return menuBorderColor;
	}
	public String getMenuDividerColor() {
		return menuDividerColor;
	}
	/**
	 * Returns the stored array itself, not a copy, so changes made by the caller show up here; it
	 * may be null.
	 */
	public int[] getMenuProperties() {
		return menuProperties ;
	}
	public int getMenuQuickSelect() {
		return menuQuickSelect;
	}
	public int getMenusort() {
		return menusort;
	}
	public int getMenuTxtAlign() {
		return menuTxtAlign;
	}
	public int getMenuType() {
		return menuType;
	}
	public int getNoOfSoftKey() {
		return noOfSoftKey;
	}
	public int getPendingServerCall() {
		return pendingServerCall;
	}
	public int getPositionId() {
		return positionId;
	}
	public int getPreviewTime() {
		return previewTime;
	}
	public int getRelativePosition() {
		return relativePosition;
	}
	public int getRightControlSeq() {
		return rightControlSeq;
	}
	public int getRoundRobin() {
		return roundRobin;
	}
	public int getScrollclr() {
		return scrollclr;
	}
	public int getScrollfillclr() {
		return scrollfillclr;
	}
	public int getScrollShader() {
		return scrollShader;
	}
	public int getScrolseq() {
		return scrolseq;
	}
	public int getSelbgclr() {
		return selbgclr;
	}
	public int getSeltextclr() {
		return seltextclr;
	}
	public int getSlideMenuDirection() {
		return slideMenuDirection;
	}
	public String getStrscrollclr() {
		return strscrollclr;
	}
	public String getStrscrollfillclr() {
		return strscrollfillclr;
	}
	public String getStrselbgclr() {
		return strselbgclr;
	}
	public String getStrseltextclr() {
		return strseltextclr;
	}
	public String getStrshadtextclr() {
		return strshadtextclr;
	}
	public String getStrunselbgclr() {
		return strunselbgclr;
	}
	public String getStrunseltextclr() {
		return strunseltextclr;
	}
	public int getTextCenter() {
		return textCenter;
	}
	public int getTextWrap() {
		return textWrap;
	}
	public int getTxtColor() {
		return txtColor;
	}
	public int getUnderLine() {
		return underLine;
	}
	public int getUnselbgclr() {
		return unselbgclr;
	}
	public int getUnseltextclr() {
		return unseltextclr;
	}
	public int getUpControlSeq() {
		return upControlSeq;
	}
	public int getUseBg() {
		return useBg;
	}
	public int getVariableType() {
		return variableType;
	}
	public int getVideoButtonOption() {
		return videoButtonOption;
	}
	public int getWidth() {
		return width;
	}
	public int getWrapLength() {
		return wrapLength;
	}
	public int getX() {
		return x;
	}
	public int getY() {
		return y;
	}
	/**
	 * Changed only through setHeader; no parser touches it.
	 */
	public boolean isHeader() {
		return isHeader;
	}
	public boolean isHilightImg() {
		return hilightImg;
	}
	/**
	 * Reads only positions 1 to 4 into x, y, width and height, scaled against device width,
	 * height, width and height; later fields are consumed but hit the default case.
	 */
	public void setA1Properties(String prop){
		try{
			int i=1;
			String temp="";
			// Each pass removes one field and its trailing '|', so the loop ends only when the
			// string is used up or an exception leaves it.
			while( prop.length() > 0 )
			{
				// The input must end with '|'. For example, with "5|7", the first pass takes "5".
				// The second finds no '|', substring(0, -1) throws, the catch ends the method, and
				// "7" is never applied.
				temp = prop.substring( 0, prop.indexOf( "|" ) );
				if(temp.indexOf("~") == -1){
					if(temp.indexOf("%") == -1)
						Utility.getIntVal(temp);
				}
				// Drops the field just read and its separator, so the next pass starts at the
				// following field.
				prop = prop.substring( prop.indexOf( "|" ) + 1 );
				switch(i){
					// Only positions 1 to 4 reach a field here, each through the activity of the
					// held manager.
					case 1 : { x = Utility.getPercentageData(temp, Utility.getDEVICE_WIDTH(),this.activityManager.getActivity()); break;}
					case 2 : { y = Utility.getPercentageData(temp, Utility.getDEVICE_HEIGHT(),this.activityManager.getActivity()); break;}
					case 3 : { width = Utility.getPercentageData(temp, Utility.getDEVICE_WIDTH(),this.activityManager.getActivity()); break;}
					case 4 : { height =  Utility.getPercentageData(temp, Utility.getDEVICE_HEIGHT(),this.activityManager.getActivity());break;}
					default : break;
				}
				// The position counter advances even for fields that no case handles, so a skipped
				// field never shifts later positions.
				i++;
			}
		}catch(Exception e){
			
		}
	}
	public void setActivityManager(ActivityManager activityManager) {
		this.activityManager = activityManager;
	}
	public void setAdvFontType(String advFontType) {
		this.advFontType = advFontType;
	}
	public void setAdvH(int advH) {
		this.advH = advH;
	}
	public void setAdvImageState(int advImageState) {
		this.advImageState = advImageState;
	}
	public void setAdvImageVerify(int advImageVerify) {
		this.advImageVerify = advImageVerify;
	}
	/**
	 * Parses the advanced-area string: positions 1 to 4 and 8 to 9 are scaled, and most others
	 * take the integer in result. Positions 28 to 33 and anything past 34 are read and ignored.
	 */
	public void setAdvProperties(String prop){
		try{
			int i=1;
			String temp="";
			// Declared outside the loop, so its value carries from one field to the next. A token
			// containing '%' but no '~' skips getIntVal and leaves result at the previous field's
			// value, or 0 for the first field.
			int result = 0;
			while( prop.length() > 0 ){
				temp = prop.substring( 0, prop.indexOf( "|" ) );
				// A token containing '~' sets result to -1 instead of being parsed.
				if(temp.indexOf("~") == -1){
					if(temp.indexOf("%") == -1)
						result = Utility.getIntVal(temp);
				}
				else
					result = -1;
				prop = prop.substring( prop.indexOf( "|" ) + 1 );
				switch(i){
					// Geometry uses the raw token, not result, so '%' tokens reach
					// Utility.getPercentageData unchanged.
					case 1 : { advX = Utility.getPercentageData(temp, Utility.getDEVICE_WIDTH(),this.activityManager.getActivity()); break;}
					case 2 : { advY = Utility.getPercentageData(temp, Utility.getDEVICE_HEIGHT(),this.activityManager.getActivity()); break;}
					case 3 : { advW =  Utility.getPercentageData(temp, Utility.getDEVICE_WIDTH(),this.activityManager.getActivity()); break;}
					case 4 : { advH =  Utility.getPercentageData(temp, Utility.getDEVICE_HEIGHT(),this.activityManager.getActivity()); break;}
					case 5 : { advImageState = result;break; }
					case 6 : { noOfSoftKey = (result); break; }
					case 7 : { advImageVerify = (result); break; }
					// Carousel border X and Y are scaled here against device width and height;
					// setAltAdvProperties stores the same positions as plain integers.
					case 8 :  { carouselBorderX = Utility.getPercentageData(temp, Utility.getDEVICE_WIDTH(),this.activityManager.getActivity());break; }
					case 9 : { carouselBorderY = Utility.getPercentageData(temp, Utility.getDEVICE_HEIGHT(),this.activityManager.getActivity());break; }
					// Carousel border width and height are stored as plain integers, not scaled.
					case 10 :{ carouselBorderWidth = result;break; }
					case 11 : { carouselBorderHeight = result;break; }
					case 12 : { carouselAngle = result;break; }
					case 13 : { carouselZoom = result;break; }
					case 14 : { carouselSpace = result;break; }
					case 15 : { carouselReflection = result;break; }
					case 16 : { fontShader = result;break; }
					case 17 : { videoButtonOption = result;break; }
					// Both branches store the raw token, so a '~' font value is kept as text
					// whatever result holds.
					case 18 : { if(result == -1){advFontType = temp;break;} advFontType = (temp);break;}
					case 19 : { textCenter = result;break; }
					case 20 : { defaultSel = result;break; }
					case 21 : { lazyImg = result;break;}
					case 22 : { animStyle = result;break;}
					case 23 : { enableServerSilentCall = result; break;}
					case 24 : { scrollShader = result; break; }
					case 25 : { lineSpacing = result; break;}
					case 26 : { disableTextbox = result; break;}
					case 27 : { endLessScrolling = result; break;}
					// Goes through the setter; positions 28 to 33 have no case and are skipped.
					case 34 : { setRelativePosition(result); break;}
					default : break;
				}
				i++;
			}
		}catch(Exception e){
		}
	}
	public void setAdvTextFontType(String advTextFontType) {
		this.advTextFontType = advTextFontType;
	}
	public void setAdvTextH(int advTextH) {
		this.advTextH = advTextH;
	}
	public void setAdvTextImageVerify(int advTextImageVerify) {
		this.advTextImageVerify = advTextImageVerify;
	}
	/**
	 * Parses the advanced-text string. Positions 5, 6, 15 and 17, and anything past 19, have no
	 * case. The cases are listed out of order, which has no effect on a switch.
	 */
	public void setAdvTextProperties(String prop){
		try{
			int i=1;
			String temp="";
			int result = 0;
			// Uses the same loop as the other parsers: fields must end with '|', and one malformed
			// field ends the parse silently.
			while( prop.length() > 0 ){
				temp = prop.substring( 0, prop.indexOf( "|" ) );
				if(temp.indexOf("~") == -1){
					if(temp.indexOf("%") == -1)
						result = Utility.getIntVal(temp);
				}
				else
					result = -1;
				prop = prop.substring( prop.indexOf( "|" ) + 1 );
				switch(i)
				{
					// Reads activityManager directly; it is the same field the other parsers reach
					// through this.
					case 1 : { advTextX = Utility.getPercentageData(temp, Utility.getDEVICE_WIDTH(),activityManager.getActivity()); break;}
					case 2 : { advTextY = Utility.getPercentageData(temp, Utility.getDEVICE_HEIGHT(),activityManager.getActivity()); break;}
					case 3 : { advTextW = Utility.getPercentageData(temp, Utility.getDEVICE_WIDTH(),activityManager.getActivity()); break;}
					case 4 : { advTextH = Utility.getPercentageData(temp, Utility.getDEVICE_HEIGHT(),activityManager.getActivity());break;}
					case 8 : {textWrap = result; break;}
					case 9 : {maxLines = result; break;}
					case 10 : {wrapLength = result; break;}
					// Corner radii for border and background are plain integers from positions 11
					// to 14.
					case 11: { borderOuterRadius = result;break; }
					case 12 : { borderInnerRadius = result;break; }
					case 13 : { bgOuterRadius = result;break; }
					case 14 : { bgInnerRadius = result;break; }
					case 7 : { advTextImageVerify = ( result );break; }
					case 16 : { fontTextShader = result;break; }
					// Stores the raw token in either branch, so a '~' value stays as text in
					// advTextFontType.
					case 18 : { if(result == -1){advTextFontType = temp;break;} else { advTextFontType = (temp);break;}}
					// Position 19 is the last one handled here; fields after it are consumed
					// without effect.
					case 19 : { characterLimit = result;break; }
					default : break;
				}
				i++;
			}
		}catch(Exception e){}
	}
	public void setAdvTextW(int advTextW) {
		this.advTextW = advTextW;
	}
	public void setAdvTextX(int advTextX) {
		this.advTextX = advTextX;
	}
	public void setAdvTextY(int advTextY) {
		this.advTextY = advTextY;
	}
	public void setAdvW(int advW) {
		this.advW = advW;
	}
	public void setAdvX(int advX) {
		this.advX = advX;
	}
	public void setAdvY(int advY) {
		this.advY = advY;
	}
	/**
	 * Works like setAdvProperties with width and height swapped for positions 1 to 4. Position 8
	 * and 9 are stored unscaled, and it has no case for position 34.
	 */
	public void setAltAdvProperties(String prop){
		try{
			int i=1;
			String temp="";
			int result = 0;
			while( prop.length() > 0 ){
				temp = prop.substring( 0, prop.indexOf( "|" ) );
				if(temp.indexOf("~") == -1){
					if(temp.indexOf("%") == -1)
						result = Utility.getIntVal(temp);
				}
				else
					result = -1;
				prop = prop.substring( prop.indexOf( "|" ) + 1 );
				switch(i){
					// advX and advW scale against device height and advY and advH against device
					// width, the reverse of setAdvProperties.
					case 1 : { advX = Utility.getPercentageData(temp, Utility.getDEVICE_HEIGHT(),this.activityManager.getActivity()); break;}
					case 2 : { advY = Utility.getPercentageData(temp, Utility.getDEVICE_WIDTH(),this.activityManager.getActivity()); break;}
					case 3 : { advW =  Utility.getPercentageData(temp, Utility.getDEVICE_HEIGHT(),this.activityManager.getActivity()); break;}
					case 4 : { advH =  Utility.getPercentageData(temp, Utility.getDEVICE_WIDTH(),this.activityManager.getActivity()); break;}
					case 5 : { advImageState = result;break; }
					case 6 : { noOfSoftKey = (result); break; }
					case 7 : { advImageVerify = (result); break; }
					// Unlike setAdvProperties, carousel border X and Y take result directly, with
					// no percentage scaling.
					case 8 :   {carouselBorderX = result;break; }
					case 9 : { carouselBorderY = result;break; }
					case 10 :{ carouselBorderWidth = result;break; }
					case 11 : { carouselBorderHeight = result;break; }
					case 12 : { carouselAngle = result;break; }
					case 13 : { carouselZoom = result;break; }
					case 14 : { carouselSpace = result;break; }
					case 15 : { carouselReflection = result;break; }
					case 16 : { fontShader = result;break; }
					case 17 : { videoButtonOption = result;break; }
					case 18 : { if(result == -1){advFontType = temp;break;} advFontType = (temp);break;}
					case 19 : { textCenter = result;break; }
					case 20 : { defaultSel = result;break; }
					case 21 : { lazyImg = result;break;}
					case 22 : {animStyle = result;break;}
					case 23 : { enableServerSilentCall = result; break;}
					case 24 : { scrollShader = result; break; }
					case 25 : { lineSpacing = result; break;}
					case 26 : { disableTextbox = result; break;}
					case 27 : { endLessScrolling = result; break;}
					default : break;
				}
				i++;
			}
		}catch(Exception e){
		}
	}
	/**
	 * Mirrors setAdvTextProperties, except that positions 1 to 4 scale X and W against device
	 * height and Y and H against device width.
	 */
	public void setAltAdvTextProperties(String prop){
		try{
			int i=1;
			String temp="";
			int result = 0;
			while( prop.length() > 0 ){
				temp = prop.substring( 0, prop.indexOf( "|" ) );
				if(temp.indexOf("~") == -1){
					if(temp.indexOf("%") == -1)
						result = Utility.getIntVal(temp);
				}
				else
					result = -1;
				prop = prop.substring( prop.indexOf( "|" ) + 1 );
				switch(i)
				{
					// Uses the same positions as setAdvTextProperties from 7 onward; only the
					// geometry references are exchanged.
					case 1 : { advTextX = Utility.getPercentageData(temp, Utility.getDEVICE_HEIGHT(),activityManager.getActivity()); break;}
					case 2 : { advTextY = Utility.getPercentageData(temp, Utility.getDEVICE_WIDTH(),activityManager.getActivity()); break;}
					case 3 : { advTextW = Utility.getPercentageData(temp, Utility.getDEVICE_HEIGHT(),activityManager.getActivity()); break;}
					case 4 : { advTextH = Utility.getPercentageData(temp, Utility.getDEVICE_WIDTH(),activityManager.getActivity());break;}
					case 8 : {textWrap = result; break;}
					case 9 : {maxLines = result; break;}
					case 10 : {wrapLength = result; break;}
					case 11: { borderOuterRadius = result;break; }
					case 12 : { borderInnerRadius = result;break; }
					case 13 : { bgOuterRadius = result;break; }
					case 14 : { bgInnerRadius = result;break; }
					case 7 : { advTextImageVerify = ( result );break; }
					case 16 : { fontTextShader = result;break; }
					case 18 : { if(result == -1){advTextFontType = temp;break;} else { advTextFontType = (temp);break;}}
					case 19 : { characterLimit = result;break; }
					default : break;
				}
				i++;
			}
		}catch(Exception e){
		}
	}
	/**
	 * Same field layout as setProperties through position 30, with the width and height references
	 * swapped for x, y, width and height. It has no case for positions 31 or 36.
	 */
	public void setAltProperties(String prop){
		try{
			int i=1;
			String temp="";
			int result = 0;
			while( prop.length() > 0 ){
				temp = prop.substring( 0, prop.indexOf( "|" ) );
				if(temp.indexOf("~") == -1){
					if(temp.indexOf("%") == -1)
						result = Utility.getIntVal(temp);
				}
				else
					result = -1;
				prop = prop.substring( prop.indexOf( "|" ) + 1 );
				switch(i){
					// x and width scale against device height, and y and height against device
					// width.
					case 1 : { x = Utility.getPercentageData(temp, Utility.getDEVICE_HEIGHT(),this.activityManager.getActivity()); break;}
					case 2 : { y = Utility.getPercentageData(temp, Utility.getDEVICE_WIDTH(),this.activityManager.getActivity()); break;}
					case 3 : { width = Utility.getPercentageData(temp, Utility.getDEVICE_HEIGHT(),this.activityManager.getActivity()); break;}
					case 4 : { height =  Utility.getPercentageData(temp, Utility.getDEVICE_WIDTH(),this.activityManager.getActivity());break;}
					case 5 : { scrolseq = result;break; }
					case 6 : { upControlSeq = result;break; }
					case 7 : { downControlSeq = result;break; }
					case 8 : { leftControlSeq = result;break; }
					case 9 : { rightControlSeq = result;break; }
					case 10 : { groupId = result; }
					case 11 : { variableType = result;break; }
					case 12 : { menuType = result;break; }
					// Converts the integer at position 13 into the int array that
					// getMenuProperties returns.
					case 13 : { menuProperties = Utility.parseBitValues(result);break; }   
					case 14 : { menuQuickSelect = result;break; }
					case 15 : { itemNameAsId = result;break; }
					case 16 : { displayPointer = result;break; }
					case 17 : { slideMenuDirection = result;break; }
					// The token is stored as the font name in either branch.
					case 18 : { if(result == -1){fontType = temp;break;} fontType = (temp);break;}
					case 19 : { inputMaxSize = result;break; }
					case 20 : { inputMode = result;break; }
					case 21 : { lineMode = result;break; }
					case 22 : { index = result;break; }
					case 23 : { underLine = result;break; }
					case 24 : { itemSpecific = result;break; }
					case 25 : { useBg = result;break; }
					case 26 : { positionId = result;break; }
					case 27 : { menusort = result;break; }
					// For example, 2 gives imageHiLight 2 and hilightImg true, while 0 or a '~'
					// token (result -1) gives hilightImg false.
					case 28 : { imageHiLight = result; if(result > 0){ hilightImg = true; break;} hilightImg = false;break;}
					case 29 : { menuTxtAlign = result;break; }
					case 30 : { pendingServerCall = result;break; }
					default : break;
				}
				i++;
			}
		}catch(Exception e){
		}
	}
	public void setAnimStyle(int animStyle) {
		this.animStyle = animStyle;
	}
	/**
	 * Stores every handled position as a plain integer with no device scaling and never reads
	 * activityManager, so it works even when that field is null.
	 */
	public void setAsItIsProperties(String prop){
		try{
			int i=1;
			String temp="";
			int result = 0;
			while( prop.length() > 0 ){
				temp = prop.substring( 0, prop.indexOf( "|" ) );
				if(temp.indexOf("~") == -1){
					if(temp.indexOf("%") == -1)
						result = Utility.getIntVal(temp);
				}
				else
					result = -1;
				prop = prop.substring( prop.indexOf( "|" ) + 1 );
				switch(i){
					// Geometry comes straight from result, so a '%' token leaves x at the previous
					// field's value rather than a scaled one.
					case 1 : { x = result;break; }
					case 2 : { y = result;break;}
					case 3 : { width = result;break;}
					case 4 : { height = result;break;}
					case 5 : { scrolseq = result;break; }
					case 6 : { upControlSeq = result;break; }
					case 7 : { downControlSeq = result;break; }
					case 8 : { leftControlSeq = result;break; }
					case 9 : { rightControlSeq = result;break; }
					case 10 : { groupId = result; }
					case 11 : { variableType = result;break; }
					case 12 : { menuType = result;break; }
					case 13 : { menuProperties = Utility.parseBitValues(result);break; }   
					case 14 : { menuQuickSelect = result;break; }
					case 15 : { itemNameAsId = result;break; }
					case 16 : { displayPointer = result;break; }
					case 17 : { slideMenuDirection = result;break; }
					case 18 : { if(result == -1){fontType = temp;break;} fontType = (temp);break;}
					case 19 : { inputMaxSize = result;break; }
					case 20 : { inputMode = result;break; }
					case 21 : { lineMode = result;break; }
					case 22 : { index = result;break; }
					case 23 : { underLine = result;break; }
					case 24 : { itemSpecific = result;break; }
					case 25 : { useBg = result;break; }
					case 26 : { positionId = result;break; }
					case 27 : { menusort = result;break; }
					// Only hilightImg is updated here; imageHiLight keeps its former value, unlike
					// setProperties and setAltProperties.
					case 28 : { if(result > 0){ hilightImg = true; break;} hilightImg = false;break;}
					case 29 : { menuTxtAlign = result;break; }
					// There is no case for position 30 or beyond, so pendingServerCall is never
					// set by this parser.
					default : break;    
				}
				i++;
			}
		}catch(Exception e){
		}
	}
	public void setBgclr(int bgclr) {
		this.bgclr = bgclr;
	}
	public void setBgInnerRadius(int bgInnerRadius) {
		this.bgInnerRadius = bgInnerRadius;
	}
	public void setBgOuterRadius(int bgOuterRadius) {
		this.bgOuterRadius = bgOuterRadius;
	}
	public void setBorderclr(int borderclr) {
		this.borderclr = borderclr;
	}
	public void setBorderInnerRadius(int borderInnerRadius) {
		this.borderInnerRadius = borderInnerRadius;
	}
	public void setBorderOuterRadius(int borderOuterRadius) {
		this.borderOuterRadius = borderOuterRadius;
	}
	public void setBorderpixel(int borderpixel) {
		this.borderpixel = borderpixel;
	}
	public void setCarouselAngle(int carouselAngle) {
		this.carouselAngle = carouselAngle;
	}
	public void setcarouselBorderHeight(int carouselBorderHeight) {
		this.carouselBorderHeight = carouselBorderHeight;
	}
	public void setcarouselBorderWidth(int carouselBorderWidth) {
		this.carouselBorderWidth = carouselBorderWidth;
	}
	public void setCarouselBorderX(int carouselBorderX) {
		this.carouselBorderX = carouselBorderX;
	}
	public void setCarouselBorderY(int carouselBorderY) {
		this.carouselBorderY = carouselBorderY;
	}
	public void setCarouselReflection(int carouselReflection) {
		this.carouselReflection = carouselReflection;
	}
	public void setCarouselSpace(int carouselSpace) {
		this.carouselSpace = carouselSpace;
	}
	public void setCarouselZoom(int carouselZoom) {
		this.carouselZoom = carouselZoom;
	}
	public void setCharacterLimit(int characterLimit) {
		this.characterLimit = characterLimit;
	}
	/**
	 * Reads up to ten color fields, each parsed as base 16. Positions 1, 2 and 7 to 10 keep their
	 * text form, taken from the tokenized copy; positions 3 to 6 store the parsed integer.
	 */
	public void setColors(String clrprop){
	   String str[] = null;
	   // Tokenizes only non-empty input; for empty input str stays null, but the loop below does
	   // not run either, so it is never indexed.
	   if(clrprop.length() > 0)
	   {
		   str = Utility.tokenize(clrprop, "|");
	   }
	   try{
		   int i=1;
		   String temp="";
		   int result = 0;
		   while( clrprop.length() > 0 ){
			   // Every field must be valid hex even where only its text is kept. For example,
			   // "1A|" gives result 26, while "red|" throws NumberFormatException and stops all
			   // later fields.
			   result = Integer.parseInt(clrprop.substring( 0, clrprop.indexOf( "|" )), 16);
			   clrprop = clrprop.substring( clrprop.indexOf( "|" ) + 1 );
			   // Takes the matching entry from the tokenized array by the 1-based position.
			   temp = str[i-1];
					switch(i){
						case 1 : { strseltextclr = temp;break; }
						case 2 : { strselbgclr = temp;break; }
						case 3 : { scrollclr = result;break; }
						case 4 : { scrollfillclr = result;break; }
						case 5 : { unseltextclr = result;break;}
						case 6 : { unselbgclr = result;break; }
						case 7 : { strshadtextclr = temp; break; }
						case 8 : { menuDividerColor = temp; break; }
						case 9 : { menuBgColor = temp; break; }
						case 10 : { menuBorderColor = temp; break; }
						default : break;
					}
					i++;
			}
	   }catch(Exception e){
		}
	}
	/**
	 * Parses the first six fields as hex into integer colors. For example, "FFFFFF|000000|" sets
	 * seltextclr to 16777215 and selbgclr to 0; later fields are ignored.
	 */
	public void setColors_old(String clrprop){
		   try{
			   int i=1;
			   int result = 0;
			   while( clrprop.length() > 0 ){
				   // A non-hex or unterminated field throws, and the catch keeps only the colors
				   // parsed before it.
				   result = Integer.parseInt(clrprop.substring( 0, clrprop.indexOf( "|" )), 16);
				   clrprop = clrprop.substring( clrprop.indexOf( "|" ) + 1 );
						switch(i){
							case 1 : { seltextclr = result;break; }
							case 2 : { selbgclr = result;break; }
							case 3 : { scrollclr = result;break; }
							case 4 : { scrollfillclr = result;break; }
							case 5 : { unseltextclr = result;break;}
							case 6 : { unselbgclr = result;break; }
							default : break;
						}
						i++;
				}
		   }catch(Exception e){
			}
		}
	public void setDefaultSel(int defaultSel) {
		this.defaultSel = defaultSel;
	}
	public void setDisableTextbox(int disableTextbox) {
		this.disableTextbox = disableTextbox;
	}
	public void setDisplayPointer(int displayPointer) {
		this.displayPointer = displayPointer;
	}
	public void setDisplayType(int displayType) {
		this.displayType = displayType;
	}
	public void setDownControlSeq(int downControlSeq) {
		this.downControlSeq = downControlSeq;
	}
	public void setEnableServerSilentCall(int enableServerSilentCall) {
		this.enableServerSilentCall = enableServerSilentCall;
	}
	public void setEndLessScrolling(int endLessScrolling) {
		this.endLessScrolling = endLessScrolling;
	}
	public void setFontShader(int fontShader) {
		this.fontShader = fontShader;
	}
	public void setFontTextShader(int fontTextShader) {
		this.fontTextShader = fontTextShader;
	}
	public void setFontType(String fontType) {
		this.fontType = fontType;
	}
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	public void setGroupValidationId(int groupValidationId) {
		this.groupValidationId = groupValidationId;
	}
	public void setHeader(boolean isHeader) {
		this.isHeader = isHeader;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public void setHilightImg(boolean hilightImg) {
		this.hilightImg = hilightImg;
	}
	public void setImageHiLight(int imageHiLight) {
		this.imageHiLight = imageHiLight;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setInputMaxSize(int inputMaxSize) {
		this.inputMaxSize = inputMaxSize;
	}
	public void setInputMinSize(int inputMinSize) {
		this.inputMinSize  = inputMinSize ;
	}
	public void setInputMode(int inputMode) {
		this.inputMode = inputMode;
	}
	public void setItemNameAsId(int itemNameAsId) {
		this.itemNameAsId = itemNameAsId;
	}
	public void setItemSpecific(int itemSpecific) {
		this.itemSpecific = itemSpecific;
	}
	/**
	 * The parameter is named directImg but it is stored in lazyImg.
	 */
	public void setLazyImg(int directImg) {
		this.lazyImg = directImg;
	}
	public void setLeftControlSeq(int leftControlSeq) {
		this.leftControlSeq = leftControlSeq;
	}
	public void setLineMode(int lineMode) {
		this.lineMode = lineMode;
	}
	public void setLineSpacing(int lineSpacing) {
		this.lineSpacing = lineSpacing;
	}
	public void setMaxLines(int maxLines) {
		this.maxLines = maxLines;
	}

	/**
	 * Parses media settings from positions 1, 2, 6, 7, 9 and 10; positions 3 to 5 and 8 are read
	 * and ignored.
	 */
	public void setMedia(String prop){
	   // lastIndexOf never reaches length, so every non-empty string gets a '|' appended. The last
	   // field is therefore always terminated, and a string that already ends with '|' gains one
	   // extra empty field.
	   if(prop.length() > 0 && prop.lastIndexOf("|") < prop.length())
		   prop = prop+"|";
	   try{
		   int i=1;
		   String temp="";
		   int result = 0;
		   while( prop.length() > 0 ){
			   temp = prop.substring( 0, prop.indexOf( "|" ) );
				if(temp.indexOf("~") == -1){
					if(temp.indexOf("%") == -1)
						result = Utility.getIntVal(temp);
				}
				else
					result = -1;
				prop = prop.substring( prop.indexOf( "|" ) + 1 );
					switch(i){
						case 1 : { mediaType = result;break; }
						case 2 : { playMode = result;break; }
						case 6 : { mediaSize = result;break; }
						// URL and name keep the raw token, so they may contain '%' or '~' without
						// affecting what is stored.
						case 7 : { mediaUrl = temp;break;}
						case 9 : { mediaName = temp;break; }
						// For example, "1|2|||||||clip|30|" yields mediaType, playMode and
						// previewTime from getIntVal of "1", "2" and "30", and mediaName "clip".
						case 10 : { previewTime = result;break; }
						default : break;
					}
					i++;
			}
	   }catch(Exception e){
		}
	}
	public void setMediaName(String mediaName) {
		this.mediaName = mediaName;
	}
	public void setMediaSize(int mediaSize) {
		this.mediaSize = mediaSize;
	}
	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}
	public void setPlayMode(int playMode) {
		this.playMode = playMode;
	}
	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}
	public void setMenuBgColor(String menuBgColor) {
		this.menuBgColor = menuBgColor;
	}
	public void setMenuBorderColor(String menuBorderColor) {
		this.menuBorderColor = menuBorderColor;
	}
	public void setMenuDividerColor(String menuDividerColor) {
		this.menuDividerColor = menuDividerColor;
	}
	/**
	 * Stores the caller's array reference, so later changes to that array show through
	 * getMenuProperties.
	 */
	public void setMenuProperties(int[] menuProperties) {
		this.menuProperties = menuProperties;
	}
	public void setMenuQuickSelect(int menuQuickSelect) {
		this.menuQuickSelect = menuQuickSelect;
	}
	public void setMenusort(int menusort) {
		this.menusort = menusort;
	}
	public void setMenuTxtAlign(int menuTxtAlign) {
		this.menuTxtAlign = menuTxtAlign;
	}
	public void setMenuType(int menuType) {
		this.menuType = menuType;
	}
	public void setNoOfSoftKey(int noOfSoftKey) {
		this.noOfSoftKey = noOfSoftKey;
	}
	public void setPendingServerCall(int pendingServerCall) {
		this.pendingServerCall = pendingServerCall;
	}
	public void setPositionId(int positionId) {
		this.positionId = positionId;
	}
	public void setPreviewTime(int previewTime) {
		this.previewTime = previewTime;
	}
	/**
	 * Main property parser: positions 1 to 4 are scaled against device width and height, positions
	 * 5 to 31 set navigation, menu, input and display values, and position 36 sets
	 * groupValidationId. Positions 32 to 35 have no case.
	 */
	public void setProperties(String prop){
		try{
			int i=1;
			String temp="";
			int result = 0;
			while( prop.length() > 0 ){
				temp = prop.substring( 0, prop.indexOf( "|" ) );
				if(temp.indexOf("~") == -1){
					if(temp.indexOf("%") == -1)
						result = Utility.getIntVal(temp);
				}
				else
					result = -1;
				// Advancing past the field before the switch means an exception inside a case
				// still leaves the string at the next field, although the catch ends the loop
				// anyway.
				prop = prop.substring( prop.indexOf( "|" ) + 1 );
				switch(i){
					// For example, "10|20|100|50|3|" passes "10" and "100" with DEVICE_WIDTH, "20"
					// and "50" with DEVICE_HEIGHT, and stores getIntVal("3") in scrolseq.
					case 1 : { x = Utility.getPercentageData(temp, Utility.getDEVICE_WIDTH(),this.activityManager.getActivity());break; }
					case 2 : { y = Utility.getPercentageData(temp, Utility.getDEVICE_HEIGHT(),this.activityManager.getActivity());break;}
					case 3 : { width = Utility.getPercentageData(temp, Utility.getDEVICE_WIDTH(),this.activityManager.getActivity());break;}
					case 4 : { height = Utility.getPercentageData(temp, Utility.getDEVICE_HEIGHT(),this.activityManager.getActivity());break;}
					case 5 : { scrolseq = ( result );break; }
					case 6 : { upControlSeq = ( result );break; }
					case 7 : { downControlSeq = ( result );break; }
					case 8 : { leftControlSeq = ( result );break; }
					case 9 : { rightControlSeq = (result);break; }
					case 10 : { groupId = ( result ); }
					case 11 : { variableType = ( result );break; }
					case 12 : { menuType = ( result );break; }
					case 13 : { menuProperties = Utility.parseBitValues(result);break; }   
					case 14 : { menuQuickSelect = ( result );break; }
					case 15 : { itemNameAsId = ( result );break; }
					case 16 : { displayPointer = ( result );break; }
					case 17 : { slideMenuDirection = ( result );break; }
					case 18 : { if(result == -1){fontType = ( temp );break;} fontType = (temp);break;}
					case 19 : { inputMaxSize = ( result );break; }
					case 20 : { inputMode = ( result );break; }
					case 21 : { lineMode = ( result );break; }
					case 22 : { index = ( result );break; }
					case 23 : { underLine = ( result );break; }
					case 24 : { itemSpecific = (result);break; }
					case 25 : { useBg = (result);break; }
					case 26 : { positionId = (result);break; }
					case 27 : { menusort = (result);break; }
					// imageHiLight takes the integer and hilightImg becomes true only when it is
					// above zero, so 0 and -1 both clear it.
					case 28 : { imageHiLight = (result); if(result > 0){ hilightImg = true; break;}hilightImg = false;break;}
					case 29 : { menuTxtAlign = (result);break; }
					case 30 : { pendingServerCall = (result);break; }
					// The setters are used for positions 31 and 36; each only assigns its field.
					case 31 : { setInputMinSize(result);break;}
					case 36 : { setGroupValidationId(result); break;}
					default : break;
				}
				i++;
			}
		}catch(Exception e){
		}
	}
	/**
	 * Also called from position 34 of setAdvProperties.
	 */
	public void setRelativePosition(int relativePosition) {
		this.relativePosition = relativePosition;
	}
	public void setRightControlSeq(int rightControlSeq) {
		this.rightControlSeq = rightControlSeq;
	}
	public void setRoundRobin(int roundRobin) {
		this.roundRobin = roundRobin;
	}
	public void setScrollclr(int scrollclr) {
		this.scrollclr = scrollclr;
	}
	public void setScrollfillclr(int scrollfillclr) {
		this.scrollfillclr = scrollfillclr;
	}
	public void setScrollShader(int scrollShader) {
		this.scrollShader = scrollShader;
	}
	public void setScrolseq(int scrolseq) {
		this.scrolseq = scrolseq;
	}
	public void setSelbgclr(int selbgclr) {
		this.selbgclr = selbgclr;
	}
	public void setSeltextclr(int seltextclr) {
		this.seltextclr = seltextclr;
	}
	public void setSlideMenuDirection(int slideMenuDirection) {
		this.slideMenuDirection = slideMenuDirection;
	}
	public void setStrscrollclr(String strscrollclr) {
		this.strscrollclr = strscrollclr;
	}
	public void setStrscrollfillclr(String strscrollfillclr) {
		this.strscrollfillclr = strscrollfillclr;
	}
	public void setStrselbgclr(String strselbgclr) {
		this.strselbgclr = strselbgclr;
	}
	public void setStrseltextclr(String strseltextclr) {
		this.strseltextclr = strseltextclr;
	}
	public void setStrshadtextclr(String strshadtextclr) {
		this.strshadtextclr = strshadtextclr;
	}
	public void setStrunselbgclr(String strunselbgclr) {
		this.strunselbgclr = strunselbgclr;
	}
	public void setStrunseltextclr(String strunseltextclr) {
		this.strunseltextclr = strunseltextclr;
	}
	public void setTextCenter(int textCenter) {
		this.textCenter = textCenter;
	}
	public void setTextWrap(int textWrap) {
		this.textWrap = textWrap;
	}
	/**
	 * The only way to change txtColor from its 0xFFFFFF starting value.
	 */
	public void setTxtColor(int txtColor) {
		this.txtColor = txtColor;
	}
	public void setUnderLine(int underLine) {
		this.underLine = underLine;
	}
	public void setUnselbgclr(int unselbgclr) {
		this.unselbgclr = unselbgclr;
	}
	public void setUnseltextclr(int unseltextclr) {
		this.unseltextclr = unseltextclr;
	}
	public void setUpControlSeq(int upControlSeq) {
		this.upControlSeq = upControlSeq;
	}
	public void setUseBg(int useBg) {
		this.useBg = useBg;
	}
	public void setVariableType(int variableType) {
		this.variableType = variableType;
	}
	public void setVideoButtonOption(int videoButtonOption) {
		this.videoButtonOption = videoButtonOption;
	}
	/**
	 * Direct setters like this store the value as given, with none of the percentage scaling the
	 * string parsers apply.
	 */
	public void setWidth(int width) {
		this.width = width;
	}
	public void setWrapLength(int wrapLength) {
		this.wrapLength = wrapLength;
	}
	/**
	 * Stores x unscaled, bypassing the device-size scaling that setProperties applies to position
	 * 1.
	 */
	public void setX(int x) {
		this.x = x;
	}
	public void setY(int y) {
		this.y = y;
	}
	
	 
}
