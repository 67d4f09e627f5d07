/*
 * Wraps one inflated settings row whose root is a LinearLayout and exposes its single label view.
 * Callers either inflate the layout through one of the two inflate overloads, which both end in
 * bind, or call bind on a view they already hold. bind resolves the label by id and builds the
 * immutable holder.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public final class SettingsItemButtonFullBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once in bind, so a non-null value means the layout held a FontTextView under the
   * setting_label id.
   */
  @NonNull
  public final FontTextView settingLabel;

  private SettingsItemButtonFullBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView settingLabel) {
    this.rootView = rootView;
    this.settingLabel = settingLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsItemButtonFullBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false returns a detached row that has no layout params taken from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsItemButtonFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for parent while
    // still returning the inflated row rather than the parent, so bind sees the layout's own root;
    // attaching is then done by hand.
    View root = inflater.inflate(R.layout.settings_item_button_full, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsItemButtonFullBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.setting_label;
      FontTextView settingLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingLabel == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new SettingsItemButtonFullBinding((LinearLayout) rootView, settingLabel);
    }
    // Reached only through the break, with id still holding the lookup that returned null, so the
    // message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
