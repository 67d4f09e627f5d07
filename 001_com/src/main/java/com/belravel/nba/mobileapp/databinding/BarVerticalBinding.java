/*
 * Wraps the bar_vertical layout with the same ids and field names as the horizontal bar binding: a
 * LinearLayout root, an inner LinearLayout at linear_bar and a TextView at tv_bar. inflate builds
 * the tree and calls bind, which resolves both children. If either is missing, bind throws a
 * NullPointerException naming the first one.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class BarVerticalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child LinearLayout found by id in bind, held separately from the root.
   */
  @NonNull
  public final LinearLayout linearBar;

  @NonNull
  public final TextView tvBar;

  private BarVerticalBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout linearBar,
      @NonNull TextView tvBar) {
    this.rootView = rootView;
    this.linearBar = linearBar;
    this.tvBar = tvBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root is returned; addView attaches it only when asked, and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.bar_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarVerticalBinding bind(@NonNull View rootView) {
    // On the first missing required view, breaks out with its id to report it.
    int id;
    missingId: {
      // Checked before tv_bar, so when both are absent this id is the one reported.
      id = R.id.linear_bar;
      LinearLayout linearBar = ViewBindings.findChildViewById(rootView, id);
      if (linearBar == null) {
        break missingId;
      }

      id = R.id.tv_bar;
      TextView tvBar = ViewBindings.findChildViewById(rootView, id);
      if (tvBar == null) {
        break missingId;
      }

      // Throws a ClassCastException here unless the layout's top element is a LinearLayout.
      return new BarVerticalBinding((LinearLayout) rootView, linearBar, tvBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
