/*
 * A ViewSwitcher that shows generated menu pages one at a time and advances to the next on a fixed
 * timer. getView positions and sizes the switcher from the widget properties, picks the transition
 * animations, builds one RelativeLayout page per DownloadItem and starts a Timer. The Timer calls
 * callNextView on its own thread. That method advances currentView and posts runnable to the UI
 * thread to switch the visible child. stopTimer ends the cycle.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.holder.LayoutHolder;
import com.galdador.emkit.plugin.holder.ScreenHolder;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.utils.GridMenuDownloader;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TickerWidget extends ViewSwitcher {

	private Activity mainActivity;
	private ActivityManager activityManager;
	private Context context;
	private ScreenHolder screenHolder;
	/**
	 * The item count from getNoofitems(); callNextView wraps currentView at this value.
	 */
	private int length;
	private int x_pos = 0;
	private int y_pos = 0;
	private int width = 0;
	private int height = 0;
	private int currentView = 0;
	private Timer timer;

	public TickerWidget(Activity mainActivity, ActivityManager activityManager, ScreenHolder screenHolder) {
		super(mainActivity);
		this.mainActivity = mainActivity;
		this.activityManager = activityManager;
		this.screenHolder = screenHolder;
		context = mainActivity;
	}

	public View getView(final WidgetHolder widgetHolder) {
		Animation in, out = null;
		int timer = 0;
		RelativeLayout dynamicLayout = new RelativeLayout(context);
		length = widgetHolder.getNoofitems();
		if (widgetHolder.getProperties() != null) {
			x_pos = widgetHolder.getWp().getX();
			y_pos = widgetHolder.getWp().getY();
			width = widgetHolder.getWp().getWidth();
			height = widgetHolder.getWp().getHeight();
		}

		// The switcher sits inside a wrapper whose padding places it at the configured x/y, with
		// the configured width and height.
		dynamicLayout.setPadding(x_pos, y_pos, 0, 0);
		dynamicLayout.addView(this, width, height);
		// Menu type 1 uses only the pump_top entry animation, so the old page has no exit
		// animation. Other types slide in from the left and out to the right.
		if (widgetHolder.getWp().getMenuType() == 1) {
			in = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.pump_top);
		} else {
			in = android.view.animation.AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
			out = android.view.animation.AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right);
		}
		// The animation length is getInputMaxSize() seconds, or 1 second when that is 0. For
		// example, a value of 2 gives 2000 ms for both animations.
		if (widgetHolder.getWp().getInputMaxSize() != 0) {
			timer = widgetHolder.getWp().getInputMaxSize();
		} else
			timer = 1;
		in.setDuration(timer * 1000);
		setInAnimation(in);
		if (out != null) {
			out.setDuration(timer * 1000);
			setOutAnimation(out);
		}
		LayoutHolder layoutHolder = this.activityManager.getAppDetails().layoutHolder;

		final DynamicWidgetHolder dynamicWidgetHolder = GridMenuWidget.generateDynamicWidgets(widgetHolder,
				layoutHolder, false, null, false, mainActivity, this.activityManager, null, this.screenHolder);
		ArrayList<DownloadItem> list = dynamicWidgetHolder.list;
		GridMenuDownloader imageDownloader = dynamicWidgetHolder.imageDownloader;

		// Each DownloadItem becomes one child page holding every widget in its holders array,
		// built by MenuWidget.buildUI. The item itself is kept as the page tag.
		for (int i = 0, length = list.size(); i < length; i++) {
			DownloadItem item = list.get(i);
			WidgetHolder[] holders = item.holders;
			RelativeLayout content = new RelativeLayout(context);
			content.setTag(item);
			content.setPadding(2, 0, 2, 0);
			content.layout(0, 0, 0, 0);
			int noOfWidget = holders.length;
			int maxHeight = 0;
			for (int j = 0; j < noOfWidget; j++) {
				MenuWidget.buildUI(holders[j], content, mainActivity, this.activityManager, imageDownloader, 0, null);
				maxHeight = Math.max(maxHeight, holders[j].getWp().getY() + holders[j].getWp().getHeight());
			}
			this.addView(content);
		}
		setDisplayedChild(currentView);
		// The page interval is getInputMode() seconds, defaulting to 3. The first switch fires
		// after one interval and then repeats; for example, 5 gives a switch every 5000 ms.
		int timer1 = 3;
		if (widgetHolder.getWp().getInputMode() != 0) {
			timer1 = widgetHolder.getWp().getInputMode();
		}
		this.timer = new Timer();
		ShowNextRunnable showNextRunnable = new ShowNextRunnable();
		this.timer.schedule(showNextRunnable, timer1 * 1000, timer1 * 1000);

		return dynamicLayout;

	}

	class ShowNextRunnable extends TimerTask {
		@Override
		public void run() {
			callNextView();
		}
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			setDisplayedChild(currentView);
		}
	};

	/**
	 * Runs on the Timer thread, so it only updates the index and leaves setDisplayedChild to the
	 * UI thread through runnable. With length 3 the index goes 0, 1, 2, 0.
	 */
	private void callNextView() {
		currentView++;
		if (currentView < 0) {
			currentView = length - 1;
		} else if (currentView >= length) {
			currentView = 0;
		}
		mainActivity.runOnUiThread(runnable);
	}

	/**
	 * Cancelling the Timer stops further page switches. Without it, the Timer thread keeps posting
	 * switches after the view is gone.
	 */
	public void stopTimer() {
		if (timer != null)
			timer.cancel();
	}
}
