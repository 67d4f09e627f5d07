/*
 * Binds card_stats_player_f33 to its AnalyticsReportingCardView root and three child views: the
 * container, the read-more text view and the short bio text view. inflate builds and optionally
 * attaches the tree, then hands the root to bind. bind finds each child by ID and returns an
 * instance holding them.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

public final class CardStatsPlayerF33Binding implements ViewBinding {
  /**
   * Kept as the card view type because bind casts the root it receives.
   */
  @NonNull
  private final AnalyticsReportingCardView rootView;

  /**
   * Assigned once and non-null, since bind constructs only after all lookups return views.
   */
  @NonNull
  public final ConstraintLayout cardParentContainer;

  @NonNull
  public final TextView cardPlayerReadMoreButton;

  @NonNull
  public final TextView cardPlayerShortBio;

  private CardStatsPlayerF33Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull ConstraintLayout cardParentContainer,
      @NonNull TextView cardPlayerReadMoreButton, @NonNull TextView cardPlayerShortBio) {
    this.rootView = rootView;
    this.cardParentContainer = cardParentContainer;
    this.cardPlayerReadMoreButton = cardPlayerReadMoreButton;
    this.cardPlayerShortBio = cardPlayerShortBio;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardStatsPlayerF33Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardStatsPlayerF33Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still gives the root layout parameters for that
    // container type.
    View root = inflater.inflate(R.layout.card_stats_player_f33, parent, false);
    // Attaching happens here instead; passing true with a null parent fails at this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardStatsPlayerF33Binding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // id keeps the last ID tried, so a break leaves it pointing at the missing view.
    missingId: {
      // The first absent view in this order is the one reported; if both
      // card_player_read_more_button and card_player_short_bio are missing, the message names the
      // button.
      id = R.id.card_parent_container;
      ConstraintLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      id = R.id.card_player_read_more_button;
      TextView cardPlayerReadMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (cardPlayerReadMoreButton == null) {
        break missingId;
      }

      id = R.id.card_player_short_bio;
      TextView cardPlayerShortBio = ViewBindings.findChildViewById(rootView, id);
      if (cardPlayerShortBio == null) {
        break missingId;
      }

      // The root is cast to the card view type only after every child is found, so a wrong root
      // class surfaces as ClassCastException here.
      return new CardStatsPlayerF33Binding((AnalyticsReportingCardView) rootView,
          cardParentContainer, cardPlayerReadMoreButton, cardPlayerShortBio);
    }
    // Resolves the failed ID to a name ending in id/ plus the entry, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
