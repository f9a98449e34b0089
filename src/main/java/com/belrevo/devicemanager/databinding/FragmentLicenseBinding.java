/*
 * Gives typed access to the two named views of the fragment_license layout, a StyledTextView for
 * content and a toolbar. It offers static factories that inflate that layout or bind a tree that
 * already exists. The plain factories pass DataBindingUtil's default component to the deprecated
 * ones. Those call ViewDataBinding with R.layout.fragment_license and cast the result to this
 * type.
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
import com.belrevo.devicemanager.view.StyledTextView;

public abstract class FragmentLicenseBinding extends ViewDataBinding {

    @NonNull
    public final StyledTextView content;

    @NonNull
    public final Toolbar toolbar;

    protected FragmentLicenseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     StyledTextView content, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
        this.toolbar = toolbar;
    }

    @NonNull
    public static FragmentLicenseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLicenseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentLicenseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentLicenseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast assumes the binding built for fragment_license is a FragmentLicenseBinding.
        return (FragmentLicenseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_license, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentLicenseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FragmentLicenseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_license, null, false, component);
    }

    @Deprecated
    public static FragmentLicenseBinding bind(@NonNull View view, @Nullable Object component) {
        // Resolves to ViewDataBinding.bind(Object, View, int), which takes the component first,
        // and not to the two-argument bind above.
        return (FragmentLicenseBinding)bind(component, view, R.layout.fragment_license);
    }
}
