/*
 * Abstract binding for the template list layout. It holds that layout's non-null RecyclerView and
 * Toolbar as final fields, which the subclass constructor sets once. The static factories either
 * inflate R.layout.fragment_template_list through the data binding library's inflateInternal or
 * attach to an already inflated view with bind. The overloads without a component argument pass
 * DataBindingUtil's default component.
 */
package com.belrevo.devicemanager.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrevo.devicemanager.R;

public abstract class FragmentTemplateListBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final RecyclerView listTemplate;

  @NonNull
  public final Toolbar toolbar;

  protected FragmentTemplateListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView listTemplate, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listTemplate = listTemplate;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentTemplateListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container supplies layout params for the root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object _bindingComponent) {
    // The cast holds because the data binding library returns FragmentTemplateListBindingImpl for
    // this layout id.
    return (FragmentTemplateListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_template_list, parent, attachToParent, _bindingComponent);
  }

  @Deprecated
  @NonNull
  public static FragmentTemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    return (FragmentTemplateListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_template_list, null, false, _bindingComponent);
  }

  /**
   * Use when the layout is already inflated; the view must be the root of fragment_template_list.
   */
  public static FragmentTemplateListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTemplateListBinding bind(@NonNull View view,
      @Nullable Object _bindingComponent) {
    return (FragmentTemplateListBinding)bind(_bindingComponent, view, R.layout.fragment_template_list);
  }
}
