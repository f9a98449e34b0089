/*
 * Declares the typed handle to the fragment_scan_card layout, exposing six views (a Toolbar, an
 * ImageView and four StyledTextViews) as final fields and no variables. The public inflate and
 * bind methods add DataBindingUtil's default component and forward to deprecated overloads, which
 * pass R.layout.fragment_scan_card to ViewDataBinding. The constructor stores whatever views the
 * implementation class has mapped.
 */
package com.belrevo.devicemanager.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class FragmentScanCardBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final com.belrevo.devicemanager.view.StyledTextView contactCardDevice;
    @NonNull
    public final com.belrevo.devicemanager.view.StyledTextView deviceId;
    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    public final com.belrevo.devicemanager.view.StyledTextView result;
    @NonNull
    public final com.belrevo.devicemanager.view.StyledTextView result2;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;

    /**
     * Parameters arrive in field-name order, not in the slot order of the mapped array; the
     * subclass reorders them, passing slot 6 first and slot 1 last.
     */
    protected FragmentScanCardBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , com.belrevo.devicemanager.view.StyledTextView contactCardDevice
        , com.belrevo.devicemanager.view.StyledTextView deviceId
        , android.widget.ImageView image
        , com.belrevo.devicemanager.view.StyledTextView result
        , com.belrevo.devicemanager.view.StyledTextView result2
        , android.support.v7.widget.Toolbar toolbar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contactCardDevice = contactCardDevice;
        this.deviceId = deviceId;
        this.image = image;
        this.result = result;
        this.result2 = result2;
        this.toolbar = toolbar;
    }
    @NonNull
    public static FragmentScanCardBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root; with false, root only
        // supplies layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentScanCardBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses a null parent and false attach, so the returned view is detached and its root
        // layout params are ignored.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentScanCardBinding bind(@NonNull android.view.View view) {
        // Expects the root view of an already inflated fragment_scan_card layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentScanCardBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<FragmentScanCardBinding>inflateInternal(inflater, com.belrevo.devicemanager.R.layout.fragment_scan_card, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static FragmentScanCardBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        return ViewDataBinding.<FragmentScanCardBinding>inflateInternal(inflater, com.belrevo.devicemanager.R.layout.fragment_scan_card, null, false, bindingComponent);
    }
    @Deprecated
    public static FragmentScanCardBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // The cast narrows the general binding that ViewDataBinding.bind creates for this layout
        // id.
        return (FragmentScanCardBinding)bind(bindingComponent, view, com.belrevo.devicemanager.R.layout.fragment_scan_card);
    }
}
