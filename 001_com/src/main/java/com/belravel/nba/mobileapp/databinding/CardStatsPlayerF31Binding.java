/*
 * Binds the card_stats_player_f31 layout to typed fields for its root and eleven child views.
 * inflate builds the tree from the layout resource, attaches it to a parent if asked, and passes
 * the root to bind. bind can also be called on its own for a tree inflated elsewhere. It finds
 * each child by ID and builds an instance whose fields are set once in the private constructor.
 * Callers read those fields directly after either entry point returns.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

public final class CardStatsPlayerF31Binding implements ViewBinding {
  /**
   * Typed as the card view class because bind casts the supplied root to it; getRoot hands back
   * this same object.
   */
  @NonNull
  private final AnalyticsReportingCardView rootView;

  /**
   * Every public view field is non-null by construction, because bind creates an instance only
   * after each lookup has returned a view.
   */
  @NonNull
  public final TableLayout cardBioLabels;

  @NonNull
  public final TextView cardBirthdayData;

  @NonNull
  public final TextView cardBirthdayLabel;

  @NonNull
  public final TextView cardBirthplaceData;

  @NonNull
  public final TextView cardBirthplaceLabel;

  @NonNull
  public final ImageView cardHeadshot;

  @NonNull
  public final TextView cardHomeProvinceData;

  @NonNull
  public final TextView cardHomeProvinceLabel;

  @NonNull
  public final TextView cardHometownData;

  @NonNull
  public final TextView cardHometownLabel;

  @NonNull
  public final ConstraintLayout cardParentContainer;

  private CardStatsPlayerF31Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull TableLayout cardBioLabels, @NonNull TextView cardBirthdayData,
      @NonNull TextView cardBirthdayLabel, @NonNull TextView cardBirthplaceData,
      @NonNull TextView cardBirthplaceLabel, @NonNull ImageView cardHeadshot,
      @NonNull TextView cardHomeProvinceData, @NonNull TextView cardHomeProvinceLabel,
      @NonNull TextView cardHometownData, @NonNull TextView cardHometownLabel,
      @NonNull ConstraintLayout cardParentContainer) {
    this.rootView = rootView;
    this.cardBioLabels = cardBioLabels;
    this.cardBirthdayData = cardBirthdayData;
    this.cardBirthdayLabel = cardBirthdayLabel;
    this.cardBirthplaceData = cardBirthplaceData;
    this.cardBirthplaceLabel = cardBirthplaceLabel;
    this.cardHeadshot = cardHeadshot;
    this.cardHomeProvinceData = cardHomeProvinceData;
    this.cardHomeProvinceLabel = cardHomeProvinceLabel;
    this.cardHometownData = cardHometownData;
    this.cardHometownLabel = cardHometownLabel;
    this.cardParentContainer = cardParentContainer;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot resolve layout parameters declared on the layout's root
   * element, and the view is left detached.
   */
  @NonNull
  public static CardStatsPlayerF31Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardStatsPlayerF31Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, even when attachToParent is true; parent is still
    // passed so the root's layout parameters match that container type.
    View root = inflater.inflate(R.layout.card_stats_player_f31, parent, false);
    // Attaching is done by hand after inflation, so a true flag needs a non-null parent, since
    // addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Besides the missing-view NullPointerException, a root that is not an
   * AnalyticsReportingCardView makes the cast below throw ClassCastException.
   */
  @NonNull
  public static CardStatsPlayerF31Binding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // id is declared outside the labeled block and reassigned before each lookup, so after a break
    // it still holds the ID that failed.
    missingId: {
      // Lookups run in this fixed order, and only the first absent view is named: with
      // card_headshot and card_hometown_label both missing, the message names card_headshot.
      id = R.id.card_bio_labels;
      TableLayout cardBioLabels = ViewBindings.findChildViewById(rootView, id);
      if (cardBioLabels == null) {
        break missingId;
      }

      id = R.id.card_birthday_data;
      TextView cardBirthdayData = ViewBindings.findChildViewById(rootView, id);
      if (cardBirthdayData == null) {
        break missingId;
      }

      id = R.id.card_birthday_label;
      TextView cardBirthdayLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardBirthdayLabel == null) {
        break missingId;
      }

      id = R.id.card_birthplace_data;
      TextView cardBirthplaceData = ViewBindings.findChildViewById(rootView, id);
      if (cardBirthplaceData == null) {
        break missingId;
      }

      id = R.id.card_birthplace_label;
      TextView cardBirthplaceLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardBirthplaceLabel == null) {
        break missingId;
      }

      id = R.id.card_headshot;
      ImageView cardHeadshot = ViewBindings.findChildViewById(rootView, id);
      if (cardHeadshot == null) {
        break missingId;
      }

      id = R.id.card_home_province_data;
      TextView cardHomeProvinceData = ViewBindings.findChildViewById(rootView, id);
      if (cardHomeProvinceData == null) {
        break missingId;
      }

      id = R.id.card_home_province_label;
      TextView cardHomeProvinceLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardHomeProvinceLabel == null) {
        break missingId;
      }

      id = R.id.card_hometown_data;
      TextView cardHometownData = ViewBindings.findChildViewById(rootView, id);
      if (cardHometownData == null) {
        break missingId;
      }

      id = R.id.card_hometown_label;
      TextView cardHometownLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardHometownLabel == null) {
        break missingId;
      }

      id = R.id.card_parent_container;
      ConstraintLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      // The root is cast only after all eleven lookups pass, so a missing child is reported ahead
      // of a wrong root type.
      return new CardStatsPlayerF31Binding((AnalyticsReportingCardView) rootView, cardBioLabels,
          cardBirthdayData, cardBirthdayLabel, cardBirthplaceData, cardBirthplaceLabel, cardHeadshot,
          cardHomeProvinceData, cardHomeProvinceLabel, cardHometownData, cardHometownLabel,
          cardParentContainer);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/entry, for
    // example one ending in id/card_birthday_data.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
