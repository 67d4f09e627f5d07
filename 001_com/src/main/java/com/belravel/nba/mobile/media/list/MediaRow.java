/*
 * Describes one entry of the media list. Its Type picks the layout in MediaListAdapter, and item,
 * ad or heading carry the content, with each constructor setting the type for its source.
 */
package com.belravel.nba.mobile.media.list;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.mobile.media.data.MediaGroup;

public class MediaRow {
	
	/**
	 * Starts empty, so rows built without a heading still hold a non-null string.
	 */
	public String heading = "";
	public Type type;
	public MediaItem item;
	public AdsData.Ad ad;
	public MediaGroup group;
	public boolean top_crop_image;
	
	/**
	 * MediaListAdapter builds view type ids from the ordinal, so the order of the constants sets
	 * those ids.
	 */
	public static enum Type{
		HEADER,
		NEWS,
		NEWS_LG,
		AUDIO,
		AUDIO_LG,
		PHOTOS,
		PHOTOS_LG,
		VIDEO,
		VIDEO_LG,
		NO_MEDIA,
		INLINE_AD
	};
	
	public MediaRow(Type type){
		this.type = type;
	}
	
	/**
	 * large picks the _LG variant. BLOG items become news rows, and any other item type falls back
	 * to NEWS.
	 */
	public MediaRow(MediaItem item, boolean large, boolean top_crop_image){
		this.item = item;
		this.top_crop_image = top_crop_image;
		
		switch(item.type){
			case BLOG:
			case NEWS:
				this.type = (large) ? Type.NEWS_LG : Type.NEWS;
				
				break;
				
			case PHOTOS:
				this.type = (large) ? Type.PHOTOS_LG : Type.PHOTOS;
				
				break;
				
			case AUDIO:
				this.type = (large) ? Type.AUDIO_LG : Type.AUDIO;
				
				break;
				
			case VIDEO:
				this.type = (large) ? Type.VIDEO_LG : Type.VIDEO;
				
				break;
			
			default:
				this.type = Type.NEWS;
				break;
		}
	}
	
	public MediaRow(MediaItem item, Type type){
		this.item = item;
		this.type = type;
	}

	public MediaRow(MediaGroup group) {
		this.heading = group.heading;
		this.type = Type.HEADER;
	}
	
	public MediaRow(String heading){
		this.heading = heading;
		this.type = Type.HEADER;
	}

	public MediaRow(AdsData.Ad ad) {
		this.type = Type.INLINE_AD;
		// The ad is also wrapped in a MediaItem, so item is non-null on ad rows just as on media
		// rows.
		this.item = new MediaItem(ad, true);
		this.ad = ad;
	}
}
