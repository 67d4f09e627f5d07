/*
 * Keeps one text entry's id, name and styling. Color, font type and underline flag can be set one
 * by one, or all together from a single eight-character properties string.
 */
package com.galdador.emkit.plugin.holder;

import com.galdador.emkit.plugin.utils.Utility;

public class TextMapHolder {
	private int id = 0;
	private String name = "";
	private String properties = "";
	private int color = 0;
	private String fontType = "";
	private int underlineFlg = 0;
	public int getColor() {
		return color;
	}
	public String getFontType() {
		return fontType;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getProperties() {
		return properties;
	}
	public int getUnderlineFlg() {
		return underlineFlg;
	}
	public void setColor(int color) {
		this.color = color;
	}
	public void setFontType(String fontType) {
		this.fontType = fontType;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	// Parses an 8-char spec: 6-digit color, 1-char font type, 1-digit underline flag
	public void setProperties(String properties) {
		String prop = properties;
		// Null, blank or non-8-length input changes nothing, properties included, and the length
		// check uses the untrimmed string. Example: "000255B1" gives color from "000255", font
		// type "B" and underline flag from "1".
		if(prop != null && prop.trim().length() > 0){
			if(prop != null && prop.length() == 8){
				color = Utility.getIntVal(prop.substring(0, 6));
				fontType = prop.substring(6, 7);
				underlineFlg = Utility.getIntVal(prop.substring(7));
				this.properties = prop;
			}
		}
	}
	public void setUnderlineFlg(int underLineFlg) {
		this.underlineFlg = underLineFlg;
	}
	
	
	
	
}
