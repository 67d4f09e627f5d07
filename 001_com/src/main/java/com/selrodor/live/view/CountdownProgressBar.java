/*
 * Draws a horizontal progress bar whose tint switches from the normal colour to the expiring
 * colour when progress reaches a timeout. Every setter and each progress change recompute the
 * tint, so the order of calls does not matter.
 */
package com.selrodor.live.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.selrodor.live.R;

/**
 * A horizontal bar of the time used; it turns to the expiring colour once the progress passes the
 * expiring timeout.
 */
public class CountdownProgressBar extends ProgressBar {

    private int mProgressColor;
    private int mExpiringColor;
    /**
     * Integer.MAX_VALUE keeps the normal colour until a timeout is set.
     */
    private int mExpiringTimeout = Integer.MAX_VALUE;

    public CountdownProgressBar(Context context) {
        this(context, null);
    }

    public CountdownProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        mProgressColor = ContextCompat.getColor(context, R.color.trivia_timer_normal);
        mExpiringColor = ContextCompat.getColor(context, R.color.trivia_timer_expiring);
        applyColor();
    }

    public void setProgressColor(int color) {
        mProgressColor = color;
        applyColor();
    }

    public void setTimeExpiringColor(int color) {
        mExpiringColor = color;
        applyColor();
    }

    public void setTimeExpiringTimeout(int timeout) {
        mExpiringTimeout = timeout;
        applyColor();
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        applyColor();
    }

    public void reset() {
        // The timeout is cleared before setProgress, so the zero progress is drawn in the normal
        // colour.
        mExpiringTimeout = Integer.MAX_VALUE;
        setProgress(0);
        setSecondaryProgress(0);
    }

    private void applyColor() {
        // The check is inclusive: with timeout 70, progress 70 shows the expiring colour and 69
        // the normal one.
        int color = getProgress() >= mExpiringTimeout ? mExpiringColor : mProgressColor;
        setProgressTintList(ColorStateList.valueOf(color));
    }
}
