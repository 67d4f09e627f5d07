/*
 * Inflates or attaches the custom_tabs_default_tab layout through the data binding library and
 * exposes its one TextView plus two bindable values, a CustomTabBase and a Material TabLayout.Tab.
 * Every inflate and bind overload ends in ViewDataBinding with this layout id, and the shorter
 * overloads fill in DataBindingUtil's default component. The values are read through getters here,
 * while writing them is left to abstract setters that a concrete subclass must implement.
 */
package com.belravel.customtabs.customtabtypes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.belravel.customtabs.customtabtypes.CustomTabBase;
import com.belravel.customtabs.customtabtypes.R;

public abstract class CustomTabsDefaultTabBinding extends ViewDataBinding {
  /**
   * Set once by the constructor and final, so it keeps pointing at the same TextView for the
   * binding's lifetime.
   */
  @NonNull
  public final TextView text1;

  /**
   * Marked bindable so the library can raise change notifications for it; getCustomTab returns it
   * as held.
   */
  @Bindable
  protected CustomTabBase mCustomTab;

  @Bindable
  protected TabLayout.Tab mTab;

  /**
   * Protected, so callers obtain instances through inflate or bind; _localFieldCount goes straight
   * to ViewDataBinding, which uses it to track observed fields.
   */
  protected CustomTabsDefaultTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView text1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.text1 = text1;
  }

  @NonNull
  public static CustomTabsDefaultTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit binding component instead of the default one.
   */
  @NonNull
  @Deprecated
  public static CustomTabsDefaultTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CustomTabsDefaultTabBinding>inflateInternal(inflater, R.layout.custom_tabs_default_tab, root, attachToRoot, component);
  }

  /**
   * Passes a null root and attachToRoot false, so the returned view is detached and gets no layout
   * params from a parent.
   */
  @NonNull
  public static CustomTabsDefaultTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomTabsDefaultTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CustomTabsDefaultTabBinding>inflateInternal(inflater, R.layout.custom_tabs_default_tab, null, false, component);
  }

  public static CustomTabsDefaultTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomTabsDefaultTabBinding bind(@NonNull View view, @Nullable Object component) {
    return (CustomTabsDefaultTabBinding)bind(component, view, R.layout.custom_tabs_default_tab);
  }

  @Nullable
  public CustomTabBase getCustomTab() {
    return mCustomTab;
  }

  public abstract void setCustomTab(@Nullable CustomTabBase customTab);

  @Nullable
  public TabLayout.Tab getTab() {
    return mTab;
  }

  public abstract void setTab(@Nullable TabLayout.Tab tab);
}
