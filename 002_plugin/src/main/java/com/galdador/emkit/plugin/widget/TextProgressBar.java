/*
 * A ProgressBar that paints a text label and, optionally, evenly spaced vertical divider lines
 * over the bar. Each constructor creates a white Paint and stores the flags it is given. onDraw
 * reapplies the stored typeface and size to that Paint on every frame, so the setters only change
 * fields and request a state refresh. Divider spacing comes from the static width, height and
 * numberOfId of ProgressBarWidget, so every instance shares it.
 */
package com.galdador.emkit.plugin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class TextProgressBar extends ProgressBar {

	/**
	 * Only the one- and two-argument constructors keep this default; the longer ones replace it
	 * with an empty string.
	 */
	private String text = "HP";
	private Paint textPaint;
	/**
	 * Set to 1 to draw the label. lineEnable works the same way for dividers, but it is checked
	 * only when the label is enabled.
	 */
	private int textEnable = 0;
	private int lineEnable = 0;
	/**
	 * The custom position is used only when both coordinates are nonzero; otherwise the label is
	 * centred.
	 */
	private int text_x = 0;
	private int text_y = 0;
	private int incrementValue =0;
	private int FontSize;
	private int mTextAreaFontStyle = 0;
	private Typeface mTextAreaFont;

	public TextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		
	}
	public TextProgressBar(Context context) {
		super(context);
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		
	}
	public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		text = "";
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		
	}
	public TextProgressBar(Context context, AttributeSet attrs, int defStyle, int textEnable, int lineEnable) {
		super(context, attrs, defStyle);
		text = "";
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		this.textEnable=textEnable;
		this.lineEnable=lineEnable;
		
	}
	
	public TextProgressBar(Context context, AttributeSet attrs, int defStyle, int textEnable, int lineEnable, int text_x, int text_y) {
		super(context, attrs, defStyle);
		text = "";
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		this.textEnable=textEnable;
		this.lineEnable=lineEnable;
		this.text_x=text_x;
		this.text_y=text_y;
		
	}
	
	public TextProgressBar(Context context, AttributeSet attrs, int defStyle, int textEnable, int lineEnable, Typeface mTextAreaFont, int FontSize) {
		super(context, attrs, defStyle);
		text = "";
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		
		this.textEnable=textEnable;
		this.lineEnable=lineEnable;
		this.mTextAreaFont=mTextAreaFont;
		this.FontSize=FontSize;
		
		
	}
	
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Rect bounds = new Rect();
		textPaint.setTypeface(mTextAreaFont);
		textPaint.setTextSize(FontSize);
		
		// Text bounds are measured from the baseline origin, so subtracting their centre from the
		// view centre centres the glyphs. For a 40px-high view with bounds top -20 and bottom 0,
		// centerY is -10 and y becomes 30.
		textPaint.getTextBounds(text, 0, text.length(), bounds);
		int x = getWidth() / 2 - bounds.centerX();
		int y = getHeight() / 2 - bounds.centerY();
		if (textEnable == 1) {
			if (this.text_x == 0 || this.text_y == 0) {
				canvas.drawText(this.text, x, y, textPaint);
			}
			else
			   canvas.drawText(this.text, this.text_x, this.text_y, textPaint);

			// The spacing is the shared width divided by the item count. For example, width 300
			// with 3 items gives 100, and the loop draws numberOfId - 1 lines, at x = 100 and x =
			// 200, each spanning the shared height. With zero items incrementValue keeps its last
			// value and no line is drawn.
			if (ProgressBarWidget.numberOfId >= 1)
			     incrementValue = ProgressBarWidget.width / ProgressBarWidget.numberOfId ;
			int value = incrementValue;
			if (lineEnable == 1) {
				for (int i = 1; i < ProgressBarWidget.numberOfId; i++) {
					canvas.drawLine(value, 0, value, ProgressBarWidget.height, textPaint);
					value = value + incrementValue;
				}
			}
		}
	}

	public synchronized void setText(String text) {
		this.text = text;
		drawableStateChanged();
	}

	/**
	 * Unlike the other setters, this one also calls invalidate(), which schedules onDraw with the
	 * current fields.
	 */
	public synchronized void drawableStateChangedProgress() {
		drawableStateChanged();
		invalidate();
	}

	public synchronized  void setTypeface(Typeface type) {
		this.mTextAreaFont = type;
		drawableStateChanged();
	}
	public synchronized  void setfontsize(int size) {
		this.FontSize = size;
		drawableStateChanged();
	}
	
	public synchronized  void setFontstyle(int style) {
		drawableStateChanged();
	}
	public void setTextColor(int color) {
		textPaint.setColor(color);
		drawableStateChanged();
	}
}
