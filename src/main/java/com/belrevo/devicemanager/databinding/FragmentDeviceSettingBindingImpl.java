/*
 * Builds the concrete device-setting binding by finding every needed view of the inflated tree
 * once and handing them to the abstract parent in its constructor order. sViewsWithIds maps each
 * view id to a slot in the 24-entry array that mapBindings fills. The private constructor then
 * casts each slot to its field type. The layout declares no variables or observed fields, so the
 * cycle of invalidateAll, requestRebind and executeBindings does nothing but set and clear
 * mDirtyFlags.
 */
package com.belrevo.devicemanager.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.view.FrameLayoutEx;
import com.belrevo.devicemanager.view.StyledTextView;

public class FragmentDeviceSettingBindingImpl extends FragmentDeviceSettingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 0 and 1 have no id entry; the constructor uses them for the FrameLayoutEx top view
        // and the scrollContent layout. For example, R.id.app_bar maps to 11, so bindings[11] is
        // cast to AppBarLayout and becomes appBar.
        sViewsWithIds.put(R.id.container_category_interface, 2);
        sViewsWithIds.put(R.id.container_category_authentication, 3);
        sViewsWithIds.put(R.id.container_wiegand_cardformat, 4);
        sViewsWithIds.put(R.id.container_category_smart_cardformat, 5);
        sViewsWithIds.put(R.id.container_category_custom_smart_cardformat, 6);
        sViewsWithIds.put(R.id.container_category_pin, 7);
        sViewsWithIds.put(R.id.container_category_others, 8);
        sViewsWithIds.put(R.id.container_category_led, 9);
        sViewsWithIds.put(R.id.root, 10);
        sViewsWithIds.put(R.id.app_bar, 11);
        sViewsWithIds.put(R.id.collapsing_toolbar, 12);
        sViewsWithIds.put(R.id.preview, 13);
        sViewsWithIds.put(R.id.preview_img, 14);
        sViewsWithIds.put(R.id.device_info, 15);
        sViewsWithIds.put(R.id.apply_template_btn, 16);
        sViewsWithIds.put(R.id.toolbar, 17);
        sViewsWithIds.put(R.id.scroll, 18);
        sViewsWithIds.put(R.id.reset_device, 19);
        sViewsWithIds.put(R.id.up_scroll, 20);
        sViewsWithIds.put(R.id.bottom_toolbar, 21);
        sViewsWithIds.put(R.id.apply_device, 22);
        sViewsWithIds.put(R.id.bottom_toolbar_save, 23);
    }
    /**
     * Starts with every bit set, so hasPendingBindings already reports true before the
     * constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentDeviceSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 sizes the array for slots 0 through 23; it must exceed the highest slot in
        // sViewsWithIds, which is 23.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentDeviceSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument must sit where the parent constructor expects it, and 0 is the count of
        // observed local fields. For example, bindings[0], the top view, becomes
        // rootDeviceSetting, and bindings[1] becomes scrollContent.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[11]
            , (LinearLayout) bindings[22]
            , (LinearLayout) bindings[16]
            , (LinearLayout) bindings[21]
            , (StyledTextView) bindings[23]
            , (CollapsingToolbarLayout) bindings[12]
            , (View) bindings[3]
            , (View) bindings[6]
            , (View) bindings[2]
            , (View) bindings[9]
            , (View) bindings[8]
            , (View) bindings[7]
            , (View) bindings[5]
            , (View) bindings[4]
            , (StyledTextView) bindings[15]
            , (LinearLayout) bindings[13]
            , (ImageView) bindings[14]
            , (StyledTextView) bindings[19]
            , (CoordinatorLayout) bindings[10]
            , (FrameLayoutEx) bindings[0]
            , (NestedScrollView) bindings[18]
            , (LinearLayout) bindings[1]
            , (Toolbar) bindings[17]
            , (ImageView) bindings[20]
            );
        // Only the two views with no entry in sViewsWithIds have their tags cleared here.
        this.rootDeviceSetting.setTag(null);
        this.scrollContent.setTag(null);
        // Records this binding on the given root view so that it can be found from that view
        // later.
        setRootTag(root);
        // Marks the binding dirty and schedules its first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
