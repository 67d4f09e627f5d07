/*
 * Package-private record of one image, holding its page id, source URL, bitmap, a special flag and
 * extra text, all filled by the constructor.
 */
package com.galdador.emkit.plugin.utils;

import android.graphics.Bitmap;

class ImageDetails {
	public int pageId;
	public String url;
	public boolean isSpecial;
	private Bitmap bitmap;
	String otherInfo;
	
	ImageDetails(int pageId, String url, Bitmap bitmap, boolean isSpecial, String other) {
		this.pageId = pageId;
		this.url = url;
		this.isSpecial = isSpecial;
		this.bitmap = bitmap;
		this.otherInfo=other;
	}
	Bitmap getBitmap() {
		return bitmap;
	}
}
