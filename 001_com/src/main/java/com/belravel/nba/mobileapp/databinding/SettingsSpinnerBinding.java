/*
 * Binds a layout whose whole content is a single FontTextView, with no child views to look up.
 * bind only checks for null and casts, so the returned binding exposes nothing beyond getRoot.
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

public final class SettingsSpinnerBinding implements ViewBinding {
  @NonNull
  private final FontTextView rootView;

  private SettingsSpinnerBinding(@NonNull FontTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the FontTextView itself is returned and handed to bind.
    View root = inflater.inflate(R.layout.settings_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsSpinnerBinding bind(@NonNull View rootView) {
    // An explicit check, since bind does no id lookups that would fail first; a null root is
    // reported as a NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a FontTextView.
    return new SettingsSpinnerBinding((FontTextView) rootView);
  }
}
