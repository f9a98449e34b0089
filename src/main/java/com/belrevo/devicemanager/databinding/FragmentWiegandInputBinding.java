/*
 * Abstract binding for the Wiegand input layout. It exposes eighteen of that layout's views as
 * non-null final fields: four LinearLayouts, two ImageViews, two DetailItemEditViews, two
 * BaseViews, two StyledTextViews, five StyledEditTextViews and the Toolbar. The protected
 * constructor receives them from a subclass in alphabetical field order and stores each one once,
 * so code holding the binding reaches the views without looking them up. Static factories inflate
 * R.layout.fragment_wiegand_input through ViewDataBinding.inflateInternal or wrap an already
 * inflated view with bind. The factories without a component argument pass DataBindingUtil's
 * default component.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.view.BaseView;
import com.belrevo.devicemanager.view.DetailItemEditView;
import com.belrevo.devicemanager.view.StyledEditTextView;
import com.belrevo.devicemanager.view.StyledTextView;

public abstract class FragmentWiegandInputBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final LinearLayout addIdField;

  @NonNull
  public final LinearLayout addParityField;

  @NonNull
  public final ImageView deleteIdfield;

  @NonNull
  public final ImageView deleteParity;

  @NonNull
  public final DetailItemEditView formatName;

  @NonNull
  public final BaseView idfieldContainer;

  @NonNull
  public final StyledTextView inputFieldIndex;

  @NonNull
  public final LinearLayout inputIdFieldContainer;

  @NonNull
  public final StyledEditTextView inputIdfieldEnd;

  @NonNull
  public final StyledEditTextView inputIdfieldStart;

  @NonNull
  public final StyledEditTextView inputParityEndBit;

  @NonNull
  public final LinearLayout inputParityFieldContainer;

  @NonNull
  public final StyledEditTextView inputParityPosition;

  @NonNull
  public final StyledEditTextView inputParityStartBit;

  @NonNull
  public final StyledTextView inputParityType;

  @NonNull
  public final BaseView parityContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final DetailItemEditView totalBit;

  /**
   * Neighbouring parameters share types; for example inputIdfieldEnd and inputIdfieldStart are
   * both StyledEditTextView, so a swapped argument still compiles and quietly binds the wrong
   * view.
   */
  protected FragmentWiegandInputBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout addIdField, LinearLayout addParityField,
      ImageView deleteIdfield, ImageView deleteParity, DetailItemEditView formatName,
      BaseView idfieldContainer, StyledTextView inputFieldIndex,
      LinearLayout inputIdFieldContainer, StyledEditTextView inputIdfieldEnd,
      StyledEditTextView inputIdfieldStart, StyledEditTextView inputParityEndBit,
      LinearLayout inputParityFieldContainer, StyledEditTextView inputParityPosition,
      StyledEditTextView inputParityStartBit, StyledTextView inputParityType,
      BaseView parityContainer, Toolbar toolbar, DetailItemEditView totalBit) {
    // The local field count comes from the subclass and sizes the observable field slots that the
    // base class tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.addIdField = addIdField;
    this.addParityField = addParityField;
    this.deleteIdfield = deleteIdfield;
    this.deleteParity = deleteParity;
    this.formatName = formatName;
    this.idfieldContainer = idfieldContainer;
    this.inputFieldIndex = inputFieldIndex;
    this.inputIdFieldContainer = inputIdFieldContainer;
    this.inputIdfieldEnd = inputIdfieldEnd;
    this.inputIdfieldStart = inputIdfieldStart;
    this.inputParityEndBit = inputParityEndBit;
    this.inputParityFieldContainer = inputParityFieldContainer;
    this.inputParityPosition = inputParityPosition;
    this.inputParityStartBit = inputParityStartBit;
    this.inputParityType = inputParityType;
    this.parityContainer = parityContainer;
    this.toolbar = toolbar;
    this.totalBit = totalBit;
  }

  @NonNull
  public static FragmentWiegandInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentWiegandInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the inflated root is added to parent, and the returned binding
    // still refers to the layout root rather than to parent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWiegandInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object _bindingComponent) {
    // The cast relies on the data binding library returning this layout's generated binding for
    // R.layout.fragment_wiegand_input.
    return (FragmentWiegandInputBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_wiegand_input, parent, attachToParent, _bindingComponent);
  }

  @Deprecated
  @NonNull
  public static FragmentWiegandInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    return (FragmentWiegandInputBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_wiegand_input, null, false, _bindingComponent);
  }

  public static FragmentWiegandInputBinding bind(@NonNull View view) {
    // Binds a view already inflated from fragment_wiegand_input instead of inflating a new one;
    // the view passed must be that layout's root.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWiegandInputBinding bind(@NonNull View view,
      @Nullable Object _bindingComponent) {
    // Passes the component first, matching the base class bind signature rather than this method's
    // own parameter order.
    return (FragmentWiegandInputBinding)bind(_bindingComponent, view, R.layout.fragment_wiegand_input);
  }
}
