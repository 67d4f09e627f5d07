package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.handler.FileManager;
import com.galdador.emkit.plugin.holder.ImageHolder;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.utils.Utility;

import java.io.ByteArrayInputStream;

public class MenuWidget implements AdapterView.OnItemClickListener {

	public static String[] toDisplay, selIconArr;
	public String[] url, iconArr;
	public static String[] isMenuEnable;
	private static int flg = 0;
	public static View[] menuView = null;

	public static CustomListAdapter liveListAdapter = null;

	private ActivityManager activityManager = null;
	private Activity mainActivity = null;
	private boolean gridViewFlg = false;
	private View view;
	private FileManager fileManager = null;
	private boolean isLDPI = false;

	private class CustomListAdapter extends BaseAdapter {
		Context context;
		WidgetHolder wHold = null;

		public CustomListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return toDisplay != null ? toDisplay.length : 0;
		}

		public View getView(int position) {
			return menuView[position];
		}

		public Object getItem(int position) {
			return toDisplay[position];
		}

		public long getItemId(int position) {
			return 0;
		}

		public CustomListView getListview(int position) {
			return (CustomListView) menuView[position];
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CustomListView v = null;
			String sType = "";
			try {
				// A position past the end of toDisplay is clamped to 0, so the first item is drawn
				// instead of an index error being raised.
				if (position >= toDisplay.length) {
					position = 0;
				}
				sType = toDisplay[position];
				// A caret in a label marks a line break, so "Pay^Bills" is shown as "Pay\n Bills".
				if (sType.contains("^")) {
					sType = sType.replace("^", "\n ");
				}
				if (iconArr[position] != null && !iconArr[position].equalsIgnoreCase("")) {
					// The decoded icon is cached in activityManager.bmImg at the same position.
					// That only happens when the screen's image data has an entry for the icon
					// name and holds bytes.
					if (activityManager.getScreenHolder().getImageData().get(iconArr[position]) != null) {
						String iconsep = iconArr[position];
						ImageHolder imageHolder = activityManager.getScreenHolder().getImageData().get(iconsep);
						if (imageHolder.imgArr != null)
							activityManager.bmImg[position] = BitmapFactory
									.decodeByteArray(imageHolder.imgArr, 0, imageHolder.imgArr.length);
					}
				}

				// Even when a recycled view is offered, a new CustomListView is built. Recycled
				// rows get their title and icon through setTitle.
				if (convertView == null) {
					if (activityManager.bmImg[position] != null) {
						v = new CustomListView(context, sType, activityManager.bmImg[position], position);
						v.setGravity(Gravity.CENTER);

						if (isMenuEnable[position] != null && isMenuEnable[position] != "") {
							if ((menuEnable(position))) {
								v.setEnabled(true);
							} else {
								v.setEnabled(false);
							}
						}

					} else {
						v = new CustomListView(context, sType, null, position);
						if (isMenuEnable[position] != null && isMenuEnable[position].trim() != "") {
							if ((menuEnable(position))) {
								v.setEnabled(true);
							} else {
								v.setEnabled(false);
							}
						}
					}

				} else {
					v = new CustomListView(context, sType, null, position);
					// bmImg can be shorter than toDisplay, so positions beyond it are titled
					// without a bitmap.
					if (position >= activityManager.bmImg.length) {
						v.setTitle(sType, null, iconArr[position]);
					} else {
						v.setTitle(sType, activityManager.bmImg[position], iconArr[position]);
					}
					// Check whether the menu item is enabled
					if (isMenuEnable[position] != null && isMenuEnable[position].trim() != "") {
						if ((menuEnable(position))) {
							v.setEnabled(true);
						} else {
							v.setEnabled(false);
						}
					}
				}

				// menuView keeps the latest view per position, so getView(int) and getListview
				// return what was last drawn.
				menuView[position] = v;

				// When default selection is set, the first menu item is selected and highlighted once.
				if (activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder()
						.getInitialfocus()].getWp().getDefaultSel() == 1 && position == 0 && flg == 0) {
					boolean tempFlag = false;
					// An item with an icon on a screen without a property is not highlighted, but
					// its index is still recorded as selected.
					if ((iconArr[position] != null && iconArr[position].length() > 0)
							&& activityManager.getScreenHolder().getProperty() == null)
						tempFlag = true;
					if (!tempFlag)
						if ((menuEnable(position))) {
							if (activityManager.getAppDetails().getMenuselbg() != 0) {
								v.setBackgroundColor(activityManager.getAppDetails().getMenuselbg());
							} else {
								v.setBackgroundColor(Color.BLACK);
							}
						}
					activityManager.setMenuSelIdx(position);
					flg = 1;
					// Saving the item's other info may fail without undoing the selection.
					try {
						activityManager.otherInfoSave(activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder()
								.getInitialfocus()].menuHolder[activityManager.getMenuSelIdx()].getOtherinfo());
					} catch (Exception e) {

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (isLDPI) {
				// Negative vertical padding tightens rows on low-density screens.
				v.setPadding(10, -5, 10, -5);
			}
			return v;
		}

		// Refreshes the adapter on the UI thread.
		public void setModel() {
			// notifyDataSetChanged must run on the UI thread, so setModel may be called from any
			// thread.
			Runnable runnable = new Runnable() {
				public void run() {
					notifyDataSetChanged();
				}
			};
			mainActivity.runOnUiThread(runnable);

		}
	}

	private class CustomListView extends LinearLayout {

		private TextView typeTitle;
		String title;
		private ImageView iconView;

		public void setTitle(String title, Bitmap bitMap, String icon) {
			try {
				activityManager.print("icon inside settitle()==============    " + icon);
				activityManager.print("title==============    " + title);
				activityManager.print("gridViewFlg==============    " + gridViewFlg);
				activityManager.print("typeTitle    ==============    " + typeTitle);
				title = Utility.appendDymValInStaticFiled(title, activityManager);
				if (typeTitle != null)
					typeTitle.setText("" + title);
				if (typeTitle != null) {
					typeTitle.setHorizontallyScrolling(true);
					typeTitle.setMarqueeRepeatLimit(20);
					typeTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				}
				if (icon != null && !icon.equalsIgnoreCase("")) {

					String iconVar = icon;
					if (iconVar.indexOf("@") == -1)
						iconVar = iconVar + "@local.res";

					BitmapFactory.Options options = new BitmapFactory.Options();
					String icon_name = iconVar.substring(1, iconVar.indexOf("@"));
					String resName = iconVar.substring(iconVar.indexOf("@") + 1, iconVar.indexOf("."));
					String dirandFileName = resName + "/" + icon_name;
					if (fileManager.getFileAvail(icon_name, resName)) {
						byte[] imgArr = fileManager.getFileByteData(dirandFileName);
						ByteArrayInputStream bis = new ByteArrayInputStream(imgArr, 0, imgArr.length);
						Bitmap bgBitMap = Utility.getBitMap(bis, options);
						try {
							iconView.setImageBitmap(bgBitMap);
							bis.close();
						} catch (Exception e) {
						}
					} else {
						// When no such file exists, the full icon string is looked up as an app
						// resource.
						iconView.setBackgroundResource(Utility.getresourceId(icon, mainActivity));
					}
					iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
				activityManager.print("after finishing settitle.............");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void setFocusImage(Bitmap bitMap, int pos, boolean resetFlag) {
			try {
				activityManager.print("getfocus --------   pos-====    " + selIconArr[pos]);

				if (activityManager.getOrientation() == 1 && gridViewFlg == false && typeTitle != null) {
					// In orientation 1 list mode, titles longer than 22 characters get 30 extra
					// pixels of height instead of 20.
					if (title.length() > 22)
						typeTitle.setHeight(activityManager.getAppDetails().getLargefont() + 30);
					else
						typeTitle.setHeight(activityManager.getAppDetails().getLargefont() + 20);
				}

				if (!gridViewFlg) {
					if (typeTitle != null)
						typeTitle.setText("" + title);
				}
				if (typeTitle != null) {
					typeTitle.setHorizontallyScrolling(true);
					typeTitle.setMarqueeRepeatLimit(20);
					typeTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				}
				if (bitMap != null) {
					BitmapDrawable bmd = new BitmapDrawable(bitMap);
					if (bmd != null && iconView != null)
						iconView.setImageDrawable(bmd);
				} else {
					String iconVal;
					// resetFlag restores the normal icon. Otherwise the selected icon is shown.
					if (resetFlag)
						iconVal = iconArr[pos];
					else
						iconVal = selIconArr[pos];

					activityManager.print("iconVal===============    " + iconVal);
					if (iconVal != null && iconVal.length() > 0) {
						if (iconVal.indexOf("@") != -1) {
							String icon_name = iconVal.substring(0, iconVal.indexOf("@"));
							String resName = iconVal.substring(iconVal.indexOf("@") + 1, iconVal.indexOf("."));
							String dirandFileName = resName + "/" + icon_name;

							ImageHolder imageHolder = new ImageHolder();
							if (fileManager.getFileAvail(icon_name, resName)) {
								imageHolder.imgArr = fileManager.getFileByteData(dirandFileName);
								iconView.setImageBitmap(BitmapFactory.decodeByteArray(imageHolder.imgArr, 0,
										imageHolder.imgArr.length));
							} else {
								iconView.setBackgroundColor(Color.BLACK);
							}
						} else {
							if (iconVal != null) {
								iconView.setBackgroundResource(Utility.getresourceId(iconVal, mainActivity));
							} else {
								iconView.setBackgroundColor(Color.BLACK);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void setIconFocusImage(Bitmap bitMap, int pos, boolean resetFlag) {
			try {
				// The file lookup always uses the selected icon. resetFlag only affects the
				// resource fallback.
				String iconVal = selIconArr[pos];
				if (iconVal.indexOf("@") == -1)
					iconVal = iconVal + "@local.res";

				BitmapFactory.Options options = new BitmapFactory.Options();
				// As in setTitle, the first character of the icon name is dropped.
				String icon_name = iconVal.substring(1, iconVal.indexOf("@"));
				String resName = iconVal.substring(iconVal.indexOf("@") + 1, iconVal.indexOf("."));
				String dirandFileName = resName + "/" + icon_name;
				if (fileManager.getFileAvail(icon_name, resName)) {
					byte[] imgArr = fileManager.getFileByteData(dirandFileName);
					ByteArrayInputStream bis = new ByteArrayInputStream(imgArr, 0, imgArr.length);
					Bitmap bgBitMap = Utility.getBitMap(bis, options);
					try {
						iconView.setImageBitmap(bgBitMap);
						bis.close();
					} catch (Exception e) {
					}
				} else {
					if (resetFlag) {
						iconVal = iconArr[pos];
					} else {
						iconVal = selIconArr[pos];
					}
					activityManager.print("iconVal===============    " + iconVal);
					if (iconVal != null) {
						iconView.setBackgroundResource(Utility.getresourceId(iconVal, mainActivity));
					} else {
						iconView.setBackgroundColor(Color.BLACK);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private class MyWebViewClient extends WebViewClient {
		/**
		 * Every link opens in the same WebView. Returning true stops the default handling.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	public class AddStringTask extends AsyncTask<Void, String, Void> {
		String[] total = new String[10000];
		int count = 0;

		@Override
		protected Void doInBackground(Void... item) {
			// Only message 0 is posted to liveHandler here. The refresh happens in onPostExecute,
			// which runs on the UI thread.
			liveHandler.sendEmptyMessage(0);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			liveUpdate();
			liveListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Requests more content from the widget's URL once the list is scrolled to its end.
	 */
	private class EndlessScrollListener implements AbsListView.OnScrollListener {
		private int k;
		private boolean isLoading = false;

		public EndlessScrollListener(int k) {
			this.k = k;
		}

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// The request fires once the last visible row reaches the item count. isLoading blocks
			// further requests while it is set.
			if (!isLoading && firstVisibleItem + visibleItemCount >= totalItemCount) {
				isLoading = true;
				String imgUrl = activityManager.getScreenHolder().widgetHolder[k].getUrl();
				// Widget k must have a URL. Dialog 1 is shown before the HTTP request is started.
				if (imgUrl != null && imgUrl.length() > 0) {
					activityManager.setUrlStr(imgUrl);
					activityManager.getActivity().showDialog(1);
					activityManager.executeHTTPRequest(0);
				}
			}
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	}
}
