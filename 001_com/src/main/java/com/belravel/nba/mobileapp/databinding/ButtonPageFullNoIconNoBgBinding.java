/*
 * Binds the page-wide text button without icon or background: a LinearLayout root holding one
 * required FontButton. inflate builds R.layout.button_page_full_no_icon_no_bg and passes its root
 * to bind. bind either finds the button and returns a binding, or throws naming button_text.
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

public final class ButtonPageFullNoIconNoBgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontButton buttonText;

  private ButtonPageFullNoIconNoBgBinding(@NonNull LinearLayout rootView,
      @NonNull FontButton buttonText) {
    this.rootView = rootView;
    this.buttonText = buttonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPageFullNoIconNoBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonPageFullNoIconNoBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's root and not parent; the
    // optional attach happens on the next lines.
    View root = inflater.inflate(R.layout.button_page_full_no_icon_no_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonPageFullNoIconNoBgBinding bind(@NonNull View rootView) {
    // Looks up the required child; if it is missing the block is left with its id.
    int id;
    missingId: {
      id = R.id.button_text;
      // The lookup result is cast to FontButton on assignment, so a differently typed view with
      // this id fails with ClassCastException.
      FontButton buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      // Casting the root to LinearLayout can fail only after the button has been found.
      return new ButtonPageFullNoIconNoBgBinding((LinearLayout) rootView, buttonText);
    }
    // Only button_text can be missing, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
