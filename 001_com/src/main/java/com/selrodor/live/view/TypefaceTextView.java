/*
 * A text view that passes its XML attributes to FontLoader.apply when built from a layout; the
 * context-only constructor passes null, so nothing is applied there.
 */
package com.selrodor.live.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TypefaceTextView extends androidx.appcompat.widget.AppCompatTextView {

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(attrs);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(attrs);
    }

    public TypefaceTextView(Context context) {
        super(context);
        applyTypeface(null);
    }

    private void applyTypeface(AttributeSet attrs) {
        if (attrs != null) {
            FontLoader.apply(this, attrs);
        }
    }
}
