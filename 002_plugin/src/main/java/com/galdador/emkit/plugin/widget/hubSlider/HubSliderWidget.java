/*
 * Controls a horizontal scroll view that slides a hub panel in and out beside a full layout.
 * direction picks the arrangement. When true, the hub is viewGroups[1] and opens by scrolling to
 * offset left. When false, the hub is viewGroups[0] and opens by scrolling back to 0. menuOut
 * records whether the hub is showing; hubAction toggles it and retractHubView only closes it.
 * getView must run first, because the other methods use the scroll view it creates, and hubAction
 * also needs the scroll view's listener to be set.
 */
package com.galdador.emkit.plugin.widget.hubSlider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.galdador.emkit.plugin.utils.Logger;

public class HubSliderWidget {
	private final String TAG = this.getClass().getSimpleName();
	private Context context;
	private MyHorizontalScrollView scrollView;
	private View button;
	/**
	 * The horizontal scroll offset, in pixels, at which the hub and the full layout trade places.
	 * When direction is true it is also the width given to every child except index 0.
	 */
	int left;
	private ViewGroup[] viewGroups;
	private boolean menuOut = false, clickBack = false;
	/**
	 * Set by getViewSize when direction is false: the width of child 0 minus the part of the
	 * screen that the offset leaves uncovered. hubAction scrolls by this amount before animating.
	 */
	public int scrollToViewPos = 0;
	private int deviceWidth;
	private boolean direction;

	public HubSliderWidget(Context context, ViewGroup[] viewGroups, View button) {
		this.context = context;
		this.viewGroups = viewGroups;
		this.button = button;
	}

	public MyHorizontalScrollView getView(int deviceWidth, int left, boolean direction) {
		this.deviceWidth = deviceWidth;
		scrollView = new MyHorizontalScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		scrollView.addView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		this.left = left;
		this.direction = direction;
		return scrollView;
	}

	public void onConfigurationChanged() {
	}

	/**
	 * Always hides viewGroups[1] and scrolls to 0, whichever direction is set.
	 */
	public void reset() {
		scrollView.smoothScrollTo(0, 0);
		viewGroups[1].setVisibility(View.INVISIBLE);
		menuOut = false;
	}

	public ViewGroup getHubView() {
		ViewGroup v = direction ? viewGroups[1] : viewGroups[0];
		return v;
	}

	public boolean isHubViewVisible() {
		return menuOut;
	}

	public void retractHubView() {
		if (menuOut) {
			getHubView().setVisibility(View.INVISIBLE);
			scrollView.smoothScrollTo(direction ? 0 : left, 0);
			menuOut = false;
		}
	}

	public void clear() {
		scrollView.removeAllViews();
	}

	public HorizontalScrollView getScrollView() {
		return scrollView;
	}

	/**
	 * Replaces the non-hub group (index 0 when direction is true, otherwise index 1) both in the
	 * array and in the scroll view.
	 */
	public void updateFullLayout(ViewGroup fullLayout, View button) {
		if (direction) {
			ViewGroup old = viewGroups[0];
			viewGroups[0] = fullLayout;
			scrollView.updateView(old, fullLayout);
		} else {
			ViewGroup old = viewGroups[1];
			viewGroups[1] = fullLayout;
			scrollView.updateView(old, fullLayout);
		}
		this.button = button;
	}

	private class SizeCallbackForMenu implements MyHorizontalScrollView.SizeCallback {
		public SizeCallbackForMenu() {
			Logger.d(TAG, "from SizeCallbackForMenu");
		}

		@Override
		public void onGlobalLayout() {
			Logger.d(TAG, "from onGlobalLayout");
		}

		@Override
		public void getViewSize(int idx, int w, int h, int[] dims) {
			Logger.d(TAG, "from getViewSize");
			dims[0] = w;
			dims[1] = h;
			if (direction) {
				if (idx != 0) {
					Logger.d(TAG, "from direction if");
					dims[0] = left;
				}
			} else {
				if (idx == 0 && clickBack) {
					Logger.d(TAG, "if");
					dims[0] = w - (deviceWidth - left);
					clickBack = false;
				} else if (idx == 0) {
					Logger.d(TAG, "else");
					scrollToViewPos = w - (deviceWidth - left);
					dims[0] = 0;
				}
			}
		}
	}

	/**
	 * Opening shows the hub, lets the listener lay out again, scrolls by scrollToViewPos and then
	 * animates to the open offset. Setting clickBack makes the next size pass for child 0 use the
	 * open width when direction is false.
	 */
	public void hubAction() {

		if (direction) {
			if (!menuOut) {
				Logger.d(TAG, "open1");
				clickBack = true;
				viewGroups[1].setVisibility(View.VISIBLE);
				scrollView.listener.onGlobalLayout();
				scrollView.scrollBy(scrollToViewPos, 0);
				scrollView.smoothScrollTo(left, 0);
			} else {
				Logger.d(TAG, "close1");
				scrollView.listener.onGlobalLayout();
				scrollView.scrollBy(scrollToViewPos, 0);
				viewGroups[1].setVisibility(View.INVISIBLE);
				scrollView.smoothScrollTo(0, 0);
			}
		} else {
			if (!menuOut) {
				Logger.d(TAG, "open");
				clickBack = true;
				viewGroups[0].setVisibility(View.VISIBLE);
				scrollView.listener.onGlobalLayout();
				scrollView.scrollBy(scrollToViewPos, 0);
				scrollView.smoothScrollTo(0, 0);
			} else {
				Logger.d(TAG, "from close");
				scrollView.smoothScrollTo(left, 0);
				viewGroups[0].setVisibility(View.INVISIBLE);
			}
		}
		menuOut = !menuOut;
	}

	private void resetHub() {
		Logger.d(TAG, "from resetHub");
		viewGroups[0].setVisibility(View.VISIBLE);
		scrollView.listener.onGlobalLayout();
		scrollView.scrollBy(scrollToViewPos, 0);
		scrollView.smoothScrollTo(0, 0);
		menuOut = false;
	}
}
