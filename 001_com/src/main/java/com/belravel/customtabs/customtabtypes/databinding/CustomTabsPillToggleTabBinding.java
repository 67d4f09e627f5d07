/*
 * Binds the custom_tabs_pill_toggle_tab layout through the data binding library, exposing four
 * views: a plain center View, two ImageViews for the opening and closing pills, and a TextView.
 * Two bindable values, a CustomTabBase and a Material TabLayout.Tab, are read through getters, and
 * their abstract setters are implemented by a concrete subclass. All inflate and bind overloads
 * pass this layout id to ViewDataBinding, and the shorter ones fill in DataBindingUtil's default
 * component.
 */
package com.belravel.customtabs.customtabtypes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.belravel.customtabs.customtabtypes.CustomTabBase;
import com.belravel.customtabs.customtabtypes.R;

public abstract class CustomTabsPillToggleTabBinding extends ViewDataBinding {
  /**
   * Typed as a plain View rather than an ImageView like the two end pills.
   */
  @NonNull
  public final View centerPill;

  @NonNull
  public final ImageView closingPill;

  @NonNull
  public final ImageView openingPill;

  @NonNull
  public final TextView text1;

  /**
   * Bindable so that the library can notify observers when the tab value changes.
   */
  @Bindable
  protected CustomTabBase mCustomTab;

  @Bindable
  protected TabLayout.Tab mTab;

  /**
   * Arguments are positional; closingPill and openingPill share the ImageView type, so swapping
   * them would still compile but would bind each field to the wrong view.
   */
  protected CustomTabsPillToggleTabBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View centerPill, ImageView closingPill, ImageView openingPill,
      TextView text1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.centerPill = centerPill;
    this.closingPill = closingPill;
    this.openingPill = openingPill;
    this.text1 = text1;
  }

  /**
   * With attachToRoot true the view is added to root; otherwise root only supplies layout params.
   */
  @NonNull
  public static CustomTabsPillToggleTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomTabsPillToggleTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CustomTabsPillToggleTabBinding>inflateInternal(inflater, R.layout.custom_tabs_pill_toggle_tab, root, attachToRoot, component);
  }

  @NonNull
  public static CustomTabsPillToggleTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomTabsPillToggleTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false returns a detached view that has no parent layout
    // params.
    return ViewDataBinding.<CustomTabsPillToggleTabBinding>inflateInternal(inflater, R.layout.custom_tabs_pill_toggle_tab, null, false, component);
  }

  public static CustomTabsPillToggleTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the library's ViewDataBinding for this layout id to this class.
   */
  @Deprecated
  public static CustomTabsPillToggleTabBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (CustomTabsPillToggleTabBinding)bind(component, view, R.layout.custom_tabs_pill_toggle_tab);
  }

  @Nullable
  public CustomTabBase getCustomTab() {
    return mCustomTab;
  }

  public abstract void setCustomTab(@Nullable CustomTabBase customTab);

  /**
   * Returns the held tab, which is null until a value is assigned.
   */
  @Nullable
  public TabLayout.Tab getTab() {
    return mTab;
  }

  /**
   * Abstract; a concrete subclass decides how a new tab updates the views.
   */
  public abstract void setTab(@Nullable TabLayout.Tab tab);
}
