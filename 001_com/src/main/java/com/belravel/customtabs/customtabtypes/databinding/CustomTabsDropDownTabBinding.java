/*
 * Connects the custom_tabs_drop_down_tab layout to the data binding library and exposes its
 * Spinner view together with two bindable values: a CustomTabBase and a Material TabLayout.Tab.
 * The inflate and bind overloads all hand this layout id to ViewDataBinding; those without a
 * component argument take DataBindingUtil's default. Reading either value goes through a plain
 * getter, and each setter is abstract, so a concrete subclass decides how a new value reaches the
 * views.
 */
package com.belravel.customtabs.customtabtypes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.belravel.customtabs.customtabtypes.CustomTabBase;
import com.belravel.customtabs.customtabtypes.R;
import com.belravel.customtabs.customtabtypes.dropdownTab.Spinner;

public abstract class CustomTabsDropDownTabBinding extends ViewDataBinding {
  /**
   * Spinner type from the dropdownTab package, not android.widget.Spinner; final after
   * construction.
   */
  @NonNull
  public final Spinner spinner;

  @Bindable
  protected CustomTabBase mCustomTab;

  /**
   * Bindable so that changes to the tab can be observed; null until a value is assigned.
   */
  @Bindable
  protected TabLayout.Tab mTab;

  protected CustomTabsDropDownTabBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Spinner spinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.spinner = spinner;
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false, root only supplies
   * layout params.
   */
  @NonNull
  public static CustomTabsDropDownTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomTabsDropDownTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CustomTabsDropDownTabBinding>inflateInternal(inflater, R.layout.custom_tabs_drop_down_tab, root, attachToRoot, component);
  }

  @NonNull
  public static CustomTabsDropDownTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the view comes back unattached.
   */
  @NonNull
  @Deprecated
  public static CustomTabsDropDownTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CustomTabsDropDownTabBinding>inflateInternal(inflater, R.layout.custom_tabs_drop_down_tab, null, false, component);
  }

  public static CustomTabsDropDownTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Narrows the ViewDataBinding the library returns for this layout id to this class.
   */
  @Deprecated
  public static CustomTabsDropDownTabBinding bind(@NonNull View view, @Nullable Object component) {
    return (CustomTabsDropDownTabBinding)bind(component, view, R.layout.custom_tabs_drop_down_tab);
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
