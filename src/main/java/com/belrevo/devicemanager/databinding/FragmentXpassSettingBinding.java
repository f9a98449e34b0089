/*
 * Base binding type for the fragment_xpass_setting layout, exposing 17 views as public final
 * fields. The short inflate and bind methods fill in DataBindingUtil's default component and
 * delegate to the deprecated overloads. Those overloads inflate or bind against
 * R.layout.fragment_xpass_setting and cast the result. A subclass passes the views through the
 * protected constructor in the same order the fields are declared.
 */
package com.belrevo.devicemanager.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentXpassSettingBinding extends android.databinding.ViewDataBinding {
  // views
  @NonNull
  public final android.support.design.widget.AppBarLayout appBar;
  @NonNull
  public final android.widget.LinearLayout applyDevice;
  @NonNull
  public final android.widget.LinearLayout bottomToolbar;
  @NonNull
  public final android.support.design.widget.CollapsingToolbarLayout collapsingToolbar;
  /**
   * The five category containers are typed as plain View, so callers must cast them to use any
   * subtype methods.
   */
  @NonNull
  public final View containerCategoryLed;
  @NonNull
  public final View containerCategoryNetwork;
  @NonNull
  public final View containerCategoryOthers;
  @NonNull
  public final View containerCategoryRs485;
  @NonNull
  public final View containerCategoryServer;
  @NonNull
  public final com.belrevo.devicemanager.view.StyledTextView deviceInfo;
  @NonNull
  public final android.widget.LinearLayout preview;
  @NonNull
  public final android.widget.ImageView previewImg;
  /**
   * Despite its name, this CoordinatorLayout is not the layout's top view; the Impl fills it from
   * slot 7, while the top view is rootDeviceSetting in slot 0.
   */
  @NonNull
  public final android.support.design.widget.CoordinatorLayout root;
  /**
   * The layout's top view, which the Impl takes from slot 0 and whose tag it clears.
   */
  @NonNull
  public final com.belrevo.devicemanager.view.FrameLayoutEx rootDeviceSetting;
  @NonNull
  public final android.support.v4.widget.NestedScrollView scroll;
  /**
   * Filled from slot 1, and its tag is cleared in the Impl as well.
   */
  @NonNull
  public final android.widget.LinearLayout scrollContent;
  @NonNull
  public final android.support.v7.widget.Toolbar toolbar;
  /**
   * The parameters follow the alphabetical order of the field names, not the slot order, so
   * boundView12 is the root field and boundView13 the top view.
   */
  protected FragmentXpassSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.support.design.widget.AppBarLayout boundView0
      , android.widget.LinearLayout boundView1
      , android.widget.LinearLayout boundView2
      , android.support.design.widget.CollapsingToolbarLayout boundView3
      , android.view.View boundView4
      , android.view.View boundView5
      , android.view.View boundView6
      , android.view.View boundView7
      , android.view.View boundView8
      , com.belrevo.devicemanager.view.StyledTextView boundView9
      , android.widget.LinearLayout boundView10
      , android.widget.ImageView boundView11
      , android.support.design.widget.CoordinatorLayout boundView12
      , com.belrevo.devicemanager.view.FrameLayoutEx boundView13
      , android.support.v4.widget.NestedScrollView boundView14
      , android.widget.LinearLayout boundView15
      , android.support.v7.widget.Toolbar boundView16
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = boundView0;
    this.applyDevice = boundView1;
    this.bottomToolbar = boundView2;
    this.collapsingToolbar = boundView3;
    this.containerCategoryLed = boundView4;
    this.containerCategoryNetwork = boundView5;
    this.containerCategoryOthers = boundView6;
    this.containerCategoryRs485 = boundView7;
    this.containerCategoryServer = boundView8;
    this.deviceInfo = boundView9;
    this.preview = boundView10;
    this.previewImg = boundView11;
    this.root = boundView12;
    this.rootDeviceSetting = boundView13;
    this.scroll = boundView14;
    this.scrollContent = boundView15;
    this.toolbar = boundView16;
  }
  @NonNull
  public static FragmentXpassSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentXpassSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, through the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  public static FragmentXpassSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static FragmentXpassSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast holds only because this layout id resolves to a binding that extends this type.
    return (FragmentXpassSettingBinding)ViewDataBinding.inflateInternal(inflater, com.belrevo.devicemanager.R.layout.fragment_xpass_setting, root, attachToRoot, bindingComponent);
  }
  @Deprecated
  @NonNull
  public static FragmentXpassSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (FragmentXpassSettingBinding)ViewDataBinding.inflateInternal(inflater, com.belrevo.devicemanager.R.layout.fragment_xpass_setting, null, false, bindingComponent);
  }
  @Deprecated
  public static FragmentXpassSettingBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Binds a view that is already inflated, using the inherited ViewDataBinding.bind with this
    // layout id.
    return (FragmentXpassSettingBinding)bind(bindingComponent, view, com.belrevo.devicemanager.R.layout.fragment_xpass_setting);
  }
}
