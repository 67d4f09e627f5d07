/*
 * Binds the full-page button layout, whose root is itself the FontTextView, so there are no
 * children to look up. inflate builds R.layout.button_page_full and passes the root to bind. bind
 * checks for null and casts the root once for each field.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public final class ButtonPageFullBinding implements ViewBinding {
  @NonNull
  private final FontTextView rootView;

  @NonNull
  public final FontTextView buttonFullText;

  private ButtonPageFullBinding(@NonNull FontTextView rootView,
      @NonNull FontTextView buttonFullText) {
    this.rootView = rootView;
    this.buttonFullText = buttonFullText;
  }

  @Override
  @NonNull
  public FontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPageFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonPageFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the FontTextView root itself, which bind casts; a
    // returned parent would fail that cast.
    View root = inflater.inflate(R.layout.button_page_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonPageFullBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-id path, so a null root is the only case reported
    // this way, with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FontTextView throws ClassCastException here.
    FontTextView buttonFullText = (FontTextView) rootView;

    return new ButtonPageFullBinding((FontTextView) rootView, buttonFullText);
  }
}
