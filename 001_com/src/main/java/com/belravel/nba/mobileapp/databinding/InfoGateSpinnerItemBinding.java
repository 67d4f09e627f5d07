/*
 * Wraps the info_gate_spinner_item layout, whose whole content is one TextView root. The binding
 * therefore holds only that root. inflate builds it from the layout, and bind null-checks and
 * casts the view.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belravel.nba.mobileapp.R;

public final class InfoGateSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private InfoGateSpinnerItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoGateSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only provides layout params. When attachToParent is true the root is added here, which
   * requires a non-null parent.
   */
  @NonNull
  public static InfoGateSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.info_gate_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoGateSpinnerItemBinding bind(@NonNull View rootView) {
    // This is the only validation. A view that is not a TextView throws ClassCastException at the
    // cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new InfoGateSpinnerItemBinding((TextView) rootView);
  }
}
