/*
 * Declares the typed handle to the fragment_search_device layout, exposing a RecyclerView, a
 * FrameLayout and a Toolbar as final fields, with no variables. Callers get an instance through
 * inflate or bind. The short overloads supply DataBindingUtil's default component and forward to
 * deprecated overloads, which hand R.layout.fragment_search_device to ViewDataBinding.
 */
package com.belrevo.devicemanager.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class FragmentSearchDeviceBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.support.v7.widget.RecyclerView listBle;
    @NonNull
    public final android.widget.FrameLayout refresh;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;

    /**
     * Stores the views as given; the subclass passes them from mapped slots 2, 3 and 1 in that
     * order.
     */
    protected FragmentSearchDeviceBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.support.v7.widget.RecyclerView listBle
        , android.widget.FrameLayout refresh
        , android.support.v7.widget.Toolbar toolbar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listBle = listBle;
        this.refresh = refresh;
        this.toolbar = toolbar;
    }
    @NonNull
    public static FragmentSearchDeviceBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the view is added to root, or whether root only supplies
        // layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSearchDeviceBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Equivalent to passing a null parent and false, so the result is not attached anywhere.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSearchDeviceBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentSearchDeviceBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout id through DataBindingUtil and returns the binding
        // made for it.
        return ViewDataBinding.<FragmentSearchDeviceBinding>inflateInternal(inflater, com.belrevo.devicemanager.R.layout.fragment_search_device, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static FragmentSearchDeviceBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        return ViewDataBinding.<FragmentSearchDeviceBinding>inflateInternal(inflater, com.belrevo.devicemanager.R.layout.fragment_search_device, null, false, bindingComponent);
    }
    @Deprecated
    public static FragmentSearchDeviceBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // The cast assumes the view is the root of this layout.
        return (FragmentSearchDeviceBinding)bind(bindingComponent, view, com.belrevo.devicemanager.R.layout.fragment_search_device);
    }
}
