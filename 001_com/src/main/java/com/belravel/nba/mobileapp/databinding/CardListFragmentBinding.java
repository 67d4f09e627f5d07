/*
 * Wraps the card_list_fragment layout so callers reach its views through typed fields instead of
 * repeated lookups. Either inflate overload builds the view tree and hands it to bind, which looks
 * up each required child by id and fails on the first one absent. bind can also be called directly
 * on a tree inflated elsewhere. Every field is set once in the constructor and never changes.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

/**
 * This class relates to the fragment that will house all the cards.
 *
 */
public final class CardListFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final RecyclerView cardActivityRecyclerView;

  /**
   * Not looked up by id: bind casts the root itself, so this is the same object getRoot returns.
   */
  @NonNull
  public final FrameLayout cardListParent;

  @NonNull
  public final ImageView headerImage;

  private CardListFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull RecyclerView cardActivityRecyclerView,
      @NonNull FrameLayout cardListParent, @NonNull ImageView headerImage) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.cardActivityRecyclerView = cardActivityRecyclerView;
    this.cardListParent = cardListParent;
    this.headerImage = headerImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's own
    // layout attributes are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the layout params fit it, and attaching is done by hand below.
    // Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.card_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardListFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the lookup last tried, so breaking out of this block leaves the missing
    // view's id for the message below. For example, if background_image is found but
    // card_activity_recycler_view is not, the error names the recycler view.
    missingId: {
      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.card_activity_recycler_view;
      RecyclerView cardActivityRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (cardActivityRecyclerView == null) {
        break missingId;
      }

      FrameLayout cardListParent = (FrameLayout) rootView;

      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      return new CardListFragmentBinding((FrameLayout) rootView, backgroundImage,
          cardActivityRecyclerView, cardListParent, headerImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
