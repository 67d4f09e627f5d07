/*
 * Binds discovery_webview_layout: a ConstraintLayout root that contains a TMDiscoveryWebView and a
 * view named transparent_background. bind looks up the web view first, takes the root as
 * mainLayout, then finds the background view; inflate only creates the tree and delegates to bind,
 * attaching it to a parent afterwards when asked.
 */
package com.dranotix.prepurchase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotix.prepurchase.R;
import com.dranotix.prepurchase.TMDiscoveryWebView;

public final class DiscoveryWebviewLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as the TMDiscoveryWebView type, so the view with ID discovery_web_view must be an
   * instance of it or bind throws ClassCastException.
   */
  @NonNull
  public final TMDiscoveryWebView discoveryWebView;

  /**
   * Not a child view: bind fills this with the root cast, so this field and getRoot() return the
   * same object.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final View transparentBackground;

  private DiscoveryWebviewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TMDiscoveryWebView discoveryWebView, @NonNull ConstraintLayout mainLayout,
      @NonNull View transparentBackground) {
    this.rootView = rootView;
    this.discoveryWebView = discoveryWebView;
    this.mainLayout = mainLayout;
    this.transparentBackground = transparentBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoveryWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoveryWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.discovery_webview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoveryWebviewLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.discovery_web_view;
      TMDiscoveryWebView discoveryWebView = ViewBindings.findChildViewById(rootView, id);
      if (discoveryWebView == null) {
        break missingId;
      }

      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.transparent_background;
      View transparentBackground = ViewBindings.findChildViewById(rootView, id);
      if (transparentBackground == null) {
        break missingId;
      }

      return new DiscoveryWebviewLayoutBinding((ConstraintLayout) rootView, discoveryWebView,
          mainLayout, transparentBackground);
    }
    // Reached only through a break in the block above; id then holds whichever of
    // discovery_web_view or transparent_background was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
