/*
 * Binds the auth_info_gate_register_account_fragment layout to typed fields: five text inputs, a
 * checkbox with its label, three web views, a header, buttons and an included alert layout.
 * inflate creates the tree and passes it to bind, which resolves sixteen ids in a fixed order.
 * bind also wraps the alert view in a nested PopoverAlertViewBinding. bind calls the private
 * constructor only after every lookup succeeds, so no field is null on a built instance. The first
 * id that cannot be found ends bind with a NullPointerException carrying that id's resource name.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public final class AuthInfoGateRegisterAccountFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding over the included alert layout rather than the raw view, built in bind from the
   * view at alert_view.
   */
  @NonNull
  public final PopoverAlertViewBinding alertView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final FontTextView cardHeader;

  /**
   * The checkbox and its label text sit under two separate ids, and bind requires both.
   */
  @NonNull
  public final CheckBox chkbxEmailOptin;

  @NonNull
  public final TextView chkbxEmailOptinText;

  @NonNull
  public final WebView footerWebview;

  @NonNull
  public final WebView headerWebview;

  @NonNull
  public final EditText inputEmail;

  @NonNull
  public final EditText inputFName;

  @NonNull
  public final EditText inputLName;

  @NonNull
  public final EditText inputPasswd;

  @NonNull
  public final EditText inputRePasswd;

  @NonNull
  public final TextView registerButton;

  @NonNull
  public final TextView signinButton;

  @NonNull
  public final TextView tAndC;

  @NonNull
  public final WebView tAndCWebview;

  /**
   * Only bind calls this, once all sixteen views have been found.
   */
  private AuthInfoGateRegisterAccountFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull PopoverAlertViewBinding alertView, @NonNull ImageView backgroundImage,
      @NonNull FontTextView cardHeader, @NonNull CheckBox chkbxEmailOptin,
      @NonNull TextView chkbxEmailOptinText, @NonNull WebView footerWebview,
      @NonNull WebView headerWebview, @NonNull EditText inputEmail, @NonNull EditText inputFName,
      @NonNull EditText inputLName, @NonNull EditText inputPasswd, @NonNull EditText inputRePasswd,
      @NonNull TextView registerButton, @NonNull TextView signinButton, @NonNull TextView tAndC,
      @NonNull WebView tAndCWebview) {
    this.rootView = rootView;
    this.alertView = alertView;
    this.backgroundImage = backgroundImage;
    this.cardHeader = cardHeader;
    this.chkbxEmailOptin = chkbxEmailOptin;
    this.chkbxEmailOptinText = chkbxEmailOptinText;
    this.footerWebview = footerWebview;
    this.headerWebview = headerWebview;
    this.inputEmail = inputEmail;
    this.inputFName = inputFName;
    this.inputLName = inputLName;
    this.inputPasswd = inputPasswd;
    this.inputRePasswd = inputRePasswd;
    this.registerButton = registerButton;
    this.signinButton = signinButton;
    this.tAndC = tAndC;
    this.tAndCWebview = tAndCWebview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthInfoGateRegisterAccountFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent and false, the tree is built detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthInfoGateRegisterAccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the root itself is returned; attaching is left to
    // addView, which throws a NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.auth_info_gate_register_account_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthInfoGateRegisterAccountFragmentBinding bind(@NonNull View rootView) {
    // On the first missing required view, breaks out with its id to report it.
    int id;
    missingId: {
      id = R.id.alert_view;
      // Looked up as a plain View because only the nested binding below needs its concrete type.
      View alertView = ViewBindings.findChildViewById(rootView, id);
      if (alertView == null) {
        break missingId;
      }
      // Runs before the later lookups, so the nested bind happens even if a later id is missing
      // and this call then throws.
      PopoverAlertViewBinding binding_alertView = PopoverAlertViewBinding.bind(alertView);

      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.card_header;
      FontTextView cardHeader = ViewBindings.findChildViewById(rootView, id);
      if (cardHeader == null) {
        break missingId;
      }

      id = R.id.chkbx_email_optin;
      CheckBox chkbxEmailOptin = ViewBindings.findChildViewById(rootView, id);
      if (chkbxEmailOptin == null) {
        break missingId;
      }

      id = R.id.chkbx_email_optin_text;
      TextView chkbxEmailOptinText = ViewBindings.findChildViewById(rootView, id);
      if (chkbxEmailOptinText == null) {
        break missingId;
      }

      id = R.id.footer_webview;
      WebView footerWebview = ViewBindings.findChildViewById(rootView, id);
      if (footerWebview == null) {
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

      // Resource ids are case-sensitive, so these mixed-case names must match the layout's
      // declarations exactly for the lookups to succeed.
      id = R.id.input_fName;
      EditText inputFName = ViewBindings.findChildViewById(rootView, id);
      if (inputFName == null) {
        break missingId;
      }

      id = R.id.input_LName;
      EditText inputLName = ViewBindings.findChildViewById(rootView, id);
      if (inputLName == null) {
        break missingId;
      }

      id = R.id.input_passwd;
      EditText inputPasswd = ViewBindings.findChildViewById(rootView, id);
      if (inputPasswd == null) {
        break missingId;
      }

      id = R.id.input_rePasswd;
      EditText inputRePasswd = ViewBindings.findChildViewById(rootView, id);
      if (inputRePasswd == null) {
        break missingId;
      }

      id = R.id.register_button;
      TextView registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.signin_button;
      TextView signinButton = ViewBindings.findChildViewById(rootView, id);
      if (signinButton == null) {
        break missingId;
      }

      id = R.id.t_and_c;
      TextView tAndC = ViewBindings.findChildViewById(rootView, id);
      if (tAndC == null) {
        break missingId;
      }

      id = R.id.t_and_c_webview;
      WebView tAndCWebview = ViewBindings.findChildViewById(rootView, id);
      if (tAndCWebview == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws a ClassCastException if the root
      // is not a FrameLayout.
      return new AuthInfoGateRegisterAccountFragmentBinding((FrameLayout) rootView, binding_alertView,
          backgroundImage, cardHeader, chkbxEmailOptin, chkbxEmailOptinText, footerWebview,
          headerWebview, inputEmail, inputFName, inputLName, inputPasswd, inputRePasswd,
          registerButton, signinButton, tAndC, tAndCWebview);
    }
    // id holds the value from the failed step; if every view up to input_LName was found but
    // input_passwd was not, the message names input_passwd.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
