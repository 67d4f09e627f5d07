/*
 * A FrameLayout that only carries state for its callers: a SwipeHolder reference and a temporary
 * flag, both set and read through plain accessors, with no change to layout or drawing.
 */
package com.galdador.emkit.plugin.tools.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.galdador.emkit.plugin.holder.SwipeHolder;

public class SwipeFramelayout extends FrameLayout {
    private SwipeHolder swipeHolder;
    private boolean isTemp = false;

    public SwipeFramelayout(Context context) {
        super(context);
    }

    public void setTemp(boolean flag) {
        isTemp = flag;
    }

    public boolean isTemp() {
        return isTemp;
    }

    public void setSwipeHolder(SwipeHolder swipeHolder) {
        this.swipeHolder = swipeHolder;
    }

    public SwipeHolder getSwipeHolder() {
        return swipeHolder;
    }
}
