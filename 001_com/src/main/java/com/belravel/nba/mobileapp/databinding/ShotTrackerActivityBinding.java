/*
 * Binds the shot tracker card: a CardView root holding a filter spinner, preview and empty-state
 * texts, an icon, seven FontButtons, a court view with its image, a ShotTrackerTable and two
 * LinearLayouts. bind looks up all sixteen children by id in a fixed order and fails on the first
 * one not found, naming it in the exception. Only when every lookup succeeds is the root cast to
 * CardView and the binding built. Both inflate overloads end in bind, so each binding returned has
 * all sixteen fields non-null.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.AbsoluteIconView;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.gamestats.shottracker.ShotTrackerTable;
import com.belravel.nba.mobileapp.R;

public final class ShotTrackerActivityBinding implements ViewBinding {
  /**
   * This is the CardView returned by getRoot, distinct from the public field root, which is a
   * LinearLayout found under it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Spinner filterSpinner;

  @NonNull
  public final FontTextView flowPreviewText;

  @NonNull
  public final TextView noContentText;

  /**
   * A child found by R.id.root, not the card itself; the local named root in inflate is yet
   * another reference, to the whole inflated card.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView shotTrackerIcon;

  /**
   * One of seven FontButtons, each found by its own id; this class attaches no listeners or state
   * to any of them.
   */
  @NonNull
  public final FontButton stButton1st;

  @NonNull
  public final FontButton stButton2nd;

  @NonNull
  public final FontButton stButton3rd;

  @NonNull
  public final FontButton stButton4th;

  @NonNull
  public final FontButton stButtonOt;

  @NonNull
  public final FontButton stButtonTeamAway;

  @NonNull
  public final FontButton stButtonTeamHome;

  /**
   * An AbsoluteIconView paired by name with stShotCourtImage; the two are looked up separately and
   * this class does not link them.
   */
  @NonNull
  public final AbsoluteIconView stShotCourt;

  @NonNull
  public final ImageView stShotCourtImage;

  @NonNull
  public final ShotTrackerTable stStatTable;

  @NonNull
  public final LinearLayout trackerActivityTabFrame;

  /**
   * Takes seventeen views in field order; only bind calls it, once all lookups have passed.
   */
  private ShotTrackerActivityBinding(@NonNull CardView rootView, @NonNull Spinner filterSpinner,
      @NonNull FontTextView flowPreviewText, @NonNull TextView noContentText,
      @NonNull LinearLayout root, @NonNull ImageView shotTrackerIcon,
      @NonNull FontButton stButton1st, @NonNull FontButton stButton2nd,
      @NonNull FontButton stButton3rd, @NonNull FontButton stButton4th,
      @NonNull FontButton stButtonOt, @NonNull FontButton stButtonTeamAway,
      @NonNull FontButton stButtonTeamHome, @NonNull AbsoluteIconView stShotCourt,
      @NonNull ImageView stShotCourtImage, @NonNull ShotTrackerTable stStatTable,
      @NonNull LinearLayout trackerActivityTabFrame) {
    this.rootView = rootView;
    this.filterSpinner = filterSpinner;
    this.flowPreviewText = flowPreviewText;
    this.noContentText = noContentText;
    this.root = root;
    this.shotTrackerIcon = shotTrackerIcon;
    this.stButton1st = stButton1st;
    this.stButton2nd = stButton2nd;
    this.stButton3rd = stButton3rd;
    this.stButton4th = stButton4th;
    this.stButtonOt = stButtonOt;
    this.stButtonTeamAway = stButtonTeamAway;
    this.stButtonTeamHome = stButtonTeamHome;
    this.stShotCourt = stShotCourt;
    this.stShotCourtImage = stShotCourtImage;
    this.stStatTable = stStatTable;
    this.trackerActivityTabFrame = trackerActivityTabFrame;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShotTrackerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShotTrackerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the CardView itself and can cast it as the root.
    View root = inflater.inflate(R.layout.shot_tracker_activity, parent, false);
    // A true attachToParent with a null parent fails here, because addView is called directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShotTrackerActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order. When several ids are missing, only the first in the sequence is
      // reported, so fixing one may expose the next on a later run.
      id = R.id.filter_spinner;
      Spinner filterSpinner = ViewBindings.findChildViewById(rootView, id);
      if (filterSpinner == null) {
        break missingId;
      }

      id = R.id.flow_preview_text;
      FontTextView flowPreviewText = ViewBindings.findChildViewById(rootView, id);
      if (flowPreviewText == null) {
        break missingId;
      }

      id = R.id.no_content_text;
      TextView noContentText = ViewBindings.findChildViewById(rootView, id);
      if (noContentText == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches beneath rootView, so this id must belong to a
      // child LinearLayout, not to the card.
      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.shot_tracker_icon;
      ImageView shotTrackerIcon = ViewBindings.findChildViewById(rootView, id);
      if (shotTrackerIcon == null) {
        break missingId;
      }

      // Each button is checked on its own; a layout lacking st_button_ot still fails even if the
      // four period buttons are present.
      id = R.id.st_button_1st;
      FontButton stButton1st = ViewBindings.findChildViewById(rootView, id);
      if (stButton1st == null) {
        break missingId;
      }

      id = R.id.st_button_2nd;
      FontButton stButton2nd = ViewBindings.findChildViewById(rootView, id);
      if (stButton2nd == null) {
        break missingId;
      }

      id = R.id.st_button_3rd;
      FontButton stButton3rd = ViewBindings.findChildViewById(rootView, id);
      if (stButton3rd == null) {
        break missingId;
      }

      id = R.id.st_button_4th;
      FontButton stButton4th = ViewBindings.findChildViewById(rootView, id);
      if (stButton4th == null) {
        break missingId;
      }

      id = R.id.st_button_ot;
      FontButton stButtonOt = ViewBindings.findChildViewById(rootView, id);
      if (stButtonOt == null) {
        break missingId;
      }

      id = R.id.st_button_team_away;
      FontButton stButtonTeamAway = ViewBindings.findChildViewById(rootView, id);
      if (stButtonTeamAway == null) {
        break missingId;
      }

      id = R.id.st_button_team_home;
      FontButton stButtonTeamHome = ViewBindings.findChildViewById(rootView, id);
      if (stButtonTeamHome == null) {
        break missingId;
      }

      id = R.id.st_shot_court;
      AbsoluteIconView stShotCourt = ViewBindings.findChildViewById(rootView, id);
      if (stShotCourt == null) {
        break missingId;
      }

      id = R.id.st_shot_court_image;
      ImageView stShotCourtImage = ViewBindings.findChildViewById(rootView, id);
      if (stShotCourtImage == null) {
        break missingId;
      }

      id = R.id.st_stat_table;
      // The lookup's generic return is cast at this assignment, so a view of another type under
      // st_stat_table throws ClassCastException here rather than reaching the null check.
      ShotTrackerTable stStatTable = ViewBindings.findChildViewById(rootView, id);
      if (stStatTable == null) {
        break missingId;
      }

      id = R.id.tracker_activity_tab_frame;
      LinearLayout trackerActivityTabFrame = ViewBindings.findChildViewById(rootView, id);
      if (trackerActivityTabFrame == null) {
        break missingId;
      }

      // The CardView cast happens last, after all sixteen lookups, so a wrong root type shows up
      // only when every child is present.
      return new ShotTrackerActivityBinding((CardView) rootView, filterSpinner, flowPreviewText,
          noContentText, root, shotTrackerIcon, stButton1st, stButton2nd, stButton3rd, stButton4th,
          stButtonOt, stButtonTeamAway, stButtonTeamHome, stShotCourt, stShotCourtImage, stStatTable,
          trackerActivityTabFrame);
    }
    // Reached only through a break. For example, if st_button_ot is absent, the lookups from
    // filter_spinner through st_button_4th pass, id holds st_button_ot, and getResourceName turns
    // it into the name the message ends with.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
