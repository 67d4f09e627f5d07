/*
 * Binds the card_survey_multiple_choice layout to its LinearLayout root and two children, a text
 * label and a logo image. inflate builds the tree, optionally attaches it to a parent and
 * delegates to bind. bind resolves both children by ID and returns an instance storing them with
 * the root.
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

public final class CardSurveyMultipleChoiceBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root view it receives.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once and non-null, since bind constructs an instance only when both children exist.
   */
  @NonNull
  public final TextView multipleChoiceLabel;

  @NonNull
  public final ImageView multipleChoiceLogo;

  private CardSurveyMultipleChoiceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView multipleChoiceLabel, @NonNull ImageView multipleChoiceLogo) {
    this.rootView = rootView;
    this.multipleChoiceLabel = multipleChoiceLabel;
    this.multipleChoiceLogo = multipleChoiceLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSurveyMultipleChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root element's layout parameters go unresolved and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardSurveyMultipleChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; parent is passed only for layout parameters.
    View root = inflater.inflate(R.layout.card_survey_multiple_choice, parent, false);
    // Attaching is done here, so a true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSurveyMultipleChoiceBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // After a break, id still holds the ID whose lookup failed.
    missingId: {
      // multiple_choice_label is checked before multiple_choice_logo, so it is the one named when
      // both are absent.
      id = R.id.multiple_choice_label;
      TextView multipleChoiceLabel = ViewBindings.findChildViewById(rootView, id);
      if (multipleChoiceLabel == null) {
        break missingId;
      }

      id = R.id.multiple_choice_logo;
      ImageView multipleChoiceLogo = ViewBindings.findChildViewById(rootView, id);
      if (multipleChoiceLogo == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast, after both lookups passed.
      return new CardSurveyMultipleChoiceBinding((LinearLayout) rootView, multipleChoiceLabel,
          multipleChoiceLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
