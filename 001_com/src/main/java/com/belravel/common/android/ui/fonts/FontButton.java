/*
 * Applies FontTextView's font choice by calling its package-private applyFont, only after the
 * superclass has read the XML text style.
 */
package com.belravel.common.android.ui.fonts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A Button in the app's primary font (FontService).
 */
public class FontButton extends AppCompatButton {

    public FontButton(Context context) {
        this(context, null);
    }

    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontTextView.applyFont(this);
    }
}
