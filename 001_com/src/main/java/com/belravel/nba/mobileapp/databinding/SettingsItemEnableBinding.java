/*
 * Binds a settings row that shows a label and two checkboxes, one under the disabled id and one
 * under the enabled id, all inside a LinearLayout root. bind checks the disabled checkbox, then
 * the enabled one, then the label, and throws naming the first id not found. Otherwise it returns
 * a binding whose final fields keep those three views. Both inflate overloads funnel into bind, so
 * every caller gets the same checks.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public final class SettingsItemEnableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A separate CheckBox from settingEnabledCheckbox; this class reads and sets neither one's
   * checked state.
   */
  @NonNull
  public final CheckBox settingDisabledCheckbox;

  @NonNull
  public final CheckBox settingEnabledCheckbox;

  @NonNull
  public final FontTextView settingLabel;

  private SettingsItemEnableBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox settingDisabledCheckbox, @NonNull CheckBox settingEnabledCheckbox,
      @NonNull FontTextView settingLabel) {
    this.rootView = rootView;
    this.settingDisabledCheckbox = settingDisabledCheckbox;
    this.settingEnabledCheckbox = settingEnabledCheckbox;
    this.settingLabel = settingLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsItemEnableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsItemEnableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached so that bind receives the row's root; attaching, when asked
    // for, follows as a separate step.
    View root = inflater.inflate(R.layout.settings_item_enable, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsItemEnableBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The three lookups run in this order; with two views absent, the earlier one in this order
      // is the one reported.
      id = R.id.setting_disabled_checkbox;
      CheckBox settingDisabledCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (settingDisabledCheckbox == null) {
        break missingId;
      }

      id = R.id.setting_enabled_checkbox;
      CheckBox settingEnabledCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (settingEnabledCheckbox == null) {
        break missingId;
      }

      id = R.id.setting_label;
      FontTextView settingLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingLabel == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all three lookups, so a root of the wrong type fails
      // only once every child has been found.
      return new SettingsItemEnableBinding((LinearLayout) rootView, settingDisabledCheckbox,
          settingEnabledCheckbox, settingLabel);
    }
    // id holds the failed lookup here; for example, if only the label is missing, both checkbox
    // lookups pass and the message names setting_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
