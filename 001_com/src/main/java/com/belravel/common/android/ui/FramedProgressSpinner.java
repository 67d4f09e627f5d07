/*
 * An ImageView whose background is expected to be an AnimationDrawable. It offers start and stop
 * calls for that frame animation, plus a flag that records whether the animation should be
 * running.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FramedProgressSpinner extends ImageView {
    public static int RESOURCE_ID_ANIMATION_DRAWABLE;
    private AnimationDrawable animation;
    private boolean animating;

    public FramedProgressSpinner(Context context) {
        this(context, null);
    }
    public FramedProgressSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public FramedProgressSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    private void init() {
        animating = false;
        // The background set from layout attributes must be an AnimationDrawable for this cast to
        // succeed. A missing background leaves animation null.
        AnimationDrawable back = (AnimationDrawable) getBackground();
        animation = back;
    }
    /**
     * Loads the resource id as the background and then refreshes animation from it, so the new
     * resource must also be an AnimationDrawable.
     */
    public void setBackground(int resId) {
        setBackgroundResource(resId);
        AnimationDrawable ad = (AnimationDrawable) getBackground();
        animation = ad;
    }
    public void startFrameAnimation() {
        animating = true;
        animation.start();
    }
    public void stopFrameAnimation() {
        animating = false;
        animation.stop();
    }
    /**
     * Only changes the flag, so shouldBeAnimating can report true before startFrameAnimation has
     * run. The caller decides when to start.
     */
    public void setReadyForAnimation(boolean ready) {
        animating= ready;
    }
    public boolean shouldBeAnimating() {
        return animating;
    }
}
