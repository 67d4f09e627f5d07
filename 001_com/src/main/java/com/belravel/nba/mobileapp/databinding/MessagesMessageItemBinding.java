/*
 * Gives typed access to one message row: a LinearLayout root with date, description and title
 * FontTextViews and an icon ImageView. inflate builds the view from the messages message item
 * layout and hands it to bind. bind looks up each of the four children by id and throws if any is
 * absent, so every public field of a built instance refers to a real view. The fields are final
 * and set once in the private constructor.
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

public final class MessagesMessageItemBinding implements ViewBinding {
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

  private MessagesMessageItemBinding(@NonNull LinearLayout rootView,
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
  public static MessagesMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagesMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.messages_message_item, parent, false);
    // When attachToParent is true the parent must be non-null, since the view is added to it
    // directly. The single-argument inflate passes false, so it never reaches this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagesMessageItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Children are checked in the order date, description, icon, title, and id is set before
      // each lookup. If several are missing, the message names the first of these; for example, it
      // names the date id when both date and title are absent.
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

      return new MessagesMessageItemBinding((LinearLayout) rootView, messageListItemDate,
          messageListItemDescription, messageListItemIcon, messageListItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
