/*
 * Turns a font index into a Typeface and applies it to text views or menu items. The index comes
 * from the cueFont layout attribute or from the caller, and is looked up in a string array
 * resource of family names.
 */
package com.selrodor.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.TextView;

import com.selrodor.live.R;

/**
 * Applies the module's fonts, chosen by index into the cue_font_families array (family names of
 * the system fonts).
 */
public final class FontLoader {

    private FontLoader() {
    }

    public static Typeface getTypeface(Context context, int index) {
        String[] families = context.getResources().getStringArray(R.array.cue_font_families);
        // An index outside the array, including -1, falls back to the default typeface.
        if (index < 0 || index >= families.length) {
            return Typeface.DEFAULT;
        }
        return Typeface.create(families[index], Typeface.NORMAL);
    }

    /**
     * Uses the font the layout gives in cueFont, if any.
     */
    public static void apply(TextView view, AttributeSet attrs) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.TypefaceTextView);
        int index = a.getInt(R.styleable.TypefaceTextView_cueFont, -1);
        // Recycled right after the read; -1 marks an absent attribute, which leaves the view's
        // typeface unchanged.
        a.recycle();
        if (index >= 0) {
            view.setTypeface(getTypeface(view.getContext(), index));
        }
    }

    public static void applyFont(Context context, MenuItem item, int index) {
        if (item.getTitle() == null) {
            return;
        }
        SpannableString title = new SpannableString(item.getTitle());
        // The span covers the whole title.
        title.setSpan(new android.text.style.TypefaceSpan(getTypeface(context, index)), 0,
                title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item.setTitle(title);
    }
}
