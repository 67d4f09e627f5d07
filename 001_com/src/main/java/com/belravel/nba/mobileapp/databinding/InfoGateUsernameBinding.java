/*
 * Holds typed references to the views of the info_gate_username layout: a LinearLayout root, an
 * EditText for the username, and two labels, one a plain TextView and one a FontTextView. The
 * inflate overloads build the tree and pass it to bind. bind finds the three children by id and
 * constructs the instance only when all are present. Otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public final class InfoGateUsernameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText inputUsername;

  /**
   * Same object as rootView, stored from the root cast in bind.
   */
  @NonNull
  public final LinearLayout usernameGrouping;

  /**
   * Typed as a plain TextView, unlike the FontTextView title below, matching the type bind assigns
   * from its lookup.
   */
  @NonNull
  public final TextView usernameText;

  @NonNull
  public final FontTextView usernameTitleText;

  private InfoGateUsernameBinding(@NonNull LinearLayout rootView, @NonNull EditText inputUsername,
      @NonNull LinearLayout usernameGrouping, @NonNull TextView usernameText,
      @NonNull FontTextView usernameTitleText) {
    this.rootView = rootView;
    this.inputUsername = inputUsername;
    this.usernameGrouping = usernameGrouping;
    this.usernameText = usernameText;
    this.usernameTitleText = usernameTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoGateUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent gives the root its layout params. When attachToParent is true the root is added here,
   * so parent must be non-null.
   */
  @NonNull
  public static InfoGateUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.info_gate_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoGateUsernameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Order is input_username, the root cast, username_text, then username_title_text. With both
    // text labels missing, the message names username_text. A wrong root type shows up only after
    // input_username is found.
    missingId: {
      id = R.id.input_username;
      EditText inputUsername = ViewBindings.findChildViewById(rootView, id);
      if (inputUsername == null) {
        break missingId;
      }

      LinearLayout usernameGrouping = (LinearLayout) rootView;
      id = R.id.username_text;
      TextView usernameText = ViewBindings.findChildViewById(rootView, id);
      if (usernameText == null) {
        break missingId;
      }

      id = R.id.username_title_text;
      FontTextView usernameTitleText = ViewBindings.findChildViewById(rootView, id);
      if (usernameTitleText == null) {
        break missingId;
      }

      return new InfoGateUsernameBinding((LinearLayout) rootView, inputUsername,
          usernameGrouping, usernameText, usernameTitleText);
    }
    // id still names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
