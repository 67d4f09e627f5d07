package com.galdador.emkit.plugin.widget.hubSlider;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

/**
 * A sliding menu: a row of panels side by side, sized by a callback once laid out, and scrolled
 * in code only.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
	public ViewTreeObserver.OnGlobalLayoutListener listener;
	/** Whether the first layout has scrolled to the panel shown first. */
	private boolean placed;

	/** Sizes the panels once the scroll view is laid out. */
	public interface SizeCallback {
		void onGlobalLayout();

		void getViewSize(int idx, int w, int h, int[] dims);
	}

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	/**
	 * Puts the panels in the row (the first child) and, once laid out, sizes them through the
	 * callback and scrolls to the panel at scrollToViewIdx.
	 */
	public void initViews(final View[] children, final int scrollToViewIdx, final SizeCallback sizeCallback) {
		final ViewGroup parent = (ViewGroup) getChildAt(0);
		for (View child : children) {
			child.setVisibility(View.INVISIBLE);
			parent.addView(child);
		}
		listener = new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
				sizeCallback.onGlobalLayout();
				int w = getMeasuredWidth();
				int h = getMeasuredHeight();
				int[] dims = new int[2];
				int scrollTo = 0;
				for (int i = 0; i < children.length; i++) {
					sizeCallback.getViewSize(i, w, h, dims);
					children[i].getLayoutParams().width = dims[0];
					children[i].getLayoutParams().height = dims[1];
					children[i].setVisibility(View.VISIBLE);
					if (i < scrollToViewIdx) {
						scrollTo += dims[0];
					}
				}
				parent.requestLayout();
				if (placed) {
					// a later call (the hub opening) scrolls by itself
					return;
				}
				placed = true;
				final int x = scrollTo;
				post(new Runnable() {
					public void run() {
						scrollTo(x, 0);
					}
				});
			}
		};
		getViewTreeObserver().addOnGlobalLayoutListener(listener);
	}

	/** Puts newView in the place of oldView in the row. */
	public void updateView(ViewGroup oldView, ViewGroup newView) {
		ViewGroup parent = (ViewGroup) getChildAt(0);
		int idx = parent.indexOfChild(oldView);
		if (idx >= 0) {
			newView.setLayoutParams(oldView.getLayoutParams());
			parent.removeViewAt(idx);
			parent.addView(newView, idx);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}
}
