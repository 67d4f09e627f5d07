/*
 * Binds the popover alert layout without reflection: bind checks that all three required TextViews
 * exist under the given root and wraps them together with it, or fails and names the first one
 * missing.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

/**
 * Binds R.layout.popover_alert_view: a LinearLayout root with a title, a message and a dismiss
 * button.
 */
public final class PopoverAlertViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertButton;

  @NonNull
  public final TextView alertMessage;

  @NonNull
  public final TextView alertTitle;

  private PopoverAlertViewBinding(@NonNull LinearLayout rootView, @NonNull TextView alertButton,
      @NonNull TextView alertMessage, @NonNull TextView alertTitle) {
    this.rootView = rootView;
    this.alertButton = alertButton;
    this.alertMessage = alertMessage;
    this.alertTitle = alertTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopoverAlertViewBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.alert_button;
      TextView alertButton = ViewBindings.findChildViewById(rootView, id);
      if (alertButton == null) {
        break missingId;
      }

      id = R.id.alert_message;
      TextView alertMessage = ViewBindings.findChildViewById(rootView, id);
      if (alertMessage == null) {
        break missingId;
      }

      id = R.id.alert_title;
      TextView alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

      // The root is cast without a check; a root that is not a LinearLayout throws
      // ClassCastException.
      return new PopoverAlertViewBinding((LinearLayout) rootView, alertButton, alertMessage,
          alertTitle);
    }
    // Example: with alert_message absent, the message ends in its full resource name, in the form
    // package:id/alert_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
