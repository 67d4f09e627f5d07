/*
 * Draws a filled or bordered rectangle whose geometry, colours and style come from a WidgetHolder.
 * getView copies position, size, border thickness and type into fields, builds one or two
 * ShapeDrawables for that type, and returns a RelativeLayout containing this view. onDraw later
 * paints those drawables in an order set by the type. Each colour comes from calling
 * Utility.convertToRgb and then reading the red, green and blue components back from Utility, so
 * each conversion must come directly before the Color.rgb that uses it.
 */
package com.galdador.emkit.plugin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.utils.Utility;

public class RectWidget extends View {

	private int x_pos = 0;
	private int y_pos = 0;
	private int width = 0;
	private int height = 0;
	/**
	 * These two are never set to anything but 0 here, so the layout gets no right or bottom
	 * padding.
	 */
	private int dx_origin = 0;
	private int dy_origin = 0;

	private ShapeDrawable solidDrawable;
	private ShapeDrawable borderDrawable;
	/**
	 * 1 is a solid fill, 2 a fill inside a border, and 3 and 4 are rounded variants. Any other
	 * value, including the default 0, leaves both drawables null, and onDraw paints nothing.
	 */
	private int rectType;

	private final String TAG = getClass().getSimpleName();

	private Context context;

	public RectWidget(Context context) {
		super(context);
		this.context = context;
	}

	public View getView(WidgetHolder widgetHolder) {

		RelativeLayout relativeLayout = new RelativeLayout(context);

		// Without properties, position and size keep their previous values (0 on a first call),
		// while border thickness and type are still read from getWp.
		if (widgetHolder.getProperties() != null) {
			x_pos = widgetHolder.getWp().getX();
			y_pos = widgetHolder.getWp().getY();
			width = widgetHolder.getWp().getWidth();
			height = widgetHolder.getWp().getHeight();
		}

		// Border thickness in pixels, taken from the display pointer value.
		int borderPix = widgetHolder.getWp().getDisplayPointer();

		rectType = widgetHolder.getWp().getMenuType();
		relativeLayout.setPadding(x_pos, y_pos, dx_origin, dy_origin);
		relativeLayout.layout(x_pos, y_pos, dx_origin, dy_origin);

		setLayoutParams(new LinearLayout.LayoutParams(width, height));
		relativeLayout.addView(this);

		if (rectType == 1) {
			Shape solidShape = new RectShape();
			solidDrawable = new ShapeDrawable(solidShape);
			Utility.convertToRgb(widgetHolder.getWp().getStrselbgclr());
			solidDrawable.getPaint().setColor(
					Color.rgb(Utility.getRcolor(), Utility.getGcolor(),
							Utility.getBcolor()));
			// setBounds takes right and bottom edges, so width and height act as edge coordinates
			// rather than extents.
			solidDrawable.setBounds(x_pos, y_pos, width, height);
		} else if (rectType == 2) {
			Shape borderShape = new RectShape();
			borderDrawable = new ShapeDrawable(borderShape);
			Logger.d(TAG, "unsel color "
					+ widgetHolder.getWp().getMenuBorderColor());
			Utility.convertToRgb(widgetHolder.getWp().getMenuBorderColor());

			borderDrawable.getPaint().setColor(
					Color.rgb(Utility.getRcolor(), Utility.getGcolor(),
							Utility.getBcolor()));
			borderDrawable.setBounds(x_pos, y_pos, width, height);
			Shape solidShape = new RectShape();
			solidDrawable = new ShapeDrawable(solidShape);
			Utility.convertToRgb(widgetHolder.getWp().getStrselbgclr());
			solidDrawable.getPaint().setColor(
					Color.rgb(Utility.getRcolor(), Utility.getGcolor(),
							Utility.getBcolor()));
			// The fill sits borderPix inside each of the border's edges. With x=10, y=10, width
			// 110, height 60 and borderPix 2, the fill gets bounds 12,12,108,58.
			solidDrawable.setBounds(x_pos + borderPix, y_pos + borderPix,
					width - borderPix,
					height - borderPix);
		} else if (rectType == 3) {
			// Eight radii give all four corners 12 pixel rounding. The 6 pixel inset with square
			// inner corners makes a rounded ring rather than a solid shape.
			float outerR[] = { 12, 12, 12, 12, 12, 12, 12, 12 };
			final RectF inset = new RectF(6, 6, 6, 6);
			final float innerRadii[] = { 0, 0, 0, 0, 0, 0, 0, 0 };
			Shape solidShape = new RoundRectShape(outerR, inset, innerRadii);
			solidDrawable = new ShapeDrawable(solidShape);

			Utility.convertToRgb(widgetHolder.getWp().getStrselbgclr());
			solidDrawable.getPaint().setColor(
					Color.rgb(Utility.getRcolor(), Utility.getGcolor(),
							Utility.getBcolor()));
			solidDrawable.setBounds(x_pos, y_pos, width, height);

			Shape borderShape = new RectShape();
			borderDrawable = new ShapeDrawable(borderShape);

			// The inner rectangle uses the same selected-background colour as the ring and is
			// inset 6 pixels to match the ring's inset.
			Utility.convertToRgb(widgetHolder.getWp().getStrselbgclr());
			borderDrawable.getPaint().setColor(
					Color.rgb(Utility.getRcolor(), Utility.getGcolor(),
							Utility.getBcolor()));
			borderDrawable.setBounds(x_pos + 6, y_pos + 6, width - 6, height - 6);

		} else if (rectType == 4) {

			float outerR[] = { 12, 12, 12, 12, 12, 12, 12, 12 };
			// Here the ring is borderPix thick and its hole also has 12 pixel corners. The ring
			// takes the border colour and the inner rectangle the selected-background colour.
			final RectF inset = new RectF(borderPix, borderPix, borderPix,
					borderPix);
			float innerRadii[] = { 12, 12, 12, 12, 12, 12, 12, 12 };
			Shape solidShape = new RoundRectShape(outerR, inset, innerRadii);

			solidDrawable = new ShapeDrawable(solidShape);

			Utility.convertToRgb(widgetHolder.getWp().getMenuBorderColor());
			solidDrawable.getPaint().setColor(
					Color.rgb(Utility.getRcolor(), Utility.getGcolor(),
							Utility.getBcolor()));
			solidDrawable.setBounds(x_pos, y_pos, width, height);

			Shape borderShape = new RectShape();
			borderDrawable = new ShapeDrawable(borderShape);

			Utility.convertToRgb(widgetHolder.getWp().getStrselbgclr());
			borderDrawable.getPaint().setColor(
					Color.rgb(Utility.getRcolor(), Utility.getGcolor(),
							Utility.getBcolor()));
			borderDrawable.setBounds(x_pos + borderPix, y_pos + borderPix, width
					- borderPix, height - borderPix);
		}

		return relativeLayout;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// The drawables exist only after getView has run with a type from 1 to 4.
		if (rectType == 1) {
			solidDrawable.draw(canvas);
		} else if (rectType == 2) {
			// The border is painted first so that the smaller fill covers its middle, leaving
			// borderPix-wide edges showing.
			borderDrawable.draw(canvas);
			solidDrawable.draw(canvas);
		} else if (rectType == 3 || rectType == 4) {

			// For types 3 and 4 the ring is painted first and the inner rectangle on top of it.
			solidDrawable.draw(canvas);
			borderDrawable.draw(canvas);

		}

	}

}
