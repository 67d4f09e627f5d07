/*
 * Draws a centred row of small circles, one for each page of an attached ViewPager, and fills the
 * circle of the selected page. Each page-change callback is passed on to an optional second
 * listener. setViewPager has to run before anything shows, since onDraw draws nothing until there
 * is a pager with an adapter. Only onPageSelected changes current, so the filled circle follows
 * the selected page and not a drag in progress.
 */
package com.galdador.emkit.plugin.widget.pageadapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of circles under a pager, one a page; the current page is filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	/**
	 * Every circle is drawn with these three paints in turn: the page fill, then the outline, then
	 * the fill colour, but only for the current page.
	 */
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int current;
	private final float radius;

	public CirclePageIndicator(Context context) {
		super(context);
		// The radius is 3 dp in pixels, for example 9 px at density 3. The spacing and position in
		// onDraw are all multiples of it.
		radius = 3 * context.getResources().getDisplayMetrics().density;
		pagePaint.setStyle(Paint.Style.FILL);
		strokePaint.setStyle(Paint.Style.STROKE);
		fillPaint.setStyle(Paint.Style.FILL);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// The indicator is added next to any listeners the pager already has and does not replace
		// them.
		pager.addOnPageChangeListener(this);
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
		listener = l;
	}

	/** The icon of the pager item, unused by the circles. */
	public void setIcon(String icon, Activity activity) {
	}

	public void setFillColor(int color) {
		fillPaint.setColor(color);
		invalidate();
	}

	public void setPageColor(int color) {
		pagePaint.setColor(color);
		invalidate();
	}

	public void setStrokeColor(int color) {
		strokePaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		// Centres sit three radii apart, so the gap between neighbouring circles is one radius
		// wide.
		float step = radius * 3;
		// This centres the row across the view. With width 300, radius 9 and 4 pages, step is 27
		// and the row is 108 wide, so the first centre is at (300 - 108) / 2 + 9 = 105.
		float left = (getWidth() - step * count) / 2 + radius;
		// Circles hang from the top padding, and the view's height is never read, so the layout
		// has to give it at least two radii of height.
		float cy = getPaddingTop() + radius;
		for (int i = 0; i < count; i++) {
			float cx = left + i * step;
			canvas.drawCircle(cx, cy, radius, pagePaint);
			canvas.drawCircle(cx, cy, radius, strokePaint);
			// current starts at 0, so the first circle is filled until a page is selected.
			if (i == current) {
				canvas.drawCircle(cx, cy, radius, fillPaint);
			}
		}
	}

	/**
	 * Scroll progress is only passed on; the circles do not move while the user drags.
	 */
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, offset, offsetPixels);
		}
	}

	public void onPageSelected(int position) {
		current = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
