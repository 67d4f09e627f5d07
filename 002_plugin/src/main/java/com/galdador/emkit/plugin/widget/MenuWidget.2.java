package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.handler.FileManager;
import com.galdador.emkit.plugin.holder.ImageHolder;
import com.galdador.emkit.plugin.utils.Utility;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Click handling for a menu grid. Item views are cast to CustomListView, so the adapter must
 * supply that type. The chosen action runs later through handler, one click at a time.
 */
public class MenuWidget implements AdapterView.OnItemClickListener {
	private Activity mainActivity = null;

	public String[] url;
	private int menuType;
	public static String[] toDisplay; // Menu Title
	public int layoutIdx = 0;
	public static String[] selIconArr;

	public static int prevselposition = 0;
	public static int viewid = 0;

	public static View statView = null;
	public static View tempstatView = null;

	public static Thread liveThread = null;

	public static int menuflag = 0;

	public static AddStringTask liveTask = null;

	public TextView tv = null;

	public static int liveposition = 0;

	GridView gridView;

	public int posi = 0;

	public boolean drawFlag = false;

	private ActivityManager activityManager = null;

	private FileManager fileManager = null;

	// QuickAction class object
	private QuickAction qa = null;

	protected AdapterView.OnItemClickListener OnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v,
				int position, long id) {

			// Scroll text is set only for items whose getItemNameAsId() is 1. Every other click
			// clears both the offset and the text.
			if (toDisplay != null && toDisplay[position] != null
					&& (activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[position]
							.getWp() != null)
					&& (activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[position]
							.getWp().getItemNameAsId() == 1)) {
				int scrollValue = activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[position]
						.getWp().getDisplayPointer();
				activityManager.setScrollAdjustment(scrollValue);
				activityManager.setScrollText(toDisplay[position]);
			} else {
				activityManager.setScrollAdjustment(0);
				activityManager.setScrollText("");
			}

			// The screen holder must be picked before any lookup below, since every widgetHolder
			// index reads from getScreenHolder(). The main holder is used when the customize
			// dialog is hidden, and the overlay holder when it is showing.
			if (activityManager.getCustomizeDialog() != null
					&& (activityManager.getCustomizeDialog().isShowing() != true)) {
				activityManager.setScreenHolder(activityManager.getMainScreenHolder());
			}

			if (activityManager.getCustomizeDialog() != null
					&& (activityManager.getCustomizeDialog().isShowing() == true)) {
				activityManager.setScreenHolder(activityManager
						.getOverlayScreenHolder());
				if (activityManager.getCustomizeDialog() != null) {
					activityManager.getCustomizeDialog().dismiss();
				}
			}

			// With the sliding drawer open, the click stops here, after the screen holder and
			// scroll text were already updated.
			if ((activityManager.getSmw() != null)
					&& (activityManager.getSmw().slidingDrawer != null)
					&& (activityManager.getSmw().slidingDrawer.isOpened() == true)) {
				return;
			}

			// Action 40 builds a QuickAction popup from the widget whose index is the item's
			// popidref. If the parse or any index fails, no popup is shown, but the rest of the
			// click still runs.
			if (activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[position]
					.getAction_id() == 40) {
				resetOnImagesforOpticalMouse();

				try {
					int popid = Integer
							.parseInt(activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[position]
									.getPopidref());

					String PopupDisplay[] = new String[activityManager
							.getScreenHolder().widgetHolder[popid].menuHolder.length];
					String PopupiconArr[] = new String[activityManager
							.getScreenHolder().widgetHolder[popid].menuHolder.length];

					ActionItem first[] = new ActionItem[activityManager
							.getScreenHolder().widgetHolder[popid].menuHolder.length];

					for (int j = 0; j < PopupDisplay.length; j++) {

						// The loop index is copied so each listener keeps its own item index.
						int in = j;

						PopupDisplay[j] = activityManager.getScreenHolder().widgetHolder[popid].menuHolder[j]
								.getName();
						PopupiconArr[j] = activityManager.getScreenHolder().widgetHolder[popid].menuHolder[j]
								.getIcon();

						first[j] = new ActionItem();

						first[j].setTitle(PopupDisplay[j]);

						int quickpos = popid;

						// Icon names look like "file@dir" or "file@dir.res"
						String iconId = "";
						String iconType = "";
						if (PopupiconArr[j] != null
								&& PopupiconArr[j].contains("@")) {
							if (PopupiconArr[j].endsWith(".res")) {
								iconType = PopupiconArr[j]
										.substring(
												PopupiconArr[j].indexOf("@") + 1,
												PopupiconArr[j].indexOf(".res"));
							} else {
								iconType = PopupiconArr[j]
										.substring(
												PopupiconArr[j].indexOf("@") + 1,
												PopupiconArr[j].length());
							}

							iconId = PopupiconArr[j].substring(0,
									PopupiconArr[j].indexOf("@"));

						} else {
							iconType = "local";

						}

						if (fileManager.getFileAvail(iconId, iconType)) {

							String dirPath = activityManager.getSharePrefDir()
									+ "/" + iconType + "/" + iconId;

							Bitmap bMap = BitmapFactory.decodeFile(dirPath);
							BitmapDrawable bd = new BitmapDrawable(bMap);
							first[j].setIcon(bd);
						} else {
							int imageid = Utility.getresourceId(activityManager
									.replaceIconName(PopupiconArr[j]),
									mainActivity);
							if (imageid != 0) {
								Drawable icon = mainActivity.getResources().getDrawable(imageid);
								first[j].setIcon(icon);
							}
						}

						first[j].setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {

								if (qa != null) {
									qa.dismiss();
									qa = null;
								}

								// The screen holder is read at tap time, not when the popup was
								// built.
								activityManager
										.handleActionIdEvt(
												activityManager
														.getScreenHolder().widgetHolder[quickpos].menuHolder[in],
												in, false);
							}
						});
					}

					qa = new QuickAction(activityManager, v, popid,
							1, 0);

					for (int i = 0; i < first.length; i++) {
						qa.addActionItem(first[i]);
					}

					// The W and H values are passed as right and bottom padding.
					int left = activityManager.getScreenHolder().widgetHolder[popid].getWp()
							.getAdvTextX();
					int top = activityManager.getScreenHolder().widgetHolder[popid].getWp()
							.getAdvTextY();
					int right = activityManager.getScreenHolder().widgetHolder[popid].getWp()
							.getAdvTextW();
					int bottom = activityManager.getScreenHolder().widgetHolder[popid].getWp()
							.getAdvTextH();

					qa.setPadding(left, top, right, bottom);

					int align = activityManager.getScreenHolder().widgetHolder[popid].getWp()
							.getMenuTxtAlign();
					qa.setAlignment(align);

					qa.setAnimStyle(activityManager.getScreenHolder().widgetHolder[popid].getWp()
							.getAnimStyle());

					qa.show();
					activityManager.setActiveQA(qa);

				} catch (Exception e) {

				}
			}
			activityManager.setMenuClicked(true);

			activityManager.setPopWgtHold(activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[position]);

			// The selected index is left alone while a popup is showing.
			if(!activityManager.isPopUpShowFlg()) {
				activityManager.setMenuSelIdx(position);
			}

			String iconsep = selIconArr[position];
			String s = toDisplay[position];

			activityManager.print("iconsep "+iconsep);
			// drawFlag stays true until handler has run the pending action. Clicks made before
			// then change no selection.
			if (drawFlag == false) {

				if (menuEnable(position) == false
						&& (activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[position]
								.getWp().getInputMaxSize() != 1)) {
					v.invalidate();
				} else {
					if (iconsep != null) {

						activityManager.print("====== 1ST ======");
						int offset = 0;

						ImageHolder imageHolder = (ImageHolder) activityManager.getScreenHolder()
								.getImageData().get(iconsep);

						if (imageHolder != null && imageHolder.imgArr != null) {
							resetOnImagesforOpticalMouse();
							Bitmap ob = BitmapFactory.decodeByteArray(
									imageHolder.imgArr, offset,
									imageHolder.imgArr.length);

							// Decoded image data from ImageHolder replaces the plain background
							// highlight.
							CustomListView cview = (CustomListView) v;
							cview.setFocusImage(ob, position, false);
							drawFlag = true;

							cview.invalidate();
							statView = cview;
						} else {

							if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp()
									.getMenuType() == 17) {
								resetOnImagesforOpticalMouse();
							}

							if (tempstatView != null)
								tempstatView.setBackgroundColor(Color.TRANSPARENT);
							tempstatView = v;

							resetSelectionBar();
							v.setPressed(true);
							v.setSelected(true);

							CustomListView cview = (CustomListView) v;

							if (toDisplay[position] != null && !toDisplay[position].equalsIgnoreCase("")) {
								cview.setIconFocusImage(null, position, false);
							} else {
								cview.setFocusImage(null, position, false);
							}

							drawFlag = true;

							cview.invalidate();
							statView = cview;

							if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp()
									.getMenuType() != 17) {

								if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp()
										.getVideoButtonOption() == 1) {

									Bitmap selBitmap = BitmapFactory
											.decodeResource(
													mainActivity.getResources(),
													R.drawable.emkit_selbg);
									BitmapDrawable selDrawable = new BitmapDrawable(selBitmap);
									v.setBackgroundDrawable(selDrawable);

								} else {

									if (activityManager.getAppDetails().getMenuselbg() != 0) {
										v.setBackgroundColor(activityManager
												.getAppDetails().getMenuselbg());
									} else {
										v.setBackgroundColor(Color.BLACK);
									}

								}

							} else {
								// Action 96 moves context-menu registration from the grid to this
								// cell.
								if(activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[position]
										.getAction_id()==96){
									mainActivity.unregisterForContextMenu(gridView);
									activityManager.RegisterForContextMenu(cview, mainActivity);
									menuflag = 0;

								}
							}
							posi = position;

							// Saves other info for the initial-focus widget at the current
							// selection index. Failures, such as an index out of range, are
							// ignored.
							try {
								activityManager
										.otherInfoSave(
												activityManager
														.getScreenHolder().widgetHolder[activityManager
														.getScreenHolder().getInitialfocus()].menuHolder[activityManager
														.getMenuSelIdx()]
														.getOtherinfo());

							} catch (Exception e) {

							}
						}

						// Recorded only on the icon path.
						prevselposition = position;

					} else {
						activityManager.print("====== 2nd ELSE======");
						if (tv != null) {
							tv.setSelected(false);
							tv.invalidate();
						}
						CustomListView cview = (CustomListView) v;
						tv = cview.typeTitle;

						resetSelectionBar();

						if (tempstatView != null)
							tempstatView
									.setBackgroundColor(Color.TRANSPARENT);

						tempstatView = v;
						if (activityManager.getAppDetails().getMenuselbg() != 0) {
							v.setBackgroundColor(activityManager
									.getAppDetails().getMenuselbg());
						} else {
							v.setBackgroundColor(Color.BLACK);
						}
						if (tv != null)
							tv.setSelected(true);
						statView = v;

						posi = position;

						try {
							activityManager
									.otherInfoSave(activityManager
											.getScreenHolder().widgetHolder[activityManager
											.getScreenHolder().getInitialfocus()].menuHolder[activityManager
											.getMenuSelIdx()].getOtherinfo());

						} catch (Exception e) {

						}
					}

					if (v.isEnabled() == false
							&& (activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[position]
									.getWp().getInputMaxSize() != 1))
						v.invalidate();
					else {
						try {

							posi = position;
							// The action itself runs from handleMessage, not here. posi is set
							// first because handleMessage reads it.
							handler.sendEmptyMessage(0);
						} catch (Exception ex) {
						}
					}

				}
			}
		}
	};
	protected AdapterView.OnItemLongClickListener OnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Returning false leaves the event unconsumed, so a registered context menu can still
			// open with this index selected.
			activityManager.setMenuSelIdx(position);
			return false;

		}
	};
	protected AdapterView.OnItemLongClickListener OnItemLongClickAlertListener = new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(
					mainActivity);
			alertbox.setMessage("Please Activate to save and download the ringtones");
			alertbox.setNeutralButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			alertbox.show();
			return false;
		}
	};

	protected View.OnFocusChangeListener FocusChangeListener = new View.OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
			activityManager.print("Hello:" + v);
			activityManager.print("Hello:" + hasFocus);
		}
	};
	int check = 0;
	/**
	 * The first message starts starter and posts itself again after 50 ms. Thread.start() throws
	 * IllegalThreadStateException on an already-started thread. So from the second message on,
	 * check becomes 2 and the pending action runs. The action therefore comes about 50 ms after
	 * the click.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				starter.start();
				this.sendEmptyMessageDelayed(0, 50);
			} catch (IllegalThreadStateException ex) {
				check = 2;
			}
			try {
				if (check == 2) {
					if (liveThread != null) {
						clearHandler.removeCallbacks(liveThread);
					}
					if (liveTask != null) {
						liveTask.cancel(true);
						activityManager.liveFlag = true;
					} else {
						activityManager.liveFlag = false;
					}
					// Menu type 24 counts from the end. For example, with 5 entries and
					// liveposition 1, the index is 5 - 1 - 1 = 3. A negative result is clamped to
					// 0.
					if(menuType == 24) {
						int selIdx = toDisplay.length - liveposition - 1;
						if(selIdx < 0) {
							selIdx = 0;
						}
						activityManager.setMenuSelIdx(selIdx);
					}
					if (url != null && url[liveposition] != null
							&& url[liveposition].indexOf("http://") != -1) {
						Intent newintent = new Intent("android.intent.action.VIEW",
								Uri.parse(url[liveposition]));
						mainActivity.startActivity(newintent);


					} else {
						activityManager.handleActionIdEvt(activityManager
								.getScreenHolder().widgetHolder[layoutIdx].menuHolder[posi],
								posi, false);
					}
					// Reset so the next click can draw a selection and queue a new action.
					drawFlag = false;
					viewid = 0;
					liveposition = 0;
				}
			} catch (Exception ex) {
			}
		}
	};


	Thread starter = new Thread() {
		public void run() {
			// Each pass schedules a timer that sets check to 1 after 50 ms, which ends the loop.
			// check is then forced to 2.
			while (check == 0 && !Thread.currentThread().isInterrupted()) {
				Timer tim = new Timer();
				class TimerTaskRun extends TimerTask {
					public void run() {
						check = 1;
					}
				}
				TimerTask tasknew = new TimerTaskRun();
				tim.schedule(tasknew, 50);
			}
			check = 2;
		}
	};

}
