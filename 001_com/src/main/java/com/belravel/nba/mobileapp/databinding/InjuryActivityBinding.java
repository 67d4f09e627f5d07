/*
 * Wraps the injury_activity layout, whose root is a single FrameLayout exposed through both
 * getRoot and the injuryFrame field. inflate builds it from the layout resource, and bind
 * null-checks and casts the root without looking up any children.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belravel.nba.mobileapp.R;

public final class InjuryActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout injuryFrame;

  private InjuryActivityBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout injuryFrame) {
    this.rootView = rootView;
    this.injuryFrame = injuryFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InjuryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params. When attachToParent is true the root is added here, so
   * parent must not be null then.
   */
  @NonNull
  public static InjuryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.injury_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InjuryActivityBinding bind(@NonNull View rootView) {
    // No child lookups follow, so this is the only validation. A null root fails with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as the root; a root that is not a FrameLayout throws ClassCastException here.
    FrameLayout injuryFrame = (FrameLayout) rootView;

    return new InjuryActivityBinding((FrameLayout) rootView, injuryFrame);
  }
}
