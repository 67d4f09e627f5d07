/*
 * Wraps a PopupWindow whose touch interceptor closes it on any touch outside. setContentView must
 * run before preShow, which sizes the window to its content and turns on focus and outside touches
 * before it is shown.
 */
package com.galdador.emkit.plugin.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;

/**
 * A popup shown next to an anchor view (or a point of a map): it closes on a touch outside it.
 */
public class CustomPopupWindow {
	/**
	 * This field is static, so one manager is shared by every popup. A constructor given a manager
	 * replaces it, and one given null keeps it, falling back to ActivityManager.getInstance() only
	 * while none is set.
	 */
	protected static ActivityManager activityManager;
	protected final View anchor;
	protected final PopupWindow window;
	protected MapActivity mapActivity;
	protected MapView map;
	protected GeoPoint geoPoint;
	private View root;

	public CustomPopupWindow(View anchor, ActivityManager manager) {
		this.anchor = anchor;
		if (manager != null || activityManager == null) {
			activityManager = manager != null ? manager : ActivityManager.getInstance();
		}
		window = new PopupWindow(anchor.getContext());
		window.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Only outside touches are consumed. Any other event returns false and is handled
				// by the popup as usual.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					window.dismiss();
					return true;
				}
				return false;
			}
		});
	}

	public CustomPopupWindow(MapActivity mapActivity, ActivityManager manager, MapView map, GeoPoint geoPoint) {
		// The map view serves as the anchor, so getContext returns the map's context.
		this(map, manager);
		this.mapActivity = mapActivity;
		this.map = map;
		this.geoPoint = geoPoint;
	}

	/** Sets the window up before it is shown. */
	protected void preShow() {
		// Fails if setContentView has not run yet, because root is what the window is given below.
		if (root == null) {
			throw new IllegalStateException("setContentView was not called");
		}
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		window.setTouchable(true);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setContentView(root);
	}

	public void setContentView(View root) {
		this.root = root;
		window.setContentView(root);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		window.setOnDismissListener(listener);
	}

	public void dismiss() {
		window.dismiss();
	}

	protected Context getContext() {
		return anchor.getContext();
	}
}
