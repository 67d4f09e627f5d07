/*
 * Each setter looks the id up under a parent with findViewById. Its type check also skips a view
 * of the wrong kind, so a row layout without a field needs no special case.
 */
package com.belravel.common.android.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Fills the views of a row or screen by id; an id the view does not hold is skipped.
 */
public class ViewFormatter {

    public void formatTextView(View parent, int id, String text) {
        View view = parent.findViewById(id);
        // instanceof is false for null, so this one check covers both a missing id and a view that
        // is not a TextView.
        if (view instanceof TextView) ((TextView) view).setText(text);
    }

    public void formatImageView(View parent, int id, Bitmap bitmap) {
        View view = parent.findViewById(id);
        if (view instanceof ImageView) formatImageView((ImageView) view, bitmap);
    }

    public void formatImageView(ImageView imageView, Bitmap bitmap) {
        if (imageView != null) imageView.setImageBitmap(bitmap);
    }

    public void setViewVisibility(View parent, int id, int visibility) {
        // Unlike the text and image setters, this applies to any view type, since every View has a
        // visibility.
        View view = parent.findViewById(id);
        if (view != null) view.setVisibility(visibility);
    }

    public void setViewVisibility(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }
}
