/*
 * Binds the collapsing_hero_layout view tree, whose root is a CollapsibleToolbar, to typed fields
 * for the hero images, gradient overlay, title text and title background. inflate creates the tree
 * and hands it to bind, which checks the five child views in a fixed order and stops at the first
 * one that is absent. The resulting object holds only the references found at bind time and does
 * no further lookups.
 */
package com.dranotix.prepurchase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotix.prepurchase.R;
import com.dranotix.prepurchase.util.CollapsibleToolbar;

public final class CollapsingHeroLayoutBinding implements ViewBinding {
  @NonNull
  private final CollapsibleToolbar rootView;

  /**
   * Refers to the same CollapsibleToolbar as rootView; bind assigns both from one cast of the
   * root.
   */
  @NonNull
  public final CollapsibleToolbar collapsingToolbar;

  @NonNull
  public final View gradOverlay;

  @NonNull
  public final ImageView ivIgniteHeroImage;

  @NonNull
  public final ImageView ivIgniteHeroImageBlur;

  @NonNull
  public final TextView tvHeroTitle;

  @NonNull
  public final View vTitleBackground;

  private CollapsingHeroLayoutBinding(@NonNull CollapsibleToolbar rootView,
      @NonNull CollapsibleToolbar collapsingToolbar, @NonNull View gradOverlay,
      @NonNull ImageView ivIgniteHeroImage, @NonNull ImageView ivIgniteHeroImageBlur,
      @NonNull TextView tvHeroTitle, @NonNull View vTitleBackground) {
    this.rootView = rootView;
    this.collapsingToolbar = collapsingToolbar;
    this.gradOverlay = gradOverlay;
    this.ivIgniteHeroImage = ivIgniteHeroImage;
    this.ivIgniteHeroImageBlur = ivIgniteHeroImageBlur;
    this.tvHeroTitle = tvHeroTitle;
    this.vTitleBackground = vTitleBackground;
  }

  @Override
  @NonNull
  public CollapsibleToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static CollapsingHeroLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollapsingHeroLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.collapsing_hero_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollapsingHeroLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as collapsingToolbar, so a root of any other type fails with
      // ClassCastException before any child lookup runs.
      CollapsibleToolbar collapsingToolbar = (CollapsibleToolbar) rootView;

      // Lookups run in this order, so when several views are missing the exception names the
      // first: grad_overlay before the two image views, the title and the background.
      id = R.id.grad_overlay;
      View gradOverlay = ViewBindings.findChildViewById(rootView, id);
      if (gradOverlay == null) {
        break missingId;
      }

      id = R.id.iv_ignite_hero_image;
      ImageView ivIgniteHeroImage = ViewBindings.findChildViewById(rootView, id);
      if (ivIgniteHeroImage == null) {
        break missingId;
      }

      id = R.id.iv_ignite_hero_image_blur;
      ImageView ivIgniteHeroImageBlur = ViewBindings.findChildViewById(rootView, id);
      if (ivIgniteHeroImageBlur == null) {
        break missingId;
      }

      id = R.id.tv_hero_title;
      TextView tvHeroTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeroTitle == null) {
        break missingId;
      }

      id = R.id.v_title_background;
      View vTitleBackground = ViewBindings.findChildViewById(rootView, id);
      if (vTitleBackground == null) {
        break missingId;
      }

      return new CollapsingHeroLayoutBinding((CollapsibleToolbar) rootView, collapsingToolbar,
          gradOverlay, ivIgniteHeroImage, ivIgniteHeroImageBlur, tvHeroTitle, vTitleBackground);
    }
    // getResourceName turns the failed int ID into its package:type/entry name for the message;
    // this line is reached only after a break, so id is always assigned here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
