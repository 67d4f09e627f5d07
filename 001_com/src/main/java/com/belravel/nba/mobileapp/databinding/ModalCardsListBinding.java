/*
 * Binds the modal card list: a LinearLayout root with a header view, a title TextView and a
 * LinearLayout container. inflate builds the view and hands it to bind, which resolves the
 * container, header and title in that order and throws, naming the first one missing. The
 * container is typed as LinearLayout, so callers get ViewGroup methods such as addView on it
 * without a cast.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class ModalCardsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout modalContainer;

  /**
   * Declared as plain View, so the header child may be any view type; only its presence is
   * checked, never its class.
   */
  @NonNull
  public final View modalHeader;

  @NonNull
  public final TextView modalTitle;

  private ModalCardsListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout modalContainer, @NonNull View modalHeader,
      @NonNull TextView modalTitle) {
    this.rootView = rootView;
    this.modalContainer = modalContainer;
    this.modalHeader = modalHeader;
    this.modalTitle = modalTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalCardsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalCardsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.modal_cards_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalCardsListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.modal_container;
      LinearLayout modalContainer = ViewBindings.findChildViewById(rootView, id);
      if (modalContainer == null) {
        break missingId;
      }

      id = R.id.modal_header;
      View modalHeader = ViewBindings.findChildViewById(rootView, id);
      if (modalHeader == null) {
        break missingId;
      }

      id = R.id.modal_title;
      TextView modalTitle = ViewBindings.findChildViewById(rootView, id);
      if (modalTitle == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a root of the wrong type
      // surfaces as a ClassCastException only when every child id resolves.
      return new ModalCardsListBinding((LinearLayout) rootView, modalContainer, modalHeader,
          modalTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
