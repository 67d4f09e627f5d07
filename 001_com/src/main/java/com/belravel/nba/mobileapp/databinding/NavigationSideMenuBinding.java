/*
 * Binds the side menu: a FrameLayout root holding one ListView. inflate builds the layout, and
 * bind finds the list by id, throwing with its resource name if it is absent.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class NavigationSideMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView navMenuList;

  private NavigationSideMenuBinding(@NonNull FrameLayout rootView, @NonNull ListView navMenuList) {
    this.rootView = rootView;
    this.navMenuList = navMenuList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationSideMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no container-based layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationSideMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.navigation_side_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationSideMenuBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.nav_menu_list;
      // This binding and the expandable side menu binding look up the same child id but declare
      // different types. Here a plain ListView is required, and since ExpandableListView extends
      // ListView, calling this bind on a view from the expandable layout would also succeed.
      ListView navMenuList = ViewBindings.findChildViewById(rootView, id);
      if (navMenuList == null) {
        break missingId;
      }

      return new NavigationSideMenuBinding((FrameLayout) rootView, navMenuList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
