/*
 * Binds the barcode_capture layout: a camera preview and a graphic overlay under a LinearLayout
 * root. inflate builds the tree and calls bind, which looks up the overlay and then the preview by
 * id. If either is missing, bind throws a NullPointerException naming the first one. topLayout
 * needs no lookup because it is the root itself, so getRoot and topLayout return the same object.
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

import com.belravel.nba.mobile.barcodescanner.ui.camera.CameraSourcePreview;
import com.belravel.nba.mobile.barcodescanner.ui.camera.GraphicOverlay;
import com.belravel.nba.mobileapp.R;

public final class BarcodeCaptureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as the project's GraphicOverlay, so the view at this id must be of that class, or
   * bind throws a ClassCastException.
   */
  @NonNull
  public final GraphicOverlay barcodeScannerGraphicOverlay;

  @NonNull
  public final CameraSourcePreview barcodeScannerPreview;

  /**
   * Same object as the root, not a separate child.
   */
  @NonNull
  public final LinearLayout topLayout;

  private BarcodeCaptureBinding(@NonNull LinearLayout rootView,
      @NonNull GraphicOverlay barcodeScannerGraphicOverlay,
      @NonNull CameraSourcePreview barcodeScannerPreview, @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.barcodeScannerGraphicOverlay = barcodeScannerGraphicOverlay;
    this.barcodeScannerPreview = barcodeScannerPreview;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarcodeCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarcodeCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root is returned; with attachToParent true, parent
    // must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.barcode_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarcodeCaptureBinding bind(@NonNull View rootView) {
    // On the first missing required view, breaks out with its id to report it.
    int id;
    missingId: {
      // The overlay is checked before the preview, so if both are missing the overlay's id is the
      // one reported.
      id = R.id.barcode_scanner_graphic_overlay;
      GraphicOverlay barcodeScannerGraphicOverlay = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScannerGraphicOverlay == null) {
        break missingId;
      }

      id = R.id.barcode_scanner_preview;
      CameraSourcePreview barcodeScannerPreview = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScannerPreview == null) {
        break missingId;
      }

      // Taken from rootView by cast with no lookup, so it can never raise the missing-view
      // exception; a root that is not a LinearLayout fails here with a ClassCastException.
      LinearLayout topLayout = (LinearLayout) rootView;

      return new BarcodeCaptureBinding((LinearLayout) rootView, barcodeScannerGraphicOverlay,
          barcodeScannerPreview, topLayout);
    }
    // Reached only after a failed lookup; id then names the overlay or the preview, whichever was
    // found missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
