/*
 * Gives typed access to the views of the fragment_card_type layout, so callers read each row as a
 * field instead of looking it up by id. It also offers static factories that either inflate that
 * layout or attach to a view already inflated from it. Each inflate or bind overload without a
 * component argument passes DataBindingUtil.getDefaultComponent() to the overload that takes one.
 * That overload hands R.layout.fragment_card_type to ViewDataBinding, which creates the concrete
 * binding. Every view field is final and set once in the constructor, so a binding keeps the same
 * views for its whole life.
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
import android.widget.ScrollView;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.view.DetailItemTextView;

public abstract class FragmentCardTypeBinding extends ViewDataBinding {
  /**
   * Fields are in alphabetical order, which is also the constructor's parameter order. A subclass
   * must pass the views in exactly this order, or each field will hold the wrong row.
   */
  @NonNull
  public final DetailItemTextView ble;

  @NonNull
  public final DetailItemTextView byteOrderCsn;

  @NonNull
  public final DetailItemTextView byteOrderSmartCard;

  @NonNull
  public final DetailItemTextView classicPlus;

  @NonNull
  public final DetailItemTextView csnCardTotal;

  @NonNull
  public final DetailItemTextView customClassicPlus;

  @NonNull
  public final DetailItemTextView customDesfireDesfireEv1;

  @NonNull
  public final DetailItemTextView customSmartCardTotal;

  @NonNull
  public final DetailItemTextView desfireDesfireEv1;

  @NonNull
  public final DetailItemTextView em4100;

  @NonNull
  public final DetailItemTextView mifaceFelica;

  @NonNull
  public final DetailItemTextView mobileTotal;

  @NonNull
  public final DetailItemTextView nfc;

  /**
   * This field and toolbar are the only views here that are not DetailItemTextView rows.
   */
  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final DetailItemTextView smartCardTotal;

  @NonNull
  public final Toolbar toolbar;

  /**
   * This constructor is protected, so only a subclass that has already found the views can build
   * the binding. _localFieldCount goes unchanged to ViewDataBinding and gives the number of
   * observable fields the binding watches.
   */
  protected FragmentCardTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DetailItemTextView ble, DetailItemTextView byteOrderCsn, DetailItemTextView byteOrderSmartCard,
      DetailItemTextView classicPlus, DetailItemTextView csnCardTotal,
      DetailItemTextView customClassicPlus, DetailItemTextView customDesfireDesfireEv1,
      DetailItemTextView customSmartCardTotal, DetailItemTextView desfireDesfireEv1,
      DetailItemTextView em4100, DetailItemTextView mifaceFelica, DetailItemTextView mobileTotal,
      DetailItemTextView nfc, ScrollView scroll, DetailItemTextView smartCardTotal,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    // Fields are assigned only after the base constructor has stored the root and component, and
    // they are never reassigned.
    this.ble = ble;
    this.byteOrderCsn = byteOrderCsn;
    this.byteOrderSmartCard = byteOrderSmartCard;
    this.classicPlus = classicPlus;
    this.csnCardTotal = csnCardTotal;
    this.customClassicPlus = customClassicPlus;
    this.customDesfireDesfireEv1 = customDesfireDesfireEv1;
    this.customSmartCardTotal = customSmartCardTotal;
    this.desfireDesfireEv1 = desfireDesfireEv1;
    this.em4100 = em4100;
    this.mifaceFelica = mifaceFelica;
    this.mobileTotal = mobileTotal;
    this.nfc = nfc;
    this.scroll = scroll;
    this.smartCardTotal = smartCardTotal;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentCardTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Has no parent, so the inflater cannot take layout params from a container. The root comes
    // back detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCardTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with attachToRoot false means the caller must add the returned root to a view
    // hierarchy itself.
    return ViewDataBinding.<FragmentCardTypeBinding>inflateInternal(inflater, R.layout.fragment_card_type, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentCardTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCardTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When root is non-null and attachToRoot is true, the inflated layout is added to root. The
    // layout id decides which binding class the base creates.
    return ViewDataBinding.<FragmentCardTypeBinding>inflateInternal(inflater, R.layout.fragment_card_type, root, attachToRoot, bindingComponent);
  }

  public static FragmentCardTypeBinding bind(@NonNull View view) {
    // Use this for a view that already exists; it does not inflate anything.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCardTypeBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // ViewDataBinding picks the binding by layout id, so this cast holds only for a view inflated
    // from fragment_card_type.
    return (FragmentCardTypeBinding)bind(bindingComponent, view, R.layout.fragment_card_type);
  }
}
