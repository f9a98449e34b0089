/*
 * Holds typed references to the fragment_template views: the app bar with its collapsing toolbar,
 * a scrolling content area with a series of category containers, a preview area, and a bottom
 * toolbar with a save view. Static factories inflate fragment_template or bind to a view already
 * inflated from it. The overloads without a component forward to the deprecated overloads with
 * DataBindingUtil.getDefaultComponent(), and those call ViewDataBinding with the fixed layout
 * resource and cast the result. A subclass resolves the twenty-three views and passes them to the
 * protected constructor, after which the final fields keep those views.
 */
package com.belrevo.devicemanager.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class FragmentTemplateBinding extends ViewDataBinding {
  // views
  @NonNull
  public final android.support.design.widget.AppBarLayout appBar;
  @NonNull
  public final android.widget.LinearLayout applyDevice;
  @NonNull
  public final android.widget.LinearLayout bottomToolbar;
  @NonNull
  public final android.widget.FrameLayout bottomToolbarDevider;
  @NonNull
  public final com.belrevo.devicemanager.view.StyledTextView bottomToolbarSave;
  @NonNull
  public final android.support.design.widget.CollapsingToolbarLayout collapsingToolbar;
  /**
   * The category containers and containerWiegandCardformat are typed as plain View, so code that
   * needs a more specific type must cast them.
   */
  @NonNull
  public final android.view.View containerCategoryAuthentication;
  @NonNull
  public final android.view.View containerCategoryCustomSmartCardformat;
  @NonNull
  public final android.view.View containerCategoryInterface;
  @NonNull
  public final android.view.View containerCategoryLed;
  @NonNull
  public final android.view.View containerCategoryOthers;
  @NonNull
  public final android.view.View containerCategoryPin;
  @NonNull
  public final android.view.View containerCategorySmartCardformat;
  @NonNull
  public final android.view.View containerCategoryTemplate;
  @NonNull
  public final android.view.View containerWiegandCardformat;
  @NonNull
  public final android.widget.LinearLayout preview;
  @NonNull
  public final android.widget.ImageView previewImg;
  /**
   * This field is the CoordinatorLayout from the layout. It is distinct from the root view that
   * the constructor's rootView parameter hands to ViewDataBinding. It is also distinct from the
   * parent ViewGroup called root in the static inflate methods.
   */
  @NonNull
  public final android.support.design.widget.CoordinatorLayout root;
  @NonNull
  public final com.belrevo.devicemanager.view.FrameLayoutEx rootDeviceSetting;
  @NonNull
  public final android.support.v4.widget.NestedScrollView scroll;
  @NonNull
  public final android.widget.LinearLayout scrollContent;
  @NonNull
  public final android.support.v7.widget.Toolbar toolbar;
  @NonNull
  public final android.widget.ImageView upScroll;

  /**
   * The whole-layout root is named rootView because the name root already belongs to a view
   * parameter. The twenty-three view parameters follow the alphabetical order of the field names,
   * and many share a type, such as View, LinearLayout and ImageView. A subclass that misorders
   * arguments of the same type would still compile.
   */
  protected FragmentTemplateBinding(@Nullable Object bindingComponent, @NonNull View rootView, int localFieldCount
    , android.support.design.widget.AppBarLayout appBar
    , android.widget.LinearLayout applyDevice
    , android.widget.LinearLayout bottomToolbar
    , android.widget.FrameLayout bottomToolbarDevider
    , com.belrevo.devicemanager.view.StyledTextView bottomToolbarSave
    , android.support.design.widget.CollapsingToolbarLayout collapsingToolbar
    , android.view.View containerCategoryAuthentication
    , android.view.View containerCategoryCustomSmartCardformat
    , android.view.View containerCategoryInterface
    , android.view.View containerCategoryLed
    , android.view.View containerCategoryOthers
    , android.view.View containerCategoryPin
    , android.view.View containerCategorySmartCardformat
    , android.view.View containerCategoryTemplate
    , android.view.View containerWiegandCardformat
    , android.widget.LinearLayout preview
    , android.widget.ImageView previewImg
    , android.support.design.widget.CoordinatorLayout root
    , com.belrevo.devicemanager.view.FrameLayoutEx rootDeviceSetting
    , android.support.v4.widget.NestedScrollView scroll
    , android.widget.LinearLayout scrollContent
    , android.support.v7.widget.Toolbar toolbar
    , android.widget.ImageView upScroll
  ) {
    // rootView, not the root field, is what ViewDataBinding receives as the binding's root.
    super(bindingComponent, rootView, localFieldCount);
    this.appBar = appBar;
    this.applyDevice = applyDevice;
    this.bottomToolbar = bottomToolbar;
    this.bottomToolbarDevider = bottomToolbarDevider;
    this.bottomToolbarSave = bottomToolbarSave;
    this.collapsingToolbar = collapsingToolbar;
    this.containerCategoryAuthentication = containerCategoryAuthentication;
    this.containerCategoryCustomSmartCardformat = containerCategoryCustomSmartCardformat;
    this.containerCategoryInterface = containerCategoryInterface;
    this.containerCategoryLed = containerCategoryLed;
    this.containerCategoryOthers = containerCategoryOthers;
    this.containerCategoryPin = containerCategoryPin;
    this.containerCategorySmartCardformat = containerCategorySmartCardformat;
    this.containerCategoryTemplate = containerCategoryTemplate;
    this.containerWiegandCardformat = containerWiegandCardformat;
    this.preview = preview;
    this.previewImg = previewImg;
    this.root = root;
    this.rootDeviceSetting = rootDeviceSetting;
    this.scroll = scroll;
    this.scrollContent = scrollContent;
    this.toolbar = toolbar;
    this.upScroll = upScroll;
  }

  @NonNull
  public static FragmentTemplateBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    // Here root is the optional parent for inflation, not the CoordinatorLayout field; the default
    // binding component is filled in.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTemplateBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    // Inflates without a parent or attaching, so the caller must place the returned root in a
    // container.
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static FragmentTemplateBinding bind(@NonNull android.view.View view) {
    // Binds to an existing view using the default component.
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTemplateBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // All inflate overloads end here or in the next method, with only the parent, the attach flag
    // and the component varying.
    return (FragmentTemplateBinding) ViewDataBinding.inflateInternal(inflater, com.belrevo.devicemanager.R.layout.fragment_template, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static FragmentTemplateBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
    // A null parent with attachToRoot false returns a detached hierarchy.
    return (FragmentTemplateBinding) ViewDataBinding.inflateInternal(inflater, com.belrevo.devicemanager.R.layout.fragment_template, null, false, bindingComponent);
  }

  @Deprecated
  public static FragmentTemplateBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
    // The fragment_template id tells ViewDataBinding which binding to build, and the result is
    // cast to this type.
    return (FragmentTemplateBinding) ViewDataBinding.bind(bindingComponent, view, com.belrevo.devicemanager.R.layout.fragment_template);
  }
}
