/*
 * Exposes the views of the fragment_smartcard_desfire_ex layout as typed fields annotated
 * non-null, and offers static factories that either inflate that layout or bind to a view already
 * inflated from it. The overloads without a component argument forward to the deprecated overloads
 * that take one, passing DataBindingUtil.getDefaultComponent(). Those deprecated overloads hand
 * the layout resource to ViewDataBinding and cast the result to this type. The class is abstract:
 * a subclass looks up each view in the inflated hierarchy and passes it to the protected
 * constructor, and the final fields keep those views from then on.
 */
package com.belrevo.devicemanager.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class FragmentSmartcardDesfireExBinding extends ViewDataBinding {
  // views
  @NonNull
  public final com.belrevo.devicemanager.view.DetailItemEditView appId;
  @NonNull
  public final com.belrevo.devicemanager.view.DetailItemEditView appMasterKey;
  @NonNull
  public final com.belrevo.devicemanager.view.DetailItemEditView appMasterKeyIndex;
  @NonNull
  public final com.belrevo.devicemanager.view.DetailItemTextView desfireAdvanced;
  /**
   * This row and desfireAdvanced are the only two typed DetailItemTextView; the other eight key,
   * index and id rows are DetailItemEditView.
   */
  @NonNull
  public final com.belrevo.devicemanager.view.DetailItemTextView encryptionType;
  @NonNull
  public final com.belrevo.devicemanager.view.DetailItemEditView fileId;
  @NonNull
  public final com.belrevo.devicemanager.view.DetailItemEditView fileReadAccessKey;
  @NonNull
  public final com.belrevo.devicemanager.view.DetailItemEditView fileReadAccessKeyIndex;
  @NonNull
  public final com.belrevo.devicemanager.view.DetailItemEditView primaryKey;
  @NonNull
  public final com.belrevo.devicemanager.view.DetailItemEditView secondaryKey;
  @NonNull
  public final android.support.v7.widget.Toolbar toolbar;

  /**
   * Parameters come in alphabetical order of the field names, not in layout order, so a subclass
   * must match each argument to its parameter by name; localFieldCount goes straight to
   * ViewDataBinding, and FragmentSmartcardDesfireExBindingImpl passes 0.
   */
  protected FragmentSmartcardDesfireExBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
    , com.belrevo.devicemanager.view.DetailItemEditView appId
    , com.belrevo.devicemanager.view.DetailItemEditView appMasterKey
    , com.belrevo.devicemanager.view.DetailItemEditView appMasterKeyIndex
    , com.belrevo.devicemanager.view.DetailItemTextView desfireAdvanced
    , com.belrevo.devicemanager.view.DetailItemTextView encryptionType
    , com.belrevo.devicemanager.view.DetailItemEditView fileId
    , com.belrevo.devicemanager.view.DetailItemEditView fileReadAccessKey
    , com.belrevo.devicemanager.view.DetailItemEditView fileReadAccessKeyIndex
    , com.belrevo.devicemanager.view.DetailItemEditView primaryKey
    , com.belrevo.devicemanager.view.DetailItemEditView secondaryKey
    , android.support.v7.widget.Toolbar toolbar
  ) {
    super(bindingComponent, root, localFieldCount);
    this.appId = appId;
    this.appMasterKey = appMasterKey;
    this.appMasterKeyIndex = appMasterKeyIndex;
    this.desfireAdvanced = desfireAdvanced;
    this.encryptionType = encryptionType;
    this.fileId = fileId;
    this.fileReadAccessKey = fileReadAccessKey;
    this.fileReadAccessKeyIndex = fileReadAccessKeyIndex;
    this.primaryKey = primaryKey;
    this.secondaryKey = secondaryKey;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentSmartcardDesfireExBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component, so whatever
    // DataBindingUtil.setDefaultComponent installed is what these views see.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSmartcardDesfireExBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    // Goes through the two-argument overload, which inflates with no parent and without attaching,
    // so the caller must add the returned root view to a container itself.
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static FragmentSmartcardDesfireExBinding bind(@NonNull android.view.View view) {
    // Wraps an existing view rather than inflating, again with the default component filled in.
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSmartcardDesfireExBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // All inflate paths end here or in the next method; the layout resource is fixed, so only the
    // parent, the attach flag and the component vary.
    return (FragmentSmartcardDesfireExBinding) ViewDataBinding.inflateInternal(inflater, com.belrevo.devicemanager.R.layout.fragment_smartcard_desfire_ex, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static FragmentSmartcardDesfireExBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
    // Passing null as the parent and false for attachToRoot gives a detached hierarchy, for
    // example a fragment view that the caller returns instead of attaching.
    return (FragmentSmartcardDesfireExBinding) ViewDataBinding.inflateInternal(inflater, com.belrevo.devicemanager.R.layout.fragment_smartcard_desfire_ex, null, false, bindingComponent);
  }

  @Deprecated
  public static FragmentSmartcardDesfireExBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
    // ViewDataBinding.bind is given this layout's resource id so that it builds the binding for
    // fragment_smartcard_desfire_ex, and the result is cast to this type.
    return (FragmentSmartcardDesfireExBinding) ViewDataBinding.bind(bindingComponent, view, com.belrevo.devicemanager.R.layout.fragment_smartcard_desfire_ex);
  }
}
