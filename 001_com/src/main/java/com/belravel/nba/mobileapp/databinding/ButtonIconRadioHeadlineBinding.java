/*
 * Wraps the radio headline button layout so callers reach its root LinearLayout and five required
 * child views through final fields instead of repeated id lookups. Both inflate overloads build
 * the view tree from R.layout.button_icon_radio_headline and hand its root to bind. bind looks up
 * each child by id and either returns a fully populated binding or throws. Every field is final
 * and set only by the private constructor, so an instance can only come from bind, directly or
 * through inflate.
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

public final class ButtonIconRadioHeadlineBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it holds the view passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView radioButtonBuffer;

  @NonNull
  public final ImageView radioButtonLogo;

  @NonNull
  public final ImageView radioButtonPlay;

  @NonNull
  public final ImageView radioButtonStop;

  @NonNull
  public final RelativeLayout radioTitlebarButton;

  /**
   * Private, so bind is the only place that creates an instance, and it does so only after every
   * child has been found.
   */
  private ButtonIconRadioHeadlineBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView radioButtonBuffer, @NonNull ImageView radioButtonLogo,
      @NonNull ImageView radioButtonPlay, @NonNull ImageView radioButtonStop,
      @NonNull RelativeLayout radioTitlebarButton) {
    this.rootView = rootView;
    this.radioButtonBuffer = radioButtonBuffer;
    this.radioButtonLogo = radioButtonLogo;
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
  public static ButtonIconRadioHeadlineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root takes no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonIconRadioHeadlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from parent without
    // attaching, and makes it return the inflated root rather than parent. That is why bind
    // receives the layout's own root; any attaching is done separately below.
    View root = inflater.inflate(R.layout.button_icon_radio_headline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonIconRadioHeadlineBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.radio_button_buffer;
      ImageView radioButtonBuffer = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonBuffer == null) {
        break missingId;
      }

      id = R.id.radio_button_logo;
      ImageView radioButtonLogo = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonLogo == null) {
        break missingId;
      }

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

      // Throws ClassCastException if the given view is not a LinearLayout; this cast runs only
      // after all five children have been found.
      return new ButtonIconRadioHeadlineBinding((LinearLayout) rootView, radioButtonBuffer,
          radioButtonLogo, radioButtonPlay, radioButtonStop, radioTitlebarButton);
    }
    // Turns the integer id of the first child not found into its full resource name, such as one
    // ending in id/radio_button_play when the play icon is absent, so the message names the view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
