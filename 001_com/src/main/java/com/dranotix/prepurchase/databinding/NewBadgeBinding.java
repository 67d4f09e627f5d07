/*
 * Binds new_badge, a layout made of one AppCompatTextView, exposing that view both as the root and
 * as tvNew.
 */
package com.dranotix.prepurchase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.dranotix.prepurchase.R;

public final class NewBadgeBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView tvNew;

  private NewBadgeBinding(@NonNull AppCompatTextView rootView, @NonNull AppCompatTextView tvNew) {
    this.rootView = rootView;
    this.tvNew = tvNew;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewBadgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Each call creates a fresh view, so each binding returned from inflate wraps its own
    // TextView; only bind reuses an existing view.
    View root = inflater.inflate(R.layout.new_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewBadgeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the root to be an AppCompatTextView or a subclass; a plain TextView root
    // would throw ClassCastException here.
    AppCompatTextView tvNew = (AppCompatTextView) rootView;

    return new NewBadgeBinding(tvNew, tvNew);
  }
}
