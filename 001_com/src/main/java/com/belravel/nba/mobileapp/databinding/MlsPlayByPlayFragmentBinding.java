/*
 * Binds the play-by-play screen: a LinearLayout root holding logo ImageViews and name TextViews
 * for the away and home teams, a RecyclerView list and a TextView for the unavailable message.
 * inflate creates the view from its layout, and bind resolves the six children in a fixed order,
 * throwing on the first that cannot be found. The binding keeps no state beyond these final
 * references, so all content and visibility changes are made by the caller through the fields.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class MlsPlayByPlayFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView playByPlayAwayLogo;

  @NonNull
  public final TextView playByPlayAwayTeam;

  @NonNull
  public final ImageView playByPlayHomeLogo;

  @NonNull
  public final TextView playByPlayHomeTeam;

  @NonNull
  public final RecyclerView playByPlayPlaysList;

  @NonNull
  public final TextView playByPlayUnavailable;

  private MlsPlayByPlayFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView playByPlayAwayLogo, @NonNull TextView playByPlayAwayTeam,
      @NonNull ImageView playByPlayHomeLogo, @NonNull TextView playByPlayHomeTeam,
      @NonNull RecyclerView playByPlayPlaysList, @NonNull TextView playByPlayUnavailable) {
    this.rootView = rootView;
    this.playByPlayAwayLogo = playByPlayAwayLogo;
    this.playByPlayAwayTeam = playByPlayAwayTeam;
    this.playByPlayHomeLogo = playByPlayHomeLogo;
    this.playByPlayHomeTeam = playByPlayHomeTeam;
    this.playByPlayPlaysList = playByPlayPlaysList;
    this.playByPlayUnavailable = playByPlayUnavailable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The single-argument form passes no parent, so the layout_ attributes on the layout's root
   * element have no container to resolve against. Use the three-argument form when the view will
   * be placed into a known parent.
   */
  @NonNull
  public static MlsPlayByPlayFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MlsPlayByPlayFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mls_play_by_play_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MlsPlayByPlayFragmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The six lookups share the one id variable. Each assignment happens before its lookup, so a
      // break leaves id at the view that was not found and the later lookups are skipped.
      id = R.id.play_by_play_away_logo;
      ImageView playByPlayAwayLogo = ViewBindings.findChildViewById(rootView, id);
      if (playByPlayAwayLogo == null) {
        break missingId;
      }

      id = R.id.play_by_play_away_team;
      TextView playByPlayAwayTeam = ViewBindings.findChildViewById(rootView, id);
      if (playByPlayAwayTeam == null) {
        break missingId;
      }

      id = R.id.play_by_play_home_logo;
      ImageView playByPlayHomeLogo = ViewBindings.findChildViewById(rootView, id);
      if (playByPlayHomeLogo == null) {
        break missingId;
      }

      id = R.id.play_by_play_home_team;
      TextView playByPlayHomeTeam = ViewBindings.findChildViewById(rootView, id);
      if (playByPlayHomeTeam == null) {
        break missingId;
      }

      id = R.id.play_by_play_plays_list;
      // The result is cast to the declared type on assignment, so a child with this id that is not
      // a RecyclerView fails with a ClassCastException rather than coming back as null.
      RecyclerView playByPlayPlaysList = ViewBindings.findChildViewById(rootView, id);
      if (playByPlayPlaysList == null) {
        break missingId;
      }

      id = R.id.play_by_play_unavailable;
      TextView playByPlayUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (playByPlayUnavailable == null) {
        break missingId;
      }

      return new MlsPlayByPlayFragmentBinding((LinearLayout) rootView, playByPlayAwayLogo,
          playByPlayAwayTeam, playByPlayHomeLogo, playByPlayHomeTeam, playByPlayPlaysList,
          playByPlayUnavailable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
