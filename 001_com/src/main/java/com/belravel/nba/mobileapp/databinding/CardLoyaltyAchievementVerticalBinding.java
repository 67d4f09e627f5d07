/*
 * Gives typed access to the image, name and new-indicator views of the
 * card_loyalty_achievement_vertical layout, whose root is a ConstraintLayout. Control runs from
 * either inflate overload into bind, which is also the entry point for a tree inflated elsewhere.
 * bind finds the three children in order, then either builds a holder with final fields or throws.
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
public final class CardLoyaltyAchievementVerticalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView achievementBadgeImage;

  @NonNull
  public final TextView achievementBadgeName;

  @NonNull
  public final TextView badgeNewIndicator;

  private CardLoyaltyAchievementVerticalBinding(@NonNull ConstraintLayout rootView,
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
  public static CardLoyaltyAchievementVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without a parent's layout params, so the caller must add it to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLoyaltyAchievementVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_loyalty_achievement_vertical, parent, false);
    // When attachToParent is true, parent must be non-null; otherwise addView throws before bind
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLoyaltyAchievementVerticalBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any missing view jump to one shared error path. If
    // achievement_badge_name is absent, id equals R.id.achievement_badge_name at the break and the
    // message names it.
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

      // Every child is checked before this cast, so a root that is not a ConstraintLayout fails
      // with ClassCastException only after all lookups succeed.
      return new CardLoyaltyAchievementVerticalBinding((ConstraintLayout) rootView,
          achievementBadgeImage, achievementBadgeName, badgeNewIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
