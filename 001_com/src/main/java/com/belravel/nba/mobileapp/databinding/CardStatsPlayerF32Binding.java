/*
 * Binds card_stats_player_f32 to its AnalyticsReportingCardView root and three child views.
 * inflate builds the tree, attaches it if asked, and delegates to bind. bind resolves each child
 * by ID and constructs the instance.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

public final class CardStatsPlayerF32Binding implements ViewBinding {
  /**
   * Held as the card view type because bind casts the given root to it.
   */
  @NonNull
  private final AnalyticsReportingCardView rootView;

  /**
   * Set once in the constructor and non-null, since an instance exists only when every lookup
   * succeeded.
   */
  @NonNull
  public final ConstraintLayout cardParentContainer;

  @NonNull
  public final LinearLayout cardSportIconContainer;

  @NonNull
  public final TextView cardSportLabel;

  private CardStatsPlayerF32Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull ConstraintLayout cardParentContainer,
      @NonNull LinearLayout cardSportIconContainer, @NonNull TextView cardSportLabel) {
    this.rootView = rootView;
    this.cardParentContainer = cardParentContainer;
    this.cardSportIconContainer = cardSportIconContainer;
    this.cardSportLabel = cardSportLabel;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardStatsPlayerF32Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardStatsPlayerF32Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout parameters; attaching waits for the explicit addView
    // below.
    View root = inflater.inflate(R.layout.card_stats_player_f32, parent, false);
    // A true flag requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardStatsPlayerF32Binding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // After a break out of this block, id still names the child that was not found.
    missingId: {
      // Checks run in this order, so if card_parent_container and card_sport_label are both
      // absent, only card_parent_container is reported.
      id = R.id.card_parent_container;
      ConstraintLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      id = R.id.card_sport_icon_container;
      LinearLayout cardSportIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardSportIconContainer == null) {
        break missingId;
      }

      id = R.id.card_sport_label;
      TextView cardSportLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardSportLabel == null) {
        break missingId;
      }

      // A root of another class fails here with ClassCastException, but only after all three
      // children were found.
      return new CardStatsPlayerF32Binding((AnalyticsReportingCardView) rootView,
          cardParentContainer, cardSportIconContainer, cardSportLabel);
    }
    // The numeric ID is turned into its package:id/entry name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
