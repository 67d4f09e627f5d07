/*
 * Picks the primary font once, at construction, from the typeface the XML attributes produced;
 * FontButton shares this logic.
 */
package com.belravel.common.android.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.belravel.common.android.util.FontService;

/**
 * A TextView in the app's primary font (FontService), bold when its text style is bold.
 */
public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(this);
    }

    static void applyFont(android.widget.TextView view) {
        // Boldness comes from the typeface that super's constructor set, so
        // android:textStyle="bold" selects primaryBold.
        boolean bold = view.getTypeface() != null && view.getTypeface().isBold();
        Typeface font = bold ? FontService.primaryBold() : FontService.primaryRegular();
        // A null font from FontService leaves the system typeface in place.
        if (font != null) view.setTypeface(font);
    }
}
