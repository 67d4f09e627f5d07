package com.galdador.emkit.plugin.widget.pageadapter;

import android.view.View;
import android.view.animation.Animation;

/**
 * At the end of the first half of a flip, hides the face that was shown and shows the other.
 */
public class DisplayNextView implements Animation.AnimationListener {
	private final boolean firstImage;
	private final View first;
	private final View second;

	public DisplayNextView(boolean firstImage, View first, View second) {
		this.firstImage = firstImage;
		this.first = first;
		this.second = second;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		first.setVisibility(firstImage ? View.GONE : View.VISIBLE);
		second.setVisibility(firstImage ? View.VISIBLE : View.GONE);
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
