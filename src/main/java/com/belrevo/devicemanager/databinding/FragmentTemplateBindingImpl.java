/*
 * Connects the template editing screen's inflated view tree to the typed view fields of
 * FragmentTemplateBinding. The static table pairs each view id with a slot in a 23-element array
 * that the data binding library's mapBindings fills by walking the tree. The private constructor
 * then casts each slot to its field type and hands the views to the superclass. Slots 0 and 1 are
 * not in the table, so they are filled from binding tags in the layout. The dirty flag starts all
 * set; invalidateAll resets it to one pending bit and schedules a rebind, and executeBindings
 * clears it because there are no expressions to evaluate.
 */
package com.belrevo.devicemanager.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.belrevo.devicemanager.R;

public class FragmentTemplateBindingImpl extends FragmentTemplateBinding  {

    /**
     * No included layouts are bound, so mapBindings receives null for them.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its index in the bindings array; for example R.id.preview_img goes
        // to slot 15, which the constructor casts to ImageView, so an index changed here must be
        // changed in the matching cast too.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.container_category_template, 2);
        sViewsWithIds.put(R.id.container_category_interface, 3);
        sViewsWithIds.put(R.id.container_category_authentication, 4);
        sViewsWithIds.put(R.id.container_wiegand_cardformat, 5);
        sViewsWithIds.put(R.id.container_category_smart_cardformat, 6);
        sViewsWithIds.put(R.id.container_category_custom_smart_cardformat, 7);
        sViewsWithIds.put(R.id.container_category_pin, 8);
        sViewsWithIds.put(R.id.container_category_others, 9);
        sViewsWithIds.put(R.id.container_category_led, 10);
        sViewsWithIds.put(R.id.root, 11);
        sViewsWithIds.put(R.id.app_bar, 12);
        sViewsWithIds.put(R.id.collapsing_toolbar, 13);
        sViewsWithIds.put(R.id.preview, 14);
        sViewsWithIds.put(R.id.preview_img, 15);
        sViewsWithIds.put(R.id.toolbar, 16);
        sViewsWithIds.put(R.id.scroll, 17);
        sViewsWithIds.put(R.id.up_scroll, 18);
        sViewsWithIds.put(R.id.bottom_toolbar, 19);
        sViewsWithIds.put(R.id.apply_device, 20);
        sViewsWithIds.put(R.id.bottom_toolbar_devider, 21);
        sViewsWithIds.put(R.id.bottom_toolbar_save, 22);
    }

    public FragmentTemplateBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 23 covers slots 0 through 22, the highest index in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentTemplateBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.design.widget.AppBarLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.FrameLayout) bindings[21]
            , (com.belrevo.devicemanager.view.StyledTextView) bindings[22]
            , (android.support.design.widget.CollapsingToolbarLayout) bindings[13]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[5]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.support.design.widget.CoordinatorLayout) bindings[11]
            , (com.belrevo.devicemanager.view.FrameLayoutEx) bindings[0]
            , (android.support.v4.widget.NestedScrollView) bindings[17]
            , (android.widget.LinearLayout) bindings[1]
            , (android.support.v7.widget.Toolbar) bindings[16]
            , (android.widget.ImageView) bindings[18]
            );
        // Clears the binding tags that mapBindings used to find the root and scroll content views,
        // so they do not stay on the views.
        this.rootDeviceSetting.setTag(null);
        this.scrollContent.setTag(null);
        // Records this binding on the root view so a later bind call on the same view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones value with a single pending bit;
                // hasPendingBindings stays true until executeBindings runs.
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
        // Stores nothing and reports true for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so no change ever asks for a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag; no view properties are set.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
