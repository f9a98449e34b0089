/*
 * Exposes the d2Setting and xpass2Setting rows of the fragment_starter layout as final
 * LinearLayout fields, with static factories that inflate the layout or bind to an already
 * inflated view. The overloads without a component supply DataBindingUtil.getDefaultComponent()
 * and forward to deprecated overloads that call ViewDataBinding with the fragment_starter
 * resource.
 */
package com.belrevo.devicemanager.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class FragmentStarterBinding extends ViewDataBinding {
  // views
  @NonNull
  public final android.widget.LinearLayout d2Setting;
  @NonNull
  public final android.widget.LinearLayout xpass2Setting;

  /**
   * d2Setting comes before xpass2Setting; both are LinearLayout, so passing them in the wrong
   * order compiles but swaps the rows.
   */
  protected FragmentStarterBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
    , android.widget.LinearLayout d2Setting
    , android.widget.LinearLayout xpass2Setting
  ) {
    super(bindingComponent, root, localFieldCount);
    this.d2Setting = d2Setting;
    this.xpass2Setting = xpass2Setting;
  }

  @NonNull
  public static FragmentStarterBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    // Forwards with the default binding component.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentStarterBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller adds the root to a container.
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static FragmentStarterBinding bind(@NonNull android.view.View view) {
    // Binds to a view that is already inflated.
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentStarterBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The fixed fragment_starter resource is what ties every factory to this layout.
    return (FragmentStarterBinding) ViewDataBinding.inflateInternal(inflater, com.belrevo.devicemanager.R.layout.fragment_starter, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static FragmentStarterBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (FragmentStarterBinding) ViewDataBinding.inflateInternal(inflater, com.belrevo.devicemanager.R.layout.fragment_starter, null, false, bindingComponent);
  }

  @Deprecated
  public static FragmentStarterBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
    // Casts the binding that ViewDataBinding returns for the fragment_starter layout.
    return (FragmentStarterBinding) ViewDataBinding.bind(bindingComponent, view, com.belrevo.devicemanager.R.layout.fragment_starter);
  }
}
