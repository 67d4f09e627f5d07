package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.utils.Utility;

/**
 * The frame animation shown while a page records sound. Its frames are the icons of the item's
 * children (or the item's own icon); the first animprop field is the time of a frame in ms.
 * When the recording ends, goFurtherScreen shows the item's next page.
 */
public class FrameAnimation {

	public static CustomAnimation animation = null;
	/** Cleared when the user leaves an animated page, so the animation does not go on. */
	public static boolean stopAnimFlag = false;

	private ActivityManager activityManager = null;
	private WidgetHolder widgetHolder = null;

	public View getAnimationView(Activity activity, ActivityManager activityManager, WidgetHolder widgetHolder,
			boolean repeat) {
		this.activityManager = activityManager;
		this.widgetHolder = widgetHolder;
		ImageView view = new ImageView(activity);
		view.setPadding(widgetHolder.getWp().getX(), widgetHolder.getWp().getY(), 0, 0);
		animation = new CustomAnimation(repeat, activity);
		animation.setOneShot(!repeat);
		int frameTime = 200;
		if (widgetHolder.getAnimprop() != null && widgetHolder.getAnimprop().length() > 0) {
			frameTime = Math.max(Utility.getIntVal(Utility.tokenize(widgetHolder.getAnimprop() + "|", "|")[0]), 1);
		}
		int count = widgetHolder.menuHolder == null ? 0 : widgetHolder.menuHolder.length;
		for (int i = 0; i < Math.max(count, 1); i++) {
			String icon = count == 0 ? widgetHolder.getIcon() : widgetHolder.menuHolder[i].getIcon();
			int id = Utility.getresourceId(ActivityManager.replaceIconName(icon), activity);
			if (id != 0) {
				animation.addFrame(activity.getResources().getDrawable(id), frameTime);
			}
		}
		view.setImageDrawable(animation);
		stopAnimFlag = true;
		animation.start();
		return view;
	}

	public void goFurtherScreen() {
		if (animation != null) {
			animation.stop();
		}
		if (stopAnimFlag && widgetHolder != null && widgetHolder.getSubsid() != 0) {
			activityManager.buildScreen(widgetHolder.getSubsid(), null, null);
		}
		stopAnimFlag = false;
	}
}
