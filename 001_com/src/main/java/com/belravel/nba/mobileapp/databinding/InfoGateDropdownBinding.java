/*
 * Holds typed references to the views of the info_gate_dropdown layout: a LinearLayout root, a
 * FontTextView label and an EditText field. The inflate overloads build the tree from the layout
 * resource, then bind finds both children by id before constructing the instance. If either child
 * is absent, bind stops and throws a NullPointerException that names the missing id.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public final class InfoGateDropdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView; bind does not look it up separately.
   */
  @NonNull
  public final LinearLayout dropdownGrouping;

  @NonNull
  public final FontTextView dropdownText;

  @NonNull
  public final EditText infoGateDropdown;

  private InfoGateDropdownBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dropdownGrouping, @NonNull FontTextView dropdownText,
      @NonNull EditText infoGateDropdown) {
    this.rootView = rootView;
    this.dropdownGrouping = dropdownGrouping;
    this.dropdownText = dropdownText;
    this.infoGateDropdown = infoGateDropdown;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoGateDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params for inflation only. When attachToParent is true the root is
   * added to parent here, which needs a non-null parent.
   */
  @NonNull
  public static InfoGateDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.info_gate_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoGateDropdownBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // dropdown_text is checked before info_gate_dropdown, so when both are missing the message
    // names dropdown_text. The cast above runs first, so a root of another type fails with
    // ClassCastException before any id check.
    missingId: {
      LinearLayout dropdownGrouping = (LinearLayout) rootView;
      id = R.id.dropdown_text;
      FontTextView dropdownText = ViewBindings.findChildViewById(rootView, id);
      if (dropdownText == null) {
        break missingId;
      }

      id = R.id.info_gate_dropdown;
      EditText infoGateDropdown = ViewBindings.findChildViewById(rootView, id);
      if (infoGateDropdown == null) {
        break missingId;
      }

      return new InfoGateDropdownBinding((LinearLayout) rootView, dropdownGrouping, dropdownText,
          infoGateDropdown);
    }
    // Reached only through a break; id then holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
