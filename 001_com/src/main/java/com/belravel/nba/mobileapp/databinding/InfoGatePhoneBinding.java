/*
 * Holds typed references to the views of the info_gate_phone layout: a LinearLayout root, a
 * FontTextView label and an EditText for the phone number. The inflate overloads build the tree
 * and pass it to bind. bind finds both children by id and constructs the instance only when both
 * exist; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public final class InfoGatePhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText inputPhone;

  /**
   * Same object as rootView, taken from the root cast in bind rather than from an id lookup.
   */
  @NonNull
  public final LinearLayout phoneGrouping;

  @NonNull
  public final FontTextView phoneText;

  private InfoGatePhoneBinding(@NonNull LinearLayout rootView, @NonNull EditText inputPhone,
      @NonNull LinearLayout phoneGrouping, @NonNull FontTextView phoneText) {
    this.rootView = rootView;
    this.inputPhone = inputPhone;
    this.phoneGrouping = phoneGrouping;
    this.phoneText = phoneText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoGatePhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent gives the root its layout params. When attachToParent is true the root is added here,
   * and a null parent would make addView throw.
   */
  @NonNull
  public static InfoGatePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.info_gate_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoGatePhoneBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // input_phone is checked first, then the root is cast, then phone_text is checked. If both ids
    // are missing, the message names input_phone.
    missingId: {
      id = R.id.input_phone;
      EditText inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      LinearLayout phoneGrouping = (LinearLayout) rootView;
      id = R.id.phone_text;
      FontTextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      return new InfoGatePhoneBinding((LinearLayout) rootView, inputPhone, phoneGrouping,
          phoneText);
    }
    // Reached only through a break, with id still set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
