/*
 * Binds the card_survey_icon layout to its LinearLayout root and two children, a label and a logo
 * image. inflate builds the tree, attaches it if asked and calls bind. bind finds both children by
 * ID and returns an instance holding them.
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

public final class CardSurveyIconBinding implements ViewBinding {
  /**
   * LinearLayout because bind casts the root to it; a root of another class fails that cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null once constructed, as bind builds only after both lookups succeed.
   */
  @NonNull
  public final TextView iconLabel;

  @NonNull
  public final ImageView iconLogo;

  private CardSurveyIconBinding(@NonNull LinearLayout rootView, @NonNull TextView iconLabel,
      @NonNull ImageView iconLogo) {
    this.rootView = rootView;
    this.iconLabel = iconLabel;
    this.iconLogo = iconLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSurveyIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardSurveyIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.card_survey_icon, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSurveyIconBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // A break leaves id holding the ID that failed.
    missingId: {
      // icon_label is checked first, so if both children are missing the message names icon_label.
      id = R.id.icon_label;
      TextView iconLabel = ViewBindings.findChildViewById(rootView, id);
      if (iconLabel == null) {
        break missingId;
      }

      id = R.id.icon_logo;
      ImageView iconLogo = ViewBindings.findChildViewById(rootView, id);
      if (iconLogo == null) {
        break missingId;
      }

      // The cast to LinearLayout comes after both children are found.
      return new CardSurveyIconBinding((LinearLayout) rootView, iconLabel, iconLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
