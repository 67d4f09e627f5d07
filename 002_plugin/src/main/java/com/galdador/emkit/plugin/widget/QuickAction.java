/*
 * Builds and shows a popup menu of ActionItem rows, styled from the widget settings stored at
 * index popid in the activity manager's screen holder. A constructor inflates the popup layout,
 * reads radii, colors, font, shadow and position settings, and paints rounded drawables behind the
 * scroller and the item track. Callers add items and may call setPadding, setAlignment or
 * setAnimStyle before show, because show is what turns the items into rows, measures the content,
 * picks the arrow and animation, and opens the window. Colors pass through Utility's shared RGB
 * state, so each convertToRgb call must come directly before the getRcolor, getGcolor and
 * getBcolor reads.
 */
package com.galdador.emkit.plugin.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.utils.Utility;

import java.util.ArrayList;

/**
 * QuickAction dialog, shows action list as icon and text.
 * 
 */
public class QuickAction extends CustomPopupWindow {
	private final String TAG = this.getClass().getSimpleName();
	private final View root;
	private final ImageView mArrowUp;
	private final ImageView mArrowDown;
	private final LayoutInflater inflater;
	private final Context context;

	/**
	 * Values 1 to 4 pick a fixed grow animation in setAnimationStyle; ANIM_AUTO, and also 0,
	 * choose left, center or right from where the arrow falls on screen.
	 */
	protected static final int ANIM_GROW_FROM_LEFT = 1;
	protected static final int ANIM_GROW_FROM_RIGHT = 2;
	protected static final int ANIM_GROW_FROM_CENTER = 3;
	protected static final int ANIM_REFLECT = 4;
	protected static final int ANIM_AUTO = 5;

	/**
	 * Padding copied onto every item's title TextView when the rows are built in show.
	 */
	private int left = 0;
	private int top = 0;
	private int right = 0;
	private int bottom = 0;

	/**
	 * Besides the text gravity, 0 also sets the row container's gravity to left in getActionItem.
	 */
	private int align = 0;
	private int animStyle;
	private ViewGroup mTrack;
	private ScrollView scroller;
	private ActivityManager activityManager;
	private ArrayList<ActionItem> actionList;
	/**
	 * Only the second constructor sets this. A value of 1 makes show skip the anchor's screen
	 * location, centers the window, hides both arrows and greys out menu entries whose enable flag
	 * is "0".
	 */
	private int isLongpress = 0;
	/**
	 * Selected-text color string from the widget settings, converted to RGB again for every row.
	 */
	private String textColor = "";

	/**
	 * Font fields are filled only from a font spec containing a dot; otherwise they keep their
	 * defaults of null, 0 and 0.
	 */
	private Typeface mButtonTextAreaFont;
	private int buttonFontSize;
	private int mButtonTextAreaFontStyle = 0;
	/**
	 * Configured popup position: show places the window's right edge at quickDx and its bottom
	 * edge at quickDy, relative to the EmView's left and top.
	 */
	private int quickDx = 0, quickDy = 0;

	/**
	 * Line mode read from the widget settings; 1 sets the static ActivityManager.QuickmenuSideFlg.
	 */
	private int quicksideValue = 0;

	/**
	 * Applied as the shown arrow's margins in showArrow; the Y value is used only when nonzero.
	 */
	private int arrowXaxisPosition = 0;
	private int arrowYaxisPosition = 0;

	private int popid = 0;

	/**
	 * Text shadow radius and offsets parsed from the app's shader details; they stay 0 when no
	 * details are set.
	 */
	private float shaderRadius = 0;
	private float shaderDx = 0;
	private float shaderDy = 0;
	/**
	 * Half the width given to the constructor, added to the anchor's top in show; for example a
	 * width of 80 shifts the anchor rectangle's top down by 40.
	 */
	private int heightAdjust = 0;

	/**
	 * Constructor
	 * 
	 * @param anchor
	 *            {@link View} on where the popup should be displayed
	 */
	public QuickAction(ActivityManager activityManager, View anchor, int popid, int width) {
		// This constructor reads the position only from getWp; the line mode and arrow offsets
		// stay 0, and isLongpress stays 0, so show positions against the anchor.
		super(anchor, activityManager);
		this.activityManager = activityManager;
		this.popid = popid;
		this.heightAdjust = width / 2;
		actionList = new ArrayList<ActionItem>();
		context = anchor.getContext();

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The findViewById casts assume emkit_popup contains arrow_down, arrow_up, tracks and
		// scroller with those view types.
		root = (ViewGroup) inflater.inflate(R.layout.emkit_popup, null);
		mArrowDown = (ImageView) root.findViewById(R.id.arrow_down);
		mArrowUp = (ImageView) root.findViewById(R.id.arrow_up);
		setContentView(root);
		mTrack = (ViewGroup) root.findViewById(R.id.tracks);
		scroller = (ScrollView) root.findViewById(R.id.scroller);
		
		// Every setting is read through widgetHolder[popid], so popid must be a valid index into
		// that array.
		int outerRadius = activityManager.getScreenHolder().widgetHolder[popid]
				.getWp().getBorderOuterRadius();
		int innerRadius = activityManager.getScreenHolder().widgetHolder[popid]
				.getWp().getBorderInnerRadius();
		int bgOuterRadius = activityManager.getScreenHolder().widgetHolder[popid]
				.getWp().getBgOuterRadius();

		int bgInnerRadius = activityManager.getScreenHolder().widgetHolder[popid]
				.getWp().getBgInnerRadius();
		quickDx = activityManager.getScreenHolder().widgetHolder[popid]
				.getWp().getX();
		quickDy = activityManager.getScreenHolder().widgetHolder[popid]
				.getWp().getY();
		this.textColor = activityManager.getScreenHolder().widgetHolder[popid]
				.getWp().getStrseltextclr();
		// QuickmenuFlg is static and shared: it is cleared and then set only when the input mode
		// is 1, so the most recently built popup decides its value.
		ActivityManager.QuickmenuFlg = false;
		if (activityManager.getScreenHolder().widgetHolder[popid].getWp()
				.getInputMode() == 1)
			ActivityManager.QuickmenuFlg = true;

		String fSize = activityManager.getScreenHolder().widgetHolder[popid]
				.getWp().getFontType();
		// A spec such as "menu.ttf~14~1" gives the font key "fonts/menu.ttf", size 14 and style 1;
		// all three tokens must be present and the last two numeric, or the array access or
		// parseInt throws.
		if (!(fSize == null || fSize.trim().equals(""))) {
			if (fSize.indexOf(".") != -1) {

				String TextAreaFontSplit[] = Utility.tokenize(fSize, "~");
				String fontTextType = "fonts/" + TextAreaFontSplit[0];
				this.mButtonTextAreaFont = activityManager.getFontHash()
						.get(fontTextType);
				this.buttonFontSize = Integer.parseInt(TextAreaFontSplit[1]);
				this.mButtonTextAreaFontStyle = Integer
						.parseInt(TextAreaFontSplit[2]);

			}
		}
		// A value such as "2.5&1&1" gives a shadow radius of 2.5 and offsets of 1 and 1.
		String shaderDetails = activityManager.getAppDetails().getShaderDetails();
		if (!(shaderDetails == null || shaderDetails.trim().equals(""))) {
			String shaderSplit[] = Utility.tokenize(shaderDetails, "&");
			this.shaderRadius = Float.parseFloat(shaderSplit[0]);
			this.shaderDx = Float.parseFloat(shaderSplit[1]);
			this.shaderDy = Float.parseFloat(shaderSplit[2]);
		}

		// The border is a rounded ring: all eight corner radii equal outerRadius, and the RectF
		// gives an inset of innerRadius on each side, leaving that band hollow.
		float[] outers = new float[] { outerRadius, outerRadius, outerRadius,
				outerRadius, outerRadius, outerRadius, outerRadius, outerRadius };
		RectF rect = new RectF(innerRadius, innerRadius, innerRadius,
				innerRadius);
		RoundRectShape mRoundRectShape = new RoundRectShape(outers, rect, null);
		ShapeDrawable mShaderDrawable = new ShapeDrawable(mRoundRectShape);
		String BorderColor = activityManager.getScreenHolder().widgetHolder[popid]
				.getWp().getMenuBorderColor();
		// A null border color falls back to red; otherwise the parsed components are read back
		// from Utility straight after conversion.
		if (BorderColor != null) {
			Utility.convertToRgb(BorderColor);
			mShaderDrawable.getPaint().setColor(
					Color.rgb(Utility.getRcolor(), Utility.getGcolor(),
							Utility.getBcolor()));
		} else {
			mShaderDrawable.getPaint().setColor(Color.RED);
		}
		// The 2-pixel drawable padding keeps the scroller's content inside the ring.
		mShaderDrawable.setPadding(2, 2, 2, 2);
		scroller.setBackgroundDrawable(mShaderDrawable);

		// The track background is a filled rounded rectangle with bgOuterRadius corners; white is
		// used when no background color is set.
		float[] outer = new float[] { bgOuterRadius, bgOuterRadius,
				bgOuterRadius, bgOuterRadius, bgOuterRadius, bgOuterRadius,
				bgOuterRadius, bgOuterRadius };
		float[] inner = new float[] { bgInnerRadius, bgInnerRadius,
				bgInnerRadius, bgInnerRadius, bgInnerRadius, bgInnerRadius,
				bgInnerRadius, bgInnerRadius };
		RoundRectShape roundRectShape = new RoundRectShape(outer, null, inner);
		ShapeDrawable shaderDrawable = new ShapeDrawable(roundRectShape);

		String BGColor = activityManager.getScreenHolder().widgetHolder[popid]
				.getWp().getMenuBgColor();
		if (BGColor != null) {
			Utility.convertToRgb(BGColor);
			shaderDrawable.getPaint().setColor(
					Color.rgb(Utility.getRcolor(), Utility.getGcolor(),
							Utility.getBcolor()));

		} else {
			shaderDrawable.getPaint().setColor(Color.WHITE);
		}
		mTrack.setBackgroundDrawable(shaderDrawable);
		// ANIM_AUTO is the default until setAnimStyle changes it.
		animStyle = ANIM_AUTO;
	}

	/**
	 * Adds the long-press mode and reads the position, line mode and arrow offsets according to
	 * orientation; the styling steps match the first constructor.
	 */
	public QuickAction(ActivityManager activityManager, View anchor, int popid,
			int width, int longpress) {
		super(anchor, activityManager);
		this.activityManager = activityManager;
		this.popid = popid;
		this.isLongpress = longpress;
		this.heightAdjust = width / 2;
		actionList = new ArrayList<ActionItem>();
		context = anchor.getContext();

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		root = (ViewGroup) inflater.inflate(R.layout.emkit_popup, null);
		mArrowDown = (ImageView) root.findViewById(R.id.arrow_down);
		mArrowUp = (ImageView) root.findViewById(R.id.arrow_up);
		setContentView(root);
		mTrack = (ViewGroup) root.findViewById(R.id.tracks);
		scroller = (ScrollView) root.findViewById(R.id.scroller);

		int outerRadius = activityManager.getScreenHolder().widgetHolder[popid]
				.getWp().getBorderOuterRadius();
		int innerRadius = activityManager.getScreenHolder().widgetHolder[popid]
				.getWp().getBorderInnerRadius();
		int bgOuterRadius = activityManager.getScreenHolder().widgetHolder[popid]
				.getWp().getBgOuterRadius();

		int bgInnerRadius = activityManager.getScreenHolder().widgetHolder[popid]
				.getWp().getBgInnerRadius();
		// For orientation 2 or 4 the position, line mode and arrow offsets come from getLwp; any
		// other orientation reads them from getWp.
		if(activityManager.getOrientation() == 2 || activityManager.getOrientation() == 4){

			quickDx = activityManager.getScreenHolder().widgetHolder[popid]
					.getLwp().getX();
			quickDy = activityManager.getScreenHolder().widgetHolder[popid]
					.getLwp().getY();

			quicksideValue = activityManager.getScreenHolder().widgetHolder[popid].getLwp().getLineMode();

			arrowXaxisPosition = activityManager.getScreenHolder().widgetHolder[popid].getLwp().getAdvX();
			arrowYaxisPosition = activityManager.getScreenHolder().widgetHolder[popid].getLwp().getAdvY();
		}else{

			quickDx = activityManager.getScreenHolder().widgetHolder[popid]
					.getWp().getX();
			quickDy = activityManager.getScreenHolder().widgetHolder[popid]
					.getWp().getY();
			quicksideValue = activityManager.getScreenHolder().widgetHolder[popid].getWp().getLineMode();

			arrowXaxisPosition = activityManager.getScreenHolder().widgetHolder[popid].getWp().getAdvX();
			arrowYaxisPosition = activityManager.getScreenHolder().widgetHolder[popid].getWp().getAdvY();
		}

		// QuickmenuSideFlg is static like QuickmenuFlg and is reset on each construction, then set
		// only for line mode 1.
		ActivityManager.QuickmenuSideFlg = false;
		if (quicksideValue == 1 )
			ActivityManager.QuickmenuSideFlg = true;


		// The text color, input mode, font, border and background below always come from getWp,
		// whatever the orientation.
		this.textColor = activityManager.getScreenHolder().widgetHolder[popid]
				.getWp().getStrseltextclr();
		ActivityManager.QuickmenuFlg = false;
		if (activityManager.getScreenHolder().widgetHolder[popid].getWp()
				.getInputMode() == 1)
			ActivityManager.QuickmenuFlg = true;

		String fSize = activityManager.getScreenHolder().widgetHolder[popid]
				.getWp().getFontType();
		if (!(fSize == null || fSize.trim().equals(""))) {
			if (fSize.indexOf(".") != -1) {

				String TextAreaFontSplit[] = Utility.tokenize(fSize, "~");
				String fontTextType = "fonts/" + TextAreaFontSplit[0];
				this.mButtonTextAreaFont = activityManager.getFontHash()
						.get(fontTextType);
				this.buttonFontSize = Integer.parseInt(TextAreaFontSplit[1]);
				this.mButtonTextAreaFontStyle = Integer
						.parseInt(TextAreaFontSplit[2]);

			}
		}
		String shaderDetails = activityManager.getAppDetails().getShaderDetails();
		if (!(shaderDetails == null || shaderDetails.trim().equals(""))) {
			String shaderSplit[] = Utility.tokenize(shaderDetails, "&");
			this.shaderRadius = Float.parseFloat(shaderSplit[0]);
			this.shaderDx = Float.parseFloat(shaderSplit[1]);
			this.shaderDy = Float.parseFloat(shaderSplit[2]);
		}

		float[] outers = new float[] { outerRadius, outerRadius, outerRadius,
				outerRadius, outerRadius, outerRadius, outerRadius, outerRadius };
		RectF rect = new RectF(innerRadius, innerRadius, innerRadius,
				innerRadius);
		RoundRectShape mRoundRectShape = new RoundRectShape(outers, rect, null);
		ShapeDrawable mShaderDrawable = new ShapeDrawable(mRoundRectShape);
		String BorderColor = activityManager.getScreenHolder().widgetHolder[popid]
				.getWp().getMenuBorderColor();
		if (BorderColor != null) {
			Utility.convertToRgb(BorderColor);
			mShaderDrawable.getPaint().setColor(
					Color.rgb(Utility.getRcolor(), Utility.getGcolor(),
							Utility.getBcolor()));
		} else {
			mShaderDrawable.getPaint().setColor(Color.RED);
		}
		mShaderDrawable.setPadding(2, 2, 2, 2);
		scroller.setBackgroundDrawable(mShaderDrawable);

		float[] outer = new float[] { bgOuterRadius, bgOuterRadius,
				bgOuterRadius, bgOuterRadius, bgOuterRadius, bgOuterRadius,
				bgOuterRadius, bgOuterRadius };
		float[] inner = new float[] { bgInnerRadius, bgInnerRadius,
				bgInnerRadius, bgInnerRadius, bgInnerRadius, bgInnerRadius,
				bgInnerRadius, bgInnerRadius };
		RoundRectShape roundRectShape = new RoundRectShape(outer, null, inner);
		ShapeDrawable shaderDrawable = new ShapeDrawable(roundRectShape);

		String BGColor = activityManager.getScreenHolder().widgetHolder[popid]
				.getWp().getMenuBgColor();
		if (BGColor != null) {
			Utility.convertToRgb(BGColor);
			shaderDrawable.getPaint().setColor(
					Color.rgb(Utility.getRcolor(), Utility.getGcolor(),
							Utility.getBcolor()));

		} else {
			shaderDrawable.getPaint().setColor(Color.WHITE);
		}
		mTrack.setBackgroundDrawable(shaderDrawable);
		animStyle = ANIM_AUTO;
	}

	/**
	 * Animate quickaction on show. Default style is {@link QuickAction#ANIM_AUTO}
	 * @param animStyle animation style
	 */
	
	public void setAnimStyle(int animStyle) {
		// Values outside 0 to 5 match no case in setAnimationStyle, so no animation style is set
		// on the window.
		this.animStyle = animStyle;
	}

	/**
	 * Only stored; it takes effect for rows built by a later show call.
	 */
	public void setPadding(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * Set up alignment of the item text: 0 or 1 left, 2 center, 3 right
	 * @param align
	 */
	public void setAlignment(int align) {
		this.align = align;
	}

	/**
	 * Items are rendered in insertion order, and their list index is also used to look up the
	 * matching menuHolder entry in long-press mode.
	 */
	public void addActionItem(ActionItem action) {
		actionList.add(action);
	}

	/**
	 * Show popup, anchored with the view provided during
	 * initializing this popup
	 */
	public void show() {
		Logger.d(TAG ,"show popup");
		preShow();

		// In long-press mode the location stays at 0,0, so the anchor rectangle is measured from
		// the screen origin.
		int[] location = new int[2];
		if(isLongpress != 1){
			anchor.getLocationOnScreen(location);
		}

		// Example: an anchor at 100,200 sized 80x40 with heightAdjust 40 gives left 100, top 240,
		// right 180 and bottom 240.
		Rect anchorRect = new Rect(location[0], location[1]+heightAdjust, location[0]
				+ anchor.getWidth(), location[1] + anchor.getHeight());

		// Rows must be added before measuring so the measured size includes them.
		createActionList();

		//We need to get the actual measured size of the contents
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// The measured popup size drives the horizontal choice, the side choice and the vertical
		// offset at the end.
		int rootHeight = root.getMeasuredHeight();
		int rootWidth = root.getMeasuredWidth();

		int screenWidth = activityManager.getEmView().getWidth();
		int screenHeight = activityManager.getEmView().getHeight();

		//automatically get X coord of popup (top left)
		int xPos;

		// If the popup would pass the right edge it is right-aligned with the anchor: left 300,
		// popup width 200, anchor width 80 and screen width 400 give xPos 300 - 120 = 180, so both
		// right edges sit at 380. Otherwise it is centered under a wider anchor or left-aligned
		// with a narrower one.
		if ((anchorRect.left + rootWidth) > screenWidth) {
			Logger.d(TAG ,"anchorRect.left : "+anchorRect.left);
			Logger.d(TAG ,"anchor.getWidth() : "+anchor.getWidth());
			Logger.d(TAG ,"rootWidth : "+rootWidth);
			xPos = anchorRect.left - (rootWidth-anchor.getWidth());

		} else {
			if (anchor.getWidth() > rootWidth) {
				Logger.d(TAG ,"anchorRect.centerX() : "+anchorRect.centerX());
				Logger.d(TAG ,"rootWidth : "+rootWidth);
				xPos = anchorRect.centerX() - rootWidth / 2;
				Logger.d(TAG ,"xPos : "+xPos);
			} else {
				xPos = anchorRect.left;
			}
		}

		// The popup goes on the side with more room; when it is taller than that space, the
		// scroller's height is cut to fit, less the anchor height when above.
		int dyTop = anchorRect.top;
		int dyBottom = screenHeight - anchorRect.bottom;

		boolean onTop = (dyTop > dyBottom) ? true : false;

		if (onTop) {
			if (rootHeight > dyTop) {
				ViewGroup.LayoutParams l = scroller.getLayoutParams();
				l.height = dyTop - anchor.getHeight();
			} else {
				int yPos = anchorRect.top - rootHeight;
			}
		} else {
			int yPos = anchorRect.bottom;
			if (rootHeight > dyBottom) {
				ViewGroup.LayoutParams l = scroller.getLayoutParams();
				l.height = dyBottom;
			}
		}

		// A popup above the anchor uses the downward arrow and one below it uses the upward arrow;
		// the x passed is the anchor center relative to the popup's left.
		showArrow(((onTop) ? R.id.arrow_down : R.id.arrow_up), anchorRect
				.centerX()
				- xPos, isLongpress);

		// The animation must be set before showAtLocation for it to apply to this showing.
		setAnimationStyle(screenWidth, anchorRect.centerX(), onTop);
		// Long press centers the window. Otherwise, for example, an EmView left of 0, quickDx 500
		// and a window width of 200 give x 300, and a top of 50, quickDy 400 and a measured height
		// of 150 give y 300.
		if(isLongpress == 1){
			window.showAtLocation(anchor, Gravity.CENTER, 0, 0);	
		}else{
			int xPos1 = activityManager.getEmView().getLeft() + (quickDx - window.getWidth());
			int yPos1 = activityManager.getEmView().getTop() + (quickDy  - root.getMeasuredHeight());

			window.showAtLocation(anchor, 0, xPos1,
					yPos1);
		}
	}

	/**
	 * Set animation style
	 * 
	 * @param screenWidth
	 *            screen width
	 * @param requestedX
	 *            distance from left edge
	 * @param onTop
	 *            flag to indicate where the popup should be displayed. Set TRUE if displayed on top of anchor view
	 *            and vice versa
	 */
	private void setAnimationStyle(int screenWidth, int requestedX,
			boolean onTop) {
		// Example with screenWidth 480: an arrowPos up to 120 chooses left, 121 to 359 center, and
		// 360 or more right.
		int arrowPos = requestedX - mArrowUp.getMeasuredWidth() / 2;

		// Each style uses its PopUpMenu variant when the popup sits above the anchor and its
		// PopDownMenu variant when below.
		switch (animStyle) {
		case ANIM_GROW_FROM_LEFT:
			window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left
					: R.style.Animations_PopDownMenu_Left);
			break;

		case ANIM_GROW_FROM_RIGHT:
			window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right
					: R.style.Animations_PopDownMenu_Right);
			break;

		case ANIM_GROW_FROM_CENTER:
			window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center
					: R.style.Animations_PopDownMenu_Center);
			break;

		case ANIM_REFLECT:
			window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Reflect
					: R.style.Animations_PopDownMenu_Reflect);
			break;

		case 0:
		case ANIM_AUTO:
			if (arrowPos <= screenWidth / 4) {
				window
				.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left
						: R.style.Animations_PopDownMenu_Left);
			} else if (arrowPos > screenWidth / 4
					&& arrowPos < 3 * (screenWidth / 4)) {
				window
				.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center
						: R.style.Animations_PopDownMenu_Center);
			} else {
				window
				.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right
						: R.style.Animations_PopDownMenu_Right);
			}

			break;
		}
	}

	/**
	 * Create action list
	 */
	private void createActionList() {
		// Each item becomes one view in the track, ButtonWidget.QuickmenuWidth minus 10 wide and
		// as tall as its content.
		for (int i = 0; i < actionList.size(); i++) {
			String title = actionList.get(i).getTitle();
			Drawable icon = actionList.get(i).getIcon();
			View.OnClickListener listener = actionList.get(i).getListener();

			View view = getActionItem(title, icon, listener, i);

			view.setFocusable(true);
			view.setClickable(true);
			RelativeLayout.LayoutParams lr = new RelativeLayout.LayoutParams(
					ButtonWidget.QuickmenuWidth-10, ViewGroup.LayoutParams.WRAP_CONTENT);
			mTrack.addView(view, lr);
		}
	}

	/**
	 * Get action item {@link View}
	 * 
	 * @param title
	 *            action item title
	 * @param icon
	 *            {@link Drawable} action item icon
	 * @param listener
	 *            {@link View.OnClickListener} action item listener
	 * @return action item {@link View}
	 */
	private View getActionItem(String title, Drawable icon, View.OnClickListener listener, int index) {
		// Inflated fresh for each item, so every row gets its own icon and title views from
		// emkit_action_item.
		LinearLayout container = (LinearLayout) inflater.inflate(
				R.layout.emkit_action_item, null);
		ImageView img = (ImageView) container.findViewById(R.id.icon);
		TextView text = (TextView) container.findViewById(R.id.title);
		text.setPadding(this.left, this.top, this.right, this.bottom);

		// With font shadow 1 the shadow uses the shade color; if that is null, Utility still holds
		// the last color it converted, and that color is used.
		if ((activityManager.getScreenHolder().widgetHolder[popid].getWp().getFontShader()) == 1) {
			String hexaShadeColor = activityManager.getScreenHolder().widgetHolder[popid]
					.getWp().getStrshadtextclr();
			if (hexaShadeColor != null) {
				Utility.convertToRgb(hexaShadeColor);
			}
			text.setShadowLayer(this.shaderRadius, this.shaderDx, this.shaderDy, Color
					.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility
							.getBcolor()));
		}

		// A null typeface keeps the platform default face with the given style; the size comes
		// from the font spec, or 0 when none was parsed.
		text.setTypeface(mButtonTextAreaFont, mButtonTextAreaFontStyle);
		text.setTextSize(buttonFontSize);
		text.setSingleLine(true);
		Animation mAnimation = new TranslateAnimation(0, -300, 0, 0);
		mAnimation.setDuration(6000);
		mAnimation.setRepeatMode(Animation.RESTART);
		mAnimation.setRepeatCount(Animation.INFINITE);
		// A null text color leaves the layout's own text color.
		if (this.textColor != null) {
			Utility.convertToRgb(this.textColor);
			text.setTextColor(Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));
		}

		// Alignment 0 also left-aligns the TableRow, not only the text inside it.
		if (this.align == 0) {

			TableRow row = (TableRow) container.findViewById(R.id.content);
			row.setGravity(Gravity.LEFT);
		}
		setTextGravity(text, this.align);
		// The input max size sets the ellipsis length, falling back to 13 characters when it is 0.
		int textsize = activityManager.getScreenHolder().widgetHolder[popid].getWp()
				.getInputMaxSize();
		if (title != null) {
			// A title holding an @@name@@ placeholder has it replaced with a data dictionary value
			// before ellipsizing.
			if (title.contains("@@")) {
				title = getColValue(title);

			}
			if (textsize == 0) {
				title = Utility.appendTextElipsize(title, 13);
			} else {
				title = Utility.appendTextElipsize(title, textsize);
			}
			text.setText(title);
		}
		// Icon left padding grows with the title length: a 10-character title gets 32 pixels, a
		// 5-character one gets 5; without an icon, negative padding of -50 is used on every side.
		if (icon != null) {
			img.setImageDrawable(icon);
			if (text.length() >= 8) {
				img.setPadding(text.length() + 22, 10, 0, 10);
			} else {
				img.setPadding(text.length(), 10, 0, 10);
			}
		}else {
			img.setPadding(-50, -50, -50, -50);
		}

		// The listener goes on the whole row container, so a tap anywhere on the row triggers it.
		if (listener != null)
			container.setOnClickListener(listener);
		// In long-press mode, a menuHolder entry whose enable flag is "0" makes the row
		// unclickable and draws it white on black, left-aligned; index must be valid in
		// menuHolder.
		if (this.isLongpress == 1 && activityManager.getScreenHolder().widgetHolder[popid].menuHolder[index].getEnable().equalsIgnoreCase("0")) {
			container.setClickable(false);
			container.setBackgroundColor(Color.BLACK);
			text.setTextColor(Color.WHITE);
			setTextGravity(text, 0);
		}

		return container;
	}

	private String getColValue(String cols) {
		if (cols.contains("@@")) {
			int startIdx = cols.indexOf("@@");
			int endIdx = -1;
			if (startIdx != -1)
				endIdx = cols.indexOf("@@", startIdx + 2);
			if (startIdx != -1 && endIdx != -1) {
				String cVal = cols.substring(startIdx + 2, endIdx);
				if (cVal != null) {
					cols = cols.substring(0, startIdx) + activityManager
							.getDataDicitionary().getVariable(cVal)
							+ cols.substring(endIdx + 2);
				}
			}
		}
		return cols;
	}

	/**
	 * Alignment values other than 0 to 3 leave the TextView's gravity as it was.
	 */
	private void setTextGravity(TextView text, int align) {
		switch (align) {
		case 0:
			text.setGravity(Gravity.LEFT);
			break;
		case 1:
			text.setGravity(Gravity.LEFT);
			break;
		case 2:
			text.setGravity(Gravity.CENTER_HORIZONTAL);
			break;
		case 3:
			text.setGravity(Gravity.RIGHT);
			break;
		}
	}

	/**
	 * Reports the state of the underlying window created by the superclass.
	 */
	public boolean isShowing() {
		return this.window.isShowing();
	}

	/**
	 * Show arrow
	 * 
	 * @param whichArrow
	 *            arrow type resource id
	 * @param requestedX
	 *            distance from left screen
	 */
	private void showArrow(int whichArrow, int requestedX, int isLongpress) {
		// arrow_up selects the upward arrow; any other id selects the downward one and hides the
		// upward one.
		final View showArrow = (whichArrow == R.id.arrow_up) ? mArrowUp
				: mArrowDown;
		final View hideArrow = (whichArrow == R.id.arrow_up) ? mArrowDown
				: mArrowUp;

		showArrow.setVisibility(View.VISIBLE);

		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow
				.getLayoutParams();

		// The top margin is overridden only for a nonzero configured Y, while the left margin is
		// always set to the configured X offset.
		if(arrowYaxisPosition != 0){
			param.topMargin = arrowYaxisPosition;
		}
		param.leftMargin = arrowXaxisPosition;

		hideArrow.setVisibility(View.INVISIBLE);
		// Long press hides both arrows, since that popup is centered and not attached to the
		// anchor.
		if(isLongpress == 1){
			showArrow.setVisibility(View.INVISIBLE);
			hideArrow.setVisibility(View.INVISIBLE);
		}

	}
}
