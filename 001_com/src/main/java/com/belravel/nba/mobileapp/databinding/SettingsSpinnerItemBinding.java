/*
 * Binds a spinner item layout that is a single FontTextView. The same view is stored both as the
 * root and as fanzoneRowDescription, so text set through the field shows in the view returned by
 * getRoot. No id lookups happen; bind only checks for null and casts.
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

public final class SettingsSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final FontTextView rootView;

  /**
   * Always the same object as rootView, since bind assigns both from one cast.
   */
  @NonNull
  public final FontTextView fanzoneRowDescription;

  private SettingsSpinnerItemBinding(@NonNull FontTextView rootView,
      @NonNull FontTextView fanzoneRowDescription) {
    this.rootView = rootView;
    this.fanzoneRowDescription = fanzoneRowDescription;
  }

  @Override
  @NonNull
  public FontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the text view itself is what bind receives.
    View root = inflater.inflate(R.layout.settings_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsSpinnerItemBinding bind(@NonNull View rootView) {
    // Guards the casts below, which would otherwise pass null through without complaint.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as the description view; a root of another type throws ClassCastException
    // here, before any binding is built.
    FontTextView fanzoneRowDescription = (FontTextView) rootView;

    return new SettingsSpinnerItemBinding((FontTextView) rootView, fanzoneRowDescription);
  }
}
