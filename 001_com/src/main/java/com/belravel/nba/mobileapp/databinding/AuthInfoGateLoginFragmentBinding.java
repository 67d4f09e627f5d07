/*
 * Gives typed access to the views of the auth_info_gate_login_fragment layout: two text inputs,
 * three web views, a background image, four text views and an included alert layout. inflate
 * builds the tree and calls bind, which looks up each id in turn and passes the results to the
 * private constructor. bind does not store the alert view as it is: it wraps it in a
 * PopoverAlertViewBinding, so callers reach its inner views through that nested binding. A missing
 * id stops bind with a NullPointerException naming the first one absent.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class AuthInfoGateLoginFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding for the included alert layout, built by PopoverAlertViewBinding.bind from the
   * view found at alert_view.
   */
  @NonNull
  public final PopoverAlertViewBinding alertView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final WebView footerWebview;

  @NonNull
  public final TextView forgotPasswd;

  @NonNull
  public final WebView headerWebview;

  @NonNull
  public final EditText inputEmail;

  @NonNull
  public final EditText inputPasswd;

  @NonNull
  public final TextView loginButton;

  @NonNull
  public final TextView registerButton;

  @NonNull
  public final TextView tAndC;

  @NonNull
  public final WebView tAndCWebview;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private AuthInfoGateLoginFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull PopoverAlertViewBinding alertView, @NonNull ImageView backgroundImage,
      @NonNull WebView footerWebview, @NonNull TextView forgotPasswd, @NonNull WebView headerWebview,
      @NonNull EditText inputEmail, @NonNull EditText inputPasswd, @NonNull TextView loginButton,
      @NonNull TextView registerButton, @NonNull TextView tAndC, @NonNull WebView tAndCWebview) {
    this.rootView = rootView;
    this.alertView = alertView;
    this.backgroundImage = backgroundImage;
    this.footerWebview = footerWebview;
    this.forgotPasswd = forgotPasswd;
    this.headerWebview = headerWebview;
    this.inputEmail = inputEmail;
    this.inputPasswd = inputPasswd;
    this.loginButton = loginButton;
    this.registerButton = registerButton;
    this.tAndC = tAndC;
    this.tAndCWebview = tAndCWebview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthInfoGateLoginFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthInfoGateLoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root is returned rather than the parent; with
    // attachToParent true and a null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.auth_info_gate_login_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthInfoGateLoginFragmentBinding bind(@NonNull View rootView) {
    // On the first missing required view, breaks out with its id to report it.
    int id;
    missingId: {
      id = R.id.alert_view;
      // Fetched as a plain View because only the nested binding needs its type; it is checked for
      // null before it is wrapped.
      View alertView = ViewBindings.findChildViewById(rootView, id);
      if (alertView == null) {
        break missingId;
      }
      // Built before the remaining lookups, so this nested bind runs even when a later id turns
      // out to be missing and the whole call then throws.
      PopoverAlertViewBinding binding_alertView = PopoverAlertViewBinding.bind(alertView);

      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.footer_webview;
      WebView footerWebview = ViewBindings.findChildViewById(rootView, id);
      if (footerWebview == null) {
        break missingId;
      }

      id = R.id.forgot_passwd;
      TextView forgotPasswd = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswd == null) {
        break missingId;
      }

      id = R.id.header_webview;
      WebView headerWebview = ViewBindings.findChildViewById(rootView, id);
      if (headerWebview == null) {
        break missingId;
      }

      id = R.id.input_email;
      EditText inputEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
        break missingId;
      }

      id = R.id.input_passwd;
      EditText inputPasswd = ViewBindings.findChildViewById(rootView, id);
      if (inputPasswd == null) {
        break missingId;
      }

      id = R.id.login_button;
      TextView loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.register_button;
      TextView registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.t_and_c;
      TextView tAndC = ViewBindings.findChildViewById(rootView, id);
      if (tAndC == null) {
        break missingId;
      }

      // Last in the fixed lookup order, so this id is reported only when every earlier view was
      // found.
      id = R.id.t_and_c_webview;
      WebView tAndCWebview = ViewBindings.findChildViewById(rootView, id);
      if (tAndCWebview == null) {
        break missingId;
      }

      // The root cast needs the layout's top element to be a FrameLayout, or a ClassCastException
      // is thrown here.
      return new AuthInfoGateLoginFragmentBinding((FrameLayout) rootView, binding_alertView,
          backgroundImage, footerWebview, forgotPasswd, headerWebview, inputEmail, inputPasswd,
          loginButton, registerButton, tAndC, tAndCWebview);
    }
    // id still holds the value from the failed step; for example, input_passwd if the email field
    // was found but the password field was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
