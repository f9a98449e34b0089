/*
 * Declares the typed handle to the fragment_main layout: eleven views exposed as final fields,
 * plus a MainViewModel slot whose setter is left to the implementation class. Callers get an
 * instance through inflate or bind. The short overloads fill in DataBindingUtil's default
 * component and forward to the deprecated overloads, which pass the layout id to ViewDataBinding's
 * inflateInternal or bind. The constructor only stores the views it is given, and the subclass
 * supplies them from its mapped array.
 */
package com.belrevo.devicemanager.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class FragmentMainBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final com.belrevo.devicemanager.view.StyledTextView guideBtn;
    @NonNull
    public final android.widget.ImageView guideImage;
    @NonNull
    public final com.belrevo.devicemanager.view.StyledTextView guideInfo;
    @NonNull
    public final android.widget.LinearLayout guideMain;
    @NonNull
    public final android.widget.ImageView icoArrow;
    @NonNull
    public final android.widget.ImageView icoTemplate;
    @NonNull
    public final android.widget.LinearLayout manageTemplate;
    @NonNull
    public final android.widget.LinearLayout search;
    @NonNull
    public final android.widget.LinearLayout selectTemplate;
    @NonNull
    public final com.belrevo.devicemanager.view.StyledTextView selectedTemplate;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @Bindable
    protected com.belrevo.devicemanager.screen.main.MainViewModel mViewModel;

    /**
     * _localFieldCount is passed through to ViewDataBinding; the implementation passes 0 because
     * it observes no fields.
     */
    protected FragmentMainBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , com.belrevo.devicemanager.view.StyledTextView guideBtn
        , android.widget.ImageView guideImage
        , com.belrevo.devicemanager.view.StyledTextView guideInfo
        , android.widget.LinearLayout guideMain
        , android.widget.ImageView icoArrow
        , android.widget.ImageView icoTemplate
        , android.widget.LinearLayout manageTemplate
        , android.widget.LinearLayout search
        , android.widget.LinearLayout selectTemplate
        , com.belrevo.devicemanager.view.StyledTextView selectedTemplate
        , android.support.v7.widget.Toolbar toolbar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guideBtn = guideBtn;
        this.guideImage = guideImage;
        this.guideInfo = guideInfo;
        this.guideMain = guideMain;
        this.icoArrow = icoArrow;
        this.icoTemplate = icoTemplate;
        this.manageTemplate = manageTemplate;
        this.search = search;
        this.selectTemplate = selectTemplate;
        this.selectedTemplate = selectedTemplate;
        this.toolbar = toolbar;
    }
    /**
     * The generated subclass implements this, and null is accepted.
     */
    public abstract void setViewModel(@Nullable com.belrevo.devicemanager.screen.main.MainViewModel viewModel);
    @Nullable
    public com.belrevo.devicemanager.screen.main.MainViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static FragmentMainBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Forwards with the default component, which stays null unless the app has set one through
        // DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMainBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the layout root's own layout params are not
        // applied and the caller must add the view to a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMainBinding bind(@NonNull android.view.View view) {
        // The view must be the root of an inflated fragment_main layout, because the deprecated
        // overload casts the result to this type.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentMainBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates R.layout.fragment_main through DataBindingUtil and returns the
        // binding created for that layout id.
        return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, com.belrevo.devicemanager.R.layout.fragment_main, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static FragmentMainBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, com.belrevo.devicemanager.R.layout.fragment_main, null, false, bindingComponent);
    }
    @Deprecated
    public static FragmentMainBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // ViewDataBinding.bind returns a general binding for the layout id, and the cast narrows
        // it to this type.
        return (FragmentMainBinding)bind(bindingComponent, view, com.belrevo.devicemanager.R.layout.fragment_main);
    }
}
