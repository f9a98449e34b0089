/*
 * Exposes the two key rows, the start block index row and the toolbar of the
 * fragment_smartcard_mifare layout as final fields annotated non-null. Static factories either
 * inflate that layout or bind to a view already inflated from it. The overloads without a
 * component fill in DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads,
 * which pass the layout resource to ViewDataBinding and cast the result. A subclass supplies the
 * four views through the protected constructor.
 */
package com.belrevo.devicemanager.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class FragmentSmartcardMifareBinding extends ViewDataBinding {
  // views
  @NonNull
  public final com.belrevo.devicemanager.view.DetailItemEditView primaryKey;
  @NonNull
  public final com.belrevo.devicemanager.view.DetailItemEditView secondaryKey;
  @NonNull
  public final com.belrevo.devicemanager.view.DetailItemEditView startBlockIndex;
  @NonNull
  public final android.support.v7.widget.Toolbar toolbar;

  /**
   * Parameters are in alphabetical order of the field names; the three DetailItemEditView
   * arguments share a type, so a subclass that swaps them still compiles.
   * FragmentSmartcardMifareBindingImpl passes 0 for localFieldCount.
   */
  protected FragmentSmartcardMifareBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
    , com.belrevo.devicemanager.view.DetailItemEditView primaryKey
    , com.belrevo.devicemanager.view.DetailItemEditView secondaryKey
    , com.belrevo.devicemanager.view.DetailItemEditView startBlockIndex
    , android.support.v7.widget.Toolbar toolbar
  ) {
    super(bindingComponent, root, localFieldCount);
    this.primaryKey = primaryKey;
    this.secondaryKey = secondaryKey;
    this.startBlockIndex = startBlockIndex;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentSmartcardMifareBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    // Fills in the process-wide default binding component.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSmartcardMifareBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    // Inflates detached, with no parent, so the caller must attach the returned root itself.
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static FragmentSmartcardMifareBinding bind(@NonNull android.view.View view) {
    // Wraps an existing view instead of inflating.
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSmartcardMifareBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Every inflate overload ends here or below with the layout resource fixed to
    // fragment_smartcard_mifare.
    return (FragmentSmartcardMifareBinding) ViewDataBinding.inflateInternal(inflater, com.belrevo.devicemanager.R.layout.fragment_smartcard_mifare, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static FragmentSmartcardMifareBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
    // A null parent with attachToRoot false yields a hierarchy that is not added to any container.
    return (FragmentSmartcardMifareBinding) ViewDataBinding.inflateInternal(inflater, com.belrevo.devicemanager.R.layout.fragment_smartcard_mifare, null, false, bindingComponent);
  }

  @Deprecated
  public static FragmentSmartcardMifareBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
    // The layout id tells ViewDataBinding which binding to build for the view.
    return (FragmentSmartcardMifareBinding) ViewDataBinding.bind(bindingComponent, view, com.belrevo.devicemanager.R.layout.fragment_smartcard_mifare);
  }
}
