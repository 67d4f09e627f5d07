/*
 * Wraps a side menu divider row: a LinearLayout root holding one FontTextView header label. Both
 * inflate overloads end in bind, which finds that label by id and throws with the id's resource
 * name if it is absent.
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

public final class NavigationSideMenuDividerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public and final: callers read and change the label view through this reference, but the
   * reference itself is fixed at construction.
   */
  @NonNull
  public final FontTextView navMenuListHeaderLabel;

  private NavigationSideMenuDividerBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView navMenuListHeaderLabel) {
    this.rootView = rootView;
    this.navMenuListHeaderLabel = navMenuListHeaderLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationSideMenuDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationSideMenuDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.navigation_side_menu_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationSideMenuDividerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.nav_menu_list_header_label;
      // findChildViewById searches the root's descendants, not the root itself, so the label id
      // must be on a child of the LinearLayout rather than on the root.
      FontTextView navMenuListHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (navMenuListHeaderLabel == null) {
        break missingId;
      }

      return new NavigationSideMenuDividerBinding((LinearLayout) rootView, navMenuListHeaderLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
