/*
 * Binds a four-segment button bar whose LinearLayout root holds four required FontButtons. Their
 * names describe left, left-center, right-center and right positions. inflate builds
 * R.layout.button_segmented_l_c_c_r and hands its root to bind. bind looks the four buttons up in
 * a fixed order and returns a binding only when all exist, otherwise throwing with the first
 * missing id.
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

import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.nba.mobileapp.R;

public final class ButtonSegmentedLCCRBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontButton buttonSegmentedLeft;

  @NonNull
  public final FontButton buttonSegmentedLeftCenter;

  @NonNull
  public final FontButton buttonSegmentedRight;

  @NonNull
  public final FontButton buttonSegmentedRightCenter;

  /**
   * Constructor parameters follow the lookup order in bind (left, left-center, right,
   * right-center), not the left-to-right order the names describe, so callers of this constructor
   * must keep that order.
   */
  private ButtonSegmentedLCCRBinding(@NonNull LinearLayout rootView,
      @NonNull FontButton buttonSegmentedLeft, @NonNull FontButton buttonSegmentedLeftCenter,
      @NonNull FontButton buttonSegmentedRight,
      @NonNull FontButton buttonSegmentedRightCenter) {
    this.rootView = rootView;
    this.buttonSegmentedLeft = buttonSegmentedLeft;
    this.buttonSegmentedLeftCenter = buttonSegmentedLeftCenter;
    this.buttonSegmentedRight = buttonSegmentedRight;
    this.buttonSegmentedRightCenter = buttonSegmentedRightCenter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonSegmentedLCCRBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonSegmentedLCCRBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind gets the inflated root itself, while parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.button_segmented_l_c_c_r, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonSegmentedLCCRBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Lookup order decides which id is reported: if both left-center and right are missing, the
      // exception names button_segmented_left_center, because it is checked first.
      id = R.id.button_segmented_left;
      FontButton buttonSegmentedLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonSegmentedLeft == null) {
        break missingId;
      }

      id = R.id.button_segmented_left_center;
      FontButton buttonSegmentedLeftCenter = ViewBindings.findChildViewById(rootView, id);
      if (buttonSegmentedLeftCenter == null) {
        break missingId;
      }

      // Right is checked before right-center, so a layout missing both is reported as missing
      // button_segmented_right.
      id = R.id.button_segmented_right;
      FontButton buttonSegmentedRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonSegmentedRight == null) {
        break missingId;
      }

      id = R.id.button_segmented_right_center;
      FontButton buttonSegmentedRightCenter = ViewBindings.findChildViewById(rootView, id);
      if (buttonSegmentedRightCenter == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws ClassCastException here, after all four
      // buttons were found.
      return new ButtonSegmentedLCCRBinding((LinearLayout) rootView, buttonSegmentedLeft,
          buttonSegmentedLeftCenter, buttonSegmentedRight, buttonSegmentedRightCenter);
    }
    // id still holds the value assigned just before the failed lookup, so the resource name
    // matches the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
