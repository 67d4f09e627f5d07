/*
 * Binds the card_loyalty_achievement_vertical_h47 layout, which has the same three badge views and
 * ConstraintLayout root as the vertical badge binding but its own layout resource. Inflation
 * always goes through bind, which is where the views are checked. Once built, the holder keeps
 * fixed references for as long as the caller holds it.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

/**
 * This class relates to a achievement badge that displays its achievement name and image in a
 * vertical orientation.
 *
 */
public final class CardLoyaltyAchievementVerticalH47Binding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the ConstraintLayout type rather than
   * a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView achievementBadgeImage;

  @NonNull
  public final TextView achievementBadgeName;

  @NonNull
  public final TextView badgeNewIndicator;

  private CardLoyaltyAchievementVerticalH47Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView achievementBadgeImage, @NonNull TextView achievementBadgeName,
      @NonNull TextView badgeNewIndicator) {
    this.rootView = rootView;
    this.achievementBadgeImage = achievementBadgeImage;
    this.achievementBadgeName = achievementBadgeName;
    this.badgeNewIndicator = badgeNewIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLoyaltyAchievementVerticalH47Binding inflate(
      @NonNull LayoutInflater inflater) {
    // The returned root has no parent and no layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLoyaltyAchievementVerticalH47Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout's own root, which bind
    // needs. Attaching to the parent, when requested, happens as a separate step.
    View root = inflater.inflate(R.layout.card_loyalty_achievement_vertical_h47, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLoyaltyAchievementVerticalH47Binding bind(@NonNull View rootView) {
    int id;
    // Lookup order is image, name, then new indicator. id is updated before each lookup, so the
    // exception names whichever view first came back null.
    missingId: {
      id = R.id.achievement_badge_image;
      ImageView achievementBadgeImage = ViewBindings.findChildViewById(rootView, id);
      if (achievementBadgeImage == null) {
        break missingId;
      }

      id = R.id.achievement_badge_name;
      TextView achievementBadgeName = ViewBindings.findChildViewById(rootView, id);
      if (achievementBadgeName == null) {
        break missingId;
      }

      id = R.id.badge_new_indicator;
      TextView badgeNewIndicator = ViewBindings.findChildViewById(rootView, id);
      if (badgeNewIndicator == null) {
        break missingId;
      }

      return new CardLoyaltyAchievementVerticalH47Binding((ConstraintLayout) rootView,
          achievementBadgeImage, achievementBadgeName, badgeNewIndicator);
    }
    // getResourceName turns the numeric id into a readable package:type/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
