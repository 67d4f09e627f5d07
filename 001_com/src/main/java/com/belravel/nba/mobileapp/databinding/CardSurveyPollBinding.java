/*
 * Binds the card_survey_poll layout to its LinearLayout root and eight children. They are a
 * ConstraintLayout container, an image with a background view, an info container with two text
 * labels, and two guidelines. inflate creates the tree from the layout resource, attaches it to a
 * parent on request and hands the root to bind. bind finds each child by ID in a fixed order and
 * builds an instance whose fields are set once.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class CardSurveyPollBinding implements ViewBinding {
  /**
   * LinearLayout because bind casts the root to it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * All view fields are non-null once built, because bind constructs only after every lookup
   * returns a view.
   */
  @NonNull
  public final ConstraintLayout pollContainer;

  @NonNull
  public final View pollImageBackgroundView;

  /**
   * Guidelines are ConstraintLayout helper views, but they are required here like any other child,
   * so a layout without poll_image_guideline cannot be bound.
   */
  @NonNull
  public final Guideline pollImageGuideline;

  @NonNull
  public final ImageView pollImageView;

  @NonNull
  public final LinearLayout pollInfoContainer;

  @NonNull
  public final Guideline pollInfoGuideline;

  @NonNull
  public final TextView pollInfoLabel1;

  @NonNull
  public final TextView pollInfoLabel2;

  /**
   * Reached only from bind, after all eight references are found; it just stores them.
   */
  private CardSurveyPollBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout pollContainer, @NonNull View pollImageBackgroundView,
      @NonNull Guideline pollImageGuideline, @NonNull ImageView pollImageView,
      @NonNull LinearLayout pollInfoContainer, @NonNull Guideline pollInfoGuideline,
      @NonNull TextView pollInfoLabel1, @NonNull TextView pollInfoLabel2) {
    this.rootView = rootView;
    this.pollContainer = pollContainer;
    this.pollImageBackgroundView = pollImageBackgroundView;
    this.pollImageGuideline = pollImageGuideline;
    this.pollImageView = pollImageView;
    this.pollInfoContainer = pollInfoContainer;
    this.pollInfoGuideline = pollInfoGuideline;
    this.pollInfoLabel1 = pollInfoLabel1;
    this.pollInfoLabel2 = pollInfoLabel2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSurveyPollBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root element's layout parameters are not resolved and the view is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardSurveyPollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; parent only lets it build matching layout parameters.
    View root = inflater.inflate(R.layout.card_survey_poll, parent, false);
    // Attaching happens here, so true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSurveyPollBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // id is reassigned before each lookup and read after the block, so a break leaves it naming
    // the missing child.
    missingId: {
      // The order picks which view is reported: if poll_info_guideline and poll_info_label2 are
      // both absent, the message names poll_info_guideline.
      id = R.id.poll_container;
      ConstraintLayout pollContainer = ViewBindings.findChildViewById(rootView, id);
      if (pollContainer == null) {
        break missingId;
      }

      id = R.id.poll_image_background_view;
      View pollImageBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (pollImageBackgroundView == null) {
        break missingId;
      }

      id = R.id.poll_image_guideline;
      Guideline pollImageGuideline = ViewBindings.findChildViewById(rootView, id);
      if (pollImageGuideline == null) {
        break missingId;
      }

      id = R.id.poll_image_view;
      // The result is cast at assignment, so a view with this ID but another class throws
      // ClassCastException rather than counting as missing.
      ImageView pollImageView = ViewBindings.findChildViewById(rootView, id);
      if (pollImageView == null) {
        break missingId;
      }

      id = R.id.poll_info_container;
      LinearLayout pollInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (pollInfoContainer == null) {
        break missingId;
      }

      id = R.id.poll_info_guideline;
      Guideline pollInfoGuideline = ViewBindings.findChildViewById(rootView, id);
      if (pollInfoGuideline == null) {
        break missingId;
      }

      id = R.id.poll_info_label1;
      TextView pollInfoLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (pollInfoLabel1 == null) {
        break missingId;
      }

      id = R.id.poll_info_label2;
      TextView pollInfoLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (pollInfoLabel2 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all eight children are found.
      return new CardSurveyPollBinding((LinearLayout) rootView, pollContainer,
          pollImageBackgroundView, pollImageGuideline, pollImageView, pollInfoContainer,
          pollInfoGuideline, pollInfoLabel1, pollInfoLabel2);
    }
    // Converts the failed ID to a package:id/entry name, for example one ending in
    // id/poll_info_label1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
