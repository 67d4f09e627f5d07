/*
 * Binds a three-segment button bar: a LinearLayout root with center, left and right FontButtons,
 * all required. inflate builds R.layout.button_segmented_l_c_r and passes its root to bind. bind
 * checks the three ids in turn and throws on the first one not found.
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

public final class ButtonSegmentedLCRBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontButton buttonSegmentedCenter;

  @NonNull
  public final FontButton buttonSegmentedLeft;

  @NonNull
  public final FontButton buttonSegmentedRight;

  /**
   * The parameter order center, left, right mirrors the lookup order in bind rather than the
   * on-screen order.
   */
  private ButtonSegmentedLCRBinding(@NonNull LinearLayout rootView,
      @NonNull FontButton buttonSegmentedCenter, @NonNull FontButton buttonSegmentedLeft,
      @NonNull FontButton buttonSegmentedRight) {
    this.rootView = rootView;
    this.buttonSegmentedCenter = buttonSegmentedCenter;
    this.buttonSegmentedLeft = buttonSegmentedLeft;
    this.buttonSegmentedRight = buttonSegmentedRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonSegmentedLCRBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonSegmentedLCRBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the layout root; passing parent only supplies its
    // layout params.
    View root = inflater.inflate(R.layout.button_segmented_l_c_r, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonSegmentedLCRBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Center is looked up first, so a layout missing both center and left is reported as missing
      // button_segmented_center.
      id = R.id.button_segmented_center;
      FontButton buttonSegmentedCenter = ViewBindings.findChildViewById(rootView, id);
      if (buttonSegmentedCenter == null) {
        break missingId;
      }

      id = R.id.button_segmented_left;
      FontButton buttonSegmentedLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonSegmentedLeft == null) {
        break missingId;
      }

      id = R.id.button_segmented_right;
      FontButton buttonSegmentedRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonSegmentedRight == null) {
        break missingId;
      }

      // The root cast runs only after all three buttons are found, and throws ClassCastException
      // for a non-LinearLayout root.
      return new ButtonSegmentedLCRBinding((LinearLayout) rootView, buttonSegmentedCenter,
          buttonSegmentedLeft, buttonSegmentedRight);
    }
    // Maps the id of the failed lookup to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
