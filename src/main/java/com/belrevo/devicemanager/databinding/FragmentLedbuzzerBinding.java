/*
 * Gives typed, final access to the named views of the fragment_ledbuzzer layout. These are a
 * toolbar, five DetailItemTextView rows and one DetailItemButtonView for color. Static factories
 * either inflate the layout or bind a tree that already exists. They fill in DataBindingUtil's
 * default component and cast the ViewDataBinding result to this type. A subclass assigns the
 * fields once in the protected constructor.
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
import com.belrevo.devicemanager.view.DetailItemButtonView;
import com.belrevo.devicemanager.view.DetailItemTextView;

public abstract class FragmentLedbuzzerBinding extends ViewDataBinding {

    @NonNull
    public final DetailItemTextView buzzerCount;

    @NonNull
    public final DetailItemTextView buzzerOnoff;

    /**
     * This is the only row typed as DetailItemButtonView; the other five rows are
     * DetailItemTextView.
     */
    @NonNull
    public final DetailItemButtonView color;

    @NonNull
    public final DetailItemTextView ledCount;

    @NonNull
    public final DetailItemTextView ledOnoff;

    @NonNull
    public final DetailItemTextView previewPlay;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Five arguments share the DetailItemTextView type, so an ordering slip in a subclass compiles
     * but sends views to the wrong fields. Keep the alphabetical order.
     */
    protected FragmentLedbuzzerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       DetailItemTextView buzzerCount, DetailItemTextView buzzerOnoff,
                                       DetailItemButtonView color, DetailItemTextView ledCount,
                                       DetailItemTextView ledOnoff, DetailItemTextView previewPlay,
                                       Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buzzerCount = buzzerCount;
        this.buzzerOnoff = buzzerOnoff;
        this.color = color;
        this.ledCount = ledCount;
        this.ledOnoff = ledOnoff;
        this.previewPlay = previewPlay;
        this.toolbar = toolbar;
    }

    @NonNull
    public static FragmentLedbuzzerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLedbuzzerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Attaches to an existing view tree instead of inflating a new one.
     */
    public static FragmentLedbuzzerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentLedbuzzerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast assumes this layout id yields a FragmentLedbuzzerBinding.
        return (FragmentLedbuzzerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ledbuzzer, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentLedbuzzerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FragmentLedbuzzerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ledbuzzer, null, false, component);
    }

    @Deprecated
    public static FragmentLedbuzzerBinding bind(@NonNull View view, @Nullable Object component) {
        // Resolves to ViewDataBinding.bind(Object, View, int), which takes the component first.
        return (FragmentLedbuzzerBinding)bind(component, view, R.layout.fragment_ledbuzzer);
    }
}
