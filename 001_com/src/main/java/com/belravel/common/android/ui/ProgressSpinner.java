/*
 * Starts and stops the spinner through visibility alone; ProgressBar itself runs the indeterminate
 * animation.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * An indeterminate progress wheel that shows while animating and hides when stopped.
 */
public class ProgressSpinner extends ProgressBar {

    public ProgressSpinner(Context context) {
        // Chains to the two-argument constructor, so spinners built in code are indeterminate too.
        this(context, null);
    }

    public ProgressSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void startAnimation() {
        setVisibility(View.VISIBLE);
    }

    public void stopAnimation() {
        // GONE rather than INVISIBLE, so a stopped spinner takes no layout space.
        setVisibility(View.GONE);
    }
}
