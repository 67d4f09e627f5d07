/*
 * Holds typed references to the views of the info_gate_date layout: a LinearLayout root, a
 * FontTextView label and three EditText fields for day, month and year. The inflate overloads
 * build the view tree from the layout resource and pass it to bind. bind finds each required child
 * by id and constructs the instance only when every child is present; otherwise it throws a
 * NullPointerException naming the missing id.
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

public final class InfoGateDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind casts the root to LinearLayout and stores it under both
   * fields.
   */
  @NonNull
  public final LinearLayout birthdateGrouping;

  @NonNull
  public final FontTextView birthdayText;

  @NonNull
  public final EditText inputDay;

  @NonNull
  public final EditText inputMonth;

  @NonNull
  public final EditText inputYear;

  private InfoGateDateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout birthdateGrouping, @NonNull FontTextView birthdayText,
      @NonNull EditText inputDay, @NonNull EditText inputMonth, @NonNull EditText inputYear) {
    this.rootView = rootView;
    this.birthdateGrouping = birthdateGrouping;
    this.birthdayText = birthdayText;
    this.inputDay = inputDay;
    this.inputMonth = inputMonth;
    this.inputYear = inputYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoGateDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to inflate only to supply layout params. The root is added by hand when
   * attachToParent is true, so parent must be non-null in that case or addView throws
   * NullPointerException.
   */
  @NonNull
  public static InfoGateDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.info_gate_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoGateDateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order, and each break leaves id at the first absent view. If
    // input_day and input_year are both missing, the message names input_day only. The root cast
    // comes before any lookup, so a root that is not a LinearLayout throws ClassCastException
    // first.
    missingId: {
      LinearLayout birthdateGrouping = (LinearLayout) rootView;
      id = R.id.birthday_text;
      FontTextView birthdayText = ViewBindings.findChildViewById(rootView, id);
      if (birthdayText == null) {
        break missingId;
      }

      id = R.id.input_day;
      EditText inputDay = ViewBindings.findChildViewById(rootView, id);
      if (inputDay == null) {
        break missingId;
      }

      id = R.id.input_month;
      EditText inputMonth = ViewBindings.findChildViewById(rootView, id);
      if (inputMonth == null) {
        break missingId;
      }

      id = R.id.input_year;
      EditText inputYear = ViewBindings.findChildViewById(rootView, id);
      if (inputYear == null) {
        break missingId;
      }

      return new InfoGateDateBinding((LinearLayout) rootView, birthdateGrouping, birthdayText,
          inputDay, inputMonth, inputYear);
    }
    // getResourceName expands the int id to its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
