/*
 * Shows an integer score as its decimal text in a text view, through setScore; both constructors
 * only pass through to the text view.
 */
package com.selrodor.live.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows a score as a number.
 */
public class ScoreView extends AppCompatTextView {

    public ScoreView(Context context) {
        super(context);
    }

    public ScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * String.valueOf writes the number with no grouping or padding, so -1200 shows as "-1200".
     */
    public void setScore(int score) {
        setText(String.valueOf(score));
    }
}
