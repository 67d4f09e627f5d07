/*
 * Holds typed references to the views of the info_gate_raw_text layout: a LinearLayout root, a
 * FontTextView label and an EditText for free text. The inflate overloads build the tree from the
 * layout resource and hand it to bind. bind looks up both children by id and constructs the
 * instance only when both are found; otherwise it throws a NullPointerException naming the first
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

public final class InfoGateRawTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText inputMisc;

  /**
   * Same object as rootView; bind stores the cast root under both fields.
   */
  @NonNull
  public final LinearLayout openEndedGrouping;

  @NonNull
  public final FontTextView openEndedText;

  private InfoGateRawTextBinding(@NonNull LinearLayout rootView, @NonNull EditText inputMisc,
      @NonNull LinearLayout openEndedGrouping, @NonNull FontTextView openEndedText) {
    this.rootView = rootView;
    this.inputMisc = inputMisc;
    this.openEndedGrouping = openEndedGrouping;
    this.openEndedText = openEndedText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoGateRawTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used for layout params only. When attachToParent is true the root is added to it
   * here, so parent must be non-null.
   */
  @NonNull
  public static InfoGateRawTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.info_gate_raw_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoGateRawTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // input_misc is checked before the root cast and open_ended_text after it. A missing
    // input_misc is therefore reported even for a root of the wrong type. If both ids are missing,
    // the message names input_misc.
    missingId: {
      id = R.id.input_misc;
      EditText inputMisc = ViewBindings.findChildViewById(rootView, id);
      if (inputMisc == null) {
        break missingId;
      }

      LinearLayout openEndedGrouping = (LinearLayout) rootView;
      id = R.id.open_ended_text;
      FontTextView openEndedText = ViewBindings.findChildViewById(rootView, id);
      if (openEndedText == null) {
        break missingId;
      }

      return new InfoGateRawTextBinding((LinearLayout) rootView, inputMisc, openEndedGrouping,
          openEndedText);
    }
    // getResourceName gives the full package:type/name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
