/*
 * Gives typed access to a single-badge card inflated from card_loyalty_h45. The badge has
 * description, image, name and points views, plus two LinearLayout containers and a
 * YCShareButtonView, all under an AnalyticsReportingCardView root. Both inflate overloads end in
 * bind, which checks the seven children one after another. It stops at the first absent one and
 * throws with its resource name; otherwise it builds the holder. The constructor is private, so
 * bind is the only place an instance is created.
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

import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobile.ui.YCShareButtonView;
import com.belravel.nba.mobileapp.R;

/**
 * Each public field is a non-null view found by id in bind and fixed for the life of the instance.
 */
public final class CardLoyaltyH45Binding implements ViewBinding {
  /**
   * Typed as AnalyticsReportingCardView, so getRoot hands callers that type without a cast.
   */
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final TextView achievementBadgeDescription;

  @NonNull
  public final ImageView achievementBadgeImage;

  @NonNull
  public final TextView achievementBadgeName;

  @NonNull
  public final TextView achievementBadgePoints;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final LinearLayout cardParentContainer;

  @NonNull
  public final YCShareButtonView cardShareButton;

  private CardLoyaltyH45Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull TextView achievementBadgeDescription, @NonNull ImageView achievementBadgeImage,
      @NonNull TextView achievementBadgeName, @NonNull TextView achievementBadgePoints,
      @NonNull LinearLayout buttonContainer, @NonNull LinearLayout cardParentContainer,
      @NonNull YCShareButtonView cardShareButton) {
    this.rootView = rootView;
    this.achievementBadgeDescription = achievementBadgeDescription;
    this.achievementBadgeImage = achievementBadgeImage;
    this.achievementBadgeName = achievementBadgeName;
    this.achievementBadgePoints = achievementBadgePoints;
    this.buttonContainer = buttonContainer;
    this.cardParentContainer = cardParentContainer;
    this.cardShareButton = cardShareButton;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLoyaltyH45Binding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from one and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLoyaltyH45Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the card itself, not the parent. Attaching
    // is done next by addView, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.card_loyalty_h45, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLoyaltyH45Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. For example, if the first four are found but button_container is
    // not, id is R.id.button_container at the break and the thrown message names it. The remaining
    // two views are never searched.
    missingId: {
      id = R.id.achievement_badge_description;
      TextView achievementBadgeDescription = ViewBindings.findChildViewById(rootView, id);
      if (achievementBadgeDescription == null) {
        break missingId;
      }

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

      id = R.id.achievement_badge_points;
      TextView achievementBadgePoints = ViewBindings.findChildViewById(rootView, id);
      if (achievementBadgePoints == null) {
        break missingId;
      }

      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.card_parent_container;
      LinearLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      id = R.id.card_share_button;
      YCShareButtonView cardShareButton = ViewBindings.findChildViewById(rootView, id);
      if (cardShareButton == null) {
        break missingId;
      }

      // All seven children exist at this point, but the cast can still fail if the root is some
      // other type.
      return new CardLoyaltyH45Binding((AnalyticsReportingCardView) rootView,
          achievementBadgeDescription, achievementBadgeImage, achievementBadgeName,
          achievementBadgePoints, buttonContainer, cardParentContainer, cardShareButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
