/*
 * Reads one ad description from a parsed XML Node into public fields, plus a few checks on those
 * fields. The one-argument constructor pulls every attribute and child text in a single pass. The
 * two-argument constructor runs it first and then sets isFullPage, so that flag is false unless a
 * caller passes true.
 */
package com.belravel.common.android.ads;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

@Deprecated
public class DynamicAd {
	public DynamicAd(Node ad) {
		type = AdData.Type.fromString(ad.getAttributeWithName("type"));
		id = ad.getAttributeWithName("id");
		// The value -1 is passed as the default for height and width, and hasNetworkHeight and
		// hasNetworkWidth treat -1 as no size given.
		height_dp = ad.getIntAttributeWithName("height", -1);
		width_dp = ad.getIntAttributeWithName("width", -1);
		
		dc_unit_id = ad.getTextForChild("doubleclick_id");
		title = ad.getAttributeWithName("title");
		url = ad.getTextForChild("clickthrough_url");
		image_uri = ad.getTextForChild("image_url");
		video_url = ad.getTextForChild("video_url");
		game_id = ad.getAttributeWithName("game_id");
		analyticsMajor = ad.getTextForChild("AnalyticsMajorResource");
		analyticsMinor = ad.getTextForChild("AnalyticsMinorResource");
		web_adview_url = ad.getTextForChild("web_ad_url");
		html = ad.getTextForChild("html");

		persist = ad.getBooleanAttributeWithName("persistent");
		
		// imageUrls stays null unless an image_urls child exists. When it does, the list is sized
		// to the number of image_url children and gets each child's text in document order.
		if(ad.hasChildWithName("image_urls")) {
			Node imageUrlsNode = ad.getChildWithName("image_urls");
            imageUrls = new ArrayList<String>(imageUrlsNode.countChildrenWithName("image_url"));
			for(Node imageUrl : imageUrlsNode.getChildrenWithName("image_url")) {
                imageUrls.add(imageUrl.text);
			}
		}
		configuration = ad.getAttributeWithName("configuration");
		// startRow defaults to 1 rather than 0.
		startRow = ad.getIntAttributeWithName("start_row", 1);
	}
	public DynamicAd(Node ad, boolean isFullPage) {
		this(ad);
		this.isFullPage = isFullPage;
	}

	public boolean isFullPage = false;

	public AdData.Type type;
	
	//DoubleClick Ad
	public String dc_unit_id;
	
	//Display Ad
	public String id, title, url, image_uri;
	public String video_url;
	
	//Venue Tweet
	public String game_id;
	
	//YCData
	public String configuration;
	public int startRow;
	
	//Venue SMS
	public boolean in_market_only;
	/**
	 * Neither constructor sets in_market_only, sms_number or sms_message, so they stay false and
	 * null until a caller assigns them.
	 */
	public String sms_number;
	public String sms_message;
	
	//Web AdView
	public String web_adview_url;
	public String html;
	
	//analytics
	public String analyticsMajor;
	public String analyticsMinor;
	
	public boolean persist;
	public ArrayList<String> imageUrls;

	public int height_dp = -1;
	public int width_dp = -1;
	
	/**
	 * True only when id is the empty string.
	 */
	public boolean isBlank() {
		return (id.length() == 0);
	}
	public boolean hasNetworkHeight() {
		return height_dp != -1;
	}
	public boolean hasNetworkWidth(){
		return width_dp != -1;
	}
}
