/*
 * Shows a widget's configured text inside a padded layout and, when the text is too wide or line
 * cycling is chosen, scrolls it horizontally from the right edge to past the left edge. Either
 * getView builds the view from a WidgetHolder and the ActivityManager's screen and app settings,
 * then calls startScroll, which sets the start position and hands a linear Scroller to
 * resumeScroll. Each frame computeScroll checks for a finished pass and either repeats it up to
 * scrollLimit times or, in option 2, swaps in the next line from strList after a delay. Option 1
 * instead replaces the text with entries fetched by MyTask, and updateData loads new lines and
 * restarts the cycle.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.handler.TwitterXMLHandler;
import com.galdador.emkit.plugin.holder.ScreenHolder;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.utils.Utility;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ScrollTextView extends TextView {
	private final String TAG = getClass().getSimpleName();
	private Scroller mSlr;
	/**
	 * Base duration in milliseconds; resumeScroll scales it by the share of the full scroll length
	 * still left to travel.
	 */
	private int mRndDuration = 250;
	/**
	 * Scroll x where the next pass starts: minus the view width for a fresh pass, or the position
	 * saved by pauseScroll.
	 */
	private int mXPaused = 0;
	/**
	 * True while no pass is running; resumeScroll only starts one when this is true, and
	 * pauseScroll only acts when it is false.
	 */
	private boolean mPaused = true;

	public int textClr;
	private int x_pos = 0;
	private int y_pos = 0;
	private int width = 0;
	private int height = 0;

	public int fontSize = 0;
	public int mTextAreaFontStyle = 0;
	private Typeface mTextAreaFont;
	private float shaderRadius = 0, shaderDx = 0, shaderDy = 0;
	private ActivityManager activityManager = null;
	private WidgetHolder widgetHolder;

	/**
	 * Counts finished passes starting at 1; in option 2 it also selects the next line index of
	 * strList.
	 */
	private int scrollCount = 1;
	private ArrayList<String> tweetList = new ArrayList<String>();
	/**
	 * Without option 2, once scrollCount reaches this value the scroll stops, so text scrolls
	 * three times: passes end at counts 1 and 2 and restart, the pass ending at count 3 stops.
	 */
	private int scrollLimit = 3;
	/**
	 * Lines of the description split on newlines for option 2; computeScroll and updateData read
	 * it.
	 */
	private List<String> strList;
	private Activity mainActivity = null;

	public ScrollTextView(Context context, AttributeSet attrs, int defStyle, ActivityManager activityManager) {
		super(context, attrs, defStyle);
		this.activityManager = activityManager;
		mainActivity = this.activityManager.getActivity();
		// Stays hidden until getView finds the text fits or resumeScroll starts a pass.
		setVisibility(View.INVISIBLE);
	}

	public ScrollTextView(Context context, ActivityManager activityManager) {
		this(context, null, activityManager);
	}

	public ScrollTextView(Context context, AttributeSet attrs, ActivityManager activityManager) {
		this(context, attrs, android.R.attr.textViewStyle, activityManager);
	}

	/**
	 * Reads settings through the screen holder's widget array at index; orientation values 2 and 4
	 * pick the getLwp() placement, any other value the getWp() one.
	 */
	public View getView(final int index) {
		widgetHolder = activityManager.getScreenHolder().widgetHolder[index];
		RelativeLayout finalLayout = new RelativeLayout(mainActivity.getApplicationContext());
		if (activityManager.getOrientation() != 2
				&& activityManager.getOrientation() != 4) {
			x_pos = activityManager.getScreenHolder().widgetHolder[index].getWp().getX();
			y_pos = activityManager.getScreenHolder().widgetHolder[index].getWp().getY();
			width = Utility.getOppValue(x_pos, activityManager.getScreenHolder().widgetHolder[index].getWp().getWidth(),
					Utility.getDEVICE_WIDTH());
			height = Utility.getOppValue(y_pos, activityManager.getScreenHolder().widgetHolder[index].getWp()
					.getHeight(), Utility.getDEVICE_HEIGHT());

		} else {
			x_pos = activityManager.getScreenHolder().widgetHolder[index].getLwp().getX();
			y_pos = activityManager.getScreenHolder().widgetHolder[index].getLwp().getY();
			width = Utility.getOppValue(x_pos, activityManager.getScreenHolder().widgetHolder[index].getLwp().getWidth(),
					Utility.getDEVICE_WIDTH());
			height = Utility.getOppValue(y_pos, activityManager.getScreenHolder().widgetHolder[index].getLwp()
					.getHeight(), Utility.getDEVICE_HEIGHT());
		}
		String desc = activityManager.getScreenHolder().widgetHolder[index].getName();
		desc = Utility.appendDymValInStaticFiled(desc, activityManager);
		desc = Utility.appendElipsize(desc, activityManager);
		// In orientation 2 or 4 a caret becomes a newline only when the display pointer is 1 and
		// is otherwise removed; in any other orientation it always becomes a newline.
		if (desc.contains("^")) {
			if (activityManager.getOrientation() == 2
					|| activityManager.getOrientation() == 4) {
				if (activityManager.getScreenHolder().widgetHolder[index].getLwp().getDisplayPointer() == 1)
					desc = desc.replace("^", "\n");
				else
					desc = desc.replace("^", "");
			} else
				desc = desc.replace("^", "\n");

		}
		// Option 1 shows the text now and starts MyTask with it as the search query; option 2
		// shows only the first line and keeps all lines in strList for computeScroll.
		if (activityManager.getScreenHolder().widgetHolder[index].getWp().getVideoButtonOption() == 1) {
			this.setText(desc);
			MyTask myTask = new MyTask();
			myTask.execute(desc);
		} else if (activityManager.getScreenHolder().widgetHolder[index].getWp().getVideoButtonOption() == 2) {
			String strTemps[] = Utility.tokenize(desc, "\n");
			strList = Arrays.asList(strTemps);
			strList.toArray(strTemps);
			this.setText(strTemps[0]);
		} else {
			this.setText(desc);
		}
		Utility.useSpan(this);
		// With no widget colour, the stylesheet entry is chosen by max(stylesheet - 1, 0), so
		// stylesheet 0 or 1 both use entry 0 and 3 uses entry 2; any failure there falls back to
		// opaque black.
		if (activityManager.getScreenHolder().widgetHolder[index].getColor() == null
				|| activityManager.getScreenHolder().widgetHolder[index].getColor().equals("")) {
			try {
				textClr = activityManager.getAppDetails().st[Math.max(activityManager.getScreenHolder().getStylesheet() - 1, 0)]
						.getTextclr();
			} catch (Exception e) {
				textClr = 0xFF000000;
			}
		} else
			textClr = activityManager.getScreenHolder().widgetHolder[index].getWp().getUnseltextclr();
		// Forcing the top byte sets full alpha, so 0x336699 is drawn as 0xFF336699.
		this.setTextColor(textClr | 0xFF000000);
		String fSize;
		if (activityManager.getOrientation() != 2
				&& activityManager.getOrientation() != 4)
			fSize = activityManager.getScreenHolder().widgetHolder[index].getWp().getFontType();
		else
			fSize = activityManager.getScreenHolder().widgetHolder[index].getLwp().getFontType();
		// A font spec containing a dot is split on "~" as name, size and style, e.g. "a.ttf~14~1"
		// looks up "fonts/a.ttf" in the font hash with size 14 and style 1; otherwise fontSize
		// keeps its earlier value, initially 0.
		if (fSize != null && !fSize.trim().equals("")) {
			if (fSize.indexOf(".") != -1) {
				String[] TextAreaFontSplit = Utility.tokenize(fSize, "~");
				String fontTextType = "fonts/" + TextAreaFontSplit[0];
				mTextAreaFont = activityManager.getFontHash().get(fontTextType);
				fontSize = Integer.parseInt(TextAreaFontSplit[1]);
				mTextAreaFontStyle = Integer.parseInt(TextAreaFontSplit[2]);
			}
		}
		this.setTextSize(fontSize);
		// Shadow settings are "radius&dx&dy" floats from the app details and are only applied when
		// the widget's font shader flag is 1.
		String shaderDetails = activityManager.getAppDetails().getShaderDetails();
		if (shaderDetails != null && !shaderDetails.trim().equals("")) {
			String shaderSplit[] = Utility.tokenize(shaderDetails, "&");
			shaderRadius = Float.parseFloat(shaderSplit[0]);
			shaderDx = Float.parseFloat(shaderSplit[1]);
			shaderDy = Float.parseFloat(shaderSplit[2]);
		}
		if (activityManager.getScreenHolder().widgetHolder[index].getWp().getFontShader() == 1) {
			String hexaShadeColor = activityManager.getScreenHolder().widgetHolder[index].getWp().getStrshadtextclr();
			// The shadow colour is read back from Utility's red, green and blue values after
			// convertToRgb is given the widget's hex string.
			if (hexaShadeColor != null)
				Utility.convertToRgb(hexaShadeColor);
			this.setShadowLayer(shaderRadius, shaderDx, shaderDy,
					Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));
		}
		this.setTypeface(mTextAreaFont, mTextAreaFontStyle);
		// Measured with a new Paint's default settings; text wider than the configured width minus
		// 43, with no newline and display pointer not 1, scrolls. E.g. width 300: text measuring
		// 280 exceeds 257 and scrolls.
		Paint p = new Paint();
		if (activityManager.getOrientation() != 2
				&& activityManager.getOrientation() != 4) {
			int temp_width = activityManager.getScreenHolder().widgetHolder[index].getWp().getWidth();
			if ((int) p.measureText(desc) > (temp_width - 43)
					&& !desc.contains("\n")
					&& activityManager.getScreenHolder().widgetHolder[index].getWp().getDisplayPointer() != 1) {
				this.setSingleLine(true);
				startScroll();
			} else {
				this.setSingleLine(false);
				// A non-zero input max size caps the visible lines of text that does not scroll.
				if (activityManager.getScreenHolder().widgetHolder[index].getWp().getInputMaxSize() != 0)
					this.setMaxLines(activityManager.getScreenHolder().widgetHolder[index].getWp()
							.getInputMaxSize());
				this.setVisibility(View.VISIBLE);
			}
		} else {
			int temp_width = activityManager.getScreenHolder().widgetHolder[index].getLwp().getWidth();
			if ((int) p.measureText(desc) > (temp_width - 43)
					&& !desc.contains("\n")
					&& activityManager.getScreenHolder().widgetHolder[index].getLwp().getDisplayPointer() != 1) {
				startScroll();
			} else {
				this.setSingleLine(false);
				if (activityManager.getScreenHolder().widgetHolder[index].getLwp().getInputMaxSize() != 0)
					this.setMaxLines(activityManager.getScreenHolder().widgetHolder[index].getLwp()
							.getInputMaxSize());
				this.setVisibility(View.VISIBLE);
			}
		}
		// Wrap, line spacing and alignment always come from getWp(), whatever the orientation.
		if (activityManager.getScreenHolder().widgetHolder[index].getWp().getTextWrap() == 1) {
			this.setMaxLines(activityManager.getScreenHolder().widgetHolder[index].getWp().getMaxLines());
			this.setEms(activityManager.getScreenHolder().widgetHolder[index].getWp().getWrapLength());
		}
		// A widget line spacing of 0 means the app-wide value is used as extra spacing, with a
		// multiplier of 1.
		if (activityManager.getScreenHolder().widgetHolder[index].getWp().getLineSpacing() != 0)
			this.setLineSpacing(activityManager.getScreenHolder().widgetHolder[index].getWp().getLineSpacing(), 1);
		else
			this.setLineSpacing(activityManager.getAppDetails().getLine_spacing(), 1);
		// Alignment 5 shifts the layout left by 15% of device width when default mode is "1", else
		// by 5%, e.g. 162 or 54 pixels on a 1080-wide device.
		if (activityManager.getScreenHolder().widgetHolder[index].getWp().getMenuTxtAlign() == 5) {
			this.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			if (activityManager.getAppDetails().getDefmode().equals("1"))
				finalLayout.setPadding(-(Utility.getDEVICE_WIDTH() * 15 / 100), y_pos, 0, 0);
			else
				finalLayout.setPadding(-(Utility.getDEVICE_WIDTH() * 5 / 100), y_pos, 0, 0);
			finalLayout.addView(this, Utility.getDEVICE_WIDTH(),
					activityManager.getScreenHolder().widgetHolder[index].getWp().getHeight());
		} else if (activityManager.getScreenHolder().widgetHolder[index].getWp().getMenuTxtAlign() == 6) {
			this.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			finalLayout.setPadding(x_pos, y_pos, 0, 0);
			finalLayout.addView(this, Utility.getDEVICE_WIDTH(), widgetHolder.getWp().getHeight());
		} else if (activityManager.getScreenHolder().widgetHolder[index].getWp().getMenuTxtAlign() == 7) {
			this.setGravity(Gravity.CENTER);
			finalLayout.setPadding(x_pos, y_pos, 0, 0);
			finalLayout.addView(this, Utility.getDEVICE_WIDTH(),
					activityManager.getScreenHolder().widgetHolder[index].getWp().getHeight());
		} else {
			finalLayout.setPadding(x_pos, y_pos, 0, 0);
			finalLayout.addView(this);
		}
		// Option 2 always scrolls, whether or not its first line fits the width.
		if (activityManager.getScreenHolder().widgetHolder[index].getWp().getVideoButtonOption() == 2)
			startScroll();
		return finalLayout;
	}

	/**
	 * Follows the same steps as the index-based getView but uses the given holders, a
	 * LinearLayout, no fallback around the stylesheet colour lookup, and the same padding for
	 * alignments 5 and 6.
	 */
	public View getView(final WidgetHolder widgetHolder, final ScreenHolder screenHolder) {
		this.widgetHolder = widgetHolder;
		LinearLayout finalLayout = new LinearLayout(mainActivity.getApplicationContext());
		if ((activityManager.getOrientation()) != 2
				&& (activityManager.getOrientation()) != 4) {
			x_pos = widgetHolder.getWp().getX();
			y_pos = widgetHolder.getWp().getY();
			width = Utility.getOppValue(x_pos, widgetHolder.getWp().getWidth(), Utility.getDEVICE_WIDTH());
			height = Utility.getOppValue(y_pos, widgetHolder.getWp().getHeight(), Utility.getDEVICE_HEIGHT());
		} else {
			x_pos = widgetHolder.getLwp().getX();
			y_pos = widgetHolder.getLwp().getY();
			width = Utility.getOppValue(x_pos, widgetHolder.getLwp().getWidth(), Utility.getDEVICE_WIDTH());
			height = Utility.getOppValue(y_pos, widgetHolder.getLwp().getHeight(), Utility.getDEVICE_HEIGHT());
		}
		String desc = widgetHolder.getName();
		desc = Utility.appendDymValInStaticFiled(desc, activityManager);
		desc = Utility.appendElipsize(desc, activityManager);
		if (desc.contains("^")) {
			if (activityManager.getOrientation() == 2
					|| activityManager.getOrientation() == 4) {
				if (widgetHolder.getLwp().getDisplayPointer() == 1)
					desc = desc.replace("^", "\n");
				else
					desc = desc.replace("^", "");

			} else
				desc = desc.replace("^", "\n");

		}
		if (widgetHolder.getWp().getVideoButtonOption() == 1) {
			this.setText(desc);
			MyTask myTask = new MyTask();
			myTask.execute(desc);
		} else if (widgetHolder.getWp().getVideoButtonOption() == 2) {
			String strTemps[] = Utility.tokenize(desc, "\n");
			strList = Arrays.asList(strTemps);
			strList.toArray(strTemps);
			Logger.d(TAG, "size " + strTemps.length);
			// When tokenizing yields no lines, the whole description is shown instead.
			if (strTemps.length > 0) {
				this.setText(strTemps[0]);
			} else {
				this.setText(desc);
			}

		} else {
			this.setText(desc);
		}
		Utility.useSpan(this);
		if (widgetHolder.getColor() == null || widgetHolder.getColor().equals(""))
			textClr = activityManager.getAppDetails().st[Math.max(screenHolder.getStylesheet() - 1, 0)].getTextclr();
		else
			textClr = widgetHolder.getWp().getUnseltextclr();
		this.setTextColor(textClr | 0xFF000000);
		String fSize;
		if ((activityManager.getOrientation()) != 2
				&& (activityManager.getOrientation()) != 4)
			fSize = widgetHolder.getWp().getFontType();
		else
			fSize = widgetHolder.getLwp().getFontType();
		if (fSize != null && !fSize.trim().equals("")) {
			if (fSize.indexOf(".") != -1) {
				String[] TextAreaFontSplit = Utility.tokenize(fSize, "~");
				ActivityManager.print("carouselTextFontSplit==1" + TextAreaFontSplit[0]);
				ActivityManager.print("carouselTextFontSplit==2" + TextAreaFontSplit[1]);
				String fontTextType = "fonts/" + TextAreaFontSplit[0];
				mTextAreaFont = activityManager.getFontHash().get(fontTextType);
				fontSize = Integer.parseInt(TextAreaFontSplit[1]);
				mTextAreaFontStyle = Integer.parseInt(TextAreaFontSplit[2]);
			}
		}
		this.setTextSize(fontSize);
		String shaderDetails = activityManager.getAppDetails().getShaderDetails();
		if (shaderDetails != null && !shaderDetails.trim().equals("")) {
			String shaderSplit[] = Utility.tokenize(shaderDetails, "&");
			shaderRadius = Float.parseFloat(shaderSplit[0]);
			shaderDx = Float.parseFloat(shaderSplit[1]);
			shaderDy = Float.parseFloat(shaderSplit[2]);
		}
		if (widgetHolder.getWp().getFontShader() == 1) {
			String hexaShadeColor = widgetHolder.getWp().getStrshadtextclr();
			if (hexaShadeColor != null)
				Utility.convertToRgb(hexaShadeColor);
			this.setShadowLayer(shaderRadius, shaderDx, shaderDy,
					Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));
		}
		this.setTypeface(mTextAreaFont, mTextAreaFontStyle);
		Paint p = new Paint();
		if (activityManager.getOrientation() != 2
				&& activityManager.getOrientation() != 4) {
			int temp_width = widgetHolder.getWp().getWidth();
			if ((int) p.measureText(desc) > (temp_width - 43) && !desc.contains("\n")
					&& widgetHolder.getWp().getDisplayPointer() != 1) {
				this.setSingleLine(true);
				startScroll();
			} else {
				this.setSingleLine(false);
				if (widgetHolder.getWp().getInputMaxSize() != 0)
					this.setMaxLines(widgetHolder.getWp().getInputMaxSize());
				this.setVisibility(View.VISIBLE);
			}
		} else {
			int temp_width = widgetHolder.getLwp().getWidth();
			if ((int) p.measureText(desc) > (temp_width - 43) && !desc.contains("\n")
					&& widgetHolder.getLwp().getDisplayPointer() != 1) {
				startScroll();
			} else {
				this.setSingleLine(false);
				if (widgetHolder.getLwp().getInputMaxSize() != 0)
					this.setMaxLines(widgetHolder.getLwp().getInputMaxSize());
				this.setVisibility(View.VISIBLE);
			}
		}
		if (widgetHolder.getWp().getTextWrap() == 1) {
			this.setMaxLines(widgetHolder.getWp().getMaxLines());
			this.setEms(widgetHolder.getWp().getWrapLength());
		}
		if (widgetHolder.getWp().getLineSpacing() != 0)
			this.setLineSpacing(widgetHolder.getWp().getLineSpacing(), 1);
		else
			this.setLineSpacing(activityManager.getAppDetails().getLine_spacing(), 1);
		if (widgetHolder.getWp().getMenuTxtAlign() == 5) {
			this.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			finalLayout.setPadding(x_pos, y_pos, 0, 0);
			finalLayout.addView(this, Utility.getDEVICE_WIDTH(), widgetHolder.getWp().getHeight());
		} else if (widgetHolder.getWp().getMenuTxtAlign() == 6) {
			finalLayout.setPadding(x_pos, y_pos, 0, 0);
			finalLayout.addView(this, Utility.getDEVICE_WIDTH(), widgetHolder.getWp().getHeight());
		} else {
			finalLayout.setPadding(x_pos, y_pos, 0, 0);
			finalLayout.addView(this);
		}
		if (widgetHolder.getWp().getVideoButtonOption() == 2)
			startScroll();
		return finalLayout;
	}

	/**
	 * Maps 0 to the normal font, 1 to large, 2 to bold, and any other value to normal.
	 */
	private int getFont(int fontSize) {
		int iconFont = 0;
		switch (fontSize) {
		case 0:
			iconFont = activityManager.getAppDetails().getNormalfont();
			break;
		case 1:
			iconFont = activityManager.getAppDetails().getLargefont();
			break;
		case 2:
			iconFont = activityManager.getAppDetails().getBoldfont();
			break;
		default:
			iconFont = activityManager.getAppDetails().getNormalfont();
			break;
		}
		return iconFont;
	}

	/**
	 * Starting at minus the view width places the text just beyond the right edge, so each pass
	 * slides it in from the right.
	 */
	public void startScroll() {

		mXPaused = this.getWidth() * -1;
		mPaused = true;
		resumeScroll();
	}

	public void resumeScroll() {

		if (!mPaused)
			return;

		// A new Scroller is made for each pass, so a later pauseScroll reads the position of the
		// current pass.
		this.setHorizontallyScrolling(true);

		// use LinearInterpolator for steady scrolling
		mSlr = new Scroller(this.getContext(), new LinearInterpolator());
		this.setScroller(mSlr);

		int scrollingLen = calculateScrollingLen();
		int width = getWidth();
		// For a fresh pass mXPaused is minus the width, so distance equals scrollingLen and
		// duration equals mRndDuration; e.g. text 400 and view 200 give 600 and 250. Resuming from
		// x=100 gives distance 300 and duration 125.
		int distance = scrollingLen - (width + mXPaused);
		int duration = (new Double(mRndDuration * distance * 1.00000d / scrollingLen)).intValue();
		this.setVisibility(View.VISIBLE);
		// Option 2 uses the widget's default selection as a speed factor: (250 + 600) * 2 = 1700
		// ms in the example; other options multiply by 250, giving 62500 ms.
		if (widgetHolder.getWp().getVideoButtonOption() == 2) {
			int speed = widgetHolder.getWp().getDefaultSel();
			duration = (duration + distance) * speed;
			mSlr.startScroll(mXPaused, 0, distance, 0, duration);
		} else {
			mSlr.startScroll(mXPaused, 0, distance, 0, duration * 250);
		}
		mPaused = false;
	}

	/**
	 * Text bounds width plus view width is the travel needed for the text to fully enter from the
	 * right and leave on the left, e.g. 400 + 200 = 600.
	 */
	private int calculateScrollingLen() {
		TextPaint tp = getPaint();
		Rect rect = new Rect();
		String strTxt = getText().toString();
		tp.getTextBounds(strTxt, 0, strTxt.length(), rect);
		return rect.width() + getWidth();
	}

	public void pauseScroll() {
		if (null == mSlr)
			return;

		if (mPaused)
			return;

		mPaused = true;

		// Abort the scrolling and leave the TextView stay where it is now.
		mXPaused = mSlr.getCurrX();
		mSlr.abortAnimation();
	}

	@Override
	public void computeScroll() {
		super.computeScroll();

		if (null == mSlr)
			return;

		// This runs on every frame. The !mPaused check makes a finished pass handled once, and
		// in option 2 each handled pass clears the text to a single space.
		if (mSlr.isFinished() && (!mPaused)) {
			// The next line is set from a background thread that sleeps for the widget's
			// lazy-image value in milliseconds, then posts to the UI thread, where startScroll
			// begins the pass again.
			if (widgetHolder.getWp().getVideoButtonOption() == 2) {
				this.setText(" ");
				mSlr.abortAnimation();
				mSlr.forceFinished(true);
				mPaused = true;
				mSlr.setFinalX(0);
				mSlr.setFinalY(0);
				// The line is taken before scrollCount is incremented below. Past the last line
				// it wraps to 0.
				if (scrollCount >= strList.size()) {
					scrollCount = 0;
				}
				final int line = scrollCount;
				final Runnable runnable = new Runnable() {

					@Override
					public void run() {
						if (strList.size() > 0) {
							setText(strList.get(line));
						}
						Utility.useSpan(ScrollTextView.this);
						startScroll();
					}
				};
				final int milliSecond = widgetHolder.getWp().getLazyImg();
				Thread thread = new Thread() {
					@Override
					public void run() {
						try {
							Thread.sleep(milliSecond);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mainActivity.runOnUiThread(runnable);
					}
				};

				thread.start();
			} else {
				// Stopping here leaves mPaused true, so later frames ignore the finished scroller
				// until startScroll or resumeScroll runs.
				if (scrollCount >= scrollLimit) {
					mSlr.abortAnimation();
					mSlr.forceFinished(true);
					mPaused = true;
					mSlr.setFinalX(0);
					mSlr.setFinalY(0);
				} else {
					startScroll();
				}
			}
			scrollCount++;
		}
	}

	/**
	 * getRndDuration and getMRndDuration read the same field, as do their setters; new values
	 * apply from the next resumeScroll.
	 */
	public int getRndDuration() {
		return mRndDuration;
	}

	public void setRndDuration(int duration) {
		mRndDuration = duration;
	}

	public boolean isPaused() {
		return mPaused;
	}

	public Scroller getMSlr() {
		return mSlr;
	}

	public void setMSlr(Scroller mSlr) {
		this.mSlr = mSlr;
	}

	public int getMRndDuration() {
		return mRndDuration;
	}

	public void setMRndDuration(int mRndDuration) {
		this.mRndDuration = mRndDuration;
	}

	public int getMXPaused() {
		return mXPaused;
	}

	/**
	 * The value set here becomes the start x of the next resumeScroll, which startScroll
	 * overwrites.
	 */
	public void setMXPaused(int paused) {
		mXPaused = paused;
	}

	public boolean isMPaused() {
		return mPaused;
	}

	/**
	 * Setting this to false makes resumeScroll return at once and pauseScroll act on the current
	 * scroller.
	 */
	public void setMPaused(boolean mPaused) {
		this.mPaused = mPaused;
	}

	public int getX_pos() {
		return x_pos;
	}

	public void setX_pos(int x_pos) {
		this.x_pos = x_pos;
	}

	public int getY_pos() {
		return y_pos;
	}

	public void setY_pos(int y_pos) {
		this.y_pos = y_pos;
	}

	/**
	 * Records the value in this class's own width field without passing it to TextView; in getView
	 * the view's size comes from the addView arguments.
	 */
	@Override
	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public void setHeight(int height) {
		this.height = height;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public ActivityManager getActivityManager() {
		return activityManager;
	}

	public void setActivityManager(ActivityManager activityManager) {
		this.activityManager = activityManager;
	}

	/**
	 * Fetches search results for the widget text off the UI thread and, when done, replaces the
	 * text with the joined entries and restarts scrolling.
	 */
	private class MyTask extends AsyncTask<String, String, Long> {

		protected void onPreExecute() {

		}

		/**
		 * Returns null on any failure so onPostExecute leaves the current text and scroll
		 * untouched; otherwise tweetList holds the handler's parsed entries.
		 */
		@Override
		protected Long doInBackground(String... params) {

			try {
				// Create a SAX Parser
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				// Do not resolve external entities from the remote feed
				try {
					// Feature setting failures are only logged, and parsing still goes ahead.
					xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (SAXException e) {
					Log.w("TwitterFeedActivity", "Parser does not support entity features", e);
				}

				// The text is URL-encoded and appended to the query.
				URL sourceUrl = new URL("http://search.twitter.com/search.atom?q=" + URLEncoder.encode(params[0], "UTF-8"));

				TwitterXMLHandler myXMLHandler = new TwitterXMLHandler();
				xr.setContentHandler(myXMLHandler);
				xr.parse(new InputSource(sourceUrl.openStream()));
				tweetList = myXMLHandler.getTweetList();
			} catch (Exception e) {
				Log.e("TwitterFeedActivity", "Error loading JSON", e);
				return null;
			}

			return new Long(0);
		}

		protected void onPostExecute(Long result) {
			if (result == null)
				return;
			int len = tweetList.size();
			StringBuffer buffer = new StringBuffer();
			// Entries from index 2 onward are joined with "; ", so five entries give "c; d; e; ";
			// two or fewer give empty text.
			for (int idx = 2; idx < len; idx++) {
				buffer.append(tweetList.get(idx) + "; ");
			}
			// Pausing first stops the running pass before setText, and startScroll then begins
			// again from the right edge with the new text.
			pauseScroll();
			setText(buffer.toString());

			startScroll();

		}
	}

	/**
	 * Applies the same caret rules as getView, then shows the first line of the new text;
	 * tokenizing must yield at least one line for strTemps[0].
	 */
	public void updateData(WidgetHolder wp) {
		String desc = wp.getName();
		desc = Utility.appendDymValInStaticFiled(desc, activityManager);
		desc = Utility.appendElipsize(desc, activityManager);
		if (desc.contains("^")) {
			if (activityManager.getOrientation() == 2
					|| activityManager.getOrientation() == 4) {
				if (wp.getLwp().getDisplayPointer() == 1)
					desc = desc.replace("^", "\n");
				else
					desc = desc.replace("^", "");
			} else
				desc = desc.replace("^", "\n");

		}
		String strTemps[] = Utility.tokenize(desc, "\n");
		strList = Arrays.asList(strTemps);
		strList.toArray(strTemps);
		pauseScroll();
		scrollCount = 1;
		this.setText(strTemps[0]);
		Utility.useSpan(this);
		startScroll();

	}

}
