/*
 * Binds a settings row used as a link: a FontTextView for the link text inside a LinearLayout
 * root. The root LinearLayout is exposed twice, through getRoot and as teamNotificationsItem,
 * because bind hands the same view object to both. Only settings_link_text is looked up by id,
 * since the root needs no lookup.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public final class SettingsItemLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView settingsLinkText;

  /**
   * The same object as rootView, not a child, so changes made through either one affect the single
   * view.
   */
  @NonNull
  public final LinearLayout teamNotificationsItem;

  private SettingsItemLinkBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView settingsLinkText, @NonNull LinearLayout teamNotificationsItem) {
    this.rootView = rootView;
    this.settingsLinkText = settingsLinkText;
    this.teamNotificationsItem = teamNotificationsItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsItemLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsItemLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the link row itself, not the parent, becomes the binding's root.
    View root = inflater.inflate(R.layout.settings_item_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsItemLinkBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // This is the only lookup in the binding, so a missing-view error can only ever name
      // settings_link_text.
      id = R.id.settings_link_text;
      FontTextView settingsLinkText = ViewBindings.findChildViewById(rootView, id);
      if (settingsLinkText == null) {
        break missingId;
      }

      // The root itself fills this role, so it is cast rather than searched for; a root of another
      // type throws ClassCastException here.
      LinearLayout teamNotificationsItem = (LinearLayout) rootView;

      return new SettingsItemLinkBinding((LinearLayout) rootView, settingsLinkText,
          teamNotificationsItem);
    }
    // Reached only when the link text lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
