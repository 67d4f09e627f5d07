/*
 * Builds a positioned, styled text view from a widget holder and, when the text is too wide, runs
 * it as a horizontal ticker. getView reads the orientation's layout values, prepares and styles
 * the text, chooses between scrolling and wrapping, and returns the view inside a LinearLayout
 * whose padding places it. Scrolling state is shared by mXPaused, mPaused and mSlr: startScroll
 * rearms, resumeScroll launches the Scroller, pauseScroll records where it stopped, and
 * computeScroll decides what follows each finished pass. getView must run before scrolling,
 * because computeScroll reads the holder it stores.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.utils.Utility;

import java.util.Arrays;
import java.util.List;

/**
 * 
 * This is Scroll TextView class.
 * 
 */

public class ScrollTextCell extends TextView {
	
	private final String TAG = getClass().getSimpleName();
	/**
	 * Duration value exposed through the getters and setters; resumeScroll always passes a fixed
	 * 10000 ms to the Scroller.
	 */
	private int mRndDuration = 250;
	/**
	 * Scroll X where the next pass begins: minus the view width after startScroll, or the Scroller
	 * position saved by pauseScroll.
	 */
	private int mXPaused = 0;
	/**
	 * True while no pass is running; resumeScroll only starts one when this is set.
	 */
	private boolean mPaused = true;
	private Scroller mSlr;
	private int x_pos = 0;
	private int y_pos = 0;
	private int width = 0;
	private int height = 0;
	public int fontSize = 0;
	public int mTextAreaFontStyle = 0;
	private float shaderRadius = 0;
	private float shaderDx = 0;
	private float shaderDy = 0;
	private Typeface mTextAreaFont;
	private ActivityManager activityManager = null;
	private Activity mainActivity = null;
	/**
	 * Counts finished passes; in line mode it also indexes the next entry of strList.
	 */
	private int scrollCount = 1;
	private int scrollLimit = 3;
	/**
	 * Lines of the description that video button option 2 shows one at a time.
	 */
	private List<String> strList;

	public ScrollTextCell(Context context, ActivityManager activityManager) {
		this(context, null, activityManager);
	}

	public ScrollTextCell(Context context, AttributeSet attrs,
			ActivityManager activityManager) {
		this(context, attrs, android.R.attr.textViewStyle, activityManager);
	}

	/**
	 * activityManager is used immediately to fetch the activity, so it must be non-null.
	 */
	public ScrollTextCell(Context context, AttributeSet attrs, int defStyle,
			ActivityManager activityManager) {
		super(context, attrs, defStyle);
		this.activityManager = activityManager;
		mainActivity = this.activityManager.getActivity();

		/* hide the text until it is laid out or starts scrolling */
		setVisibility(View.INVISIBLE);

	}

	private WidgetHolder holder;
	private int idx;
	public int textClr;

	public View getView(WidgetHolder holder) {

		this.holder = holder;
		LinearLayout finalLayout = new LinearLayout(mainActivity
				.getApplicationContext());

		// Orientation 2 or 4 selects the landscape parameters (getLwp), anything else the portrait
		// ones (getWp).
		if (activityManager.getOrientation() == 2
				|| activityManager.getOrientation() == 4) {
			x_pos = holder.getLwp().getX();
			y_pos = holder.getLwp().getY();

			width = Utility.getOppValue(x_pos, holder.getLwp().getWidth(),
					Utility.getDEVICE_WIDTH());
			height = Utility.getOppValue(y_pos, holder.getLwp().getHeight(),
					Utility.getDEVICE_HEIGHT());
		} else {
			x_pos = holder.getWp().getX();
			y_pos = holder.getWp().getY();
			width = Utility.getOppValue(x_pos, holder.getWp().getWidth(),
					Utility.getDEVICE_WIDTH());
			height = Utility.getOppValue(y_pos, holder.getWp().getHeight(),
					Utility.getDEVICE_HEIGHT());

			// Non-zero advanced sizes override the computed ones, in portrait only.
			if (holder.getWp().getAdvW() != 0) {
				width = holder.getWp().getAdvW();
			}
			if (holder.getWp().getAdvH() != 0) {
				height = holder.getWp().getAdvH();
			}
		}

		String desc = holder.getName();
		desc = Utility.appendDymValInStaticFiled(desc, activityManager);
		desc = Utility.appendElipsize(desc, activityManager);

		/*
		 * "^" marks a line break. In landscape without display pointer it is
		 * removed instead.
		 */
		if (desc.contains("^")) {
			if ((activityManager.getOrientation() == 2 || activityManager
					.getOrientation() == 4) && holder.getLwp().getDisplayPointer()!=1) {
				desc = desc.replace("^", "");
			} else
				desc = desc.replace("^", "\n");
		}
		StringBuilder b = new StringBuilder(desc);
		// When ".html" appears, a newline goes after the last dot, so "page.html" becomes
		// "page.\nhtml".
		if (b.indexOf(".html") != -1) {
			if (b.indexOf(".") != -1)
				b.replace(b.lastIndexOf("."), b.lastIndexOf(".") + 1, ".\n");
		}
		desc = b.toString();

		int scrollType = holder.getWp().getVideoButtonOption();

		// Option 2 shows only the first line now; computeScroll swaps in the others.
		if (scrollType == 2) {
			String[] str = Utility.tokenize(desc, "\n");
			strList = Arrays.asList(str);
			Object arr[] = new Object[strList.size()];
			strList.toArray(arr);
			this.setText((String) arr[0]);

		} else {
			this.setText(desc);
		}

		Utility.useSpan(this);
		// get condition for color here
		if (holder.getColor() != null && !holder.getColor().equals("")) {
			// Colour source: with a holder colour set, the portrait unselected colour; otherwise
			// the stylesheet's colour, where stylesheet 0 or 1 both map to entry 0.
			textClr = holder.getWp().getUnseltextclr();
		} else {
			textClr = activityManager
					.getAppDetails()
					.st[Math.max(activityManager.getScreenHolder().getStylesheet() - 1, 0)]
					.getTextclr();
		}

		// Forcing the alpha byte makes the colour opaque, e.g. 0x336699 becomes 0xFF336699.
		this.setTextColor(0xFF000000 | textClr);
		String carouselTextFont = "";
		if (activityManager.getOrientation() == 2
				|| activityManager.getOrientation() == 4)
			carouselTextFont = holder.getLwp().getFontType();
		else
			carouselTextFont = holder.getWp().getFontType();

		if (carouselTextFont != null && !carouselTextFont.trim().equals("")) {
			// A value with a dot is read as "file~size~style", e.g. "arial.ttf~14~1" gives font
			// key "fonts/arial.ttf", size 14 and style 1; all three fields must be present.
			if (carouselTextFont.indexOf(".") != -1) {

				String[] carouselTextFontSplit = Utility.tokenize(
						carouselTextFont, "~");
				ActivityManager
						.print("carouselTextFontSplit==1" + carouselTextFontSplit[0]);
				ActivityManager
						.print("carouselTextFontSplit==2" + carouselTextFontSplit[1]);
				String fontTextType = "fonts/" + carouselTextFontSplit[0];
				mTextAreaFont = activityManager.getFontHash().get(
						fontTextType);
				fontSize = Integer.parseInt(carouselTextFontSplit[1]);

				mTextAreaFontStyle = Integer.parseInt(carouselTextFontSplit[2]);

			}

		}

		this.setTextSize(fontSize);

		String shaderDetails = activityManager.getAppDetails()
				.getShaderDetails();

		// Shadow settings are "radius&dx&dy" as floats; without them the shadow uses zeros.
		if (shaderDetails != null && !shaderDetails.trim().equals("")) {

			String[] shaderSplit = Utility.tokenize(shaderDetails, "&");

			shaderRadius = Float.parseFloat(shaderSplit[0]);
			shaderDx = Float.parseFloat(shaderSplit[1]);
			shaderDy = Float.parseFloat(shaderSplit[2]);

		}
		if (holder.getWp().getFontShader() == 1) {
			String hexaShadeColor = holder.getWp().getStrshadtextclr();
			if (hexaShadeColor != null) {
				Utility.convertToRgb(hexaShadeColor);

			}

			// The colour comes from Utility's component getters, read after convertToRgb on the
			// shade string.
			this.setShadowLayer(shaderRadius, shaderDx, shaderDy, Color.rgb(
					Utility.getRcolor(), Utility.getGcolor(),
					Utility.getBcolor()));
		}

		this.setTypeface(mTextAreaFont, mTextAreaFontStyle);
		// A fresh Paint measures at its default size, not this view's font size, against the
		// layout width less 43 pixels.
		Paint p = new Paint();
		if (activityManager.getOrientation() == 2
				|| activityManager.getOrientation() == 4) {
			int temp_width = holder.getLwp().getWidth();
			if (((int) (p.measureText(desc)) > (temp_width - 43))
					&& !desc.contains("\n") && holder.getLwp().getDisplayPointer()!=1 ) {
					// The view stays invisible here until resumeScroll runs a pass.
					startScroll();
			} else {
				setSingleLine(false);
				if (holder.getLwp().getInputMaxSize() != 0)
					setMaxLines(holder.getLwp().getInputMaxSize());
				this.setVisibility(View.VISIBLE);
			}
		} else {
			int temp_width = holder.getWp().getWidth();
			if (((int) (p.measureText(desc)) > (temp_width - 43))
					&& !desc.contains("\n") && holder.getWp().getDisplayPointer()!=1) {
				// Only the portrait path forces a single line before scrolling.
				setSingleLine(true);
				startScroll();
			} else {
				setSingleLine(false);
				if (holder.getWp().getInputMaxSize() != 0)
					setMaxLines(holder.getWp().getInputMaxSize());
				this.setVisibility(View.VISIBLE);
			}
		}

		if (holder.getWp().getTextWrap() == 1) {
			setMaxLines(holder.getWp().getMaxLines());
			setEms(holder.getWp().getWrapLength());
		}

		if (holder.getWp().getLineSpacing() != 0) {
			// The value is added spacing in pixels with multiplier 1.
			this.setLineSpacing(holder.getWp().getLineSpacing(), 1);

		} else

			this.setLineSpacing(
					activityManager.getAppDetails().getLine_spacing(), 1);
		
		// Alignment 5 centres the text across a device-sized view, shifted 10 pixels left.
		if (holder.getWp().getMenuTxtAlign() == 5) {
			this.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			finalLayout.setPadding(-10, y_pos, 0, 0);
			finalLayout.addView(this, Utility.getDEVICE_WIDTH(),
					Utility.getDEVICE_HEIGHT());

		} else {
			finalLayout.setPadding(x_pos, y_pos, 0, 0);
			// An explicit size is used only when both advanced width and height are set.
			if (holder.getWp().getAdvW() != 0 && holder.getWp().getAdvH() != 0) {
				finalLayout.addView(this, width, height);
			} else
				finalLayout.addView(this);
		}
		// Clicks are wired only for enabled widgets that carry an action.
		if (!holder.getEnable().equals("0") && holder.getAction_id() != 0) {
			this.setOnClickListener(new clickListener(holder));

		}
		
		if (holder.getWp().getVideoButtonOption() == 2)
			startScroll();
		
		if (holder.getWp().getMenuQuickSelect()==1){
			// Linkify installs a LinkMovementMethod only when it finds links; onClick relies on
			// that.
			Linkify.addLinks(this,Linkify.PHONE_NUMBERS| Linkify.PHONE_NUMBERS | Linkify.MAP_ADDRESSES| Linkify.WEB_URLS| Linkify.EMAIL_ADDRESSES );
		}

		return finalLayout;
	}

	private class clickListener implements View.OnClickListener {

		private WidgetHolder holder = null;

		public clickListener(WidgetHolder hd) {

			this.holder = hd;
		}

		@Override
		public void onClick(View v) {
			// With links enabled, the action is dispatched only when the view's movement method is
			// a LinkMovementMethod.
			if(holder.getWp().getMenuQuickSelect()==1){
				MovementMethod m = ((TextView)v).getMovementMethod();
				if ((m == null || !(m instanceof LinkMovementMethod))) {
					Logger.d(TAG, "link present");
					return;
				}
			}
			activityManager.handleActionIdEvt(holder,0,false);
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		calculateScrollingLen();
	}

	/**
	 * Maps 0, 1 and 2 to the app's normal, large and bold values; any other input gets the normal
	 * value.
	 */
	private int getFont(int n) {
		switch (n) {
		case 0:// normal font
			n = activityManager.getAppDetails().getNormalfont();
			break;
		case 1:// large font
			n = activityManager.getAppDetails().getLargefont();
			break;
		case 2:// bold font
			n = activityManager.getAppDetails().getBoldfont();
			break;

		default:// normal font
			n = activityManager.getAppDetails().getNormalfont();
			break;

		}
		return n;

	}

	/**
	 * Rearms rather than moves: the next pass starts one view width to the right of the text, so
	 * it slides in from the right edge. Before layout getWidth() is 0, so the text starts at its
	 * left edge.
	 */
	public void startScroll() {
		mXPaused = this.getWidth() * (-1);
		mPaused = true;

	}

	/**
	 * Launches one linear pass ending where the text has fully left the view. Example: width 200
	 * and text 500 give a length of 700; from mXPaused -200 the distance is 700, so the pass runs
	 * from -200 to 500. After a pause at 100 the distance is 400, which ends at 500 again.
	 */
	public void resumeScroll() {

		if (!mPaused)
			return;

		this.setHorizontallyScrolling(true);

		mSlr = new Scroller(this.getContext(),
				new LinearInterpolator());
		this.setScroller(mSlr);

		int scrollingLen = calculateScrollingLen();
		int distance = scrollingLen - (this.getWidth() + mXPaused);

		int duration = (new Double(mRndDuration * distance * 1.00d
				/ scrollingLen)).intValue();
		this.setVisibility(View.VISIBLE);

		mSlr.startScroll(mXPaused, 0, distance, 0, 10000);

		mPaused = false;

	}

	/**
	 * Returns the pixel width of the widest newline-separated line, measured with this view's
	 * paint.
	 */
	public int compWidth() {

		TextPaint tp = this.getPaint();
		String text = this.getText().toString();
		int wd = 0;
		String strTxt;

		String[] strArr = text.split("\\n");

		for (String temp : strArr) {
			strTxt = temp;
			wd = Math.max((int) tp.measureText(strTxt), wd);

		}
		return wd;

	}

	/**
	 * Estimates height by counting wrapped lines at the stored width field. A break that falls
	 * inside a word moves back to the last space in the fitted part, unless that space is at
	 * position 0. An empty line still counts as one.
	 */
	public int compHeight() {

		TextPaint tp = this.getPaint();
		String text = this.getText().toString();
		int noOfLines = 0;
		String strTxt;
		String endStr;
		int idx;
		int adjVal = 2;
		int end;

		String[] strArr = text.split("\\n");

		for (String temp : strArr) {

			strTxt = temp;
			end = tp.breakText(strTxt, true, this.width, null);
			while (strTxt.length() > 0) {
				if (strTxt.length() == end) {
					noOfLines++;
					break;
				} else if (strTxt.length() < end) {
					end = strTxt.length();
					noOfLines++;
					break;
				} else {
					endStr = strTxt.substring(0, end);
					idx = endStr.lastIndexOf(" ");
					String chkString = strTxt.substring(end);
					boolean chkFlag = true;

					if (chkString.startsWith(" "))
						chkFlag = false;

					if ((chkFlag) && (idx != -1) && (idx != 0) && (idx < end)
							&& (idx != end)) {
						end = idx;
					}

				}
				strTxt = strTxt.substring(end, strTxt.length());
				end = tp.breakText(strTxt, true, this.width, null);
				noOfLines++;

			}
			if (strTxt.length() == 0) {
				noOfLines++;
			}

		}
		// The result is line height times lines plus a density pad: 6 at 1.5, 3 at 1.0, otherwise
		// 2. For example, 3 lines of 20 pixels at density 1.5 give 66.
		if (activityManager.getDisplayMet().density == 1.5) {
			adjVal = 6;
		} else if (activityManager.getDisplayMet().density == 1.0) {
			adjVal = 3;
		}
		return (this.getLineHeight() * (noOfLines)) + adjVal;

	}

	private int calculateScrollingLen() {

		TextPaint tp = getPaint();
		Rect rect = new Rect();
		String strTxt = getText().toString();
		tp.getTextBounds(strTxt, 0, strTxt.length(), rect);
		// The text's bounds width plus the view width is the total travel of one pass.
		int scrollingLen = rect.width() + this.getWidth();
		rect = null;
		return scrollingLen;

	}

	/**
	 * Ignored before any pass or while paused; otherwise it saves the current X so resumeScroll
	 * continues from there.
	 */
	public void pauseScroll() {

		if (null == mSlr)
			return;

		if (mPaused)
			return;

		mPaused = true;

		// Abort Animation
		mXPaused = mSlr.getCurrX();

		mSlr.abortAnimation();

	}

	@Override
	public void computeScroll() {

		super.computeScroll();

		if (null == mSlr)
			return;

		// Runs once per finished pass; setting mPaused on stop keeps this from firing again.
		if (mSlr.isFinished() && (!mPaused)) {
			
			if (holder.getWp().getVideoButtonOption() == 2) {
				mSlr.abortAnimation();
				mSlr.forceFinished(true);
				mPaused = true;
				mSlr.setFinalX(0);
				mSlr.setFinalY(0);
				
				// The index wraps to 0 once past the last entry, so with three lines the order
				// after the first is 1, 2, 0, 1.
				if (scrollCount >= strList.size())
					scrollCount = 0;
				final int line = scrollCount;
				Runnable runnable = new Runnable() {
					public void run() {
						setText(strList.get(line));
						Utility.useSpan(ScrollTextCell.this);
						startScroll();

					}
				};

				// The delay in ms before the next line is taken from getLazyImg; the wait runs off
				// the UI thread and the text change is posted back to it.
				final int milliSecond = holder.getWp().getLazyImg();

				Thread thread = new Thread() {
					public void run() {
						try {
							sleep(milliSecond);

						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						mainActivity.runOnUiThread(runnable);
					};
				};
				thread.start();
				
			} else if (scrollCount == scrollLimit) {

				mSlr.abortAnimation();
				mSlr.forceFinished(true);
				mPaused = true;
				mSlr.setFinalX(0);
				mSlr.setFinalY(0);

			} else
				startScroll();

			scrollCount++;

		}

	}

	public int getRndDuration() {
		return mRndDuration;
	}

	public void setRndDuration(int duration) {
		this.mRndDuration = duration;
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

	public void setMXPaused(int mXPaused) {
		this.mXPaused = mXPaused;
	}

	public boolean isMPaused() {
		return mPaused;
	}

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
	 * Only stores the width that compHeight wraps to; TextView's own width is left unchanged.
	 */
	@Override
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Only stores the value in the height field; TextView's own height is left unchanged.
	 */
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

}
