/*
 * Builds a banner-ad container: getAdLayout creates a fresh RelativeLayout holding one ad view and
 * returns it. Each ad view is configured with fixed metadata and an AdListener callback. The
 * Context passed to the constructor backs the layout, and the Activity backs the ad view.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.galdador.emkit.plugin.utils.AdListener;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public class AdWidget {

	private Context context = null;
	private Activity mainActivity = null;

	public AdWidget(Context mainCont, Activity activity) {
		super();
		this.context = mainCont;
		this.mainActivity = activity;

	}

	RelativeLayout adLayout = null;

	/**
	 * Each call replaces adLayout with a new layout and a new ad view, so earlier returned layouts
	 * are no longer referenced by this object.
	 */
	public RelativeLayout getAdLayout() {

		adLayout = new RelativeLayout(context);

		MMAdView adview = new MMAdView(mainActivity, "YOUR_APID",
				"MMBannerAdBottom", 30);
		adview.setId(1897808289);

		Hashtable<String, String> map = new Hashtable<String, String>();
		map.put("height", "53");
		map.put("width", "320");
		map.put("age", "30");
		map.put("gender", "male");
		map.put("zip", "92122");
		map.put("latitude", "30");
		map.put("longitude", "30");
		// The metadata map is passed to the ad view whole, after all seven entries have been put.
		adview.setMetaValues(map);

		adview.setListener(new AdListener());
		adLayout.addView(adview);
		
		return adLayout;

	}
}
