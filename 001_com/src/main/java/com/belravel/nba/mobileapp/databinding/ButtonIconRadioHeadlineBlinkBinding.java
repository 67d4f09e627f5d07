/*
 * Binds the blinking variant of the radio headline button, exposing its root LinearLayout plus
 * play, stop and title-bar views as final fields. inflate builds the tree from
 * R.layout.button_icon_radio_headline_blink and passes its root to bind. bind either finds all
 * three children or throws naming the first one absent.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class ButtonIconRadioHeadlineBlinkBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView radioButtonPlay;

  @NonNull
  public final ImageView radioButtonStop;

  @NonNull
  public final RelativeLayout radioTitlebarButton;

  /**
   * Only bind calls this, after confirming all three children exist.
   */
  private ButtonIconRadioHeadlineBlinkBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView radioButtonPlay, @NonNull ImageView radioButtonStop,
      @NonNull RelativeLayout radioTitlebarButton) {
    this.rootView = rootView;
    this.radioButtonPlay = radioButtonPlay;
    this.radioButtonStop = radioButtonStop;
    this.radioTitlebarButton = radioTitlebarButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonIconRadioHeadlineBlinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonIconRadioHeadlineBlinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching, so root is the layout itself and not
    // parent; attaching, when requested, follows as a separate step.
    View root = inflater.inflate(R.layout.button_icon_radio_headline_blink, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonIconRadioHeadlineBlinkBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Play is checked first, so if play and stop are both missing, the exception names play.
      id = R.id.radio_button_play;
      ImageView radioButtonPlay = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonPlay == null) {
        break missingId;
      }

      id = R.id.radio_button_stop;
      ImageView radioButtonStop = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonStop == null) {
        break missingId;
      }

      id = R.id.radio_titlebar_button;
      RelativeLayout radioTitlebarButton = ViewBindings.findChildViewById(rootView, id);
      if (radioTitlebarButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, after all lookups
      // have succeeded.
      return new ButtonIconRadioHeadlineBlinkBinding((LinearLayout) rootView, radioButtonPlay,
          radioButtonStop, radioTitlebarButton);
    }
    // Builds the message from the resource name of the id left in place when the block was exited.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
