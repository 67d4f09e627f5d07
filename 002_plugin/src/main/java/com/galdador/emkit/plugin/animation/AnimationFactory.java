/*
 * Sets two 250 ms scale animations on the animator's out and in slots, then calls showNext, so one
 * flip lasts 500 ms.
 */
package com.galdador.emkit.plugin.animation;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ViewAnimator;

/**
 * Flips a ViewAnimator to its next child: the shown child narrows to nothing, then the next one
 * widens from nothing.
 */
public class AnimationFactory {
	public enum FlipDirection {
		LEFT_RIGHT, RIGHT_LEFT
	}

	public static void flipTransition(ViewAnimator viewAnimator, FlipDirection dir, boolean first) {
		// With no animator or fewer than two children there is nothing to flip to, so it returns
		// without changes.
		if (viewAnimator == null || viewAnimator.getChildCount() < 2) {
			return;
		}
		long half = 250;
		float pivot = dir == FlipDirection.LEFT_RIGHT ? 0.5f : 0.5f;
		// X scales from 1 to 0 about the view's horizontal center while Y stays 1, so the child
		// narrows to a vertical line.
		Animation out = new ScaleAnimation(1f, 0f, 1f, 1f, Animation.RELATIVE_TO_SELF, pivot, Animation.RELATIVE_TO_SELF, 0.5f);
		out.setDuration(half);
		out.setInterpolator(new AccelerateDecelerateInterpolator());
		Animation in = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, pivot, Animation.RELATIVE_TO_SELF, 0.5f);
		in.setDuration(half);
		// Delaying the in half by 250 ms lets the new child grow only after the old one has
		// vanished.
		in.setStartOffset(half);
		in.setInterpolator(new AccelerateDecelerateInterpolator());
		viewAnimator.setOutAnimation(out);
		viewAnimator.setInAnimation(in);
		viewAnimator.showNext();
	}
}
