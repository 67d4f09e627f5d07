/*
 * Shows one dot view per page and colours the dots from mActive. setIndicators rebuilds the dots
 * and setActive recolours them; both end in refresh, which gives every child a new oval drawable.
 */
package com.selrodor.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selrodor.live.R;

/**
 * A row of page dots; the active one is drawn in the accent colour.
 */
public class IndicatorView extends LinearLayout {

    /**
     * Index of the highlighted dot; it survives setIndicators, and an index outside the children
     * highlights none.
     */
    private int mActive;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
        // The dot count comes from the indicatorCount attribute, with none by default.
        int count = a.getInt(R.styleable.IndicatorView_indicatorCount, 0);
        a.recycle();
        setIndicators(count);
    }

    public void setIndicators(int count) {
        // Old dots are removed first, so the view holds exactly count dots, or none when count is
        // zero or less.
        removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.cue_indicator_size);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            // Half the dot size on each side leaves a gap of one dot size between neighbours.
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        refresh();
    }

    public void setActive(int index) {
        mActive = index;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(ContextCompat.getColor(getContext(),
                    i == mActive ? R.color.cue_indicator_active : R.color.cue_indicator_inactive));
            getChildAt(i).setBackground(dot);
        }
    }
}
