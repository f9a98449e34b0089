/*
 * Builds the concrete binding for the smartcard desfire ex layout. The public constructor has
 * ViewDataBinding.mapBindings walk the inflated tree into a 12-slot array, and the private
 * constructor casts each slot into the matching superclass field. The layout declares no variables
 * and observes no fields, so the binding cycle only tracks a dirty flag: invalidateAll sets it and
 * requests a rebind, executeBindings clears it, and hasPendingBindings reports whether it is
 * non-zero.
 */
package com.belrevo.devicemanager.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.view.DetailItemEditView;
import com.belrevo.devicemanager.view.DetailItemTextView;

public class FragmentSmartcardDesfireExBindingImpl extends FragmentSmartcardDesfireExBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1L, with all bits set, so a new binding counts as pending until the first
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;

    // maps view ids to their slots in the bindings array
    static {
        // Slot numbers must match the indices read in the private constructor; slot 0 is read
        // there as the root layout, so the eleven ids use 1 to 11.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.desfire_advanced, 2);
        sViewsWithIds.put(R.id.primary_key, 3);
        sViewsWithIds.put(R.id.secondary_key, 4);
        sViewsWithIds.put(R.id.app_master_key, 5);
        sViewsWithIds.put(R.id.app_master_key_index, 6);
        sViewsWithIds.put(R.id.file_read_access_key, 7);
        sViewsWithIds.put(R.id.file_read_access_key_index, 8);
        sViewsWithIds.put(R.id.app_id, 9);
        sViewsWithIds.put(R.id.file_id, 10);
        sViewsWithIds.put(R.id.encryption_type, 11);
    }

    public FragmentSmartcardDesfireExBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the slot count: the root at 0 plus the eleven ids above, up to index 11; a smaller
        // count would leave too few slots for the indices cast below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expressions are bound to the views, so executing only marks the binding clean.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private FragmentSmartcardDesfireExBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's alphabetical order, so slot 9 (app_id) comes first and
        // slot 1 (toolbar) last; swapping two indices of the same view type would still compile
        // but would wire the wrong view.
        super(bindingComponent, root, 0, (DetailItemEditView) bindings[9], (DetailItemEditView) bindings[5],
                (DetailItemEditView) bindings[6], (DetailItemTextView) bindings[2], (DetailItemTextView) bindings[11],
                (DetailItemEditView) bindings[10], (DetailItemEditView) bindings[7], (DetailItemEditView) bindings[8],
                (DetailItemEditView) bindings[3], (DetailItemEditView) bindings[4], (Toolbar) bindings[1]);
        rootLayout = (LinearLayout) bindings[0];
        // The root layout's tag is cleared, and setRootTag then stores this binding on the root
        // view, so a later DataBindingUtil lookup from that view finds this instance.
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given 0 observable fields, so no change callback ever triggers a
        // rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and value without storing them.
        return true;
    }
}
