/*
 * Binds the icon-less item box button layout: a RelativeLayout root holding one required
 * FontButton label. inflate builds R.layout.button_item_box_no_icon and passes its root to bind.
 * bind returns a binding when the label is found, and otherwise throws naming
 * button_item_box_text.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.nba.mobileapp.R;

public final class ButtonItemBoxNoIconBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontButton buttonItemBoxText;

  private ButtonItemBoxNoIconBinding(@NonNull RelativeLayout rootView,
      @NonNull FontButton buttonItemBoxText) {
    this.rootView = rootView;
    this.buttonItemBoxText = buttonItemBoxText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonItemBoxNoIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonItemBoxNoIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is false here even when the caller asks to attach, so the inflater returns
    // the layout root; parent.addView below performs the attach.
    View root = inflater.inflate(R.layout.button_item_box_no_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonItemBoxNoIconBinding bind(@NonNull View rootView) {
    // Looks up the required child; if it is missing the block is left with its id.
    int id;
    missingId: {
      id = R.id.button_item_box_text;
      // Assigning to FontButton casts the lookup result, so a view of another type under this id
      // throws ClassCastException.
      FontButton buttonItemBoxText = ViewBindings.findChildViewById(rootView, id);
      if (buttonItemBoxText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; anything else fails this cast after the label lookup
      // has succeeded.
      return new ButtonItemBoxNoIconBinding((RelativeLayout) rootView, buttonItemBoxText);
    }
    // Only the label id can reach here, so every exception from this method names that one view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
