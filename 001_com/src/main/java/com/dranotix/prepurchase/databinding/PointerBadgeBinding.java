/*
 * Binds pointer_badge: a ConstraintLayout root holding a badge text and a background view. Besides
 * being inflated alone, it is bound onto an existing view by CountryPickerLayoutBinding.bind, so
 * its checks also run whenever that parent layout is bound.
 */
package com.dranotix.prepurchase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotix.prepurchase.R;

public final class PointerBadgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Alias of the root rather than a child; bind stores the same ConstraintLayout in both fields.
   */
  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final TextView tvBadgeText;

  @NonNull
  public final View vBadgeBackground;

  private PointerBadgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomSheet, @NonNull TextView tvBadgeText,
      @NonNull View vBadgeBackground) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.tvBadgeText = tvBadgeText;
    this.vBadgeBackground = vBadgeBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PointerBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PointerBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pointer_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointerBadgeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before the lookups, so a root of the wrong type fails with
      // ClassCastException ahead of any missing-ID check.
      ConstraintLayout bottomSheet = (ConstraintLayout) rootView;

      id = R.id.tv_badge_text;
      TextView tvBadgeText = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeText == null) {
        break missingId;
      }

      id = R.id.v_badge_background;
      View vBadgeBackground = ViewBindings.findChildViewById(rootView, id);
      if (vBadgeBackground == null) {
        break missingId;
      }

      return new PointerBadgeBinding((ConstraintLayout) rootView, bottomSheet, tvBadgeText,
          vBadgeBackground);
    }
    // The name is resolved from the root's own Resources; id is tv_badge_text or
    // v_badge_background, whichever lookup broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
