/*
 * Gives typed fields for the fragment_custom_smartcard_mifare layout: six DetailItemEditView rows
 * and a toolbar. It also provides static factories to inflate or bind that layout. Overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent() on. The overloads that
 * take one call ViewDataBinding with R.layout.fragment_custom_smartcard_mifare, which creates the
 * concrete binding.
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

public abstract class FragmentCustomSmartcardMifareBinding extends ViewDataBinding {
  /**
   * The six rows are declared alphabetically, which is also the constructor's parameter order.
   * Subclasses must pass views in that order.
   */
  @NonNull
  public final DetailItemEditView dataFormat;

  @NonNull
  public final DetailItemEditView dataSize;

  @NonNull
  public final DetailItemEditView primaryKey;

  @NonNull
  public final DetailItemEditView secondaryKey;

  @NonNull
  public final DetailItemEditView skipBytes;

  @NonNull
  public final DetailItemEditView startBlockIndex;

  @NonNull
  public final Toolbar toolbar;

  /**
   * This constructor is protected, so subclasses that have already found the views are the ones
   * that build it. _localFieldCount is passed to ViewDataBinding unchanged.
   */
  protected FragmentCustomSmartcardMifareBinding(Object _bindingComponent, View _root,
      int _localFieldCount, DetailItemEditView dataFormat, DetailItemEditView dataSize,
      DetailItemEditView primaryKey, DetailItemEditView secondaryKey, DetailItemEditView skipBytes,
      DetailItemEditView startBlockIndex, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    // Each field is set once, after the base constructor has run, and never reassigned.
    this.dataFormat = dataFormat;
    this.dataSize = dataSize;
    this.primaryKey = primaryKey;
    this.secondaryKey = secondaryKey;
    this.skipBytes = skipBytes;
    this.startBlockIndex = startBlockIndex;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentCustomSmartcardMifareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent using the default component. The root returned is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCustomSmartcardMifareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With no parent and attachToRoot false, the caller must attach the returned root.
    return ViewDataBinding.<FragmentCustomSmartcardMifareBinding>inflateInternal(inflater, R.layout.fragment_custom_smartcard_mifare, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentCustomSmartcardMifareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach flag and supplies the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCustomSmartcardMifareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // A non-null root with attachToRoot true adds the inflated layout to root.
    return ViewDataBinding.<FragmentCustomSmartcardMifareBinding>inflateInternal(inflater, R.layout.fragment_custom_smartcard_mifare, root, attachToRoot, bindingComponent);
  }

  public static FragmentCustomSmartcardMifareBinding bind(@NonNull View view) {
    // Binds to an existing view without inflating.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCustomSmartcardMifareBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast holds only for a view inflated from fragment_custom_smartcard_mifare, since the
    // base class selects the binding by that layout id.
    return (FragmentCustomSmartcardMifareBinding)bind(bindingComponent, view, R.layout.fragment_custom_smartcard_mifare);
  }
}
