package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.utils.Utility;

/**
 * The frame animation shown while a recording runs: the frames are the drawables named after the
 * item's icon followed by 1, 2, 3... (the icon itself when there are none). When the recording
 * ends, goFurtherScreen stops it and goes on to the next screen.
 */
public class FrameAnimation {
	public static CustomAnimation animation;
	/** True while the animation should keep running. */
	public static boolean stopAnimFlag = false;
	private ActivityManager activityManager;

	public View getAnimationView(Activity activity, ActivityManager activityManager, WidgetHolder widgetHolder, boolean loop) {
		this.activityManager = activityManager;
		ImageView view = new ImageView(activity);
		animation = new CustomAnimation(loop, activity);
		String icon = ActivityManager.replaceIconName(widgetHolder.getIcon());
		for (int i = 1;; i++) {
			int id = Utility.getresourceId(icon + i, activity);
			if (id == 0) {
				break;
			}
			animation.addFrame(activity.getResources().getDrawable(id), 100);
		}
		if (animation.getNumberOfFrames() == 0) {
			int id = Utility.getresourceId(icon, activity);
			if (id != 0) {
				animation.addFrame(activity.getResources().getDrawable(id), 100);
			}
		}
		animation.setOneShot(!loop);
		view.setImageDrawable(animation);
		stopAnimFlag = true;
		animation.start();
		return view;
	}

	public void goFurtherScreen() {
		stopAnimFlag = false;
		if (animation != null) {
			animation.stop();
		}
		if (activityManager != null) {
			activityManager.goToNextScreen();
		}
	}
}
