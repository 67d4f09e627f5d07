/*
 * Binds the title-bar icon button layout, whose RelativeLayout root holds a single required
 * ImageView. inflate builds the tree from R.layout.button_icon_titlebar and passes it to bind.
 * bind returns a binding only when that icon is found, and otherwise throws with the icon's
 * resource name.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class ButtonIconTitlebarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView viewButtonTitlebarIcon;

  private ButtonIconTitlebarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView viewButtonTitlebarIcon) {
    this.rootView = rootView;
    this.viewButtonTitlebarIcon = viewButtonTitlebarIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonIconTitlebarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonIconTitlebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the new root even when parent is given, which
    // bind requires; parent then only supplies layout params.
    View root = inflater.inflate(R.layout.button_icon_titlebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonIconTitlebarBinding bind(@NonNull View rootView) {
    // Looks up the required child; if it is missing the block is left with its id.
    int id;
    missingId: {
      id = R.id.view_button_titlebar_icon;
      ImageView viewButtonTitlebarIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewButtonTitlebarIcon == null) {
        break missingId;
      }

      // If the root is not a RelativeLayout, this cast throws ClassCastException even though the
      // icon was found.
      return new ButtonIconTitlebarBinding((RelativeLayout) rootView, viewButtonTitlebarIcon);
    }
    // Only one id can reach this point, so the message always names view_button_titlebar_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
