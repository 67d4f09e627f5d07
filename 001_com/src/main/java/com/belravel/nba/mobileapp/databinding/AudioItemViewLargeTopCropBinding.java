/*
 * Gives typed access to the views of the audio_item_view_large_top_crop layout, so callers need no
 * lookups of their own. Both inflate overloads build the view tree and pass it to bind. bind
 * fetches nine child views by id and hands them, with the root, to the private constructor. bind
 * is the only caller of that constructor, so every public field is set and non-null once an
 * instance exists. If the layout lacks any of those ids, bind throws a NullPointerException naming
 * the first one missing. If the root is not a FrameLayout, the cast fails.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.util.TopCropImageView;
import com.belravel.nba.mobileapp.R;

public final class AudioItemViewLargeTopCropBinding implements ViewBinding {
  /**
   * Root of the inflated tree, reached only through getRoot; bind casts it to FrameLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FontTextView mediaItemDate;

  @NonNull
  public final ImageView mediaItemExclusiveCarrierBadge;

  @NonNull
  public final ImageView mediaItemIconLive;

  @NonNull
  public final ImageView mediaItemIconLiveActive;

  /**
   * Declared as the project's TopCropImageView, so the view at this id must be of that class, or
   * the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final TopCropImageView mediaItemImageTopCrop;

  @NonNull
  public final FrameLayout mediaItemLayout;

  @NonNull
  public final ImageView mediaItemReplayPhotos;

  @NonNull
  public final ImageView mediaItemThumbOverlay;

  @NonNull
  public final FontTextView mediaItemTitle;

  /**
   * Private so that bind, after checking every view, is the only way to build an instance.
   */
  private AudioItemViewLargeTopCropBinding(@NonNull FrameLayout rootView,
      @NonNull FontTextView mediaItemDate, @NonNull ImageView mediaItemExclusiveCarrierBadge,
      @NonNull ImageView mediaItemIconLive, @NonNull ImageView mediaItemIconLiveActive,
      @NonNull TopCropImageView mediaItemImageTopCrop, @NonNull FrameLayout mediaItemLayout,
      @NonNull ImageView mediaItemReplayPhotos, @NonNull ImageView mediaItemThumbOverlay,
      @NonNull FontTextView mediaItemTitle) {
    this.rootView = rootView;
    this.mediaItemDate = mediaItemDate;
    this.mediaItemExclusiveCarrierBadge = mediaItemExclusiveCarrierBadge;
    this.mediaItemIconLive = mediaItemIconLive;
    this.mediaItemIconLiveActive = mediaItemIconLiveActive;
    this.mediaItemImageTopCrop = mediaItemImageTopCrop;
    this.mediaItemLayout = mediaItemLayout;
    this.mediaItemReplayPhotos = mediaItemReplayPhotos;
    this.mediaItemThumbOverlay = mediaItemThumbOverlay;
    this.mediaItemTitle = mediaItemTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioItemViewLargeTopCropBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree: with a null parent no container supplies layout params, and false
    // skips addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioItemViewLargeTopCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params and the inflated root is returned; addView then attaches it. If attachToParent is
    // true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.audio_item_view_large_top_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioItemViewLargeTopCropBinding bind(@NonNull View rootView) {
    // On the first missing required view, breaks out with its id to report it.
    int id;
    missingId: {
      // Ids are checked in this fixed order, so when several are missing only the earliest is
      // reported; if the date view is present but the badge is absent, id holds
      // media_item_exclusive_carrier_badge when the block is left.
      id = R.id.media_item_date;
      FontTextView mediaItemDate = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemDate == null) {
        break missingId;
      }

      id = R.id.media_item_exclusive_carrier_badge;
      ImageView mediaItemExclusiveCarrierBadge = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemExclusiveCarrierBadge == null) {
        break missingId;
      }

      id = R.id.media_item_icon_live;
      ImageView mediaItemIconLive = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemIconLive == null) {
        break missingId;
      }

      id = R.id.media_item_icon_live_active;
      ImageView mediaItemIconLiveActive = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemIconLiveActive == null) {
        break missingId;
      }

      id = R.id.media_item_image_top_crop;
      TopCropImageView mediaItemImageTopCrop = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemImageTopCrop == null) {
        break missingId;
      }

      id = R.id.media_item_layout;
      FrameLayout mediaItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemLayout == null) {
        break missingId;
      }

      id = R.id.media_item_replay_photos;
      ImageView mediaItemReplayPhotos = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemReplayPhotos == null) {
        break missingId;
      }

      id = R.id.media_item_thumb_overlay;
      ImageView mediaItemThumbOverlay = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemThumbOverlay == null) {
        break missingId;
      }

      id = R.id.media_item_title;
      FontTextView mediaItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null.
      return new AudioItemViewLargeTopCropBinding((FrameLayout) rootView, mediaItemDate,
          mediaItemExclusiveCarrierBadge, mediaItemIconLive, mediaItemIconLiveActive,
          mediaItemImageTopCrop, mediaItemLayout, mediaItemReplayPhotos, mediaItemThumbOverlay,
          mediaItemTitle);
    }
    // id still holds the value from the failed step; getResourceName turns it into the full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
