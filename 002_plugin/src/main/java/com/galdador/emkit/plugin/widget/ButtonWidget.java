/*
 * Builds Android button views for screen widgets described by the activity manager's screen and
 * widget holders, and reacts to their clicks and focus changes. Each create method reads position,
 * size, icon, font and colour settings from a WidgetHolder, wraps a Button or ImageButton in a
 * RelativeLayout and returns it, storing the widget, screen, icon names and image holders in
 * instance fields along the way. The click and focus listeners read those same fields when events
 * arrive, so they act on whatever the latest create call on this instance left behind. A click
 * swaps in pressed or toggled images and opens a popup menu for action 40. For widgets with a
 * non-zero action it then sends message 0 to the handler, which runs the action through the
 * activity manager once the starter thread has been started.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.handler.FileManager;
import com.galdador.emkit.plugin.holder.ImageHolder;
import com.galdador.emkit.plugin.holder.ScreenHolder;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.utils.Utility;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds one button's layout and event state. The listeners are inner classes that read the fields
 * below at event time, so every view an instance built acts on the values its most recent create
 * call stored.
 */
public class ButtonWidget {

	/**
	 * Display the Animation
	 */
	AnimationDrawable animation;
	private final String TAG = getClass().getSimpleName();
	/**
	 * Position and size of the current widget, overwritten by each create method. When a widget
	 * has no properties string, the text and notification builders leave these at the previous
	 * call's values.
	 */
	private int x_pos = 0;
	private int y_pos = 0;
	private int width = 0;
	private int height = 0;

	/**
	 * Used as right and bottom padding and as the right and bottom arguments of layout() for the
	 * wrapping layouts. Both stay 0 unless setDx_origin or setDy_origin is called before a create
	 * method.
	 */
	private int dx_origin = 0;
	private int dy_origin = 0;

	/**
	 * RGB text colour picked by the last create call; it is made opaque when applied to a view.
	 */
	private int textclr;
	private Activity mainActivity = null;
	/**
	 * ImageButton built by createImageButton. The click and focus listeners, the handler and the
	 * quick-menu dismiss listener all change its background and padding, so they depend on this
	 * field still holding the right button.
	 */
	private ImageButton imageBut;
	/**
	 * Bytes of the normal icon, looked up by icon name in the caller's imageData table. It is not
	 * cleared when no icon name exists, so it can keep an earlier call's entry; when null,
	 * drawable resources are used instead.
	 */
	private ImageHolder imgHold;
	/**
	 * Bytes of the on/pressed icon, looked up in imageData under the name Utility.getOnImageIcons
	 * derives from bicon; the click and focus listeners prefer it over resources when it has
	 * bytes.
	 */
	private ImageHolder imgOnHold;
	private ScreenHolder screenHolder;
	private WidgetHolder widgetHolder;
	/**
	 * Index of the widget in the activity manager's current screen. The action 40 popup reads its
	 * popup reference at this index, and the WidgetHolder overloads do not update it.
	 */
	private int softkeyItemId = 0;
	/**
	 * Name of the on/pressed icon, derived from bicon by Utility.getOnImageIcons, or by
	 * getAnimationOnImageIcons for animated buttons.
	 */
	private String buttonOnImage = "";
	/**
	 * True when the widget's line-spacing property is 1. Toggle buttons flip their status on each
	 * click and are never recorded as ActivityManager.lastButtonView.
	 */
	private boolean toggeleButton;
	/**
	 * Name of the normal icon; passed through ActivityManager.replaceIconName before any resource
	 * lookup.
	 */
	String bicon = "";
	private ActivityManager activityManager = null;
	private FileManager fileManager = null;
	/**
	 * Typeface, style and size from the widget's font spec; they persist, so a widget without a
	 * spec reuses the previous widget's font on this instance.
	 */
	private Typeface mButtonTextAreaFont;
	private int mButtonTextAreaFontStyle = 0;
	private int buttonFontSize;
	/**
	 * Static, so it is shared by every ButtonWidget; an action 40 click dismisses any menu showing
	 * here before a new one replaces it.
	 */
	private static QuickAction quickAction = null;
	/**
	 * Size of the last quick menu opened, copied from the popup widget's landscape or portrait
	 * properties just before the QuickAction is built.
	 */
	static int QuickmenuWidth = 0;
	static int QuickmenuHeight = 0;
	/**
	 * Handshake flag between the starter thread, its timer task and the handler: 0 before the
	 * timer fires, 1 once it has fired, 2 once the starter has finished or a restart of it has
	 * failed. volatile, so the spinning starter sees the timer thread's write.
	 */
	volatile int check = 0;

	/**
	 * Animation settings that persist across calls. An animprop string with too few tokens reuses
	 * what an earlier animated button on this instance left, or the defaults of 1 frame, 500 ms,
	 * no delay and no reverse.
	 */
	private int buttonFrameCount = 1;

	private int perFrameDuration = 500;

	private int AnimationDelayTime = 0;

	private int ReverseAnimation = 0;

	/**
	 * Decoded animation frames, one slot per frame; a slot stays null when its frame could not be
	 * read.
	 */
	public Bitmap[] buttonAnimImage = null;

	/**
	 * The thread handler
	 */
	private Handler handler = new Handler() {
		/**
		 * Handles the thread
		 */
		@Override
		public void handleMessage(Message msg) {
			// Message 0 comes from a click. The first time, start() launches the starter and this
			// handler re-posts message 0 after 1 ms. Every later start() throws
			// IllegalThreadStateException, because a Thread can be started only once; that sets
			// check to 2 and skips the re-post, so each later message runs the action below.
			try {

				// A Handler made with the no-argument constructor runs handleMessage on the looper
				// of the thread that created this ButtonWidget, so the view changes below happen
				// on that thread.
				starter.start();

				sendEmptyMessageDelayed(0, 1);
			} catch (IllegalThreadStateException ex) {
				check = 2;

			}
			try {
				// The action runs only when check is 2. On the very first message check may still
				// be 0 or 1 while the starter spins; the 1 ms re-post gives it another try.
				if (check == 2) {

					// Any non-null otherinfo string, including an empty one, is saved through the
					// activity manager before the action runs.
					if (widgetHolder.getOtherinfo() != null
							&& widgetHolder.getOtherinfo().length() >= 0) {

						activityManager.otherInfoSave(widgetHolder
								.getOtherinfo());
					}

					activityManager.handleActionIdEvt(widgetHolder, 0, false);
					// For action 101 the button goes back to its normal icon after the action,
					// replacing the pressed image the click listener set. Menu type 1 buttons also
					// get their width and height back as right and bottom padding.
					if (widgetHolder.getAction_id() == 101)

					{
						imageBut.setBackgroundResource(Utility.getresourceId(
								ActivityManager.replaceIconName(bicon),
								mainActivity));
						if (widgetHolder.getWp().getMenuType() == 1) {
							imageBut.setPadding(0, 0, widgetHolder.getWp()
									.getWidth(), widgetHolder.getWp()
									.getHeight());
						}
					}

				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	// Construct
	public ButtonWidget(ActivityManager activityManager) {
		// Caches the activity and file manager once; a later setActivityManager call does not
		// refresh these two fields.
		super();
		this.activityManager = activityManager;
		mainActivity = this.activityManager.getActivity();
		fileManager = this.activityManager.getFileManager();
	}

	/**
	 * Builds a text Button for widget i of the current screen, with an optional compound icon.
	 * keyValue is tokenized on '~': token 0 is the icon resource name and token 1 the label,
	 * padded with two spaces on each side. Returns the wrapping RelativeLayout, or null if
	 * creating the layout itself throws.
	 */
	public RelativeLayout createIconTextButton(String keyValue, int i) {
		RelativeLayout ll = null;

		String[] textValue = Utility.tokenize(keyValue, "~");

		String fSize = this.activityManager.getScreenHolder().widgetHolder[i]
				.getWp().getFontType();

		// The font spec has the form name~size~style and must contain a '.'. For example,
		// 'Sans.ttf~14~1' gives the typeface stored under 'fonts/Sans.ttf', text size 14 and style
		// 1 (Typeface.BOLD). This parsing sits outside the try, so a spec with too few tokens or a
		// non-numeric size throws to the caller.
		if (fSize != null && !fSize.trim().equals("")
				&& fSize.indexOf(".") != -1) {

			String[] TextAreaFontSplit = Utility.tokenize(fSize, "~");

			String fontTextType = "fonts/" + TextAreaFontSplit[0];

			// Looks the typeface up in the activity manager's preloaded font table by its 'fonts/'
			// path.
			this.mButtonTextAreaFont = this.activityManager.getFontHash().get(
					fontTextType);

			this.buttonFontSize = Integer.parseInt(TextAreaFontSplit[1]);

			mButtonTextAreaFontStyle = Integer.parseInt(TextAreaFontSplit[2]);

		}
		try {
			ll = new RelativeLayout(this.mainActivity.getApplicationContext());
			// Geometry and icon come from the portrait properties only when the widget has a
			// properties string; otherwise the values from this instance's previous call remain.
			if (this.activityManager.getScreenHolder().widgetHolder[i]
					.getProperties() != null) {

				x_pos = this.activityManager.getScreenHolder().widgetHolder[i]
						.getWp().getX();
				y_pos = this.activityManager.getScreenHolder().widgetHolder[i]
						.getWp().getY();
				width = this.activityManager.getScreenHolder().widgetHolder[i]
						.getWp().getWidth();
				height = this.activityManager.getScreenHolder().widgetHolder[i]
						.getWp().getHeight();

				bicon = this.activityManager.getScreenHolder().widgetHolder[i]
						.getIcon();

			}

			// Derived before the icon-based background is set, so the listeners can switch between
			// bicon and this name.
			buttonOnImage = Utility.getOnImageIcons(bicon);
			this.screenHolder = this.activityManager.getScreenHolder();
			// From here on the listeners act on this widget and screen.
			this.widgetHolder = this.activityManager.getScreenHolder().widgetHolder[i];
			softkeyItemId = i;

			// Action 30 marks this widget as the screen's selected index in the activity manager.
			if (this.activityManager.getScreenHolder().widgetHolder[i]
					.getAction_id() == 30)

			{
				this.activityManager.setSelectedIndex(i);
			}

			// Menu sort 5 centres the button horizontally and keeps only the vertical offset; any
			// other sort offsets the button by both x and y.
			if (this.activityManager.getScreenHolder().widgetHolder[i].getWp()
					.getMenusort() == 5) {
				ll.setPadding(0, y_pos, 0, 0);
				ll.setGravity(Gravity.CENTER_HORIZONTAL);
				ll.layout(0, y_pos, this.dx_origin, this.dy_origin);
			} else {
				ll.setPadding(x_pos, y_pos, this.dx_origin, this.dy_origin);
				ll.layout(x_pos, y_pos, this.dx_origin, this.dy_origin);
			}

			Button but = new Button(mainActivity);
			// to go to marque
			but.setHorizontallyScrolling(true);

			// The underline property picks the icon's side: 2 left, 3 top, 1 right, 4 bottom; any
			// other value shows no icon. No icon is set when token 0 is null or empty.
			if (textValue[0] != null && !textValue[0].equalsIgnoreCase("")) {
				if (this.activityManager.getScreenHolder().widgetHolder[i]
						.getWp().getUnderLine() == 2) {
					but.setCompoundDrawablesWithIntrinsicBounds(
							Utility.getresourceId(textValue[0], mainActivity),
							0, 0, 0);
				} else if (this.activityManager.getScreenHolder().widgetHolder[i]
						.getWp().getUnderLine() == 3) {
					but.setCompoundDrawablesWithIntrinsicBounds(
							0,
							Utility.getresourceId(textValue[0], mainActivity),
							0, 0);

				} else if (this.activityManager.getScreenHolder().widgetHolder[i]
						.getWp().getUnderLine() == 1) {
					but.setCompoundDrawablesWithIntrinsicBounds(
							0,
							0,
							Utility.getresourceId(textValue[0], mainActivity),
							0);

				} else if (this.activityManager.getScreenHolder().widgetHolder[i]
						.getWp().getUnderLine() == 4) {
					but.setCompoundDrawablesWithIntrinsicBounds(
							0,
							0,
							0,
							Utility.getresourceId(textValue[0], mainActivity));

				}

			}

			but.setOnClickListener(new ButtonClickListener());
			but.setText("  " + textValue[1] + "  ");

			// Uses the font fields as the spec above left them, or as an earlier call left them
			// when this widget has no spec.
			but.setTypeface(mButtonTextAreaFont, mButtonTextAreaFontStyle);

			but.setTextSize(this.buttonFontSize);

			// A non-empty widget colour string selects the widget's unselected text colour.
			// Otherwise the colour comes from the screen's stylesheet, indexed stylesheet - 1 but
			// clamped at 0, so stylesheets 0 and 1 both read st[0] and stylesheet 3 reads st[2].
			if (this.activityManager.getScreenHolder().widgetHolder[i]
					.getColor() != null
					&& !this.activityManager.getScreenHolder().widgetHolder[i]
							.getColor().equals(""))
				textclr = this.activityManager.getScreenHolder().widgetHolder[i]
						.getWp().getUnseltextclr();
			else
				textclr = this.activityManager.getAppDetails().st[Math.max(this.activityManager
						.getScreenHolder().getStylesheet() - 1, 0)].getTextclr();
			// OR-ing with 0xFF000000 forces full alpha; for example, 0x336699 becomes 0xFF336699.
			but.setTextColor(0xFF000000 | textclr);

			but.setBackgroundResource(Utility.getresourceId(
					ActivityManager.replaceIconName(bicon), mainActivity));

			// Sort 5 centres wrapped text, sort 7 gives the button the exact property width and
			// height, and every other sort wraps its content.
			if (this.activityManager.getScreenHolder().widgetHolder[i]
					.getWp().getMenusort() == 5) {
				but.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll.addView(but, lp);

			}
            else if (this.activityManager.getScreenHolder().widgetHolder[i]
      					.getWp().getMenusort() == 7) {
      				but.setGravity(Gravity.CENTER);
      				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							width, height);
      				ll.addView(but, lp);

      			}
			
			else {

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll.addView(but, lp);
			}

			// Only the wrapper is made non-focusable; the button inside keeps its own
			// focusability.
			ll.setFocusable(false);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ll;

	}

	/**
	 * Same as the indexed version, but reads from a given WidgetHolder and ScreenHolder. It does
	 * not update softkeyItemId or the selected index, passes token 0 to the icon lookup without
	 * checking it, and has no menu sort 7 case.
	 */
	public RelativeLayout createIconTextButton(String keyValue,
			WidgetHolder wh, ScreenHolder sh) {
		RelativeLayout ll = null;

		String[] textValue = Utility.tokenize(keyValue, "~");

		String fSize = wh.getWp().getFontType();

		// Same name~size~style parsing as the indexed version, and also outside the try.
		if (fSize != null && !fSize.trim().equals("")
				&& fSize.indexOf(".") != -1) {

			String[] TextAreaFontSplit = Utility.tokenize(fSize, "~");

			String fontTextType = "fonts/" + TextAreaFontSplit[0];

			this.mButtonTextAreaFont = this.activityManager.getFontHash().get(
					fontTextType);

			this.buttonFontSize = Integer.parseInt(TextAreaFontSplit[1]);

			mButtonTextAreaFontStyle = Integer.parseInt(TextAreaFontSplit[2]);

		}
		try {
			ll = new RelativeLayout(this.mainActivity.getApplicationContext());
			// Without a properties string, the geometry and icon from this instance's previous
			// call remain.
			if (wh.getProperties() != null) {

				x_pos = wh.getWp().getX();
				y_pos = wh.getWp().getY();
				width = wh.getWp().getWidth();
				height = wh.getWp().getHeight();

				bicon = wh.getIcon();

			}

			buttonOnImage = Utility.getOnImageIcons(bicon);
			this.screenHolder = sh;
			this.widgetHolder = wh;

			if (wh.getWp().getMenusort() == 5) {
				ll.setPadding(0, y_pos, 0, 0);
				ll.setGravity(Gravity.CENTER_HORIZONTAL);
				ll.layout(0, y_pos, this.dx_origin, this.dy_origin);
			} else {
				ll.setPadding(x_pos, y_pos, this.dx_origin, this.dy_origin);
				ll.layout(x_pos, y_pos, this.dx_origin, this.dy_origin);
			}

			Button but = new Button(mainActivity);
			// to go to marque
			but.setHorizontallyScrolling(true);

			if (wh.getWp().getUnderLine() == 2) {
				but.setCompoundDrawablesWithIntrinsicBounds(
						Utility.getresourceId(textValue[0], mainActivity), 0, 0,
						0);
			} else if (wh.getWp().getUnderLine() == 3) {
				but.setCompoundDrawablesWithIntrinsicBounds(
						0,
						Utility.getresourceId(textValue[0], mainActivity), 0, 0);

			} else if (wh.getWp().getUnderLine() == 1) {
				but.setCompoundDrawablesWithIntrinsicBounds(
						0,
						0,
						Utility.getresourceId(textValue[0], mainActivity), 0);

			} else if (wh.getWp().getUnderLine() == 4) {
				but.setCompoundDrawablesWithIntrinsicBounds(
						0,
						0,
						0,
						Utility.getresourceId(textValue[0], mainActivity));

			}
			but.setOnClickListener(new ButtonClickListener());
			but.setText("  " + textValue[1] + "  ");

			but.setTypeface(mButtonTextAreaFont, mButtonTextAreaFontStyle);

			but.setTextSize(this.buttonFontSize);

			// The fallback stylesheet is taken from the passed ScreenHolder rather than from the
			// activity manager's current screen; the same clamp to index 0 applies.
			if (wh.getColor() != null && !wh.getColor().equals(""))
				textclr = wh.getWp().getUnseltextclr();
			else
				textclr = this.activityManager.getAppDetails().st[Math.max(sh.getStylesheet() - 1, 0)]
						.getTextclr();
			but.setTextColor(0xFF000000 | textclr);

			but.setBackgroundResource(Utility.getresourceId(
					ActivityManager.replaceIconName(bicon), mainActivity));

			if (wh.getWp().getMenusort() == 5) {
				but.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll.addView(but, lp);

			} else {

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll.addView(but, lp);
			}

			ll.setFocusable(false);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ll;

	}

	// to create ImageButton for different screens
	public RelativeLayout createImageButton(int i, Hashtable imageData) {
		// Builds the ImageButton for widget i of the current screen, using image bytes from
		// imageData, an image URL, a frame animation or a drawable resource, and adds an optional
		// text label. imageData maps icon names to ImageHolder entries. Any exception after the
		// layout is created is printed, and the partly filled layout is still returned with id 1.
		RelativeLayout ll = null;
		

		try {
			ll = new RelativeLayout(this.mainActivity.getApplicationContext());
			// Orientation 2 or 4 takes landscape properties, any other takes portrait ones. In
			// both cases width and height are then recomputed by Utility.getOppValue from
			// position, size and device dimension and used as right and bottom padding below.
			if (this.activityManager.getOrientation() == 2 || this.activityManager.getOrientation() == 4) {
				x_pos = this.activityManager.getScreenHolder().widgetHolder[i]
						.getLwp().getX();
				y_pos = this.activityManager.getScreenHolder().widgetHolder[i]
						.getLwp().getY();
				width = this.activityManager.getScreenHolder().widgetHolder[i]
						.getLwp().getWidth();
				height = this.activityManager.getScreenHolder().widgetHolder[i]
						.getLwp().getHeight();
				width = Utility.getOppValue(x_pos, width, Utility
						.getDEVICE_WIDTH());
				height = Utility.getOppValue(y_pos, height, Utility
						.getDEVICE_HEIGHT());
			} else {
				x_pos = this.activityManager.getScreenHolder().widgetHolder[i]
						.getWp().getX();
				y_pos = this.activityManager.getScreenHolder().widgetHolder[i]
						.getWp().getY();
				width = this.activityManager.getScreenHolder().widgetHolder[i]
						.getWp().getWidth();
				height = this.activityManager.getScreenHolder().widgetHolder[i]
						.getWp().getHeight();
				width = Utility.getOppValue(x_pos, width, Utility
						.getDEVICE_WIDTH());
				height = Utility.getOppValue(y_pos, height, Utility
						.getDEVICE_HEIGHT());
			}
			

			Logger.d(TAG, "after condition");
			this.screenHolder = this.activityManager.getScreenHolder();
			this.widgetHolder = this.activityManager.getScreenHolder().widgetHolder[i];
			softkeyItemId = i;
			// Action 30 marks this widget as the selected index, as in the text builders.
			if (this.activityManager.getScreenHolder().widgetHolder[i]
					.getAction_id() == 30) {

				this.activityManager.setSelectedIndex(i);
			}

			// On an overlay window (overlaywin 1) only left and top padding are set. Without one,
			// the getOppValue results also fill the right and bottom padding.
			if ((this.activityManager.getScreenHolder().widgetHolder[i]
					.getWp().getMenuType() == 3) && (this.activityManager.getScreenHolder().getOverlaywin() == 1)) {			
				ll.setPadding(x_pos,y_pos,0,0);
				
			} else {
				if(this.activityManager.getScreenHolder().getOverlaywin() == 1){
					 ll.setPadding(x_pos,y_pos,0,0);
				} else {
				ll.setPadding(x_pos, y_pos, width, height);
				
				}
				// Line mode 1 docks the layout to the bottom of a RelativeLayout parent and asks
				// the window to keep the soft keyboard visible and resize around it; line mode 2
				// docks it to the top. Both drop the top padding. Neither applies to menu type 3
				// on an overlay window, which takes the branch above.
				if (this.activityManager.getScreenHolder().widgetHolder[i].getWp()
						.getLineMode() == 1) {
					
					ll.setPadding(x_pos, 0, 0, 0);
					Window window = mainActivity.getWindow();
					window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					ll.setLayoutParams(params);
				} else if (this.activityManager.getScreenHolder().widgetHolder[i].getWp()
						.getLineMode() == 2) {
					ll.setPadding(x_pos, 0, 0, 0);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					ll.setLayoutParams(params);
				}
			}

			this.imageBut = new ImageButton(mainActivity);
			// In landscape, the landscape icon wins when set, and the normal icon is the fallback.
			// When no icon name exists, imgHold keeps its previous value.
			if (this.activityManager.getOrientation() == 2 || this.activityManager.getOrientation() == 4) {

				if (this.activityManager.getScreenHolder().widgetHolder[i]
						.getLIcon() != null) {
					bicon = this.activityManager.getScreenHolder().widgetHolder[i]
							.getLIcon();
					imgHold = (ImageHolder) imageData.get(bicon);
				} else {
					bicon = this.activityManager.getScreenHolder().widgetHolder[i]
							.getIcon();

					if (bicon != null) {
						imgHold = (ImageHolder) imageData.get(bicon);
					}
				}

			} else {
				bicon = this.activityManager.getScreenHolder().widgetHolder[i]
						.getIcon();
				// Only the portrait path records the icon name in the 'emkit_info' preferences
				// under 'imageicon'; commit() writes synchronously on the calling thread.
				SharedPreferences globalVaribaleData = mainActivity
						.getApplicationContext().getSharedPreferences(
								"emkit_info", Context.MODE_PRIVATE);

				SharedPreferences.Editor editor = globalVaribaleData.edit();
				editor.putString("imageicon", bicon);
				editor.commit();

				if (bicon != null) {
					imgHold = (ImageHolder) imageData.get(bicon);
				}
			}

			// A line spacing of 1 marks a toggle button; status 1 means it starts in the on state.
			toggeleButton = this.activityManager.getScreenHolder().widgetHolder[i]
					.getWp().getLineSpacing() == 1;
			int status = this.activityManager.getScreenHolder().widgetHolder[i]
					.getStatus();
			if (toggeleButton && status == 1) {
				buttonOnImage = Utility.getOnImageIcons(bicon);
			}

			if (bicon != null) {

				// A non-null icon always sets the on-icon name and looks up its bytes, which the
				// click and focus listeners use for the pressed look.
				imgOnHold = (ImageHolder) imageData.get(Utility
						.getOnImageIcons(bicon));
				buttonOnImage = Utility.getOnImageIcons(bicon);
			}

			// ANIMATION Codings

			if (this.activityManager.getScreenHolder().widgetHolder[i]
					.getWp().getMenuType() == 4) {

				// Menu type 4 is a frame animation described by the widget's animprop string,
				// which is tokenized on '|'. Token 1 is the frame count and token 2 the total
				// duration, divided evenly by integer division. Counts 4 and 2000 give 500 ms
				// frames, counts 3 and 1000 give 333 ms. A count of 0 throws ArithmeticException
				// into the outer catch.
				String[] iconSplit = null;

				String iconVar = this.activityManager.getScreenHolder().widgetHolder[i]
						.getIcon();

				if (this.activityManager.getScreenHolder().widgetHolder[i]
						.getAnimprop() != null)
					iconSplit = Utility.tokenize(
							this.activityManager.getScreenHolder().widgetHolder[i]
									.getAnimprop(), "|");

				if (iconSplit != null && iconSplit.length > 2) {

					buttonFrameCount = Integer.parseInt(iconSplit[1]);

					perFrameDuration = Integer.parseInt(iconSplit[2])
							/ buttonFrameCount;

				}
				// With at least six tokens, token 4 is the reverse flag, where 2 adds a backwards
				// pass. Token 5 is the hold time for the last frame and for frame 0 at the end of
				// that pass.
				if (iconSplit != null && iconSplit.length > 5) {
					ReverseAnimation = Integer.parseInt(iconSplit[4]);
					AnimationDelayTime = Integer.parseInt(iconSplit[5]);
				}

				// Frame slots are sized from the count, which may still be an earlier call's value
				// when animprop is short.
				buttonAnimImage = new Bitmap[buttonFrameCount];
				boolean isOneFramePresent = false;

				animation = new AnimationDrawable();

				for (int m = 0; m < buttonFrameCount; m++) {

					BitmapFactory.Options options = new BitmapFactory.Options();

					// inPurgeable lets the decoded pixels be reclaimed and decoded again on older
					// Android versions; newer versions ignore it.
					options.inPurgeable = true;

					if (iconVar.indexOf("@") == -1) {
						iconVar = iconVar + "@local.res";
					}// end of if

					String icon_name = iconVar.substring(0, iconVar
							.indexOf("@"));
					String resName = iconVar.substring(iconVar.indexOf("@") + 1,
							iconVar.indexOf("."));
					String dirandFileName = resName + "/" + icon_name;

					// Only frame 0 is probed, and its result decides the source for every frame of
					// this animation.
					if (m == 0) {
						ActivityManager.print("Coming here for the first time");

						isOneFramePresent = fileManager.getFileAvail(icon_name,
								resName);
					}// end of if

						ActivityManager.print("Coming here other times " + isOneFramePresent);

					// When frame 0 was found in file storage, every frame is read from there. The
					// loop stops at the first missing frame file, so later frames are neither
					// loaded nor added. A decode error is swallowed, leaving that slot null.
					if (isOneFramePresent) {
						try {

							if (!fileManager.getFileAvail(icon_name, resName))

								break;

							byte[] imgArr = fileManager
									.getFileByteData(dirandFileName);

							ByteArrayInputStream bis = new ByteArrayInputStream(
									imgArr, 0, imgArr.length);

							buttonAnimImage[m] = Utility.getBitMap(bis,options);

							bis.close();

						} catch (Exception ex) {
						}

					} else {

						// Otherwise each frame is a drawable resource in this package, looked up
						// by name through getIdentifier after replaceIconName.
						String DisplayIconVar = ActivityManager
								.replaceIconName(iconVar);

						buttonAnimImage[m] = BitmapFactory
								.decodeResource(this.mainActivity
										.getResources(), this.mainActivity
										.getResources().getIdentifier(
												this.mainActivity
														.getPackageName()
														+ ":drawable/"
														+ DisplayIconVar, null,
												null), options);

					}// end of else

					// For 3 frames with reverse flag 2 the sequence is 0,1,2,2,1,0. Frame 2 is
					// shown for AnimationDelayTime when that is non-zero, else for
					// perFrameDuration. In the reverse pass frame 0 always gets
					// AnimationDelayTime, even when it is 0, and the others get perFrameDuration.
					if (m + 1 == buttonFrameCount) {
						if (AnimationDelayTime != 0) {

							animation.addFrame(new BitmapDrawable(
									buttonAnimImage[m]), AnimationDelayTime);

						} else
							animation.addFrame(new BitmapDrawable(
									buttonAnimImage[m]), perFrameDuration);

						// play the frames again in reverse order
						if (ReverseAnimation == 2)
						{
							for (int j = m; j >= 0; j--) {
								if (j == 0)
									animation.addFrame(new BitmapDrawable(
											buttonAnimImage[j]),
											AnimationDelayTime);
								else
									animation.addFrame(new BitmapDrawable(
											buttonAnimImage[j]),
											perFrameDuration);

							}

						}
					} else

						animation.addFrame(new BitmapDrawable(
								buttonAnimImage[m]), perFrameDuration);

					// Moves iconVar to the next frame's name using getOnImageIcons, the same
					// function that gives a static button its on-icon.
					iconVar = Utility.getOnImageIcons(iconVar);
					

				}// end of for loop

				
				// Not one-shot, so the frames loop until a click stops them.
				animation.setOneShot(false);
										
				// The pressed image of an animated button is named from the icon and the frame
				// count rather than by the plain on-icon rule.
				if (bicon != null) {
					imgOnHold = (ImageHolder) imageData.get(Utility
							.getAnimationOnImageIcons(bicon, buttonFrameCount));
					buttonOnImage = Utility.getAnimationOnImageIcons(bicon,
							buttonFrameCount);
				}

			}// end of animation

			// ANIMATION

			if (this.activityManager.getScreenHolder().widgetHolder[i]
					.getWp().getMenuType() == 4) {

				// The animation becomes the background, and starting it is posted to the button.
				// It therefore runs from the button's message queue after this method returns, not
				// during construction.
				this.imageBut.setBackgroundDrawable(animation);

				imageBut
						.post(new Starter()/* starts the animation */);

			}// end of if
			else if (imgHold != null && imgHold.imgArr != null) {

				// The decoded bitmap is stored in the shared activity manager and read back. Its
				// width is used when the label offset is computed below.
				activityManager.setButtonBitMap(BitmapFactory.decodeByteArray(
						imgHold.imgArr, 0, imgHold.imgArr.length));

				imageBut.setBackgroundColor(Color.TRANSPARENT);
				imageBut.setImageBitmap(activityManager.getButtonBitMap());

			} else {

				imageBut.setBackgroundColor(Color.TRANSPARENT);

				// A non-empty gcd URL, for any action other than 4, is loaded through
				// ImagePanner.getDirectBmp and scaled with filtering to the portrait width and
				// height. Any '@@' markers are first replaced by appendDymValInStaticFiled.
				String gcd = this.activityManager.getScreenHolder().widgetHolder[i]
						.getGcdurl();
				int butWidth = this.activityManager.getScreenHolder().widgetHolder[i]
						.getWp().getWidth();
				int butHeight = this.activityManager.getScreenHolder().widgetHolder[i]
						.getWp().getHeight();

				if (((this.activityManager.getScreenHolder().widgetHolder[i]
						.getAction_id() != 4))
						&& (gcd != null && (gcd.length() > 0))) {
					if (gcd.indexOf("@@") != -1) {
						gcd = Utility.appendDymValInStaticFiled(gcd,
								this.activityManager);
					}

					ImagePanner imPan = new ImagePanner(this.activityManager);

					Bitmap bm = imPan.getDirectBmp(gcd, 0);

					imageBut.setImageBitmap(Bitmap.createScaledBitmap(bm,
							butWidth, butHeight, true));
				} else if (toggeleButton && status == 1) {
					imageBut.setBackgroundResource(Utility.getresourceId(
							ActivityManager.replaceIconName(buttonOnImage),
							mainActivity));
				} else {
					try {

						// View.setBackground exists only from API 16, so older versions use
						// setBackgroundDrawable. An OutOfMemoryError while loading the drawable is
						// printed and leaves the transparent background.
						if (Build.VERSION.SDK_INT >= 16) {
							imageBut.setBackground(mainActivity
									.getResources()
									.getDrawable(
											Utility.getresourceId(
													ActivityManager
															.replaceIconName(bicon),
													mainActivity)));
						} else {
							imageBut.setBackgroundDrawable(mainActivity
									.getResources()
									.getDrawable(
											Utility.getresourceId(
													ActivityManager
															.replaceIconName(bicon),
													mainActivity)));

						}

					} catch (OutOfMemoryError ex) {

						ex.printStackTrace();
					}
				}

				// Menu type 1 buttons carry their property width and height as right and bottom
				// padding. The click, focus and handler code reapply this padding after every
				// background change.
				if (this.activityManager.getScreenHolder().widgetHolder[i]
						.getWp().getMenuType() == 1) {
					imageBut.setPadding(0, 0, this.activityManager
							.getScreenHolder().widgetHolder[i].getWp().getWidth(),
							this.activityManager.getScreenHolder().widgetHolder[i]
									.getWp().getHeight());
				}
			}

			new Utility(mainActivity, this.activityManager);

			Utility.tokenize(
					this.activityManager.getScreenHolder().widgetHolder[i]
							.getProperties(), "|");

			// Menu type 3 and 4 buttons get explicit sizes: type 3 from landscape or portrait
			// properties by orientation, type 4 always from portrait. Type 1 wraps its content,
			// and any other type uses default layout params.
			if (this.activityManager.getScreenHolder().widgetHolder[i]
					.getWp().getMenuType() == 3) {
				if (this.activityManager.getOrientation() == 2 || this.activityManager.getOrientation() == 4) {

					ll.addView(
							this.imageBut,
							new RelativeLayout.LayoutParams(
									this.activityManager.getScreenHolder().widgetHolder[i]
											.getLwp().getWidth(),
									this.activityManager.getScreenHolder().widgetHolder[i]
											.getLwp().getHeight()));

				} else {
					ll.addView(
							this.imageBut,
							new RelativeLayout.LayoutParams(
									this.activityManager.getScreenHolder().widgetHolder[i]
											.getWp().getWidth(),
									this.activityManager.getScreenHolder().widgetHolder[i]
											.getWp().getHeight()));
				}

			}
			else if (this.activityManager.getScreenHolder().widgetHolder[i]
					.getWp().getMenuType() == 1) {

				ll.addView(this.imageBut, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

			} else if (this.activityManager.getScreenHolder().widgetHolder[i]
					.getWp().getMenuType() == 4) {

				ll.addView(
						this.imageBut,
						new RelativeLayout.LayoutParams(
								this.activityManager.getScreenHolder().widgetHolder[i]
										.getWp().getWidth(),
								this.activityManager.getScreenHolder().widgetHolder[i]
										.getWp().getHeight()));

			} else
				ll.addView(imageBut);

			// Both listeners read this instance's fields at event time.
			imageBut.setOnClickListener(new ButtonClickListener());

			imageBut.setOnFocusChangeListener(new FocusChangeListener());

			// When this popup reference equals the popup reference of the key screen's first key
			// holder, this button becomes ActivityManager.menuView. A value that is not a plain
			// integer throws NumberFormatException into the outer catch, skipping the label and
			// slide-menu steps.
			String popid = this.activityManager.getScreenHolder().widgetHolder[i]
					.getPopidref();

			if (popid != null && popid.indexOf("@@") != -1) {
				popid = Utility.appendDymValInStaticFiled(popid,
						this.activityManager);
			}

			int keypopId = 0;
			if (this.activityManager.getKeyscreenHolder() != null)
				keypopId = this.activityManager.getKeyscreenHolder().keyHolder[0]
						.getPopidref();

			if (keypopId != 0 && popid != null) {
				if (keypopId == Integer.parseInt(popid)) {
					ActivityManager.menuView = imageBut;
				}

			}

			// A non-empty widget name adds a TextView label to the same layout.
			if (this.activityManager.getScreenHolder().widgetHolder[i]
					.getName() != null
					&& !this.activityManager.getScreenHolder().widgetHolder[i]
							.getName().equalsIgnoreCase("")) {
				TextView tv = new TextView(mainActivity);
				String butname = this.activityManager
						.getScreenHolder().widgetHolder[i].getName();

				if (this.activityManager.getScreenHolder().widgetHolder[i]
						.getWp().getMenuType() == 1) {
					// For menu type 1, each '~' in the name becomes a line break.
					if (butname != null && butname.contains("~")) {
						butname = butname.replace("~", "\n");
					}
				}

				// imgWidth is the width of the bitmap last stored in the activity manager, or 0
				// when none is stored.
				int imgWidth = 0;
				if (this.activityManager.getButtonBitMap() != null) {

					imgWidth = this.activityManager
							.getButtonBitMap().getWidth();
				}

				int txtLen = this.activityManager
						.getScreenHolder().widgetHolder[i].getName()
						.length();

				// Names of 5 to 12 characters keep their length; shorter or longer ones count one
				// less, so 4 becomes 3 and 13 becomes 12.
				if (txtLen > 4 && txtLen < 13) {

				} else {
					txtLen = txtLen - 1;

				}

				float imgMid = 0;
				imgMid = (imgWidth / 2);
				float txtMid = 0;
				txtMid = (txtLen / 2);
				// For example, imgWidth 101 and an 8-character name give imgMid 50 and txtMid 4,
				// both by integer division, so tw = 50 - 24 = 26.
				int tw = (int) (imgMid - (txtMid * 6));
				/*
				 * Roughly six pixels per character: shift the text left of
				 * the image centre by half of its estimated width.
				 */
				int fudgeFactor = 2;
				// The 2-pixel nudge is taken back for adjusted lengths of 9 or more, so the
				// example ends at 28.
				tw += fudgeFactor;
				if (txtLen >= 9)
					tw = tw - fudgeFactor;
				// get the line height,

				int lh = tv.getLineHeight();
				// Top padding starts at half the TextView's line height.
				lh = lh / 2;
				if (this.activityManager.getScreenHolder().widgetHolder[i]
						.getColor() != null
						&& !this.activityManager.getScreenHolder().widgetHolder[i]
								.getColor().equals(""))
					textclr = this.activityManager.getScreenHolder().widgetHolder[i]
							.getWp().getUnseltextclr();
				else
					textclr = this.activityManager.getAppDetails().st[Math.max(this.activityManager
							.getScreenHolder().getStylesheet() - 1, 0)].getTextclr();
				// Same colour rule as the text buttons: the widget colour when one is set, else
				// the clamped stylesheet colour, forced opaque.
				tv.setTextColor(0xFF000000 | textclr);

				// A name starting with '@@' is replaced by the data dictionary's value for the
				// rest of the name, cut to its first 15 characters, and shifted 30 right and 15
				// down. txtLen still reflects the name as stored.
				if (butname.startsWith("@@")) {
					tw += 30;
					lh += 15;
					butname = butname.replace("@@", "");

					butname = this.activityManager.getDataDicitionary()
							.getVariable("" + butname);
					if (butname.length() >= 15) {
						butname = butname.substring(0, 15);
					}
				}
				// To check the orientation the text coordinates are changing.

				if (this.activityManager.getOrientation() == 2 || this.activityManager.getOrientation() == 4) {

					// In landscape the label moves up 3. Adjusted lengths of 6 to 10 move it right
					// 5 and other lengths move it left 2, so the 8-character example reaches 33.
					lh = lh - 3;
					if (txtLen >= 6 && txtLen <= 10)
						tw += 5;
					else
						tw = tw - 2;

				}

				tv.setPadding(tw, lh, 0, 0);
				String fSize1 = this.activityManager.getScreenHolder().widgetHolder[i]
						.getWp().getFontType();

				// Same name~size~style font parsing as the text buttons; here it sits inside the
				// try, so a bad spec is caught.
				if (fSize1 != null && !fSize1.trim().equals("")
						&& fSize1.indexOf(".") != -1) {

					String[] TextAreaFontSplit = Utility.tokenize(fSize1,
							"~");

					String fontTextType = "fonts/"
							+ TextAreaFontSplit[0];

					this.mButtonTextAreaFont = this.activityManager
							.getFontHash().get(fontTextType);

					this.buttonFontSize = Integer
							.parseInt(TextAreaFontSplit[1]);

					mButtonTextAreaFontStyle = Integer
							.parseInt(TextAreaFontSplit[2]);

				}
				// An empty label, such as an empty dictionary value, adds no TextView.
				if (!butname.equals("")) {

					tv.setText(butname);
					// Orientation 1 takes the advanced text offsets from the portrait properties,
					// and any other orientation takes them from the landscape ones. The left
					// offset is reduced by the button's current width.
					if (this.activityManager.getOrientation() == 1) {
						tv
								.setPadding(
										this.activityManager
												.getScreenHolder().widgetHolder[i]
												.getWp().getAdvX()
												- imageBut.getWidth(),
										this.activityManager
												.getScreenHolder().widgetHolder[i]
												.getWp().getAdvY(),
										this.activityManager
												.getScreenHolder().widgetHolder[i]
												.getWp().getAdvW(),
										this.activityManager
												.getScreenHolder().widgetHolder[i]
												.getWp().getAdvH());
					} else {
						tv
								.setPadding(
										this.activityManager
												.getScreenHolder().widgetHolder[i]
												.getLwp().getAdvX()
												- imageBut.getWidth(),
										this.activityManager
												.getScreenHolder().widgetHolder[i]
												.getLwp().getAdvY(),
										this.activityManager
												.getScreenHolder().widgetHolder[i]
												.getLwp().getAdvW(),
										this.activityManager
												.getScreenHolder().widgetHolder[i]
												.getLwp().getAdvH());
					}

					// Text alignment 5 centres the label; any other value keeps it on a single
					// line.
					if (this.activityManager.getScreenHolder().widgetHolder[i]
							.getWp().getMenuTxtAlign() == 5) {
						tv.setGravity(Gravity.CENTER);
					} else {
						tv.setSingleLine();
					}

					tv.setTypeface(mButtonTextAreaFont, mButtonTextAreaFontStyle);

					tv.setTextSize(buttonFontSize);

					ll.addView(tv);
				}

			}

			// SlideMenu array support
			if (this.activityManager.getScreenHolder().widgetHolder[i].getWp()
					.getSlideMenuDirection() == 1) {
				// A slide direction of 1 stores the button in ActivityManager's static slider
				// array at its scroll sequence index, when that array exists, and always as the
				// current slider button.
				if (ActivityManager.sliderButtonViewArray != null)
					ActivityManager.sliderButtonViewArray[this.activityManager
							.getScreenHolder().widgetHolder[i].getWp()
							.getScrolseq()] = imageBut;
				ActivityManager.sliderButtonView = imageBut;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Runs outside the try, so every layout returned here has id 1. If creating the
		// RelativeLayout itself threw, ll is null and this line throws to the caller.
		ll.setId(1);
		ll.setFocusable(false);
		return ll;

	}

	// to create ImageButton for different screens

	public RelativeLayout createImageButton(WidgetHolder wh, ScreenHolder sh,
			Hashtable imageData) {

		// Variant of the indexed createImageButton driven by a given WidgetHolder and
		// ScreenHolder. It has no animation, line modes, preference write, popup-reference or
		// slide-menu handling. It also leaves softkeyItemId unchanged, so an action 40 click on
		// this button reads the popup reference at the index set by an earlier call.
		RelativeLayout ll = null;
		
		try {
			ll = new RelativeLayout(this.mainActivity.getApplicationContext());
			if (this.activityManager.getOrientation() == 2 || this.activityManager.getOrientation() == 4) {
				x_pos = wh.getLwp().getX();
				y_pos = wh.getLwp().getY();
				width = wh.getLwp().getWidth();
				height = wh.getLwp().getHeight();
				width = Utility.getOppValue(x_pos, width, Utility
						.getDEVICE_WIDTH());
				height = Utility.getOppValue(y_pos, height, Utility
						.getDEVICE_HEIGHT());
			} else {
				x_pos = wh.getWp().getX();
				y_pos = wh.getWp().getY();
				width = wh.getWp().getWidth();
				height = wh.getWp().getHeight();
				width = Utility.getOppValue(x_pos, width, Utility
						.getDEVICE_WIDTH());
				height = Utility.getOppValue(y_pos, height, Utility
						.getDEVICE_HEIGHT());

			}

			this.screenHolder = sh;
			this.widgetHolder = wh;

			// The overlay test reads the activity manager's current screen, not the passed sh.
			if ((this.widgetHolder.getWp().getMenuType() == 3) && (this.activityManager.getScreenHolder().getOverlaywin() == 1) ) {
				ll.setPadding(x_pos,y_pos,0,0);
				
			} else {
			ll.setPadding(x_pos, y_pos, width, height);
			}

			this.imageBut = new ImageButton(mainActivity);
			if (this.activityManager.getOrientation() == 2 || this.activityManager.getOrientation() == 4) {

				// Same icon choice as the indexed version; imgHold keeps its previous value when
				// no icon name exists.
				if (wh.getLIcon() != null) {
					bicon = wh.getLIcon();
					imgHold = (ImageHolder) imageData.get(bicon);

				} else {
					bicon = wh.getIcon();
					if (bicon != null) {
						imgHold = (ImageHolder) imageData.get(bicon);
					}
				}

			} else {
				bicon = wh.getIcon();
				if (bicon != null) {
					imgHold = (ImageHolder) imageData.get(bicon);
				}
			}

			// Toggle detection and on-icon naming follow the indexed version.
			toggeleButton = wh.getWp().getLineSpacing() == 1;
			int status = wh.getStatus();
			if (toggeleButton && status == 1) {
				buttonOnImage = Utility.getOnImageIcons(bicon);
			}

			if (bicon != null) {

				imgOnHold = (ImageHolder) imageData.get(Utility
						.getOnImageIcons(bicon));
				buttonOnImage = Utility.getOnImageIcons(bicon);
			}

			if (imgHold != null && imgHold.imgArr != null) {
				activityManager.setButtonBitMap(BitmapFactory.decodeByteArray(
						imgHold.imgArr, 0, imgHold.imgArr.length));

				imageBut.setBackgroundColor(Color.TRANSPARENT);
				imageBut.setImageBitmap(activityManager.getButtonBitMap());

			} else {

				imageBut.setBackgroundColor(Color.TRANSPARENT);

				String gcd = wh.getGcdurl();
				int butWidth = wh.getWp().getWidth();
				int butHeight = wh.getWp().getHeight();

				// Same image-URL rule: any action other than 4 with a non-empty gcd loads and
				// scales the image.
				if (((wh.getAction_id() != 4))
						&& (gcd != null && (gcd.length() > 0))) {

					if (gcd.indexOf("@@") != -1) {
						gcd = Utility.appendDymValInStaticFiled(gcd,
								this.activityManager);
					}// end of if

					ImagePanner imPan = new ImagePanner(this.activityManager);

					Bitmap bm = imPan.getDirectBmp(gcd, 0);

					imageBut.setImageBitmap(Bitmap.createScaledBitmap(bm,
							butWidth, butHeight, true));
				} else if (toggeleButton && status == 1) {
					imageBut.setBackgroundResource(Utility.getresourceId(
							ActivityManager.replaceIconName(buttonOnImage),
							mainActivity));
				} else {
					// Unlike the indexed version, the resource background is set directly and no
					// OutOfMemoryError is caught.
					imageBut.setBackgroundResource(Utility.getresourceId(
							ActivityManager.replaceIconName(bicon), mainActivity));
				}

				if (wh.getWp().getMenuType() == 1) {
					imageBut.setPadding(0, 0, wh.getWp().getWidth(), wh.getWp()
							.getHeight());
				}
			}

			new Utility(mainActivity, this.activityManager);

			Utility.tokenize(wh.getProperties(), "|");

			// Sizing matches the indexed version for menu types 3 and 1; there is no type 4 case
			// here.
			if (wh.getWp().getMenuType() == 3) {
				if (this.activityManager.getOrientation() == 2 || this.activityManager.getOrientation() == 4) {

					ll.addView(imageBut, new RelativeLayout.LayoutParams(wh
							.getLwp().getWidth(), wh.getLwp().getHeight()));

				} else {
					ll.addView(imageBut, new RelativeLayout.LayoutParams(wh
							.getWp().getWidth(), wh.getWp().getHeight()));
				}

			}
			else if (wh.getWp().getMenuType() == 1) {

				ll.addView(imageBut, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

			} else
				ll.addView(imageBut);

			imageBut.setOnClickListener(new ButtonClickListener());

			imageBut.setOnFocusChangeListener(new FocusChangeListener());

			if (wh.getName() != null
					&& !wh.getName().equalsIgnoreCase("")) {
				TextView tv = new TextView(mainActivity);
				String butname = wh.getName();

				if (wh.getWp().getMenuType() == 1) {
					if (butname != null && butname.contains("~")) {
						butname = butname.replace("~", "\n");
					}
				}

				// Label placement follows the same arithmetic as the indexed version: the image
				// half-width minus 6 pixels per half-length, with the same length, nudge and
				// orientation adjustments.
				int imgWidth = 0;
				if (this.activityManager.getButtonBitMap() != null) {
					imgWidth = this.activityManager
							.getButtonBitMap().getWidth();
				}

				int txtLen = wh.getName().length();

				if (txtLen > 4 && txtLen < 13) {

				} else {
					txtLen = txtLen - 1;

				}

				float imgMid = 0;
				imgMid = (imgWidth / 2);
				float txtMid = 0;
				txtMid = (txtLen / 2);
				int tw = (int) (imgMid - (txtMid * 6));
				/*
				 * Roughly six pixels per character: shift the text left of
				 * the image centre by half of its estimated width.
				 */
				int fudgeFactor = 2;
				tw += fudgeFactor;
				if (txtLen >= 9)
					tw = tw - fudgeFactor;
				// get the line height,

				int lh = tv.getLineHeight();
				lh = lh / 2;
				// The fallback stylesheet comes from the passed sh.
				if (wh.getColor() != null && !wh.getColor().equals(""))
					textclr = wh.getWp().getUnseltextclr();
				else
					textclr = this.activityManager.getAppDetails().st[Math.max(sh.getStylesheet() - 1, 0)]
							.getTextclr();
				tv.setTextColor(0xFF000000 | textclr);

				// '@@' names are resolved through the data dictionary and cut to 15 characters, as
				// in the indexed version.
				if (butname.startsWith("@@")) {
					tw += 30;
					lh += 15;
					butname = butname.replace("@@", "");

					butname = this.activityManager.getDataDicitionary()
							.getVariable("" + butname);
					if (butname.length() >= 15) {
						butname = butname.substring(0, 15);
					}
				}
				// To check the orientation the text coordinates are changing.

				if (this.activityManager.getOrientation() == 2 || this.activityManager.getOrientation() == 4) {

					lh = lh - 3;
					if (txtLen >= 6 && txtLen <= 10)
						tw += 5;
					else
						tw = tw - 2;

				}

				tv.setPadding(tw, lh, 0, 0);
				String fSize1 = wh.getWp().getFontType();

				if (fSize1 != null && !fSize1.trim().equals("")
						&& fSize1.indexOf(".") != -1) {

					String[] TextAreaFontSplit = Utility.tokenize(fSize1,
							"~");

					String fontTextType = "fonts/"
							+ TextAreaFontSplit[0];

					this.mButtonTextAreaFont = this.activityManager
							.getFontHash().get(fontTextType);

					this.buttonFontSize = Integer
							.parseInt(TextAreaFontSplit[1]);

					mButtonTextAreaFontStyle = Integer
							.parseInt(TextAreaFontSplit[2]);

				}
				if (!butname.equals("")) {

					tv.setText(butname);
					// Orientation 1 uses portrait offsets and any other orientation uses landscape
					// ones, as above.
					if (this.activityManager.getOrientation() == 1) {
						tv.setPadding(wh.getWp().getAdvX() - imageBut.getWidth(),
								wh.getWp().getAdvY(), wh.getWp().getAdvW(), wh.getWp().getAdvH());
					} else {
						tv.setPadding(wh.getLwp().getAdvX() - imageBut.getWidth(),
								wh.getLwp().getAdvY(), wh.getLwp().getAdvW(), wh.getLwp().getAdvH());
					}

					if (wh.getWp().getMenuTxtAlign() == 5) {
						tv.setGravity(Gravity.CENTER);
					} else {
						tv.setSingleLine();
					}

					tv.setTypeface(mButtonTextAreaFont, mButtonTextAreaFontStyle);

					tv.setTextSize(buttonFontSize);

					ll.addView(tv);

				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// As in the indexed version, this line is outside the try and gives every returned layout
		// id 1.
		ll.setId(1);
		
		ll.setFocusable(false);
		return ll;

	}

	/**
	 * Builds an image button with a text badge over it. keyValue is tokenized on '~': token 0
	 * names the badge's background image and token 1 is its text. The views nest as ll holding
	 * btlayout, which holds the button and outerlayout, which holds textlayout and then the text.
	 */
	public RelativeLayout createNotificationButton(String keyValue, int i,
			Hashtable imageData) {
		RelativeLayout ll = null;

		String[] textValue = Utility.tokenize(keyValue, "~");

		String fSize = this.activityManager.getScreenHolder().widgetHolder[i]
				.getWp().getFontType();

		// The screen and widget are stored before font parsing. That parsing is outside the try,
		// so a malformed spec throws to the caller after these two fields have already changed.
		this.screenHolder = this.activityManager.getScreenHolder();
		this.widgetHolder = this.activityManager.getScreenHolder().widgetHolder[i];

		if (fSize != null && !fSize.trim().equals("")
				&& fSize.indexOf(".") != -1) {

			String[] TextAreaFontSplit = Utility.tokenize(fSize, "~");

			String fontTextType = "fonts/" + TextAreaFontSplit[0];

			this.mButtonTextAreaFont = this.activityManager.getFontHash().get(
					fontTextType);

			this.buttonFontSize = Integer.parseInt(TextAreaFontSplit[1]);

			mButtonTextAreaFontStyle = Integer.parseInt(TextAreaFontSplit[2]);

		}
		try {
			ll = new RelativeLayout(this.mainActivity.getApplicationContext());
			String properties = this.activityManager.getScreenHolder().widgetHolder[i]
					.getProperties();
			// Geometry follows the orientation only when the widget has a properties string;
			// otherwise it stays at the previous call's values. bicon comes from the normal icon
			// in both orientations here and is refined below.
			if (properties != null) {
				if (this.activityManager.getOrientation() == 2 || this.activityManager.getOrientation() == 4) {
					x_pos = this.activityManager.getScreenHolder().widgetHolder[i]
							.getLwp().getX();
					y_pos = this.activityManager.getScreenHolder().widgetHolder[i]
							.getLwp().getY();
					width = this.activityManager.getScreenHolder().widgetHolder[i]
							.getLwp().getWidth();
					height = this.activityManager.getScreenHolder().widgetHolder[i]
							.getLwp().getHeight();
					bicon = this.activityManager.getScreenHolder().widgetHolder[i]
							.getIcon();
				} else {
					x_pos = this.activityManager.getScreenHolder().widgetHolder[i]
							.getWp().getX();
					y_pos = this.activityManager.getScreenHolder().widgetHolder[i]
							.getWp().getY();
					width = this.activityManager.getScreenHolder().widgetHolder[i]
							.getWp().getWidth();
					height = this.activityManager.getScreenHolder().widgetHolder[i]
							.getWp().getHeight();
					bicon = this.activityManager.getScreenHolder().widgetHolder[i]
							.getIcon();
				}
			}

			// Computed from the provisional icon and recomputed below once the final icon is
			// chosen.
			buttonOnImage = Utility.getOnImageIcons(bicon);
			softkeyItemId = i;
			if (this.activityManager.getScreenHolder().widgetHolder[i]
					.getAction_id() == 30)

			{
				this.activityManager.setSelectedIndex(i);
			}

			// To set the padding for notification button

			if (this.activityManager.getScreenHolder().widgetHolder[i]
					.getWp().getMenusort() == 5) {

				// Menu sort 5 centres horizontally with only a top offset, as in the text buttons.
				ll.setPadding(0, y_pos, 0, 0);
				ll.setGravity(Gravity.CENTER_HORIZONTAL);
				ll.layout(0, y_pos, this.dx_origin, this.dy_origin);
			} else {
				ll.setPadding(x_pos, y_pos, this.dx_origin, this.dy_origin);
				ll.layout(x_pos, y_pos, this.dx_origin, this.dy_origin);

			}	

			// Same icon choice as createImageButton: the landscape icon first in orientation 2 or
			// 4, else the normal icon.
			if (this.activityManager.getOrientation() == 2 || this.activityManager.getOrientation() == 4) {

				if (this.activityManager.getScreenHolder().widgetHolder[i]
						.getLIcon() != null) {
					bicon = this.activityManager.getScreenHolder().widgetHolder[i]
							.getLIcon();
					imgHold = (ImageHolder) imageData.get(bicon);
				} else {
					bicon = this.activityManager.getScreenHolder().widgetHolder[i]
							.getIcon();

					if (bicon != null) {
						imgHold = (ImageHolder) imageData.get(bicon);
					}
				}

			} else {
				bicon = this.activityManager.getScreenHolder().widgetHolder[i]
						.getIcon();
				if (bicon != null) {
					imgHold = (ImageHolder) imageData.get(bicon);
				}
			}

			if (bicon != null) {
				imgOnHold = (ImageHolder) imageData.get(Utility
						.getOnImageIcons(bicon));
				buttonOnImage = Utility.getOnImageIcons(bicon);
			}

			// b is local, and the imageBut field is not set here. The handler and the quick-menu
			// dismiss listener, which touch imageBut, therefore act on whatever an earlier call
			// stored.
			ImageButton b = new ImageButton(mainActivity.getApplicationContext());
			// A resource background is set first and replaced below when image bytes or a resource
			// fallback apply.
			b.setBackgroundResource(Utility.getresourceId(
					ActivityManager.replaceIconName(bicon), mainActivity));

			// Image bytes win, then an image URL for actions other than 4, then the icon resource,
			// the same order as createImageButton without the toggle case.
			if (imgHold != null && imgHold.imgArr != null) {
				activityManager.setButtonBitMap(BitmapFactory.decodeByteArray(
						imgHold.imgArr, 0, imgHold.imgArr.length));

				b.setBackgroundColor(Color.TRANSPARENT);
				b.setImageBitmap(activityManager.getButtonBitMap());

			} else {
				b.setBackgroundColor(Color.TRANSPARENT);

				String gcd = this.activityManager.getScreenHolder().widgetHolder[i]
						.getGcdurl();
				int butWidth = this.activityManager.getScreenHolder().widgetHolder[i]
						.getWp().getWidth();
				int butHeight = this.activityManager.getScreenHolder().widgetHolder[i]
						.getWp().getHeight();

				if (((this.activityManager.getScreenHolder().widgetHolder[i]
						.getAction_id() != 4))
						&& (gcd != null && (gcd.length() > 0))) {

					if (gcd.indexOf("@@") != -1) {
						gcd = Utility.appendDymValInStaticFiled(gcd,
								this.activityManager);
					}// end of if

					ImagePanner imPan = new ImagePanner(this.activityManager);

					Bitmap bm = imPan.getDirectBmp(gcd, 0);
					b.setImageBitmap(Bitmap.createScaledBitmap(bm, butWidth,
							butHeight, true));
				} else {
					b.setBackgroundResource(Utility.getresourceId(
							ActivityManager.replaceIconName(bicon),
							mainActivity));
				}
			}

			b.setOnClickListener(new ButtonClickListener());
			b.setOnFocusChangeListener(new FocusChangeListener());

			TextView tv = new TextView(mainActivity.getApplicationContext());

			String iconVar = textValue[0];

			if (iconVar.indexOf("@") == -1) {

				iconVar = iconVar + "@local.res";

			}// end of if

			BitmapFactory.Options options = new BitmapFactory.Options();

			String icon_name = iconVar.substring(0, iconVar
					.indexOf("@"));

			String resName = iconVar.substring(iconVar.indexOf("@") + 1,
					iconVar.indexOf("."));
			
			String dirandFileName = resName + "/" + icon_name;
			if (!fileManager.getFileAvail(icon_name, resName)) {

				tv.setBackgroundResource(Utility.getresourceId(textValue[0],
						mainActivity));

			} else {

				byte[] imgArr = fileManager.getFileByteData(dirandFileName);

				ByteArrayInputStream bis = new ByteArrayInputStream(imgArr, 0,
						imgArr.length);

				Bitmap bgBitMap = Utility.getBitMap(bis, options);
				// A failure while wrapping the bitmap or closing the stream is swallowed and
				// leaves the text without that background.
				try {
					BitmapDrawable bmd = new BitmapDrawable(bgBitMap);

					tv.setBackgroundDrawable(bmd);

					bis.close();

				} catch (Exception ex) {
				}

			}// end of else

			// A non-zero query id is handed to Utility.getPendingStatus with the activity manager
			// before the badge text is set.
			int queryId = this.activityManager.getScreenHolder().widgetHolder[i].getQueryId();
			if(queryId != 0){
				Utility.getPendingStatus(queryId,this.activityManager);
			}//end of if

			// '@@' markers in the badge text are replaced before display.
			if (textValue[1] != null
					&& !textValue[1].trim().equals("")
					&& textValue[1].indexOf("@@") != -1) {
				textValue[1] = Utility.appendDymValInStaticFiled(
						textValue[1], this.activityManager);
			}
			
			tv.setText(textValue[1]);

			// to set text
			tv.setGravity(Gravity.CENTER);
			// 10 pixels of bottom padding lift the text inside its box.
			tv.setPadding(0, 0, 0, 10);
			tv.setTypeface(mButtonTextAreaFont, mButtonTextAreaFontStyle);

			tv.setTextSize(buttonFontSize);

			RelativeLayout btlayout = new RelativeLayout(mainActivity.getApplicationContext());
			LinearLayout textlayout = new LinearLayout(mainActivity.getApplicationContext());
			LinearLayout outerlayout = new LinearLayout(mainActivity.getApplicationContext());

			int menuTxtAlign = this.activityManager
					.getScreenHolder().widgetHolder[i].getWp().getMenuTxtAlign();

			// Text alignment sets where the badge sits in its box: 5 centre, 6 left, 7 right, both
			// vertically centred, 8 top centre and 9 bottom centre. Any other value offsets the
			// text by the advanced X and Y values minus 3, taken from landscape or portrait
			// properties by orientation.
			if (menuTxtAlign == 5) {
				outerlayout.setGravity(Gravity.CENTER);
			} else if (this.activityManager.getScreenHolder().widgetHolder[i]
					.getWp().getMenuTxtAlign() == 6) {
				outerlayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			} else if (this.activityManager.getScreenHolder().widgetHolder[i]
					.getWp().getMenuTxtAlign() == 7) {
				outerlayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			} else if (this.activityManager.getScreenHolder().widgetHolder[i]
					.getWp().getMenuTxtAlign() == 8) {
				outerlayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			} else if (this.activityManager.getScreenHolder().widgetHolder[i]
					.getWp().getMenuTxtAlign() == 9) {
				outerlayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			} else {

				if (this.activityManager.getOrientation() == 2 || this.activityManager.getOrientation() == 4) {
					textlayout.setPadding(this.activityManager
							.getScreenHolder().widgetHolder[i].getLwp()
							.getAdvX(), this.activityManager.getScreenHolder().widgetHolder[i].getLwp()
							.getAdvY() - 3, 0, 0);
				} else {
					textlayout.setPadding(this.activityManager
							.getScreenHolder().widgetHolder[i].getWp().getAdvX(), this.activityManager.getScreenHolder().widgetHolder[i]
							.getWp().getAdvY() - 3, 0, 0);
				}

			}

			int menuType = this.activityManager.getScreenHolder().widgetHolder[i].getWp().getMenuType();
			// For menu type 3 the button is sized from the landscape properties, and the outer
			// layout from landscape or portrait by orientation. Other menu types let the button
			// and outer layout wrap their content.
			if (menuType == 3) {
				btlayout.addView(b, new LinearLayout.LayoutParams(this.activityManager
						.getScreenHolder().widgetHolder[i].getLwp().getWidth(),
						this.activityManager.getScreenHolder().widgetHolder[i]
								.getLwp().getHeight()));
				// A badge text of exactly '0' is not added, so the badge shows no count; the empty
				// text layout is still added.
				if (textValue[1] != null && !textValue[1].equals("0")) {
					textlayout.addView(tv, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

				}
				outerlayout.addView(textlayout, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				// The badge box takes the width and height fields set from the properties above.
				btlayout.addView(outerlayout, new LinearLayout.LayoutParams(width,
						height));
				if (this.activityManager.getOrientation() == 2 || this.activityManager.getOrientation() == 4) {
					ll.addView(btlayout, new LinearLayout.LayoutParams(this.activityManager
							.getScreenHolder().widgetHolder[i].getLwp().getWidth(),
							this.activityManager.getScreenHolder().widgetHolder[i]
									.getLwp().getHeight()));
				} else {
					ll.addView(btlayout, new LinearLayout.LayoutParams(this.activityManager
							.getScreenHolder().widgetHolder[i].getWp().getWidth(),
							this.activityManager.getScreenHolder().widgetHolder[i]
									.getWp().getHeight()));

				}

			} else {
				btlayout.addView(b);
				if (textValue[1] != null && !textValue[1].equals("0")) {
					textlayout.addView(tv, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

				}
				outerlayout.addView(textlayout, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				btlayout.addView(outerlayout, new LinearLayout.LayoutParams(width,
						height));
				ll.addView(btlayout, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}

			ll.setFocusable(false);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ll;
	}

	/**
	 * Builds a plain text Button labelled with keyValue at a fixed width and height. Geometry
	 * comes from the widget's portrait properties or, when there are none, from the stylesheet's
	 * left or right soft-key box chosen by the widget type.
	 */
	public RelativeLayout createSoftButton(String keyValue, int i) {
		RelativeLayout ll = null;

		try {
			ll = new RelativeLayout(this.mainActivity.getApplicationContext());

			if (this.activityManager.getScreenHolder().widgetHolder[i]
					.getProperties() != null) {
				x_pos = this.activityManager.getScreenHolder().widgetHolder[i].getWp().getX();
				y_pos = this.activityManager.getScreenHolder().widgetHolder[i].getWp().getY();
				width = this.activityManager.getScreenHolder().widgetHolder[i].getWp().getWidth();
				height = this.activityManager.getScreenHolder().widgetHolder[i].getWp().getHeight();
			} else {
				// to set the defaule width and height if the properties is
				// empty
				try {
					// The type match ignores case. Any other type keeps the previous geometry, and
					// any exception here, such as a null type, is swallowed with the same result.
					if (this.activityManager.getScreenHolder().widgetHolder[i]
							.getType().equalsIgnoreCase("LEFTSOFTKEY")) {
						x_pos = this.activityManager.getAppDetails().st[Math.max(this.activityManager
								.getScreenHolder().getStylesheet() - 1, 0)].getLeftx();
						y_pos = this.activityManager.getAppDetails().st[Math.max(this.activityManager
								.getScreenHolder().getStylesheet() - 1, 0)].getLefty();
						width = this.activityManager.getAppDetails().st[Math.max(this.activityManager
								.getScreenHolder().getStylesheet() - 1, 0)].getLeftw();
						height = this.activityManager.getAppDetails().st[Math.max(this.activityManager
								.getScreenHolder().getStylesheet() - 1, 0)].getLefth();
					} else if (this.activityManager.getScreenHolder().widgetHolder[i]
							.getType().equalsIgnoreCase("RIGHTSOFTKEY")) {
						x_pos = this.activityManager.getAppDetails().st[Math.max(this.activityManager
								.getScreenHolder().getStylesheet() - 1, 0)].getRightx();
						y_pos = this.activityManager.getAppDetails().st[Math.max(this.activityManager
								.getScreenHolder().getStylesheet() - 1, 0)].getRighty();
						width = this.activityManager.getAppDetails().st[Math.max(this.activityManager
								.getScreenHolder().getStylesheet() - 1, 0)].getRightw();
						height = this.activityManager.getAppDetails().st[Math.max(this.activityManager
								.getScreenHolder().getStylesheet() - 1, 0)].getRighth();
					}
				} catch (Exception ex) {
				}

			}

			this.screenHolder = this.activityManager.getScreenHolder();
			this.widgetHolder = this.activityManager.getScreenHolder().widgetHolder[i];
			softkeyItemId = i;
			if (this.activityManager.getScreenHolder().widgetHolder[i]
					.getAction_id() == 30)

			{
				this.activityManager.setSelectedIndex(i);
			}
			// Offsets by x and y always; soft buttons have no centred sort.
			ll.setPadding(x_pos, y_pos, this.dx_origin, this.dy_origin);
			ll.layout(x_pos, y_pos, this.dx_origin, this.dy_origin);

			Button but = new Button(mainActivity);
			// to go to marque
			but.setHorizontallyScrolling(true);

			but.setOnClickListener(new ButtonClickListener());
			but.setText(keyValue);
			// The button gets the exact width and height rather than wrapping its text.
			ll.addView(but, new LinearLayout.LayoutParams(width, height));
			ll.setFocusable(false);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ll;

	}

	/**
	 * Handles clicks on every view built here, in a fixed order. It picks the current screen from
	 * the dialog state, sets the scroll text, toggles any animation and opens a popup for action
	 * 40. It then records the last non-toggle button and, unless the sliding drawer is open,
	 * either runs a menu action or shows the pressed image and posts message 0 to the handler.
	 */
	private class ButtonClickListener implements View.OnClickListener {
		public void onClick(final View v) {
			Utility.setNewWidgetColsValues(widgetHolder);
			// If a customize dialog exists but is hidden, the main screen becomes current. If it
			// is showing, the overlay screen becomes current and the dialog is dismissed. The
			// hidden test comes first, so dismissing in the second block cannot then switch back
			// to the main screen.
			if (activityManager.getCustomizeDialog() != null
					&& !activityManager.getCustomizeDialog().isShowing())
				activityManager.setScreenHolder(activityManager
						.getMainScreenHolder());

			if (activityManager.getCustomizeDialog() != null
					&& activityManager.getCustomizeDialog().isShowing()) {
				activityManager.setScreenHolder(activityManager
          			  .getOverlayScreenHolder());
				if (activityManager.getCustomizeDialog() != null)
					activityManager.getCustomizeDialog().dismiss();
			}

			// With the item-name-as-id flag set, the widget's display pointer and name become
			// ActivityManager's scroll adjustment and text; otherwise both are reset to 0 and
			// empty.
			if (widgetHolder.getName() != null && widgetHolder.getWp() != null
					&& widgetHolder.getWp().getItemNameAsId() == 1) {
				int scrollValue = widgetHolder.getWp()
						.getDisplayPointer();
				ActivityManager.setScrollAdjustment(scrollValue);
				ActivityManager.setScrollText(widgetHolder.getName());
			} else {
				ActivityManager.setScrollAdjustment(0);
				ActivityManager.setScrollText("");
			}

			// The animation field is only assigned by the indexed createImageButton for menu type
			// 4, and each click here starts or stops it.
			if (widgetHolder.getWp().getMenuType() == 4) {
				if (animation.isRunning()) {
					animation.stop();
				} else
					animation.start();
			}

			// Action 40 opens the popup widget named by this button's popup reference, either as a
			// list dialog or as a quick menu.
			if (widgetHolder.getAction_id() == 40) {


				if (quickAction != null && quickAction.isShowing())
					quickAction.dismiss();
				// The reference is read from the activity manager's current screen at
				// softkeyItemId and parsed, after '@@' substitution, as an index into
				// screenHolder's widgets. A non-numeric value throws NumberFormatException out of
				// onClick.
				String popidref = activityManager
						.getScreenHolder().widgetHolder[softkeyItemId]
						.getPopidref();
				if (popidref != null && !popidref.trim().equals("")
						&& popidref.indexOf("@@") != -1) {
					popidref = Utility.appendDymValInStaticFiled(popidref,
							activityManager);
				}// end of if

				final int popid = Integer.parseInt(popidref);
				// condition to get the items from the menu
				if (screenHolder.widgetHolder[popid].getWp()
						.getMenuType() == 16) {
					// Popup menu type 16 shows a list dialog with no title, whose icon comes from
					// the popup widget's icon when one is set.
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							mainActivity);
					alertDialog.setTitle(null);

					String icon =screenHolder.widgetHolder[popid].getIcon();
					if(icon != null && icon.length() != 0){

						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inPurgeable = true;

						Bitmap temp = BitmapFactory.decodeResource(mainActivity
								.getResources(), Utility.getresourceId(
										ActivityManager.replaceIconName(icon),
										mainActivity), options);

						BitmapDrawable bmd = new BitmapDrawable((temp));
						alertDialog.setIcon(bmd);
					}

					// One Item per entry of the popup's menuHolder, holding its name and icon.
					int cnt = screenHolder.widgetHolder[popid].menuHolder.length;

					final Item[] items = new Item[cnt];

					for (int idx = 0; idx < cnt; idx++) {

						WidgetHolder widgetHolder =screenHolder.widgetHolder[popid].menuHolder[idx];
						String txt = widgetHolder.getName();
						String icn = widgetHolder.getIcon();
						items[idx] = new Item(txt, icn);
					}// end of for loop

					// ArrayAdapter shows each Item's toString, the entry name, in
					// android.R.id.text1. getView adds the entry's icon as a left drawable when
					// the icon name is non-null.
					ArrayAdapter<Item> adapter = new ArrayAdapter<Item>(mainActivity,
							android.R.layout.select_dialog_item,
							android.R.id.text1, items) {
						public View getView(int position, View convertView,
								ViewGroup parent) {
							View v = super.getView(position, convertView,
									parent);

							TextView tv = (TextView) v
									.findViewById(android.R.id.text1);

							if (items[position].icon != null) {

								// Put the image on the TextView
								tv
										.setCompoundDrawablesWithIntrinsicBounds(
												Utility
														.getresourceId(
																ActivityManager
																		.replaceIconName(items[position].icon),
																mainActivity),
												0, 0, 0);
							}
							return v;

						}// end of function

					};// end of anonymous ArrayAdapter class

					// Choosing row n runs the action of menuHolder[n] with n as its index.
					alertDialog.setAdapter(adapter,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int item) {

									// function that takes the parameter as popupholder
									activityManager.handleActionIdEvt(
											screenHolder.widgetHolder[popid].menuHolder[item],
											item, false);

								}// end of function

							});// end of anonymous setAdapter class

					// Cancelling the dialog calls ActivityManager.resetbutton.
					alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

						public void onCancel(DialogInterface dialog) {

							ActivityManager.resetbutton();
						}
					});

					alertDialog.show();

				} else {

					// Any other popup type builds one ActionItem per menu entry for a QuickAction.
					String[] PopupDisplay = new String[screenHolder.widgetHolder[popid].menuHolder.length];
					String[] PopupiconArr = new String[screenHolder.widgetHolder[popid].menuHolder.length];

					final ActionItem []first = new ActionItem[screenHolder.widgetHolder[popid].menuHolder.length];
					for (int j = 0; j < PopupDisplay.length; j++) {
						PopupDisplay[j] =screenHolder.widgetHolder[popid].menuHolder[j].getName();
						PopupiconArr[j] =screenHolder.widgetHolder[popid].menuHolder[j].getIcon();
						first[j] = new ActionItem();
						first[j].setTitle(PopupDisplay[j]);

						
						/* To create Quick Menu dynamically from the application */
						
						String dirName = "";
						String fileName = "";
						if (PopupiconArr[j] != null && PopupiconArr[j].contains("@")) {
							if (PopupiconArr[j].endsWith(".res")) {
								dirName = PopupiconArr[j].substring(PopupiconArr[j].indexOf('@') + 1, PopupiconArr[j].indexOf(".res"));
							} else {
								dirName = PopupiconArr[j].substring(PopupiconArr[j].indexOf('@') + 1, PopupiconArr[j].length());
							}
							fileName = PopupiconArr[j].substring(0, PopupiconArr[j].indexOf('@'));
						} else {
							dirName = "local";
						}// end of else

						if (fileName != null && !fileName.equalsIgnoreCase("")
								&& fileManager.getFileAvail(fileName, dirName)) {
							// Files found by the file manager are decoded from the
							// shared-preferences directory, under dirName/fileName.
							String icon_path = activityManager.getSharePrefDir() + "/" + dirName + "/" + fileName;
							Bitmap bMap = BitmapFactory.decodeFile(icon_path);
							BitmapDrawable bd = new BitmapDrawable(bMap);
							first[j].setIcon(bd);
						} else {
							// A resource id of 0 means no drawable was found, and the item is left
							// without an icon.
							int imageid = Utility.getresourceId(ActivityManager.replaceIconName(PopupiconArr[j]),mainActivity);
							if (imageid != 0) {
								first[j].setIcon(mainActivity.getResources().getDrawable(imageid));
							}// end of if
						}// end of else

						// Final copies of the loop index and popup index, captured by the item's
						// click listener.
						final int in = j;
						final int quickpos = popid;
						
						first[j].setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// The menu is dismissed and the static reference cleared before
								// the action runs, so a later action 40 click finds no menu to
								// dismiss.
								if (quickAction != null) {
									quickAction.dismiss();
									quickAction = null;
								}
								// function that takes the parameter as popupholder
								activityManager.handleActionIdEvt(
										screenHolder.widgetHolder[quickpos].menuHolder[in], in,
										false);

							}
						});

					}// end of for loop

					// Landscape orientations take the popup widget's landscape size, and any other
					// orientation takes its portrait size.
					if (activityManager.getOrientation() == 2 || activityManager.getOrientation() == 4) {
						QuickmenuWidth = activityManager.getScreenHolder().widgetHolder[popid].getLwp().getWidth();
						QuickmenuHeight = activityManager.getScreenHolder().widgetHolder[popid].getLwp().getHeight();
					} else {

						QuickmenuWidth = activityManager.getScreenHolder().widgetHolder[popid].getWp().getWidth();
						QuickmenuHeight = activityManager.getScreenHolder().widgetHolder[popid].getWp().getHeight();
					}

					// The quick menu is anchored to the clicked view and filled in menu order.
					quickAction = new QuickAction(activityManager, v, popid, 30, 0);
					for (int i = 0; i < first.length; i++) {
						quickAction.addActionItem(first[i]);
					}// end of for loop

					// The advanced text X, Y, W and H values of the popup widget become the menu's
					// left, top, right and bottom padding.
					int left = screenHolder.widgetHolder[popid].getWp().getAdvTextX();
					int top = screenHolder.widgetHolder[popid].getWp().getAdvTextY();
					int right = screenHolder.widgetHolder[popid].getWp().getAdvTextW();
					int bottom = screenHolder.widgetHolder[popid].getWp().getAdvTextH();

					quickAction.setPadding(left, top, right, bottom);

					int align = screenHolder.widgetHolder[popid].getWp().getMenuTxtAlign();
					quickAction.setAlignment(align);

					quickAction.setAnimStyle(screenHolder.widgetHolder[popid].getWp().getAnimStyle());

					// Closing the menu puts the normal icon back on imageBut.
					quickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {
						public void onDismiss() {

							imageBut.setBackgroundResource(Utility.getresourceId(ActivityManager.replaceIconName(bicon), mainActivity));
						}// end of function
					});

					quickAction.show();
					// The menu is shown and registered as the activity manager's active
					// QuickAction.
					activityManager.setActiveQA(quickAction);

				}// end of non menu

			}// end of popup

			// Non-toggle clicks record the view, icon name, size and menu type in
			// ActivityManager's static last-button fields.
			if (!toggeleButton) {
				ActivityManager.lastButtonView = v;
				ActivityManager.lastButtonId = bicon;
				ActivityManager.lastButtonHeight = widgetHolder
						.getWp().getHeight();
				ActivityManager.lastButtonWidth = widgetHolder
						.getWp().getWidth();
				ActivityManager.lastButtonType = widgetHolder
						.getWp().getMenuType();
			}// end of if

			// While the sliding drawer is open the click ends here, with no action and no pressed
			// image.
			if (activityManager.getSmw() != null
					&& activityManager.getSmw().slidingDrawer != null
					&& activityManager.getSmw().slidingDrawer.isOpened()) {

			} else {

				// A MENU widget of menu type 1 runs its action directly, without the handler; MENU
				// widgets of other types do nothing further here.
				if (widgetHolder.getType().equalsIgnoreCase("MENU")) {

					// For normal menu
					if (widgetHolder.getWp().getMenuType() == 1) {

						// function that takes the parameter as popupholder
						activityManager.handleActionIdEvt(widgetHolder,
								0, false);
					}
				} else {

					int offset = 0;
					// Only widgets with a non-zero action show a pressed state and post to the
					// handler.
					if (widgetHolder.getAction_id() != 0) {

						// Pressed-image bytes, when present, are decoded into the activity
						// manager's onclick bitmap and shown as the view's image.
						if (imgOnHold != null && imgOnHold.imgArr != null) {

							activityManager.setOnclickButton(BitmapFactory
									.decodeByteArray(imgOnHold.imgArr,
											offset,
											imgOnHold.imgArr.length));

							ImageView cview = ((ImageView) v);
							cview.setImageBitmap(activityManager
									.getOnclickButton());
							cview.invalidate();
						} else if (widgetHolder.getWp().getMenuType() == 2) {
							if (toggeleButton) {
								// Any non-zero status becomes 0 and 0 becomes 1. A resulting 1
								// shows the on icon and a 0 the normal icon, so status 2 also
								// returns to the normal icon.
								if (!(widgetHolder.getStatus() == 0))
									widgetHolder.setStatus(0);
								else
									widgetHolder.setStatus(1);

								if (widgetHolder.getStatus() == 1)
									v
											.setBackgroundResource(Utility
													.getresourceId(
															ActivityManager
																	.replaceIconName(buttonOnImage),
															mainActivity));
								else
									v
											.setBackgroundResource(Utility
													.getresourceId(
															ActivityManager
																	.replaceIconName(bicon),
															mainActivity));
							} else {
								v.setBackgroundResource(Utility.getresourceId(
										ActivityManager.replaceIconName(buttonOnImage), mainActivity));
							}// end of else
						} else {
							// To set the icon related to the property line.
							if (toggeleButton) {
								if (!(widgetHolder.getStatus() == 0))
									widgetHolder.setStatus(0);// Normal Icon to
								// be set
								else
									widgetHolder.setStatus(1);// For other icon

								// Other menu types flip and draw the same way, then reapply the
								// menu type 1 padding to imageBut.
								ImageView cview = ((ImageView) v);
								if (widgetHolder.getStatus() == 1)
									cview
											.setBackgroundResource(Utility
													.getresourceId(
															ActivityManager
																	.replaceIconName(buttonOnImage),
															mainActivity));
								else
									cview
											.setBackgroundResource(Utility
													.getresourceId(
															ActivityManager
																	.replaceIconName(bicon),
															mainActivity));

								if (widgetHolder.getWp().getMenuType() == 1) {
									imageBut.setPadding(0, 0, widgetHolder
											.getWp().getWidth(),
											widgetHolder.getWp()
													.getHeight());
								}

							} else {

								ImageView cview = ((ImageView) v);
								cview.setBackgroundResource(Utility.getresourceId(
										ActivityManager.replaceIconName(buttonOnImage), mainActivity));

								if (widgetHolder.getWp().getMenuType() == 1) {
									imageBut.setPadding(0, 0,
											widgetHolder.getWp().getWidth(),
											widgetHolder.getWp().getHeight());
								}
							}// end of else
						}// end of on image if

						// The action itself runs in the handler rather than here; this message
						// goes to whatever handler the field holds at click time.
						handler.sendEmptyMessage(0);
					}// end of action condition
				}// end menu if

			}// end of slide
		}// end of function
	}// end of class

	/**
	 * Mirrors the pressed state on focus: gaining focus shows the on image and losing it restores
	 * the normal one. For a MENU widget of menu type 1, every focus change, gained or lost, runs
	 * the widget's action.
	 */
	protected class FocusChangeListener implements View.OnFocusChangeListener {
		public void onFocusChange(View v, boolean hasFocus) {
			if (widgetHolder.getType().equalsIgnoreCase("MENU")) {

				// For normal menu
				if (widgetHolder.getWp().getMenuType() == 1) {

					// function that takes the parameter as popupholder
					activityManager.handleActionIdEvt(widgetHolder, 0, false);

				}
			} else {
				int offset = 0;

				if (hasFocus) {
					// Pressed-image bytes win over the on-icon resource, as in the click listener.
					if (imgOnHold != null && imgOnHold.imgArr != null) {

						activityManager.setOnclickButton(BitmapFactory
								.decodeByteArray(imgOnHold.imgArr,
										offset,
										imgOnHold.imgArr.length));

						ImageView cview = ((ImageView) v);
						cview.setImageBitmap(activityManager
								.getOnclickButton());
						cview.invalidate();
					} else {
						ImageView cview = ((ImageView) v);
						cview.setBackgroundResource(Utility
								.getresourceId(
										ActivityManager.replaceIconName(buttonOnImage),
										mainActivity));

						if (widgetHolder.getWp().getMenuType() == 1) {
							imageBut.setPadding(0, 0, widgetHolder
									.getWp().getWidth(), widgetHolder
									.getWp().getHeight());
						}// end of if
					}// else
				} else {

					// Losing focus restores the normal image bytes when present, else the normal
					// icon resource, then the menu type 1 padding.
					if (imgHold != null && imgHold.imgArr != null) {

						activityManager.setOnclickButton(BitmapFactory
								.decodeByteArray(imgHold.imgArr, offset,
										imgHold.imgArr.length));

						ImageView cview = ((ImageView) v);
						cview.setImageBitmap(activityManager
								.getOnclickButton());
						cview.invalidate();
					} else {
						ImageView cview = ((ImageView) v);
						cview.setBackgroundResource(Utility
								.getresourceId(
										ActivityManager.replaceIconName(bicon),
										mainActivity));

						if (widgetHolder.getWp().getMenuType() == 1) {
							imageBut.setPadding(0, 0, widgetHolder
									.getWp().getWidth(), widgetHolder
									.getWp().getHeight());
						}// end of if

					}
				}
			}// end of else
		}// end function
	}// end of FocusChange Class

	/********************* Initialize the thread *************************************/

	Thread starter = new Thread() {
		// Schedules one Timer task that sets check to 1 after 1 ms and waits while check is 0.
		// Once the loop sees a non-zero value it cancels the timer and sets check to 2. This class
		// only sets check back to 0 through setCheck, so after the first run every click goes
		// straight to the action in handleMessage.
		public void run() {
			// A one-shot Timer task on its own thread sets check to 1 after 1 ms.
			Timer tim = new Timer();
			tim.schedule(new TimerTask() {
				public void run() {
					check = 1;

				}
			}, 1L);
			// check is volatile, so the timer thread's write of 1 is seen by this loop. yield lets
			// other threads run while spinning, and an interrupt also ends the wait.
			while ((check == 0)) {
				if (!Thread.currentThread().isInterrupted()) {
					Thread.yield();
				} else
					break;

			}
			// Cancelling stops the Timer's background thread after its single task.
			tim.cancel();
			check = 2;
		}
	};// end of starter class

	class Starter implements Runnable {
		public void run() {
			// Runs from the button's message queue, where createImageButton posted it, so the
			// animation starts after the button has been built.
			animation.start();
		}
	}

	/**
	 * Interpolator that runs in reverse
	 *
	 */
	public class ReverseInterpolator implements Interpolator {
		/**
		 * Maps 0 to 1, 0.25 to 0.75 and 1 to 0, which is 1 - input for inputs from 0 to 1, so an
		 * animation using it plays backwards.
		 */
		public float getInterpolation(final float input) {
			return Math.abs(input - 1f);
		}
	}

	/**
	 * Entry shown in the menu type 16 dialog. The adapter displays toString, and the icon name,
	 * when non-null, is drawn to the left of the text.
	 */
	public static class Item {
		public final String text;
		public final String icon;

		public Item(String text, String icon) {
			this.text = text;
			this.icon = icon;
		}

		@Override
		public String toString() {
			// ArrayAdapter shows this string in each row.
			return text;
		}
	}// end of item inner class

	public ActivityManager getActivityManager() {
		return activityManager;
	}

	public String getButtonOnImage() {
		return buttonOnImage;
	}

	public int getCheck() {
		return check;
	}

	public int getDx_origin() {
		return dx_origin;
	}

	public int getDy_origin() {
		return dy_origin;
	}

	public Handler getHandler() {
		return handler;
	}

	public int getHeight() {
		return height;
	}

	public ImageButton getImageBut() {
		return imageBut;
	}

	public ImageHolder getImgHold() {
		return imgHold;
	}

	public ImageHolder getImgOnHold() {
		return imgOnHold;
	}

	public Activity getMainActivity() {
		return mainActivity;
	}

	public int getSoftkeyItemId() {
		return softkeyItemId;
	}

	public int getTextclr() {
		return textclr;
	}

	public int getWidth() {
		return width;
	}

	public int getX_pos() {
		return x_pos;
	}

	public int getY_pos() {
		return y_pos;
	}

	public void setActivityManager(ActivityManager activityManager) {
		this.activityManager = activityManager;
	}

	public void setButtonOnImage(String buttonOnImage) {
		this.buttonOnImage = buttonOnImage;
	}

	/**
	 * The handler sets check to 2 itself whenever restarting the starter fails, so a value stored
	 * here is overwritten by the next click's message.
	 */
	public void setCheck(int check) {
		this.check = check;
	}

	/**
	 * Takes effect only for create calls made after it, since it feeds the right padding and the
	 * layout() bounds of new layouts.
	 */
	public void setDx_origin(int dx_origin) {
		this.dx_origin = dx_origin;
	}

	public void setDy_origin(int dy_origin) {
		this.dy_origin = dy_origin;
	}

	/**
	 * Replacing the handler redirects the click listener's message 0, because the listener reads
	 * this field at click time.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * The click, focus and handler code adjust this button's background and padding, so replacing
	 * it redirects those changes.
	 */
	public void setImageBut(ImageButton imageBut) {
		this.imageBut = imageBut;
	}

	public void setImgHold(ImageHolder imgHold) {
		this.imgHold = imgHold;
	}

	public void setImgOnHold(ImageHolder imgOnHold) {
		this.imgOnHold = imgOnHold;
	}

	public void setMainActivity(Activity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public void setSoftkeyItemId(int softkeyItemId) {
		this.softkeyItemId = softkeyItemId;
	}

	public void setTextclr(int textclr) {
		this.textclr = textclr;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setX_pos(int x_pos) {
		this.x_pos = x_pos;
	}

	public void setY_pos(int y_pos) {
		this.y_pos = y_pos;
	}

	/**
	 * Static accessor for the quick menu shared by all instances.
	 */
	public static QuickAction getQa() {
		return quickAction;
	}

	/**
	 * Replaces the shared quick menu reference without dismissing the previous one.
	 */
	public static void setQa(QuickAction qa) {
		quickAction = qa;
	}

	

}// end of class
