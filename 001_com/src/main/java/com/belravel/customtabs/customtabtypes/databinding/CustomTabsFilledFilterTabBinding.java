/*
 * Inflates or binds the custom_tabs_filled_filter_tab layout through the data binding library and
 * exposes two views, a CardView named indicator and a TextView. Unlike the other tab bindings, it
 * holds only a bindable CustomTabBase and no TabLayout.Tab. Each inflate and bind overload passes
 * this layout id to ViewDataBinding, with the shorter ones taking DataBindingUtil's default
 * component. The CustomTabBase is read through a getter, and its setter is abstract, so a concrete
 * subclass implements it.
 */
package com.belravel.customtabs.customtabtypes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belravel.customtabs.customtabtypes.CustomTabBase;
import com.belravel.customtabs.customtabtypes.R;

public abstract class CustomTabsFilledFilterTabBinding extends ViewDataBinding {
  /**
   * CardView for the indicator; final, assigned once in the constructor.
   */
  @NonNull
  public final CardView indicator;

  @NonNull
  public final TextView text1;

  /**
   * The only bindable value here, so setCustomTab is the single data input this layout takes.
   */
  @Bindable
  protected CustomTabBase mCustomTab;

  /**
   * Views arrive positionally, indicator before text1, and are stored in that order.
   */
  protected CustomTabsFilledFilterTabBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView indicator, TextView text1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
    this.text1 = text1;
  }

  @NonNull
  public static CustomTabsFilledFilterTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Uses the supplied component in place of the default.
   */
  @NonNull
  @Deprecated
  public static CustomTabsFilledFilterTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CustomTabsFilledFilterTabBinding>inflateInternal(inflater, R.layout.custom_tabs_filled_filter_tab, root, attachToRoot, component);
  }

  @NonNull
  public static CustomTabsFilledFilterTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Null root and attachToRoot false give a detached view with no parent layout params.
   */
  @NonNull
  @Deprecated
  public static CustomTabsFilledFilterTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CustomTabsFilledFilterTabBinding>inflateInternal(inflater, R.layout.custom_tabs_filled_filter_tab, null, false, component);
  }

  public static CustomTabsFilledFilterTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast turns the library's ViewDataBinding for this layout id into this type.
   */
  @Deprecated
  public static CustomTabsFilledFilterTabBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (CustomTabsFilledFilterTabBinding)bind(component, view, R.layout.custom_tabs_filled_filter_tab);
  }

  @Nullable
  public CustomTabBase getCustomTab() {
    return mCustomTab;
  }

  /**
   * Abstract, so the body that pushes the value into the views belongs to the concrete subclass.
   */
  public abstract void setCustomTab(@Nullable CustomTabBase customTab);
}
