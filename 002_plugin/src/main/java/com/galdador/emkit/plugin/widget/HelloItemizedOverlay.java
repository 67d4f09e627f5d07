/*
 * Map overlay that draws one marker per added item and, on a tap, shows a popup with the store's
 * name, address and phone number read from a database cursor. The constructor checks once whether
 * any installed app can handle a navigation intent and keeps the answer in isMapAvailable. A tap
 * at an index inside the point list builds an action item whose click either starts navigation to
 * that point or shows an alert. The popup is a QuickActionMap anchored at the point. Markers
 * appear only through addOverlay, which keeps the base class's item count in step with mOverlays.
 */
package com.galdador.emkit.plugin.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.external.StoreLocator;
import com.galdador.emkit.plugin.utils.DataSQLHelper;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public class HelloItemizedOverlay extends ItemizedOverlay<OverlayItem> {

	// Initializing variables
	private List<GeoPoint> list; // List of geopoint objects
	/**
	 * Holds the items that are drawn; list holds the points used on tap, matched to these items by
	 * index.
	 */
	private List<OverlayItem> mOverlays = new ArrayList<OverlayItem>(); // list
																		// of
																		// overlay
																		// items
	private ActivityManager activityManager; // Activity Manager object
	private MapActivity mapActivity; // MapActivity object
	private MapView parent;
	private float density; // density
	private boolean isMapAvailable = true; // Boolean flag to check whether Map
											// application is available

	/**
	 * Constructor
	 * 
	 * @param activityManager
	 * @param defaultMarker
	 * @param points
	 * @param ma
	 * @param mapView
	 * @param density
	 */
	public HelloItemizedOverlay(ActivityManager activityManager,
			Drawable defaultMarker, List<GeoPoint> points, MapActivity ma,
			MapView mapView, float density) {
		// boundCenterBottom sets the marker's bounds so the bottom centre of the drawable sits on
		// the geopoint.
		super(ItemizedOverlay.boundCenterBottom(defaultMarker));
		list = points;
		this.activityManager = activityManager;
		mapActivity = ma;
		parent = mapView;
		this.density = density;
		// Probe whether any installed app handles navigation intents
		String url = "google.navigation:q=47.626479,-117.402089";
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse(url));

		// An empty result means no activity resolves the navigation URI, so later clicks show a
		// dialog instead of calling startActivity, which would throw ActivityNotFoundException.
		final List<ResolveInfo> pkgAppsList = mapActivity
				.getApplicationContext().getPackageManager()
				.queryIntentActivities(intent, 0);
		
		int size = pkgAppsList.size();
		if (size == 0) {
			isMapAvailable = false;
		}

	}

	/**
	 * Adds the overlay to the overlays list
	 * 
	 * @param overlay
	 */
	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		// populate() must follow each add so ItemizedOverlay re-reads size() and createItem();
		// without it the new item is not drawn or tappable.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return (mOverlays.get(i));
	}

	@Override
	protected boolean onTap(int index) {

		boolean isHandled = true;
		// Only indexes covered by the point list open the popup; any other tap is passed to the
		// base class.
		if (list.size() > index) {
			final GeoPoint point = list.get(index);
			final ActionItem aItem1 = new ActionItem();
			Cursor mMapCursor = DataSQLHelper
					.getQueryData1(activityManager.getActivity(),
							activityManager.getTablename(),
							activityManager.getCols(),
							activityManager.getOrderColumn());

			// In single-item mode the cursor row comes from getSingleMapIndex rather than the
			// tapped index, since that map has one marker for a chosen row.
			if (activityManager.singleMapItem == true) {
				mMapCursor.moveToFirst();
				mMapCursor.moveToPosition(activityManager.getSingleMapIndex());

			} else {
				mMapCursor.moveToFirst();
				mMapCursor.moveToPosition(index);
			}
			if (mMapCursor != null) {
				// Columns 1, 2 and 3 are read as name, address and phone; column 0 is not used
				// here.
				aItem1.setStoreName(mMapCursor.getString(1));
				aItem1.setAddress(mMapCursor.getString(2));
				aItem1.setPhoneNo(mMapCursor.getString(3));
				aItem1.setIcon(mapActivity.getResources().getDrawable(
						R.drawable.emkit_detailarrow));

			}
			mMapCursor.deactivate();
			mMapCursor.close();
			aItem1.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (isMapAvailable == true) {
						// Points store degrees times one million as integers, so 12345678 becomes
						// 12.345678 in the navigation URI.
						double lat = point.getLatitudeE6() / 1e6;
						double lng = point.getLongitudeE6() / 1e6;
						String url = "google.navigation:q=" + lat + "," + lng;
						Intent intent = new Intent(
								android.content.Intent.ACTION_VIEW, Uri
										.parse(url));
						mapActivity.startActivity(intent);
					} else {
						AlertDialog.Builder alertbox = new AlertDialog.Builder(
								(StoreLocator) mapActivity);
						alertbox.setMessage(R.string.emkit_enableMap);
						alertbox.setPositiveButton(R.string.emkit_ok,
								new DialogInterface.OnClickListener() {
									// The empty listener leaves the OK button only to close the
									// dialog.
									public void onClick(
											DialogInterface arg0,
											int whichButton) {
									}
								});
						alertbox.show();

					}
				}
			});

			// A new popup is built on every tap, anchored at the tapped point and scaled by the
			// screen density given to the constructor.
			QuickActionMap qa = new QuickActionMap(mapActivity, parent, point,
					density);

			qa.addActionItem(aItem1);
			qa.show();
		} else {
			isHandled = super.onTap(index);
		}
		return isHandled;
	}

	@Override
	public int size() {
		// Reports the drawn item count, which the base class uses to decide which indexes
		// createItem receives.
		return mOverlays.size();
	}
}
