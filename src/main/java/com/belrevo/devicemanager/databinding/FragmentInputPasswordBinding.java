/*
 * Gives typed, final access to the seven named views of the fragment_input_password layout. These
 * include three StyledEditTextView inputs for the current password, the new password and the
 * repeated new password, plus a guide text and cancel and ok controls. The static inflate and bind
 * factories forward to ViewDataBinding with that layout id and DataBindingUtil's default
 * component. A concrete subclass fills the fields once through the protected constructor.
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
import com.belrevo.devicemanager.view.StyledEditTextView;
import com.belrevo.devicemanager.view.StyledTextView;

public abstract class FragmentInputPasswordBinding extends ViewDataBinding {

    @NonNull
    public final StyledTextView cancel;

    @NonNull
    public final StyledEditTextView inputCurrentPassword;

    @NonNull
    public final StyledEditTextView inputNewPassword;

    @NonNull
    public final StyledTextView ok;

    @NonNull
    public final StyledTextView passwordGuide;

    @NonNull
    public final StyledEditTextView reinputNewPassword;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Parameters follow alphabetical field order. The three StyledEditTextView arguments share a
     * type, so a subclass that swaps them still compiles but mixes up the current, new and
     * repeated password fields.
     */
    protected FragmentInputPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                           StyledTextView cancel, StyledEditTextView inputCurrentPassword,
                                           StyledEditTextView inputNewPassword, StyledTextView ok,
                                           StyledTextView passwordGuide, StyledEditTextView reinputNewPassword,
                                           Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancel = cancel;
        this.inputCurrentPassword = inputCurrentPassword;
        this.inputNewPassword = inputNewPassword;
        this.ok = ok;
        this.passwordGuide = passwordGuide;
        this.reinputNewPassword = reinputNewPassword;
        this.toolbar = toolbar;
    }

    @NonNull
    public static FragmentInputPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentInputPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view tree that already exists instead of inflating one.
     */
    public static FragmentInputPasswordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentInputPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast assumes the binding built for fragment_input_password is of this type.
        return (FragmentInputPasswordBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_input_password, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentInputPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FragmentInputPasswordBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_input_password, null, false, component);
    }

    @Deprecated
    public static FragmentInputPasswordBinding bind(@NonNull View view, @Nullable Object component) {
        // Resolves to ViewDataBinding.bind(Object, View, int), which takes the component first,
        // and not to this class's two-argument bind.
        return (FragmentInputPasswordBinding)bind(component, view, R.layout.fragment_input_password);
    }
}
