/*
 * Binds the expandable side menu: a FrameLayout root holding one ExpandableListView under the same
 * child id as the plain side menu's list. inflate builds the layout, and bind resolves that list,
 * throwing with the id's resource name if no child has that id.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class NavigationSideMenuExpandableBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ExpandableListView navMenuList;

  private NavigationSideMenuExpandableBinding(@NonNull FrameLayout rootView,
      @NonNull ExpandableListView navMenuList) {
    this.rootView = rootView;
    this.navMenuList = navMenuList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationSideMenuExpandableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationSideMenuExpandableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.navigation_side_menu_expandable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationSideMenuExpandableBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.nav_menu_list;
      // Unlike the plain side menu binding, this lookup needs an ExpandableListView. A plain
      // ListView under this id is found but fails the cast on assignment with a
      // ClassCastException, not the missing-view NullPointerException.
      ExpandableListView navMenuList = ViewBindings.findChildViewById(rootView, id);
      if (navMenuList == null) {
        break missingId;
      }

      // The binding holds the same root it was given, so getRoot returns the view passed to bind
      // or the one created by inflate.
      return new NavigationSideMenuExpandableBinding((FrameLayout) rootView, navMenuList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
