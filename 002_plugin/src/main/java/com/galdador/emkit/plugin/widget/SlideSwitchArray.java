/*
 * Builds a two-state slide switch from icons loaded through the file manager or from app
 * resources. Up to ten switches are kept in arrays, each addressed by its widget's scroll
 * sequence. The constructor reads the initial state from the data dictionary, stacks an off view,
 * an on view, a background and a knob, and sizes them for that state. Dragging the knob moves it
 * through moveBarX or moveBarY, and releasing it starts a 50 ms timer thread that posts ticks back
 * to the handler until the knob hits an end. Reaching an end calls updateState, which writes the
 * dictionary, swaps the external button icon, saves other info and fires the menu action through
 * the left or right handler.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.FrameLayout;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.handler.FileManager;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.utils.Utility;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each instance uses only slot index of its arrays. m_checked is static, so every instance with
 * the same scroll sequence shares one state.
 */
public class SlideSwitchArray extends FrameLayout implements Checkable {
	static final int HORIZONTAL = 0;
	static final int VERTICAL = 1;
	/**
	 * Static and public, so all instances share it and outside code can read it. index must be
	 * 0..9, or every array access here throws ArrayIndexOutOfBoundsException.
	 */
	public static boolean[] m_checked = new boolean[10];
	/**
	 * Settle-timer thread started on release. stopTimer interrupts it, which breaks its sleep
	 * loop.
	 */
	Thread[] m_thread = new Thread[10];
	Thread[] right_click_thread = new Thread[10];
	Thread[] left_click_thread = new Thread[10];

	/**
	 * Each handler is created during construction, so it posts to the looper of the thread that
	 * built the view. The timer threads use them to run their ticks there.
	 */
	Handler[] right_handler = new Handler[10];
	Handler[] left_handler = new Handler[10];
	Handler[] m_handler = new Handler[10];
	OnCheckedChangeListener m_listener;
	/**
	 * Tick period in ms for all three timer threads. It is also the time factor when m_add is
	 * turned into a pixel step.
	 */
	static final long m_intarval = 50;
	/**
	 * Velocity change in px per ms applied on each tick, which is 2.5 px per 50 ms tick.
	 */
	static final float m_accele = 0.05f;
	static final int m_width_bar = 100;
	static final int m_height_bar = 70;
	/**
	 * Knob velocity in px per ms. It is set by the last drag step and shared by the settle and tap
	 * timers, so leftover speed from a drag carries into a later tap.
	 */
	float m_add = 0;
	View[] m_view_bar = new View[10];
	View[] m_view_background_off = new View[10];
	View[] m_view_background_on = new View[10];
	int m_orientation = HORIZONTAL;
	String m_text;
	/**
	 * Gate for the menu action. It is 0 before sliderStarter runs, 1 once its TimerTask fires, and
	 * 2 after the thread ends or once a handler finds the thread already started.
	 */
	int check = 0;
	/**
	 * Slot in every array, taken from the widget's scroll sequence.
	 */
	int index = 0;
	/**
	 * Static, so the size of the most recently decoded background image applies to all instances.
	 */
	private static int sliderWidth = 0;
	private static int sliderHeight = 0;
	private boolean sliderSwitchFlg = true;
	BitmapFactory.Options options = null;

	private Bitmap leftBitmap = null;
	private Bitmap rightBitmap = null;
	private BitmapDrawable buttonBitmapDrawable = null;
	Button[] slideButton = new Button[10];
	View[] viewOff = new View[10];
	View[] viewOn = new View[10];
	View[] viewBg = new View[10];
	/**
	 * Position and size from the widget parameters. inside_width and inside_height size the knob
	 * when the menu type is 1.
	 */
	private int x_pos = 0, y_pos = 0, width = 0, height = 0;
	private int inside_width = 0, inside_height = 0;
	String icon = "", leftIcon = "", rightIcon = "", leftOtherInfo = "",	rightOtherInfo = "";

	String colValue = "";
	/**
	 * Number of the data-dictionary variable that holds this switch's state as 1 or 0.
	 */
	int cols = 0;
	// left position of the bar when the last touch started
	int x_org = 0;
	Activity mainActivity;
	private ActivityManager activityManager;
	WidgetHolder widgetHolder;
	// for FileManager
	FileManager fileManager;

	public static int getSliderWidth() {
		return sliderWidth;
	}

	public static void setSliderWidth(int sliderWidth) {
		SlideSwitchArray.sliderWidth = sliderWidth;
	}

	public static int getSliderHeight() {
		return sliderHeight;
	}

	public static void setSliderHeight(int sliderHeight) {
		SlideSwitchArray.sliderHeight = sliderHeight;
	}

	/**
	 * Needs widgetHolder.getWp() to be non-null for index, and menuHolder to have at least two
	 * entries. The steps run in a fixed order: load the left and right bitmaps, read the styled
	 * attributes, replace the checked state with the dictionary value, then build and size the
	 * child views. The last step comes after the others because the layout depends on the final
	 * state.
	 */
	public SlideSwitchArray(AttributeSet attrs, ActivityManager activityManager,
			WidgetHolder widgetHolder, Activity mainActivity) {
		super(mainActivity, attrs);
		this.mainActivity = mainActivity;
		this.activityManager = activityManager;
		this.widgetHolder = widgetHolder;
		fileManager = activityManager.getFileManager();
		if (widgetHolder.getWp() != null) {
			this.x_pos = widgetHolder.getWp().getX();
			this.y_pos = widgetHolder.getWp().getY();
			this.width = widgetHolder.getWp().getWidth();
			this.height = widgetHolder.getWp().getHeight();
			this.inside_width = widgetHolder.getWp().getAdvW();
			this.inside_height = widgetHolder.getWp().getAdvH();
			this.icon = widgetHolder.getIcon();
			this.leftIcon = widgetHolder.menuHolder[0].getIcon();
			this.leftOtherInfo = widgetHolder.menuHolder[0].getOtherinfo();
			this.rightIcon = widgetHolder.menuHolder[1].getIcon();
			this.rightOtherInfo = widgetHolder.menuHolder[1].getOtherinfo();
		}

		// The handlers must exist before any timer thread posts to them.
		index = widgetHolder.getWp().getScrolseq();
		left_handler[index] = new Handler();
		right_handler[index] = new Handler();
		m_handler[index] = new Handler();

		{
			String name = rightIcon;
			if (name.indexOf("@") == -1) {
				name = name + "@local.res";
			}
			String icon_name = name.substring(0, name.indexOf("@"));
			String resName = name.substring(name.indexOf("@") + 1, name
					.indexOf("."));
			String dirandFileName = resName + "/" + icon_name;
			// Only a file the file manager reports as available is decoded. Otherwise rightBitmap
			// stays null, and later code sets an app resource named through replaceIconName
			// instead.
			if (fileManager.getFileAvail(icon_name, resName)) {
				try {
					byte[] imgArr = this.fileManager
							.getFileByteData(dirandFileName);
					ByteArrayInputStream bis = new ByteArrayInputStream(imgArr,
							0, imgArr.length);
					Bitmap bgBitMap = Utility.getBitMap(bis, options);
					this.rightBitmap = bgBitMap;
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Same lookup for the left (unchecked) icon.
			name = leftIcon;
			if (name.indexOf("@") == -1) {
				name = name + "@local.res";
			}
			icon_name = name.substring(0, name.indexOf("@"));
			resName = name.substring(name.indexOf("@") + 1, name.indexOf("."));
			dirandFileName = resName + "/" + icon_name;
			if (fileManager.getFileAvail(icon_name, resName)) {
				try {
					byte[] imgArr = this.fileManager
							.getFileByteData(dirandFileName);
					ByteArrayInputStream bis = new ByteArrayInputStream(imgArr,
							0, imgArr.length);
					Bitmap bgBitMap = Utility.getBitMap(bis, options);
					this.leftBitmap = bgBitMap;
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		TypedArray styled = mainActivity.obtainStyledAttributes(attrs,
				R.styleable.SlideSwitch);
		// This styled value is overwritten below by the data-dictionary value.
		m_checked[index] = styled.getBoolean(R.styleable.SlideSwitch_checked,
				false);
		m_orientation = styled.getInt(R.styleable.SlideSwitch_sliderorientation,
				HORIZONTAL);
		m_text = styled.getString(R.styleable.SlideSwitch_text);

		cols = widgetHolder.getCols();
		// Reads the variable whose name is the column number as text. Only the text 1, compared
		// ignoring case, counts as checked.
		colValue = activityManager.getDataDicitionary().getVariable(
				"" + widgetHolder.getCols());

		if (colValue.equalsIgnoreCase("1")) {

			{
				String name = rightIcon;
				if (name.indexOf("@") == -1) {
					name = name + "@local.res";
				}
				String icon_name = name.substring(0, name.indexOf("@"));
				String resName = name.substring(name.indexOf("@") + 1, name
						.indexOf("."));

				// The decoded bitmap is used only when the file is available and decoding produced
				// a bitmap. Otherwise the resource is set as the background.
				if (fileManager.getFileAvail(icon_name, resName)
						&& rightBitmap != null) {
					try {
						// The shared external button view may be absent, so each access checks
						// both the array and the slot.
						if (ActivityManager.sliderButtonViewArray != null
								&& ActivityManager.sliderButtonViewArray[index] != null) {
							ActivityManager.sliderButtonViewArray[index]
									.setImageBitmap(rightBitmap);
						}
					} catch (Exception ex) {
						//
					}
				} else {
					if (ActivityManager.sliderButtonViewArray != null
							&& ActivityManager.sliderButtonViewArray[index] != null) {
						ActivityManager.sliderButtonViewArray[index]
								.setBackgroundResource(Utility.getresourceId(
										ActivityManager
												.replaceIconName(rightIcon),
										mainActivity));
					}
				}
			}
			// State and saved other info follow the dictionary value without calling updateState.
			// So construction writes nothing to the dictionary and sends nothing to the handlers.
			m_checked[index] = true;
			activityManager.otherInfoSave(rightOtherInfo);
		} else {

			{
				String name = leftIcon;
				if (name.indexOf("@") == -1) {
					name = name + "@local.res";
				}
				String icon_name = name.substring(0, name.indexOf("@"));
				String resName = name.substring(name.indexOf("@") + 1, name
						.indexOf("."));

				if (fileManager.getFileAvail(icon_name, resName)
						&& leftBitmap != null) {
					try {
						if (ActivityManager.sliderButtonViewArray != null
								&& ActivityManager.sliderButtonViewArray[index] != null) {
							ActivityManager.sliderButtonViewArray[index]
									.setImageBitmap(leftBitmap);
						}
					} catch (Exception ex) {
						//
					}
				} else {
					if (ActivityManager.sliderButtonViewArray != null
							&& ActivityManager.sliderButtonViewArray[index] != null) {
						ActivityManager.sliderButtonViewArray[index]
								.setBackgroundResource(Utility.getresourceId(
										ActivityManager
												.replaceIconName(leftIcon),
										mainActivity));
					}
				}
			}
			m_checked[index] = false;
			activityManager.otherInfoSave(leftOtherInfo);
		}

		LayoutParams params;
		// Both orientations build the same views and differ only in the sizes and gravity chosen
		// below.
		switch (m_orientation) {
		case HORIZONTAL:
		case VERTICAL:
			slideButton[index] = new Button(mainActivity);
			viewOff[index] = new View(mainActivity);
			viewOn[index] = new View(mainActivity);
			viewBg[index] = new View(mainActivity);

			String name = icon;
			if (name.indexOf("@") == -1) {
				name = name + "@local.res";
			}
			String icon_name = name.substring(0, name.indexOf("@"));
			String resName = name
					.substring(name.indexOf("@") + 1, name.indexOf("."));
			String dirandFileName = resName + "/" + icon_name;
			Bitmap bgBitMap = null;
			// The background image sets the static slider size. In the resource branch the bitmap
			// is decoded only to measure it and is then recycled, because viewBg draws from the
			// resource.
			if (fileManager.getFileAvail(icon_name, resName)) {
				byte[] imgArr = this.fileManager.getFileByteData(dirandFileName);
				ByteArrayInputStream bis = new ByteArrayInputStream(imgArr, 0,
						imgArr.length);
				bgBitMap = Utility.getBitMap(bis, options);
				try {
					BitmapDrawable bmd = new BitmapDrawable(bgBitMap);
					viewBg[index].setBackgroundDrawable(bmd);
					setSliderWidth(bgBitMap.getWidth());
					setSliderHeight(bgBitMap.getHeight());
					bis.close();
				} catch (Exception ex) {
					//
				}
			} else {
				// setBackgroundResource
				viewBg[index].setBackgroundResource(Utility.getresourceId(
						ActivityManager.replaceIconName(icon), mainActivity));
				bgBitMap = BitmapFactory.decodeResource(mainActivity
						.getResources(), Utility
						.getresourceId(ActivityManager
								.replaceIconName(icon), mainActivity));

				setSliderWidth(bgBitMap.getWidth());
				setSliderHeight(bgBitMap.getHeight());
				bgBitMap.recycle();
			}

			// Add order sets drawing order: later children draw over earlier ones. So the knob
			// sits above the background, and the background sits above the two strips.
			addView(viewOff[index]);
			addView(viewOn[index]);
			addView(viewBg[index]);
			addView(slideButton[index]);
			int rightWidth;
			int leftWidth;
			int leftHeight;
			int rightHeight;
			switch (m_orientation) {
			case HORIZONTAL:
				leftHeight = ViewGroup.LayoutParams.FILL_PARENT;
				rightHeight = ViewGroup.LayoutParams.FILL_PARENT;
				// Checked makes the on view fill and the off view 0 wide, and unchecked is the
				// reverse. The right sizes are applied to viewOff and the left sizes to viewOn.
				if (m_checked[index]) {
					leftWidth = ViewGroup.LayoutParams.FILL_PARENT;
					rightWidth = 0;
				} else {
					leftWidth = 0;
					rightWidth = ViewGroup.LayoutParams.FILL_PARENT;
				}
				break;
			case VERTICAL:
				rightWidth = ViewGroup.LayoutParams.FILL_PARENT;
				leftWidth = ViewGroup.LayoutParams.FILL_PARENT;
				if (m_checked[index]) {
					leftHeight = ViewGroup.LayoutParams.FILL_PARENT;
					rightHeight = 0;
				} else {
					leftHeight = 0;
					rightHeight = ViewGroup.LayoutParams.FILL_PARENT;
				}
				break;
			default: {
				throw new AssertionError();
			}
			}
			params = new LayoutParams(rightWidth, rightHeight);
			viewOff[index].setLayoutParams(params);
			viewOff[index].setOnTouchListener(off_listnerOnTouch);
			m_view_background_off[index] = viewOff[index];

			params = new LayoutParams(leftWidth, leftHeight);
			viewOn[index].setLayoutParams(params);
			viewOn[index].setOnTouchListener(on_listnerOnTouch);
			m_view_background_on[index] = viewOn[index];

			int gravity;
			// The knob starts at the checked end, right when horizontal and top when vertical,
			// which matches the ends that moveBarX and moveBarY report as checked.
			switch (m_orientation) {
			case HORIZONTAL:
				if (m_checked[index]) {
					gravity = Gravity.RIGHT;
				} else {
					gravity = Gravity.LEFT;
				}
				break;
			case VERTICAL:
				if (m_checked[index]) {
					gravity = Gravity.TOP;
				} else {
					gravity = Gravity.BOTTOM;
				}
				break;
			default: {
				throw new AssertionError();
			}
			}

			// Menu type 1 sizes the knob from the inside size. Any other type sizes it to the knob
			// bitmap.
			if (widgetHolder.getWp().getMenuType() == 1) {
				// 矩形
				name = Utility.getOnImageIcons(icon);
				if (name.indexOf("@") == -1) {
					name = name + "@local.res";
				}
				icon_name = name.substring(0, name.indexOf("@"));
				resName = name.substring(name.indexOf("@") + 1,
						name.indexOf("."));
				dirandFileName = resName + "/" + icon_name;
				Bitmap bButtonMap = null;
				if (fileManager.getFileAvail(icon_name, resName)) {
					byte[] imgArr = this.fileManager
							.getFileByteData(dirandFileName);
					ByteArrayInputStream bis = new ByteArrayInputStream(imgArr,
							0, imgArr.length);
					bButtonMap = Utility.getBitMap(bis, options);
					try {
						buttonBitmapDrawable = new BitmapDrawable(bButtonMap);
						slideButton[index]
								.setBackgroundDrawable(buttonBitmapDrawable);
						bis.close();
					} catch (Exception ex) {
						//
					}
				} else {
					// setBackgroundResource to Button
					slideButton[index].setBackgroundResource(Utility
							.getresourceId(ActivityManager
									.replaceIconName(Utility
											.getOnImageIcons(icon)),
									mainActivity));
				}
				params = new LayoutParams(inside_width, inside_height);
				params.gravity = gravity;
				slideButton[index].setLayoutParams(params);
			} else {
				// 画像
				name = Utility.getOnImageIcons(icon);
				if (name.indexOf("@") == -1) {
					name = name + "@local.res";
				}
				icon_name = name.substring(0, name.indexOf("@"));
				resName = name.substring(name.indexOf("@") + 1,
						name.indexOf("."));
				dirandFileName = resName + "/" + icon_name;
				Bitmap sliderbMap = null;
				if (fileManager.getFileAvail(icon_name, resName)) {
					byte[] imgArr = this.fileManager
							.getFileByteData(dirandFileName);
					ByteArrayInputStream bis = new ByteArrayInputStream(imgArr,
							0, imgArr.length);
					sliderbMap = Utility.getBitMap(bis, options);
					try {
						buttonBitmapDrawable = new BitmapDrawable(sliderbMap);
						slideButton[index]
								.setBackgroundDrawable(buttonBitmapDrawable);
						bis.close();
					} catch (Exception ex) {
						//
					}
				} else {
					sliderbMap = BitmapFactory.decodeResource(mainActivity
							.getResources(), Utility
							.getresourceId(ActivityManager
									.replaceIconName(Utility
											.getOnImageIcons(icon)),
									mainActivity), options);
					// setBackgroundResource to Button
					Drawable d = new BitmapDrawable(sliderbMap);
					slideButton[index].setBackgroundDrawable(d);
				}
				// The knob takes the pixel size of its bitmap, so the image must decode here.
				params = new LayoutParams(sliderbMap.getWidth(), sliderbMap
						.getHeight());
				params.gravity = gravity;
				slideButton[index].setLayoutParams(params);
			}
			slideButton[index].setText(m_text);
			slideButton[index].setClickable(true);
			slideButton[index].bringToFront();
			// Only the knob gets the drag listener. m_view_bar refers to the same button for the
			// move methods.
			slideButton[index].setOnTouchListener(m_listnerOnTouch);
			m_view_bar[index] = slideButton[index];
			break;

		default:
			throw new AssertionError();
		}
	}

	/**
	 * A touch on the on strip starts the left tap timer, which slides the knob toward the left
	 * (unchecked) end. Returning false leaves the event unconsumed.
	 */
	View.OnTouchListener on_listnerOnTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			startLeftClickTimer();
			return false;
		}
	};

	/**
	 * A touch on the off strip starts the right tap timer, which moves the knob rightward.
	 */
	View.OnTouchListener off_listnerOnTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			startRightClickTimer();
			return false;
		}
	};

	View.OnTouchListener m_listnerOnTouch = new View.OnTouchListener() {
		// Per-gesture state: raw coordinates and the knob's left and top at the down event, plus
		// the previous event's position and time for the velocity.
		float m_x_prev;
		float m_x_org;
		float m_y_prev;
		float m_y_org;
		int m_left;
		int m_top;
		long m_t_prev;

		@Override
		public boolean onTouch(View v, MotionEvent me) {
			boolean bResult = false;
			// Raw screen coordinates are used so that moving the knob does not shift the reference
			// point.
			float x = me.getRawX();
			float y = me.getRawY();
			long t = System.currentTimeMillis();
			switch (me.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Stops any settle timer so a knob caught mid-flight follows the finger.
				stopTimer();

				x_org = v.getLeft();
				m_x_org = x;
				m_y_org = y;
				m_left = v.getLeft();
				m_top = v.getTop();

				// Consuming the down event lets the knob receive the moves and the up event that
				// follow.
				bResult = true;

				String name = Utility.getOnImageIcons(icon);
				if (name.indexOf("@") == -1) {
					name = name + "@local.res";
				}
				String icon_name = name.substring(0, name.indexOf("@"));
				String resName = name.substring(name.indexOf("@") + 1, name
						.indexOf("."));
				if (fileManager.getFileAvail(icon_name, resName)
						&& buttonBitmapDrawable != null) {
					try {
						m_view_bar[index]
								.setBackgroundDrawable(buttonBitmapDrawable);
					} catch (Exception ex) {
						//
					}
				} else {
					m_view_bar[index].setBackgroundResource(Utility
							.getresourceId(
									ActivityManager.replaceIconName(Utility
											.getOnImageIcons(icon)),
									mainActivity));
				}

				break;
			case MotionEvent.ACTION_UP:
				// Release hands the knob to the settle timer, which pushes it to an end.
				startTimer();
				break;
			case MotionEvent.ACTION_MOVE:
				stopTimer();
				switch (m_orientation) {
				case HORIZONTAL:
					// Velocity of the last step in px per ms. For example, 30 px in 15 ms gives
					// 2.0.
					m_add = (x - m_x_prev) / (t - m_t_prev);
					{
						// The position follows the total finger travel since the down event, not a
						// sum of steps, so rounding does not build up.
						float x_move = x - m_x_org;
						moveBarX(m_left + (int) x_move);
					}
					break;
				case VERTICAL:
					m_add = (y - m_y_prev) / (t - m_t_prev);
					{
						float y_move = y - m_y_org;
						moveBarY(m_top + (int) y_move);
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			// Updated on every action, so the first move after a down event measures from the down
			// event.
			m_t_prev = t;
			m_x_prev = x;
			m_y_prev = y;

			return bResult;
		}
	};

	/**
	 * Places the knob's left edge at left, clamped to 0..(parent width minus knob width), and
	 * splits the track at the knob's centre. The on view covers 0 to the centre, and the off view
	 * covers the centre to the right edge. Hitting either end stops the settle timer and reports
	 * the state: left end unchecked, right end checked. Example: parent 200, knob 80 and left 150
	 * give leftMax 120, so the knob sits at 120, updateState(true) runs and the split falls at
	 * 160.
	 */
	void moveBarX(int left) {
		int width = m_view_bar[index].getWidth();
		int widthParent = getWidth();
		int height = m_view_bar[index].getHeight();
		int leftMax = widthParent - width;
		if (left <= 0) {
			stopTimer();
			left = 0;
			updateState(false);
		} else if (leftMax <= left) {
			stopTimer();
			left = leftMax;
			updateState(true);
		}
		int top = m_view_bar[index].getTop();
		int right = left + width;
		int bottom = top + height;
		m_view_bar[index].layout(left, top, right, bottom);
		int centerParent = left + width / 2;
		m_view_background_on[index].layout(0, top, centerParent, bottom);
		m_view_background_off[index].layout(centerParent, top, widthParent,
				bottom);
	}

	/**
	 * Vertical counterpart with the ends swapped: top is checked and bottom is unchecked. The off
	 * view covers 0 to the knob's centre, and the on view covers the centre to the bottom.
	 */
	void moveBarY(int top) {
		int height = m_view_bar[index].getHeight();
		int heightParent = getHeight();
		int width = m_view_bar[index].getWidth();
		int topMax = heightParent - height;
		if (top <= 0) {
			stopTimer();
			top = 0;
			updateState(true);
		} else if (topMax <= top) {
			stopTimer();
			top = topMax;
			updateState(false);
		}
		int left = m_view_bar[index].getLeft();
		int bottom = top + height;
		int right = left + width;
		m_view_bar[index].layout(left, top, right, bottom);
		int centerParent = top + height / 2;
		m_view_background_on[index].layout(left, centerParent, right,
				heightParent);
		m_view_background_off[index].layout(left, 0, right, centerParent);
	}

	/**
	 * With quick select 1 and no change in state, this returns at once. Otherwise it runs even
	 * when the state is unchanged, applying the icon, other info, handler message and listener
	 * call again. The dictionary is written only when the state actually changes. moveBarX and
	 * moveBarY call this at every clamped move, so a drag held at an end can call it many times.
	 */
	void updateState(boolean checked) {

		String name = "";
		String icon_name = "";
		String resName = "";

		if ((widgetHolder.getWp().getMenuQuickSelect() == 1)
				&& (m_checked[index] == checked)) {
			return;
		} else {

			// The value written follows the new state: "0" when unchecked, "1" when checked.
			// colValue is not refreshed here.
			if (m_checked[index] != checked) {
				if (!checked) {
					ActivityManager.updateDataDic("" + cols, 1, "0");
				} else {
					ActivityManager.updateDataDic("" + cols, 1, "1");
				}
			}

			// The state is stored before the icon swap and the handler message, because both read
			// it.
			m_checked[index] = checked;
			if (!m_checked[index]) {
				name = leftIcon;
				if (name.indexOf("@") == -1) {
					name = name + "@local.res";
				}
				icon_name = name.substring(0, name.indexOf("@"));
				resName = name.substring(name.indexOf("@") + 1, name
						.indexOf("."));
				if (fileManager.getFileAvail(icon_name, resName)
						&& leftBitmap != null) {
					try {
						if (ActivityManager.sliderButtonViewArray != null
								&& ActivityManager.sliderButtonViewArray[index] != null) {
							ActivityManager.sliderButtonViewArray[index]
									.setImageBitmap(leftBitmap);
						}
					} catch (Exception ex) {
						//
					}
				} else {
					if (ActivityManager.sliderButtonViewArray != null
							&& ActivityManager.sliderButtonViewArray[index] != null) {
						ActivityManager.sliderButtonViewArray[index]
								.setBackgroundResource(Utility.getresourceId(
										ActivityManager
												.replaceIconName(leftIcon),
										mainActivity));
					}
				}

				if (leftOtherInfo != null && leftOtherInfo.length() >= 0) {
					activityManager.otherInfoSave(leftOtherInfo);
				}
			} else {
				name = rightIcon;
				if (name.indexOf("@") == -1) {
					name = name + "@local.res";
				}
				icon_name = name.substring(0, name.indexOf("@"));
				resName = name.substring(name.indexOf("@") + 1, name
						.indexOf("."));
				if (fileManager.getFileAvail(icon_name, resName)
						&& rightBitmap != null) {
					try {
						if (ActivityManager.sliderButtonViewArray != null
								&& ActivityManager.sliderButtonViewArray[index] != null) {
							ActivityManager.sliderButtonViewArray[index]
									.setImageBitmap(rightBitmap);
						}
					} catch (Exception ex) {
						//
					}
				} else {
					if (ActivityManager.sliderButtonViewArray != null
							&& ActivityManager.sliderButtonViewArray[index] != null) {
						ActivityManager.sliderButtonViewArray[index]
								.setBackgroundResource(Utility.getresourceId(
										ActivityManager
												.replaceIconName(rightIcon),
										mainActivity));
					}
				}

				if (rightOtherInfo != null && rightOtherInfo.length() >= 0) {
					activityManager.otherInfoSave(rightOtherInfo);
				}
			}

			// The left handler is used for unchecked and the right handler for checked. Each fires
			// the menu action of its menuHolder slot, 0 or 1, through the check gate.
			if (!m_checked[index]) {
				lefthandler.sendEmptyMessage(0);
			} else {
				righthandler.sendEmptyMessage(0);
			}

			sliderSwitchFlg = false;
			if (m_listener != null) {
				m_listener.onCheckedChanged(this, m_checked[index]);
			}
		}
	}

	/**
	 * Stores the state first and then drives the knob to the matching end. The clamp in moveBarX
	 * or moveBarY then calls updateState, which sees no change and so skips the dictionary write.
	 * Passing the parent width or height asks for a position past the end, so the clamp lands
	 * exactly on the end.
	 */
	@Override
	public void setChecked(boolean checked) {
		m_checked[index] = checked;
		switch (m_orientation) {
		case HORIZONTAL:
			if (checked) {
				int widthParent = getWidth();
				moveBarX(widthParent);
			} else {
				moveBarX(0);
			}
			break;
		case VERTICAL:
			if (checked) {
				moveBarY(0);
			} else {
				int heightParent = getHeight();
				moveBarY(heightParent);
			}
			break;
		default: {
			throw new AssertionError();
		}
		}
	}

	/**
	 * Interrupting wakes the sleeping thread so its loop breaks, and clearing the slot lets
	 * startTimer create a new thread. Ticks already posted to the handler still run.
	 */
	void stopTimer() {
		if (m_thread[index] != null) {
			m_thread[index].interrupt();
			m_thread[index] = null;
		}
	}

	/**
	 * Stops any running thread first, so at most one settle thread per slot posts ticks. The
	 * thread only sleeps and posts; onTimer runs on the handler's thread, where views may be
	 * changed.
	 */
	void startTimer() {
		stopTimer();
		m_thread[index] = new Thread(new Runnable() {

			@Override
			public void run() {
				while (true) {
					try {
						Thread.sleep(m_intarval);
					} catch (InterruptedException e) {
						break;
					}
					m_handler[index].post(new Runnable() {

						@Override
						public void run() {
							onTimer();
						}
					});
				}
			}
		});
		m_thread[index].start();
	}

	/**
	 * Horizontal ticks update m_add toward the side the knob's centre is on, but the position used
	 * depends only on x_org. A drag that began with the knob at 0 sends it to the right end, and
	 * any other start sends it to the left end; moveBarX then clamps, stops the timer and updates
	 * the state in that same tick. Vertical ticks do integrate the velocity: m_add 1.0 with the
	 * centre below the middle becomes 1.05 and moves the knob 52 px down, and this repeats until
	 * it clamps.
	 */
	void onTimer() {
		int move = 0;
		switch (m_orientation) {
		case HORIZONTAL:
			int left = m_view_bar[index].getLeft();
			int width = m_view_bar[index].getWidth();
			int widthParent = getWidth();
			int center = left + width / 2;
			int centerParent = widthParent / 2;
			if (center < centerParent) {
				m_add -= m_accele;
			} else {
				m_add += m_accele;
			}
			move = (int) (m_add * m_intarval);
			int leftNew = left + move;
			if ((x_org == 0) && (leftNew <= 0)) {
				moveBarX(getWidth());
			} else if (x_org == 0 && leftNew > 0) {
				moveBarX(getWidth());
			} else {
				moveBarX(0);
			}
			break;
		case VERTICAL:
			int top = m_view_bar[index].getTop();
			int height = m_view_bar[index].getHeight();
			int heightParent = getHeight();
			center = top + height / 2;
			centerParent = heightParent / 2;
			if (center < centerParent) {
				m_add -= m_accele;
			} else {
				m_add += m_accele;
			}
			move = (int) (m_add * m_intarval);
			int topNew = top + move;
			moveBarY(topNew);
			break;
		default: {
			throw new AssertionError();
		}
		}
	}

	@Override
	public boolean isChecked() {
		return m_checked[index];
	}

	@Override
	public void toggle() {
		setChecked(!m_checked[index]);
	}

	public static interface OnCheckedChangeListener {
		void onCheckedChanged(SlideSwitchArray buttonView, boolean isChecked);
	}

	/**
	 * Only one listener is kept. A new one replaces the old one, and null removes it.
	 */
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		m_listener = listener;
	}

	// SLIDER OFF RIGHT EVENT CLICK
	void stopRightClickTimer() {
		if (right_click_thread[index] != null) {
			right_click_thread[index].interrupt();
			right_click_thread[index] = null;
		}
	}

	/**
	 * Same thread pattern as startTimer, but with its own thread slot and handler, so a tap timer
	 * and the settle timer can run at the same time.
	 */
	public void startRightClickTimer() {
		stopRightClickTimer();
		right_click_thread[index] = new Thread(new Runnable() {

			@Override
			public void run() {
				while (true) {
					try {
						Thread.sleep(m_intarval);
					} catch (InterruptedException e) {
						break;
					}
					right_handler[index].post(new Runnable() {

						@Override
						public void run() {
							onRightClickTimer();
						}
					});
				}
			}
		});
		right_click_thread[index].start();
	}

	/**
	 * Works from the knob's right edge and stops once the new position goes below 0 or reaches 10
	 * px past that edge. Only horizontal is handled; other orientations stop the timer.
	 */
	void onRightClickTimer() {
		int move = 0;
		switch (m_orientation) {
		case HORIZONTAL:
			// Here the variable left holds the knob's right edge.
			int left = m_view_bar[index].getRight();
			int widthParent = getWidth();
			int center = left;
			int centerParent = widthParent;
			if (center < centerParent) {
				m_add -= m_accele;
			} else {
				m_add += m_accele;
			}
			// For example, right edge 100, parent 300 and m_add 0 make m_add -0.05 and move -2, so
			// the knob's left edge is placed at 98.
			move = (int) (m_add * m_intarval);
			int leftNew = left + move;
			moveBarX(leftNew);
			if (leftNew < 0 || leftNew >= left + 10) {
				stopRightClickTimer();
			}
			break;

		default: {
			stopRightClickTimer();
			break;
		}
		}
	}

	// LEFT SIDE SLIDER CLICK EVENT
	void stopLeftClickTimer() {
		if (left_click_thread[index] != null) {
			left_click_thread[index].interrupt();
			left_click_thread[index] = null;
		}
	}

	/**
	 * Same pattern as startRightClickTimer, using the left thread slot and handler.
	 */
	public void startLeftClickTimer() {
		stopLeftClickTimer();
		left_click_thread[index] = new Thread(new Runnable() {

			@Override
			public void run() {
				while (true) {
					try {
						Thread.sleep(m_intarval);
					} catch (InterruptedException e) {
						break;
					}
					left_handler[index].post(new Runnable() {

						@Override
						public void run() {
							onLeftClickTimer();
						}
					});
				}
			}
		});
		left_click_thread[index].start();
	}

	/**
	 * The -180 offset means a tap usually ends at the left edge in one tick. For example, left 120
	 * with m_add 0 gives 120 - 2 - 180 = -62, which clamps to 0 and stops the timer. Only
	 * horizontal is handled; other orientations stop the timer.
	 */
	void onLeftClickTimer() {
		int move = 0;
		switch (m_orientation) {
		case HORIZONTAL:
			int left = m_view_bar[index].getLeft();
			int widthParent = getWidth();
			int center = left * (-1);
			int centerParent = widthParent;
			if (center < centerParent) {
				m_add -= m_accele;
			} else {
				m_add += m_accele;
			}
			move = (int) (m_add * m_intarval);
			int leftNew = left + move;
			leftNew -= 180;
			moveBarX(leftNew);
			if (leftNew < 0) {
				stopLeftClickTimer();
			}
			break;

		default: {
			stopLeftClickTimer();
			break;
		}
		}
	}

	/**
	 * The first message of either handler starts sliderStarter and sends itself again 1 ms later.
	 * That second message, like every later one, finds the thread already started, so start
	 * throws, check becomes 2 and the action for menuHolder slot 1 runs.
	 */
	public Handler righthandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				sliderStarter.start();
				// Reached only when start succeeded, which happens for the first message that
				// reaches either handler.
				sendEmptyMessageDelayed(0, 1);
			} catch (IllegalThreadStateException e) {
				check = 2;
			}
			;
			try {
				if (check == 2) {
					activityManager.handleActionIdEvt(widgetHolder.menuHolder[1], 1,
							true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Left counterpart using menuHolder slot 0. It shares sliderStarter with righthandler, so
	 * whichever handler runs first starts the thread.
	 */
	public Handler lefthandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				sliderStarter.start();
				sendEmptyMessageDelayed(0, 1);
			} catch (IllegalThreadStateException e) {
				check = 2;
			}
			;
			try {
				if (check == 2) {
					activityManager.handleActionIdEvt(widgetHolder.menuHolder[0], 0,
							true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * One-shot gate for the menu actions. A Thread can be started only once, so only the first
	 * message ever starts it. It sets check to 2 once its 1 ms TimerTask has set check to
	 * 1.
	 */
	Thread sliderStarter = new Thread() {

		@Override
		public void run() {
			Timer tim = new Timer();
			tim.schedule(new TimerTask() {

				@Override
				public void run() {
					check = 1;

				}
			}, 1);
			// Busy-waits on the shared field. The loop ends when the TimerTask sets check or when
			// the thread is interrupted.
			while (check == 0) {
				if (Thread.currentThread().isInterrupted()) {
					break;
				}

			}
			// Cancelling releases the Timer's own thread once the gate has opened.
			tim.cancel();
			check = 2;
		}
	};
	
	/**
	 * 离开画面后再回到这个画面时画出开关位置
	 */
	public void StaySliderPositionForMenu() {
		// Calls updateState again with the stored state, so the icon and other info are applied
		// again and the menu action fires again. With quick select 1 an unchanged state returns at
		// once. The knob itself is not moved.
		boolean checked = m_checked[index];
		if (checked) {
			updateState(true);
		} else {
			updateState(false);
		}
	}
	
	/**
	 * Moves the knob to the stored end, horizontal only. The clamp in moveBarX then calls
	 * updateState with the same state. Needs the view to be laid out, since it reads getWidth.
	 */
	public void StaySliderPosition() {
		boolean checked = m_checked[index];
		if (checked) {
			int widthParent = getWidth();
			moveBarX(widthParent);
		} else {
			moveBarX(0);
		}
	}
	
}
