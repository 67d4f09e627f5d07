/*
 * Binds card_loyalty_h47, a card under an AnalyticsReportingCardView root. It has a group title, a
 * completed-status text, a ReactiveHorizontalScrollView with its LinearLayout container, and a
 * PageControl. Either inflate overload inflates the layout without attaching, optionally adds the
 * root to the parent, then calls bind. bind requires all six children and checks them in a fixed
 * order. It throws at the first absent one; otherwise it casts the root and builds the holder.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobile.home.cards.carousel.ReactiveHorizontalScrollView;
import com.belravel.nba.mobile.home.cards.pager.PageControl;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

/**
 * Instances exist only through bind; each field is found once there and never reassigned.
 */
public final class CardLoyaltyH47Binding implements ViewBinding {
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final TextView achievementCompletedStatus;

  @NonNull
  public final TextView achievementGroupTitle;

  @NonNull
  public final LinearLayout cardParentContainer;

  @NonNull
  public final ReactiveHorizontalScrollView carouselScrollView;

  @NonNull
  public final LinearLayout carouselScrollViewContainer;

  @NonNull
  public final PageControl carouselViewpagerPageControl;

  private CardLoyaltyH47Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull TextView achievementCompletedStatus, @NonNull TextView achievementGroupTitle,
      @NonNull LinearLayout cardParentContainer,
      @NonNull ReactiveHorizontalScrollView carouselScrollView,
      @NonNull LinearLayout carouselScrollViewContainer,
      @NonNull PageControl carouselViewpagerPageControl) {
    this.rootView = rootView;
    this.achievementCompletedStatus = achievementCompletedStatus;
    this.achievementGroupTitle = achievementGroupTitle;
    this.cardParentContainer = cardParentContainer;
    this.carouselScrollView = carouselScrollView;
    this.carouselScrollViewContainer = carouselScrollViewContainer;
    this.carouselViewpagerPageControl = carouselViewpagerPageControl;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLoyaltyH47Binding inflate(@NonNull LayoutInflater inflater) {
    // Use this when the caller attaches getRoot itself; the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLoyaltyH47Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the root take layout params suited to
    // that parent, yet still be returned as itself for bind.
    View root = inflater.inflate(R.layout.card_loyalty_h47, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLoyaltyH47Binding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so at any break it names the first child that came
    // back null. If carousel_scroll_view is absent, carousel_scroll_view_container and the page
    // control are never looked up.
    missingId: {
      id = R.id.achievement_completed_status;
      TextView achievementCompletedStatus = ViewBindings.findChildViewById(rootView, id);
      if (achievementCompletedStatus == null) {
        break missingId;
      }

      id = R.id.achievement_group_title;
      TextView achievementGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (achievementGroupTitle == null) {
        break missingId;
      }

      id = R.id.card_parent_container;
      LinearLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      id = R.id.carousel_scroll_view;
      ReactiveHorizontalScrollView carouselScrollView = ViewBindings.findChildViewById(rootView, id);
      if (carouselScrollView == null) {
        break missingId;
      }

      id = R.id.carousel_scroll_view_container;
      LinearLayout carouselScrollViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (carouselScrollViewContainer == null) {
        break missingId;
      }

      id = R.id.carousel_viewpager_page_control;
      PageControl carouselViewpagerPageControl = ViewBindings.findChildViewById(rootView, id);
      if (carouselViewpagerPageControl == null) {
        break missingId;
      }

      return new CardLoyaltyH47Binding((AnalyticsReportingCardView) rootView,
          achievementCompletedStatus, achievementGroupTitle, cardParentContainer,
          carouselScrollView, carouselScrollViewContainer, carouselViewpagerPageControl);
    }
    // The thrown NullPointerException carries the full resource name from getResourceName rather
    // than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
