/*
 * Shows a popup anchored to a GeoPoint on a MapView, listing store entries (address, name, phone,
 * icon) as tappable rows. Callers queue ActionItems with addActionItem and then call show. show
 * converts the geo point to screen pixels, inflates one row per item into the track layout and
 * measures the popup. It then picks a side above or below the anchor and an x offset, and places
 * the pointer arrow and sets the animation before displaying the window. The screen density passed
 * at construction selects the ldpi, mdpi or default layouts and several pixel offsets used
 * throughout.
 */
package com.galdador.emkit.plugin.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.external.StoreLocator;
import com.galdador.emkit.plugin.utils.Utility;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;

import java.util.ArrayList;

public class QuickActionMap extends CustomPopupWindow {

	protected static final int ANIM_AUTO = 5;
	protected static final int ANIM_GROW_FROM_CENTER = 3;
	protected static final int ANIM_GROW_FROM_LEFT = 1;
	protected static final int ANIM_GROW_FROM_RIGHT = 2;
	protected static final int ANIM_REFLECT = 4;
	/**
	 * Set once in the constructor from the density argument, and at most one of the two is true.
	 * When both are false the default layouts and offsets are used.
	 */
	private boolean isMDPI = false;
	private boolean isLDPI = false;
	/**
	 * Items queued by addActionItem; they only become views when show calls createActionList.
	 */
	private ArrayList<ActionItem> actionList = new ArrayList<ActionItem>();
	private final Context context;
	private final ImageView mArrowDown;
	private final ImageView mArrowUp;
	private final LayoutInflater inflater;
	private final View root;
	private ViewGroup mTrack;
	private ScrollView scroller;
	/**
	 * One of the ANIM_ constants. A value outside 1 to 5 matches no case in setAnimationStyle, so
	 * no animation style is set.
	 */
	private int animStyle;

	public QuickActionMap(MapActivity mapActivity, MapView map,
			GeoPoint geoPoint,
			float density) {

		super(mapActivity,activityManager,map,geoPoint);

		context = mapActivity.getBaseContext();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Density is compared exactly, so only 0.75 and 1.0 set a flag; any other value, such as
		// 1.5, uses the default layouts.
		if (density == 0.75) {
			isLDPI = true;

		} else if (density == 1.0) {
			isMDPI = true;
		}
		if (isLDPI) {
			root = (ViewGroup) inflater.inflate(R.layout.emkit_popupmap_ldpi,
					null);

		} else {
			root = (ViewGroup) inflater.inflate(R.layout.emkit_popupmap, null);
		}
		// Both arrows are looked up in the inflated root, so both the ldpi and the default popup
		// layouts must contain the arrow_down, arrow_up, tracks and scroller ids.
		mArrowDown = (ImageView) root.findViewById(R.id.arrow_down);
		mArrowUp = (ImageView) root.findViewById(R.id.arrow_up);

		setContentView(root);
		mTrack = (ViewGroup) root.findViewById(R.id.tracks);
		scroller = (ScrollView) root.findViewById(R.id.scroller);

		animStyle = ANIM_AUTO;

	}

	public void setAnimStyle(int animStyle) {
		this.animStyle = animStyle;
	}

	public void addActionItem(ActionItem action) {
		actionList.add(action);
	}

	/*
	 * Show quickaction popup. Popup is automatically positioned, on top or
	 * bottom of anchor point.
	 */
	public void show() {

		// preShow comes from the superclass and runs before any positioning here.
		preShow();

		int[] location = new int[2];
		
		// convert the geo point to screen pixels
		Point pt = map.getProjection().toPixels(geoPoint, null);
		location[0] = pt.x;
		location[1] = pt.y;
		
		Log.d("colorsnap", "pt.x "+pt.x);
		Log.d("colorsnap", "pt.y "+pt.y);

		// The anchor is a fixed 20 by 50 pixel box whose top-left corner is the geo point, so
		// anchorRect.bottom is pt.y + 50 and centerX is pt.x + 10.
		Rect anchorRect = new Rect(location[0], location[1], location[0] + 20,
				location[1] + 50);
		// setting action items to popup menu
		createActionList();

		// auto size
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Measuring here also fixes the arrows' measured width, which showArrow and
		// setAnimationStyle read later, so this must come before those calls.
		root.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// get root width,height
		int rootHeight = root.getMeasuredHeight();
		int rootWidth = root.getMeasuredWidth();
		// get screen height and screen width
		int screenWidth = activityManager.getEmView().getWidth();
		int screenHeight = activityManager.getEmView().getHeight();
		int xPos;
		int width = 50;
		// When the popup would overflow the right edge, it is shifted left so that it ends width
		// pixels past the anchor's left. With screenWidth 480, left 400 and rootWidth 200, 600 >
		// 480, so xPos is 400 - 150 = 250.
		if (anchorRect.left + rootWidth > screenWidth) {
			xPos = anchorRect.left - (rootWidth - width);
		} else {
			// The centring branch applies only when the popup is narrower than 50 pixels;
			// otherwise the popup starts at the anchor's left edge.
			if (width > rootWidth) {
				xPos = anchorRect.centerX() - (rootWidth / 2);
			} else {
				xPos = anchorRect.left;
			}
		}
		// A negative xPos is replaced by its magnitude minus width, so -80 becomes 30.
		if (xPos < 0) {

			xPos = Math.abs(xPos) - width;
		}
		// space above and below the anchor
		int dyTop = anchorRect.top;
		int dyBottom = screenHeight - anchorRect.bottom;
		// The popup goes on whichever side of the anchor box has more room, and ties go below.
		boolean onTop = dyTop > dyBottom ? true : false;
		int height = 25;
		int yPos;
		if (onTop) {
			// If the popup is taller than the space above, it is pinned at y 15 and its scroller
			// is shrunk to dyTop - 25 so the rows scroll instead.
			if (rootHeight > dyTop) {
				yPos = 15;
				ViewGroup.LayoutParams l = scroller.getLayoutParams();
				l.height = dyTop - height;
			} else {
				// Otherwise the top is placed a density-specific distance above the point: 197 by
				// default, 188 for mdpi and 121 for ldpi. For example, pt.y 400 on mdpi gives yPos
				// 212.
				int heightToAdjust = 197;
				if (isMDPI) {
					heightToAdjust = 188;

				}
				if (isLDPI) {
					heightToAdjust = 121;
				}

				yPos = pt.y - heightToAdjust;
			}
		} else {
			// Below the anchor the popup overlaps the box bottom by 15 pixels, or by 32 for mdpi
			// and ldpi. The scroller is capped at dyBottom when the popup would not fit.
			int heightToAdjust = -15;
			if (isMDPI || isLDPI) {
				heightToAdjust = -32;
			}
			yPos = anchorRect.bottom + heightToAdjust;
			if (rootHeight > dyBottom) {
				ViewGroup.LayoutParams l = scroller.getLayoutParams();
				l.height = dyBottom;
			}
		}

		// A popup above the anchor shows the down arrow, pointing at the point beneath it; a popup
		// below shows the up arrow.
		int arrowID = (onTop ? R.id.arrow_down : R.id.arrow_up);

		 showArrow(arrowID, pt);
		setAnimationStyle(screenWidth, anchorRect.centerX(), onTop);
		// xPos and yPos are used as absolute coordinates because NO_GRAVITY applies no alignment.
		window.showAtLocation(map, Gravity.NO_GRAVITY, xPos, yPos);

	}

	/**
	 * Set animation style
	 * 
	 * @param screenWidth
	 *            screen width
	 * @param requestedX
	 *            distance from left edge
	 * @param onTop
	 *            flag to indicate where the popup should be displayed. Set TRUE
	 *            if displayed on top of anchor view and vice versa
	 */
	private void setAnimationStyle(int screenWidth, int requestedX,
			boolean onTop) {
		// This is the same arrow offset as in showArrow, without the density nudge, and it relies
		// on the arrow having been measured in show.
		int arrowPos = requestedX - mArrowUp.getMeasuredWidth() / 2;

		switch (animStyle) {
		case ANIM_GROW_FROM_LEFT:
			window.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Left
					: R.style.Animations_PopDownMenu_Left));
			break;

		case ANIM_GROW_FROM_RIGHT:
			window.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Right
					: R.style.Animations_PopDownMenu_Right));
			break;

		case ANIM_GROW_FROM_CENTER:
			window.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Center
					: R.style.Animations_PopDownMenu_Center));
			break;

		case ANIM_REFLECT:
			window.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Reflect
					: R.style.Animations_PopDownMenu_Reflect));
			break;

		case ANIM_AUTO:
			// ANIM_AUTO splits the screen into quarters by arrowPos. On a 480 pixel screen, up to
			// 120 grows from the left, 121 to 359 from the centre, and 360 or more from the right.
			if (arrowPos <= screenWidth / 4) {
				window.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Left
						: R.style.Animations_PopDownMenu_Left));
			} else if (arrowPos > screenWidth / 4
					&& arrowPos < 3 * (screenWidth / 4)) {
				window.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Center
						: R.style.Animations_PopDownMenu_Center));
			} else {
				window.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Right
						: R.style.Animations_PopDownMenu_Right));
			}

			break;
		}
	}

	/**
	 * create a menu view by adding menuitem.
	 */
	private void createActionList() {
		View view;
		String title;
		Drawable icon;
		View.OnClickListener listener;
		String storeName;
		String phone;
		// Each queued item becomes one row appended to mTrack in queue order, after whatever
		// mTrack already holds.
		for (int i = 0; i < actionList.size(); i++) {
			title = actionList.get(i).getAddress();
			icon = actionList.get(i).getIcon();
			listener = actionList.get(i).getListener();
			storeName = actionList.get(i).getStoreName();
			phone=actionList.get(i).getPhoneNo();
			view = getActionItem(title, icon, listener,storeName,phone);
			view.setFocusable(true);
			view.setClickable(true);

			mTrack.addView(view);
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
	 * @param storeName
	 *            store name
	 * @param phoneNo
	 *            phone number
	 * @return action item {@link View}
	 */
	private View getActionItem(String title, Drawable icon,
			final View.OnClickListener listener,String storeName,final String phoneNo) {
		ViewGroup container;
		// The row layout follows the density flags: mdpi is checked first, then ldpi, then the
		// default layout.
		if (isMDPI) {
			container = (RelativeLayout) inflater.inflate(
					R.layout.emkit_action_item_map_mdpi, null);

		} else if (isLDPI) {
			container = (RelativeLayout) inflater.inflate(
					R.layout.emkit_action_item_map_ldpi, null);

		} else {
			container = (RelativeLayout) inflater.inflate(
					R.layout.emkit_action_item_map, null);
		}
	
		ImageView img = (ImageView) container.findViewById(R.id.icon);
		TextView text = (TextView) container.findViewById(R.id.title);

		TextView storeNameView = (TextView) container.findViewById(R.id.storeName);
		final TextView phoneNO=(TextView) container.findViewById(R.id.phoneNo);
		// The casts require the hosting MapActivity to be a StoreLocator, whose tf typeface is
		// applied to all three text fields.
		text.setTypeface(((StoreLocator)mapActivity).tf);
		storeNameView.setTypeface(((StoreLocator)mapActivity).tf);
		phoneNO.setTypeface(((StoreLocator)mapActivity).tf);
		if (icon != null) {
			img.setImageDrawable(icon);
			// Tapping the icon runs the item's own listener and then closes the popup; with a null
			// icon no listener is attached.
			View.OnClickListener clickListener=new View.OnClickListener() {
				public void onClick(View view) {
					listener.onClick(view);
					window.dismiss();
				}
			};
			img.setOnClickListener(clickListener);
		}

		if (title != null) {
			// A caret in the address marks a line break, so "12 High St^Springfield" shows on two
			// lines.
			text.setText(title.contains("^") ? title.replace("^", "\n") : title);
			// Tapping the address only dismisses the popup.
			View.OnClickListener clickListener = new View.OnClickListener() {
				public void onClick(View v) {
			 		
					window.dismiss();
				}
			};
			text.setOnClickListener(clickListener);
		}
		if(storeName!=null){
			storeNameView.setText(storeName);
			storeNameView.setSingleLine(true);
		}
		if(phoneNo!=null){
			phoneNO.setText(phoneNo);
			Utility.useSpan(phoneNO);
			View.OnClickListener callClickListener=new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					TextView tv = (TextView)v;
					try {
						// The number is read back from the view at tap time, so a displayed "Tel:
						// 12345" dials "tel:12345", while text without a colon is dialled as it
						// is.
						String phtemp = tv.getText().toString();
						// strip any label before the number
						if(phtemp.indexOf(":") != -1){
							try{
							phtemp = phtemp.substring(phtemp.indexOf(":") + 1);
							phtemp= phtemp.trim();
							}catch(Exception e){
								
							}
						}
						String phnumber = "tel:" + phtemp;
						// The window is dismissed before the dialer starts. Any exception while
						// building or launching the intent is printed, and the tap does nothing
						// further.
						window.dismiss();
						mapActivity.startActivity(new Intent(Intent.ACTION_DIAL, Uri
								.parse(phnumber)));

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};
			
			phoneNO.setOnClickListener(callClickListener);
		}
		


		return container;
	}

	/**
	 * Show arrow
	 * 
	 * @param whichArrow
	 *            arrow type resource id
	 * @param point1
	 *            anchor point on the map in screen pixels
	 */
	private void showArrow(int whichArrow, Point point1) {

		// Only the chosen arrow is positioned. The other is made invisible rather than gone, so it
		// keeps its space in the layout.
		final View showArrow = (whichArrow == R.id.arrow_up) ? mArrowUp
				: mArrowDown;
		final View hideArrow = (whichArrow == R.id.arrow_up) ? mArrowDown
				: mArrowUp;

		// The width is always read from the up arrow, whichever arrow is shown.
		int arrowWidth = mArrowUp.getMeasuredWidth();

		showArrow.setVisibility(View.VISIBLE);
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow
				.getLayoutParams();
		// position the pointer above the anchor point

		int adjustWidth = 5;
		if(isMDPI){
			adjustWidth = 4;
		}
		
		 // The left margin centres the arrow on the point, less a nudge of 5 pixels, or 4 for
		 // mdpi. With pt.x 200 and a 30 pixel arrow, leftMargin is 200 - 15 - 5 = 180.
		 param.leftMargin = point1.x - arrowWidth / 2 -adjustWidth;
		hideArrow.setVisibility(View.INVISIBLE);

	}

	public void closeWindow() {
		window.dismiss();

	}

}
