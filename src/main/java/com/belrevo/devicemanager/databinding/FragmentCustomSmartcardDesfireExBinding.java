/*
 * Exposes the views of the fragment_custom_smartcard_desfire_ex layout as typed fields and
 * supplies static factories for inflating or binding that layout. There are 13 detail rows and a
 * toolbar. Two rows, desfireAdvanced and encryptionType, are DetailItemTextView; the other eleven
 * are DetailItemEditView. Overloads without a component argument delegate with
 * DataBindingUtil.getDefaultComponent(). The overloads that take one pass
 * R.layout.fragment_custom_smartcard_desfire_ex to ViewDataBinding, which creates the concrete
 * subclass.
 */
package com.belrevo.devicemanager.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.view.DetailItemEditView;
import com.belrevo.devicemanager.view.DetailItemTextView;

public abstract class FragmentCustomSmartcardDesfireExBinding extends ViewDataBinding {
  /**
   * Fields are alphabetical, matching the constructor parameter order. A subclass must supply the
   * views in that order, or fields will point at the wrong rows.
   */
  @NonNull
  public final DetailItemEditView appId;

  @NonNull
  public final DetailItemEditView appMasterKey;

  @NonNull
  public final DetailItemEditView appMasterKeyIndex;

  @NonNull
  public final DetailItemEditView dataFormat;

  @NonNull
  public final DetailItemEditView dataSize;

  /**
   * This row is a DetailItemTextView rather than an edit view, so code that expects it to be
   * editable must change its type here and in the subclass casts.
   */
  @NonNull
  public final DetailItemTextView desfireAdvanced;

  @NonNull
  public final DetailItemTextView encryptionType;

  @NonNull
  public final DetailItemEditView fileId;

  @NonNull
  public final DetailItemEditView fileReadAccessKey;

  @NonNull
  public final DetailItemEditView fileReadAccessKeyIndex;

  @NonNull
  public final DetailItemEditView primaryKey;

  @NonNull
  public final DetailItemEditView secondaryKey;

  @NonNull
  public final DetailItemEditView skipBytes;

  @NonNull
  public final Toolbar toolbar;

  /**
   * This constructor is protected, so only a subclass that has already located the views can call
   * it. _localFieldCount is passed to ViewDataBinding as the number of observed fields.
   */
  protected FragmentCustomSmartcardDesfireExBinding(Object _bindingComponent, View _root,
      int _localFieldCount, DetailItemEditView appId, DetailItemEditView appMasterKey,
      DetailItemEditView appMasterKeyIndex, DetailItemEditView dataFormat,
      DetailItemEditView dataSize, DetailItemTextView desfireAdvanced,
      DetailItemTextView encryptionType, DetailItemEditView fileId,
      DetailItemEditView fileReadAccessKey, DetailItemEditView fileReadAccessKeyIndex,
      DetailItemEditView primaryKey, DetailItemEditView secondaryKey, DetailItemEditView skipBytes,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    // Each reference is assigned once after the base constructor has stored the root, and stays
    // fixed afterwards.
    this.appId = appId;
    this.appMasterKey = appMasterKey;
    this.appMasterKeyIndex = appMasterKeyIndex;
    this.dataFormat = dataFormat;
    this.dataSize = dataSize;
    this.desfireAdvanced = desfireAdvanced;
    this.encryptionType = encryptionType;
    this.fileId = fileId;
    this.fileReadAccessKey = fileReadAccessKey;
    this.fileReadAccessKeyIndex = fileReadAccessKeyIndex;
    this.primaryKey = primaryKey;
    this.secondaryKey = secondaryKey;
    this.skipBytes = skipBytes;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentCustomSmartcardDesfireExBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and the default component. The result is detached and its root has
    // no container layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCustomSmartcardDesfireExBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The null parent and false attachToRoot leave attaching the returned root to the caller.
    return ViewDataBinding.<FragmentCustomSmartcardDesfireExBinding>inflateInternal(inflater, R.layout.fragment_custom_smartcard_desfire_ex, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentCustomSmartcardDesfireExBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, keeping the caller's parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCustomSmartcardDesfireExBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // If root is non-null and attachToRoot is true, the layout is added to root as it is inflated.
    return ViewDataBinding.<FragmentCustomSmartcardDesfireExBinding>inflateInternal(inflater, R.layout.fragment_custom_smartcard_desfire_ex, root, attachToRoot, bindingComponent);
  }

  public static FragmentCustomSmartcardDesfireExBinding bind(@NonNull View view) {
    // For a view that already exists; no inflation happens.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCustomSmartcardDesfireExBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast succeeds only when view was inflated from fragment_custom_smartcard_desfire_ex,
    // because the base class chooses the binding by that layout id.
    return (FragmentCustomSmartcardDesfireExBinding)bind(bindingComponent, view, R.layout.fragment_custom_smartcard_desfire_ex);
  }
}
