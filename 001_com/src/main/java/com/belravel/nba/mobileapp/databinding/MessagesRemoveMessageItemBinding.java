/*
 * Binds the message row used for removal, with the same four child ids as the plain message row:
 * date, description and title FontTextViews and an icon ImageView under a LinearLayout root. It
 * inflates its own layout resource. bind then resolves each child and either returns a fully
 * populated instance or throws, naming the first missing id. bind works on any view whose
 * LinearLayout root holds children with these ids and types, not only on views from its own
 * layout.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public final class MessagesRemoveMessageItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView messageListItemDate;

  @NonNull
  public final FontTextView messageListItemDescription;

  @NonNull
  public final ImageView messageListItemIcon;

  @NonNull
  public final FontTextView messageListItemTitle;

  private MessagesRemoveMessageItemBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView messageListItemDate,
      @NonNull FontTextView messageListItemDescription, @NonNull ImageView messageListItemIcon,
      @NonNull FontTextView messageListItemTitle) {
    this.rootView = rootView;
    this.messageListItemDate = messageListItemDate;
    this.messageListItemDescription = messageListItemDescription;
    this.messageListItemIcon = messageListItemIcon;
    this.messageListItemTitle = messageListItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagesRemoveMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagesRemoveMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource differs from the plain message row, but the remaining steps match:
    // parent only supplies layout params, and attaching happens separately so that bind receives
    // the inflated root.
    View root = inflater.inflate(R.layout.messages_remove_message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagesRemoveMessageItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.message_list_item_date;
      FontTextView messageListItemDate = ViewBindings.findChildViewById(rootView, id);
      if (messageListItemDate == null) {
        break missingId;
      }

      id = R.id.message_list_item_description;
      FontTextView messageListItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (messageListItemDescription == null) {
        break missingId;
      }

      id = R.id.message_list_item_icon;
      ImageView messageListItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (messageListItemIcon == null) {
        break missingId;
      }

      id = R.id.message_list_item_title;
      FontTextView messageListItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (messageListItemTitle == null) {
        break missingId;
      }

      return new MessagesRemoveMessageItemBinding((LinearLayout) rootView, messageListItemDate,
          messageListItemDescription, messageListItemIcon, messageListItemTitle);
    }
    // getResourceName turns the numeric id into its package-qualified resource name for the
    // exception message, so the failure names the missing child rather than giving a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
