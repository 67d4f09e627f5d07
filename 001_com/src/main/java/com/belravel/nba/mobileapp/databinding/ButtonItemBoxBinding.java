/*
 * Binds the item box button layout: a LinearLayout root with an icon ImageView and a FontButton
 * label, both required. inflate turns R.layout.button_item_box into a view tree and hands its root
 * to bind. bind looks up the icon, then the label, and throws naming the first one it cannot find.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.nba.mobileapp.R;

public final class ButtonItemBoxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonItemBoxIcon;

  @NonNull
  public final FontButton buttonItemBoxText;

  /**
   * Reachable only from bind, so both child fields are never null in a constructed binding.
   */
  private ButtonItemBoxBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView buttonItemBoxIcon, @NonNull FontButton buttonItemBoxText) {
    this.rootView = rootView;
    this.buttonItemBoxIcon = buttonItemBoxIcon;
    this.buttonItemBoxText = buttonItemBoxText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonItemBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonItemBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the layout's root, not parent, so bind gets the view
    // it expects; parent only supplies layout params.
    View root = inflater.inflate(R.layout.button_item_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonItemBoxBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.button_item_box_icon;
      // The icon is looked up first, so when icon and label are both absent the message names
      // button_item_box_icon.
      ImageView buttonItemBoxIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonItemBoxIcon == null) {
        break missingId;
      }

      id = R.id.button_item_box_text;
      // The generic lookup result is cast to FontButton at this assignment, so a view with this id
      // of another type throws ClassCastException rather than taking the missing-id path.
      FontButton buttonItemBoxText = ViewBindings.findChildViewById(rootView, id);
      if (buttonItemBoxText == null) {
        break missingId;
      }

      return new ButtonItemBoxBinding((LinearLayout) rootView, buttonItemBoxIcon, buttonItemBoxText);
    }
    // Resolves the numeric id of the missing child to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
