/*
 * Base binding type for the fragment_wiegand_list layout, exposing its RecyclerView and Toolbar as
 * public final fields. The short inflate and bind methods fill in DataBindingUtil's default
 * component and delegate to the deprecated overloads. Those overloads inflate or bind against
 * R.layout.fragment_wiegand_list and cast the result to this type. A subclass such as
 * FragmentWiegandListBindingImpl supplies the views through the protected constructor.
 */
package com.belrevo.devicemanager.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentWiegandListBinding extends android.databinding.ViewDataBinding {
  // views
  @NonNull
  public final android.support.v7.widget.RecyclerView listWiegand;
  @NonNull
  public final android.support.v7.widget.Toolbar toolbar;
  /**
   * Views arrive positionally, with the first becoming listWiegand and the second toolbar; the
   * Impl passes slot 2 then slot 1, so the parameter names do not follow array slots.
   */
  protected FragmentWiegandListBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.support.v7.widget.RecyclerView boundView0
      , android.support.v7.widget.Toolbar boundView1
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listWiegand = boundView0;
    this.toolbar = boundView1;
  }
  @NonNull
  public static FragmentWiegandListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless DataBindingUtil.setDefaultComponent has been called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentWiegandListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  public static FragmentWiegandListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static FragmentWiegandListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast holds only because this layout id resolves to a binding that extends this type.
    return (FragmentWiegandListBinding)ViewDataBinding.inflateInternal(inflater, com.belrevo.devicemanager.R.layout.fragment_wiegand_list, root, attachToRoot, bindingComponent);
  }
  @Deprecated
  @NonNull
  public static FragmentWiegandListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (FragmentWiegandListBinding)ViewDataBinding.inflateInternal(inflater, com.belrevo.devicemanager.R.layout.fragment_wiegand_list, null, false, bindingComponent);
  }
  @Deprecated
  public static FragmentWiegandListBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Delegates to the inherited ViewDataBinding.bind with this layout id, for a view that has
    // already been inflated.
    return (FragmentWiegandListBinding)bind(bindingComponent, view, com.belrevo.devicemanager.R.layout.fragment_wiegand_list);
  }
}
