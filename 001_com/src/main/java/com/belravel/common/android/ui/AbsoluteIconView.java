package com.belravel.common.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame on which icons are placed at absolute positions, such as shots on a court.
 */
public class AbsoluteIconView extends FrameLayout {

    public AbsoluteIconView(Context context) {
        super(context);
    }

    public AbsoluteIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
