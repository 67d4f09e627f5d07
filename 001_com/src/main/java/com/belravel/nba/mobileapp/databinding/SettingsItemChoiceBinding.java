/*
 * Holds the label and spinner of a settings row that offers a choice, both found under a
 * LinearLayout root. Inflation goes through inflate, which hands the fresh view to bind. bind
 * looks up the label first, then the spinner, and stops at the first one missing. The fields are
 * final, so a binding always refers to the views it was built from.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public final class SettingsItemChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView settingLabel;

  @NonNull
  public final Spinner settingSpinner;

  /**
   * Private so that instances come only from bind, after each view has been checked for null.
   */
  private SettingsItemChoiceBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView settingLabel, @NonNull Spinner settingSpinner) {
    this.rootView = rootView;
    this.settingLabel = settingLabel;
    this.settingSpinner = settingSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsItemChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsItemChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the returned view is the row itself and bind
    // can treat it as the root.
    View root = inflater.inflate(R.layout.settings_item_choice, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsItemChoiceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookup order decides the error: if both views are missing, only setting_label is named,
      // because the first break ends the search.
      id = R.id.setting_label;
      FontTextView settingLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingLabel == null) {
        break missingId;
      }

      // id is reassigned before this lookup so that a failure here reports setting_spinner instead
      // of the label.
      id = R.id.setting_spinner;
      Spinner settingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (settingSpinner == null) {
        break missingId;
      }

      return new SettingsItemChoiceBinding((LinearLayout) rootView, settingLabel, settingSpinner);
    }
    // Only a break reaches this line, and id then names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
