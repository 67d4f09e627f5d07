/*
 * Binds the shot chart spinner layout, whose root is a single FontTextView and which has no child
 * views. Both inflate overloads end in bind, which rejects null, casts the root and wraps it.
 * getRoot is then the only way to reach the view.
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

public final class SettingsSpinnerShotChartBinding implements ViewBinding {
  @NonNull
  private final FontTextView rootView;

  private SettingsSpinnerShotChartBinding(@NonNull FontTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsSpinnerShotChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsSpinnerShotChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the FontTextView is returned directly; adding it to parent is a
    // separate, optional step.
    View root = inflater.inflate(R.layout.settings_spinner_shot_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsSpinnerShotChartBinding bind(@NonNull View rootView) {
    // Rejects a null root with the message rootView before the cast is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ClassCastException results if the root is any view other than a FontTextView.
    return new SettingsSpinnerShotChartBinding((FontTextView) rootView);
  }
}
