/*
 * Binds the XPASS settings layout. mapBindings fills 17 slots: the 15 id-mapped views come from
 * sViewsWithIds, and the constructor reads the other two from slots 0 and 1. The constructor
 * clears their tags, registers the binding on the root, and schedules a first pass. That pass only
 * clears the dirty flags, because no variables or observed fields exist, and every flag access
 * holds the instance's monitor.
 */
package com.belrevo.devicemanager.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.belrevo.devicemanager.R;

public class FragmentXpassSettingBindingImpl extends FragmentXpassSettingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 0 and 1, rootDeviceSetting and scrollContent, are not listed; only 2 to 16 are mapped
     * here.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.container_category_network, 2);
        sViewsWithIds.put(R.id.container_category_server, 3);
        sViewsWithIds.put(R.id.container_category_rs485, 4);
        sViewsWithIds.put(R.id.container_category_others, 5);
        sViewsWithIds.put(R.id.container_category_led, 6);
        // R.id.root goes to slot 7, which the constructor casts to a CoordinatorLayout for the
        // root field.
        sViewsWithIds.put(R.id.root, 7);
        sViewsWithIds.put(R.id.app_bar, 8);
        sViewsWithIds.put(R.id.collapsing_toolbar, 9);
        sViewsWithIds.put(R.id.preview, 10);
        sViewsWithIds.put(R.id.preview_img, 11);
        sViewsWithIds.put(R.id.device_info, 12);
        sViewsWithIds.put(R.id.toolbar, 13);
        sViewsWithIds.put(R.id.scroll, 14);
        sViewsWithIds.put(R.id.bottom_toolbar, 15);
        sViewsWithIds.put(R.id.apply_device, 16);
    }
    // all bits set: everything is dirty until the first binding pass
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentXpassSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the array length, covering slots 0 to 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentXpassSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base class's alphabetical field order, so slots are read out of
        // sequence: appBar is slot 8, applyDevice slot 16, and rootDeviceSetting slot 0.
        super(bindingComponent, root, 0
            , (android.support.design.widget.AppBarLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[15]
            , (android.support.design.widget.CollapsingToolbarLayout) bindings[9]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[3]
            , (com.belrevo.devicemanager.view.StyledTextView) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.support.design.widget.CoordinatorLayout) bindings[7]
            , (com.belrevo.devicemanager.view.FrameLayoutEx) bindings[0]
            , (android.support.v4.widget.NestedScrollView) bindings[14]
            , (android.widget.LinearLayout) bindings[1]
            , (android.support.v7.widget.Toolbar) bindings[13]
            );
        // No private view field is kept, because both views whose tags are reset are already
        // public fields of the base class.
        this.rootDeviceSetting.setTag(null);
        this.scrollContent.setTag(null);
        setRootTag(root);
        // Swaps the all-ones start value for the single bit 0x1 and schedules the first pass.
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
            // Any nonzero value, including the initial all-ones value, reports pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is kept, and true is returned for any variableId.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, since the local field count passed up is 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The pass only clears the flags and writes no view property.
            mDirtyFlags = 0;
        }
    }
}
