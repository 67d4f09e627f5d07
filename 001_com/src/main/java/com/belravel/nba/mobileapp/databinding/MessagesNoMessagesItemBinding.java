/*
 * Wraps the RelativeLayout root of the empty messages row, which exposes no child views. Both
 * inflate and bind end in a binding that holds only that root.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belravel.nba.mobileapp.R;

public final class MessagesNoMessagesItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private MessagesNoMessagesItemBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagesNoMessagesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagesNoMessagesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.messages_no_messages_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagesNoMessagesItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the view passed to bind to be a RelativeLayout. A view of another type,
    // such as the LinearLayout root that the message row bindings expect, fails here with a
    // ClassCastException.
    return new MessagesNoMessagesItemBinding((RelativeLayout) rootView);
  }
}
