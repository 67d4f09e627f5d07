/*
 * Binds the card_survey_g35 layout to its AnalyticsReportingCardView root and ten child views.
 * These include a text title and description, a divider, two feedback containers, a progress
 * spinner inside a frame, and two logo images. inflate creates the tree from the layout resource,
 * attaches it to a parent on request, and passes the root to bind. bind resolves each child by ID
 * in a fixed order and builds an instance whose fields are set once.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

public final class CardSurveyG35Binding implements ViewBinding {
  /**
   * Typed as the card view class because bind casts the root it is handed.
   */
  @NonNull
  private final AnalyticsReportingCardView rootView;

  /**
   * Each view field is non-null after construction, since bind creates an instance only when all
   * ten lookups return a view.
   */
  @NonNull
  public final TextView cardDescription;

  /**
   * Declared as plain View, so any view class carrying card_divider satisfies this lookup.
   */
  @NonNull
  public final View cardDivider;

  @NonNull
  public final LinearLayout cardFeedbackHorizontalContainer;

  @NonNull
  public final LinearLayout cardFeedbackVerticalContainer;

  @NonNull
  public final ConstraintLayout cardParentContainer;

  @NonNull
  public final ProgressSpinner cardSurveySpinner;

  @NonNull
  public final RelativeLayout cardSurveySpinnerFrame;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final ImageView cardTopLeftLogo;

  @NonNull
  public final ImageView cardTopRightLogo;

  /**
   * Called only from bind, once every child reference is in hand; it only stores them.
   */
  private CardSurveyG35Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull TextView cardDescription, @NonNull View cardDivider,
      @NonNull LinearLayout cardFeedbackHorizontalContainer,
      @NonNull LinearLayout cardFeedbackVerticalContainer,
      @NonNull ConstraintLayout cardParentContainer,
      @NonNull ProgressSpinner cardSurveySpinner,
      @NonNull RelativeLayout cardSurveySpinnerFrame, @NonNull TextView cardTitle,
      @NonNull ImageView cardTopLeftLogo, @NonNull ImageView cardTopRightLogo) {
    this.rootView = rootView;
    this.cardDescription = cardDescription;
    this.cardDivider = cardDivider;
    this.cardFeedbackHorizontalContainer = cardFeedbackHorizontalContainer;
    this.cardFeedbackVerticalContainer = cardFeedbackVerticalContainer;
    this.cardParentContainer = cardParentContainer;
    this.cardSurveySpinner = cardSurveySpinner;
    this.cardSurveySpinnerFrame = cardSurveySpinnerFrame;
    this.cardTitle = cardTitle;
    this.cardTopLeftLogo = cardTopLeftLogo;
    this.cardTopRightLogo = cardTopRightLogo;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  /**
   * Without a parent, layout parameters on the layout's root element are not resolved, and the
   * returned view is detached.
   */
  @NonNull
  public static CardSurveyG35Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardSurveyG35Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create matching layout parameters; attaching is
    // handled below.
    View root = inflater.inflate(R.layout.card_survey_g35, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSurveyG35Binding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // id is updated before each lookup and read after the block, so a break leaves it naming the
    // child that was not found.
    missingId: {
      // The order sets which view is named when several are absent: with card_title and
      // card_top_right_logo both missing, card_title is reported.
      id = R.id.card_description;
      TextView cardDescription = ViewBindings.findChildViewById(rootView, id);
      if (cardDescription == null) {
        break missingId;
      }

      id = R.id.card_divider;
      View cardDivider = ViewBindings.findChildViewById(rootView, id);
      if (cardDivider == null) {
        break missingId;
      }

      id = R.id.card_feedback_horizontal_container;
      // The lookup result is cast at assignment, so a view with this ID but the wrong class throws
      // ClassCastException here instead of being reported as missing.
      LinearLayout cardFeedbackHorizontalContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardFeedbackHorizontalContainer == null) {
        break missingId;
      }

      id = R.id.card_feedback_vertical_container;
      LinearLayout cardFeedbackVerticalContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardFeedbackVerticalContainer == null) {
        break missingId;
      }

      id = R.id.card_parent_container;
      ConstraintLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      id = R.id.card_survey_spinner;
      ProgressSpinner cardSurveySpinner = ViewBindings.findChildViewById(rootView, id);
      if (cardSurveySpinner == null) {
        break missingId;
      }

      id = R.id.card_survey_spinner_frame;
      RelativeLayout cardSurveySpinnerFrame = ViewBindings.findChildViewById(rootView, id);
      if (cardSurveySpinnerFrame == null) {
        break missingId;
      }

      id = R.id.card_title;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.card_top_left_logo;
      ImageView cardTopLeftLogo = ViewBindings.findChildViewById(rootView, id);
      if (cardTopLeftLogo == null) {
        break missingId;
      }

      id = R.id.card_top_right_logo;
      ImageView cardTopRightLogo = ViewBindings.findChildViewById(rootView, id);
      if (cardTopRightLogo == null) {
        break missingId;
      }

      // The cast to AnalyticsReportingCardView runs only after all lookups succeed, so a wrong
      // root type shows up after missing children are ruled out.
      return new CardSurveyG35Binding((AnalyticsReportingCardView) rootView, cardDescription,
          cardDivider, cardFeedbackHorizontalContainer, cardFeedbackVerticalContainer,
          cardParentContainer, cardSurveySpinner, cardSurveySpinnerFrame, cardTitle, cardTopLeftLogo,
          cardTopRightLogo);
    }
    // getResourceName gives the package:id/entry form, for example a name ending in
    // id/card_survey_spinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
