/*
 * Exposes typed, final references to the views of the fragment_device_setting layout. It also
 * offers static factories that either inflate that layout or attach to a view tree that is already
 * inflated. The public inflate and bind overloads supply DataBindingUtil's default component and
 * forward to the deprecated overloads. Those overloads call ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with the layout id and cast the result to this type. A concrete subclass
 * fills every field once through the protected constructor, and because the fields are final they
 * never change afterwards. No binding variables or observable fields are declared, so the binding
 * only provides view access.
 */
package com.belrevo.devicemanager.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.view.FrameLayoutEx;
import com.belrevo.devicemanager.view.StyledTextView;

public abstract class FragmentDeviceSettingBinding extends ViewDataBinding {

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final LinearLayout applyDevice;

    @NonNull
    public final LinearLayout applyTemplateBtn;

    @NonNull
    public final LinearLayout bottomToolbar;

    @NonNull
    public final StyledTextView bottomToolbarSave;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    /**
     * The eight category and card-format containers are typed as plain View, so a caller must cast
     * one before using methods of a more specific view class.
     */
    @NonNull
    public final View containerCategoryAuthentication;

    @NonNull
    public final View containerCategoryCustomSmartCardformat;

    @NonNull
    public final View containerCategoryInterface;

    @NonNull
    public final View containerCategoryLed;

    @NonNull
    public final View containerCategoryOthers;

    @NonNull
    public final View containerCategoryPin;

    @NonNull
    public final View containerCategorySmartCardformat;

    @NonNull
    public final View containerWiegandCardformat;

    @NonNull
    public final StyledTextView deviceInfo;

    @NonNull
    public final LinearLayout preview;

    @NonNull
    public final ImageView previewImg;

    @NonNull
    public final StyledTextView resetDevice;

    /**
     * This field is not the binding's top view. In the shown subclass it comes from the R.id.root
     * slot, while rootDeviceSetting takes slot 0, the top of the mapped tree.
     */
    @NonNull
    public final CoordinatorLayout root;

    @NonNull
    public final FrameLayoutEx rootDeviceSetting;

    @NonNull
    public final NestedScrollView scroll;

    @NonNull
    public final LinearLayout scrollContent;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ImageView upScroll;

    /**
     * Parameters follow alphabetical field order, not the layout's order. A subclass must pass
     * each view in exactly this position: the eight View containers share a type, so swapping two
     * of them still compiles but sends views to the wrong fields. _localFieldCount goes unchanged
     * to ViewDataBinding, and the shown subclass passes 0.
     */
    protected FragmentDeviceSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                           AppBarLayout appBar, LinearLayout applyDevice, LinearLayout applyTemplateBtn,
                                           LinearLayout bottomToolbar, StyledTextView bottomToolbarSave,
                                           CollapsingToolbarLayout collapsingToolbar,
                                           View containerCategoryAuthentication,
                                           View containerCategoryCustomSmartCardformat,
                                           View containerCategoryInterface, View containerCategoryLed,
                                           View containerCategoryOthers, View containerCategoryPin,
                                           View containerCategorySmartCardformat,
                                           View containerWiegandCardformat, StyledTextView deviceInfo,
                                           LinearLayout preview, ImageView previewImg, StyledTextView resetDevice,
                                           CoordinatorLayout root, FrameLayoutEx rootDeviceSetting,
                                           NestedScrollView scroll, LinearLayout scrollContent, Toolbar toolbar,
                                           ImageView upScroll) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.applyDevice = applyDevice;
        this.applyTemplateBtn = applyTemplateBtn;
        this.bottomToolbar = bottomToolbar;
        this.bottomToolbarSave = bottomToolbarSave;
        this.collapsingToolbar = collapsingToolbar;
        this.containerCategoryAuthentication = containerCategoryAuthentication;
        this.containerCategoryCustomSmartCardformat = containerCategoryCustomSmartCardformat;
        this.containerCategoryInterface = containerCategoryInterface;
        this.containerCategoryLed = containerCategoryLed;
        this.containerCategoryOthers = containerCategoryOthers;
        this.containerCategoryPin = containerCategoryPin;
        this.containerCategorySmartCardformat = containerCategorySmartCardformat;
        this.containerWiegandCardformat = containerWiegandCardformat;
        this.deviceInfo = deviceInfo;
        this.preview = preview;
        this.previewImg = previewImg;
        this.resetDevice = resetDevice;
        this.root = root;
        this.rootDeviceSetting = rootDeviceSetting;
        this.scroll = scroll;
        this.scrollContent = scrollContent;
        this.toolbar = toolbar;
        this.upScroll = upScroll;
    }

    @NonNull
    public static FragmentDeviceSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentDeviceSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentDeviceSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentDeviceSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast assumes that the binding built for this layout id is a
        // FragmentDeviceSettingBinding, such as FragmentDeviceSettingBindingImpl.
        return (FragmentDeviceSettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_device_setting, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentDeviceSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and attachToRoot false return a detached tree whose layout params were not
        // resolved against any parent.
        return (FragmentDeviceSettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_device_setting, null, false, component);
    }

    @Deprecated
    public static FragmentDeviceSettingBinding bind(@NonNull View view, @Nullable Object component) {
        // This call resolves to the static ViewDataBinding.bind(Object, View, int), which takes
        // the component first, and not to the two-argument bind of this class.
        return (FragmentDeviceSettingBinding)bind(component, view, R.layout.fragment_device_setting);
    }
}
