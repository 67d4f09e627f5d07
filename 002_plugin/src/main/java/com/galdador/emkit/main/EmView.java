package com.galdador.emkit.main;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galdador.emkit.plugin.external.ActivityManager;

import java.util.Hashtable;

/**
 * The view of a card: a screen engine of its own renders the card's page into it.
 */
public class EmView extends FrameLayout {
	private ActivityManager activityManager;
	private int pageId;
	private String url;
	private String mediaUrl;
	private CardDetails cardDetails;

	public EmView(Context context) {
		super(context);
	}

	public EmView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Starts the screen engine of this view on the activity, with the kit's page file. */
	public void startInitClass(Context context) {
		activityManager = new ActivityManager((Activity) context);
		try {
			activityManager.loadPageFile("mainmenu_normal.xml");
		} catch (Exception e) {
			Logger.e("EmView", "page file not read: " + e);
		}
	}

	public int getPageId() {
		return pageId;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	/** The card whose page this view shows. */
	public void amCardResponse(CardDetails cardDetails) {
		this.cardDetails = cardDetails;
	}

	/** Renders the card's page at the given size into this view. */
	public View getView(Activity activity, int width, int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp == null) {
			setLayoutParams(new ViewGroup.LayoutParams(width, height));
		} else {
			lp.width = width;
			lp.height = height;
			setLayoutParams(lp);
		}
		buildScreen(pageId, null, null);
		return this;
	}

	public void buildScreen(int scrId, Hashtable ht, String fileName) {
		removeAllViews();
		activityManager.buildScreen(scrId, ht, fileName, false, this);
	}
}
