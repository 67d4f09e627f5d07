/*
 * Binds the shot chart variant of a spinner item, a layout made of one FontTextView. bind assigns
 * that one view to both rootView and fanzoneRowDescription, so the two fields are aliases. No
 * child lookup can fail, so the only checks are for null and for the view's type.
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

public final class SettingsSpinnerItemShotChartBinding implements ViewBinding {
  @NonNull
  private final FontTextView rootView;

  /**
   * An alias of rootView rather than a separate child view.
   */
  @NonNull
  public final FontTextView fanzoneRowDescription;

  private SettingsSpinnerItemShotChartBinding(@NonNull FontTextView rootView,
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
  public static SettingsSpinnerItemShotChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsSpinnerItemShotChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The same inflate path as the other bindings, using the shot chart item layout; the parent
    // supplies layout params only.
    View root = inflater.inflate(R.layout.settings_spinner_item_shot_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsSpinnerItemShotChartBinding bind(@NonNull View rootView) {
    // There are no lookups, so this is the only null failure bind can raise.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fixes the root's type; a layout whose root is not a FontTextView fails here.
    FontTextView fanzoneRowDescription = (FontTextView) rootView;

    return new SettingsSpinnerItemShotChartBinding((FontTextView) rootView,
        fanzoneRowDescription);
  }
}
