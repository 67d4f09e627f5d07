/*
 * Binds the feed screen: a LinearLayout root with a RecyclerView for media content, a
 * RobotoTextView subtext label, and a LinearLayout under the personalize feed button id. inflate
 * builds the layout, and bind checks the three children in order, returning a binding only when
 * all are found. The button id sits on a LinearLayout rather than a Button, so any click listener
 * is set on that layout itself.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.devspark.robototextview.widget.RobotoTextView;
import com.belravel.nba.mobileapp.R;

public final class MyFeedActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView mediaContent;

  @NonNull
  public final RobotoTextView myFeedSubtextLbl;

  @NonNull
  public final LinearLayout personalizeFeedButton;

  private MyFeedActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView mediaContent, @NonNull RobotoTextView myFeedSubtextLbl,
      @NonNull LinearLayout personalizeFeedButton) {
    this.rootView = rootView;
    this.mediaContent = mediaContent;
    this.myFeedSubtextLbl = myFeedSubtextLbl;
    this.personalizeFeedButton = personalizeFeedButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyFeedActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyFeedActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_feed_activity, parent, false);
    if (attachToParent) {
      // addView places the root after the parent's existing children and keeps the layout params
      // it already received, because parent was passed to inflate.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyFeedActivityBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.media_content;
      RecyclerView mediaContent = ViewBindings.findChildViewById(rootView, id);
      if (mediaContent == null) {
        break missingId;
      }

      id = R.id.my_feed_subtext_lbl;
      // The subtext label is declared as RobotoTextView, so the child with this id must be that
      // class or a subclass; a plain TextView here fails the cast on assignment.
      RobotoTextView myFeedSubtextLbl = ViewBindings.findChildViewById(rootView, id);
      if (myFeedSubtextLbl == null) {
        break missingId;
      }

      id = R.id.personalize_feed_button;
      LinearLayout personalizeFeedButton = ViewBindings.findChildViewById(rootView, id);
      if (personalizeFeedButton == null) {
        break missingId;
      }

      return new MyFeedActivityBinding((LinearLayout) rootView, mediaContent, myFeedSubtextLbl,
          personalizeFeedButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
