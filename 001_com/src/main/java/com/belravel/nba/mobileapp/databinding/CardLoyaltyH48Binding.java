/*
 * Binds card_loyalty_h48, a card under an AnalyticsReportingCardView root. Its views are a
 * collapse icon, a completed-status text, a GridLayout, a group title, a RelativeLayout header, a
 * Material LinearProgressIndicator and a LinearLayout container. Callers either use one of the two
 * inflate methods or call bind on an existing tree. Either way, bind resolves the seven views by
 * id in a fixed order. The holder it returns keeps those references in final fields. A missing
 * view stops binding with a NullPointerException that names it.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

/**
 * Holds no state beyond the root and the seven views that bind supplies to the private
 * constructor.
 */
public final class CardLoyaltyH48Binding implements ViewBinding {
  /**
   * Private; getRoot exposes it typed as AnalyticsReportingCardView.
   */
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final ImageView achievementCollapseIcon;

  @NonNull
  public final TextView achievementCompletedStatus;

  @NonNull
  public final GridLayout achievementGrid;

  @NonNull
  public final TextView achievementGroupTitle;

  @NonNull
  public final RelativeLayout achievementHeader;

  @NonNull
  public final LinearProgressIndicator achievementProgressBar;

  @NonNull
  public final LinearLayout cardParentContainer;

  private CardLoyaltyH48Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull ImageView achievementCollapseIcon, @NonNull TextView achievementCompletedStatus,
      @NonNull GridLayout achievementGrid, @NonNull TextView achievementGroupTitle,
      @NonNull RelativeLayout achievementHeader,
      @NonNull LinearProgressIndicator achievementProgressBar,
      @NonNull LinearLayout cardParentContainer) {
    this.rootView = rootView;
    this.achievementCollapseIcon = achievementCollapseIcon;
    this.achievementCompletedStatus = achievementCompletedStatus;
    this.achievementGrid = achievementGrid;
    this.achievementGroupTitle = achievementGroupTitle;
    this.achievementHeader = achievementHeader;
    this.achievementProgressBar = achievementProgressBar;
    this.cardParentContainer = cardParentContainer;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLoyaltyH48Binding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent and no attach, leaving the root
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLoyaltyH48Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so that the result is the card root. The optional
    // addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.card_loyalty_h48, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLoyaltyH48Binding bind(@NonNull View rootView) {
    int id;
    // Worked case: achievement_collapse_icon through achievement_header are all found but
    // achievement_progress_bar is not. The break leaves id as R.id.achievement_progress_bar, so
    // card_parent_container is never looked up and the message reports the progress bar.
    missingId: {
      id = R.id.achievement_collapse_icon;
      ImageView achievementCollapseIcon = ViewBindings.findChildViewById(rootView, id);
      if (achievementCollapseIcon == null) {
        break missingId;
      }

      id = R.id.achievement_completed_status;
      TextView achievementCompletedStatus = ViewBindings.findChildViewById(rootView, id);
      if (achievementCompletedStatus == null) {
        break missingId;
      }

      id = R.id.achievement_grid;
      GridLayout achievementGrid = ViewBindings.findChildViewById(rootView, id);
      if (achievementGrid == null) {
        break missingId;
      }

      id = R.id.achievement_group_title;
      TextView achievementGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (achievementGroupTitle == null) {
        break missingId;
      }

      id = R.id.achievement_header;
      RelativeLayout achievementHeader = ViewBindings.findChildViewById(rootView, id);
      if (achievementHeader == null) {
        break missingId;
      }

      id = R.id.achievement_progress_bar;
      LinearProgressIndicator achievementProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (achievementProgressBar == null) {
        break missingId;
      }

      id = R.id.card_parent_container;
      LinearLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      // The root cast comes after all seven lookups, so a root of the wrong type throws
      // ClassCastException only once every child is present.
      return new CardLoyaltyH48Binding((AnalyticsReportingCardView) rootView,
          achievementCollapseIcon, achievementCompletedStatus, achievementGrid,
          achievementGroupTitle, achievementHeader, achievementProgressBar, cardParentContainer);
    }
    // Resolving the name through rootView's Resources gives a readable package:type/name string
    // for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
