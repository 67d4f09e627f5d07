/*
 * Binds prepurchase_toolbar, a layout made of one Toolbar; FragmentWebViewBinding also uses it to
 * wrap the toolbar included in its own layout.
 */
package com.dranotix.prepurchase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.dranotix.prepurchase.R;

public final class PrepurchaseToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  /**
   * Refers to the same Toolbar as rootView; bind casts the root once and passes it for both.
   */
  @NonNull
  public final Toolbar toolbarPrepurchase;

  private PrepurchaseToolbarBinding(@NonNull Toolbar rootView,
      @NonNull Toolbar toolbarPrepurchase) {
    this.rootView = rootView;
    this.toolbarPrepurchase = toolbarPrepurchase;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static PrepurchaseToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrepurchaseToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.prepurchase_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrepurchaseToolbarBinding bind(@NonNull View rootView) {
    // Explicit null guard, since there is no child lookup that would otherwise report a missing
    // view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    Toolbar toolbarPrepurchase = (Toolbar) rootView;

    return new PrepurchaseToolbarBinding((Toolbar) rootView, toolbarPrepurchase);
  }
}
