/*
 * Holds typed references to the views of the info_gate_fragment layout under a FrameLayout root.
 * These are a background image, a WebView footer, a LinearLayout field container, a title, skip
 * and terms text buttons, and a register button held as a nested ColorButtonFullBinding. inflate
 * builds the tree from the layout resource and hands it to bind. bind resolves each child by id in
 * a fixed order and constructs the instance only when all of them are found. The first absent id
 * ends the search with a NullPointerException naming it.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public final class InfoGateFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final WebView footerWebview;

  /**
   * Found by id beneath the root. Unlike the grouping fields of the smaller info-gate bindings, it
   * is not the root itself.
   */
  @NonNull
  public final LinearLayout infoGateFields;

  @NonNull
  public final FontTextView pageTitle;

  /**
   * Built by passing the included register_button view to ColorButtonFullBinding.bind, so callers
   * get that binding's fields rather than a raw View.
   */
  @NonNull
  public final ColorButtonFullBinding registerButton;

  @NonNull
  public final TextView skipButton;

  @NonNull
  public final TextView tAndCButton;

  private InfoGateFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull WebView footerWebview,
      @NonNull LinearLayout infoGateFields, @NonNull FontTextView pageTitle,
      @NonNull ColorButtonFullBinding registerButton, @NonNull TextView skipButton,
      @NonNull TextView tAndCButton) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.footerWebview = footerWebview;
    this.infoGateFields = infoGateFields;
    this.pageTitle = pageTitle;
    this.registerButton = registerButton;
    this.skipButton = skipButton;
    this.tAndCButton = tAndCButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoGateFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation. When attachToParent is true, the root is
   * added to parent here, so parent must then be non-null.
   */
  @NonNull
  public static InfoGateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.info_gate_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoGateFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The root is cast to FrameLayout only in the final constructor call. A root of another type
    // therefore passes every lookup and then fails with ClassCastException.
    missingId: {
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

      id = R.id.info_gate_fields;
      LinearLayout infoGateFields = ViewBindings.findChildViewById(rootView, id);
      if (infoGateFields == null) {
        break missingId;
      }

      id = R.id.page_title;
      FontTextView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.register_button;
      View registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }
      // The nested bind runs before skip_button and t_and_c_button are checked. Any exception it
      // raises therefore surfaces ahead of a missing skip or terms button.
      ColorButtonFullBinding binding_registerButton = ColorButtonFullBinding.bind(registerButton);

      id = R.id.skip_button;
      TextView skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.t_and_c_button;
      TextView tAndCButton = ViewBindings.findChildViewById(rootView, id);
      if (tAndCButton == null) {
        break missingId;
      }

      return new InfoGateFragmentBinding((FrameLayout) rootView, backgroundImage, footerWebview,
          infoGateFields, pageTitle, binding_registerButton, skipButton, tAndCButton);
    }
    // id still holds the lookup that failed, so the message names exactly one view, the first
    // missing one in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
