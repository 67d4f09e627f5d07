/*
 * Wraps the info_gate_profile_pic layout, whose root is itself a CircleImageView. bind has no
 * children to look up. It null-checks the root and exposes the same object through both getRoot
 * and the profileImage field.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belravel.nba.mobileapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class InfoGateProfilePicBinding implements ViewBinding {
  @NonNull
  private final CircleImageView rootView;

  @NonNull
  public final CircleImageView profileImage;

  private InfoGateProfilePicBinding(@NonNull CircleImageView rootView,
      @NonNull CircleImageView profileImage) {
    this.rootView = rootView;
    this.profileImage = profileImage;
  }

  @Override
  @NonNull
  public CircleImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoGateProfilePicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation. When attachToParent is true the root is
   * added here, which requires a non-null parent.
   */
  @NonNull
  public static InfoGateProfilePicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.info_gate_profile_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoGateProfilePicBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only check bind makes. A null root raises
    // NullPointerException with the message rootView rather than a missing-id message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    CircleImageView profileImage = (CircleImageView) rootView;

    return new InfoGateProfilePicBinding((CircleImageView) rootView, profileImage);
  }
}
