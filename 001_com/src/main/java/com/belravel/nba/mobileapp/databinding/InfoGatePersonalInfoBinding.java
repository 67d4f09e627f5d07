/*
 * Holds typed references to the views of the info_gate_personal_info layout: a LinearLayout root,
 * a FontTextView label and an EditText for gender. The inflate overloads build the tree from the
 * layout resource and pass it to bind. bind looks up both children by id and constructs the
 * instance only when both are present. Otherwise it throws a NullPointerException naming the first
 * missing id.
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

public final class InfoGatePersonalInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText inputGender;

  /**
   * Same object as rootView; bind casts the root once and stores it under both fields.
   */
  @NonNull
  public final LinearLayout personalInfoGrouping;

  @NonNull
  public final FontTextView personalText;

  private InfoGatePersonalInfoBinding(@NonNull LinearLayout rootView, @NonNull EditText inputGender,
      @NonNull LinearLayout personalInfoGrouping, @NonNull FontTextView personalText) {
    this.rootView = rootView;
    this.inputGender = inputGender;
    this.personalInfoGrouping = personalInfoGrouping;
    this.personalText = personalText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoGatePersonalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used for layout params during inflation. When attachToParent is true, the root is
   * added here, so parent must not be null then.
   */
  @NonNull
  public static InfoGatePersonalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.info_gate_personal_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoGatePersonalInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // input_gender is looked up before the root is cast. A missing gender field is reported even
    // when the root is not a LinearLayout; with the field present, such a root throws
    // ClassCastException at the cast.
    missingId: {
      id = R.id.input_gender;
      EditText inputGender = ViewBindings.findChildViewById(rootView, id);
      if (inputGender == null) {
        break missingId;
      }

      LinearLayout personalInfoGrouping = (LinearLayout) rootView;
      id = R.id.personal_text;
      FontTextView personalText = ViewBindings.findChildViewById(rootView, id);
      if (personalText == null) {
        break missingId;
      }

      return new InfoGatePersonalInfoBinding((LinearLayout) rootView, inputGender,
          personalInfoGrouping, personalText);
    }
    // id holds the lookup that returned null, expanded to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
