/*
 * Declares the typed handle to the fragment_smartcard_desfire layout, exposing four
 * DetailItemEditView fields and a Toolbar, with no variables. The public inflate and bind methods
 * fill in DataBindingUtil's default component and forward to deprecated overloads, which pass
 * R.layout.fragment_smartcard_desfire to ViewDataBinding's inflateInternal or bind. The
 * constructor keeps the views that the implementation class supplies from its mapped array.
 */
package com.belrevo.devicemanager.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class FragmentSmartcardDesfireBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final com.belrevo.devicemanager.view.DetailItemEditView appId;
    @NonNull
    public final com.belrevo.devicemanager.view.DetailItemEditView fileId;
    @NonNull
    public final com.belrevo.devicemanager.view.DetailItemEditView primaryKey;
    @NonNull
    public final com.belrevo.devicemanager.view.DetailItemEditView secondaryKey;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;

    /**
     * Parameter order is alphabetical by field name (appId, fileId, primaryKey, secondaryKey,
     * toolbar), unlike the slot order 4, 5, 2, 3, 1 the subclass reads them from.
     */
    protected FragmentSmartcardDesfireBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , com.belrevo.devicemanager.view.DetailItemEditView appId
        , com.belrevo.devicemanager.view.DetailItemEditView fileId
        , com.belrevo.devicemanager.view.DetailItemEditView primaryKey
        , com.belrevo.devicemanager.view.DetailItemEditView secondaryKey
        , android.support.v7.widget.Toolbar toolbar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appId = appId;
        this.fileId = fileId;
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
        this.toolbar = toolbar;
    }
    @NonNull
    public static FragmentSmartcardDesfireBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, so any app-wide component set there applies.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSmartcardDesfireBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // No parent is given, so the returned view is detached and the layout's root params are
        // ignored.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSmartcardDesfireBinding bind(@NonNull android.view.View view) {
        // Expects the root of an inflated fragment_smartcard_desfire layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentSmartcardDesfireBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<FragmentSmartcardDesfireBinding>inflateInternal(inflater, com.belrevo.devicemanager.R.layout.fragment_smartcard_desfire, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static FragmentSmartcardDesfireBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        return ViewDataBinding.<FragmentSmartcardDesfireBinding>inflateInternal(inflater, com.belrevo.devicemanager.R.layout.fragment_smartcard_desfire, null, false, bindingComponent);
    }
    @Deprecated
    public static FragmentSmartcardDesfireBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // The cast narrows the general binding that ViewDataBinding.bind returns for this layout
        // id.
        return (FragmentSmartcardDesfireBinding)bind(bindingComponent, view, com.belrevo.devicemanager.R.layout.fragment_smartcard_desfire);
    }
}
