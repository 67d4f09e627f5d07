/*
 * Shows stored locations as markers on a map. onCreate queries a table through DataSQLHelper,
 * using the table name, columns and order column held by an ActivityManager built on this
 * activity. It turns the strings in cursor columns 7 and 8, from either one chosen row or every
 * row, into GeoPoints and hands them to a HelloItemizedOverlay added to the MapView. The map is
 * then centred on the first point and zoomed by screen density.
 */
package com.galdador.emkit.plugin.external;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.utils.DataSQLHelper;
import com.galdador.emkit.plugin.widget.HelloItemizedOverlay;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * This Class is for to display store locations on a map.
 * The locations are read from the database and shown as markers.
 *
 */
public class StoreLocator extends MapActivity implements OnTouchListener, OnClickListener
{
	private MapView mapView;
	private MapController mapController;
	private ActivityManager activityManager;
	
	private ImageView colorSnapImg,savedColorsImg;
	public Typeface tf = null;
	private LinearLayout linearLayout;
	/**
	 * MapActivity requires this; it returns false because only markers are drawn, never a route.
	 */
	protected boolean isRouteDisplayed()  
	{   
		return false;   
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.emkit_storelocators);
			
		activityManager = new ActivityManager(StoreLocator.this);
		
		//For showing Map in mapView
		mapView = (MapView) findViewById(R.id.mapView);
		mapController = mapView.getController();
		
		//To get screen density of device
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		final float screen_density = metrics.density;
		
		//for showing store list/details
		linearLayout = (LinearLayout) findViewById(R.id.storelist);
		ListView listView = (ListView) findViewById(R.id.listone);
		Intent intent = getIntent();
		
		//For adding image to mapMarked Location
		ArrayList<GeoPoint> gp = new ArrayList<GeoPoint>();
		
		//Database SQL Helper		
		Cursor cursor = DataSQLHelper.getQueryData1(activityManager.getActivity(), activityManager.getTablename(),activityManager.getCols(), activityManager.getOrderColumn());
		
		// The row count bounds the loop over all rows; with zero rows no point is made and the map
		// keeps its default view.
		int count = cursor.getCount();
		GeoPoint geoPoint;
		
		//for displaying single / multiple location points on map
		if(activityManager.singleMapItem)
		{
			 
			// The stored index must lie within 0 to count-1 for the column reads that follow to
			// find a row.
			cursor.moveToPosition(activityManager.getSingleMapIndex());
			String latstr = cursor.getString(7);
		     	String lngstr = cursor.getString(8);
			      
			if (latstr != null && lngstr != null)
			{
				// Both columns are parsed as whole-number microdegrees, and the longitude sign is
				// flipped: "40712000" and "74006000" give GeoPoint(40712000, -74006000). A
				// non-numeric string throws NumberFormatException; a null in either column skips
				// the row.
				geoPoint = new GeoPoint(Integer.parseInt(latstr),(Integer.parseInt(lngstr) * -1));
				gp.add(geoPoint);
			}
		}else
		{

			for (int i = 0; i < count; i++)
			{
				cursor.moveToPosition(i);
				String latstr = cursor.getString(7);
			     	String lngstr = cursor.getString(8);
				      
				if (latstr != null && lngstr != null)
				{
					geoPoint = new GeoPoint(Integer.parseInt(latstr),(Integer.parseInt(lngstr) * -1));
					gp.add(geoPoint);
					
				}
			}
		}
		if (gp.size() > 0)
		{

			List<Overlay> mapOverlays;
			mapOverlays = mapView.getOverlays();
			Drawable drawable;
			drawable = this.getResources().getDrawable(R.drawable.emkit_marker);
			// The overlay receives the point list, map view and density, besides the items added
			// one per point below.
			HelloItemizedOverlay itemizedoverlaymap = new HelloItemizedOverlay(	activityManager, drawable, gp, StoreLocator.this,mapView, screen_density);
			for (int j = 0; j < gp.size(); j++)
			{
				geoPoint = gp.get(j);
				OverlayItem overlayitem = new OverlayItem(geoPoint, null, null);
				
				itemizedoverlaymap.addOverlay(overlayitem);
			}
			mapOverlays.add(itemizedoverlaymap);
			
			//For placing activity focus on first location marked on Map 
			if (gp.size() > 0)
			{
				GeoPoint point = gp.get(0);
				mapController.setCenter(point);
			}
			
			//For controlling the Map Zooming Level
			if (screen_density == 1.0f)
			{
				// A density of exactly 1.0 gets zoom 12; any other density, such as 1.5 or 2.0,
				// gets the closer zoom 14.
				mapController.setZoom(12);
			}
			else
			{
				mapController.setZoom(14);
			}
			mapView.invalidate();
		}

		// The cursor is closed on both branches once every point has been copied out of it.
		cursor.deactivate();
		cursor.close();

	}
	public void onClick(View view)
	{

		
	}
	
	/**
	 * Every ACTION_DOWN is consumed by returning true, whichever view it came from; other actions
	 * return false and pass on.
	 */
	public boolean onTouch(View view, MotionEvent event)
	{
		boolean returnFlag = false;
		
		//Load Saved Colors view		
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (view == savedColorsImg)
			{
				Intent i = new Intent();
				// The target is named by package and class, with a "load" extra of "0"; CLEAR_TOP
				// brings an existing instance forward instead of stacking a new one.
				i.setClassName("com.colorsnap", "com.colorsnap.SaveColors");
				i.putExtra("load", "0");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);

			}
			else if (view == colorSnapImg)
			{
				Intent i = new Intent();
				i.setClassName("com.colorsnap", "com.colorsnap.ColorSnap");
				i.putExtra("load", "0");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
			returnFlag = true;
		}

		return returnFlag;
	}
}
