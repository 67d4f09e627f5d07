/*
 * Holds typed references to the badge image, badge name and new-indicator views of the
 * card_loyalty_achievement_horizontal layout, whose root is a LinearLayout. The inflate overloads
 * build the tree and pass it to bind. bind resolves the three views in a fixed order and either
 * returns the holder or throws, naming the first view not found.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

/**
 * This class relates to a achievement badge that displays its achievement name and image in a
 * horizontal orientation.
 *
 */
public final class CardLoyaltyAchievementHorizontalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView achievementBadgeImage;

  @NonNull
  public final TextView achievementBadgeName;

  @NonNull
  public final TextView badgeNewIndicator;

  private CardLoyaltyAchievementHorizontalBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView achievementBadgeImage, @NonNull TextView achievementBadgeName,
      @NonNull TextView badgeNewIndicator) {
    this.rootView = rootView;
    this.achievementBadgeImage = achievementBadgeImage;
    this.achievementBadgeName = achievementBadgeName;
    this.badgeNewIndicator = badgeNewIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLoyaltyAchievementHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLoyaltyAchievementHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching happens through addView, so that bind
    // receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.card_loyalty_achievement_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLoyaltyAchievementHorizontalBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to that view, so only the first absent view
    // is reported. It is thrown as a NullPointerException carrying the view's full resource name.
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

      // The cast throws ClassCastException if rootView is not a LinearLayout, even when all three
      // children were found.
      return new CardLoyaltyAchievementHorizontalBinding((LinearLayout) rootView,
          achievementBadgeImage, achievementBadgeName, badgeNewIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
