/*
 * Abstract binding for the password verification layout, giving typed, non-null access to its
 * cancel and ok texts, current password input, guide text, toolbar and visible image. The fields
 * are final and set once by the subclass constructor in a fixed parameter order, which
 * FragmentVerifyPasswordBindingImpl follows. The static inflate overloads inflate
 * R.layout.fragment_verify_password through inflateInternal, optionally into a parent. The bind
 * overloads wrap a view already inflated from that layout. The non-deprecated overloads use
 * DataBindingUtil's default component.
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

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.view.StyledEditTextView;
import com.belrevo.devicemanager.view.StyledTextView;

public abstract class FragmentVerifyPasswordBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final StyledTextView cancel;

  @NonNull
  public final StyledEditTextView inputCurrentPassword;

  @NonNull
  public final StyledTextView ok;

  @NonNull
  public final StyledTextView passwordGuide;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView visible;

  /**
   * Parameters follow alphabetical field order, not layout order; the subclass passes slot 4 as
   * cancel and slot 2 as inputCurrentPassword, so any reordering here must be repeated there.
   */
  protected FragmentVerifyPasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, StyledTextView cancel, StyledEditTextView inputCurrentPassword,
      StyledTextView ok, StyledTextView passwordGuide, Toolbar toolbar, ImageView visible) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.inputCurrentPassword = inputCurrentPassword;
    this.ok = ok;
    this.passwordGuide = passwordGuide;
    this.toolbar = toolbar;
    this.visible = visible;
  }

  @NonNull
  public static FragmentVerifyPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentVerifyPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVerifyPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object _bindingComponent) {
    // When attachToParent is false the root is not added to parent, and the caller must place it
    // in the hierarchy itself.
    return (FragmentVerifyPasswordBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_verify_password, parent, attachToParent, _bindingComponent);
  }

  @Deprecated
  @NonNull
  public static FragmentVerifyPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    return (FragmentVerifyPasswordBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_verify_password, null, false, _bindingComponent);
  }

  public static FragmentVerifyPasswordBinding bind(@NonNull View view) {
    // Wraps a view already inflated from fragment_verify_password instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVerifyPasswordBinding bind(@NonNull View view,
      @Nullable Object _bindingComponent) {
    return (FragmentVerifyPasswordBinding)bind(_bindingComponent, view, R.layout.fragment_verify_password);
  }
}
