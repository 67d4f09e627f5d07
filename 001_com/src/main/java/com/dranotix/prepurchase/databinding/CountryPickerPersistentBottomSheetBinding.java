/*
 * Binds the country_picker_persistent_bottom_sheet layout, whose ConstraintLayout root is itself
 * the sheet, to typed fields for its title, subtitle, picker image and a plain rectangle view. The
 * inflate overloads build the tree from the layout resource and pass the root to bind. bind casts
 * the root once, then resolves the four children in turn and throws on the first absent ID, so
 * callers either receive a fully populated binding or none.
 */
package com.dranotix.prepurchase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotix.prepurchase.R;

public final class CountryPickerPersistentBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same instance as rootView: bind stores the root cast once under both names, so changes made
   * through either affect the one view.
   */
  @NonNull
  public final ConstraintLayout bottomSheet;

  /**
   * Typed as AppCompatTextView, so the view declared under country_switcher_sub must be that class
   * or a subclass; a plain TextView there would fail the implicit cast in bind.
   */
  @NonNull
  public final AppCompatTextView countrySwitcherSub;

  @NonNull
  public final AppCompatTextView countrySwitcherTitle;

  @NonNull
  public final ImageView ivCountryPicker;

  @NonNull
  public final View rectangle9;

  private CountryPickerPersistentBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomSheet, @NonNull AppCompatTextView countrySwitcherSub,
      @NonNull AppCompatTextView countrySwitcherTitle, @NonNull ImageView ivCountryPicker,
      @NonNull View rectangle9) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.countrySwitcherSub = countrySwitcherSub;
    this.countrySwitcherTitle = countrySwitcherTitle;
    this.ivCountryPicker = ivCountryPicker;
    this.rectangle9 = rectangle9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryPickerPersistentBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryPickerPersistentBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater use the parent's layout params for the
    // root; attachment then happens separately below when requested.
    View root = inflater.inflate(R.layout.country_picker_persistent_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryPickerPersistentBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes first, so a root of the wrong type fails with ClassCastException before any
      // child is looked up.
      ConstraintLayout bottomSheet = (ConstraintLayout) rootView;

      id = R.id.country_switcher_sub;
      AppCompatTextView countrySwitcherSub = ViewBindings.findChildViewById(rootView, id);
      if (countrySwitcherSub == null) {
        break missingId;
      }

      id = R.id.country_switcher_title;
      AppCompatTextView countrySwitcherTitle = ViewBindings.findChildViewById(rootView, id);
      if (countrySwitcherTitle == null) {
        break missingId;
      }

      id = R.id.iv_country_picker;
      ImageView ivCountryPicker = ViewBindings.findChildViewById(rootView, id);
      if (ivCountryPicker == null) {
        break missingId;
      }

      // Last lookup; when several children are missing, the message names the earliest in this
      // sequence, starting with country_switcher_sub.
      id = R.id.rectangle_9;
      View rectangle9 = ViewBindings.findChildViewById(rootView, id);
      if (rectangle9 == null) {
        break missingId;
      }

      return new CountryPickerPersistentBottomSheetBinding((ConstraintLayout) rootView, bottomSheet,
          countrySwitcherSub, countrySwitcherTitle, ivCountryPicker, rectangle9);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
