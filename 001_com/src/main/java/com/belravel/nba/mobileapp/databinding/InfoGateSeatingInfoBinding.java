/*
 * Holds typed references to the views of the info_gate_seating_info layout: a LinearLayout root, a
 * FontTextView label and three EditText fields for row, seat and section. The inflate overloads
 * build the tree from the layout resource and pass it to bind. bind looks up all four children by
 * id and constructs the instance only when every one is found. The first absent id triggers a
 * NullPointerException naming it.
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

public final class InfoGateSeatingInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText inputRow;

  @NonNull
  public final EditText inputSeat;

  @NonNull
  public final EditText inputSection;

  /**
   * Same object as rootView; bind casts the root to LinearLayout and stores it here as well.
   */
  @NonNull
  public final LinearLayout seatInfoGrouping;

  @NonNull
  public final FontTextView seatingText;

  private InfoGateSeatingInfoBinding(@NonNull LinearLayout rootView, @NonNull EditText inputRow,
      @NonNull EditText inputSeat, @NonNull EditText inputSection,
      @NonNull LinearLayout seatInfoGrouping, @NonNull FontTextView seatingText) {
    this.rootView = rootView;
    this.inputRow = inputRow;
    this.inputSeat = inputSeat;
    this.inputSection = inputSection;
    this.seatInfoGrouping = seatInfoGrouping;
    this.seatingText = seatingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoGateSeatingInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params during inflation. With attachToParent true, the root is added
   * here, so parent must not be null.
   */
  @NonNull
  public static InfoGateSeatingInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.info_gate_seating_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoGateSeatingInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups go row, seat, section, then the root cast, then seating_text. If only input_seat and
    // seating_text are missing, the break at input_seat ends the search, so the message names
    // input_seat. A root that is not a LinearLayout is reported only after the three fields are
    // found.
    missingId: {
      id = R.id.input_row;
      EditText inputRow = ViewBindings.findChildViewById(rootView, id);
      if (inputRow == null) {
        break missingId;
      }

      id = R.id.input_seat;
      EditText inputSeat = ViewBindings.findChildViewById(rootView, id);
      if (inputSeat == null) {
        break missingId;
      }

      id = R.id.input_section;
      EditText inputSection = ViewBindings.findChildViewById(rootView, id);
      if (inputSection == null) {
        break missingId;
      }

      LinearLayout seatInfoGrouping = (LinearLayout) rootView;
      id = R.id.seating_text;
      FontTextView seatingText = ViewBindings.findChildViewById(rootView, id);
      if (seatingText == null) {
        break missingId;
      }

      return new InfoGateSeatingInfoBinding((LinearLayout) rootView, inputRow, inputSeat,
          inputSection, seatInfoGrouping, seatingText);
    }
    // id holds the single lookup that failed; later views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
