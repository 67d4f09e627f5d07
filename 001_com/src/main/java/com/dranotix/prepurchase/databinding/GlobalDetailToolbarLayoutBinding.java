/*
 * Binds global_detail_toolbar_layout, whose whole tree is a single TextView, so the binding has no
 * child lookups and cannot fail for a missing ID.
 */
package com.dranotix.prepurchase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranotix.prepurchase.R;

public final class GlobalDetailToolbarLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same TextView as rootView; the layout has no children, so the title field and the root are one
   * view.
   */
  @NonNull
  public final TextView toolbarTitle;

  private GlobalDetailToolbarLayoutBinding(@NonNull TextView rootView,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static GlobalDetailToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GlobalDetailToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.global_detail_toolbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GlobalDetailToolbarLayoutBinding bind(@NonNull View rootView) {
    // With no child lookup to fail, this explicit check is the only null guard; a non-null root of
    // another type fails at the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView toolbarTitle = (TextView) rootView;

    return new GlobalDetailToolbarLayoutBinding(toolbarTitle, toolbarTitle);
  }
}
