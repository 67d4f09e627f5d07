/*
 * Wraps the inflated media type selection item, a LinearLayout root holding one required
 * FontTextView, so callers reach that text view through a field instead of a lookup. Both inflate
 * overloads lead to bind, which finds the child, checks that it exists and builds the instance.
 * bind can also be called directly on a view inflated elsewhere.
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

public final class MediaTypeSelectionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView mediaTypeSelItemTxt;

  private MediaTypeSelectionItemBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView mediaTypeSelItemTxt) {
    this.rootView = rootView;
    this.mediaTypeSelItemTxt = mediaTypeSelItemTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaTypeSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaTypeSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent supply layout params while the returned view
    // stays the item root. Attaching here would make inflate return the parent instead, and bind
    // would then cast the wrong view.
    View root = inflater.inflate(R.layout.media_type_selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaTypeSelectionItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.media_type_sel_item_txt;
      FontTextView mediaTypeSelItemTxt = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypeSelItemTxt == null) {
        break missingId;
      }

      return new MediaTypeSelectionItemBinding((LinearLayout) rootView, mediaTypeSelItemTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
