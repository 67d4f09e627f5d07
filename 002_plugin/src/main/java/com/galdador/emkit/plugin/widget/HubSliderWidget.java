/*
 * Slides a hub panel in and out beside a main panel by scrolling a horizontal scroll view that
 * holds both view groups. direction picks the layout: when true the hub is viewGroups[1] and is
 * shown by scrolling to left; when false it is viewGroups[0] and is shown by scrolling to 0.
 * getView must run first, because every other method that scrolls or swaps views uses the scroll
 * view it creates. menuOut records the open state, while clickBack and scrollToViewPos are shared
 * with the size callback, which sets child widths during layout.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.widget.hubSlider.MyHorizontalScrollView;

public class HubSliderWidget {

	private MyHorizontalScrollView scrollView;
	private Activity mainActivity;
	private ViewGroup[] viewGroups;
	private int left;
	private boolean direction;
	private int deviceWidth;
	private boolean clickBack = false;
	/**
	 * Set by the size callback in left-hub mode to w - (deviceWidth - left) and used as the extra
	 * scroll offset when the hub opens.
	 */
	public int scrollToViewPos = 0;
	private final String TAG = getClass().getSimpleName();
	public boolean menuOut = false;

	private View button;
	private int attachScreenId;
	private int screenId;

	public boolean isMenuOut() {
		return menuOut;
	}

	public void setMenuOut(boolean menuOut) {
		this.menuOut = menuOut;
	}

	public HubSliderWidget(Activity mainActivity, ViewGroup[] viewGroups,
			View button) {
		this.mainActivity = mainActivity;
		this.viewGroups = viewGroups;
		this.button = button;
	}

	public MyHorizontalScrollView getView(int deviceWidth, int width,
			boolean direction) {
		this.deviceWidth = deviceWidth;
		scrollView = new MyHorizontalScrollView(mainActivity);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);

		LinearLayout container = new LinearLayout(mainActivity);
		container.setOrientation(LinearLayout.HORIZONTAL);
		scrollView.addView(container, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		// left is the scroll offset that separates the two panels; opening and closing scroll to 0
		// or to this value.
		this.left = width;
		this.direction = direction;
		// This local, not the field, passes 1 to initViews, so the field keeps whatever the
		// callback last set.
		int scrollToViewPos = 1;
		scrollView.initViews(viewGroups, scrollToViewPos,
				new SizeCallbackForMenu());

		return scrollView;

	}

	public ViewGroup getHubView() {
		ViewGroup vg;
		if (direction) {
			vg = viewGroups[1];
		} else {
			vg = viewGroups[0];
		}
		return vg;
	}

	public boolean isHubViewVisible() {
		return menuOut;
	}

	public void retractHubView() {
		if (menuOut) {
			getHubView().setVisibility(View.INVISIBLE);
			// Closes to the opposite end from hubAction's open: 0 when the hub is on the right,
			// left when it is on the left.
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

	public void setAttachScreenId(final int id) {
		attachScreenId = id;
	}

	public int getAttachScreenId() {
		return attachScreenId;
	}

	public void setScreenId(final int id) {
		screenId = id;
	}

	public int getScreenId() {
		return screenId;
	}

	/**
	 * Replaces the non-hub group (index 0 when direction is true, 1 otherwise) in both the array
	 * and the scroll view.
	 */
	public void updateFullLayout(ViewGroup vg, View button) {
		ViewGroup temp;
		if (direction) {
			temp = viewGroups[0];
			viewGroups[0] = vg;
			scrollView.updateView(temp, vg);
		} else {
			temp = viewGroups[1];
			viewGroups[1] = vg;
			scrollView.updateView(temp, vg);
		}

		this.button = button;
	}

	public void hubAction() {
		Logger.d(TAG, "menuOut " + !menuOut);
		if (direction) {
			if (!menuOut) {
				Logger.d(TAG, "open");

				// Makes the next size callback for view 0 give it a real width instead of 0, so
				// the hub can be seen while it opens.
				clickBack = true;
				viewGroups[1].setVisibility(View.VISIBLE);
				// Runs the scroll view's layout listener now, so the sizes from the callback apply
				// before the scroll starts.
				scrollView.listener.onGlobalLayout();
				scrollView.scrollBy(scrollToViewPos, 0);
				scrollView.smoothScrollTo(left, 0);

			} else {
				Logger.d(TAG, "close");

				scrollView.smoothScrollTo(0, 0);
				viewGroups[1].setVisibility(View.INVISIBLE);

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
				Logger.d(TAG, "close");

				scrollView.smoothScrollTo(left, 0);
				viewGroups[0].setVisibility(View.INVISIBLE);

			}

		}
		// The state flips as soon as the scroll starts, not when the animation ends.
		menuOut = !menuOut;

	}

	/**
	 * Always shows viewGroups[0] and scrolls to 0, whatever the direction, then marks the hub
	 * closed.
	 */
	public void resetHub() {
		viewGroups[0].setVisibility(View.VISIBLE);
		scrollView.listener.onGlobalLayout();
		scrollView.scrollBy(scrollToViewPos, 0);
		scrollView.smoothScrollTo(0, 0);

		menuOut = false;
	}

	/**
	 * Helper for examining the layout of the menu.
	 */
	private class SizeCallbackForMenu implements MyHorizontalScrollView.SizeCallback {

		public void onGlobalLayout() {
		}

		/**
		 * Example with deviceWidth 480, left 400 and w 480: if the hub is on the right, view 1
		 * gets 480 - 400 + 480 = 560. If it is on the left and clickBack is unset, view 0 gets
		 * width 0 and scrollToViewPos becomes 400; after an open, view 0 gets 400 and clickBack
		 * resets, so only one layout uses the wider width.
		 */
		public void getViewSize(int idx, int w, int h, int[] dims) {
			dims[0] = w;
			dims[1] = h;
			if (direction) {
				if (idx != 0) {
					dims[0] = deviceWidth - left + w;
				}
			} else {

				if (idx == 0) {
					if (clickBack) {
						dims[0] = w - (deviceWidth - left);
						
						clickBack = false;
						
					} else {
						scrollToViewPos = w - (deviceWidth - left);
						dims[0] = 0;

					}
				}
			}

		}
	}
}
