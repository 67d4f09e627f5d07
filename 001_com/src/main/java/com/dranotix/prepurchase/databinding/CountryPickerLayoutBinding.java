/*
 * Binds the country_picker_layout tree: a ConstraintLayout root holding a country selector image,
 * a toolbar title and an included pointer badge. bind resolves the selector, then the badge
 * container, which it hands to PointerBadgeBinding.bind to get a nested binding, then the title. A
 * missing view in this layout or in the nested one ends in a NullPointerException naming that ID.
 */
package com.dranotix.prepurchase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotix.prepurchase.R;

public final class CountryPickerLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCountrySelector;

  /**
   * Holds the root ConstraintLayout itself, not a separate child; bind passes the same cast view
   * for this field and rootView.
   */
  @NonNull
  public final ConstraintLayout layout_2;

  /**
   * Nested binding for the included badge, so its inner views are reached through pointerLayout
   * rather than through fields on this class.
   */
  @NonNull
  public final PointerBadgeBinding pointerLayout;

  @NonNull
  public final TextView toolbarTitle;

  private CountryPickerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCountrySelector, @NonNull ConstraintLayout layout_2,
      @NonNull PointerBadgeBinding pointerLayout, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.ivCountrySelector = ivCountrySelector;
    this.layout_2 = layout_2;
    this.pointerLayout = pointerLayout;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryPickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryPickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.country_picker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryPickerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_country_selector;
      ImageView ivCountrySelector = ViewBindings.findChildViewById(rootView, id);
      if (ivCountrySelector == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a ConstraintLayout fails here only
      // after iv_country_selector was found.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.pointer_layout;
      View pointerLayout = ViewBindings.findChildViewById(rootView, id);
      if (pointerLayout == null) {
        break missingId;
      }
      // Runs before the title lookup, so a badge missing its own children throws from
      // PointerBadgeBinding.bind even when toolbar_title is also absent.
      PointerBadgeBinding binding_pointerLayout = PointerBadgeBinding.bind(pointerLayout);

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new CountryPickerLayoutBinding((ConstraintLayout) rootView, ivCountrySelector, layout,
          binding_pointerLayout, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
